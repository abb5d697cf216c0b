package de.eq3.cbcs.util.core.documentation;

/**
 * Property documentation value syntax
 *
 * Defines the syntax of the value string stored in the service properties object
 *
 */
public enum PropertyDocumentationValueSyntax {
    INT("Int"),
    STR("String"),
    BOOL("Boolean"),
    URL("URL"),
    ;


    private final String valueType;

    PropertyDocumentationValueSyntax(final String valueType) {
        this.valueType = valueType;
    }

    public String value() {
        return valueType;
    }
}
