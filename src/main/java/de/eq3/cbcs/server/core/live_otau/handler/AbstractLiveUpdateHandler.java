/*
 * Common base for live update handlers. Each instance holds one device, its access point and one
 * firmware image, and gets a random UUID as its id. Subclasses provide start and stop. The
 * protected helpers put persistence saves and backend notifications on the Vert.x event bus, so
 * subclasses need not build those messages themselves. The static COMMUNICATION_ADAPTERS map is
 * shared by every handler and is also read by DeviceLiveUpdateSubsystem.startUpdate to decide
 * whether an access point can take a live update.
 */
package de.eq3.cbcs.server.core.live_otau.handler;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.lib.communicationadapter.ICommunicationAdapter;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.live_otau.LiveOTAUState;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointLiveUpdateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;

import io.vertx.core.Vertx;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the live update handlers: a live update transfers an image directly through the communication adapter of
 * the access point while the device waits in its bootloader.
 */
public abstract class AbstractLiveUpdateHandler {

    /**
     * Communication adapters by access point id; the local adapter registers here once it is connected.
     */
    public static final Map<String, ICommunicationAdapter> COMMUNICATION_ADAPTERS = new ConcurrentHashMap<>();

    protected final Vertx vertx;

    protected final ShareableHMIPAccessPoint accessPoint;

    protected final FirmwareImage firmwareImage;

    protected final HMIPDevice device;

    /**
     * Unique per instance. The subsystem keys its handler map by it, and every live update status
     * notification carries it.
     */
    protected final String handlerId = UUID.randomUUID().toString();

    /**
     * Refers to the same map object as COMMUNICATION_ADAPTERS, so entries added through either
     * name are visible through the other.
     */
    protected final Map<String, ICommunicationAdapter> commAdapterMap = COMMUNICATION_ADAPTERS;

    public AbstractLiveUpdateHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, FirmwareImage firmwareImage,
        HMIPDevice device) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.firmwareImage = firmwareImage;
        this.device = device;
    }

    /**
     * The subsystem calls this right after putting the handler into its map. An exception thrown
     * here makes the subsystem answer INTERNAL_ERROR.
     */
    abstract public void start();

    abstract protected void stop(boolean successful);

    public String getHandlerId() {
        return this.handlerId;
    }

    public HMIPDevice getDevice() {
        return this.device;
    }

    protected void saveDevice() {
        // Sent point to point, carrying only the device id.
        this.vertx.eventBus().send("persistence.hmip",
            new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, this.device.getID()).toJson());
    }

    protected void sendDeviceUpdateStateChangedNotification() {
        // Published with the type "event" and request id -1. The device's update state, live
        // update state and live server update state must all be non-null, since name() is called
        // on each.
        this.vertx.eventBus().publish("backend.notification.hmip",
            new DeviceUpdateStateNotificationDTO(this.accessPoint.getID(), this.device.getID(), "event", -1,
                BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED, this.device.getUpdateState().name(),
                this.device.getLiveUpdateState().name(), this.device.getLiveServerUpdateState().name()).toJson());
    }

    protected void sendUpdateStatusNotification(LiveOTAUState state) {
        // The plain variant reports progress 0.
        this.sendUpdateStatusNotification(state, 0);
    }

    protected void sendUpdateStatusNotification(LiveOTAUState state, double progress) {
        // The handler id is sent along, so listeners can tell which live update a state and
        // progress value belong to.
        this.vertx.eventBus().publish("backend.notification.hmip",
            new AccessPointLiveUpdateNotificationDTO(this.accessPoint.getID(), this.handlerId, -1,
                BackendNotificationType.LIVE_UPDATE_STATE_CHANGED, state.name(), progress, this.device.getID()).toJson());
    }
}
