/*
 * Periodic Vert.x timer callback that flags HM-IP devices as unreachable when their cyclic info
 * telegrams stop. On each tick it walks the access point's devices and checks every included
 * device with a non-zero timeout interval, provided the access point is connected or the device is
 * a backbone router. The last telegram time, or the handler's creation time if none is recorded,
 * is compared with that interval. An overdue device not yet flagged gets UNREACH true on channel
 * 0, and up to three event bus notifications are published.
 */
package de.eq3.cbcs.server.core.devicemanagement;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Is executed by a Vert.x timer and checks if included HM-IP devices are still reachable, setting the UNREACH flag in
 * the channel 0 parameter set otherwise.
 * <p>
 */
public class CyclicListenerPeriodicTimerHandler implements Handler<Long> {

    private final ShareableHMIPAccessPoint accessPoint;
    private final boolean notifyChannelStatusAtomic;
    private final boolean notifyChannelStatusTransaction;
    private final Vertx vertx;

    private static IEQ3Logger log = EQ3LoggerFactory.getLogger(CyclicListenerPeriodicTimerHandler.class);

    /**
     * Taken once, at construction; a device that has never sent a cyclic info telegram gets one
     * full interval from this moment.
     */
    private final long startTimeStamp;

    /**
     * Default constructor
     * 
     * @param vertx the Vert.x instance for the event bus access
     * @param accessPoint the access point for access to the devices
     */
    public CyclicListenerPeriodicTimerHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint) {
        this.accessPoint = accessPoint;
        this.vertx = vertx;
        startTimeStamp = System.currentTimeMillis();
        // Both flags are read once here; Boolean.parseBoolean treats anything other than a
        // case-insensitive "true" as false.
        notifyChannelStatusAtomic = Boolean.parseBoolean(ServiceProperties.get("Notify.Channel.Status.Atomic", "true"));
        notifyChannelStatusTransaction = Boolean
                .parseBoolean(ServiceProperties.get("Notify.Channel.Status.Transaction", "false"));
    }

    @Override
    public void handle(Long timerID) {
        Collection<HMIPDevice> devices = accessPoint.getDeviceMap().values();

        // One timestamp serves every device in this tick, so all comparisons and the stored
        // UNREACH time agree.
        long now = System.currentTimeMillis();
        try {

            for (HMIPDevice device : devices) {
                try {
                if (log.isTraceEnabled()) {
                    log.trace(
                            "AP {}: CyclicListener Device {} inclusion state {}  AP connected {} interval {} last telegramm {} start {} now {}",
                            accessPoint.getID(), device.getID(), device.getInclusionState().name(),
                            accessPoint.isConnected(), device.getCyclicTimeoutInterval(),
                            device.getLastCyclicInfoTelegramTimestamp(), startTimeStamp, now);
                }

                // The interval is added to millisecond timestamps, so it is in milliseconds; an
                // interval of 0 leaves the device unsupervised.
                if ((device.getInclusionState() == InclusionState.INCLUDED)
                        && (accessPoint.isConnected() || DeviceAddressingUtil.isBackboneRouter(device))
                        && (device.getCyclicTimeoutInterval() != 0)) {

                    boolean isUnreach = false;
                    // Comparisons are strict: with interval 600000 and last telegram at 1000000,
                    // now = 1600000 still counts as reachable and now = 1600001 does not.
                    if (device.isLastCyclicInfoTelegramTimestampSet() && (now > device.getLastCyclicInfoTelegramTimestamp()
                            + device.getCyclicTimeoutInterval())) {
                        isUnreach = true;
                    } else if (!device.isLastCyclicInfoTelegramTimestampSet()
                            && (now > startTimeStamp + device.getCyclicTimeoutInterval())) {
                        isUnreach = true;
                    }

                    if (isUnreach) {

                        // The current flag is read first so an already unreachable device is not
                        // flagged and announced again on every tick; a missing value counts as not
                        // set.
                        IParameterValue currentValue = device.getChannel(0).getParameterValue("UNREACH");

                        if (log.isTraceEnabled()) {
                            log.trace("AP {}: Device {}: before Set UNREACH, current value {}", accessPoint.getID(),
                                    device.getID(), (currentValue != null ? currentValue.getValue() : "no value"));
                        }

                        // skip devices whose UNREACH flag is already set
                        if ((currentValue == null) || ((Boolean) currentValue.getValue()).booleanValue() == false) {

                            if (log.isDebugEnabled()) {
                                log.debug("AP {}: Device {}: Set UNREACH", accessPoint.getID(), device.getID());
                            }
                            // The flag is set before any notification goes out, so the next tick
                            // finds it true and stays silent.
                            device.getChannel(0).setParameterValue("UNREACH", now, Boolean.TRUE);

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("UNREACH", Boolean.TRUE);

                            // SEND NOTIFICATIONS
                            if (notifyChannelStatusAtomic) {
                                // The atomic and transaction forms are independent: the defaults
                                // send only this one, and enabling both sends two channel
                                // notifications for the same change.
                                DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                        accessPoint.getID(), device.getID(), 0, "event", -1,
                                        BackendNotificationType.RECEIVED_STATUS_DATA, map);
                                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
                            }
                            if (notifyChannelStatusTransaction) {
                                DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO(
                                        accessPoint.getID(), device.getID(), 0, "event", -1,
                                        BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, map);
                                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
                            }
                            // The device-level UNREACH notification is published whatever the two
                            // property flags say.
                            DeviceNotificationDTO deviceNotification = new DeviceNotificationDTO(
                                    accessPoint.getID(), device.getID(), "event", -1,
                                    BackendNotificationType.UNREACH);
                            vertx.eventBus().publish("backend.notification.hmip", deviceNotification.toJson());

                        }

                    }
                }
                } catch (Exception e) {
                    log.error("AP {}: Device {}: Exception caught while handling cyclic timeout.",
                            accessPoint.getID(), device.getID(), e);
                }
            }

        } catch (Exception e) {
            // Exceptions from a single device are caught inside the loop, so the remaining
            // devices are still checked; only a failure outside the per-device check lands here.
            if (log.isTraceEnabled()) {
                log.trace("CyclicListenerPeriodicTimerHandler: Exception caught while handling cylic timeout.", e);
            }
        }

    }

}
