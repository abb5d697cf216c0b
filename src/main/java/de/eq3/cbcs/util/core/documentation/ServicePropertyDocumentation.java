package de.eq3.cbcs.util.core.documentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attribute to document properties that will be referred to the ServiceProperties Class.
 * <p>
 * Annotate member variables in the service with this documentation in order to generate the property documentation files.
 * </p>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServicePropertyDocumentation {

    /**
     * Types of entities, to which this property is visible.
     */
    PropertyDocumentationVisibility[] visibility();

    /**
     * To which subjects does this property belong to
     * @return subjects of that property
     */
    PropertyDocumentationSubject[] subject();

    /**
     * In which section (main part) of the service, is this property used
     */
    PropertyDocumentationSection section();

    /**
     * the possible type of the property value.
     */
    PropertyDocumentationValueSyntax syntax();

    /**
     * A String defining what is used if the property is not set.
     */
    String defaultsTo() default "";

    /**
     * Is this property optional with respect to the default.
     * <br>
     * Note: Sometimes a default is set, but if the property is not defined various functional consequences occur.
     *       (e.g. the use-name is defined, but if it is not set e valid username is present for being used).
     *       In every other case the default is exactly the value which is expected from the property.
     */
    boolean optional() default false;


    /**
     * Description of the property.
     */
    String description();

    /**
     * Is this property directly retrieved at runtime? (Only those are retrieved dynamically)
     */
    boolean runtimeChangeable() default false;

    /**
     * If the property value is used in runtime, name the subtopic, which is used in setAllPropertiesChanged().
     */
    String changeSubtopic() default "";

}
