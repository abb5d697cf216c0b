package de.eq3.cbcs.server.core.backend;

/**
 * Is thrown when an access point could not be found for processing.
 * <p>
 */
public class AccessPointNotFoundException extends Exception {

    /**
     * Default ID.
     */
    private static final long serialVersionUID = -2845278023599155545L;

}
