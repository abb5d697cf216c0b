/*
 * Starts a firmware installation on a device only once no smoke detector of the same access point
 * reports an alarm. start() checks every device of the access point at once and, if none alarms,
 * sends the start command on the event bus. Otherwise it listens to access point notifications and
 * sets a one-hour timer. Each notification for the same access point first checks that the update
 * is still pending, then checks the alarms again. stop() removes both the listener and the timer,
 * so it relies on the consumer and timer id that start() stored in the waiting branch.
 */
package de.eq3.cbcs.server.core.otau.authorization;

import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.SmokeDetectorAlarmStatus;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.server.core.vertx.CyclicSmokeDetectorAwakening;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUCommandType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUGenericDeviceCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.json.JsonObject;

/**
 * Authorizes the installation of a smoke detector firmware: a smoke detector stops alarming while it installs, so the
 * update is started only while no smoke detector of the access point reports an alarm. Until then the handler waits
 * for notifications of the access point; it gives up after {@link #AUTHORIZATION_TIMEOUT} or when the pending update
 * is cancelled.
 */
public class SmokeDetectorUpdateDoAuthorizationHandler {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SmokeDetectorUpdateDoAuthorizationHandler.class);

    /**
     * Sent as the caller id of the start command, so the update subsystem can tell where the
     * command came from.
     */
    static final String CALLER_ID = "SMOKE_DETECTOR_UPDATE_AUTHORIZATION";

    /**
     * Time in milliseconds to wait for the authorization.
     */
    static final long AUTHORIZATION_TIMEOUT = 3600000L;

    private final Vertx vertx;

    private final IDevice device;

    /**
     * Set only when start() has to wait; it stays null when the update starts at once.
     */
    private MessageConsumer<JsonObject> consumer;

    /**
     * Holds -1 until start() sets the timeout timer.
     */
    private long timerId = -1L;

    public SmokeDetectorUpdateDoAuthorizationHandler(Vertx vertx, IDevice device) {
        this.vertx = vertx;
        this.device = device;
    }

    public void start() {
        if (this.isAuthorized()) {
            this.startUpdate();
            return;
        }
        logger.debug("AP {}: update of smoke detector {} waits while an alarm is active", this.device.getAccessPoint().getID(),
            this.device.getID());
        this.consumer = this.vertx.eventBus().consumer("backend.notification.hmip", message -> {
            AccessPointNotificationDTO notification = new AccessPointNotificationDTO();
            notification.init(message.body());
            // Notifications are broadcast for all access points, so those of other access points
            // are ignored.
            if (!this.device.getAccessPoint().getID().equals(notification.getAccessPointId())) {
                return;
            }
            HMIPDeviceFirmwareUpdateState state = this.device.getUpdateState();
            // Once the device has left READY_FOR_UPDATE and DO_UPDATE_PENDING, for example after a
            // cancel, waiting ends without starting anything.
            if (state != HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE && state != HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING) {
                this.stop();
            } else if (this.isAuthorized()) {
                // Stops before sending, so a later notification cannot send a second start
                // command.
                this.stop();
                this.startUpdate();
            }
        });
        this.timerId = this.vertx.setTimer(AUTHORIZATION_TIMEOUT, id -> {
            logger.debug("AP {}: update of smoke detector {} not authorized in time", this.device.getAccessPoint().getID(),
                this.device.getID());
            this.stop();
        });
    }

    private void stop() {
        this.consumer.unregister();
        this.vertx.cancelTimer(this.timerId);
    }

    private boolean isAuthorized() {
        // Includes the device being updated if it is itself a smoke detector.
        for (HMIPDevice smokeDetector : this.device.getAccessPoint().getDeviceMap().values()) {
            if (!CyclicSmokeDetectorAwakening.isSmokeDetector(smokeDetector)) {
                continue;
            }
            for (IChannel channel : smokeDetector.getChannelList()) {
                IParameterValue alarmStatus = channel.getParameterValue("SMOKE_DETECTOR_ALARM_STATUS");
                // A channel without the parameter, or with a null value, counts as quiet; any
                // value other than the IDLE_OFF name blocks.
                if (alarmStatus != null && alarmStatus.getValue() != null
                    && !SmokeDetectorAlarmStatus.IDLE_OFF.name().equals(alarmStatus.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private void startUpdate() {
        OTAUGenericDeviceCommandDTO command = new OTAUGenericDeviceCommandDTO(CALLER_ID, -1,
            OTAUCommandType.FIRMWARE_UPDATE_COMMAND_START_UPDATE, this.device.getAccessPoint().getID(), this.device.getID());
        // The command is sent without a reply handler, so a failure in the update subsystem is not
        // seen here.
        this.vertx.eventBus().send("firmware.update.subsystem.command", command.toJson());
    }
}
