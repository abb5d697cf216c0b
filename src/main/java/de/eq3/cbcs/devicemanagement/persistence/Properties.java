/*
 * Runtime method annotation that bundles several Property entries on one method; the scanner
 * registers each under its own order.
 */
package de.eq3.cbcs.devicemanagement.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation class to annotate multiple properties.
 *
 */
@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Properties {
	Property[] value();
}
