/*
 * Builds a virtual HM-VI-IP device whose reachability and IP address live in the VALUES paramset
 * of an added ping channel. The constructor writes the device description, lets VirtualDeviceUtils
 * set up the device with a maintenance channel, appends the ping channel with its paramset
 * descriptions, and finally stores the address. Each step reads the description or channel written
 * by an earlier one, so the order must be kept. The reachable flag changes only through
 * setReachable, because setValue drops external writes to it.
 */
package de.eq3.ccu.virtualdevice.ip;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.ip.internal.IpVirtualDevicePersistenceWrapper;
import de.eq3.ccu.virtualdevice.ip.internal.ping.IpAddress;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.utils.VirtualDeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Represents a virtual HM-VI-IP device. */
public class IpVirtualDevice extends VirtualDevice {

	public static final String DEVICE_DESCRIPTION_TYPE = "HM-VI-IP";
	/**
	 * getNumberOfSerialNumber skips as many leading characters as this prefix has before parsing
	 * the rest of the serial.
	 */
	public static final String DEVICE_DESCRIPTION_SERIAL_ADDRESS = "VIP";
	
	public static final String PARAMSET_KEY_PING = "reachable";
	public static final String PARAMSET_KEY_ADDRESS = "address";
	
	/**
	 * Position of the ping channel in getChannels(); it serves both as the channel index and as
	 * the list index in getValuesParamset.
	 */
	public static final int PING_CHANNEL_INDEX = 1;
	
	public static final String PARAMSET_MASTER_UNREACH = "UNREACH";
	
	public static final String PARAMSET_MASTER_CONFIG_PENDING = "CONFIG_PENDING";
	
	/**
	 * Kept as an object here, while the VALUES paramset holds its toString() form.
	 */
	private IpAddress address;

	/** Creates a new IpVirtualDevice. */
	public IpVirtualDevice(String serialNumber, IpAddress address) {
		
		// Must run first, because initChannels reads the serial and type from this description.
		generateDeviceDescription(serialNumber);
		VirtualChannel maintenanceChannel = new VirtualChannel(){};
		VirtualDeviceUtils.initVirtualDevice(this, maintenanceChannel);
		initChannels(address);
		// Runs after initChannels because it writes into the ping channel's VALUES paramset,
		// replacing the IpAddress object put there by initChannels with its string form.
		setAddress(address);
	}

	/** Returns a new created IpVirtualDevice from the content of the given IpVirtualDevicePersistenceWrapper.
	 * @param wrapper Contains all relevant data of IpVirtualDevice.
	 * @return IpVirtualDevice based on wrapper content. */
	public static IpVirtualDevice fromIpVirtualDevicePersistenceWrapper(IpVirtualDevicePersistenceWrapper wrapper) {
		
		IpVirtualDevice ipVirtualDevice = new IpVirtualDevice(wrapper.getVirtualDeviceSerialNumber(), new IpAddress(wrapper.getAddress()));
		// A new device starts unreachable, so the persisted state is copied over after
		// construction.
		ipVirtualDevice.setReachable(wrapper.isReachable());
		return ipVirtualDevice;
	}
	
	/** Returns the serial number of the VIP device. */
	public String getSerialNumber() {
		return getDeviceDescription().getAddress();
	}
	
	/** Returns the IP address of the device. */
	public IpAddress getAddress() {
		return address;
	}
	
	/** Checks if the this device is reachable. */
	public boolean isReachable() {
		
		Paramset paramset = getValuesParamset();
		// The cast and unboxing assume a Boolean is stored; initChannels seeds it with false.
		return (Boolean)paramset.get(PARAMSET_KEY_PING);
	}
	
	/** Sets the internal reachable status of this device.
	 * 
	 * @param isReachable - boolean value if the device is "reachable".
	 */
	public void setReachable(boolean isReachable) {
		
		Paramset paramset = getValuesParamset();
		paramset.setParameterValue(PARAMSET_KEY_PING, isReachable);
	}

	@Override
	/* Ignores changes of the value key "reachable". An external change is not possible. The value is changed by internal changes via setReachable. */
	public void setValue(Object value, String address, String value_key) {
		
		// Only the reachable key is filtered; address and all other keys still reach the base
		// class.
		if(value_key.equals(PARAMSET_KEY_PING)) {
			return;
		}
		super.setValue(value, address, value_key);
	}
	
	/** Returns an int number of the serial. Throws excpetion if the serial number does not end with a number.
	 * E.g. if the complete serial number is VIP0001 then the method will return 1.*/
	public int getNumberOfSerialNumber() {
		
		String address = getDeviceDescription().getAddress();
		// For VIP0012 this takes "0012" and returns 12; a non-numeric rest throws
		// NumberFormatException, and a serial shorter than the prefix throws
		// StringIndexOutOfBoundsException. The prefix itself is not checked, only skipped by
		// length.
		String numberOfSerialNumber = address.substring(IpVirtualDevice.DEVICE_DESCRIPTION_SERIAL_ADDRESS.length(), address.length());
		return Integer.parseInt(numberOfSerialNumber); 
	}
	
