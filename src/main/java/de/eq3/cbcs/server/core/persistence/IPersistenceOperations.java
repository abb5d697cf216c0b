package de.eq3.cbcs.server.core.persistence;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointAllKeysExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointNetworkKeyExchangeDTO;

import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * This interface contains all operations that modify the persistent
 * representation of a device.
 *
 */
public interface IPersistenceOperations {

    /**
     * Saves a device configuration change.
     *
     * @param device the configuration device
     * @param channelIndex the channelIndex
     * @param configurationValues the new configurationValues
     * @param includePending flag to include pending configuration entries as well
     */
    void saveDeviceConfiguration(
            ShareableHMIPDevice device, int channelIndex,
            Map<String, Object> configurationValues, boolean includePending);

    /**
     * Saves a device configuration change to the pending configuration.
     *
     * @param device the configuration device
     * @param channelIndex the channelIndex
     * @param configurationValues the new configurationValues
     * @param willPersist flag to indicate whether the configuration values will be saved
     */
    void savePendingDeviceConfiguration(ShareableHMIPDevice device, int channelIndex, Map<String, Object> configurationValues, boolean willPersist);

    /**
     * Handles a Device Configuration Query.
     *
     * @param device the configuration device
     * @param channelIndex the channelIndex
     * @return the configuration json
     */
     JsonObject handleGetDeviceConfigurationCommand(ShareableHMIPDevice device, int channelIndex);

     /**
      * Handles a pending Device Configuration Query.
      *
      * @param device the configuration device
      * @param channelIndex the channelIndex
      * @return the pending configuration json
      */
     JsonObject handleGetDevicePendingConfigurationCommand(ShareableHMIPDevice device, int channelIndex);

	/**
	 * Handles an add link command.
	 *
	 * @param device
	 * @param index
	 * @param otherDevice
	 * @param linkPartner
	 */
	void handleAddDeviceLinkCommand(ShareableHMIPDevice device, int index, PersistentDevice otherDevice, LinkPartner linkPartner);

    /**
     * Handles an add link command with link configuration.
     *
     * @param device
     * @param index
     * @param otherDevice
     * @param linkPartner
     * @param configurationValues
     */
   void handleAddDeviceLinkWithConfigurationCommand(ShareableHMIPDevice device, int index, PersistentDevice otherDevice, LinkPartner linkPartner, Map<String, Object> configurationValues);

	/**
	 * Handles remove link command.
	 *
	 * @param index
	 * @param otherDevice
	 * @param otherDeviceAddress
	 * @param otherChannelIndex
	 */
	void handleRemoveDeviceLinkCommand(int index, PersistentDevice otherDevice, String otherDeviceAddress,
			int otherChannelIndex);

	/**
	 * Saves a device link configuration change.
	 *
	 * @param device
	 * @param channelIndex
	 * @param otherDevice
	 * @param linkPartner
	 * @param configurationValues
	 */
	void handleSaveDeviceLinkConfigurationCommand(ShareableHMIPDevice device, int channelIndex, PersistentDevice otherDevice,
			LinkPartner linkPartner, Map<String, Object> configurationValues);

    /**
     * Saves a device link pending configuration change.
     *
     * @param device
     * @param channelIndex
     * @param otherDevice
     * @param linkPartner
     * @param configurationValues
     * @param willPersist flag to indicate whether the configuration values will be saved
     */
    void handleSaveDeviceLinkPendingConfigurationCommand(ShareableHMIPDevice device, int channelIndex, PersistentDevice otherDevice,
            LinkPartner linkPartner, Map<String, Object> configurationValues, boolean willPersist);

    /**
     * Handle device link configuration query.
     *
     * @param channelIndex
     * @param otherDevice
     * @param linkPartner
     * @return a JsonObject containing the key value configuration for this device link
     */
    JsonObject handleGetDeviceLinkConfigurationCommand(int channelIndex, PersistentDevice otherDevice, LinkPartner linkPartner);


    /**
     * Loads all access points.
     */
    void loadAllAccessPoints();

    /**
     * Saves a device.
     *
     * @param persistentDevice
     */
    void saveDevice(PersistentDevice persistentDevice);

    /**
     * Loads all devices.
     */
    void loadAllDevices();

    /**
     * Loads device configuration for a given device.
     *
     * @param device
     * @return the persistent device
     */
    PersistentDevice loadSpecificDevice(ShareableHMIPDevice device);

    /**
     * Loads device configuration for a given device.
     * Allows to determine, if pending or saved configuration should be loaded.
     *
     * @param device the given device
     * @param pending flag to indicate, if pending configuration should be loaded
     * @return the persistent device
     */
    PersistentDevice loadSpecificDevice(ShareableHMIPDevice device, boolean pending);

    /**
     * Exchanges network key data on an access point.
     *
     * @param accessPoint
     * @param networkKeyExchange
     * @param persist will prepare configuration to be persisted
     */
    void saveNetworkKeyExchangeData(String accessPoint, AccessPointNetworkKeyExchangeDTO networkKeyExchange, boolean persist);

    /**
     * Provides the network key exchange information for the specified access point.
     *
     * @param accessPointAddress
     * @param pending
     */
    AccessPointNetworkKeyExchangeDTO loadNetworkKeyExchangeData(String accessPointAddress, boolean pending);

    /**
     * Provides all network key information for the specified access point
     * @param accessPointAddress the given access point address
     * @return the data transfer object for the requested data
     */
    AccessPointAllKeysExchangeDTO loadAllKeyExchangeData(String accessPointAddress);

    /**
     * Loads an access point and its current devices.
     *
     * @param accessPoint
     * @return the queried data
     */
    JsonObject loadAccessPointWithDevices(String accessPoint);

    /**
     * Saves the blacklisted access points.
     */
    void saveAccessPointBlackList();

    /**
     * Update listener mode for the given device by parameters
     *
     * @param device
     * @param parameters
     * @param willPersist flag to indicate if updated configuration will be saved
     */
    void updateListenerModeByParameter(HMIPDevice device, Map<String, Object> parameters, boolean willPersist);
}
