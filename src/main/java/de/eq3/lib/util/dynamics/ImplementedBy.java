package de.eq3.lib.util.dynamics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Formal annotation used to annotate an interface
 * which forwards to an implementation.
 * See GenericFactory for further information.
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImplementedBy {
	// simple class name which interface is forwarded to
	String name();

}
