/*
 * Handles start-update requests for live firmware updates and keeps track of the updates it has
 * started. handleCommand decodes a request, startUpdate runs its checks in a fixed order and
 * returns the first failing code, and the requester gets a reply plus an ACK or NAK backend
 * notification. The handlers map is filled by startUpdate and emptied by handleHandlerResponse. It
 * is the only state these methods share, and it enforces both the overall handler limit and the
 * one-update-per-access-point rule. Access points, devices and firmware images are read from
 * Vert.x shared local maps that start opens before it registers any consumer.
 */
package de.eq3.cbcs.server.core.live_otau;

import de.eq3.cbcs.devicemanagement.FirmwareStage;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HomeMaticIPTRXCommAdapter;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.live_otau.handler.AbstractLiveUpdateHandler;
import de.eq3.cbcs.server.core.live_otau.handler.SingleAdapterLiveUpdateHandler;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.server.core.otau.util.StagedFirmware;
import de.eq3.cbcs.server.core.vertx.dto.live_otau.command.LiveOTAUCommandType;
import de.eq3.cbcs.server.core.vertx.dto.live_otau.command.LiveOTAUGenericDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.live_otau.response.LiveOTAUStartUpdateResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.live_otau.response.StartUpdateResponseCode;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUBaseHandlerResponseDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts live updates of devices: checks the request, picks the firmware image and runs a
 * {@link SingleAdapterLiveUpdateHandler} on the adapter of the access point, one per access point.
 */
