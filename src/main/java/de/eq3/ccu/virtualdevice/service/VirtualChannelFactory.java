/*
 * Static builders for the metadata that describes a virtual channel and its parameters.
 * createBaseChannelDescription derives a channel's address, parent and parent type from the owning
 * device's description, so the device must already have its description set. The parameter
 * builders return RpcStruct maps keyed by the fixed field names used in paramset descriptions.
 */
package de.eq3.ccu.virtualdevice.service;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.utils.VirtualDeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class VirtualChannelFactory {

	/**
	 * The constructor is protected because every member is static, so no instance is needed, while
	 * subclasses can still extend the class.
	 */
	protected VirtualChannelFactory() {

	}

	public static DeviceDescription createBaseChannelDescription(VirtualDevice virtualDevice, String channelType, int channelIndex) {
		DeviceDescription channelDescription = new DeviceDescription();
		channelDescription.setType(channelType);
		// The channel address is built from the device address and the index, and the parent is
		// the bare device address.
		channelDescription.setAddress(VirtualDeviceUtils.getChannelAddress(virtualDevice.getDeviceDescription().getAddress(), channelIndex));
		channelDescription.setParent(virtualDevice.getDeviceDescription().getAddress());
		channelDescription.setParentType(virtualDevice.getDeviceDescription().getType());
		// Every channel declares both a MASTER and a VALUES paramset, the keys that
		// VirtualDevice.setConfig and setValue write into.
		channelDescription.setParamSets(new String[] { "MASTER", "VALUES" });
		channelDescription.setLinkSourceRoles("");
		channelDescription.setLinkTargetRoles("");
		channelDescription.setGroup("");
		channelDescription.setTeamChannels(new String[0]);
		channelDescription.setTeam("");
		channelDescription.setTeamTag("");
		channelDescription.setInterfaceSerialNumber("");
		channelDescription.setFirmwareVersion("1.0.0");
		channelDescription.setAvailableFirmwareVersion("1.0.0");
		channelDescription.setFlags(1);
		channelDescription.setIndex(channelIndex);
		return channelDescription;
	}

	public static RpcStruct createBaseFloatParameterDescription(String name, String controlName, double min, double max, double defaultValue, int tabOrder,
			String unit) {
		// Min, max and default are boxed as Double here, while TAB_ORDER, FLAGS and OPERATIONS are
		// boxed as Integer.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("TAB_ORDER", tabOrder);
		map.put("MAX", (max));
		map.put("UNIT", unit);
		map.put("MIN", (min));
		map.put("ID", name);
		map.put("FLAGS", 1);
		map.put("DEFAULT", defaultValue);
		map.put("CONTROL", controlName);
		map.put("TYPE", "FLOAT");
		map.put("OPERATIONS", 3);
		return new RpcStruct(map);
	}

	public static RpcStruct createBaseStringParameterDescription(String name, String defaultValue, String controlName, int tabOrder) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("TAB_ORDER", tabOrder);
		map.put("MAX", 15);
		map.put("UNIT", "");
		map.put("MIN", 0);
		map.put("ID", name);
		map.put("FLAGS", 1);
		map.put("DEFAULT", defaultValue);
		map.put("CONTROL", controlName);
		map.put("TYPE", "STRING");
		map.put("OPERATIONS", 3);
		return new RpcStruct(map);
	}
}
