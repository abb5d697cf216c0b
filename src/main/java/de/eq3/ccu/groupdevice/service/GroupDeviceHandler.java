/*
 * The BidCoS group service: each group becomes a group virtual device (INT + 7-digit group id) in the
 * VirtualDeviceHolder, built from the group's BidCosGroupDefinition and announced to the logic layer.
 * A member added to a group gets the group's configuration; the group's values are read from its
 * members and fed through the dispatcher's event fan-out, where BidCosDeviceEventHandler aggregates them.
 */
package de.eq3.ccu.groupdevice.service;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.groupdevice.service.internal.GroupDeviceAddressHelper;
import de.eq3.ccu.groupdevice.service.internal.GroupVirtualChannel;
import de.eq3.ccu.groupdevice.service.internal.GroupVirtualDevice;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroup;
import de.eq3.ccu.groupdevice.service.internal.bidcos.BidCosGroupDefinition;
import de.eq3.ccu.virtualdevice.service.IVirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.VirtualChannelFactory;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.DeviceAddressHelper;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelStatusParameter;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.lib.groupadministration.GroupAdministrationService;
import de.eq3.lib.groupadministration.GroupMember;
import de.eq3.lib.groupadministration.IGroup;
import de.eq3.lib.groupadministration.IGroupDefinitionProvider;
import de.eq3.lib.groupadministration.IGroupMemberProvider;
import de.eq3.lib.groupadministration.IGroupPropagationService;
import de.eq3.lib.groupadministration.IGroupService;
import de.eq3.lib.util.Eq3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDeviceHandler implements IGroupService, IGroupPropagationService {

	public static final String SERVICE_ID = "BidCoS";

	private static final Eq3Logger log = new Eq3Logger(GroupDeviceHandler.class);

	private final VirtualDeviceHolder virtualDeviceHolder;
	private final VirtualDeviceHandlerRega virtualDeviceHandlerRega;
	private final BidCosRpcDispatcher bidCosDispatcher;
	private final IVirtualDeviceListener groupDeviceDispatcher;
	private final IBidCosGroupDefinitionProvider groupDefinitionProvider;
	private final IGroupMemberProvider groupMemberProvider;

	public GroupDeviceHandler(VirtualDeviceHolder virtualDeviceHolder, VirtualDeviceHandlerRega virtualDeviceHandlerRega,
			BidCosRpcDispatcher bidCosDispatcher, IVirtualDeviceListener groupDeviceDispatcher,
			IBidCosGroupDefinitionProvider groupDefinitionProvider) {
		this.virtualDeviceHolder = virtualDeviceHolder;
		this.virtualDeviceHandlerRega = virtualDeviceHandlerRega;
		this.bidCosDispatcher = bidCosDispatcher;
		this.groupDeviceDispatcher = groupDeviceDispatcher;
		this.groupDefinitionProvider = groupDefinitionProvider;
		this.groupMemberProvider = new BidCosGroupMemberProvider(bidCosDispatcher);
	}

	@Override
	public String getServiceId() {
		return SERVICE_ID;
	}

	@Override
	public IGroupDefinitionProvider getGroupDefinitionProvider() {
		return groupDefinitionProvider;
	}

	@Override
	public IGroupPropagationService getGroupPropagationService() {
		return this;
	}

	@Override
	public IGroupMemberProvider getGroupMemberProvider() {
		return groupMemberProvider;
	}

	@Override
	public void propagateExistingGroups(List<IGroup> groups) {
		for (IGroup group : groups) {
			GroupVirtualDevice device = createGroupVirtualDevice(group);
			if (device != null) {
				virtualDeviceHolder.addVirtualDevice(device);
			}
		}
	}

	@Override
	public void propagateNewGroup(IGroup group) {
		GroupVirtualDevice device = createGroupVirtualDevice(group);
		if (device != null) {
			virtualDeviceHolder.addVirtualDevice(device);
			virtualDeviceHandlerRega.createVirtualDevice(device);
		}
	}

	@Override
	public void propagateGroupDeleted(IGroup group) {
		VirtualDevice device = virtualDeviceHolder.getVirtualDevice(GroupDeviceAddressHelper.getVirtualDeviceAddressFromGroup(group));
		if (device != null) {
			virtualDeviceHolder.removeVirtualDevice(device);
			virtualDeviceHandlerRega.deleteVirtualDevice(device);
		}
	}

	/**
	 * Writes the group's configuration to the new member.
	 */
	@Override
	public void propagateGroupMemberAdded(IGroup group, GroupMember groupMember) {
		GroupVirtualDevice device = getGroupVirtualDevice(group);
		if (device == null) {
			return;
		}
		HashMap<String, Paramset> configuration = device.getAddressConfigParamsetMap(groupMember);
		for (Map.Entry<String, Paramset> entry : configuration.entrySet()) {
			try {
				bidCosDispatcher.putParameterSet(entry.getKey(), "MASTER", entry.getValue());
			} catch (RpcException e) {
				log.error("Group configuration could not be written to " + entry.getKey(), e);
			}
		}
	}

	@Override
	public void propagateGroupMemberRemoved(IGroup group, GroupMember groupMember) {
		log.debug("GROUP: member {} left group {}", groupMember.getId(), group.getId());
	}

	/**
	 * Reads the current values of all members into the group device.
	 */
	@Override
	public void propagateGroupMembersChanged(IGroup group) {
		for (GroupMember groupMember : group.getGroupMembers()) {
			readValuesOfMember(group, groupMember);
		}
	}

	/**
	 * Devices that (re)appear at the BidCoS service hand their values to the groups they belong to.
	 */
	public void initializeVirtualDevicesWithValuesFromDevices(DeviceDescription[] deviceDescriptions) {
		for (DeviceDescription deviceDescription : deviceDescriptions) {
			if (!deviceDescription.isDevice()) {
				continue;
			}
			for (IGroup group : GroupAdministrationService.getInstance().getAssignedGroups(deviceDescription.getAddress())) {
				for (GroupMember groupMember : group.getGroupMembers()) {
					if (groupMember.getId().equals(deviceDescription.getAddress())) {
						readValuesOfMember(group, groupMember);
					}
				}
			}
		}
	}

	private void readValuesOfMember(IGroup group, GroupMember groupMember) {
		BidCosGroupDefinition definition = BidCosGroupDefinitionMapper.getBidCosGroupDefinition(group.getGroupDefinition());
		if (definition == null) {
			return;
		}
		List<BidCosVirtualChannelStatusParameter> statusParameters = new ArrayList<BidCosVirtualChannelStatusParameter>(
				definition.getVirtualDeviceDefinition().getStatusParameters());
		for (BidCosVirtualChannelDefinition channelDefinition : definition.getVirtualChannelDefinitions()) {
			statusParameters.addAll(channelDefinition.getStatusParameters());
		}
		for (BidCosVirtualChannelStatusParameter parameter : statusParameters) {
			for (BidCosParameterMapping mapping : parameter.getParameterMappings()) {
				if (!mapping.getBidCosDeviceType().equals(groupMember.getGroupMemberType())) {
					continue;
				}
				String address = DeviceAddressHelper.getChannelOrDeviceAddress(groupMember.getId(), mapping.getChannelIndex());
				try {
					Object value = bidCosDispatcher.getValue(address, mapping.getParameterName());
					if (value != null) {
						bidCosDispatcher.event(SERVICE_ID, address, mapping.getParameterName(), value);
					}
				} catch (RpcException e) {
					log.debug("Value {} of {} could not be read", mapping.getParameterName(), address);
				}
			}
		}
	}

	private GroupVirtualDevice getGroupVirtualDevice(IGroup group) {
		VirtualDevice device = virtualDeviceHolder.getVirtualDevice(GroupDeviceAddressHelper.getVirtualDeviceAddressFromGroup(group));
		return device instanceof GroupVirtualDevice ? (GroupVirtualDevice) device : null;
	}

	private GroupVirtualDevice createGroupVirtualDevice(IGroup group) {
		BidCosGroupDefinition definition = BidCosGroupDefinitionMapper.getBidCosGroupDefinition(group.getGroupDefinition());
		if (definition == null || definition.getVirtualDeviceDefinition() == null) {
			log.error("No BidCoS group definition for group " + group.getId());
			return null;
		}
		BidCosGroup bidCosGroup = new BidCosGroup(definition, group);
		GroupVirtualDevice device = new GroupVirtualDevice(bidCosGroup, groupDeviceDispatcher);

		DeviceDescription description = new DeviceDescription();
		description.setAddress(GroupDeviceAddressHelper.getVirtualDeviceAddressFromGroup(group));
		description.setType(definition.getVirtualDeviceDefinition().getVirtualDeviceType());
		description.setParent("");
		description.setParentType("");
		description.setParamSets(new String[] { "MASTER" });
		description.setLinkSourceRoles("");
		description.setLinkTargetRoles("");
		description.setGroup("");
		description.setTeamChannels(new String[0]);
		description.setTeam("");
		description.setTeamTag("");
		description.setInterfaceSerialNumber("");
		description.setFirmwareVersion("1.0.0");
		description.setAvailableFirmwareVersion("1.0.0");
		description.setFlags(1);
		device.setDeviceDescription(description);
		device.setParamsetDescriptions(paramsetDescriptions(definition.getVirtualDeviceDefinition().getConfigParameters(),
				definition.getVirtualDeviceDefinition().getStatusParameters()));

		List<VirtualChannel> channels = new ArrayList<VirtualChannel>();
		for (BidCosVirtualChannelDefinition channelDefinition : definition.getVirtualChannelDefinitions()) {
			GroupVirtualChannel channel = new GroupVirtualChannel(bidCosGroup, channelDefinition.getId(), groupDeviceDispatcher);
			channel.setDeviceDescription(
					VirtualChannelFactory.createBaseChannelDescription(device, channelDefinition.getType(), channelDefinition.getId()));
			channel.setParamsetDescriptions(
					paramsetDescriptions(channelDefinition.getConfigParameters(), channelDefinition.getStatusParameters()));
			channels.add(channel);
		}
		device.setChannels(channels);
		return device;
	}

	private static Map<String, ParamsetDescription> paramsetDescriptions(List<BidCosVirtualChannelParameter> configParameters,
			List<BidCosVirtualChannelStatusParameter> statusParameters) {
		ParamsetDescription master = new ParamsetDescription();
		for (BidCosVirtualChannelParameter parameter : configParameters) {
			master.setParameterDesciption(parameter.getName(), parameterDescription(parameter));
		}
		ParamsetDescription values = new ParamsetDescription();
		for (BidCosVirtualChannelParameter parameter : statusParameters) {
			values.setParameterDesciption(parameter.getName(), parameterDescription(parameter));
		}
		Map<String, ParamsetDescription> descriptions = new HashMap<String, ParamsetDescription>();
		descriptions.put("MASTER", master);
		descriptions.put("VALUES", values);
		return descriptions;
	}

	private static ParameterDescription parameterDescription(BidCosVirtualChannelParameter parameter) {
		ParameterDescription description = new ParameterDescription();
		description.setIdentifier(parameter.getName());
		description.setDataType(parameter.getType());
		description.setOperations(parameter.getOperations());
		description.setFlags(1);
		description.setTabOrder(parameter.getTabOrder());
		description.setUnit(parameter.getUnit());
		if (parameter.getControl() != null) {
			description.setControl(parameter.getControl());
		}
		description.setMinimumValue(typedValue(parameter.getType(), parameter.getMin()));
		description.setMaximumValue(typedValue(parameter.getType(), parameter.getMax()));
		description.setDefaultValue(typedValue(parameter.getType(), parameter.getDefaultValue()));
		if ("ENUM".equals(parameter.getType())) {
			description.setValueList(parameter.getValueList().toArray(new String[0]));
		}
		return description;
	}

	/**
	 * Definition values are text; descriptions carry them in the parameter's type.
	 */
	static Object typedValue(String type, String value) {
		if (value == null) {
			return null;
		}
		switch (type) {
		case "FLOAT":
			return Double.valueOf(value);
		case "INTEGER":
		case "ENUM":
			return Double.valueOf(value).intValue();
		case "BOOL":
			return Boolean.valueOf(value);
		default:
			return value;
		}
	}
}
