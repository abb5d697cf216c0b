/*
 * Assigns and translates device addresses for an access point. A new device address is drawn at
 * random, and its first byte, the subnet prefix, comes from one of three places: the least used
 * prefix in the access point's device map, the prefix of the router the device is reached through,
 * or a restricted default range. A device can also get a random backbone address in
 * 0xB00000..0xBFFFFE, while the access point's backbone address is derived from its own address by
 * complementing bits. The lookup helpers map between the two address forms through the device map,
 * keyed by hex address, and the backbone map, which maps backbone hex to device hex. All methods
 * are static and share one SecureRandom.
 */
package de.eq3.cbcs.devicemanagement.util;

import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Helper class for address handling.
 */
public class DeviceAddressingUtil {

    /**
     * Inclusive bounds of the first address byte (0x20..0xAF) that generated device addresses may
     * use.
     */
    private static final int ADDRESS_RANGE_START = 32;
    private static final int ADDRESS_RANGE_END = 175;
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceAddressingUtil.class);
    /**
     * Shared by both random address generators.
     */
    private static SecureRandom random = new SecureRandom();

    /**
     * Check if the device is a backbone router on main level.
     *
     * @param device
     *            Device Device to check.
     * @return boolean True, if the specified device is a backbone router.
     */
    public static boolean isBackboneRouter(HMIPDevice device) {
        if (device != null) {
            // A null device yields false; otherwise the test uses the type id and manufacturer
            // code of the device's type.
            return isBackboneRouter(device.getDeviceType().getId(), device.getDeviceType().getManufacturerCode());
        }
        return false;
    }

    /**
     * Check if the device is a backbone router on main level.
     *
     * @param manufacturerDeviceType
     *            DeviceType of the device
     * @param manufacturerCode
     *            Manufacturer code of the device
     * @return boolean True, if the specified device is a backbone router.
     */
    public static boolean isBackboneRouter(int manufacturerDeviceType, int manufacturerCode) {
        boolean lanRouter = false;

        // A device counts as a backbone router only when its manufacturer code differs from 0x07
        // and its type id is in the subnet-starting type set; determineNewDeviceAddress repeats
        // this test inline.
        if (manufacturerCode != 0x07 && AccessPointTypeVersionUtil.getSubnetStartingDeviceTypes().contains(manufacturerDeviceType)) {
            lanRouter = true;
        }

        return lanRouter;
    }

    /**
     * Determine a new address for the specified device.<br>
     * The first byte of the address is chosen as follows:<br>
     * <dl>
     * <dt>least used subnet prefix (32..175)</dt>
     * <dd>when the device starts a new subnet</dd>
     * <dt>subnet prefix of the router</dt>
     * <dd>when the device is reached through a known subnet starting router</dd>
     * <dt>random prefix between 32 and 128</dt>
     * <dd>otherwise</dd>
     * </dl>
     *
     * @param accessPoint
     *            AccessPoint AccessPoint to integrate the device into.
     * @param sgtinStr
     *            SGTIN SGTIN to integrate.
     * @param deviceAddress
     *            DeviceAddress current address of the device. It is compared with the router address.
     * @param routerAddress
     *            RouterAddress address of the router through which the device is reached.
     * @param manufacturerCode
     *            Manufacturer code of the device
     * @param manufacturerDeviceType
     *            DeviceType of the device
     *
     * @return byte[] Hard validated new address of the device.
     */
    public static byte[] determineNewDeviceAddress(HMIPAccessPoint accessPoint, String sgtinStr, byte[] deviceAddress, byte[] routerAddress,
            int manufacturerDeviceType, int manufacturerCode) {
        // The clone fixes the new address to the length of the current one, and the random fill
        // below overwrites its contents; at least three bytes are needed because bytes 1 and 2 are
        // checked.
        byte[] newAddress = deviceAddress.clone();
        boolean addressIsValid = false;
        boolean newSubnet = false;
        if (manufacturerCode != 0x07
                && AccessPointTypeVersionUtil.getSubnetStartingDeviceTypes().contains(manufacturerDeviceType)) {
            newSubnet = true;
        }

        // These bounds form the prefix window that the rejection loop enforces; by default it is
        // the whole 32..175 range.
        int subnetStart = ADDRESS_RANGE_START;
        int subnetEnd = ADDRESS_RANGE_END;
        if (newSubnet) {
            /*
             * find subnet with least members
             */
            int[] subnetMemberCount = new int[256];
            // Counts devices per first byte. The 256 slots cover every unsigned byte value, so
            // prefixes outside 32..175 are counted but never chosen.
            for (String knownAddress : accessPoint.getDeviceMap().keySet()) {
                int subnet = ByteArrayUtils.getBytes(knownAddress)[0] & 0xFF;
                subnetMemberCount[subnet] = subnetMemberCount[subnet] + 1;
            }
            // Scanning down from 175 keeps the first prefix seen with the smallest count, so ties
            // go to the higher prefix and the scan stops at the highest empty prefix. Example:
            // counts 175→3 and 174→0 give prefix 174. If every prefix has 100 or more devices,
            // none is chosen and the window stays 32..175.
            int lowestSize = 100;
            for (int i = ADDRESS_RANGE_END; i >= ADDRESS_RANGE_START; i--) {
                int subnetMemer = subnetMemberCount[i];

                if (subnetMemer < lowestSize) {
                    lowestSize = subnetMemer;

                    subnetStart = i;
                    subnetEnd = i;

                    if (lowestSize == 0) {
                        break;
                    }
                }
            }
            // The prefix is logged in hex, for example 174 as ae.
            logger.debug("AP {}: start new subnet for router {} ({}XXXX)", accessPoint.getID(), sgtinStr, Integer.toString(subnetStart, 16));

        } else {

            // A device whose address equals the router address is reached directly, so it gets the
            // restricted default range.
            if (!Arrays.equals(deviceAddress, routerAddress)) {
                // The router is found by its plain address or, failing that, through the backbone
                // map.
                HMIPDevice router = (HMIPDevice) getDeviceForAddress(accessPoint, routerAddress);
                if (router != null) {
                    boolean existingSubnet = false;
                    // Unlike the new-subnet test, this checks only the router's type id, not its
                    // manufacturer code.
                    if (AccessPointTypeVersionUtil.getSubnetStartingDeviceTypes().contains(router.getDeviceType().getId())) {
                        existingSubnet = true;
                    }
                    // Both bounds are set to the router's first byte, so the loop accepts only
                    // addresses inside the router's subnet.
                    if (existingSubnet) {
                        /*
                         * add device to subnet of router
                         */
                        subnetStart = router.getAddressBytes()[0] & 0xFF;
                        subnetEnd = router.getAddressBytes()[0] & 0xFF;
                        logger.debug("AP {}: add device {} to subnet of router {} ({})", accessPoint.getID(), sgtinStr, router.getID(), router.getAddress());
                    } else {
                        // 175 - 47 = 128, so devices not placed into a router subnet get prefixes
                        // 32..128 and stay out of 129..175.
                        subnetEnd = ADDRESS_RANGE_END - 47;
                    }
                } else {
                    subnetEnd = ADDRESS_RANGE_END - 47;
                }
            } else {
                subnetEnd = ADDRESS_RANGE_END - 47;
            }

        }

        // Rejection sampling: each attempt fills every byte at random and is discarded unless it
        // passes all checks. With a single-prefix window, only about one attempt in 256 passes the
        // first-byte test. The loop ends only when an unused address is found.
        while (!addressIsValid) {
            addressIsValid = true;
            // The & 0xFF masks in the tests read each signed byte as 0..255.
            random.nextBytes(newAddress);

            /*
             * <ul>
             * <li>first byte must lie within the chosen subnet range and within 32..175</li>
             * <li>the remaining bytes must be neither 0000 nor FFFF</li>
             * <li>the address must not be used by the AP or any known device</li>
             * </ul>
             */
            if ((newAddress[0] & 0xFF) > subnetEnd || (newAddress[0] & 0xFF) > ADDRESS_RANGE_END || (newAddress[0] & 0xFF) < subnetStart
                    || (newAddress[0] & 0xFF) < ADDRESS_RANGE_START) {
                addressIsValid = false;
            } else if ((newAddress[1] & 0xFF) == 0x00 && (newAddress[2] & 0xFF) == 0x00) {
                addressIsValid = false;
            } else if ((newAddress[1] & 0xFF) == 0xff && (newAddress[2] & 0xFF) == 0xff) {
                addressIsValid = false;
            } else {

                // The candidate is compared as a hex string, the same form used for the access
                // point address and the device map keys.
                String address = ByteArrayUtils.getHexString(newAddress);

                // check if this address coincides with the AP's address
                if (address.equals(accessPoint.getAddress())) {
                    addressIsValid = false;
                    // With the flag already false, continue skips the device map scan and the
                    // while loop draws again.
                    continue;
                }

                // check if this address coincides with any other device's address
                for (String knownAddress : accessPoint.getDeviceMap().keySet()) {
                    if (knownAddress.equals(address)) {
                        addressIsValid = false;
                        break;
                    }
                }

                if (addressIsValid) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Device {} new assigned address {}", accessPoint.getID(), sgtinStr, address);
                    }
                }
            }
        }

        // The returned array is the clone, never the caller's deviceAddress.
        return newAddress;
    }

    /**
     * Determine a backbone address for a specified device
     *
     * @param accessPoint
     *            AccessPoint AccessPoint to integrate the device into.
     * @param sgtinStr
     *            SGTIN SGTIN to integrate.
     * @param deviceAddress
     *            DeviceAddress current address of the device.
     * @return byte[] Hard validated new backbone address of the device.
     */
    public static byte[] determineNewDeviceBackboneAddress(HMIPAccessPoint accessPoint, String sgtinStr, byte[] deviceAddress) {
        boolean addressIsValid = false;

        int backboneAddress = 0;
        while (!addressIsValid) {
            addressIsValid = true;
            // nextInt(1048575) yields 0..0xFFFFE, which sets only the low 20 bits, so the OR gives
            // 0xB00000..0xBFFFFE with a first byte of 0xB0..0xBF. Example: 0x01234 becomes
            // 0xB01234.
            backboneAddress = 0xB00000 | random.nextInt(1048575);

            // toHexString drops leading zeros, but the top nibble is always B, so the string
            // always has six digits.
            String backboneAddressString = Integer.toHexString(backboneAddress);
            // check if this address coincides with the AP's address
            if (backboneAddressString.equals(accessPoint.getAddress()) ||
                    backboneAddressString.equals(accessPoint.getBackboneAddress())) {
                addressIsValid = false;
                continue;
            }

            // check if this address coincides with any other device's address
            for (String knownAddress : accessPoint.getDeviceMap().keySet()) {
                if (knownAddress.equals(backboneAddressString)) {
                    addressIsValid = false;
                    break;
                }
            }

            // check if backbone address is already in our backbone address map of devices
            for (String knownAddress : accessPoint.getDeviceBackboneMap().keySet()) {
                if (knownAddress.equals(backboneAddressString)) {
                    addressIsValid = false;
                    break;
                }
            }
        }
        // The value is encoded as 3 bytes, its low 24 bits.
        return ByteArrayUtils.getBytes(backboneAddress, 3);
    }

    /**
     * Helper method to ensure that we compare against other backbone address
     * if it is existing for this device
     *
     * @param device the device
     * @param comparisonDeviceAddress the address to compare with
     * @return boolean True, if the specified address matches or False
     */
    public static boolean isDeviceAddressMatching(HMIPDevice device, String comparisonDeviceAddress) {
        // The backbone address is tried first. Null or empty addresses are skipped, so a device
        // with neither address matches nothing.
        String backboneAddress = device.getBackboneAddress();
        if (backboneAddress != null && !backboneAddress.isEmpty()) {
            if (comparisonDeviceAddress.equals(backboneAddress)) {
                return true;
            }
        }
        String address = device.getAddress();
        if (address != null && !address.isEmpty()) {
            if (comparisonDeviceAddress.equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Define the backbone address of the access point.
     *
     * @param accessPoint the access point which need an address
     */
    public static void defineAccessPointBackboneAddress(HMIPAccessPoint accessPoint) {
        // The property defaults to false when it is absent.
        boolean routingEnabledByConfig = ServiceProperties.getBool("Lan.Routing.Enabled", false);

        // With routing enabled, the backbone address is the complement form of the AP address;
        // otherwise it is the AP address string itself, so the AP's two addresses are identical.
        if (routingEnabledByConfig) {
            /*
             * Calculate the backbone address from the AP address.
             */
            accessPoint.setBackboneAddress(calculateBackboneAddressForAddress(accessPoint.getAddressBytes()));
        } else {
            accessPoint.setBackboneAddress(accessPoint.getAddress());
        }
    }

    /**
     * Get backbone address of the access point.
     *
     * @param accessPoint the access point which need the address
     * @return byte[] Backbone address
     */
    public static byte[] getAccessPointBackboneAddress(HMIPAccessPoint accessPoint) {
        // Defines the backbone address lazily, on first use, when it is missing or empty; later
        // calls reuse the stored value.
        if (accessPoint.getBackboneAddress() == null ||
                accessPoint.getBackboneAddress().isEmpty()) {
            defineAccessPointBackboneAddress(accessPoint);
        }

        return accessPoint.getBackboneAddressBytes();
    }

    /**
     * Calculate an address from given address per complement method.
     * <br>
     * <ul>
     * <li>get complement of all bytes after the first one</li>
     * <li>first byte: upper 4 bits are 0xB, lower 4 bits are the complement of the lower 4 bits of the first address byte</li>
     * </ul>
     *
     * @param addressBytes
     *            byte[] The address to calculate the backbone address for.
     *
     * @return String The backbone address calculated and based on the addressBytes.
     */
    public static String calculateBackboneAddressForAddress(byte[] addressBytes) {
        byte[] backboneAddress = new byte[addressBytes.length];

        // Example: for address 3F1234, the low nibble F complements to 0, giving first byte B0,
        // then 12 becomes ED and 34 becomes CB, giving B0EDCB. A first byte of 25 would give BA.
        int MSB = addressBytes[0] & 0xFF;
        int targetMsb = 0xB0;
        targetMsb = targetMsb | (~MSB & 0x0F);
        backboneAddress[0] = (byte) targetMsb;

        // The output has the same length as the input; the cast keeps the low 8 bits of each
        // complemented int.
        for (int i = 1; i < addressBytes.length; i++) {
            backboneAddress[i] = (byte) ~addressBytes[i];
        }

        return ByteArrayUtils.getHexString(backboneAddress);
    }

    /**
     * Try to find HmIP address by backbone address.
     * Through this method we can find the HmIP address of a device through it's
     * backbone address (if existing). If not, the backbone address is returned.
     *
     * @param accessPoint the access point
     * @param backboneAddress the backbone address to search the HmIP address for
     * @return byte[] HmIP address assigned to the backbone address or backbone address if not found
     */
    public static byte[] getHmIPAddressByBackboneAddress(HMIPAccessPoint accessPoint, byte[] backboneAddress) {
        // Only first bytes 0x20..0xBF are translated, which covers the 32..175 device range and
        // the 0xB0..0xBF backbone prefixes; any other value is returned unchanged.
        if ((backboneAddress[0] & 0xFF) >= 0x20 && (backboneAddress[0] & 0xFF) < 0xC0) {
            String addressString = ByteArrayUtils.getHexString(backboneAddress);
            // The AP's own backbone address is checked directly rather than through the backbone
            // map.
            if (addressString.equals(accessPoint.getBackboneAddress())) {
                return accessPoint.getAddressBytes();
            } else {
                // Two-step lookup: backbone hex to device hex, then device hex to device object. A
                // miss at either step falls through to returning the input array itself.
                String hmipAddressString = accessPoint.getDeviceBackboneMap().get(addressString);
                if (hmipAddressString != null) {
                    HMIPDevice device = (HMIPDevice) accessPoint.getDevice(hmipAddressString);
                    if (device != null) {
                        return device.getAddressBytes();
                    }
                }


            }
        }
        return backboneAddress;
    }

    /**
     * Try to find backbone address by HmIP address.
     * Through this method we can find the backbone address of a device through it's
     * HmIP address (if existing). If not, the HmIP address is returned.
     *
     * @param accessPoint the access point
     * @param hmipAddress the HmIP address to search the backbone address for
     * @return byte[] backbone address assigned to the HmIP address or HmIP address if not found
     */
    public static byte[] getBackboneAddressByHmIPAddress(HMIPAccessPoint accessPoint, byte[] hmipAddress) {
        // Same first-byte filter as the reverse lookup; addresses outside 0x20..0xBF come back
        // unchanged.
        if ((hmipAddress[0] & 0xFF) >= 0x20 && (hmipAddress[0] & 0xFF) < 0xC0) {
            String addressString = ByteArrayUtils.getHexString(hmipAddress);
            if (addressString.equals(accessPoint.getAddress())) {
                return accessPoint.getBackboneAddressBytes();
            } else {
                HMIPDevice device = (HMIPDevice) accessPoint.getDevice(addressString);
                // A device without backbone bytes falls back to the input array.
                if (device != null && device.getBackboneAddressBytes() != null) {
                    return device.getBackboneAddressBytes();
                }
            }
        }
        return hmipAddress;
    }

    /**
     * Helper method to determine the target address for a specified address (backbone or standard).
     *
     * @param device the device or accesspoint
     * @return byte[] A byte sequence containing either the backbone address or the standard address of the device. Routing over backbone is always
     *         preferred.
     */
    public static byte[] getTargetAddressForDevice(IDevice device) {
        // Only HMIPDevice instances can supply backbone bytes; any other device, or one without
        // backbone bytes, is addressed by parsing its hex address.
        if (device instanceof HMIPDevice) {
            if (((HMIPDevice) device).getBackboneAddressBytes() != null) {
                return ((HMIPDevice) device).getBackboneAddressBytes();
            }
        }
        return ByteArrayUtils.getBytes(device.getAddress());
    }

    /**
     * Get Device object for address. Try to get it by HmIP address or by backbone address.
     *
     * @param accessPoint the access point
     * @param deviceAddress the device's address
     * @return IDevice device object or null
     */
    public static IDevice getDeviceForAddress(HMIPAccessPoint accessPoint, byte[] deviceAddress) {
        String addressHexString = ByteArrayUtils.getHexString(deviceAddress);
        // The address is first looked up directly; only on a miss is it treated as a backbone
        // address and mapped to the device's own address.
        IDevice device = accessPoint.getDevice(addressHexString);
        if (device == null) { // check if we have to search for backbone address
            String hmipAddressString = accessPoint.getDeviceBackboneMap().get(addressHexString);
            if (hmipAddressString != null) {
                device = accessPoint.getDevice(hmipAddressString);
            }
        }
        return device;
    }


}
