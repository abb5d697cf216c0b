/*
 * Wraps a marker object of the underlying logging implementation.
 */
package de.eq3.cbcs.util;

public interface IMarker {
    Object getMarker();


}
