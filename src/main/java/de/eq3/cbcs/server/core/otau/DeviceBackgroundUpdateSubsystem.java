/*
 * Drives each device through the background update states and runs the transfers. Commands and
 * inclusion events call checkDevices, which uses checkDevice to pick an image and move the
 * device's states. A periodic timer runs startPendingTransfers, which starts one handler per
 * access point for the devices waiting for an image. Handler responses then move the devices on to
 * READY_FOR_UPDATE, or back to NEW_FIRMWARE_AVAILABLE on failure. startUpdate sends the update-do
 * frame, or marks it pending until the device is reached. The handlers, forced versions and
 * suspended access points are plain maps that only this verticle's handlers touch.
 */
package de.eq3.cbcs.server.core.otau;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicemanagement.FirmwareStage;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.otau.handler.AbstractUpdateHandler;
import de.eq3.cbcs.server.core.otau.handler.BackboneUnicastHandler;
import de.eq3.cbcs.server.core.otau.handler.WiredUnicastHandler;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.server.core.otau.util.HMIPDeviceByErrorComparator;
import de.eq3.cbcs.server.core.otau.util.StagedFirmware;
import de.eq3.cbcs.server.core.otau.util.VersionChecker;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.backendhandler.AccessPointSubcommandHandler;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUBaseNotificationDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUGenericDeviceDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUGenericDeviceFrameDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUBaseHandlerResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUDeviceIDHandlerResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.FirmwareVersion;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUBaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUDeviceTypeAccessPointCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUDeviceTypeCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUForceDeviceUpdateCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUGenericDeviceCommandDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Background firmware update (OTAU) of devices. Compares the firmware of the devices with the images the firmware
 * loader put into {@code server.core.vertx.firmwareimages}, keeps the background update state of the devices, transfers
 * new images with one update handler per access point and sends the update-do frame once the update is to be
 * installed. Notifications for the handlers are forwarded to their {@code HANDLER_NOTIFICATION_} and
 * {@code BACKEND_NOTIFICATION_} addresses.
 */
