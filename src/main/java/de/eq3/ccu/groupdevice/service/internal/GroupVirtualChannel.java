/*
 * Splits a paramset written to one group virtual channel into paramsets for the real member
 * devices and passes them to its listeners. putParamset first stores the set in the base channel.
 * It then looks up each key in this channel's definition within the group definition, config
 * parameters for MASTER and status parameters for VALUES, and copies the value under every mapped
 * physical parameter name, grouped by device type and physical channel. Each group member then
 * gets one paramsetChanged call per listener for every channel mapped for its type.
 */
package de.eq3.ccu.groupdevice.service.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroup;
import de.eq3.ccu.virtualdevice.service.IVirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.util.Eq3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupVirtualChannel extends VirtualChannel {

	private static Eq3Logger log = new Eq3Logger(GroupVirtualChannel.class);

	private BidCosGroup bidCosGroup;

	/**
	 * Selects which virtual channel definition of the group definition putParamset consults.
	 */
	private int channelIndex;

	private List<IVirtualDeviceListener> virtualDeviceListeners = new ArrayList<IVirtualDeviceListener>();

	public GroupVirtualChannel(BidCosGroup bidCosGroup, int channelIndex,
			IVirtualDeviceListener listener) {
		super();
		this.bidCosGroup = bidCosGroup;
		this.channelIndex = channelIndex;
		this.addVirtualDeviceListener(listener);
	}

	public BidCosGroup getBidCosGroup() {
		return bidCosGroup;
	}

	public void addVirtualDeviceListener(IVirtualDeviceListener listener) {
		// Nothing is filtered, so a listener added twice is notified twice per paramset.
		virtualDeviceListeners.add(listener);
	}

	@Override
	public void putParamset(String paramset_key, RpcStruct set) {
		super.putParamset(paramset_key, set);

		Set<String> keySet = set.keySet();

		// Contains map structure
		// Map<DeviceTypeId => Map<ChannelId => Paramset>>
		HashMap<String, HashMap<Integer, Paramset>> deviceTypeParametersetMap = new HashMap<String, HashMap<Integer, Paramset>>();

		Iterator<String> keyIterator = keySet.iterator();

		while (keyIterator.hasNext()) {
			// Paramset key
			String key = keyIterator.next();

			BidCosVirtualChannelParameter virtualParameter = null;

			// Get the channel definition of this channel index
			BidCosVirtualChannelDefinition virtualChannelDefinition = bidCosGroup
					.getBidCosGroupDefinition().getVirtualChannelDefinition(
							channelIndex);

			// Now search the definition of the given paramset key
			if (paramset_key.equals("MASTER")) {
				virtualParameter = virtualChannelDefinition
						.getVirtualChannelConfigParameter(key);
			} else if (paramset_key.equals("VALUES")) {
				virtualParameter = virtualChannelDefinition
						.getVirtualChannelStatusParameter(key);
			}

			// Keys with no definition in this channel, and every key under a paramset key other
			// than MASTER or VALUES, map to nothing here, though the base class has already stored
			// them.
			if (virtualParameter != null) {
				List<BidCosParameterMapping> parameterMappings = virtualParameter
						.getParameterMappings();

				Paramset paramset = null;
				HashMap<Integer, Paramset> channelIdParametersetMap = null;

				for (BidCosParameterMapping bidCosParameterMapping : parameterMappings) {
					String deviceType = bidCosParameterMapping
							.getBidCosDeviceType().getId();

					// Keys mapping to the same type and channel share one Paramset: two keys both
					// mapped to channel 1 of one type end up in a single paramset and a single
					// call per member.
					if (deviceTypeParametersetMap.containsKey(deviceType)) {
						channelIdParametersetMap = deviceTypeParametersetMap
								.get(deviceType);
					} else {
						channelIdParametersetMap = new HashMap<Integer, Paramset>();
						deviceTypeParametersetMap.put(deviceType,
								channelIdParametersetMap);
					}

					int channelId = bidCosParameterMapping.getChannelIndex();

					if (channelIdParametersetMap.containsKey(channelId)) {
						paramset = channelIdParametersetMap.get(channelId);
					} else {
						paramset = new Paramset(new RpcStruct());

						channelIdParametersetMap.put(channelId, paramset);
					}

					// The value is copied unchanged; a later mapping onto the same name and
					// channel overwrites an earlier one.
					paramset.setParameterValue(
							bidCosParameterMapping.getParameterName(),
							set.get(key));
				}
			}

		}

		List<GroupMember> groupMembers = bidCosGroup.getGroupMembers();

		Paramset paramset = null;
		for (GroupMember groupMember : groupMembers) {

			HashMap<Integer, Paramset> channelParamsetMap = deviceTypeParametersetMap
					.get(groupMember.getGroupMemberType().getId());

			if (channelParamsetMap != null) {
				for (int channelId : channelParamsetMap.keySet()) {

					String address = "";
					// -1 marks a device-level mapping and uses the bare member id; channel 3 gives
					// member id plus ':3'.
					if (channelId == -1) {
						address = groupMember.getId();
					} else {
						address = groupMember.getId() + ":" + channelId;
					}

					paramset = channelParamsetMap.get(channelId);

					log.debug("Set paramset of group member: "
							+ groupMember.getId() + " to "
							+ paramset.toString());

					// Every listener receives the same Paramset instance.
					for (IVirtualDeviceListener listener : virtualDeviceListeners) {
						listener.paramsetChanged(address, paramset_key,
								paramset);
					}
				}
			} else {
				log.debug("No mapping channel paramset for group member: "
						+ groupMember.getId());
			}
		}

	}
}
