/*
 * Keeps and reconciles the stored state of devices and access points as a Vert.x verticle. Each
 * device has a current and a pending configuration per channel, and current and pending link
 * configurations per channel and link partner. The save and get handlers edit these objects on a
 * PersistentDevice. They compare current against pending values through the cleanupPending methods
 * to decide what is still pending, then update the device's pending flags and link states before
 * handing the whole object to saveDevice. Some parameter changes are also pushed to the device and
 * announced over the event bus. Migration helpers drop channels, parameters and links that the
 * device no longer defines, and static helpers convert an access point to and from a flat map.
 */
package de.eq3.cbcs.server.core.persistence;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.AccessPointNetworkKeyExchangeState;
import de.eq3.cbcs.devicemanagement.FirmwareStage;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.InclusionMetadata;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.LanRouterState;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.devicemanagement.VersionInformation;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.devicemanagement.util.SGTIN;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementAddRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementInitRequest;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPersistency extends AbstractVerticle implements IPersistenceOperations {

    /**
     * Keys of the flat map built by getPersistenceObjectOfAccessPoint and read back by
     * getAccessPointObjectFromDbObject. Changing a value here means maps stored under the old key
     * are no longer read.
     */
    public static final String ACCESS_POINT_ADDRESS = "accessPointAddress";

    public static final String ACCESS_POINT_ID = "accessPointId";

    protected static final String BACKBONE_ADDRESS = "backboneAddress";

    public static final String BBK_EXCHANGE_STATE = "bbkExchangeState";

    protected static final String COPROCESSOR_APPLICATION_VERSION = "coprocessorApplicationVersion";

    protected static final String FIRMWARE_STAGE_MAP = "firmwareStageMap";

    protected static final String FIRST_CONNECTED_TIMESTAMP = "firstConnectedTimestamp";

    protected static final String LAST_CONNECTED_TIMESTAMP = "lastConnectedTimestamp";

    protected static final String LAST_DISCONNECTED_TIMESTAMP = "lastDisconnectedTimestamp";

    protected static final String LAZY_LOAD = "lazyLoad";

    public static final String NWK_EXCHANGE_STATE = "nwkExchangeState";

    protected static final String ROUTER_IDS = "routerIds";

    protected static final String ROUTER_STATE = "routerState";

    protected static final String SECURITY_COUNTER_OFFSET = "securityCounterOffset";

    protected static final String CHANNELSPECIFICATION = "channelspecification";

    protected static final String LINK_PARTNER_ID = "linkPartnerId";

    protected static final String CHANNEL_INDEX = "channelIndex";

    protected static final String LINK_STATE = "linkState";

    protected static final String LINK_PARTNER_ADDRESS = "linkPartnerAddress";

    protected static final String CONFIGURATION = "configuration";

    protected static final String CONFIGURATION_PENDING = "configurationPending";

    protected static final String LINK_CONFIGURATION = "linkConfiguration";

    protected static final String LINK_CONFIGURATION_PENDING = "linkConfigurationPending";

    /**
     * Static and not final, so one logger is shared by this class and every subclass.
     */
    protected static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AbstractPersistency.class);

    /**
     * One empty object is reused for every empty reply, so anything that added fields to it would
     * change all later empty replies.
     */
    private final JsonObject emptyReply = new JsonObject();

    /**
     * Writes values the device has confirmed into the current configuration of one channel and
     * then saves the device. When optimize is set and a pending configuration exists, it also
     * drops pending values that now match and recomputes the device's config-pending flag. With
     * optimize false, the flag keeps whatever value it had.
     */
    @Override
    public void saveDeviceConfiguration(final ShareableHMIPDevice device, final int channelIndex, final Map<String, Object> parameters, final boolean optimize) {
        final PersistentDevice deviceConfiguration = loadSpecificDevice(device);

        final PersistentDeviceConfiguration currentConfiguration = deviceConfiguration.getConfiguration();
        final PersistentDeviceConfiguration pendingConfiguration = deviceConfiguration.getPendingConfiguration();

        try {
            // setConfigurationValues throws InvalidChannelIndexException when the channel has no
            // entry yet. The catch adds the entry and retries once. If the retry also fails, the
            // parameters are dropped without any log.
            currentConfiguration.setConfigurationValues(channelIndex, parameters);
        } catch (final InvalidChannelIndexException e) {
            currentConfiguration.addChannelConfiguration(device, channelIndex);
            try {
                currentConfiguration.setConfigurationValues(channelIndex, parameters);
            } catch (final InvalidChannelIndexException e1) {
                // nothing to do
            }
        }

        if (pendingConfiguration != null && optimize) {
            // This overload takes the changed parameters, so only pending keys that appear in
            // parameters can be removed. Example: pending {A:2,B:3}, current after the write
            // {A:2,B:1}, parameters {A:2}: A is removed, B stays and the result is true.
            final boolean configPending = cleanupPendingDeviceConfiguration(currentConfiguration, pendingConfiguration, device.getChannelList().size(), device, channelIndex, parameters);
            device.setDeviceConfigPending(configPending);
        }

        // The device is put back onto the record before saveDevice, so the recomputed pending flag
        // is stored together with the configuration.
        deviceConfiguration.setDevice(device);
        saveDevice(deviceConfiguration);

        // These notifications run after saveDevice. Each one reads the value from
        // deviceConfiguration and pushes it to every channel that has the matching state
        // parameter. Keys other than these three trigger nothing.
        if (parameters.containsKey("CHANNEL_OPERATION_MODE")) {
            updateAndNotifyChannelOperationMode(deviceConfiguration);
        }

        if (parameters.containsKey("CONTROL_REPRESENTATION")) {
            updateAndNotifyControlRepresentation(deviceConfiguration);
        }

        if (parameters.containsKey("REFERENCE_HEIGHT")) {
            updateAndNotifyReferenceHeight(deviceConfiguration);
        }
    }

    /**
     * Stores link values the device has confirmed for one channel and link partner, prunes the
     * pending values they satisfy, and advances the partner's link state. The record is saved at
     * the end in every branch.
     */
    @Override
    public void handleSaveDeviceLinkConfigurationCommand(ShareableHMIPDevice device, final int channelIndex, final PersistentDevice deviceConfiguration, LinkPartner linkPartner, final Map<String, Object> configParameters) {
        PersistentDeviceLinkConfiguration oldLinkConfiguration = deviceConfiguration.getLinkConfiguration(channelIndex, linkPartner);

        // A confirmed configuration for a link that has no entry means the link exists on the
        // device. A current entry (flag true) is therefore created and added before the values are
        // merged.
        if (oldLinkConfiguration == null) {
            /* if we get a configuration here, the link must existed so we create this entry */
            logger.trace("SYSTEM: link configuration doesn't exist in persistence before, created it");
            oldLinkConfiguration = new PersistentDeviceLinkConfiguration(device.getChannel(channelIndex), channelIndex, linkPartner, true);
            deviceConfiguration.getLinkConfigurations().add(oldLinkConfiguration);
        }

        if (oldLinkConfiguration != null) {
            // find cases when the link configration has parameters which are not defined in the channelType
            removeUnavailableParameter(device, channelIndex, oldLinkConfiguration);
        }

        PersistentDeviceLinkConfiguration pendingConfiguration = deviceConfiguration.getPendingLinkConfiguration(channelIndex, linkPartner);

        if (pendingConfiguration == null) {
            pendingConfiguration = new PersistentDeviceLinkConfiguration(device.getChannel(channelIndex), channelIndex, linkPartner, false);
            deviceConfiguration.getPendingLinkConfigurations().add(pendingConfiguration);
        }

        if (pendingConfiguration != null) {
            // find cases when the link pending configration has parameters which are not defined in the channelType
            removeUnavailableParameter(device, channelIndex, pendingConfiguration);
        }

        // The passed-in partner is replaced by the instance held in the channel's own list, found
        // by list equality. State changes below then act on that instance and are written back at
        // the same index.
        final IChannel channel = device.getChannel(channelIndex);
        final int index = channel.getLinkPartners().indexOf(linkPartner);
        linkPartner = channel.getLinkPartners().get(index);

        // The new values are merged into the current link configuration first, so the following
        // cleanup compares pending values against what the device now reports.
        oldLinkConfiguration.setConfigurationValues(configParameters);

        // A link still waiting to be added keeps all its pending values, and only the device-level
        // flag is recomputed. Otherwise pending values confirmed by configParameters are removed.
        if (linkPartner.getState() == LinkState.TO_BE_ADDED_AND_CONFIGURED) {
            device.updateLinkConfigPending();
            deviceConfiguration.setDevice(device);
        } else {
            final boolean configPending = cleanupPendingLinkConfiguration(oldLinkConfiguration, pendingConfiguration, configParameters);
            // When nothing stays pending, a partner in TO_BE_CONFIGURED becomes ESTABLISHED. When
            // something does stay pending, the link state and the device flag are left unchanged.
            if (!configPending) {
                if (linkPartner.getState() == LinkState.TO_BE_CONFIGURED) {
                    linkPartner.setState(LinkState.ESTABLISHED);
                    channel.getLinkPartners().set(index, linkPartner);
                }
                device.updateLinkConfigPending();
                deviceConfiguration.setDevice(device);
            }
        }
        saveDevice(deviceConfiguration);
    }

    /**
     * Removes from a link configuration every key that the channel type's link configuration
     * description does not know. If that description is null, nothing is removed. Example: values
     * {A:1,B:2} with only A described leaves {A:1}.
     */
    public void removeUnavailableParameter(ShareableHMIPDevice device, final int channelIndex, PersistentDeviceLinkConfiguration linkConfiguration) {
        final IChannel channel = device.getChannel(channelIndex);
        final ConfigurationDescription configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
        if (configurationDescription != null) {
            // Keys are collected first and removed in a second loop, because removing from the map
            // while iterating its keySet would throw ConcurrentModificationException.
            final Set<String> removableParameterKeys = new HashSet<>();
            for (final String key : linkConfiguration.getConfigurationValues().keySet()) {
                if (configurationDescription.getParameter(key) == null) {
                    removableParameterKeys.add(key);
                }
            }

            if (removableParameterKeys.size() != 0) {
                for(final String removableKey : removableParameterKeys) {
                    linkConfiguration.getConfigurationValues().remove(removableKey);
                }
            }
        }
    }

    /**
     * Records values that have been sent to a device but not yet confirmed, as the pending
     * configuration of one channel. The pending configuration is created when absent, and the
     * device's config-pending flag is updated, with a notification whenever the flag changes. The
     * record is then saved.
     */
    @Override
    public void savePendingDeviceConfiguration(final ShareableHMIPDevice device, final int channelIndex, final Map<String, Object> parameters, final boolean optimize) {
        final PersistentDevice deviceConfiguration = loadSpecificDevice(device);

        final PersistentDeviceConfiguration currentConfiguration = deviceConfiguration.getConfiguration();
        PersistentDeviceConfiguration pendingConfiguration = deviceConfiguration.getPendingConfiguration();
        if (pendingConfiguration == null) {
            pendingConfiguration = new PersistentDeviceConfiguration(device, false);
            deviceConfiguration.setPendingConfiguration(pendingConfiguration);
        }

        // The lookup is only a probe. If the current configuration has no entry for the channel,
        // one is added, so the later comparison has a current side for it.
        try {
            currentConfiguration.getConfigurationValues(channelIndex);
        } catch (final InvalidChannelIndexException e) {
            currentConfiguration.addChannelConfiguration(device, channelIndex);
        }

        try {
            pendingConfiguration.setConfigurationValues(channelIndex, parameters);
        } catch (final InvalidChannelIndexException e) {
            pendingConfiguration.addChannelConfiguration(device, channelIndex);
            try {
                pendingConfiguration.setConfigurationValues(channelIndex, parameters);
            } catch (final InvalidChannelIndexException e1) {
                // nothing to do
            }
        }

        // This overload has no changed-parameter filter, so any pending value on channelIndex that
        // equals the current value is dropped at once. Example: current {X:1}, pending {X:1}
        // leaves the pending side empty and the flag false; if the flag was true before, a
        // config-pending notification is sent.
        if (optimize) {
            boolean configPending = false;
            final boolean oldConfigPending = device.isDeviceConfigPending();
            configPending = cleanupPendingDeviceConfiguration(currentConfiguration, pendingConfiguration,
                    device.getChannelList().size(), device, channelIndex);
            device.setDeviceConfigPending(configPending);
            if (oldConfigPending != configPending) {
                VertxNotificationUtil.createAndSendConfigPending(vertx, device);
            }
        } else if (!device.isDeviceConfigPending()) {
            logger.debug("AP {}: Device {} has no config pending flag but pending data, set it to true", device.getAccessPoint().getID(), device.getID());
            device.setDeviceConfigPending(true);
            VertxNotificationUtil.createAndSendConfigPending(vertx, device);
        }

        deviceConfiguration.setDevice(device);

        saveDevice(deviceConfiguration);

        // Only REFERENCE_HEIGHT is re-announced here. updateAndNotifyReferenceHeight prefers the
        // pending value, so the value just stored is pushed even before the device confirms it.
        if (parameters.containsKey("REFERENCE_HEIGHT")) {
            updateAndNotifyReferenceHeight(deviceConfiguration);
        }
    }

    /**
     * Loads the device record and returns the merged view built by
     * processDeviceConfigurationCommand.
     */
    @Override
    public JsonObject handleGetDeviceConfigurationCommand(final ShareableHMIPDevice device, final int channelIndex) {
        final PersistentDevice deviceConfiguration = loadSpecificDevice(device);
        return processDeviceConfigurationCommand(device, channelIndex, deviceConfiguration);
    }

    /**
     * Returns the current values of a channel overlaid with its pending values, so the caller sees
     * the value that will take effect. Example: current {A:1,B:2} and pending {B:5} give
     * {A:1,B:5}.
     */
    protected JsonObject processDeviceConfigurationCommand(final ShareableHMIPDevice device, final int channelIndex, final PersistentDevice deviceConfiguration) {
        JsonObject outputParameters = new JsonObject();
        JsonObject parameters;
        try {
            parameters = deviceConfiguration.getConfiguration().getConfigurationValues(channelIndex);
        } catch (final InvalidChannelIndexException e) {
            // A missing channel entry is added to the in-memory current configuration only; this
            // method does not save it. If the retry fails, the current side is empty.
            deviceConfiguration.getConfiguration().addChannelConfiguration(device, channelIndex);
            try {
                parameters = deviceConfiguration.getConfiguration().getConfigurationValues(channelIndex);
            } catch (final InvalidChannelIndexException e1) {
                parameters = new JsonObject();
            }
        }

        for (final String name : parameters.fieldNames()) {
            outputParameters.put(name, parameters.getValue(name));
        }

         // Pending values are copied after the current ones, so put overwrites any key that both
         // sides contain.
         final PersistentDeviceConfiguration pendingConfiguration = deviceConfiguration.getPendingConfiguration();
         if (pendingConfiguration != null) {
            JsonObject pendingParameters;
            try {
                pendingParameters = pendingConfiguration.getConfigurationValues(channelIndex);
            } catch (final InvalidChannelIndexException e) {
                pendingParameters = new JsonObject();
            }
            if (pendingParameters != null) {
                for (final String name : pendingParameters.fieldNames()) {
                    outputParameters.put(name, pendingParameters.getValue(name));
                }
            }
        }
        return outputParameters;
    }

    /**
     * Builds the same current-then-pending overlay for one link. If no current link configuration
     * exists, an empty object is returned, even when pending values exist.
     */
    @Override
    public JsonObject handleGetDeviceLinkConfigurationCommand(final int channelIndex, final PersistentDevice deviceConfiguration, final LinkPartner linkPartner) {
        final PersistentDeviceLinkConfiguration oldLinkConfiguration = deviceConfiguration.getLinkConfiguration(channelIndex, linkPartner);
        final JsonObject outputParameters = new JsonObject();
        if (oldLinkConfiguration != null) {
            final Map<String, Object> parameters = oldLinkConfiguration.getConfigurationValues();
            for (final String name : parameters.keySet()) {
                outputParameters.put(name, parameters.get(name));
            }

            final PersistentDeviceLinkConfiguration pendingLinkConfiguration = deviceConfiguration.getPendingLinkConfiguration(channelIndex, linkPartner);
            if (pendingLinkConfiguration != null) {
                final Map<String, Object> pendingConfig = pendingLinkConfiguration.getConfigurationValues();
                for (final String name : pendingConfig.keySet()) {
                    outputParameters.put(name, pendingConfig.get(name));
                }
            }
        }
        return outputParameters;
    }

    /**
     * Returns only the pending values of one channel. When no pending configuration exists, an
     * empty one is set on the loaded record but not saved. A channel without an entry yields an
     * empty object.
     */
    @Override
    public JsonObject handleGetDevicePendingConfigurationCommand(final ShareableHMIPDevice device, final int channelIndex) {
        final PersistentDevice deviceConfiguration = loadSpecificDevice(device);
        PersistentDeviceConfiguration pendingConfiguration = deviceConfiguration.getPendingConfiguration();

        if (pendingConfiguration == null) {
            pendingConfiguration = new PersistentDeviceConfiguration(device, false);
            deviceConfiguration.setPendingConfiguration(pendingConfiguration);
        }


        JsonObject parameters;
        try {
            parameters = pendingConfiguration.getConfigurationValues(channelIndex);
        } catch (final InvalidChannelIndexException e) {
            parameters = new JsonObject();
        }
        if (logger.isTraceEnabled()) {
            logger.trace("SYSTEM: read persistent pending device configuration " + device.getID() + ":" + channelIndex + " " + parameters);
        }
        return parameters;
    }

    /**
     * Stores values sent for a link but not yet confirmed. With optimize set, it compares them
     * against the current link values and moves the partner's state between the added and
     * configured variants. A notification is sent when the device's link-pending flag changes. The
     * record is saved either way.
     */
    @Override
    public void handleSaveDeviceLinkPendingConfigurationCommand(ShareableHMIPDevice device, final int channelIndex, final PersistentDevice deviceConfiguration, LinkPartner linkPartner, final Map<String, Object> configParameters, boolean optimize) {
        PersistentDeviceLinkConfiguration pendingLinkConfiguration = deviceConfiguration.getPendingLinkConfiguration(channelIndex, linkPartner);
        if (pendingLinkConfiguration == null) {
            pendingLinkConfiguration = new PersistentDeviceLinkConfiguration(device.getChannel(channelIndex), channelIndex, linkPartner, false);
            deviceConfiguration.getPendingLinkConfigurations().add(pendingLinkConfiguration);
        }
        pendingLinkConfiguration.setConfigurationValues(configParameters);
        if (optimize) {
            final boolean oldConfigPending = device.isLinkConfigPending();
            final PersistentDeviceLinkConfiguration oldLinkConfiguration = deviceConfiguration.getLinkConfiguration(channelIndex, linkPartner);
            // This overload returns true when no current link configuration exists, so a brand-new
            // link with pending values always counts as pending.
            final boolean configPending = cleanupPendingLinkConfiguration(oldLinkConfiguration, pendingLinkConfiguration);
            if (configPending) {
                final IChannel channel = device.getChannel(channelIndex);
                final int index = channel.getLinkPartners().indexOf(linkPartner);
                linkPartner = channel.getLinkPartners().get(index);
                // Values remain pending: TO_BE_ADDED becomes TO_BE_ADDED_AND_CONFIGURED and
                // ESTABLISHED becomes TO_BE_CONFIGURED. Other states are left as they are.
                if (linkPartner.getState() == LinkState.TO_BE_ADDED) {
                    linkPartner.setState(LinkState.TO_BE_ADDED_AND_CONFIGURED);
                    channel.getLinkPartners().set(index, linkPartner);
                } else if (linkPartner.getState() == LinkState.ESTABLISHED) {
                    linkPartner.setState(LinkState.TO_BE_CONFIGURED);
                    channel.getLinkPartners().set(index, linkPartner);
                }
                device.updateLinkConfigPending();
                deviceConfiguration.setDevice(device);
            } else {
                final IChannel channel = device.getChannel(channelIndex);
                final int index = channel.getLinkPartners().indexOf(linkPartner);
                linkPartner = channel.getLinkPartners().get(index);
                // Nothing remains pending: the two states set above are reversed, so the link
                // returns to TO_BE_ADDED or ESTABLISHED.
                if (linkPartner.getState() == LinkState.TO_BE_ADDED_AND_CONFIGURED) {
                    linkPartner.setState(LinkState.TO_BE_ADDED);
                    channel.getLinkPartners().set(index, linkPartner);
                } else if (linkPartner.getState() == LinkState.TO_BE_CONFIGURED) {
                    linkPartner.setState(LinkState.ESTABLISHED);
                    channel.getLinkPartners().set(index, linkPartner);
                }
                device.updateLinkConfigPending();
                deviceConfiguration.setDevice(device);
            }
            // The flag is compared with its value from before the state changes, so a notification
            // is sent only on a real transition.
            if (oldConfigPending != device.isLinkConfigPending()) {
                VertxNotificationUtil.createAndSendConfigPending(vertx, device);
            }
        }

        saveDevice(deviceConfiguration);
    }

    /**
     * Creates an empty current link configuration for the new link. An existing entry considered
     * equal by indexOf is replaced, which discards its old values; otherwise the new entry is
     * appended. Pending link data and link state are not touched.
     */
    @Override
    public void handleAddDeviceLinkCommand(ShareableHMIPDevice device, final int channelIndex, final PersistentDevice deviceConfiguration, final LinkPartner linkPartner) {
        final IChannel channel = device.getChannel(channelIndex);

        final PersistentDeviceLinkConfiguration newLinkConfiguration = new PersistentDeviceLinkConfiguration(channel, channelIndex, linkPartner, true);
        final int index = deviceConfiguration.getLinkConfigurations().indexOf(newLinkConfiguration);
        if (index >= 0) {
            deviceConfiguration.getLinkConfigurations().set(index, newLinkConfiguration);
        } else {
            deviceConfiguration.getLinkConfigurations().add(newLinkConfiguration);
        }
        saveDevice(deviceConfiguration);
    }

    /**
     * Same replacement of the current entry as handleAddDeviceLinkCommand. In addition,
     * configParameters are merged into the link's pending entry, which is created when missing.
     * Link state and the pending flags are left unchanged.
     */
    @Override
    public void handleAddDeviceLinkWithConfigurationCommand(ShareableHMIPDevice device, final int channelIndex, final PersistentDevice deviceConfiguration, final LinkPartner linkPartner, final Map<String, Object> configParameters) {
        final IChannel channel = device.getChannel(channelIndex);

        final PersistentDeviceLinkConfiguration newLinkConfiguration = new PersistentDeviceLinkConfiguration(channel, channelIndex, linkPartner, true);
        int index = deviceConfiguration.getLinkConfigurations().indexOf(newLinkConfiguration);
        if (index >= 0) {
            deviceConfiguration.getLinkConfigurations().set(index, newLinkConfiguration);
        } else {
            deviceConfiguration.getLinkConfigurations().add(newLinkConfiguration);
        }

        PersistentDeviceLinkConfiguration pendingLinkConfiguration = deviceConfiguration.getPendingLinkConfiguration(channelIndex, linkPartner);
        if (pendingLinkConfiguration == null) {
            pendingLinkConfiguration = new PersistentDeviceLinkConfiguration(device.getChannel(channelIndex), channelIndex, linkPartner, false);
            deviceConfiguration.getPendingLinkConfigurations().add(pendingLinkConfiguration);
        }
        pendingLinkConfiguration.setConfigurationValues(configParameters);

        saveDevice(deviceConfiguration);
    }

    /**
     * Does not search for the given link. It prunes every current and pending link configuration
     * whose channel or partner no longer exists on the device, so the partner must already be gone
     * from the channel. linkPartnerID and linkPartnerChannelIndex only appear in the log.
     */
    @Override
    public void handleRemoveDeviceLinkCommand(final int channelIndex, final PersistentDevice persistentDevice, final String linkPartnerID, final int linkPartnerChannelIndex) {
        int diff = 0;
        List<PersistentDeviceLinkConfiguration> cleanedLinkConfiguration = getCleanedLinkConfigurations(persistentDevice.getDevice(), persistentDevice.getLinkConfigurations());
        diff = persistentDevice.getLinkConfigurations().size() - cleanedLinkConfiguration.size();
        if (cleanedLinkConfiguration.size() != persistentDevice.getLinkConfigurations().size()) {
            persistentDevice.setLinkConfigurations(cleanedLinkConfiguration);
        }

        cleanedLinkConfiguration = getCleanedLinkConfigurations(persistentDevice.getDevice(), persistentDevice.getPendingLinkConfigurations());
        if (cleanedLinkConfiguration.size() != persistentDevice.getPendingLinkConfigurations().size()) {
            persistentDevice.setPendingLinkConfigurations(cleanedLinkConfiguration);
        }

        // diff counts the current entries removed. More than one means stale entries besides this
        // link were dropped. Example: three current entries with one partner left gives diff 2,
        // which is logged as a warning.
        if (diff > 1) {
            logger.warn("AP {}: Device {} Remove old link configuration additional data, together with {} - {}:{}",
                    persistentDevice.getDevice().getAccessPoint().getID(),
                    persistentDevice.getDevice().getID(),
                    channelIndex, linkPartnerID, linkPartnerChannelIndex);
        }
        saveDevice(persistentDevice);
    }

    /**
     * Derives the listener mode from the device's inclusion listener mode, not its present mode,
     * and the BURST_RX and PERMANENT_FULL_RX values. Only Boolean values count: a missing key, or
     * a value such as 1, leaves the inclusion mode in place.
     */
    @Override
    public void updateListenerModeByParameter(final HMIPDevice device, final Map<String, Object> values, final boolean notify) {
        Object burstRx = null;
        Object permanentFullRx = null;
        if (values.containsKey("BURST_RX")) {
            burstRx = values.get("BURST_RX");
        }
        if (values.containsKey("PERMANENT_FULL_RX")) {
            permanentFullRx = values.get("PERMANENT_FULL_RX");
        }
        ListenerMode listencerMode = device.getInclusionListenerMode();
        switch (listencerMode) {
        // Cyclic and event listeners switch to permanent only when PERMANENT_FULL_RX is TRUE.
        case CYCLIC_LISTENER:
        case EVENT_LISTENER:
        case EVENT_LISTENER_WITH_POWER_SAVE:
            if (Boolean.TRUE.equals(permanentFullRx)) {
                listencerMode = ListenerMode.PERMANENT_LISTENER;
            }
            break;
        // Burst listeners switch to permanent when bursts are turned off or permanent full receive
        // is on. Example: SINGLE_BURST_LISTENER with BURST_RX false becomes PERMANENT_LISTENER.
        case CYCLIC_AND_SINGLE_BURST_LISTENER:
        case CYCLIC_AND_TRIPLE_BURST_LISTENER:
        case SINGLE_BURST_LISTENER:
        case TRIPLE_BURST_LISTENER:
            if (Boolean.FALSE.equals(burstRx) || Boolean.TRUE.equals(permanentFullRx)) {
                listencerMode = ListenerMode.PERMANENT_LISTENER;
            }
            break;
        default:
            break;
        }
        device.setListenerMode(listencerMode);
        if (notify) {
            // The command carries channel index -1 and is sent with send, so no reply is awaited.
            final DeviceCommandDTO deviceCommand = new DeviceCommandDTO(device.getAccessPoint().getID(), device.getID(), "LISTENER_MODE", -1, BackendCommandType.DEVICE_LISTENER_MODE_UPDATE);
            vertx.eventBus().send("backend.command.hmip", deviceCommand.toJson());
        }
    }

    /**
     * Walks channels 0 to numberOfChannels-1 and checks each pending key that also exists in the
     * current configuration. It is removed when the values match and the channel is channelIndex;
     * otherwise configPending is set. Keys that exist only on the pending side are never looked at
     * and do not set the flag.
     */
    protected boolean cleanupPendingDeviceConfiguration(final PersistentDeviceConfiguration currentConfiguration, final PersistentDeviceConfiguration pendingConfiguration, final int numberOfChannels, final ShareableHMIPDevice device, final int channelIndex) {
        final Map<String, Object> listenerModeParameters = new HashMap<>();
        boolean configPending = false;
        for (int i = 0; i < numberOfChannels; i++) {
            JsonObject currentConfig;
            try {
                currentConfig = currentConfiguration.getConfigurationValues(i);
            } catch (final InvalidChannelIndexException e) {
                currentConfig = new JsonObject();
            }

            JsonObject pendingConfig;
            try {
                pendingConfig = pendingConfiguration.getConfigurationValues(i);
            } catch (final InvalidChannelIndexException e) {
                pendingConfig = new JsonObject();
            }
            // A channel with no pending values is skipped entirely, whatever its current values
            // are.
            if (pendingConfig != null && pendingConfig.size() != 0) {
                for (final String name : currentConfig.fieldNames()) {
                    final Object currentValue = currentConfig.getValue(name);
                    final Object pendingValue = pendingConfig.getValue(name);
                    if (pendingValue == null) {
                        continue;
                    }
                    // Equal values on channels other than channelIndex are kept and still count as
                    // pending, because only the channel being saved is pruned.
                    if (currentValue.equals(pendingValue) && channelIndex == i) {
                        try {
                            pendingConfiguration.removeConfigurationValue(i, name);
                        } catch (final InvalidChannelIndexException e) {
                            /*
                             * can be save ignored, if the channel isn't present, nothing to delete
                             */
                        }
                        // Only channel 0 values removed through exact equality are gathered here.
                        // After the loop they recompute the listener mode and send a notification.
                        if (i == 0 && (name.equals("BURST_RX") || name.equals("PERMANENT_FULL_RX"))) {
                            listenerModeParameters.put(name, currentValue);
                        }
                    } else if (currentValue instanceof Number && pendingValue instanceof Number) {
                        if (((Number) currentValue).doubleValue() == ((Number) pendingValue).doubleValue() && channelIndex == i) {
                            try {
                                pendingConfiguration.removeConfigurationValue(i, name);
                            } catch (final InvalidChannelIndexException e) {
                                /*
                                 * can be save ignored, if the channel isn't present, nothing to delete
                                 */
                            }
                        } else {
                            configPending = true;
                        }
                    } else {
                        configPending = true;
                    }
                }
            }
        }
        if (listenerModeParameters.size() > 0) {
            updateListenerModeByParameter(device, listenerModeParameters, true);
        }
        return configPending;
    }

    /**
     * Same pruning as the overload above, with an extra rule. A matching pending value is removed
     * only when its key has a non-null value in changedConfigParameters. A null map removes
     * nothing, so every matching pending key still counts as pending.
     */
    protected boolean cleanupPendingDeviceConfiguration(final PersistentDeviceConfiguration currentConfiguration,
            final PersistentDeviceConfiguration pendingConfiguration, final int numberOfChannels, final ShareableHMIPDevice device,
            final int channelIndex, final Map<String, Object> changedConfigParameters) {

        final Map<String, Object> listenerModeParameters = new HashMap<>();
        boolean configPending = false;
        for (int i = 0; i < numberOfChannels; i++) {
            JsonObject currentConfig;
            try {
                currentConfig = currentConfiguration.getConfigurationValues(i);
            } catch (final InvalidChannelIndexException e) {
                currentConfig = new JsonObject();
            }
            JsonObject pendingConfig;
            try {
                pendingConfig = pendingConfiguration.getConfigurationValues(i);
            } catch (final InvalidChannelIndexException e) {
                pendingConfig = new JsonObject();
            }
            if (pendingConfig != null && pendingConfig.size() != 0) {
                for (final String name : currentConfig.fieldNames()) {
                    final Object currentValue = currentConfig.getValue(name);
                    final Object pendingValue = pendingConfig.getValue(name);
                    if (pendingValue == null) {
                        continue;
                    }

                    Object changedValue = null;
                    if (changedConfigParameters != null) {
                        changedValue = changedConfigParameters.get(name);
                    }

                    if (currentValue.equals(pendingValue) && channelIndex == i && changedValue != null) {
                        try {
                            pendingConfiguration.removeConfigurationValue(i, name);
                        } catch (final InvalidChannelIndexException e) {
                            /*
                             * can be save ignored, if the channel isn't present, nothing to delete
                             */
                        }
                        if (i == 0 && (name.equals("BURST_RX") || name.equals("PERMANENT_FULL_RX"))) {
                            listenerModeParameters.put(name, currentValue);
                        }
                    } else if (currentValue instanceof Number && pendingValue instanceof Number) {
                        if (((Number) currentValue).doubleValue() == ((Number) pendingValue).doubleValue() && channelIndex == i && changedValue != null) {
                            try {
                                pendingConfiguration.removeConfigurationValue(i, name);
                            } catch (final InvalidChannelIndexException e) {
                                /*
                                 * can be save ignored, if the channel isn't present, nothing to delete
                                 */
                            }
                        } else {
                            configPending = true;
                        }
                    } else {
                        configPending = true;
                    }
                }
            }
        }
        if (listenerModeParameters.size() > 0) {
            updateListenerModeByParameter(device, listenerModeParameters, true);
        }
        return configPending;
    }

    /**
     * A null current link configuration counts as pending and returns true. A null pending
     * configuration returns false. Only keys present on the current side are compared; a match by
     * equals or by doubleValue removes the pending key, and any mismatch sets the result to true.
     */
    protected boolean cleanupPendingLinkConfiguration(final PersistentDeviceLinkConfiguration currentLinkConfiguration, final PersistentDeviceLinkConfiguration pendingConfiguration) {
        if (currentLinkConfiguration == null) {
            return true;
        }
        final Map<String, Object> currentConfig = currentLinkConfiguration.getConfigurationValues();
        boolean configPending = false;
        if (pendingConfiguration != null) {
            final Map<String, Object> pendingConfig = pendingConfiguration.getConfigurationValues();
            for (final String name : currentConfig.keySet()) {
                final Object currentValue = currentConfig.get(name);
                final Object pendingValue = pendingConfig.get(name);

                if (pendingValue == null) {
                    continue;
                }
                if (currentValue.equals(pendingValue)) {
                    pendingConfiguration.removeConfigurationValue(name);
                } else if (currentValue instanceof Number && pendingValue instanceof Number) {
                    if (((Number) currentValue).doubleValue() == ((Number) pendingValue).doubleValue()) {
                        pendingConfiguration.removeConfigurationValue(name);
                    } else {
                        configPending = true;
                    }
                } else {
                    configPending = true;
                }
            }
        }
        return configPending;
    }

    /**
     * Same rules as the overload above, with an extra condition: a match is removed only when its
     * key has a non-null value in changedConfigParameters.
     */
    protected boolean cleanupPendingLinkConfiguration(final PersistentDeviceLinkConfiguration currentLinkConfiguration,
            final PersistentDeviceLinkConfiguration pendingConfiguration,
            final Map<String, Object> changedConfigParameters) {
        if (currentLinkConfiguration == null) {
            return true;
        }
        final Map<String, Object> currentConfig = currentLinkConfiguration.getConfigurationValues();
        boolean configPending = false;
        if (pendingConfiguration != null) {
            final Map<String, Object> pendingConfig = pendingConfiguration.getConfigurationValues();
            for (final String name : currentConfig.keySet()) {
                final Object currentValue = currentConfig.get(name);
                final Object pendingValue = pendingConfig.get(name);

                Object changedValue = null;
                if (changedConfigParameters != null) {
                    changedValue = changedConfigParameters.get(name);
                }

                if (pendingValue == null) {
                    continue;
                }
                if (currentValue.equals(pendingValue) && changedValue != null) {
                    pendingConfiguration.removeConfigurationValue(name);
                } else if (currentValue instanceof Number && pendingValue instanceof Number) {
                    if (((Number) currentValue).doubleValue() == ((Number) pendingValue).doubleValue()
                            && changedValue != null) {
                        pendingConfiguration.removeConfigurationValue(name);
                    } else {
                        configPending = true;
                    }
                } else {
                    configPending = true;
                }
            }
        }
        return configPending;
    }

    /**
     * Sends an init request for the access point and waits for the reply. Only on success does it
     * send one add request for each of the access point's router IDs. On failure nothing further
     * is sent or logged.
     */
    protected void addAccessPointToCompoundInformation(final ShareableHMIPAccessPoint deserizedAccessPoint) {
        final AccessPointCompoundManagementInitRequest initRequest = new AccessPointCompoundManagementInitRequest(deserizedAccessPoint.getID());

        vertx.eventBus().<JsonObject>request("/rfd/access.point/compound.management/init/request", JsonObject.mapFrom(initRequest))
        .andThen(result -> {
            if (result.succeeded()) {
                for (final String compoundMemberId : deserizedAccessPoint.getRouterIds()) {
                   final AccessPointCompoundManagementAddRequest addRequest = new AccessPointCompoundManagementAddRequest(compoundMemberId, deserizedAccessPoint.getID());
                   vertx.eventBus().send("/rfd/access.point/compound.management/add/request", JsonObject.mapFrom(addRequest));
                }
            }
        });
    }

    /**
     * True only when the device was included with key mode VIA_DEVICE_MASTER_KEY_SERVICE_MODE. A
     * missing device or missing inclusion metadata gives false.
     */
    protected boolean skipDevicePersisting(final PersistentDevice device) {
        if (device.getDevice() !=null && device.getDevice().getInclusionMetaData() != null && InclusionKeyMode.VIA_DEVICE_MASTER_KEY_SERVICE_MODE.equals(device.getDevice().getInclusionMetaData().getKeyMode())) {
            return true;
        }
        return false;
    }

    protected boolean removeUndefinedConfigurationParameter(final PersistentDevice persistentDevice) {
        // The non-short-circuit |= makes the pending cleanup run even when the current cleanup
        // already reported a change.
        boolean needSave = removeUndefinedConfigurationParameter(persistentDevice.getConfiguration(), persistentDevice.getDevice(), false);
        if (persistentDevice.getPendingConfiguration() != null) {
            needSave |= removeUndefinedConfigurationParameter(persistentDevice.getPendingConfiguration(), persistentDevice.getDevice(), true);
        }
        return needSave;
    }

    /**
     * Cleans one configuration against the device description and returns true when anything was
     * removed, so the caller knows to save.
     */
    private boolean removeUndefinedConfigurationParameter(final PersistentDeviceConfiguration configuration, final HMIPDevice device, final boolean pending) {
        boolean needSave = false;
        // Channel entries beyond the described channels are trimmed first. Example: four stored
        // channel entries with three channel descriptions are trimmed to three, so the loop below
        // only reaches indices that have a description.
        if (configuration.getConfigurationSize() > device.getDeviceType().getDeviceDescription().getChannelDescriptionList().size()) {
            configuration.removeExcessiveChannelConfiguration(device.getDeviceType().getDeviceDescription().getChannelDescriptionList().size());
            final StringBuilder sb = new StringBuilder();
            sb.append("AP ");
            sb.append(device.getAccessPoint().getID());
            sb.append(": Migration of device ");
            sb.append(device.getID());
            if (pending) {
                sb.append(" remove pending parameter for channel > ");
            } else {
                sb.append(" remove parameter for channel > ");
            }
            sb.append(device.getDeviceType().getDeviceDescription().getChannelDescriptionList().size());
            logger.warn(sb.toString());
            needSave = true;
        }
        for (int i = 0; i < configuration.getConfigurationSize(); i++) {
            try {
                final ChannelDescription channelDescription = device.getDeviceType().getDeviceDescription().getChannelDescriptionList().get(i);
                // Keys missing from the channel type's configuration description are gathered
                // first and then removed while the log line is built. Each removed name is
                // followed by ", ".
                final Set<String> removeableParameter = new HashSet<>();

                final JsonObject parameters = configuration.getConfigurationValues(i);
                for (final String key : parameters.fieldNames()) {
                    if (channelDescription.getChannelTypeDescription().getConfigurationDescription().getParameter(key) == null) {
                        removeableParameter.add(key);
                    }
                }
                if (removeableParameter.size() > 0) {
                    needSave = true;
                    final StringBuilder sb = new StringBuilder();
                    sb.append("AP ");
                    sb.append(device.getAccessPoint().getID());
                    sb.append(": Migration of device ");
                    sb.append(device.getID());
                    if (pending) {
                        sb.append(" remove pending parameter: ");
                    } else {
                        sb.append(" remove parameter: ");
                    }
                    for (final String parameterName : removeableParameter) {
                        sb.append(parameterName);
                        sb.append(", ");
                        configuration.removeConfigurationValue(i, parameterName);
                    }
                    logger.warn(sb.toString());
                }
            } catch (final InvalidChannelIndexException e) {
                logger.warn("AP {}: Invalid channel exception during configuration cleanup of device {} channel {}",
                        device.getAccessPoint() != null ? device.getAccessPoint().getID() : "???",
                        device.getID(), i);
            }
        }

        return needSave;
    }

    /**
     * Migration step for links. It prunes current and pending link configurations whose channel or
     * partner is gone, then marks established links with leftover pending values as
     * TO_BE_CONFIGURED. All changes are collected into one warning line. The return value tells
     * the caller whether to save.
     */
    protected boolean cleanupAndUpdateLinkConfigurationParameter(final PersistentDevice persistentDevice) {
        boolean needSave = false;
        final ShareableHMIPDevice device = persistentDevice.getDevice();
        final StringBuilder sb = new StringBuilder();
        sb.append("AP ");
        if (device.getAccessPoint() != null) {
            sb.append(device.getAccessPoint().getID());
        } else {
            sb.append("???");
        }
        sb.append(": Migration of device ");
        sb.append(device.getID());
        List<PersistentDeviceLinkConfiguration> cleanedLinkConfiguration = getCleanedLinkConfigurations(device, persistentDevice.getLinkConfigurations());
        if (cleanedLinkConfiguration.size() != persistentDevice.getLinkConfigurations().size()) {
            needSave = true;
            sb.append(" remove link configuration: ");
            sb.append(persistentDevice.getLinkConfigurations().size() - cleanedLinkConfiguration.size());
            persistentDevice.setLinkConfigurations(cleanedLinkConfiguration);
        }

        cleanedLinkConfiguration = getCleanedLinkConfigurations(device, persistentDevice.getPendingLinkConfigurations());
        if (cleanedLinkConfiguration.size() != persistentDevice.getPendingLinkConfigurations().size()) {
            needSave = true;
            sb.append(" remove pending link configuration: ");
            sb.append(persistentDevice.getPendingLinkConfigurations().size() - cleanedLinkConfiguration.size());
            persistentDevice.setPendingLinkConfigurations(cleanedLinkConfiguration);
        }

        // Pruning runs before this call, so every pending entry left has an existing channel and
        // partner that the state update can look up.
        needSave |= updateLinkStateForConfigPending(persistentDevice, sb);
        // The device-level link-pending flag is recomputed only when something changed.
        if (needSave) {
            device.updateLinkConfigPending();
            logger.warn(sb.toString());
        }
        return needSave;
    }

    /**
     * Returns a new list, in the original order, of the entries whose channel exists, whose
     * partner is set, and which still have a partner with the same ID and channel index on that
     * channel. Callers compare the sizes to count stale entries.
     */
    private List<PersistentDeviceLinkConfiguration> getCleanedLinkConfigurations(final ShareableHMIPDevice device, final List<PersistentDeviceLinkConfiguration> linkConfigurations) {
        final List<PersistentDeviceLinkConfiguration> cleanedLinkConfiguration = new ArrayList<>();
        for (final PersistentDeviceLinkConfiguration linkConfiguration : linkConfigurations) {
            final IChannel channel = device.getChannel(linkConfiguration.getChannelIndex());
            if (channel != null
                    && linkConfiguration.getLinkPartner() != null
                    && channel.getLinkPartner(linkConfiguration.getLinkPartner().getLinkPartnerID(), linkConfiguration.getLinkPartner().getChannelIndex()) != null) {
                cleanedLinkConfiguration.add(linkConfiguration);
            }
        }
        return cleanedLinkConfiguration;
    }

    /**
     * Only pending entries that still hold values are considered, and only an ESTABLISHED partner
     * is moved to TO_BE_CONFIGURED. Each move appends channel-partner:channel to the log line.
     */
    private boolean updateLinkStateForConfigPending(final PersistentDevice persistentDevice, final StringBuilder sb) {
        boolean needSave = false;
        final ShareableHMIPDevice device = persistentDevice.getDevice();
        for (final PersistentDeviceLinkConfiguration linkConfiguration : persistentDevice.getPendingLinkConfigurations()) {
             if (!linkConfiguration.getConfigurationValues().isEmpty()) {
                 final IChannel channel = device.getChannel(linkConfiguration.getChannelIndex());
                 final LinkPartner linkParner = channel.getLinkPartner(linkConfiguration.getLinkPartner().getLinkPartnerID(), linkConfiguration.getLinkPartner().getChannelIndex());
                 if (linkParner.getState() == LinkState.ESTABLISHED) {
                     linkParner.setState(LinkState.TO_BE_CONFIGURED);
                     sb.append(" pendig config: ");
                     sb.append(linkConfiguration.getChannelIndex());
                     sb.append("-");
                     sb.append(linkParner.getLinkPartnerID());
                     sb.append(":");
                     sb.append(linkParner.getChannelIndex());
                     needSave = true;
                 }
             }
        }
        return needSave;
    }

    /**
     * Runs only when the Adapter.Local.Device.Enabled property is present and true. For each
     * access point in the shared map, it creates a device when none is stored under the access
     * point's own ID, so each access point gets at most one such device.
     */
    @SuppressWarnings("resource")
    protected void addLocalAdapterDeviceIfNeeded() {
        final LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

        if (ServiceProperties.has("Adapter.Local.Device.Enabled") && Boolean.TRUE.equals(ServiceProperties.getBool("Adapter.Local.Device.Enabled", false))) {
            for (final Map.Entry<String, ShareableHMIPAccessPoint> entry : accessPointMap.entrySet()) {
                final ShareableHMIPAccessPoint accessPoint = entry.getValue();
                final String accessPointId = entry.getKey();

                if (accessPoint != null && deviceMap.get(accessPoint.getID()) == null) {
                    addLocalAdapterDevice(deviceMap, accessPoint, accessPointId);
                }
            }
        }
    }

    /*
     * Map get: don't care that we don't write back, its a local map
     * addDevice: don't care that we don't write back, its the same access point as in the shared data
     */
    @SuppressWarnings("resource")
    private void addLocalAdapterDevice(final LocalMap<String, ShareableHMIPDevice> deviceMap, final ShareableHMIPAccessPoint accessPoint,
            final String accessPointId) {
        // Builds a device that represents the access point itself, keyed by the access point ID,
        // and adds it to the device map and to the access point. If no matching device type is
        // found it logs and stops. An SGTIN that cannot be parsed is logged as an error, and no
        // device is created.
        try {
            final int manufacturerCode = 1;
            // The device type number is the SGTIN item reference plus 0xFF, with manufacturer code
            // 1. Example: item reference 0x10 gives device type 0x10F.
            final int manufacturerDeviceType = new SGTIN(accessPointId).getItemReference() + 0xFF;

            final LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypesMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");

            final ShareableDeviceTypeList deviceTypes = deviceTypesMap.get(new DeviceTypeMapKey(manufacturerCode, manufacturerDeviceType));

            if (deviceTypes == null) {
                logger.warn("AP {}: No device description found for manufacturer code: {} device type {} sgtin {}", accessPoint.getID(), manufacturerCode, manufacturerDeviceType, accessPointId);
                return;
            }

            // The firmware version comes from the coprocessor application version. It falls back
            // to 1 when there is no version information or the version is 0, and it selects the
            // device type revision below.
            int firmwareVersion = 1;
            if (accessPoint.getVersionInformation() != null && accessPoint.getVersionInformation().getCoprocessorApplicationVersion() != 0) {
                firmwareVersion = (int) accessPoint.getVersionInformation().getCoprocessorApplicationVersion();
            }
            final DeviceType deviceType = deviceTypes.getDeviceTypeByVersion(firmwareVersion);
            if (deviceType == null) {
                logger.warn("AP {}: No device description found for manufacturer code: {} device type {} sgtin {}", accessPoint.getID(), manufacturerCode, manufacturerDeviceType, accessPointId);

            } else {
                // The device is created as included, permanently listening, with the access
                // point's address, backbone address and first-connect time.
                final ShareableHMIPDevice dev = new ShareableHMIPDevice(accessPointId, (HMIPDeviceDescription) deviceType.getDeviceDescription(), accessPoint.getAddress(), firmwareVersion, 0, (byte) 0, ListenerMode.PERMANENT_LISTENER, deviceType);
                dev.setInclusionState(InclusionState.INCLUDED);
                dev.setInclusionMetaData(new InclusionMetadata(accessPointId));
                dev.setBackboneAddress(accessPoint.getBackboneAddress());
                dev.setFirstInclusionTimestamp(accessPoint.getFirstConnectTimestamp());
                deviceMap.put(accessPointId, dev);
                accessPoint.addDevice(dev);
            }
        } catch (final InvalidParameterLengthException e) {
            logger.error("AP " + accessPoint.getID() + ": could not create local adapter device", e);
        }
    }

    /**
     * Replies with the shared empty object, but only when the sender expects a reply.
     */
    protected void replyWithEmptyResponseIfNeeded(Message<JsonObject> message) {
        replyIfNeeded(message, emptyReply);
    }

    protected void replyIfNeeded(Message<JsonObject> message, JsonObject response) {
        // Only a message sent as a request carries a reply address. Messages sent with send or
        // publish have none and get no reply.
        if( message.replyAddress() != null) {
            message.reply(response);
        }
    }

    /**
     * For each channel that has a CHANNEL_OPERATION_MODE state parameter, pushes the value from
     * the current configuration, not the pending one. The value is null when the channel's
     * configuration lacks the key, and a channel without a configuration entry is logged and
     * skipped.
     */
    protected void updateAndNotifyChannelOperationMode(PersistentDevice persistentDevice) {
        if (persistentDevice.getDevice() != null) {
            final ShareableHMIPDevice device = persistentDevice.getDevice();
            for (int i=0; i<device.getChannelList().size(); i++) {
                final IChannel channel = device.getChannel(i);
                if (channel.getStateParameter("CHANNEL_OPERATION_MODE") != null) {
                    try {
                        final JsonObject configuration = persistentDevice.getConfiguration().getConfigurationValues(i);
                        final Map<String, Object> parameter = new HashMap<>();
                        parameter.put("CHANNEL_OPERATION_MODE", configuration.getValue("CHANNEL_OPERATION_MODE"));
                        VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(vertx, device.getAccessPoint().getID(), device.getID(), i, parameter);
                    } catch (final InvalidChannelIndexException e) {
                        logger.error("DEV {}: could not read CHANNEL_OPERATION_MODE", persistentDevice.getDevice().getID());
                    }
                }

            }
        }
    }

    /**
     * Same per-channel push as updateAndNotifyChannelOperationMode, for CONTROL_REPRESENTATION.
     */
    protected void updateAndNotifyControlRepresentation(PersistentDevice persistentDevice) {
        if (persistentDevice.getDevice() != null) {
            final ShareableHMIPDevice device = persistentDevice.getDevice();
            for (int i=0; i<device.getChannelList().size(); i++) {
                final IChannel channel = device.getChannel(i);
                if (channel.getStateParameter("CONTROL_REPRESENTATION") != null) {
                    try {
                        final JsonObject configuration = persistentDevice.getConfiguration().getConfigurationValues(i);
                        final Map<String, Object> parameter = new HashMap<>();
                        parameter.put("CONTROL_REPRESENTATION", configuration.getValue("CONTROL_REPRESENTATION"));
                        VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(vertx, device.getAccessPoint().getID(), device.getID(), i, parameter);
                    } catch (final InvalidChannelIndexException e) {
                        logger.error("DEV {}: could not read CONTROL_REPRESENTATION", persistentDevice.getDevice().getID());
                    }
                }
            }
        }
    }

    /**
     * Pushes REFERENCE_HEIGHT for each channel that has it as a state parameter, preferring the
     * pending value and falling back to the current one. If either lookup throws
     * InvalidChannelIndexException, that channel is logged and skipped.
     */
    protected void updateAndNotifyReferenceHeight(PersistentDevice persistentDevice) {
        if (persistentDevice.getDevice() != null) {
            final ShareableHMIPDevice device = persistentDevice.getDevice();
            for (int i=0; i<device.getChannelList().size(); i++) {
                final IChannel channel = device.getChannel(i);
                if (channel.getStateParameter("REFERENCE_HEIGHT") != null) {
                    try {
                        final PersistentDeviceConfiguration pendingConfiguration = persistentDevice.getPendingConfiguration();
                        Object value = pendingConfiguration != null ? pendingConfiguration.getConfigurationValues(i).getValue("REFERENCE_HEIGHT") : null;
                        if (value == null) {
                            final JsonObject configuration = persistentDevice.getConfiguration().getConfigurationValues(i);
                            value = configuration.getValue("REFERENCE_HEIGHT");
                        }
                        final Map<String, Object> parameter = new HashMap<>();
                        parameter.put("REFERENCE_HEIGHT", value);
                        VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(vertx, device.getAccessPoint().getID(), device.getID(), i, parameter);
                    } catch (final InvalidChannelIndexException e) {
                        logger.error("DEV {}: could not read REFERENCE_HEIGHT", persistentDevice.getDevice().getID());
                    }
                }

            }
        }
    }

    /**
     * Same as the two-argument form, with the firmware stage map included.
     */
    public static Map<String, Object> getPersistenceObjectOfAccessPoint(final ShareableHMIPAccessPoint accessPoint) {
        return getPersistenceObjectOfAccessPoint(accessPoint, true);
    }

    /**
     * Flattens an access point into a map for storage. Enum states are stored by name, the LAN
     * router state by its numeric value, and the coprocessor version as a major.minor.patch
     * string. Router IDs become a list, empty when absent. ROUTER_STATE and the version are
     * omitted when they are null.
     */
    public static Map<String, Object> getPersistenceObjectOfAccessPoint(final ShareableHMIPAccessPoint accessPoint, final boolean addFirmwareStageMap) {
        final Map<String, Object> accessPointDbMap = new HashMap<>();
        accessPointDbMap.put(ACCESS_POINT_ID, accessPoint.getID());
        accessPointDbMap.put(LAZY_LOAD, accessPoint.isLazyLoad());
        accessPointDbMap.put(ACCESS_POINT_ADDRESS, accessPoint.getAddress());
        accessPointDbMap.put(FIRST_CONNECTED_TIMESTAMP, accessPoint.getFirstConnectTimestamp());
        accessPointDbMap.put(SECURITY_COUNTER_OFFSET, accessPoint.getSecurityCounterOffset());
        accessPointDbMap.put(NWK_EXCHANGE_STATE, accessPoint.getNwkExchangeState().name());
        accessPointDbMap.put(LAST_CONNECTED_TIMESTAMP, accessPoint.getLastConnectTimestamp());
        accessPointDbMap.put(LAST_DISCONNECTED_TIMESTAMP, accessPoint.getDisconnectTimestamp());
        if (accessPoint.getRouterIds() != null) {
            accessPointDbMap.put(ROUTER_IDS, Arrays.asList(accessPoint.getRouterIds()));
        } else {
            accessPointDbMap.put(ROUTER_IDS, new ArrayList<String>());
        }
        if (accessPoint.getLanRouterState() != null) {
            accessPointDbMap.put(ROUTER_STATE, accessPoint.getLanRouterState().getValue());
        }
        accessPointDbMap.put(BBK_EXCHANGE_STATE, accessPoint.getBbkExchangeState().name());
        accessPointDbMap.put(BACKBONE_ADDRESS, accessPoint.getBackboneAddress());
        if (accessPoint.getVersionInformation() != null) {
            accessPointDbMap.put(COPROCESSOR_APPLICATION_VERSION, accessPoint.getVersionInformation().getCoprocessorApplicationVersionAsMajorMinorPatch());
        }
        if (addFirmwareStageMap) {
            accessPointDbMap.put(FIRMWARE_STAGE_MAP, accessPoint.getRawFirmwareStageMap());
        }
        return accessPointDbMap;
    }

    /**
     * Rebuilds an access point from a stored map. Each key is optional, and numbers are read
     * through Number so Integer and Long values both work. Missing router IDs become an empty
     * array, and a missing backbone address is derived by DeviceAddressingUtil. Enum.valueOf
     * throws IllegalArgumentException for an unknown state name.
     */
    public static ShareableHMIPAccessPoint getAccessPointObjectFromDbObject(final Vertx vertx, final Map<String, Object> deviceToHandle) {
        final ShareableHMIPAccessPoint accessPoint = new ShareableHMIPAccessPoint(vertx, (String) deviceToHandle.get(ACCESS_POINT_ID));
        if (deviceToHandle.containsKey(FIRST_CONNECTED_TIMESTAMP)) {
            final long firstConnectedTimestamp = ((Number) deviceToHandle.get(FIRST_CONNECTED_TIMESTAMP)).longValue();
            accessPoint.setFirstConnectTimestamp(firstConnectedTimestamp);
        }
        if (deviceToHandle.containsKey(SECURITY_COUNTER_OFFSET)) {
            final long securityCounterOffset = ((Number) deviceToHandle.get(SECURITY_COUNTER_OFFSET)).longValue();
            accessPoint.setSecurityCounterOffset(securityCounterOffset);
        }
        if (deviceToHandle.containsKey(NWK_EXCHANGE_STATE)) {
            final AccessPointNetworkKeyExchangeState nwkExchangeState = AccessPointNetworkKeyExchangeState.valueOf(deviceToHandle.get(NWK_EXCHANGE_STATE).toString());
            if (nwkExchangeState != null) {
                accessPoint.setNwkExchangeState(nwkExchangeState);
            }
        }
        if (deviceToHandle.containsKey(ACCESS_POINT_ADDRESS)) {
            accessPoint.setAddress((String) deviceToHandle.get(ACCESS_POINT_ADDRESS));
        }
        if (deviceToHandle.containsKey(LAST_CONNECTED_TIMESTAMP)) {
            final long lastConnectedTimestamp = ((Number) deviceToHandle.get(LAST_CONNECTED_TIMESTAMP)).longValue();
            accessPoint.setLastConnectTimestamp(lastConnectedTimestamp);
        }
        if (deviceToHandle.containsKey(LAST_DISCONNECTED_TIMESTAMP)) {
            final long lastDisconnectedTimestamp = ((Number) deviceToHandle.get(LAST_DISCONNECTED_TIMESTAMP)).longValue();
            accessPoint.setDisconnectTimestamp(lastDisconnectedTimestamp);
        }
        if (deviceToHandle.containsKey(ROUTER_IDS)) {
            final Object routerIdsObj = deviceToHandle.get(ROUTER_IDS);
            List<String> routerIdList;
            // Router IDs are a List when the map came from getPersistenceObjectOfAccessPoint and a
            // JsonArray when it came from JSON. In both cases they are copied into a String array.
            if (routerIdsObj instanceof List<?>) {
                routerIdList = (List<String>) deviceToHandle.get(ROUTER_IDS);
            } else {
                routerIdList = ((JsonArray) deviceToHandle.get(ROUTER_IDS)).getList();
            }
            final String[] routerIds = new String[routerIdList.size()];
            for (int i = 0; i < routerIdList.size(); i++) {
                routerIds[i] = routerIdList.get(i);
            }
            accessPoint.setRouterIds(routerIds);
        } else {
            accessPoint.setRouterIds(new String[0]);
        }
        // The LAN router state defaults to PRIMARY when the key is missing or its value cannot be
        // mapped; in the second case a warning is logged.
        LanRouterState lanRouterState = LanRouterState.PRIMARY;
        if (deviceToHandle.containsKey(ROUTER_STATE)) {
            final int lanRouterStateValue = ((Number) deviceToHandle.get(ROUTER_STATE)).intValue();
            try {
                lanRouterState = LanRouterState.getByValue(lanRouterStateValue);
            } catch (final InvalidEnumValueException e) {
                logger.warn("AP {}: could not map router state", accessPoint.getID());
            }
        }
        accessPoint.setLanRouterState(lanRouterState);
        if (deviceToHandle.containsKey(BBK_EXCHANGE_STATE)) {
            final AccessPointNetworkKeyExchangeState bbkExchangeState = AccessPointNetworkKeyExchangeState.valueOf(deviceToHandle.get(BBK_EXCHANGE_STATE).toString());
            if (bbkExchangeState != null) {
                accessPoint.setBbkExchangeState(bbkExchangeState);
            }
        }
        if (deviceToHandle.containsKey(BACKBONE_ADDRESS)) {
            accessPoint.setBackboneAddress(deviceToHandle.get(BACKBONE_ADDRESS).toString());
        } else {
            DeviceAddressingUtil.defineAccessPointBackboneAddress(accessPoint);
        }
        if (deviceToHandle.containsKey(COPROCESSOR_APPLICATION_VERSION)) {
            final VersionInformation versionInformation = new VersionInformation();
            versionInformation.setCoprocessorApplicationVersionAsMajorMinorPatch((String) deviceToHandle.get(COPROCESSOR_APPLICATION_VERSION));
            accessPoint.setVersionInformation(versionInformation);
        }

        // Stage names are parsed with FirmwareStage.valueOf and added to the access point's
        // existing map, not put in place of it.
        if (deviceToHandle.containsKey(FIRMWARE_STAGE_MAP)) {
            @SuppressWarnings("unchecked")
            final Map<String, String> firmwareStageMap = (Map<String, String>) deviceToHandle.get(FIRMWARE_STAGE_MAP);
            for (final Map.Entry<String, String> entry : firmwareStageMap.entrySet()) {
                accessPoint.getFirmwareStageMap().put(entry.getKey(), FirmwareStage.valueOf(entry.getValue()));
            }
        }
        return accessPoint;
    }
}
