/*
 * HM-IP access point that can be placed in Vert.x shared data, adding server-side state and
 * supervision to HMIPAccessPoint. Connection changes drive the cyclic-listener watchdog.
 * setConnected(true) schedules a one-shot timer after a random delay, and its
 * StartPeriodicTimerHandler then installs the periodic CyclicListenerPeriodicTimerHandler.
 * setConnected(false) cancels whichever of the two is pending or running. Adding a device triggers
 * calculation of its cyclic timeout interval. Other fields hold installation-reset expiry times, a
 * backbone key, an RSSI cache and an optional connected access point ID that falls back to this
 * point's own ID.
 */
package de.eq3.cbcs.server.core.devicemanagement;

import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.task.objectmodel.DirectCyclicTimeoutUpdate;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Shareable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;

/**
 * HM-IP Access Point class, that is shared by multiple instances of CBCS, when clustered.
 * <p>
 */
public class ShareableHMIPAccessPoint extends HMIPAccessPoint implements Shareable {

    private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(ShareableHMIPAccessPoint.class);

    private final Vertx vertx;
    /**
     * Created once per access point and reused by every periodic timer started for it, so its
     * start timestamp dates from construction, not from the latest connection.
     */
    private final CyclicListenerPeriodicTimerHandler timerHandler;

    /**
     * -1 means no timer; the first ID belongs to the pending start delay, the second to the
     * running periodic watchdog.
     */
    private long vertxTimerIDStartDelay = -1;
    private long vertxTimerIDCyclicListenerWatchdog = -1;

    private Date installationResetProcessExpiryTime;
    /**
     * Expiry time of a period during which an InstallationReset must not be executed.
     */
    private Date installationResetBlockedExpiryTime;
    private byte[] backboneKey;
    //stores Server Side RSSI Values of devices, because we get the better RSSI Value from multiple routers.
    private DeviceRssiValueCache deviceRssiValueCache = new DeviceRssiValueCache();
    /**
     * While null or empty, getConnectedAccessPointId reports this point's own ID.
     */
    private String connectedAccessPointId;

    /**
     * Default constructor
     * 
     * @param vertx the Vert.x instance for the event bus access
     * @param accessPointID the SerialNumber of the access point
     */
    public ShareableHMIPAccessPoint(Vertx vertx, String accessPointID) {
        super(accessPointID);
        this.vertx = vertx;
        timerHandler = new CyclicListenerPeriodicTimerHandler(vertx, this);
    }


    /**
     * @return the expiry time of the current InstallationReset
     */
    public Date getInstallationResetProcessExpiryTime() {
        return installationResetProcessExpiryTime;
    }


    public byte[] getBackboneKey() {
        return backboneKey;
    }


    public void setBackboneKey(byte[] backboneKey) {
        this.backboneKey = backboneKey;
    }


    public DeviceRssiValueCache getDeviceRssiValueCache() {
        return deviceRssiValueCache;
    }


    /**
     * Sets the expiry time of the current InstallationReset
     *
     * @param installationResetProcessExpiryTime
     */
    public void setInstallationResetProcessExpiryTime(Date installationResetProcessExpiryTime) {
        this.installationResetProcessExpiryTime = installationResetProcessExpiryTime;
    }


    /**
     * @return the expiry time of the InstallationReset Block
     *
     * @see ShareableHMIPAccessPoint#installationResetBlockedExpiryTime
     */
    public Date getInstallationResetBlockedExpiryTime() {
        return installationResetBlockedExpiryTime;
    }


    public void setInstallationResetBlockedExpiryTime(Date installationResetBlockedExpiryTime) {
        this.installationResetBlockedExpiryTime = installationResetBlockedExpiryTime;
    }


    private void startCyclicListenerTimeoutTimer() {

        // Configured in seconds and multiplied by 1000; when parsing throws, the assignment is
        // skipped and the 600000 ms default remains, as it does when ServiceProperties is not
        // initialized.
        int periodicTimerCycleTime = 10 * 60 * 1000; // 10 min default
        try {
            periodicTimerCycleTime = Integer.parseInt(
                    ServiceProperties.get("CyclicTimeout.TimerCycleTime", "600"));
            periodicTimerCycleTime = periodicTimerCycleTime * 1000;
        } catch (NumberFormatException nfe) {
            if (log.isTraceEnabled())
                log.trace(
                        "CyclicListener watchdog: Error parsing value of CyclicTimeout.TimerStartMaxDelay to integer.",
                        nfe);
        } catch (NullPointerException npe) {
            // not initialized
            if (log.isTraceEnabled())
                log.trace("ServiceProperties not initialized.", npe);
        }

        // start Vertx timer after random delay
        SecureRandom random = new SecureRandom();
        // Upper bound of the random start delay, also configured in seconds; the default 90 gives
        // 90000 ms.
        int rndMax = 90 * 1000; // 90 seconds default

        try {
            rndMax = Integer.parseInt(ServiceProperties.get("CyclicTimeout.TimerStartMaxDelay", "90"));
            rndMax = rndMax * 1000;
        } catch (NumberFormatException nfe) {
            if (log.isTraceEnabled())
                log.trace(
                        "CyclicListener watchdog: Error parsing value of CyclicTimeout.TimerStartMaxDelay to integer.",
                        nfe);
        } catch (NullPointerException npe) {
            // not initialized
            if (log.isTraceEnabled())
                log.trace("ServiceProperties not initialized.", npe);
        }

        // nextInt(rndMax + 1) draws from 0 to rndMax inclusive, and anything under one second is
        // raised to 1000 ms, so with the default the delay lies between 1000 and 90000 ms.
        int delay = random.nextInt(rndMax + 1);
        if (delay < 1000) {
            delay = 1000; // min. 1 seconds
        }
        if (log.isDebugEnabled()) {
            log.debug("AP {}: starting periodic CyclicListener watchdog in ~{} seconds", this.getID(), delay / 1000);
        }

        // Only the start-delay ID is known at this point; StartPeriodicTimerHandler fills in the
        // periodic ID when this one-shot fires.
        this.vertxTimerIDStartDelay = vertx.setTimer(delay, new StartPeriodicTimerHandler(periodicTimerCycleTime));
    }


