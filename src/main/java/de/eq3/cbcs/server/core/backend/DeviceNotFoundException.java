package de.eq3.cbcs.server.core.backend;

/**
 * Is thrown when a device could not be found for processing.
 * <p>
 */
public class DeviceNotFoundException extends Exception {

    /**
     * Default ID.
     */
    private static final long serialVersionUID = -1842729605533060305L;

}
