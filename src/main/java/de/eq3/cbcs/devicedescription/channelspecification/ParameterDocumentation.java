/*
 * Attaches a documentation text to a field. Runtime retention keeps the text readable through
 * reflection, as on the constants of ServiceParameterIdentifier.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation für Parameter-Dokumentation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParameterDocumentation {
    /**
     * No default is declared, so every use must supply text.
     */
    public abstract String text();
}