    /**
     * Stops the timer for the periodic cyclic listener timeout supervision.
     */
    public void stopCyclicListenerTimeoutTimer() {
        // Both stages are cancelled because the stop may come before or after the delay has
        // elapsed; cancelling -1 matches no timer, and resetting to -1 restores the not-running
        // marker.
        vertx.cancelTimer(vertxTimerIDStartDelay);
        this.vertxTimerIDStartDelay = -1;
        vertx.cancelTimer(vertxTimerIDCyclicListenerWatchdog);
        this.vertxTimerIDCyclicListenerWatchdog = -1;
        if (log.isDebugEnabled()) {
            log.debug("AP {}: CyclicListener watchdog was canceled", this.getID());
        }
    }


    @Override
    public void addDevice(IDevice device) {
        // The timeout interval is worked out only after the base class has registered the device,
        // and the update is keyed solely by its ID.
        super.addDevice(device);

        // calculate the cyclic timeout interval of the device
        new DirectCyclicTimeoutUpdate(vertx, device.getID()).calculateAndSetCyclicTimeoutInterval();
    }


    /**
     * Add a known HMIP device that already exists in the backend representation.
     * 
     * @param device the device object to set into the access point
     * @param deviceConfiguration the JSON representation of the existing device
     */
    public void addExistingDevice(IDevice device, JsonObject deviceConfiguration) {
        // Same registration, but the interval comes from the stored JSON configuration instead of
        // the normal calculation.
        super.addDevice(device);

        // calculate the cyclic timeout interval of the device from its existing configuration
        new DirectCyclicTimeoutUpdate(vertx, device.getID())
                .calculateAndSetCyclicTimeoutIntervalOnStartup(deviceConfiguration);
    }


    @Override
    public void setConnected(boolean connected) {
        super.setConnected(connected);
        // Runs on every connection change, in both directions, before the watchdog is started or
        // stopped.
        TransactionManagement.setNoLiveUpdateInProgress(vertx, getID());
        if (connected) {
            if (getAddress() != null) {
                vertx.sharedData().<String, ShareableRouteManager>getLocalMap(ShareableRouteManager.SHARED_MAP_ROUTE_MANAGEMENT)
                        .putIfAbsent(getID(), new ShareableRouteManager(getID(), getAddressBytes()));
            }
            startCyclicListenerTimeoutTimer();
        } else {
            stopCyclicListenerTimeoutTimer();
        }
    }


    /**
     * @return <code>true</code>, when at least one device other than the access point itself is included
     */
    public boolean hasDevices() {
        // Null entries and the entry whose ID equals the access point's own are skipped; the first
        // other INCLUDED device returns true, and a null or empty map gives false.
        if (this.getDeviceMap() != null && this.getDeviceMap().size() != 0) {
            for (HMIPDevice device : this.getDeviceMap().values()) {
                if (device != null) {
                    if (!this.getID().equals(device.getID())) {
                        if (device.getInclusionState() == InclusionState.INCLUDED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Gets all devices which are able to receive radio messages
     * 
     * @return list of RAC devices
     */
    public ArrayList<HMIPDevice> getRadioAccessController() {

        ArrayList<HMIPDevice> radioAccessController = new ArrayList<>();

        for (HMIPDevice device : this.getDeviceMap().values()) {
            // Both conditions must hold: channel 0 exposes an ACCESS_POINT_KEYPRESS state
            // parameter and the device is a permanent listener. A new list is built on every call.
            if (device.getChannel(0).getStateParameter("ACCESS_POINT_KEYPRESS") != null &&
                    device.getListenerMode() == ListenerMode.PERMANENT_LISTENER) {
                radioAccessController.add(device);
            }
        }

        return radioAccessController;
    }


    public String getConnectedAccessPointId() {
        // An unset or empty value is replaced by getID().
        return connectedAccessPointId==null || connectedAccessPointId.isEmpty() ?
                this.getID() : connectedAccessPointId;
    }


    public void setConnectedAccessPointId(String connectedAccessPointId) {
        this.connectedAccessPointId = connectedAccessPointId;
    }


    /**
     * Non-static so it can reach vertx, timerHandler and the watchdog ID field of the enclosing
     * access point.
     */
    private class StartPeriodicTimerHandler implements Handler<Long> {

        private final long cycleTime;


        StartPeriodicTimerHandler(long cycleTime) {
            this.cycleTime = cycleTime;
        }


        @Override
        public void handle(Long event) {
            // Records the periodic ID in the enclosing instance so stopCyclicListenerTimeoutTimer
            // can cancel it; the first watchdog tick comes one cycleTime after this.
            vertxTimerIDCyclicListenerWatchdog = vertx.setPeriodic(this.cycleTime, timerHandler);

            if (log.isDebugEnabled()) {
                log.debug("AP {}: CyclicListener watchdog: Started periodic timer with cycle time of {} s",
                        ShareableHMIPAccessPoint.this.getID(), this.cycleTime / 1000);
            }

        }

    }

}
