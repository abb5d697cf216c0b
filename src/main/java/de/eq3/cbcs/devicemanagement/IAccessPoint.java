package de.eq3.cbcs.devicemanagement;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public interface IAccessPoint {

	/**
	 * Returns the id of the access point.
	 * @return
	 */
	String getID();
	
	/**
	 * Returns the serial number of this access point
	 * @return
	 */
	String getAddress();
	
	/**
	 * Should be used by the protocol handler to store the serial number on first connect of this <i>AccessPoint</i>
	 * @param address the serial number to be set as <i>String</i>
	 */
	void setAddress(String address);
	
	/**
	 * Adds a <i>Device</i> to the <i>AccessPoints</i> map of <i>Devices</i>
	 * @param device the <i>Device</i> to be added
	 */
	void addDevice(IDevice device);
	
	/**
	 * Returns an <i>IDevice</i> object from the map of devices.
	 * @param deviceId the unique id of the device as String.
	 * @return the <i>IDevice</i> object associated with the given id
	 */
	IDevice getDevice(String deviceId);
	
	/**
	 * Should be used internally only, to efficiently access all <i>Devices</i> for one <i>AccessPoint</i>
	 * @return the map of <i>Devices</i> associated with this <i>AccessPoint</i>
	 */
	ConcurrentHashMap<String, HMIPDevice> getDeviceMap();
	
	/**
	 * Returns the accepted inclusion mode:
	 * <ul>
	 * <li>MODE_OFF: AP does not accept any devices</li>
	 * <li>MODE_LIST: AP uses registered device id whitelist to accept devices</li>
	 * <li>MODE_ALL: AP accepts all devices</li>
	 * </ul>
	 * @return The inclusion mode
	 */
	InclusionMode getInclusionMode();
	
	/**
	 * Sets the inclusion mode
	 * @param inclusionMode 
	 */
	void setInclusionMode(InclusionMode inclusionMode);
	
	/**
	 * Adds the inclusion metadata to the inclusion whitelist. This white list has to be checked on device inclusion
	 * request if {@link InclusionMode} is set to {@link InclusionMode#MODE_LIST}
	 * @param inclusionData the inclusion data to be stored
	 */
	void addToInclusionWhiteList(InclusionMetadata inclusionData);
	
	/**
	 * Adds the device with the given id to the inclusion whitelist. This white list has to be checked on device inclusion
	 * request if {@link InclusionMode} is set to {@link InclusionMode#MODE_LIST}
	 * @param deviceId the id of the device to be added
	 */
	void addToInclusionWhiteList(String deviceId);
	
	/**
	 * Adds all the device ids to the inclusion whitelist. This can be used for a bulk add
	 * @param deviceIds the id collection of the devices to be added
	 */
	void addToInclusionWhiteList(Collection<String> deviceIds);
	
	/**
	 * Returns the inclusion data from the whitelist which is associated with the given device id
	 * @param deviceId 
	 * @return inclusion data associated with the given device id
	 */
	InclusionMetadata getInclusionDataFromWhiteList(String deviceId);
	
	/**
	 * Removes a device id-key pair from the inclusion whitelist
	 * @param deviceId the device id to be removed
	 * @return the inclusion data removed from the white list
	 */
	InclusionMetadata removeFromInclusionWhiteList(String deviceId);
	
	/**
	 * Resets the inclusion whitelist
	 */
	void clearInclusionWhiteList();
	
	/**
	 * Returns true if the inclusion whitelist contains an id-key-pair bound to the given device id
	 * @param deviceId
	 * @return false if there is no key associated with the given device id
	 */
	boolean inclusionWhiteListContains(String deviceId);

	/**
	 * Stores a timer id for monitoring reasons
	 * @param inclusionTimerId
	 */
	void setInclusionTimerID(long inclusionTimerId);
	
	/**
	 * Returns a timer id to monitor this <i>AccessPoints</i> including status
	 * @return the timer id as long associated with this <i>AccessPoint</i>
	 */
	long getInclusionTimerID();
	
	/**
	 * Stores the timestamp, up to which inclusions are allowed on this <i>AccessPoint</i>
	 */
	void setInclusionTimeoutTimestamp(long timestamp);
	
	/**
	 * Returns the timestamp as long, up to which inclusions are allowed on this <i>AccessPoint</i>
	 * @return the timestamp as long
	 */
	long getInclusionTimeoutTimestamp();
	
	/**
	 * Retrieves the last time when this <i>AccessPoint</i> was disconnected
	 * @return the timestamp as long, indicating the last disconnect of this <i>AccessPoint</i>
	 */
	long getDisconnectTimestamp();
	
	/**
	 * Stores the timestamp indicating the last time when this <i>AccessPoint</i> was disconnected
	 */
	void setDisconnectTimestamp(long timestamp);
	
	
	/**
	 * Checks if this <i>AccessPoint</i> should be loaded lazy
	 * @return true if this <i>AccessPoint</i> should be lazy loaded, false if not
	 */
	boolean isLazyLoad();
	
	/**
	 * Sets the load mode (lazy vs. eager) for this <i>AccessPoint</i>
	 */
	void setLazyLoad(boolean isLazyLoad);
	
	
	/**
	 * Retrieves the duty cycle
	 * @return a <i>float</i> indicating the current duty cycle
	 */
	float getDutyCycle();
	
	/**
	 * Retrieves the carrier sense
	 * @return a <i>float</i> indicating the current carrier sense
	 */
	float getCarrierSense();
	
	
	/**
	 * Retrieves the first time when this <i>AccessPoint</i> was connected
	 * @return the timestamp as long, indicating the first connect for this AccessPoint
	 */
	long getFirstConnectTimestamp();
	
	/**
	 * Stores the timestamp indicating the first time when this <i>AccessPoint</i> was connected
	 */
	void setFirstConnectTimestamp(long timestamp);
	
	
	/**
	 * Gets the offset of the security counter for this <i>AccessPoint</i>
	 * @return the offset as long
	 */
	long getSecurityCounterOffset();
	
	/**
	 * Sets the offset of the security counter for this <i>AccessPoint</i>
	 */
	void setSecurityCounterOffset(long offset);
	
	
	/**
	 * Returns information about hardware, software and firmware versions
	 * @return an IVersionInformation bean
	 */
	IVersionInformation  getVersionInformation();
	
	/**
	 * Should be used by the ProtocolHandler only. Sets the version information of this <i>AccessPoint</i>
	 * @param versionInformation
	 */
	void setVersionInformation(IVersionInformation versionInformation);
	
	/**
	 * Returns the current connection state of the <i>AccessPoint</i>
	 * @return true if the <i>AccessPoint</i> is currently connected, false if not
	 */
	boolean isConnected();
	
	/**
	 * Should be used by the ProtocolHandler only. Used to indicate the current connection state of this <i>AccessPoint</i>
	 * @param isConnected true, if the <i>AccessPoint</i> is currently connected, false if not
	 */
	void setConnected(boolean isConnected);
	
	/**
	 * Returns the timestamp when the <i>AccessPoint</i> last connected
	 * @return the timestamp as long
	 */
	long getLastConnectTimestamp();
	
	/**
	 * Should be used by the ProtocolHandler only. Sets the timestamp when the <i>AccessPoint</i> last connected
	 * @param timestamp the timestamp as long
	 */
	void setLastConnectTimestamp(long timestamp);
}