public class DeviceLiveUpdateSubsystem extends AbstractVerticle {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceLiveUpdateSubsystem.class);

    /**
     * Only read here, with a key built from the device type's manufacturer code and id.
     */
    private LocalMap<DeviceTypeMapKey, StagedFirmware> firmwareMap;

    private LocalMap<String, ShareableHMIPDevice> deviceMap;

    private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

    /**
     * Running live update handlers by handler id. Only this verticle's message handlers touch it,
     * and Vert.x runs those on the verticle's own context.
     */
    private final Map<String, AbstractLiveUpdateHandler> handlers = new HashMap<>();

    @Override
    public void start() throws Exception {
        super.start();
        this.firmwareMap = this.vertx.sharedData().getLocalMap("server.core.vertx.firmwareimages");
        this.deviceMap = this.vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        this.accessPointMap = this.vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        // Commands arrive here; only start-update commands are acted on.
        this.vertx.eventBus().consumer("firmware.live.update.subsystem.command", this::handleCommand);
        // Handler completion messages free a slot in the handlers map.
        this.vertx.eventBus().consumer("firmware.live.update.handler.response", this::handleHandlerResponse);
        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    private void handleCommand(Message<JsonObject> message) {
        LiveOTAUGenericDeviceCommandDTO command = new LiveOTAUGenericDeviceCommandDTO();
        command.init(message.body());
        // Any other command type is dropped: no reply and no notification.
        if (command.getCommandType() != LiveOTAUCommandType.FIRMWARE_UPDATE_COMMAND_START_UPDATE) {
            return;
        }
        StartUpdateResponseCode responseCode = this.startUpdate(command.getAccessPointId(), command.getDeviceId());
        logger.debug("AP {}: live update of device {}: {}", command.getAccessPointId(), command.getDeviceId(), responseCode);
        message.reply(new LiveOTAUStartUpdateResponseDTO(responseCode, command.getRequestId()).toJson());
        // OK becomes RESPONSE_ACK. Every other code, including INTERNAL_ERROR, becomes
        // RESPONSE_NAK.
        this.vertx.eventBus().publish("backend.notification.hmip",
            new DeviceNotificationDTO(command.getAccessPointId(), command.getDeviceId(), command.getCallerId(), command.getRequestId(),
                responseCode == StartUpdateResponseCode.OK ? BackendNotificationType.RESPONSE_ACK : BackendNotificationType.RESPONSE_NAK)
                    .toJson());
    }

    /**
     * Each check returns at once, so the order decides the code reported. For example, a request
     * for an unknown device on a disconnected access point answers ACCESS_POINT_NOT_CONNECTED, not
     * UNKNOWN_DEVICE.
     */
    private StartUpdateResponseCode startUpdate(String accessPointId, String deviceId) {
        ShareableHMIPAccessPoint accessPoint = this.accessPointMap.get(accessPointId);
        // A missing entry in COMMUNICATION_ADAPTERS also fails the instanceof test. An access
        // point whose adapter is absent or of another type is therefore reported as not connected,
        // even when isConnected is true.
        if (accessPoint == null || !accessPoint.isConnected()
            || !(AbstractLiveUpdateHandler.COMMUNICATION_ADAPTERS.get(accessPointId) instanceof HomeMaticIPTRXCommAdapter)) {
            return StartUpdateResponseCode.ACCESS_POINT_NOT_CONNECTED;
        }
        HMIPDevice device = this.deviceMap.get(deviceId);
        // A device without a device type cannot be matched to a firmware image, so it counts as
        // unknown.
        if (device == null || device.getDeviceType() == null) {
            return StartUpdateResponseCode.UNKNOWN_DEVICE;
        }
        // Global limit from the service properties, default 50. With 50 handlers in the map, every
        // request is refused, even for an idle access point.
        if (this.handlers.size() >= ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handlers.max", 50)) {
            return StartUpdateResponseCode.UPDATE_SLOT_NOT_AVAILABLE;
        }
        // At most one live update per access point. A running handler whose device belongs to this
        // access point blocks any second request there.
        for (AbstractLiveUpdateHandler handler : this.handlers.values()) {
            if (handler.getDevice().getAccessPoint().getID().equals(accessPointId)) {
                return StartUpdateResponseCode.UPDATE_SLOT_NOT_AVAILABLE;
            }
        }
        StagedFirmware stagedFirmware = this.firmwareMap.get(
            new DeviceTypeMapKey(device.getDeviceType().getManufacturerCode(), device.getDeviceType().getId()));
        // The stage comes from the access point's map: first the device id, then the access
        // point's own id, else PRODUCTION. For example, a map holding only the access point's id
        // mapped to some stage gives that stage to every device on it.
        FirmwareStage stage = accessPoint.getFirmwareStageMap().getOrDefault(device.getID(),
            accessPoint.getFirmwareStageMap().getOrDefault(accessPointId, FirmwareStage.PRODUCTION));
        FirmwareImage image = stagedFirmware == null ? null : stagedFirmware.getImageForStage(stage);
        // Covers three cases: no staged firmware for the type, no image for the chosen stage, or
        // an image without encrypted data.
        if (image == null || image.getEncryptedImage() == null) {
            return StartUpdateResponseCode.UPDATE_FILE_NOT_AVAILABLE;
        }
        try {
            AbstractLiveUpdateHandler handler = new SingleAdapterLiveUpdateHandler(this.vertx, accessPoint, image, device);
            // The map key is the handler's own id. handleHandlerResponse later removes the handler
            // by the id carried in its response.
            this.handlers.put(handler.getHandlerId(), handler);
            handler.start();
        } catch (Exception e) {
            // Any exception from creating or starting the handler becomes INTERNAL_ERROR for the
            // requester.
            logger.error("AP " + accessPointId + ": live update of device " + deviceId + " could not be started", e);
            return StartUpdateResponseCode.INTERNAL_ERROR;
        }
        return StartUpdateResponseCode.OK;
    }

    /**
     * Only TASK_FINISHED and TASK_ABORTED free the slot; every other response code is ignored.
     * Removing an id that is not in the map does nothing.
     */
    private void handleHandlerResponse(Message<JsonObject> message) {
        OTAUBaseHandlerResponseDTO response = new OTAUBaseHandlerResponseDTO();
        response.init(message.body());
        switch (response.getHandlerResponseCode()) {
            case TASK_FINISHED:
            case TASK_ABORTED:
                this.handlers.remove(response.getHandlerId());
                break;
            default:
                break;
        }
    }
}
