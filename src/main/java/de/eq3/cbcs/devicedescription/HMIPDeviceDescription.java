/*
 * Holds the description of a device: its channel descriptions, the device types it covers, a
 * version number, id, type and description strings, internal link descriptions, a service
 * description and an OEM container description. Construction and addDeviceType point each device
 * type back at this object, so DeviceType.getDeviceDescription leads here. The lists are stored
 * and returned as the same references, so changes made by callers show through.
 */
package de.eq3.cbcs.devicedescription;

import java.util.LinkedList;
import java.util.List;

public class HMIPDeviceDescription implements IDeviceDescription {

	private final List<ChannelDescription> channelDescriptionList;
	private final List<DeviceType> deviceTypeList;
	private final int version;
	private final List<InternalLinkDescription> internalLinkDescription;
	private final ConfigurationDescription serviceDescription;
	private final OemContainerDescription oemContainerDescription;

	private String id;
	private String type;
	private String description;

	public HMIPDeviceDescription(List<ChannelDescription> channelDescriptions, List<DeviceType> deviceTypes,
			int version) {
		// The short form supplies empty strings for id, type and description, an empty LinkedList
		// of internal links, and default service and OEM container descriptions; the default OEM
		// container has id 0, so its isSupported is false.
		this(channelDescriptions, deviceTypes, version, "", "", "", new LinkedList<>(), new ConfigurationDescription(),
				new OemContainerDescription());
	}

	public HMIPDeviceDescription(List<ChannelDescription> channelDescriptions, List<DeviceType> deviceTypes,
			int version, String id, String type, String description,
			List<InternalLinkDescription> internalLinkDescription, ConfigurationDescription serviceDescription,
			OemContainerDescription oemContainerDescription) {
		this.channelDescriptionList = channelDescriptions;
		this.deviceTypeList = deviceTypes;
		this.version = version;
		this.id = id;
		this.description = description;
		this.type = type;

		// A null type list is kept as null; addDeviceType then ignores every new type.
		if (deviceTypes != null) {
			for (DeviceType devType : deviceTypes) {
				devType.setDeviceDescription(this);
			}
		}
		this.internalLinkDescription = internalLinkDescription;
		this.serviceDescription = serviceDescription;

		this.oemContainerDescription = oemContainerDescription;
	}

	@Override
	public List<ChannelDescription> getChannelDescriptionList() {
		return channelDescriptionList;
	}

	@Override
	public List<DeviceType> getDeviceTypeList() {
		return deviceTypeList;
	}

	@Override
	public void addDeviceType(DeviceType newDeviceType) {
		// Null types and a null list are ignored without error; otherwise the back-reference is
		// set before appending, and duplicates are not checked.
		if ((deviceTypeList != null) && (newDeviceType != null)) {
			newDeviceType.setDeviceDescription(this);
			deviceTypeList.add(newDeviceType);
		}
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<InternalLinkDescription> getInternalLinkDescriptionList() {
		return internalLinkDescription;
	}

	@Override
	public String toString() {
		// Only channels, device types and version are shown.
		return "DeviceDescription [channelDescriptionList=" + channelDescriptionList + ", deviceTypeList="
				+ deviceTypeList + ", version=" + version + "]";
	}

    @Override
	public ConfigurationDescription getServiceDescription() {
        return serviceDescription;
    }

    @Override
	public OemContainerDescription getOemContainerDescription() {
        return oemContainerDescription;
    }
}
