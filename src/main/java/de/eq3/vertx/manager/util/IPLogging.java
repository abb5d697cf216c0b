/*
 * Declares a public class with no fields or methods.
 */
package de.eq3.vertx.manager.util;

public class IPLogging {
}
