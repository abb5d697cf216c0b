/*
 * HM-IP device that adds nothing to HMIPDevice except the Vert.x Shareable marker, which lets
 * instances sit in Vert.x local shared data without being copied. Each constructor forwards its
 * arguments unchanged to the HMIPDevice constructor with the same parameter list.
 */
package de.eq3.cbcs.server.core.devicemanagement;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;

import io.vertx.core.shareddata.Shareable;

/**
 * HM-IP device class, that is shared by multiple instances of CBCS, when clustered.
 * <p>
 * Implementation of {@link HMIPDevice} that is marked as {@link Shareable}.
 */
public class ShareableHMIPDevice extends HMIPDevice implements Shareable {

    /**
     * Constructor for an initial included device
     * 
     * @param sgtin       sgtin string
     * @param address     address of the device
     */
    public ShareableHMIPDevice(String sgtin, String address) {
        // Only the serial string and address are supplied; description and type are left to the
        // base class.
        super(sgtin, address);
    }


    /**
     * Raw device creation.
     *
     * @param sgtin               product SN
     * @param deviceDescription   the device description
     * @param address             Address of the device
     * @param deviceType          the device type instance
     */
    public ShareableHMIPDevice(String sgtin, HMIPDeviceDescription deviceDescription, String address,
            DeviceType deviceType) {
        // Supplies description and type but leaves firmware, counters and listener mode to the
        // base constructor.
        super(sgtin, deviceDescription, address, deviceType);
    }


    /**
     * Full features constructor.
     *
     * @param sgtin
     *            product SN
     * @param deviceDescription
     *            the device description
     * @param address
     *            address of the device
     * @param firmwareVersion
     *            firmware version
     * @param securityCounter
     *            current smallest counter of all peers
     * @param telegramCounter
     *            the telegram counter
     * @param rxModes
     *            the reception modes
     * @param deviceType
     *            the device type instance
     */
    public ShareableHMIPDevice(String sgtin, HMIPDeviceDescription deviceDescription, String address,
            int firmwareVersion, int securityCounter, byte telegramCounter, ListenerMode rxModes,
            DeviceType deviceType) {
        // The telegram counter is a byte, so a caller holding it as an int must narrow it first;
        // rxModes is passed through as the device's ListenerMode.
        super(sgtin, deviceDescription, address, firmwareVersion, securityCounter, telegramCounter, rxModes, deviceType);
    }

}
