/*
 * Pushes writes on group virtual devices out to the real BidCoS devices of the group. A value
 * change is resolved to its group and channel from the address, and the matching parameter of the
 * group definition supplies mappings. Each member whose type equals a mapping's device type then
 * receives the value under the mapped parameter name. Paramset changes pass straight through to
 * the dispatcher, deleting a group virtual device deletes its group, and isResponsible claims
 * addresses by the group prefix.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.groupdevice.service.internal.GroupDeviceAddressHelper;
import de.eq3.ccu.groupdevice.service.internal.GroupVirtualDevice;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinition;
import de.eq3.ccu.virtualdevice.service.IVirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.DeviceAddressHelper;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.IGroup;
import de.eq3.lib.groupadministration.IGroupAdministrationService;
import de.eq3.lib.util.Eq3Logger;

import java.util.List;

public class GroupDeviceDispatcher implements IVirtualDeviceListener {

	private static final Eq3Logger log = new Eq3Logger(
			GroupDeviceDispatcher.class);

	private BidCosRpcDispatcher bidCosDispatcher = null;
	private IGroupAdministrationService groupAdministrationService = null;

	public GroupDeviceDispatcher(BidCosRpcDispatcher bidCosDispatcher,
			IGroupAdministrationService groupAdministrationService) {

		this.bidCosDispatcher = bidCosDispatcher;
		this.groupAdministrationService = groupAdministrationService;
	}

	@Override
	public void valueChanged(VirtualDevice virtualDevice, String address,
			String valueKey, Object value) {

		// Changes from any other kind of VirtualDevice are ignored without logging.
		if (virtualDevice instanceof GroupVirtualDevice) {
			GroupVirtualDevice groupVirtualDevice = (GroupVirtualDevice) virtualDevice;

			BidCosGroupDefinition groupDefinition = groupVirtualDevice
					.getBidCosGroup().getBidCosGroupDefinition();

			int channelId = DeviceAddressHelper
					.getChannelIdFromVirtualDeviceAddress(address);

			// The helper drops any ':channel' suffix and returns -1 when the group prefix is
			// missing or the rest is not numeric.
			int groupId = GroupDeviceAddressHelper
					.getGroupIdFromVirtualDeviceAddress(address);

			// Members come from the administration service here, not from the BidCosGroup the
			// device holds.
			IGroup group = groupAdministrationService.getGroup(groupId);

			List<GroupMember> groupMembers = group.getGroupMembers();

			// Every mapping whose device type equals a member's type triggers one write, so a type
			// with several mappings gets several setValue calls and members of unmapped types get
			// none.
			if (groupDefinition != null) {
				// Retrieve the parameter definition of the group virtual device
				BidCosVirtualChannelParameter channelParameter = groupDefinition
						.getVirtualChannelParameter(channelId, valueKey);

				// Retrieve the parameter mapping of the parameter definition
				List<BidCosParameterMapping> mappings = channelParameter
						.getParameterMappings();

				// For each group member scan for a mapping that fits
				for (GroupMember groupMember : groupMembers) {
					// For each mapping
					for (BidCosParameterMapping mapping : mappings) {
						// Check if the group member type fits mappings device
						// type
						if (mapping.getBidCosDeviceType().equals(
								groupMember.getGroupMemberType())) {
							// Channel index 2 yields the address member id plus ':2'; a negative
							// index writes to the member's device address.
							if (mapping.getChannelIndex() >= 0) {
								// <device address>:<channel index> => <parameter name>
								bidCosDispatcher.setValue(groupMember.getId()
										+ ":" + mapping.getChannelIndex(),
										mapping.getParameterName(), value);
							} else {
								// The channel id is -1 or invalid. There this
								// seems to be a device parameter mapping.
								bidCosDispatcher.setValue(groupMember.getId(),
										mapping.getParameterName(), value);
							}
						}
					}
				}
			} else {
				log.error("BidCos group definition not found for address "
						+ address);
			}

		}

	}

	/**
	 * No translation happens here, so the address must already name a real device or channel.
	 */
	@Override
	public void paramsetChanged(String address, String paramsetKey,
			Paramset paramset) {
		// Just Forward the paramset to bidcos
		bidCosDispatcher.putParameterSet(address, paramsetKey, paramset);
	}

	@Override
	public void virtualDeviceDeleted(VirtualDevice virtualDevice) {
		int groupId = GroupDeviceAddressHelper
				.getGroupIdFromVirtualDeviceAddress(virtualDevice
						.getDeviceDescription().getAddress());

		// Do not check if the group could be found.
		groupAdministrationService.deleteGroup(groupId);
	}

	@Override
	public boolean isResponsible(String address) {

		// Only the prefix is tested, so channel addresses of group devices are claimed too,
		// whatever follows the prefix.
		if (address.startsWith(GroupVirtualDevice.GroupDeviceIdentifier)) {
			return true;
		}

		return false;
	}
}
