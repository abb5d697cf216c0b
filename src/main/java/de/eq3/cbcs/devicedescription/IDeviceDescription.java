package de.eq3.cbcs.devicedescription;

import java.util.List;

public interface IDeviceDescription {

	public List<ChannelDescription> getChannelDescriptionList();

	public List<DeviceType> getDeviceTypeList();

	/**
	 * Add a new device type to the existing device type list.
	 * 
	 * @param newDeviceType the device type to add
	 */

	public void addDeviceType(DeviceType newDeviceType);

	public int getVersion();

	public String getDescription();

	public String getType();

	public String getId();

	/**
	 * @return the internalLinkDescription
	 */
	public List<InternalLinkDescription> getInternalLinkDescriptionList();

	/**
	 * The service description contains all available Service parameters as well as
	 * all (related) state parameters.
	 *
	 * @return returns the service description
	 */
	public ConfigurationDescription getServiceDescription();

	/**
	 * Some manufacturers have a container part in their configuration.
	 * To integrate them also with a description, we currently support one container block per device.
	 * The user of this data can interpret and handle it as supported. But normally, they are also mainly position based.
	 *
	 * @return the description of the OEM data container
	 */
	public OemContainerDescription getOemContainerDescription();
}
