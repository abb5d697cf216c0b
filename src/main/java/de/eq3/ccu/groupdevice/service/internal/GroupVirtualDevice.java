/*
 * Maps values between a virtual group device and its real member devices in both directions.
 * putParamset takes a paramset written to the device, resolves each key against the group's
 * device-level definition, and builds one paramset per member device type and physical channel. It
 * then calls each registered listener once per member address. getAddressParamsetMap goes the
 * other way: for one member it reads the stored paramsets of the device and all its channels and
 * returns them keyed by the member's device or channel address. GroupDeviceIdentifier is the
 * address prefix shared with the address helper and the dispatcher.
 */
package de.eq3.ccu.groupdevice.service.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroup;
import de.eq3.ccu.virtualdevice.service.IVirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.DeviceAddressHelper;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualDeviceDefinition;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.util.Eq3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupVirtualDevice extends VirtualDevice {

	private static Eq3Logger log = new Eq3Logger(GroupVirtualDevice.class);

	/**
	 * GroupDeviceAddressHelper appends the group id padded or cut to seven digits, so group 42
	 * becomes INT0000042, and isResponsible in the dispatcher tests for this prefix.
	 */
	public final static String GroupDeviceIdentifier = "INT";

	private BidCosGroup bidCosGroup;

	/**
	 * Notified by putParamset for each member address; the constructor registers the first entry.
	 */
	private List<IVirtualDeviceListener> paramsetChangedListeners = new ArrayList<IVirtualDeviceListener>();

	public GroupVirtualDevice(BidCosGroup bidCosGroup,
			IVirtualDeviceListener virtualDeviceListener) {
		super();
		this.bidCosGroup = bidCosGroup;
		this.addVirtualDeviceParamsetChangedListener(virtualDeviceListener);
	}

	public BidCosGroup getBidCosGroup() {
		return bidCosGroup;
	}

	public void addVirtualDeviceParamsetChangedListener(
			IVirtualDeviceListener listener) {
		paramsetChangedListeners.add(listener);
	}

	@Override
	public void putParamset(String paramset_key, RpcStruct set) {
		// Stored first so getAddressParamsetMap can later read the values back through
		// getParamset.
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

			// Get the device definition for the group
			BidCosVirtualDeviceDefinition virtualChannelDefinition = bidCosGroup
					.getBidCosGroupDefinition().getVirtualDeviceDefinition();

			// Now search the definition of the given paramset key
			if (paramset_key.equals("MASTER")) {
				// Unlike the channel class, keys resolve against the device-level definition:
				// config parameters for MASTER, status parameters for VALUES; other paramset keys
				// map nothing.
				virtualParameter = virtualChannelDefinition
						.getConfigParameter(key);
			} else if (paramset_key.equals("VALUES")) {
				virtualParameter = virtualChannelDefinition
						.getStatusParameter(key);
			}

			if (virtualParameter != null) {
				List<BidCosParameterMapping> parameterMappings = virtualParameter
						.getParameterMappings();

				Paramset paramset = null;
				HashMap<Integer, Paramset> channelIdParametersetMap = null;

				for (BidCosParameterMapping bidCosParameterMapping : parameterMappings) {
					String deviceType = bidCosParameterMapping
							.getBidCosDeviceType().getId();

					// Values for the same device type and physical channel collect in one
					// Paramset, so two keys mapped to channel 1 of one type reach each member of
					// that type in a single call.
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

					// Copied unchanged; a later mapping onto the same parameter name and channel
					// overwrites the earlier value.
					paramset.setParameterValue(
							bidCosParameterMapping.getParameterName(),
							set.get(key));
				}
			}

		}

		// Call paramset changed for each real device
		callParamsetChangedForEachGroupMember(paramset_key,
				deviceTypeParametersetMap);
	}

	/**
	 * Members whose type id has no entry are only logged; for the others each mapped channel
	 * yields one call per listener, with -1 meaning the bare member id and any other index giving
	 * member id plus ':' plus the index.
	 */
	private void callParamsetChangedForEachGroupMember(String paramset_key,
			HashMap<String, HashMap<Integer, Paramset>> deviceTypeParametersetMap) {

		List<GroupMember> groupMembers = bidCosGroup.getGroupMembers();

		for (GroupMember groupMember : groupMembers) {

			HashMap<Integer, Paramset> channelParamsetMap = deviceTypeParametersetMap
					.get(groupMember.getGroupMemberType().getId());

			if (channelParamsetMap != null) {
				for (int channelId : channelParamsetMap.keySet()) {

					String address = "";
					if (channelId == -1) {
						address = groupMember.getId();
					} else {
						address = groupMember.getId() + ":" + channelId;
					}

					Paramset paramset = channelParamsetMap.get(channelId);

					for (IVirtualDeviceListener listener : paramsetChangedListeners) {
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

	/**
	 * Returns a map of configuration paramsets by the device address.
	 */
	public HashMap<String, Paramset> getAddressConfigParamsetMap(
			GroupMember groupMember) {
		return getAddressParamsetMap(groupMember, "MASTER");
	}

	/**
	 * Returns a map of status paramsets by the device address.
	 */
	public HashMap<String, Paramset> getAddressStatusParamsetMap(
			GroupMember groupMember) {

		return getAddressParamsetMap(groupMember, "VALUES");
	}

	/**
	 * Device-level parameters are mapped first and each channel's result is merged over them; any
	 * paramset key other than MASTER or VALUES leaves the parameter list empty and so returns an
	 * empty map.
	 */
	public HashMap<String, Paramset> getAddressParamsetMap(
			GroupMember groupMember, String paramsetKey) {

		List<BidCosVirtualChannelParameter> parameters = new ArrayList<BidCosVirtualChannelParameter>();

		if (paramsetKey.equals("MASTER")) {
			parameters = bidCosGroup.getBidCosGroupDefinition()
					.getVirtualDeviceDefinition().getConfigParameters();
		} else if (paramsetKey.equals("VALUES")) {

			for (BidCosVirtualChannelParameter parameter : bidCosGroup
					.getBidCosGroupDefinition().getVirtualDeviceDefinition()
					.getStatusParameters()) {
				parameters.add(parameter);
			}
		}

		HashMap<String, Paramset> result = getAddressParamsetMap(groupMember,
				parameters, this.getParamset(paramsetKey), paramsetKey);

		// Get channel based parameters
		for (VirtualChannel virtualChannel : getChannels()) {

			// The channel definition is chosen by the index in the channel's own description.
			BidCosVirtualChannelDefinition virtualChannelDefinition = bidCosGroup
					.getBidCosGroupDefinition().getVirtualChannelDefinition(
							virtualChannel.getDeviceDescription().getIndex());

			if (paramsetKey.equals("MASTER")) {
				parameters = virtualChannelDefinition.getConfigParameters();
			} else if (paramsetKey.equals("VALUES")) {

				parameters = new ArrayList<BidCosVirtualChannelParameter>();

				for (BidCosVirtualChannelParameter parameter : virtualChannelDefinition
						.getStatusParameters()) {
					parameters.add(parameter);
				}
			}

			HashMap<String, Paramset> channelHashMap = getAddressParamsetMap(
					groupMember, parameters,
					virtualChannel.getParamset(paramsetKey), paramsetKey);

			// Channel values win over device-level values for the same address and parameter name.
			result = mergeAddressConfigParamsetMaps(result, channelHashMap);
		}

		return result;
	}

	/**
	 * Merges the two given HashMaps into one result HashMap.
	 * 
	 * @param mapA
	 *            The first hash map to merge
	 * @param mapB
	 *            The second hash map to merge
	 * @return The merged hash map of mapA and mapB.
	 */
	private HashMap<String, Paramset> mergeAddressConfigParamsetMaps(
			HashMap<String, Paramset> mapA, HashMap<String, Paramset> mapB) {
		// Set the result map to mapA
		HashMap<String, Paramset> mergedMaps = mapA;

		// mapA is changed in place and returned, and Paramsets of mapB are inserted as they are.
		// Example: A holds X:1 with LEVEL 0.5 and B holds X:1 with LEVEL 1.0 and RAMP 2; X:1 ends
		// with LEVEL 1.0 and RAMP 2.
		for (String paramsetBAddress : mapB.keySet()) {
			if (!mapA.containsKey(paramsetBAddress)) {
				// Just insert the paramset B address and value
				mergedMaps.put(paramsetBAddress, mapB.get(paramsetBAddress));
			} else {
				Paramset paramsetA = mapA.get(paramsetBAddress);
				Paramset paramsetB = mapB.get(paramsetBAddress);

				for (String paramsetBConfigValueKey : paramsetB.keySet()) {
					paramsetA.put(paramsetBConfigValueKey,
							paramsetB.get(paramsetBConfigValueKey));
				}
			}
		}

		return mergedMaps;
	}

	/**
	 * Builds address-keyed paramsets for one member: each virtual parameter uses only its first
	 * mapping whose device type id equals the member's type id, reads the value by the virtual
	 * parameter name and stores it under the physical name; parameters without such a mapping
	 * contribute nothing.
	 */
	private HashMap<String, Paramset> getAddressParamsetMap(
			GroupMember groupMember,
			List<BidCosVirtualChannelParameter> parameters,
			Paramset virtualParamset, String paramsetKey) {

		HashMap<String, Paramset> addressParamsetMap = new HashMap<String, Paramset>();

		// For each parameter definition use the first mapping that fits the
		// group member
		for (BidCosVirtualChannelParameter parameterDefinition : parameters) {
			// The label sits on the mapping loop, so the break below ends it and moves on to the
			// next parameter definition.
			outer_for_each: for (BidCosParameterMapping mapping : parameterDefinition
					.getParameterMappings()) {

				// Check if the channel virtual parameter definition contains at
				// least one that fits the group member
				if (mapping.getBidCosDeviceType().getId()
						.equals(groupMember.getGroupMemberType().getId())) {

					int physicalChannelIndex = mapping.getChannelIndex();
					String physicalParameterName = mapping.getParameterName();

					// Check if the address already exists
					String physicalAddress = DeviceAddressHelper
							.getChannelOrDeviceAddress(groupMember.getId(),
									physicalChannelIndex);

					// Created on demand so several parameters mapped to the same address share one
					// Paramset.
					if (!addressParamsetMap.containsKey(physicalAddress)) {
						addressParamsetMap.put(physicalAddress,
								new Paramset(new RpcStruct()));
					}

					Paramset paramsetAddress = addressParamsetMap
							.get(physicalAddress);

					// Retrieve the virtual parameter value
					Object virtualParameterValue = virtualParamset
							.getParameterValue(parameterDefinition.getName());

					// Set the paramset value within the paramset of the
					// address
					paramsetAddress.put(physicalParameterName,
							virtualParameterValue);

					// Only take the first mapping of the device type
					break outer_for_each;
				}
			}
		}

		return addressParamsetMap;
	}
}
