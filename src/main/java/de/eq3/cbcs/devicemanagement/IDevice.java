package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IDevice {

	/**
	 * Get the unique ID of the device
	 * @return the unique ID. This ID should always be used to uniquely identify a device, especially if multiple access points are present.
	 */
	public String getID();

	/**
	 * Get the access point, to which this device is associated.
	 * @return The matching access point.
	 */
	public IAccessPoint getAccessPoint();

	/**
	 * Sets the access point, to which this device is associated.
	 * @param theAccessPoint The matching access point.
	 */
	public void setAccessPoint( IAccessPoint theAccessPoint);

	public InclusionState getInclusionState();
	
	/**
	 * Accesses the internal field storing the <i>InclusionProcessState</i> of this <i>Device</i>
	 * @return the current <i>InclusionProcessState</i> 
	 */
	InclusionProcessState getInclusionProcessState();
	
	/**
	 * Sets by the ProtocolHandler only the current state of the inclusion process to the <i>Device</i>
	 * @param state
	 */
	void setInclusionProcessState(InclusionProcessState state);
	
	/**
	 * Sets by the ProtocolHandler only the included state to the <i>Device</i>
	 * @param state
	 */
	void setInclusionState(InclusionState state);
	

	public String getAddress();

	public ArrayList<IChannel> getChannelList();

	public IChannel getChannel( int channelindex );

	public DeviceType getDeviceType();

	public ListenerMode getListenerMode();

	/**
	 * Sets the listener mode for this <i>Device</i>. 
	 * @param listenerMode the <i>ListenerMode</i> to be set
	 */
	public void setListenerMode(ListenerMode listenerMode);

	public ListenerMode getInclusionListenerMode();

	/**
	 * Returns a monotonically rising counter internally used to increase reliability
	 * @return a <i>byte</i> indicating the current state of the counter
	 */
	public byte getTelegramCounter();

	/**
	 * Returns the static device description
	 * @return the device description
	 */
	public IDeviceDescription getDeviceDescription();

	/**
	 * Returns the current intermediate state of a firmware update
	 * @return any state contained in {@link HMIPDeviceFirmwareUpdateState} 
	 */
	public HMIPDeviceFirmwareUpdateState getUpdateState();

	/**
	 * Returns the current intermediate state of a live firmware update
	 * @return any state contained in {@link HMIPDeviceFirmwareLiveUpdateState} 
	 */
	public HMIPDeviceFirmwareLiveUpdateState getLiveUpdateState();
	
	public HMIPDeviceFirmwareLiveUpdateState getLiveServerUpdateState();
	
	/**
	 * Returns the flag indicating if a new configuration is pending
	 * @return <i>true</i> if the <i>Device</i> configuration or one of its <i>Channels</i> was modified, so a new set must be transferred, <i>false</i> otherwise
	 */
	public boolean isDeviceConfigPending();

	/**
	 * Indicates if a new device configuration is pending
	 * @param isDeviceConfigPending <i>true</i> if a new config must be transferred, <i>false</i> otherwise
	 */
	public void setDeviceConfigPending(boolean isDeviceConfigPending);

	/**
	 * Indicates if the <i>Device</i> links or channel link changed
	 * @return <i>true</i> if the logical or physical links were modified and must be transferred, <i>false</i> otherwise
	 */
	public boolean isLinkConfigPending();

	/**
	 * Updates the link configuration pending flag after any modification of the channel or device links
	 */
	public void updateLinkConfigPending();

	/**
	 * Retrieves the flag that indicates if a firmware update is currently in progress for the given <i>Device</i>
	 * @return flag indicating if a progress is currently in progress or not
	 */
	public boolean isFirmwareUpdatePending();

	/**
	 * If <i>isFirmwareUpdatePending</i> is <i>true</i>, this <i>Device</i> is currently in the middle of a FirmwareUpdate
	 * @param isFirmwareUpdatePending a flag indicating the actual firmware updating state
	 */
	public void setFirmwareUpdatePending(boolean isFirmwareUpdatePending);

	/**
	 * Returns the firmware version of this device
	 */
	public int getFirmwareVersion();
	
	/**
	 * Sets the firmware version if the update was done successfully or after an inclusion
	 */
	public void setFirmwareVersion(int firmwareVersion);
	
	/**
	 * Returns the firmware version that is currently available for this device 
	 */
	public int getAvailableFirmwareVersion();

	/**
	 * Checks if a reboot frame is currently pending, any transmission should be prohibited
	 * @return <i>true</i> if a reboot frame is currently pending, <i>false</i> otherwise
	 */
	public boolean isRebootFramePending();

	/**
	 * Sets the flag indicating if a reboot frame is currently pending for this device
	 * @param value <i>true</i> if a reboot frame is currently pending, <i>false</i> otherwise
	 */
	public void setRebootFramePending(boolean value);

	/**
	 * Determines if here is currently anything that should be transmitted to the device
	 * @return <i>true</i> if the transmission cue for this device is not empty, <i>false</i> otherwise 
	 */
	public boolean isAnyTransmissionPending();

	/**
	 * Indicates if there is currently anything to be transmitted to the network for this <i>Device</i> which affects <i>ConfigurationParameters</i>, <i>PeeredChannels</i> or <i>Links</i>
	 */
	boolean isAnyConfigurationTransmissionPending();
	
	/**
	 * Indicates if the device is currently reachable
	 * @return the reachable state of the device
	 */
	public boolean isReachable();

	
	/**
	 * Returns the cyclic check interval in seconds
	 * @return the cyclic check interval in seconds, or 0 if not set yet
	 */
	public long getCyclicTimeoutInterval();
	
	/**
	 * Sets the cyclic check interval in seconds
	 */
	public void setCyclicTimeoutInterval(long cyclicTimeoutInterval);
	
	/**
	 * Retrieves the last time when this <i>Device</i> has been seen within reachable RF range
	 * @return the timestamp as long, indicating the last connect for this Device
	 */
	public long getLastCyclicInfoTelegramTimestamp();
	
	/**
	 * Stores the timestamp indicating the last time when this <i>Device</i> has been seen within reachable RF range
	 */
	public void setLastCyclicInfoTelegramTimestamp(long timestamp);
	
	/**
	 * Retrieves the first time when this <i>Device</i> was successfully completed the inclusion process
	 * @return the timestamp as long, indicating the first inclusion of this Device
	 */
	public long getFirstInclusionTimestamp();
	
	/**
	 * Stores the timestamp indicating the first time when this <i>Device</i> was successfully included 
	 */
	public void setFirstInclusionTimestamp(long timestamp);
	
	/**
	 * Returns the current security counter of this device to provide it with new encrypted data
	 * @return the security counter as <i>int</i>
	 */
	public int getSecurityCounter();
	
	/**
	 * Stores the security counter of this device
	 * @param securityCounter the security counter as <i>int</i>
	 */
	public void setSecurityCounter(int securityCounter);
	
	/**
	 * Add a channel #i and parameter # j to a list of pending parameters for the given list of channels. must be deletable after every transmission
	 * @param channelIndex on which the value has been modified
	 * @param parameterID id of the parameter for the channel to be pended
	 */
	public void addConfigRequestPending(final int channelIndex, final int parameterID);
	
	/**
	 * Remove a pending channel #i and parameter #j from a list of channels that has to be cleaned after every transmission
	 * @param channelIndex on which the value has been modified
	 * @param parameterID id of the parameter for the channel to be pended for deletion
	 */
	public void removeConfigRequestPending(final int channelIndex, final int parameterID);
	
	/**
	 * Access all pending parameters modified on the <i>Device</i> and any of its <i>Channels</i>. This list must be deletable after every transmission
	 * @return the <i>Map<Integer, List<Integer>></i> of pending <i>Channel</i> and <i>configuration parameter</i> modifications; key: channel id; value: list of <i>configuration parameters</i> of the <i>Channel</i>
	 */
	public Map<Integer, List<Integer>> getConfigRequestPendingChannelParameterListMap();
	
	/**
	 * Stores the map of pending <i>Channel</i> and <i>configuration parameter</i> modifications
	 * @param configRequestPendingChannelParameterListMap
	 */
	public void setConfigRequestPendingChannelParameterListMap(
			Map<Integer, List<Integer>> configRequestPendingChannelParameterListMap);

}
