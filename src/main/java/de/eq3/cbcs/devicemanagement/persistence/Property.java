package de.eq3.cbcs.devicemanagement.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation Class for marking a method as a property.
 *
 */
@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Property {

    /**
     * the order (weight) of the property.
     * 
     * @return order (weight)
     */
    int order();

    /**
     * name of the property (key).
     * 
     * @return property key
     */
    String name();

    /**
     * whether the value is read from a subproperty of the returned object.
     * 
     * @return true if embedded
     */
    boolean embedded() default false;

    /**
     * name of the subproperty method.
     * 
     * @return subproperty
     */
    String subproperty() default "";

    /**
     * name of the property type.
     * 
     * @return property type
     */
    String type();

}
