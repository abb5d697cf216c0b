/*
 * Checked exception recording which parameter a lookup could not find; it holds only that name,
 * with no message or cause.
 */
package de.eq3.cbcs.server.core.backend;

/**
 * Is thrown when a Parameter could not be found for processing.
 * <p>
 */
public class ParameterNotFoundException extends Exception {

    /**
     * Default ID.
     */
    private static final long serialVersionUID = 5836627089704999366L;

    private final String parameterName;

    /**
     * Default constructor
     * 
     * @param parameterName name of parameter that was not found
     */
    public ParameterNotFoundException(String parameterName) {
        // The name is stored as given, null included, and getMessage stays null.
        super();
        this.parameterName = parameterName;
    }


    public String getParameterName() {
        return parameterName;
    }

}
