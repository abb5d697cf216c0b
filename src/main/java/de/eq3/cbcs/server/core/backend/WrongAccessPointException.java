package de.eq3.cbcs.server.core.backend;

/**
 * Is thrown when access to an access point was tried without permission.
 * <p>
 */
public class WrongAccessPointException extends Exception {

    /**
     * Default ID.
     */
    private static final long serialVersionUID = 8469574326561287398L;

}
