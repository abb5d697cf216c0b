package de.eq3.ccu.groupdevice.service.internal;

import de.eq3.ccu.virtualdevice.service.internal.DeviceAddressHelper;
import de.eq3.lib.groupadministration.IGroup;
import de.eq3.lib.util.Eq3Logger;

public class GroupDeviceAddressHelper {

	private static final Eq3Logger log = new Eq3Logger(
			DeviceAddressHelper.class);

	/**
	 * Converts the id of the group into a group virtual device address.
	 * 
	 * @param groupDevice
	 *            The group device.
	 * @return The virtual device address.
	 */
	public static String getVirtualDeviceAddressFromGroup(IGroup groupDevice) {
		String idToAddress = Integer.toString(groupDevice.getId());

		// Make sure the string has always the length of 7 characters
		if (idToAddress.length() > 7) {
			idToAddress = idToAddress.substring(idToAddress.length() - 7);
		} else if (idToAddress.length() < 7) {
			while (idToAddress.length() != 7) {
				idToAddress = "0" + idToAddress;
			}
		}

		return GroupVirtualDevice.GroupDeviceIdentifier + idToAddress;
	}

	/**
	 * Returns the group id of the group which contains the virtual device.
	 * 
	 * @param virtualDeviceAddress
	 *            The group virtual device address. Does also support channel
	 *            addresses, e.g INT001722:1 where the channelIndex is ignored.
	 * @return The group id or -1 if the address is invalid.
	 */
	public static int getGroupIdFromVirtualDeviceAddress(
			String virtualDeviceAddress) {

		String deviceAddress = virtualDeviceAddress;

		if (deviceAddress.contains(":")) {
			deviceAddress = deviceAddress.split(":")[0];
		}

		if (deviceAddress.startsWith(GroupVirtualDevice.GroupDeviceIdentifier)) {
			String groupId = deviceAddress
					.substring(GroupVirtualDevice.GroupDeviceIdentifier.length());
			try {
				return Integer.parseInt(groupId);
			} catch (NumberFormatException e) {
				log.error("Group device address is not valid: "
						+ virtualDeviceAddress);
				log.debug(e.getMessage());
			}
		} else {
			log.error("Group device address is not valid: "
					+ virtualDeviceAddress);
		}

		return -1;
	}
}