public class DeviceBackgroundUpdateSubsystem extends AbstractVerticle {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceBackgroundUpdateSubsystem.class);

    /**
     * Caller id for the update-do transactions this subsystem starts by itself: after a forced
     * transfer, or when a pending update-do is sent.
     */
    static final String CALLER_ID = "FIRMWARE_UPDATE_SUBSYSTEM";

    /**
     * Pause in milliseconds between two data frames on radio; the backbone needs none.
     */
    static final long RADIO_FRAME_INTERVAL = 100L;

    private LocalMap<DeviceTypeMapKey, StagedFirmware> firmwareMap;

    /**
     * Devices by id. The setters used here act on the device objects read from this map.
     */
    private LocalMap<String, ShareableHMIPDevice> deviceMap;

    private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

    /**
     * Running handlers by handler id.
     */
    private final Map<String, AbstractUpdateHandler> handlers = new HashMap<>();

    /**
     * Firmware versions forced for devices by device id; these are installed right after the transfer.
     */
    private final Map<String, Integer> forcedVersions = new HashMap<>();

    /**
     * Access points whose handler was suspended, with the time until which no new handler starts there.
     */
    private final Map<String, Long> suspendedAccessPoints = new HashMap<>();

    /**
     * Upper bound on running handlers, default 50. It is read in start and again on a
     * configuration change command.
     */
    private int maxPermanentHandlers;

    @Override
    public void start() throws Exception {
        super.start();
        this.firmwareMap = this.vertx.sharedData().getLocalMap("server.core.vertx.firmwareimages");
        this.deviceMap = this.vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        this.accessPointMap = this.vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        // Runs before the timer is set, so the limit is known before the first call of
        // startPendingTransfers.
        this.readConfiguration();

        this.vertx.eventBus().consumer("firmware.update.subsystem.command", this::handleCommand);
        this.vertx.eventBus().consumer("firmware.update.notification", this::handleUpdateNotification);
        this.vertx.eventBus().consumer("firmware.update.handler.response", this::handleHandlerResponse);
        // This verticle also receives its own publishes to this address. Their notification types
        // match no case in handleBackendNotification, so they are forwarded only if their caller
        // id carries the handler prefix.
        this.vertx.eventBus().consumer("backend.notification.hmip", this::handleBackendNotification);
        // Every 500 ms by default. A device that becomes NEW_FIRMWARE_AVAILABLE therefore gets a
        // handler on a later tick, not during checkDevice.
        this.vertx.setPeriodic(ServiceProperties.getInt("FirmwareUpdate.device.check.interval", 500),
            timerId -> this.startPendingTransfers());

        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    private void readConfiguration() {
        this.maxPermanentHandlers = ServiceProperties.getInt("FirmwareUpdate.BG.OTAU.handlers.max.permanent", 50);
    }

    private void handleCommand(Message<JsonObject> message) {
        OTAUBaseCommandDTO command = new OTAUBaseCommandDTO();
        command.init(message.body());
        switch (command.getCommandType()) {
            case FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES:
                this.checkDevices(device -> true);
                break;
            case FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES_OF_TYPE: {
                OTAUDeviceTypeCommandDTO typeCommand = new OTAUDeviceTypeCommandDTO();
                typeCommand.init(message.body());
                this.checkDevices(device -> getDeviceTypeKey(device).equals(typeCommand.getDeviceType()));
                break;
            }
            case FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES_OF_TYPE_ON_ACCESSPOINT: {
                OTAUDeviceTypeAccessPointCommandDTO typeCommand = new OTAUDeviceTypeAccessPointCommandDTO();
                typeCommand.init(message.body());
                // checkDevices tests the predicate only after it has checked the device type and
                // access point for null, so this predicate needs no null checks of its own.
                this.checkDevices(device -> getDeviceTypeKey(device).equals(typeCommand.getDeviceType())
                    && typeCommand.getAccessPointId().equals(device.getAccessPoint().getID()));
                break;
            }
            case FIRMWARE_UPDATE_COMMAND_CHECK_SINGLE_DEVICE: {
                OTAUGenericDeviceCommandDTO deviceCommand = new OTAUGenericDeviceCommandDTO();
                deviceCommand.init(message.body());
                this.checkDevices(device -> device.getID().equals(deviceCommand.getDeviceId()));
                break;
            }
            case FIRMWARE_UPDATE_COMMAND_START_UPDATE: {
                OTAUGenericDeviceCommandDTO deviceCommand = new OTAUGenericDeviceCommandDTO();
                deviceCommand.init(message.body());
                this.startUpdate(deviceCommand.getAccessPointId(), deviceCommand.getDeviceId(), deviceCommand.getCallerId(),
                    deviceCommand.getRequestId());
                break;
            }
            case FIRMWARE_UPDATE_COMMAND_START_UPDATE_FORCED: {
                OTAUForceDeviceUpdateCommandDTO forceCommand = new OTAUForceDeviceUpdateCommandDTO();
                forceCommand.init(message.body());
                this.forceUpdate(forceCommand);
                break;
            }
            case FIRMWARE_UPDATE_COMMAND_CHANGE_CONFIGURATION:
                // A changed handler limit takes effect on the next timer tick. All devices are
                // rechecked right away.
                this.readConfiguration();
                this.checkDevices(device -> true);
                break;
            default:
                logger.debug("SYSTEM: unknown firmware update command {}", message.body());
                break;
        }
    }

    private void checkDevices(Predicate<HMIPDevice> selection) {
        for (ShareableHMIPDevice device : this.deviceMap.values()) {
            // The short-circuit order keeps null device types and access points away from the
            // predicates. Devices lacking either are skipped, so their states are never changed
            // here.
            if (device.getDeviceType() != null && device.getAccessPoint() != null && selection.test(device)) {
                this.checkDevice(device);
            }
        }
    }

    /**
     * Sets the update states of the device by the image chosen for it; a changed state is notified and saved.
     */
    private void checkDevice(HMIPDevice device) {
        FirmwareImage image = this.selectImage(device);
        HMIPDeviceFirmwareUpdateState oldState = device.getUpdateState();
        boolean dirty = this.checkAndUpdateBackgroundUpdateState(device, image);
        // 0 stands for no image. Both state checks below receive the same value.
        int availableVersion = image == null ? 0 : image.getVersion().getVersionAsInt();
        dirty |= VersionChecker.checkAndUpdateLiveUpdateState(device, availableVersion, image != null);
        // Any change of the background state aborts the device's handler. For example, a new
        // release moves DELIVER_FIRMWARE_IMAGE back to NEW_FIRMWARE_AVAILABLE.
        // abortHandlerOfDevice removes the handler first, so its later TASK_ABORTED response is
        // ignored and adds no error.
        if (oldState != device.getUpdateState()) {
            this.abortHandlerOfDevice(device.getID());
        }
        // Both state checks feed one flag, so the device is notified and saved at most once per
        // check.
        if (dirty) {
            logger.debug("SYSTEM: Device {} - update state {}, available version {}", device.getID(), device.getUpdateState(),
                new FirmwareVersion(device.getAvailableFirmwareVersion()).getVersionAsMajorMinorPatch());
            this.notifyAndSave(device);
        }
    }

    /**
     * Background update rules: an image newer than the device firmware (or the forced version) makes a new firmware
     * available; while the image is not newer, the device is up to date. A transfer or a transferred image of another
     * version starts over.
     * 
     * @return true if the device changed
     */
    boolean checkAndUpdateBackgroundUpdateState(HMIPDevice device, FirmwareImage image) {
        // Types that cannot be updated in the background are held at
        // BACKGROUND_UPDATE_NOT_SUPPORTED. Their available version is left untouched.
        if (!device.getDeviceType().isBackgroundUpdateable()) {
            if (device.getUpdateState() != HMIPDeviceFirmwareUpdateState.BACKGROUND_UPDATE_NOT_SUPPORTED) {
                device.setUpdateState(HMIPDeviceFirmwareUpdateState.BACKGROUND_UPDATE_NOT_SUPPORTED);
                return true;
            }
            return false;
        }
        HMIPDeviceFirmwareUpdateState oldState = device.getUpdateState();
        // The state starts at UP_TO_DATE and then goes through the switch. A new device with a
        // newer image therefore reaches NEW_FIRMWARE_AVAILABLE in the same call, and dirty is true
        // because oldState differs.
        if (oldState == null || oldState == HMIPDeviceFirmwareUpdateState.BACKGROUND_UPDATE_NOT_SUPPORTED) {
            device.setUpdateState(HMIPDeviceFirmwareUpdateState.UP_TO_DATE);
        }
        int availableVersion = image == null ? 0 : image.getVersion().getVersionAsInt();
        // With a forced version, any difference counts as newer, which allows downgrades. For
        // example, a device on 1.4.0 forced to 1.2.0 gets newer = true, while a plain compareTo
        // would give false. Without a forced version, only a strictly higher version counts.
        boolean newer = image != null && (this.forcedVersions.containsKey(device.getID())
            ? availableVersion != device.getFirmwareVersion()
            : image.getVersion().compareTo(new FirmwareVersion(device.getFirmwareVersion())) > 0);
        switch (device.getUpdateState()) {
            case UP_TO_DATE:
                if (newer) {
                    device.setUpdateState(HMIPDeviceFirmwareUpdateState.NEW_FIRMWARE_AVAILABLE);
                }
                break;
            case NEW_FIRMWARE_AVAILABLE:
            // PERFORMING_UPDATE falls back to UP_TO_DATE only once the device reports a version
            // that is no longer older. The forced entry is cleared at the same moment.
            case PERFORMING_UPDATE:
                if (!newer) {
                    device.setUpdateState(HMIPDeviceFirmwareUpdateState.UP_TO_DATE);
                    this.forcedVersions.remove(device.getID());
                }
                break;
            case DELIVER_FIRMWARE_IMAGE:
            case READY_FOR_UPDATE:
                if (!newer) {
                    device.setUpdateState(HMIPDeviceFirmwareUpdateState.UP_TO_DATE);
                } else if (availableVersion != device.getAvailableFirmwareVersion()) {
                    // A newer image whose version differs from the one being delivered or ready
                    // restarts at NEW_FIRMWARE_AVAILABLE. For example, 1.6.0 appearing while 1.5.0
                    // is READY_FOR_UPDATE does this, and the available version then moves to
                    // 1.6.0.
                    device.setUpdateState(HMIPDeviceFirmwareUpdateState.NEW_FIRMWARE_AVAILABLE);
                }
                break;
            default:
                // States not listed, such as DO_UPDATE_PENDING, keep both the state and the
                // available version. The state was not changed above in this branch, so the result
                // is false.
                return oldState != device.getUpdateState();
        }
        boolean dirty = oldState != device.getUpdateState();
        // The available version is frozen during PERFORMING_UPDATE, so the version being installed
        // stays recorded. Otherwise it follows the chosen image, and is set to 0 when there is
        // none.
        if (device.getUpdateState() != HMIPDeviceFirmwareUpdateState.PERFORMING_UPDATE
            && device.getAvailableFirmwareVersion() != availableVersion) {
            device.setAvailableFirmwareVersion(availableVersion);
            dirty = true;
        }
        return dirty;
    }

    /**
     * Chooses the image for the device: the forced version if one is set, else the image of the firmware stage the
     * access point holds for the device (by device id, else the access point's own entry), production by default.
     */
    FirmwareImage selectImage(HMIPDevice device) {
        StagedFirmware stagedFirmware = this.firmwareMap.get(getDeviceTypeKey(device));
        if (stagedFirmware == null) {
            return null;
        }
        Integer forcedVersion = this.forcedVersions.get(device.getID());
        // A forced version is looked up in every stage, in the enum's order, and the first image
        // with an equal int version wins. If no stage has it, the result is null, and forceUpdate
        // rejects the request.
        if (forcedVersion != null) {
            for (FirmwareStage stage : FirmwareStage.values()) {
                FirmwareImage image = stagedFirmware.getImageForStage(stage);
                if (image != null && image.getVersion().getVersionAsInt() == forcedVersion) {
                    return image;
                }
            }
            return null;
        }
        return stagedFirmware.getImageForStage(this.getFirmwareStage(device));
    }

    private FirmwareStage getFirmwareStage(HMIPDevice device) {
        // The access point is read from the shared map by id. When it is absent, production is
        // used.
        ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(device.getAccessPoint().getID());
        if (accessPoint == null) {
            return FirmwareStage.PRODUCTION;
        }
        Map<String, FirmwareStage> stages = accessPoint.getFirmwareStageMap();
        FirmwareStage stage = stages.get(device.getID());
        if (stage == null) {
            stage = stages.get(accessPoint.getID());
        }
        return stage == null ? FirmwareStage.PRODUCTION : stage;
    }

    private static DeviceTypeMapKey getDeviceTypeKey(HMIPDevice device) {
        DeviceType deviceType = device.getDeviceType();
        return new DeviceTypeMapKey(deviceType.getManufacturerCode(), deviceType.getId());
    }

    /**
     * Starts a transfer for devices with a new firmware, one handler per access point, devices with fewer update
     * errors first. A device whose transfer was interrupted continues it.
     */
    private void startPendingTransfers() {
        long now = System.currentTimeMillis();
        // Expired suspensions are dropped. The comparison is strict, so an entry ending exactly
        // now stays blocked for one more tick.
        this.suspendedAccessPoints.values().removeIf(until -> until < now);
        List<HMIPDevice> candidates = new ArrayList<>();
        for (ShareableHMIPDevice device : this.deviceMap.values()) {
            HMIPDeviceFirmwareUpdateState state = device.getUpdateState();
            // DELIVER_FIRMWARE_IMAGE is included so that interrupted transfers resume. Devices
            // whose error count has reached the tolerable limit, and unreachable devices, are left
            // out.
            if ((state == HMIPDeviceFirmwareUpdateState.NEW_FIRMWARE_AVAILABLE || state == HMIPDeviceFirmwareUpdateState.DELIVER_FIRMWARE_IMAGE)
                && device.getOtauErrorCount() < AbstractUpdateHandler.TOLERABLE_DEVICE_ERROR_COUNT && device.isReachable()
                && device.getAccessPoint() != null) {
                candidates.add(device);
            }
        }
        Collections.sort(candidates, new HMIPDeviceByErrorComparator());
        for (HMIPDevice device : candidates) {
            ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(device.getAccessPoint().getID());
            // startHandler puts each new handler in the map immediately. A second candidate on the
            // same access point in the same pass is therefore skipped by the access point check.
            if (accessPoint == null || !accessPoint.isConnected() || this.suspendedAccessPoints.containsKey(accessPoint.getID())
                || this.isHandlerRunning(accessPoint.getID(), null) || this.isHandlerRunning(null, device.getID())) {
                continue;
            }
            if (this.handlers.size() >= this.maxPermanentHandlers) {
                // This is return, not continue: once the limit is reached, the rest of the pass is
                // abandoned.
                return;
            }
            FirmwareImage image = this.selectImage(device);
            // The image must match the recorded available version. A device whose record is behind
            // waits until checkDevice updates it.
            if (image == null || image.getVersion().getVersionAsInt() != device.getAvailableFirmwareVersion()) {
                continue;
            }
            this.startHandler(accessPoint, device, image);
        }
    }

    private void startHandler(ShareableHMIPAccessPoint accessPoint, HMIPDevice device, FirmwareImage image) {
        List<HMIPDevice> devices = Collections.singletonList(device);
        byte updateId = getUpdateId(image.getVersion().getVersionAsInt());
        AbstractUpdateHandler handler;
        if (device.getListenerMode() == ListenerMode.PERMANENT_LISTENER_BACKBONE) {
            // Backbone devices get no pause between frames. Every other listener mode gets the
            // radio interval.
            handler = new BackboneUnicastHandler(this.vertx, accessPoint, image, device.getDeviceType(), updateId, devices, 0L);
        } else {
            handler = new WiredUnicastHandler(this.vertx, accessPoint, image, device.getDeviceType(), updateId, devices,
                RADIO_FRAME_INTERVAL);
        }
        logger.debug("AP {}: starting firmware transfer of {} to device {} with handler {}", accessPoint.getID(),
            image.getVersion().getVersionAsMajorMinorPatch(), device.getID(), handler.getHandlerId());
        this.handlers.put(handler.getHandlerId(), handler);
        // The flag is false only for a device already in DELIVER_FIRMWARE_IMAGE, which continues a
        // transfer instead of starting a new one.
        handler.start(device.getUpdateState() != HMIPDeviceFirmwareUpdateState.DELIVER_FIRMWARE_IMAGE);
    }

    /**
     * The update id of a transfer follows from the image version, so the update-do frame names the same id as the
     * transfer, also after a restart.
     */
    private static byte getUpdateId(int version) {
        // The cast keeps the lowest 8 bits of the int version. For example, 0x010203 gives 0x03.
        return (byte) version;
    }

    /**
     * A null argument turns off that test. With both arguments null, the result is false.
     */
    private boolean isHandlerRunning(String accessPointId, String deviceId) {
        for (AbstractUpdateHandler handler : this.handlers.values()) {
            if ((accessPointId != null && handler.getAccessPoint().getID().equals(accessPointId))
                || (deviceId != null && handler.getDeviceIDs().contains(deviceId))) {
                return true;
            }
        }
        return false;
    }

    private void abortHandlerOfDevice(String deviceId) {
        // Iterates over a copy so that removing from the map during the loop is allowed. The
        // handler leaves the map before abort is called.
        for (AbstractUpdateHandler handler : new ArrayList<>(this.handlers.values())) {
            if (handler.getDeviceIDs().contains(deviceId)) {
                this.handlers.remove(handler.getHandlerId());
                handler.abort();
            }
        }
    }

    /**
     * Installs the transferred image: the update-do frame goes to a reachable device now, else it stays pending until
     * the device is reached.
     */
    private void startUpdate(String accessPointId, String deviceId, String callerId, int requestId) {
        ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(accessPointId);
        ShareableHMIPDevice device = this.deviceMap.get(deviceId);
        // Only READY_FOR_UPDATE or DO_UPDATE_PENDING may be installed. Unknown access points or
        // devices, and every other state, get a NAK.
        if (accessPoint == null || device == null || (device.getUpdateState() != HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE
            && device.getUpdateState() != HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING)) {
            logger.debug("AP {}: Device {} has no firmware ready to be installed", accessPointId, deviceId);
            this.vertx.eventBus().publish("backend.notification.hmip",
                new DeviceNotificationDTO(accessPointId, deviceId, callerId, requestId, BackendNotificationType.RESPONSE_NAK).toJson());
            return;
        }
        if (device.isReachable()) {
            this.sendUpdateDo(accessPoint, device, callerId, requestId);
        } else {
            // An unreachable device is marked DO_UPDATE_PENDING. handleUpdateNotification sends
            // the frame later under CALLER_ID with request id -1.
            device.setUpdateState(HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING);
            this.notifyAndSave(device);
            this.vertx.eventBus().publish("backend.notification.hmip",
                new DeviceNotificationDTO(accessPointId, deviceId, callerId, requestId, BackendNotificationType.TRANSMISSION_PENDING)
                    .toJson());
        }
    }

    private void sendUpdateDo(ShareableHMIPAccessPoint accessPoint, HMIPDevice device, String callerId, int requestId) {
        OTAUFrame frame = new OTAUFrame(new ApplicationHeader(ByteArrayUtils.getBytes(accessPoint.getAddress()),
            ByteArrayUtils.getBytes(device.getAddress()), true, false, ApplicationFrameType.OTAU_COMMAD,
            accessPoint.getApplicationSequenceNumber()));
        frame.setOtauFrameType(OTAUFrameType.UPDATE_DO);
        // The update id is derived from the available version in the same way as in startHandler.
        // It names the transferred image as long as that version has not changed since the
        // transfer.
        frame.setUpdateId(getUpdateId(device.getAvailableFirmwareVersion()));
        frame.setListenerMode(device.getListenerMode());
        logger.debug("AP {}: sending update do to device {}", accessPoint.getID(), device.getID());
        TransactionManagement.queueTransaction(this.vertx,
            TransactionTaskFactory.createNewOTAUTransaction(accessPoint, frame, callerId, requestId, device));
    }

    private void forceUpdate(OTAUForceDeviceUpdateCommandDTO command) {
        ShareableHMIPDevice device = this.deviceMap.get(command.getDeviceId());
        if (device == null) {
            // An unknown device is ignored without any notification.
            return;
        }
        // Stored before selectImage is called, because selectImage reads forcedVersions to find
        // the forced image.
        this.forcedVersions.put(device.getID(), command.getAvailableFirmwareVersion());
        if (this.selectImage(device) == null) {
            this.forcedVersions.remove(device.getID());
            this.vertx.eventBus().publish("backend.notification.hmip", new DeviceNotificationDTO(command.getAccessPointId(),
                device.getID(), command.getCallerId(), command.getRequestId(), BackendNotificationType.RESPONSE_NAK).toJson());
            return;
        }
        // The version now differs, so checkDevice sets NEW_FIRMWARE_AVAILABLE. Once the transfer
        // finishes, handleHandlerResponse starts the install without waiting for a command.
        this.checkDevice(device);
    }

    /**
     * Forwards OTAU frames to the handler that sent the transaction, or for unsolicited frames to the handler updating
     * the device. A pending update-do is sent once the device is reached.
     */
    private void handleUpdateNotification(Message<JsonObject> message) {
        OTAUBaseNotificationDTO notification = new OTAUBaseNotificationDTO();
        notification.init(message.body());
        switch (notification.getNotificationType()) {
            case FIRMWARE_UPDATE_TRANSACTION_COMMAND_RESPONSE:
            case FIRMWARE_UPDATE_OTAU_FRAME_EVENT: {
                OTAUGenericDeviceFrameDTO frameNotification = new OTAUGenericDeviceFrameDTO();
                frameNotification.init(message.body());
                String callerId = frameNotification.getCallerId();
                // Without a handler caller id, the frame goes to the handler whose devices include
                // this device. If several match, the last one found wins.
                if (callerId == null || !callerId.startsWith(AbstractUpdateHandler.OTAU_HANDLER_CALLER_ID_PREFIX)) {
                    callerId = null;
                    for (AbstractUpdateHandler handler : this.handlers.values()) {
                        if (handler.getDeviceIDs().contains(frameNotification.getDeviceId())) {
                            callerId = handler.getCallerId();
                        }
                    }
                }
                if (callerId != null) {
                    // Sent point to point to the handler's own notification address.
                    this.vertx.eventBus().send(AbstractUpdateHandler.HANDLER_NOTIFICATION_QUEUE_PREFIX + callerId, message.body());
                }
                break;
            }
            case FIRMWARE_UPDATE_TRANSACTION_PENDING_DO_UPDATE_DEVICE_EVENT: {
                OTAUGenericDeviceDTO deviceNotification = new OTAUGenericDeviceDTO();
                deviceNotification.init(message.body());
                ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(deviceNotification.getAccessPointId());
                ShareableHMIPDevice device = this.deviceMap.get(deviceNotification.getDeviceId());
                // Sent only while the device is still DO_UPDATE_PENDING. In every other state the
                // event is ignored.
                if (accessPoint != null && device != null && device.getUpdateState() == HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING) {
                    this.sendUpdateDo(accessPoint, device, CALLER_ID, -1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keeps the device states along the handler's progress.
     */
    private void handleHandlerResponse(Message<JsonObject> message) {
        OTAUBaseHandlerResponseDTO response = new OTAUBaseHandlerResponseDTO();
        response.init(message.body());
        AbstractUpdateHandler handler = this.handlers.get(response.getHandlerId());
        // Ids already removed, for example by abortHandlerOfDevice, are ignored. A response after
        // an abort therefore changes no state and adds no error.
        if (handler == null) {
            return;
        }
        switch (response.getHandlerResponseCode()) {
            case TASK_STARTED:
            case TASK_CONTINUED:
                // DELIVER_FIRMWARE_IMAGE is what lets startPendingTransfers resume these devices
                // after an interruption.
                this.setUpdateState(handler.getDeviceIDs(), HMIPDeviceFirmwareUpdateState.DELIVER_FIRMWARE_IMAGE);
                break;
            case TASK_FINISHED:
                // Removing the handler frees the access point for the next pass. A successful
                // transfer also resets the error counts.
                this.handlers.remove(handler.getHandlerId());
                for (String deviceId : handler.getDeviceIDs()) {
                    HMIPDevice device = this.deviceMap.get(deviceId);
                    if (device != null) {
                        device.setOtauErrorCount(0);
                    }
                }
                this.setUpdateState(handler.getDeviceIDs(), HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE);
                List<DeviceDTO> readyDevices = new ArrayList<>();
                for (String deviceId : handler.getDeviceIDs()) {
                    HMIPDevice device = this.deviceMap.get(deviceId);
                    if (device != null) {
                        readyDevices.add(AccessPointSubcommandHandler.createDeviceDTO(device));
                    }
                }
                // One DEVICE_READY_FOR_UPDATE notification lists every device of the handler that
                // is still in the map. Each state change has already been notified separately.
                this.vertx.eventBus().publish("backend.notification.hmip", new AccessPointDevicesNotificationDTO(
                    handler.getAccessPoint().getID(), "event", -1, BackendNotificationType.DEVICE_READY_FOR_UPDATE, readyDevices).toJson());
                for (String deviceId : handler.getDeviceIDs()) {
                    if (this.forcedVersions.containsKey(deviceId)) {
                        // Forced versions are installed right away, under CALLER_ID and request id
                        // -1.
                        this.startUpdate(handler.getAccessPoint().getID(), deviceId, CALLER_ID, -1);
                    }
                }
                break;
            case TASK_ABORTED:
                this.handlers.remove(handler.getHandlerId());
                // Each device gets one more error and returns to NEW_FIRMWARE_AVAILABLE. A device
                // whose count reaches the tolerable limit is no longer a candidate.
                this.abortDevices(handler.getDeviceIDs());
                break;
            case DEVICE_ABORTED: {
                OTAUDeviceIDHandlerResponseDTO deviceResponse = new OTAUDeviceIDHandlerResponseDTO();
                deviceResponse.init(message.body());
                // Only the named device is reset. The handler stays in the map and goes on with
                // the others.
                this.abortDevices(Collections.singleton(deviceResponse.getDeviceID()));
                break;
            }
            case TASK_SUSPENDED:
                this.handlers.remove(handler.getHandlerId());
                // The access point gets no new handler until now plus SUSPENSION_TIME. The devices
                // keep their state, so they are picked up again after that.
                this.suspendedAccessPoints.put(handler.getAccessPoint().getID(),
                    System.currentTimeMillis() + AbstractUpdateHandler.SUSPENSION_TIME);
                break;
            default:
                break;
        }
    }

    private void abortDevices(Iterable<String> deviceIds) {
        for (String deviceId : deviceIds) {
            HMIPDevice device = this.deviceMap.get(deviceId);
            if (device != null) {
                device.incrementOtauErrorCount();
            }
        }
        // The error counts are raised first, so they are already set when setUpdateState notifies
        // and saves each changed device.
        this.setUpdateState(deviceIds, HMIPDeviceFirmwareUpdateState.NEW_FIRMWARE_AVAILABLE);
    }

    private void setUpdateState(Iterable<String> deviceIds, HMIPDeviceFirmwareUpdateState state) {
        for (String deviceId : deviceIds) {
            HMIPDevice device = this.deviceMap.get(deviceId);
            // Devices already in the target state are neither notified nor saved, and missing ids
            // are skipped.
            if (device != null && device.getUpdateState() != state) {
                device.setUpdateState(state);
                this.notifyAndSave(device);
            }
        }
    }

    /**
     * Forwards transaction results to the handler named as caller and access point events to the handlers of the
     * access point; a (re)included device is checked again.
     */
    private void handleBackendNotification(Message<JsonObject> message) {
        BaseNotificationDTO notification = new BaseNotificationDTO();
        notification.init(message.body());
        String callerId = notification.getCallerId();
        // Results of transactions started by a handler go only to that handler. Nothing else is
        // done with them.
        if (callerId != null && callerId.startsWith(AbstractUpdateHandler.OTAU_HANDLER_CALLER_ID_PREFIX)) {
            this.vertx.eventBus().send(AbstractUpdateHandler.BACKEND_NOTIFICATION_QUEUE_PREFIX + callerId, message.body());
            return;
        }
        switch (notification.getNotificationType()) {
            case ACCESS_POINT_CONNECTED:
            case ACCESS_POINT_DISCONNECTED:
            case DUTY_CYCLE_EVENT:
            case TRANSACTION_DECLINED_DUE_TO_LIVE_UPDATE: {
                AccessPointNotificationDTO accessPointNotification = new AccessPointNotificationDTO();
                accessPointNotification.init(message.body());
                // Forwarded to every handler on the access point, iterating over a copy of the
                // map's values.
                for (AbstractUpdateHandler handler : new ArrayList<>(this.handlers.values())) {
                    if (handler.getAccessPoint().getID().equals(accessPointNotification.getAccessPointId())) {
                        this.vertx.eventBus().send(AbstractUpdateHandler.BACKEND_NOTIFICATION_QUEUE_PREFIX + handler.getCallerId(),
                            message.body());
                    }
                }
                break;
            }
            case DEVICE_INCLUDED:
            case DEVICE_REINCLUDED: {
                AccessPointDevicesNotificationDTO devicesNotification = new AccessPointDevicesNotificationDTO();
                devicesNotification.init(message.body());
                Set<String> deviceIds = new HashSet<>();
                for (DeviceDTO deviceDTO : devicesNotification.getDeviceDTOs()) {
                    deviceIds.add(deviceDTO.getDeviceId());
                }
                // Only the included devices are rechecked, so a device that is new or reincluded
                // gets its update state set.
                this.checkDevices(device -> deviceIds.contains(device.getID()));
                break;
            }
            default:
                break;
        }
    }

    private void notifyAndSave(HMIPDevice device) {
        // The device must have an access point, since its id is read for the notification. The
        // save command sent afterwards carries only the device id.
        this.vertx.eventBus().publish("backend.notification.hmip",
            new DeviceUpdateStateNotificationDTO(device.getAccessPoint().getID(), device.getID(), "event", -1,
                BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED, device.getUpdateState().name(),
                device.getLiveUpdateState().name(), device.getLiveServerUpdateState().name()).toJson());
        this.vertx.eventBus().send("persistence.hmip",
            new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID()).toJson());
    }
}
