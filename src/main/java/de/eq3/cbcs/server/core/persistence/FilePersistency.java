/*
 * Stores the persistence data as JSON files and serves the persistence commands on the event bus.
 * start() reads the home folder and sync flag from the service properties, creates the folders and
 * loads the files into the shared local maps, then registers the command and access point check
 * consumers. handleCommand casts each command DTO by its type and hands it to executeCommand or
 * executeDeviceCommand. Their JsonObject result becomes the reply, null becomes a 404 and an
 * exception becomes a 500. Every file goes through write, readDocument and readDocuments, which
 * replace files by atomic moves and treat unreadable files as absent.
 */
package de.eq3.cbcs.server.core.persistence;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.InclusionMetadata;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.devicemanagement.persistence.Annotated;
import de.eq3.cbcs.devicemanagement.persistence.PropertyHolder;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointAllKeysExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointNetworkKeyExchangeDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.AccessPointPersistenceQueryResult;
import de.eq3.cbcs.server.core.vertx.dto.persistence.IPersistenceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointNetworkKeyExchangeCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceMapStringObjectCommandDTO;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.core.ServicePropertyIdentifier;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;

import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Persistence on the local file system below {@code Persistence.Home}: one JSON document per access point
 * ({@code accesspoints/<id>.json}, the map of {@link #getPersistenceObjectOfAccessPoint}), per device
 * ({@code devices/<id>.json}: the annotated device properties, the saved and pending configuration per channel and one
 * entry per link partner with its saved and pending link configuration) and per access point key exchange
 * ({@code keyexchange/<id>.json}), and {@code blacklist.json} for the access point blacklist. At start it loads the
 * blacklist, the access points that are not lazily loaded and their devices into the shared maps.
 */
public class FilePersistency extends AbstractPersistency {

    /**
     * Folder of the access point documents, one file per access point id.
     */
    private static final String ACCESS_POINTS = "accesspoints";

    private static final String DEVICES = "devices";

    /**
     * Folder of the key exchange documents, one file per access point; each file holds an NWK and
     * a BBK entry.
     */
    private static final String KEY_EXCHANGE = "keyexchange";

    private static final String BLACKLIST = "blacklist.json";

    /**
     * Key of the network key exchange inside a key exchange document.
     */
    private static final String NWK = "nwk";

    /**
     * Key of the backbone key exchange inside a key exchange document.
     */
    private static final String BBK = "bbk";

    private static final String DEVICE_ID = "deviceId";

    private static final String LINK_PARTNER_CHANNEL_INDEX = "linkPartnerChannelIndex";

    /**
     * Key of the access point document inside an export document.
     */
    private static final String ACCESS_POINT = "accessPoint";

    /**
     * Key of the device document array inside an export document; it has the same text as the
     * DEVICES folder name but is only used as a JSON key.
     */
    private static final String DEVICE_LIST = "devices";

    /**
     * Set in start(); every file path is resolved against it.
     */
    private Path home;

    /**
     * When true, write opens the temporary file with SYNC.
     */
    private boolean alwaysSync;

    /**
     * Shared with other verticles under a fixed name; filled by loadAccessPoint.
     */
    private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

    /**
     * Shared under a fixed name; filled by loadDevice. A device is never loaded twice while it is
     * in this map.
     */
    private LocalMap<String, ShareableHMIPDevice> deviceMap;

    @Override
    @EnsuresCondition("persistent.data.loaded")
    public void start() throws Exception {
        super.start();
        this.home = Paths.get(ServiceProperties.get(ServicePropertyIdentifier.PERSISTENCE_HOME));
        this.alwaysSync = ServiceProperties.getBool(ServicePropertyIdentifier.PERSISTENCE_ALWAYS_SYNC);
        // The folders must exist before loading, because readDocuments lists them and a missing
        // folder would end start() with an UncheckedIOException.
        for (final String folder : new String[] { ACCESS_POINTS, DEVICES, KEY_EXCHANGE }) {
            Files.createDirectories(this.home.resolve(folder));
        }
        this.accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        this.deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

        // Access points are loaded before devices because loadAllDevices skips every device whose
        // access point is not yet in the shared map.
        loadAccessPointBlackList();
        loadAllAccessPoints();
        loadAllDevices();
        addLocalAdapterDeviceIfNeeded();

        // The consumers are registered only after loading, so the first command already sees the
        // loaded maps.
        vertx.eventBus().<JsonObject>consumer("persistence.hmip", this::handleCommand);
        vertx.eventBus().<String>consumer("queue.accesspoint.persistence.check", this::handleAccessPointPersistenceCheck);

        logger.info("SYSTEM: persistent data loaded from {}: {} access points, {} devices", this.home.toAbsolutePath(),
                this.accessPointMap.size(), this.deviceMap.size());
        // Marks the persistent.data.loaded condition declared on this method as fulfilled.
        Condition.fulfilled(this);
        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    private void handleCommand(final Message<JsonObject> message) {
        // The subsystem.command field selects both the command type and the DTO class that parses
        // the rest of the body.
        final PersistenceCommandType commandType = PersistenceCommandType.getByValue(message.body().getString("subsystem.command"));
        final IPersistenceCommandDTO command = commandType.getCommandDTO();
        command.init(message.body());
        try {
            final JsonObject response = executeCommand(commandType, command);
            if (response != null) {
                replyIfNeeded(message, response);
            } else {
                // Null from executeCommand means the addressed object is unknown, so the sender
                // gets a 404 failure.
                message.fail(404, commandType.getValue() + ": not in persistence");
            }
        } catch (final Exception e) {
            // Any exception from the command, including unchecked I/O errors and failed casts,
            // becomes a 500 failure carrying the exception message.
            logger.error("SYSTEM: persistence command " + commandType.getValue() + " failed", e);
            message.fail(500, commandType.getValue() + ": " + e.getMessage());
        }
    }

    /**
     * @return the reply, an empty object for commands without data, or {@code null} when the object is unknown
     */
    private JsonObject executeCommand(final PersistenceCommandType commandType, final IPersistenceCommandDTO command) throws Exception {
        final JsonObject empty = new JsonObject();
        switch (commandType) {
        case PERSISTENCE_COMMAND_ADD_ACESS_POINT:
        // Add and save behave the same: the access point must already be in the shared map, and
        // its file is written from that in-memory object; an unknown id gives null and thus a 404.
        case PERSISTENCE_COMMAND_SAVE_ACESS_POINT: {
            final ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(((PersistenceAccessPointCommandDTO) command).getAccessPointId());
            if (accessPoint == null) {
                return null;
            }
            write(getFile(ACCESS_POINTS, accessPoint.getID()), new JsonObject(getPersistenceObjectOfAccessPoint(accessPoint)));
            addLocalAdapterDeviceIfNeeded();
            return empty;
        }
        case PERSISTENCE_COMMAND_DELETE_ACESS_POINT: {
            final String accessPointId = ((PersistenceAccessPointCommandDTO) command).getAccessPointId();
            // Only the access point and key exchange files are removed here; device documents of
            // that access point stay in place.
            Files.deleteIfExists(getFile(ACCESS_POINTS, accessPointId));
            Files.deleteIfExists(getFile(KEY_EXCHANGE, accessPointId));
            return empty;
        }
        case PERSISTENCE_COMMAND_LOAD_ACESS_POINTS:
            // Loads only access points that are neither lazily loaded nor already in the map.
            loadAllAccessPoints();
            return empty;
        case PERSISTENCE_COMMAND_LOAD_ACESS_POINT_WITH_DEVICES:
            // Unlike the export command below, this one also puts the access point and its missing
            // devices into the shared maps.
            return loadAccessPointWithDevices(((PersistenceAccessPointCommandDTO) command).getAccessPointId());
        case PERSISTENCE_COMMAND_GET_DEVICES_FOR_EXPORT:
            return getAccessPointWithDeviceDocuments(((PersistenceAccessPointCommandDTO) command).getAccessPointId());
        case PERSISTENCE_COMMAND_ADD_ACCESS_POINT_FROM_IMPORT:
        // Import of an access point and import of devices run the same code, since importDocuments
        // handles whichever parts the map contains.
        case PERSISTENCE_COMMAND_ADD_DEVICES_FROM_IMPORT:
            importDocuments(new JsonObject(((PersistenceMapStringObjectCommandDTO) command).getStringObjectMap()));
            return empty;
        case PERSISTENCE_COMMAND_CHECK_ACCESS_POINT_EXIST:
            // The existence checks answer with an empty object when the file exists and with null,
            // which becomes a 404, when it does not.
            return Files.exists(getFile(ACCESS_POINTS, ((PersistenceAccessPointCommandDTO) command).getAccessPointId())) ? empty : null;
        case PERSISTENCE_COMMAND_CHECK_DEVICE_EXIST:
            return Files.exists(getFile(DEVICES, ((PersistenceDeviceCommandDTO) command).getDeviceId())) ? empty : null;
        case PERSISTENCE_COMMAND_ADD_DEVICE:
        case PERSISTENCE_COMMAND_SAVE_DEVICE: {
            final ShareableHMIPDevice device = this.deviceMap.get(((PersistenceDeviceCommandDTO) command).getDeviceId());
            if (device == null) {
                return null;
            }
            // The stored document is read first so that the saved and pending configurations on
            // disk survive; only the device properties are replaced by the current in-memory
            // device.
            final PersistentDevice persistentDevice = loadSpecificDevice(device);
            persistentDevice.setDevice(device);
            saveDevice(persistentDevice);
            return empty;
        }
        case PERSISTENCE_COMMAND_DELETE_DEVICE:
            Files.deleteIfExists(getFile(DEVICES, ((PersistenceDeviceCommandDTO) command).getDeviceId()));
            return empty;
        case PERSISTENCE_COMMAND_LOAD_DEVICES:
            loadAllDevices();
            return empty;
        case PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA:
        case PERSISTENCE_COMMAND_SAVE_BACKBONE_KEY_EXCHANGE_DATA: {
            final PersistenceAccessPointNetworkKeyExchangeCommandDTO keyCommand = (PersistenceAccessPointNetworkKeyExchangeCommandDTO) command;
            // Network and backbone data go into the same file under NWK or BBK; the other entry is
            // kept.
            saveKeyExchangeData(keyCommand.getAccessPointId(),
                    commandType == PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_NETWORK_KEY_EXCHANGE_DATA ? NWK : BBK,
                    keyCommand.getNetworkKeyExchangeDTO(), true);
            return empty;
        }
        case PERSISTENCE_COMMAND_LOAD_NETWORK_KEY_EXCHANGE_DATA:
        case PERSISTENCE_COMMAND_LOAD_BACKBONE_KEY_EXCHANGE_DATA: {
            final JsonObject keys = readDocument(getFile(KEY_EXCHANGE, ((PersistenceAccessPointCommandDTO) command).getAccessPointId()));
            // Null both when the file is missing and when the requested entry is absent, so either
            // case becomes a 404.
            return keys == null ? null
                    : keys.getJsonObject(commandType == PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_NETWORK_KEY_EXCHANGE_DATA ? NWK : BBK);
        }
        case PERSISTENCE_COMMAND_LOAD_ALL_KEY_EXCHANGE_DATA: {
            final AccessPointAllKeysExchangeDTO keys = loadAllKeyExchangeData(((PersistenceAccessPointCommandDTO) command).getAccessPointId());
            return keys == null ? null : keys.toJson();
        }
        case PERSISTENCE_COMMAND_SAVE_BLACKLIST:
            saveAccessPointBlackList();
            return empty;
        case UNKNOWN:
            // Thrown into handleCommand's catch block, so the sender gets a 500.
            throw new IllegalArgumentException("unknown command");
        default:
            // Every other type is a device channel command; a DTO of another class fails the cast
            // and also ends in a 500.
            return executeDeviceCommand(commandType, (PersistenceDeviceChannelCommandDTO) command);
        }
    }

    private JsonObject executeDeviceCommand(final PersistenceCommandType commandType, final PersistenceDeviceChannelCommandDTO command) {
        final JsonObject empty = new JsonObject();
        final ShareableHMIPDevice device = this.deviceMap.get(command.getDeviceId());
        // Device commands only work on devices loaded into the shared map; unknown ones give null
        // and a 404.
        if (device == null) {
            return null;
        }
        final int channelIndex = command.getChannelIndex();
        switch (commandType) {
        case PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION:
        case PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION_WITHOUT_OPTIMIZATION:
            saveDeviceConfiguration(device, channelIndex, ((PersistenceDeviceChannelValuesCommandDTO) command).getValues(),
                    commandType == PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION);
            return empty;
        case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION:
        case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION_WITHOUT_OPTIMIZATION:
            savePendingDeviceConfiguration(device, channelIndex, ((PersistenceDeviceChannelValuesCommandDTO) command).getValues(),
                    commandType == PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION);
            return empty;
        case PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION:
            return handleGetDeviceConfigurationCommand(device, channelIndex);
        case PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION:
            return handleGetDevicePendingConfigurationCommand(device, channelIndex);
        default:
            // The remaining types are link commands, handled after the switch.
            break;
        }

        // All remaining commands must carry a link DTO naming the partner device and its channel.
        final PersistenceDeviceLinkCommandDTO linkCommand = (PersistenceDeviceLinkCommandDTO) command;
        // The persistent device is read from disk for every link command, so the handlers work on
        // the stored link configurations.
        final PersistentDevice persistentDevice = loadSpecificDevice(device);
        final LinkPartner linkPartner = getLinkPartner(device, channelIndex, linkCommand.getSecondDeviceId(), linkCommand.getSecondChannelIndex());
        switch (commandType) {
        case PERSISTENCE_COMMAND_ADD_DEVICE_LINK:
            handleAddDeviceLinkCommand(device, channelIndex, persistentDevice, linkPartner);
            return empty;
        case PERSISTENCE_COMMAND_ADD_DEVICE_LINK_WITH_CONFIG:
            handleAddDeviceLinkWithConfigurationCommand(device, channelIndex, persistentDevice, linkPartner,
                    ((PersistenceDeviceLinkValuesCommandDTO) command).getValues());
            return empty;
        case PERSISTENCE_COMMAND_REMOVE_DEVICE_LINK:
            handleRemoveDeviceLinkCommand(channelIndex, persistentDevice, linkCommand.getSecondDeviceId(), linkCommand.getSecondChannelIndex());
            return empty;
        case PERSISTENCE_COMMAND_SAVE_DEVICE_LINK:
            handleSaveDeviceLinkConfigurationCommand(device, channelIndex, persistentDevice, linkPartner,
                    ((PersistenceDeviceLinkValuesCommandDTO) command).getValues());
            return empty;
        case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK:
        case PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK_WITHOUT_OPTIMIZATION:
            handleSaveDeviceLinkPendingConfigurationCommand(device, channelIndex, persistentDevice, linkPartner,
                    ((PersistenceDeviceLinkValuesCommandDTO) command).getValues(),
                    commandType == PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK);
            return empty;
        case PERSISTENCE_COMMAND_LOAD_DEVICE_LINK:
            return handleGetDeviceLinkConfigurationCommand(channelIndex, persistentDevice, linkPartner);
        case PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_LINK: {
            final PersistentDeviceLinkConfiguration pending = persistentDevice.getPendingLinkConfiguration(channelIndex, linkPartner);
            // A missing pending link configuration answers with an empty object, not with a 404.
            return pending == null ? empty : new JsonObject(new HashMap<>(pending.getConfigurationValues()));
        }
        default:
            throw new IllegalArgumentException("unknown command");
        }
    }

    /**
     * The link partner as the channel knows it, or one built from the partner device when the channel has none (yet).
     */
    private LinkPartner getLinkPartner(final ShareableHMIPDevice device, final int channelIndex, final String partnerId, final int partnerChannelIndex) {
        // The channel's own LinkPartner object is preferred, so the later lookups match the
        // partner the channel already holds.
        final LinkPartner linkPartner = device.getChannel(channelIndex).getLinkPartner(partnerId, partnerChannelIndex);
        if (linkPartner != null) {
            return linkPartner;
        }
        final ShareableHMIPDevice partner = this.deviceMap.get(partnerId);
        // The address stays null when the partner device is not loaded.
        return new LinkPartner(partnerId, partnerChannelIndex, partner != null ? partner.getAddress() : null);
    }

    private void handleAccessPointPersistenceCheck(final Message<String> message) {
        final String accessPointId = message.body();
        // A file named after the id means the access point is stored as the primary one.
        if (Files.exists(getFile(ACCESS_POINTS, accessPointId))) {
            message.reply(AccessPointPersistenceQueryResult.IN_PERSISTENCE_PRIMARY.name());
            return;
        }
        // Otherwise every access point document is read to find one whose router id list contains
        // the id; this runs on each check.
        for (final JsonObject document : readDocuments(ACCESS_POINTS)) {
            if (document.getJsonArray(ROUTER_IDS, new JsonArray()).contains(accessPointId)) {
                message.reply(AccessPointPersistenceQueryResult.IN_PERSISTENCE_SECONDARY.name());
                return;
            }
        }
        // The failure carries the NOT_IN_PERSISTENCE name as its message.
        message.fail(404, AccessPointPersistenceQueryResult.NOT_IN_PERSISTENCE.name());
    }

    @Override
    public void loadAllAccessPoints() {
        for (final JsonObject document : readDocuments(ACCESS_POINTS)) {
            // Lazily loaded documents stay on disk until loadAccessPointWithDevices; access points
            // already in the map are skipped, so a repeated call never replaces a live object.
            if (!document.getBoolean(LAZY_LOAD, false) && this.accessPointMap.get(document.getString(ACCESS_POINT_ID)) == null) {
                loadAccessPoint(document);
            }
        }
    }

    private ShareableHMIPAccessPoint loadAccessPoint(final JsonObject document) {
        // The document map is turned into a shareable access point, put into the shared map and
        // registered in the compound information.
        final ShareableHMIPAccessPoint accessPoint = getAccessPointObjectFromDbObject(vertx, document.getMap());
        this.accessPointMap.put(accessPoint.getID(), accessPoint);
        addAccessPointToCompoundInformation(accessPoint);
        logger.debug("AP {}: loaded from persistence", accessPoint.getID());
        return accessPoint;
    }

    /**
     * Loads the devices of all loaded access points; those of lazily loaded access points stay on disk.
     */
    @Override
    public void loadAllDevices() {
        for (final JsonObject document : readDocuments(DEVICES)) {
            // Devices are skipped if their access point is not loaded or if they are already in
            // the map.
            final ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(document.getString(ACCESS_POINT_ID));
            if (accessPoint != null && this.deviceMap.get(document.getString(DEVICE_ID)) == null) {
                loadDevice(accessPoint, document);
            }
        }
    }

    private void loadDevice(final ShareableHMIPAccessPoint accessPoint, final JsonObject document) {
        try {
            final ShareableHMIPDevice device = createDevice(document);
            // Null means no device description matches; createDevice has already logged a warning,
            // and the device stays unloaded.
            if (device == null) {
                return;
            }
            final PersistentDevice persistentDevice = getPersistentDevice(device, document, true);
            // The configuration of channel 0 is the maintenance configuration; it is passed to the
            // access point and used to set the listener mode.
            final JsonObject maintenanceConfiguration = persistentDevice.getConfiguration().getConfigurationValues(0);
            this.deviceMap.put(device.getID(), device);
            accessPoint.addExistingDevice(device, maintenanceConfiguration);
            updateListenerModeByParameter(device, maintenanceConfiguration.getMap(), false);

            boolean needSave = removeUndefinedConfigurationParameter(persistentDevice);
            // The non-short-circuit |= makes both cleanups run even if the first one already
            // reports a change; the document is rewritten only if either changed something.
            needSave |= cleanupAndUpdateLinkConfigurationParameter(persistentDevice);
            if (needSave) {
                saveDevice(persistentDevice);
            }
            logger.debug("AP {}: device {} loaded from persistence", accessPoint.getID(), device.getID());
        } catch (final InvalidEnumValueException | InvalidChannelIndexException e) {
            logger.error("AP " + accessPoint.getID() + ": could not load device " + document.getString(DEVICE_ID), e);
        }
    }

    private ShareableHMIPDevice createDevice(final JsonObject document) throws InvalidEnumValueException {
        final LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypesMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");
        // Device descriptions are looked up by manufacturer and device type, then by the stored
        // firmware version.
        final ShareableDeviceTypeList deviceTypes = deviceTypesMap.get(new DeviceTypeMapKey(document.getInteger("deviceManufacturer"), document.getInteger("deviceType")));
        // firmwareVersion is unboxed to int, so a document without it throws a
        // NullPointerException, which loadDevice does not catch; the same holds for updateID
        // below.
        final int firmwareVersion = document.getInteger("firmwareVersion");
        final DeviceType deviceType = deviceTypes != null ? deviceTypes.getDeviceTypeByVersion(firmwareVersion) : null;
        if (deviceType == null) {
            logger.warn("DEV {}: No device description found for manufacturer code: {} device type {}", document.getString(DEVICE_ID),
                    document.getInteger("deviceManufacturer"), document.getInteger("deviceType"));
            return null;
        }

        final ShareableHMIPDevice device = new ShareableHMIPDevice(document.getString(DEVICE_ID), (HMIPDeviceDescription) deviceType.getDeviceDescription(),
                document.getString("deviceAddress"), firmwareVersion, document.getInteger("securityCounter"), (byte) 0,
                ListenerMode.getByValue(document.getInteger("listenerMode")), deviceType);
        device.setInclusionState(InclusionState.getByValue(document.getInteger("inclusionState")));
        // Documents without an inclusion key mode get VIA_DEVICE_MASTER_KEY; the key bytes are not
        // stored and start empty.
        device.setInclusionMetaData(new InclusionMetadata(device.getID(),
                InclusionKeyMode.valueOf(document.getString("inclusionKeyMode", InclusionKeyMode.VIA_DEVICE_MASTER_KEY.name())), new byte[0]));
        device.setBackboneAddress(document.getString("backboneAddress"));
        device.setDeviceConfigPending(document.getBoolean("configPending"));
        device.setLinkConfigPending(document.getBoolean("linkConfigPending"));
        device.setUpdateState(HMIPDeviceFirmwareUpdateState.getByValue(document.getInteger("updateState")));
        device.setAvailableFirmwareVersion(document.getInteger("availableFirmware"));
        device.setFirstInclusionTimestamp(document.getLong("firstInclusionTimeStamp"));
        device.setUpdateID(document.getInteger("updateID").byteValue());
        device.setDeliveringFirmwareVersion(document.getInteger("deliveringFirmwareVersion"));
        device.setOtauErrorCount(document.getInteger("otauErrorCount"));
        device.setLiveUpdateState(HMIPDeviceFirmwareLiveUpdateState.getByValue(document.getInteger("liveUpdateState")));
        device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.getByValue(document.getInteger("liveServerUpdateState")));
        device.setConfigRequestPendingChannelParameterListMapFromString(document.getString("configRequestPendingChannels"));

        // Links of channel indexes the device description does not have are dropped.
        for (final Object entry : document.getJsonArray(LINK_CONFIGURATION)) {
            final JsonObject link = (JsonObject) entry;
            final IChannel channel = device.getChannel(link.getInteger(CHANNEL_INDEX));
            if (channel != null) {
                final LinkPartner linkPartner = getLinkPartner(link);
                // Each restored partner takes its state from the stored LINK_STATE value.
                linkPartner.setState(LinkState.getByValue(link.getInteger(LINK_STATE)));
                channel.addLinkPartner(linkPartner);
            }
        }
        return device;
    }

    private static LinkPartner getLinkPartner(final JsonObject link) {
        // Builds a partner only from the id, channel index and address stored in a link entry.
        return new LinkPartner(link.getString(LINK_PARTNER_ID), link.getInteger(LINK_PARTNER_CHANNEL_INDEX), link.getString(LINK_PARTNER_ADDRESS));
    }

    /**
     * Builds the persistent device of the given live device from its document; channels the document does not cover
     * get their default configuration, and an empty pending one.
     */
    private PersistentDevice getPersistentDevice(final ShareableHMIPDevice device, final JsonObject document, final boolean pending) {
        // pending false leaves the pending configuration and the pending link configurations
        // unset.
        final PersistentDevice persistentDevice = new PersistentDevice();
        persistentDevice.setDevice(device);
        final int channelCount = device.getChannelList().size();

        final PersistentDeviceConfiguration configuration = new PersistentDeviceConfiguration(getConfigurationList(document.getJsonArray(CONFIGURATION)));
        // Example: a device with 3 channels whose document stores 2 configurations has missing
        // parameters added to channels 0 and 1, and a default configuration created for channel 2.
        for (int i = 0; i < channelCount; i++) {
            if (i < configuration.getConfigurationSize()) {
                configuration.addMissingChannelParameter(device, i);
            } else {
                configuration.addChannelConfiguration(device, i);
            }
        }
        persistentDevice.setConfiguration(configuration);

        if (pending) {
            final List<HashMap<String, Object>> pendingList = getConfigurationList(document.getJsonArray(CONFIGURATION_PENDING, new JsonArray()));
            // Pads the pending list with empty maps up to the channel count; with 3 channels and 1
            // stored entry, 2 empty maps are added.
            while (pendingList.size() < channelCount) {
                pendingList.add(new HashMap<>());
            }
            persistentDevice.setPendingConfiguration(new PersistentDeviceConfiguration(pendingList));
        }

        for (final Object entry : document.getJsonArray(LINK_CONFIGURATION)) {
            final JsonObject link = (JsonObject) entry;
            final int channelIndex = link.getInteger(CHANNEL_INDEX);
            final IChannel channel = device.getChannel(channelIndex);
            // The channel's own partner object is used when it exists, so the configurations refer
            // to the same partner as the channel; otherwise a partner is built from the entry.
            LinkPartner linkPartner = channel != null
                    ? channel.getLinkPartner(link.getString(LINK_PARTNER_ID), link.getInteger(LINK_PARTNER_CHANNEL_INDEX)) : null;
            if (linkPartner == null) {
                linkPartner = getLinkPartner(link);
            }
            // A link entry without saved configuration adds no link configuration.
            if (link.containsKey(CONFIGURATION)) {
                persistentDevice.getLinkConfigurations().add(
                        new PersistentDeviceLinkConfiguration(new HashMap<>(link.getJsonObject(CONFIGURATION).getMap()), channelIndex, linkPartner));
            }
            if (pending && link.containsKey(CONFIGURATION_PENDING)) {
                persistentDevice.getPendingLinkConfigurations().add(
                        new PersistentDeviceLinkConfiguration(new HashMap<>(link.getJsonObject(CONFIGURATION_PENDING).getMap()), channelIndex, linkPartner));
            }
        }
        return persistentDevice;
    }

    private static List<HashMap<String, Object>> getConfigurationList(final JsonArray array) {
        final List<HashMap<String, Object>> configuration = new ArrayList<>();
        // Each element must be a JSON object; its map is copied into a new HashMap.
        for (int i = 0; i < array.size(); i++) {
            configuration.add(new HashMap<>(array.getJsonObject(i).getMap()));
        }
        return configuration;
    }

    @Override
    public PersistentDevice loadSpecificDevice(final ShareableHMIPDevice device) {
        // Loads with pending data by default.
        return loadSpecificDevice(device, true);
    }

    @Override
    public PersistentDevice loadSpecificDevice(final ShareableHMIPDevice device, final boolean pending) {
        final JsonObject document = readDocument(getFile(DEVICES, device.getID()));
        if (document != null) {
            return getPersistentDevice(device, document, pending);
        }
        // Without a document, the persistent device is built from the live device alone; pending
        // data is removed when it is not wanted.
        final PersistentDevice persistentDevice = new PersistentDevice(device);
        if (!pending) {
            persistentDevice.setPendingConfiguration(null);
            persistentDevice.getPendingLinkConfigurations().clear();
        }
        return persistentDevice;
    }

    @Override
    public void saveDevice(final PersistentDevice persistentDevice) {
        // Returns without writing when skipDevicePersisting says so.
        if (skipDevicePersisting(persistentDevice)) {
            return;
        }
        final ShareableHMIPDevice device = persistentDevice.getDevice();
        final Annotated annotated = new Annotated(device);
        final JsonObject document = new JsonObject();
        // Every annotated property of the device becomes a top-level field of the document.
        for (final PropertyHolder property : annotated.getProperties().values()) {
            document.put(property.getName(), annotated.getValue(property));
        }
        document.put(CONFIGURATION, getConfigurationArray(persistentDevice.getConfiguration()));
        // Without a pending configuration, for example after loadSpecificDevice(device, false),
        // the document is written without CONFIGURATION_PENDING, and the pending data in the file
        // is lost.
        if (persistentDevice.getPendingConfiguration() != null) {
            document.put(CONFIGURATION_PENDING, getConfigurationArray(persistentDevice.getPendingConfiguration()));
        }

        final JsonArray links = new JsonArray();
        for (int i = 0; i < device.getChannelList().size(); i++) {
            // Link entries come from the partners the live channels hold; link configurations
            // whose partner no channel holds are not written.
            for (final LinkPartner linkPartner : device.getChannel(i).getLinkPartners()) {
                final JsonObject link = new JsonObject()
                        .put(CHANNEL_INDEX, i)
                        .put(LINK_PARTNER_ID, linkPartner.getLinkPartnerID())
                        .put(LINK_PARTNER_CHANNEL_INDEX, linkPartner.getChannelIndex())
                        .put(LINK_PARTNER_ADDRESS, linkPartner.getAddress())
                        .put(LINK_STATE, linkPartner.getState().getValue());
                final PersistentDeviceLinkConfiguration linkConfiguration = persistentDevice.getLinkConfiguration(i, linkPartner);
                if (linkConfiguration != null) {
                    link.put(CONFIGURATION, new JsonObject(new HashMap<>(linkConfiguration.getConfigurationValues())));
                }
                final PersistentDeviceLinkConfiguration pendingLinkConfiguration = persistentDevice.getPendingLinkConfiguration(i, linkPartner);
                if (pendingLinkConfiguration != null) {
                    link.put(CONFIGURATION_PENDING, new JsonObject(new HashMap<>(pendingLinkConfiguration.getConfigurationValues())));
                }
                links.add(link);
            }
        }
        document.put(LINK_CONFIGURATION, links);
        write(getFile(DEVICES, device.getID()), document);
    }

    private static JsonArray getConfigurationArray(final PersistentDeviceConfiguration configuration) {
        final JsonArray array = new JsonArray();
        // The index stays below the configuration size, so the exception is never reached.
        for (int i = 0; i < configuration.getConfigurationSize(); i++) {
            try {
                array.add(configuration.getConfigurationValues(i));
            } catch (final InvalidChannelIndexException e) {
                // cannot happen below the configuration size
            }
        }
        return array;
    }

    @Override
    public void saveNetworkKeyExchangeData(final String accessPoint, final AccessPointNetworkKeyExchangeDTO networkKeyExchange, final boolean persist) {
        saveKeyExchangeData(accessPoint, NWK, networkKeyExchange, persist);
    }

    private void saveKeyExchangeData(final String accessPoint, final String key, final AccessPointNetworkKeyExchangeDTO keyExchange, final boolean persist) {
        // persist false writes nothing.
        if (!persist) {
            return;
        }
        final Path file = getFile(KEY_EXCHANGE, accessPoint);
        // Read, change one entry, write: the file keeps the other key exchange entry, and a
        // missing file starts as an empty document.
        final JsonObject document = Objects.requireNonNullElseGet(readDocument(file), JsonObject::new);
        write(file, document.put(key, keyExchange.toJson()));
    }

    @Override
    public AccessPointNetworkKeyExchangeDTO loadNetworkKeyExchangeData(final String accessPointAddress, final boolean pending) {
        final JsonObject document = readDocument(getFile(KEY_EXCHANGE, accessPointAddress));
        if (document == null || document.getJsonObject(NWK) == null) {
            return null;
        }
        final AccessPointNetworkKeyExchangeDTO keyExchange = new AccessPointNetworkKeyExchangeDTO();
        keyExchange.init(document.getJsonObject(NWK));
        return keyExchange;
    }

    @Override
    public AccessPointAllKeysExchangeDTO loadAllKeyExchangeData(final String accessPointAddress) {
        final JsonObject document = readDocument(getFile(KEY_EXCHANGE, accessPointAddress));
        // The whole document is handed to the DTO, but only when it holds an NWK entry; a file
        // with only BBK gives null.
        if (document == null || document.getJsonObject(NWK) == null) {
            return null;
        }
        final AccessPointAllKeysExchangeDTO keys = new AccessPointAllKeysExchangeDTO();
        keys.init(document);
        return keys;
    }

    @Override
    public JsonObject loadAccessPointWithDevices(final String accessPoint) {
        // The documents are returned even when everything was already loaded; only the missing
        // access point and devices are loaded.
        final JsonObject documents = getAccessPointWithDeviceDocuments(accessPoint);
        if (documents == null) {
            return null;
        }
        ShareableHMIPAccessPoint loadedAccessPoint = this.accessPointMap.get(accessPoint);
        if (loadedAccessPoint == null) {
            loadedAccessPoint = loadAccessPoint(documents.getJsonObject(ACCESS_POINT));
        }
        for (final Object entry : documents.getJsonArray(DEVICE_LIST)) {
            final JsonObject device = (JsonObject) entry;
            if (this.deviceMap.get(device.getString(DEVICE_ID)) == null) {
                loadDevice(loadedAccessPoint, device);
            }
        }
        return documents;
    }

    /**
     * @return {"accessPoint": document, "devices": [documents]}, or {@code null} for an unknown access point
     */
    private JsonObject getAccessPointWithDeviceDocuments(final String accessPointId) {
        final JsonObject accessPoint = readDocument(getFile(ACCESS_POINTS, accessPointId));
        if (accessPoint == null) {
            return null;
        }
        // All device documents are read and filtered by their access point id, so the cost grows
        // with the total number of stored devices.
        final JsonArray devices = new JsonArray(readDocuments(DEVICES).stream()
                .filter(device -> accessPointId.equals(device.getString(ACCESS_POINT_ID))).collect(Collectors.toList()));
        return new JsonObject().put(ACCESS_POINT, accessPoint).put(DEVICE_LIST, devices);
    }

    /**
     * Stores the documents of an export ({@link #getAccessPointWithDeviceDocuments}) and loads them.
     */
    private void importDocuments(final JsonObject documents) {
        final JsonObject accessPoint = documents.getJsonObject(ACCESS_POINT);
        if (accessPoint != null) {
            // The access point file is always overwritten, but the access point is loaded only if
            // it is not in the map yet.
            write(getFile(ACCESS_POINTS, accessPoint.getString(ACCESS_POINT_ID)), accessPoint);
            if (this.accessPointMap.get(accessPoint.getString(ACCESS_POINT_ID)) == null) {
                loadAccessPoint(accessPoint);
            }
        }
        for (final Object entry : documents.getJsonArray(DEVICE_LIST, new JsonArray())) {
            final JsonObject device = (JsonObject) entry;
            // Device files are overwritten even for devices already loaded, which keep their
            // in-memory state until loaded again.
            write(getFile(DEVICES, device.getString(DEVICE_ID)), device);
            final ShareableHMIPAccessPoint deviceAccessPoint = this.accessPointMap.get(device.getString(ACCESS_POINT_ID));
            // An imported device is loaded only if its access point is already in the map.
            if (deviceAccessPoint != null && this.deviceMap.get(device.getString(DEVICE_ID)) == null) {
                loadDevice(deviceAccessPoint, device);
            }
        }
    }

    @Override
    public void saveAccessPointBlackList() {
        final LocalMap<String, ShareableAccessPointBlackListItem> blackList = vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");
        final JsonObject document = new JsonObject();
        for (final ShareableAccessPointBlackListItem item : blackList.values()) {
            // The blacklist document is keyed by access point id; the timestamp, the reason name
            // and the reason data are stored for each entry.
            document.put(item.getAccessPointId(), new JsonObject()
                    .put(ShareableAccessPointBlackListItem.TIMESTAMP, item.getTimestamp())
                    .put(ShareableAccessPointBlackListItem.REASON, item.getReason().name())
                    .put(ShareableAccessPointBlackListItem.REASON_DATA, item.getReasonData()));
        }
        write(this.home.resolve(BLACKLIST), document);
    }

    private void loadAccessPointBlackList() {
        final JsonObject document = readDocument(this.home.resolve(BLACKLIST));
        if (document == null) {
            return;
        }
        final LocalMap<String, ShareableAccessPointBlackListItem> blackList = vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");
        for (final String accessPointId : document.fieldNames()) {
            final JsonObject entry = document.getJsonObject(accessPointId);
            final ShareableAccessPointBlackListItem item = new ShareableAccessPointBlackListItem(accessPointId,
                    entry.getLong(ShareableAccessPointBlackListItem.TIMESTAMP), 0,
                    ShareableAccessPointBlackListItem.BlackListReason.valueOf(entry.getString(ShareableAccessPointBlackListItem.REASON)));
            item.setReasonData(entry.getString(ShareableAccessPointBlackListItem.REASON_DATA));
            blackList.put(accessPointId, item);
        }
    }

    private Path getFile(final String folder, final String id) {
        // The id is used as the file name as given; for example the id X resolves to
        // <home>/devices/X.json.
        return this.home.resolve(folder).resolve(id + ".json");
    }

    /**
     * Writes the document without its null values through a temporary file; with {@code Persistence.AlwaysSync} each
     * write reaches the storage device before it returns.
     */
    private void write(final Path file, final JsonObject document) {
        // Removes the null values from the caller's document itself, since getMap exposes the
        // backing map.
        document.getMap().values().removeIf(Objects::isNull);
        // The name ends in .tmp rather than .json, so readDocuments ignores a leftover temporary
        // file.
        final Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
        try {
            final byte[] content = document.encodePrettily().getBytes(StandardCharsets.UTF_8);
            if (this.alwaysSync) {
                Files.write(temporary, content, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                        StandardOpenOption.WRITE, StandardOpenOption.SYNC);
            } else {
                Files.write(temporary, content);
            }
            // The atomic move lets a reader see either the old file or the complete new one, never
            // a partly written file.
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (final IOException e) {
            // Write errors escape as unchecked exceptions; in handleCommand they become a 500
            // reply.
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject readDocument(final Path file) {
        if (!Files.exists(file)) {
            return null;
        }
        try {
            // A file that cannot be read or parsed is logged and treated like a missing file, so
            // loading goes on.
            return new JsonObject(Files.readString(file));
        } catch (final IOException | RuntimeException e) {
            logger.error("SYSTEM: could not read persistence file " + file, e);
            return null;
        }
    }

    private List<JsonObject> readDocuments(final String folder) {
        try (Stream<Path> files = Files.list(this.home.resolve(folder))) {
            // Files are sorted by path, so loading follows file name order; unreadable documents
            // are left out of the list.
            return files.filter(file -> file.getFileName().toString().endsWith(".json")).sorted()
                    .map(FilePersistency::readDocument).filter(Objects::nonNull).collect(Collectors.toList());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
