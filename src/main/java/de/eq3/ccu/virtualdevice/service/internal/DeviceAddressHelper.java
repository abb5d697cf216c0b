/*
 * Static helpers for addresses of the form serial or serial:channel, which split and join at the
 * colon.
 */
package de.eq3.ccu.virtualdevice.service.internal;

import de.eq3.lib.util.Eq3Logger;

public class DeviceAddressHelper {

	private static final Eq3Logger log = new Eq3Logger(DeviceAddressHelper.class);
	/**
	 * Same value that getChannelIdFromVirtualDeviceAddress returns for a device-only or unparsable
	 * address.
	 */
	public static final int DeviceChannelId = -1;

	/**
	 * Liefert Seriennummer aus channel- oder reiner deviceadresse.
	 */
	public static String getDeviceSerialNumberFromChannelOrDeviceAddress(String address) {
		if (address.contains(":")) {
			// Only the part before the first colon is kept, so "ABC:3" gives "ABC".
			return address.split(":")[0];
		}
		return address;
	}

	/**
	 * Aus gerate-channelnr eine adresse erstellen.
	 * 
	 * @param serialNumber
	 *            seriennummer.
	 * @param channelIndex
	 *            index im geraet, falls < 0, wird es als geraetadresse
	 *            interpretiert.
	 */
	public static String getChannelOrDeviceAddress(String serialNumber, int channelIndex) {
		if (channelIndex < 0) {
			return serialNumber;
		}
		return serialNumber + ":" + channelIndex;
	}

	/**
	 * liefert die channel id aus der adresse. Wird -1 geliefert, handelt es
	 * sich um die geraeteadresse oder eine ungueltige adresse.
	 * 
	 * @param virtualDeviceAddress
	 *            die virtuelle geraeteadresse.
	 * @return channel-id oder -1, wenn eine reine geraeteadresse enthalten
	 *         ist.
	 */
	public static int getChannelIdFromVirtualDeviceAddress(String virtualDeviceAddress) {
		if (virtualDeviceAddress.contains(":")) {
			String[] addressParts = virtualDeviceAddress.split(":");
			if (addressParts.length > 1) {
				// The last part is parsed, so "ABC:3" yields 3 and "ABC:x" logs an error and
				// yields -1. With "ABC:" the split drops the trailing empty part, leaving one
				// part, so the method falls through to -1.
				String channelId = addressParts[addressParts.length - 1];
				try {
					return Integer.parseInt(channelId);
				} catch (NumberFormatException e) {
					log.error("Address is not valid: " + virtualDeviceAddress);
					log.debug(e.getMessage());
					return -1;
				}
			}
		}
		return -1;
	}
}
