/*
 * Checked exception raised for a device id.
 */
package de.eq3.cbcs.devicemanagement;

public class UnknownDeviceException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnknownDeviceException(String deviceID) {
        super("Unknown device: " + deviceID);
    }

    /**
     * Unlike the other constructor, the message is the bare id with no prefix.
     */
    public UnknownDeviceException(String deviceID, Throwable cause) {
        super(deviceID, cause);
    }
}