	private void setAddress(IpAddress address) {
		
		this.address = address;
	
		Paramset paramset = getValuesParamset();
		paramset.setParameterValue(PARAMSET_KEY_ADDRESS, address.toString());
	}
	
	private void initChannels(IpAddress address) {
		
		DeviceDescription pingChannelDescription = new DeviceDescription();
		pingChannelDescription.setType("PING_CHANNEL");
		pingChannelDescription.setIndex(PING_CHANNEL_INDEX);
		// The channel address is derived from the device serial and index 1, and the parent fields
		// link back to the device.
		pingChannelDescription.setAddress(VirtualDeviceUtils.getChannelAddress(getDeviceDescription().getAddress(), PING_CHANNEL_INDEX));
		pingChannelDescription.setParent(getDeviceDescription().getAddress());
		pingChannelDescription.setParentType(getDeviceDescription().getType());
		pingChannelDescription.setParamSets(new String[]{"MASTER", "VALUES"});
		pingChannelDescription.setLinkSourceRoles("");
		pingChannelDescription.setLinkTargetRoles("");
		pingChannelDescription.setGroup("");
		pingChannelDescription.setTeamChannels(new String[0]);
		pingChannelDescription.setTeam("");
		pingChannelDescription.setTeamTag("");
		pingChannelDescription.setInterfaceSerialNumber("");
		pingChannelDescription.setFirmwareVersion("1.0.0");
		pingChannelDescription.setAvailableFirmwareVersion("1.0.0");
		pingChannelDescription.setFlags(1);
		
		IpVirtualChannel pingChannel = new IpVirtualChannel();
		pingChannel.setDeviceDescription(pingChannelDescription);
		
		RpcStruct rpcStructValues = new RpcStruct();
		rpcStructValues.put(PARAMSET_KEY_PING, false);
		rpcStructValues.put(PARAMSET_KEY_ADDRESS, address);
		
		pingChannel.putParamset("VALUES", rpcStructValues);
		
		rpcStructValues = new RpcStruct();
		pingChannel.putParamset("MASTER", rpcStructValues);
		
		// The ping channel is appended to the existing list, so it sits at PING_CHANNEL_INDEX only
		// if exactly one channel precedes it.
		List<VirtualChannel> virtualChannels = getChannels();
		virtualChannels.add(pingChannel);
		setChannels(virtualChannels);
		
		generatePingChannelParameterSetDescriptions(pingChannel);
	}

	private void generatePingChannelParameterSetDescriptions(IpVirtualChannel pingChannel) {
		
		// Only VALUES gets a real description, for the boolean reachable parameter ranging from
		// false to true with default false; MASTER is described as empty to match its empty
		// paramset.
		Map<String, ParamsetDescription> paramsetDescriptions = new HashMap<String, ParamsetDescription>();
		
		RpcStruct rpcStruct = new RpcStruct();
	
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("TAB_ORDER", 0);
			map.put("MAX", true);
			map.put("UNIT", "");
			map.put("MIN", false);
			map.put("ID", PARAMSET_KEY_PING);
			map.put("FLAGS", 1);
			map.put("DEFAULT", false);
			map.put("CONTROL", "PING_CONTROL");
			map.put("TYPE", "boolean");
			map.put("OPERATIONS", 255);
			rpcStruct.put("reachable", new RpcStruct(map));
			paramsetDescriptions.put("VALUES", new ParamsetDescription(rpcStruct));
			
			paramsetDescriptions.put("MASTER", new ParamsetDescription(new RpcStruct()));
			
		pingChannel.setParamsetDescriptions(paramsetDescriptions);
	}
	
	private void generateDeviceDescription(String serialNumber) {
		
		DeviceDescription deviceDescription = new DeviceDescription();
		deviceDescription.setAddress(serialNumber);
		deviceDescription.setType(DEVICE_DESCRIPTION_TYPE);
		deviceDescription.setParent("");
		deviceDescription.setParentType("");
		deviceDescription.setLinkSourceRoles("");
		deviceDescription.setLinkTargetRoles("");
		deviceDescription.setGroup("");
		deviceDescription.setTeamChannels(new String[0]);
		deviceDescription.setTeam("");
		deviceDescription.setTeamTag("");
		deviceDescription.setInterfaceSerialNumber("");
		deviceDescription.setFirmwareVersion("1.0.0");
		deviceDescription.setAvailableFirmwareVersion("1.0.0");
		deviceDescription.setFlags(1);
		
		setDeviceDescription(deviceDescription);
	}
	
	private Paramset getValuesParamset() {
		
		List<VirtualChannel> pingChannels = getChannels();
		// Depends on the channel order built by the constructor, which is why setAddress is only
		// called after initChannels.
		VirtualChannel pingChannel = pingChannels.get(PING_CHANNEL_INDEX);
		return pingChannel.getParamset("VALUES");
	}
}
