/*
 * Exposes a stored value together with its long timestamp.
 */
package de.eq3.cbcs.devicemanagement;

public interface IParameterValue {
    long getTimestamp();
	Object getValue();
}
