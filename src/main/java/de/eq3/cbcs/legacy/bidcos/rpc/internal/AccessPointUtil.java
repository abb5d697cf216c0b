/*
 * Static helpers that act on the HmIP access point kept in the Vert.x shared local map
 * "devicemanagement.hmip.accesspoints". Every public method first resolves that access point
 * through getFirstMasterAccessPoint, which throws AccessPointNotFoundException when none
 * qualifies. The two setInclusionMode overloads switch the inclusion mode, fill the inclusion
 * whitelist and arm a Vert.x timer whose InclusionTimeoutHandler ends inclusion. They store the
 * timer id and timeout timestamp on the access point, so a later call can cancel the timer and
 * getInclusionMode can compute the remaining seconds.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.InclusionMetadata;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.InterfaceInfo;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.handler.InclusionTimeoutHandler;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;

public class AccessPointUtil {
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AccessPointUtil.class);
    /**
     * Converts seconds to milliseconds for timer delays and timeout timestamps; being a long, it
     * makes the products long arithmetic.
     */
    private static final long MILLISECONDS_OF_SECOND = 1000;
    /**
     * Used only by the address-based overload when no time is given.
     */
    public static final int DEFAULT_INCLUSION_SECONDS = 60;

    private AccessPointUtil() {
    }

    /**
     * Returns the first access point, in the map's iteration order, whose hasMaster is false.
     */
    public static IAccessPoint getFirstMasterAccessPoint(Vertx vertx) throws AccessPointNotFoundException {
        final LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        // An empty map fails at once with the same exception as a map without a qualifying entry.
        if (accessPointMap.size() < 1) {
            throw new AccessPointNotFoundException();
        }
        ShareableHMIPAccessPoint accessPoint = null;
        for (final ShareableHMIPAccessPoint tempAccessPoint : accessPointMap.values()) {
            if (!tempAccessPoint.hasMaster()) {
                accessPoint = tempAccessPoint;
                break;
            }
        }
        // The map had entries, but each one reported a master.
        if (accessPoint == null) {
            logger.debug("SYSTEM: No master access point found");
            throw new AccessPointNotFoundException();
        }
        return accessPoint;
    }

    /**
     * Single-address overload: a null or empty address enables inclusion for all devices, any
     * other address switches to list mode and adds that address to the whitelist.
     */
    public static void setInclusionMode(boolean on, Integer time, String address, Vertx vertx) throws AccessPointNotFoundException {
        final IAccessPoint accessPoint = getFirstMasterAccessPoint(vertx);
        if (on) {
            if (address == null || address.isEmpty()) {
                accessPoint.setInclusionMode(InclusionMode.MODE_ALL);
            } else {
                accessPoint.setInclusionMode(InclusionMode.MODE_LIST);
                accessPoint.addToInclusionWhiteList(address);
            }
            // A null time falls back to 60 seconds, giving a 60000 ms timer.
            if (time == null) {
                time = DEFAULT_INCLUSION_SECONDS;
            }
            // Cancels an earlier timer so its timeout cannot end the newly started inclusion
            // window early; a stored timer id of 0 means no timer is cancelled.
            if (accessPoint.getInclusionMode() != InclusionMode.MODE_OFF && accessPoint.getInclusionTimerID() != 0) {
                vertx.cancelTimer(accessPoint.getInclusionTimerID());
            }
            // For time 30 the timestamp is now plus 30000 ms, and the timer delay is the same
            // 30000 ms, so both agree on when inclusion ends.
            long timeoutTimestamp = System.currentTimeMillis() + (time * MILLISECONDS_OF_SECOND);
            long timerID = vertx.setTimer((time * MILLISECONDS_OF_SECOND), new InclusionTimeoutHandler(accessPoint, vertx));
            accessPoint.setInclusionTimeoutTimestamp(timeoutTimestamp);
            accessPoint.setInclusionTimerID(timerID);
        } else {
            // Turning inclusion off cancels a pending timeout before the mode is set to off; the
            // stored timestamp stays, but getInclusionMode reports 0 once the mode is off.
            if (accessPoint.getInclusionMode() != InclusionMode.MODE_OFF && accessPoint.getInclusionTimerID() != 0) {
                vertx.cancelTimer(accessPoint.getInclusionTimerID());
            }
            accessPoint.setInclusionMode(InclusionMode.MODE_OFF);
        }
    }

    /**
     * Whitelist overload: each struct may carry ADDRESS, KEY_MODE and KEY. Unlike the other
     * overload, the old timer is cancelled before the mode changes, and the time has no default.
     */
    public static void setInclusionMode(boolean on, int time, RpcStruct[] whitelistValues, Vertx vertx) throws AccessPointNotFoundException {
        IAccessPoint accessPoint = getFirstMasterAccessPoint(vertx);
        if (on) {
            if ((accessPoint.getInclusionMode() != InclusionMode.MODE_OFF && accessPoint.getInclusionTimerID() != 0)) {
                vertx.cancelTimer(accessPoint.getInclusionTimerID());
            }
            if (whitelistValues == null || whitelistValues.length == 0) {
                accessPoint.setInclusionMode(InclusionMode.MODE_ALL);
            } else {
                accessPoint.setInclusionMode(InclusionMode.MODE_LIST);

                for (int i = 0; i < whitelistValues.length; i++) {
                    RpcStruct singleWhiteListValue = whitelistValues[i];
                    String rawAddress = (String) singleWhiteListValue.get("ADDRESS");
                    // Addresses are stored upper-cased.
                    String address = rawAddress != null ? rawAddress.toUpperCase() : null;
                    String keyMode = (String) singleWhiteListValue.get("KEY_MODE");
                    String key = (String) singleWhiteListValue.get("KEY");

                    // A plain address entry is added when KEY_MODE is null, empty or "MASTER", or
                    // KEY is null or empty. A null ADDRESS always enters this branch and is logged
                    // as invalid; for example KEY_MODE "MASTER" with any key adds just the
                    // address, while "LOCAL" with a key takes the key path.
                    if (address == null || (keyMode != null && !keyMode.equals("MASTER") && !keyMode.isEmpty() && key != null && !key.isEmpty())) {
                        if (address != null) {
                            // A key is accepted only for KEY_MODE "LOCAL" or "DEFAULT" and only
                            // when it converts to exactly 16 bytes; any other entry is logged at
                            // debug and skipped, and the loop goes on with the next struct.
                            byte[] keyBytes = ByteArrayUtils.getBytes(key);
                            if (keyMode.equals("LOCAL") && keyBytes.length == 16) {
                                InclusionMetadata inclusionData = new InclusionMetadata(address, InclusionKeyMode.VIA_DEVICE_LOCAL_KEY, keyBytes);

                                // The local key is logged only when the "Legacy.LogLocalKey"
                                // service property is true, which defaults to false.
                                if (Boolean.TRUE.equals(ServiceProperties.getBool("Legacy.LogLocalKey", Boolean.FALSE))) {
                                    logger.info("Set LocalKey Inclusion: "
                                            + " SGTIN: " + inclusionData.getDeviceID() + "; "
                                            + "key (KeyString): " + ByteArrayUtils.convertBytesToKeysString(inclusionData.getInclusionKey()) + "; "
                                            + "Key (HEX): " + ByteArrayUtils.getHexString(inclusionData.getInclusionKey()));
                                }
                                accessPoint.addToInclusionWhiteList(inclusionData);
                            } else if (keyMode.equals("DEFAULT") && keyBytes.length == 16) {
                                InclusionMetadata inclusionData = new InclusionMetadata(address, InclusionKeyMode.VIA_DEFAULT_KEY, keyBytes);
                                accessPoint.addToInclusionWhiteList(inclusionData);
                            } else {
                                logger.debug("The whitelist data is invalid for device: " + address + ". Either the inclusion mode (" + keyMode + ") or the key has a invalid size");
                            }
                        } else {
                            logger.debug("The whitelist data is invalid, the address is empty.");
                        }
                    } else {
                        accessPoint.addToInclusionWhiteList(address);
                    }
                }
            }
            // Same timer and timestamp bookkeeping as the address overload, computed in
            // milliseconds as long.
            long timeoutTimestamp = System.currentTimeMillis() + (time * MILLISECONDS_OF_SECOND);
            long timerID = vertx.setTimer((time * MILLISECONDS_OF_SECOND), new InclusionTimeoutHandler(accessPoint, vertx));
            accessPoint.setInclusionTimeoutTimestamp(timeoutTimestamp);
            accessPoint.setInclusionTimerID(timerID);
        } else {
            if ((accessPoint.getInclusionMode() != InclusionMode.MODE_OFF && accessPoint.getInclusionTimerID() != 0)) {
                vertx.cancelTimer(accessPoint.getInclusionTimerID());
            }
            accessPoint.setInclusionMode(InclusionMode.MODE_OFF);
        }
    }

    /**
     * Remaining inclusion seconds, truncated: a timestamp 45900 ms in the future gives 45. It
     * returns 0 when the timestamp has passed or the mode is off.
     */
    public static int getInclusionMode(Vertx vertx) throws AccessPointNotFoundException {
        final IAccessPoint accessPoint = getFirstMasterAccessPoint(vertx);
        final long inclusionTimestamp = accessPoint.getInclusionTimeoutTimestamp();
        final long now = System.currentTimeMillis();
        if (inclusionTimestamp > now && accessPoint.getInclusionMode() != InclusionMode.MODE_OFF) {
            return (int) ((inclusionTimestamp - now) / MILLISECONDS_OF_SECOND);
        }
        return 0;
    }

    public static InterfaceInfo[] getInterfaceInfo(Vertx vertx) throws AccessPointNotFoundException {
        // The array always holds exactly one entry, built from the master access point.
        final InterfaceInfo interfaces[] = new InterfaceInfo[1]; // only one ccu is supported

        final IAccessPoint accessPoint = getFirstMasterAccessPoint(vertx);

        InterfaceInfo interfaceInfo = new InterfaceInfo();
        interfaceInfo.setAddress(accessPoint.getID());
        interfaceInfo.setDefaultInterface(true);
        // Reported as connected whenever a master access point was found.
        interfaceInfo.setConnected(true);
        // Adding 0.5 before the int cast rounds non-negative duty cycles to the nearest integer,
        // for example 12.5 gives 13 and 12.4 gives 12.
        interfaceInfo.setDutyCycle((int) (accessPoint.getDutyCycle() + 0.5));
        interfaceInfo.setType("HMIP_CCU2");
        interfaceInfo.setDescription("HMIP_CCU2 " + accessPoint.getID());
        // The firmware version comes from the coprocessor application version in major.minor.patch
        // form.
        interfaceInfo.setFirmwareVersion(accessPoint.getVersionInformation().getCoprocessorApplicationVersionAsMajorMinorPatch());

        interfaces[0] = interfaceInfo;

        return interfaces;
    }

    public static void sendPong(Vertx vertx, String callerID, int requestID) throws AccessPointNotFoundException {
        final IAccessPoint accessPoint = getFirstMasterAccessPoint(vertx);

        HashMap<String, Object> pongData = new HashMap<String, Object>();
        pongData.put("PONG", callerID);

        // The pong value is the caller ID stored under "PONG" and tagged with the given request
        // ID.
        DeviceChannelValuesNotificationDTO notificationDTO = new DeviceChannelValuesNotificationDTO(accessPoint.getID(), "CENTRAL", 0, "legacy", requestID, BackendNotificationType.RECEIVED_STATUS_DATA, pongData);

        // Published rather than sent, so every consumer of "backend.notification.hmip" receives
        // it; nothing waits for a reply.
        vertx.eventBus().publish("backend.notification.hmip", notificationDTO.toJson());
    }
}
