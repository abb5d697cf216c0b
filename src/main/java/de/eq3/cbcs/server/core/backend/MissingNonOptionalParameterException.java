/*
 * Checked exception carrying the name of a required parameter that was absent, fixed at
 * construction.
 */
package de.eq3.cbcs.server.core.backend;

/**
 * Is thrown when a non-optional parameter is missing.
 */
public class MissingNonOptionalParameterException extends Exception {
    private static final long serialVersionUID = 5836627089704999366L;

    private final String parameterName;


    /**
     * Default constructor
     * 
     * @param parameterName name of parameter that was not found
     */
    public MissingNonOptionalParameterException(String parameterName) {
        // super() sets no message, so getMessage returns null and only getParameterName reports
        // which parameter.
        super();
        this.parameterName = parameterName;
    }


    public String getParameterName() {
        return parameterName;
    }
}
