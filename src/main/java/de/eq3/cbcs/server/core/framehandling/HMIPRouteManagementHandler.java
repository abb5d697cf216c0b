package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementResponseFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteRequest;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteRequestFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteResponse;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteResponseFrame;
import de.eq3.cbcs.protocol.hmip.routemanagement.RoutingTableResponse;
import de.eq3.cbcs.protocol.hmip.routemanagement.RoutingTableResponseFrame;
import de.eq3.cbcs.server.core.devicemanagement.DeviceRssiValueCache;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.task.protocol.RouteManagementTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMIPRouteManagementHandler {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPRouteManagementHandler.class);

    private static Map<String, RoutingTableResponseConsolidator> pendingRoutingTableRequests = new HashMap<>();

    /**
     * Handles received route management frames.
     *
     * @param accessPoint
     *            the access point from which the frame originates
     * @param frame
     *            the received frame
     * @param vertx
     *            the vertx instance of the message bus together with which this server operates
     * @throws InvalidParameterLengthException
     *             when the payload of the frame has invalid length
     */
    public static void handleRouteManagementFrame(final ShareableHMIPAccessPoint accessPoint, final IHomeMaticIPFrame frame,
            final Vertx vertx) throws InvalidParameterLengthException {
        switch (frame.getFrameType()) {
        case HMIP_RM_ROUTING_TABLE_RESPONSE:
            handleRoutingTableResponse(accessPoint, (RoutingTableResponseFrame) frame, vertx);
            break;
        default:
            break;
        }
    }

    /**
     * Puts this frame handler in a state where it waits for a specific routing table from a specific router.
     *
     * @param accessPoint
     *            the access point from which the routing table will originate
     * @param routerAddress
     *            the address of the router (a device) from which the routing table will originate
     * @param callerID
     *            the ID of the caller waiting for the routing table
     * @param requestId
     *            the requestId used to identify the cbcs message process - also the client needs to know it to
     *            understand the resulting notification
     */
    public static void startWaitingForRoutingTable(final ShareableHMIPAccessPoint accessPoint, final String routerAddress,
            final String callerID, final int requestId) {
        final RoutingTableResponseConsolidator consolidator = new RoutingTableResponseConsolidator(accessPoint, routerAddress, callerID,
                requestId);
        pendingRoutingTableRequests.put(accessPoint.getID(), consolidator);
    }

    private static void handleRoutingTableResponse(final ShareableHMIPAccessPoint accessPoint,
            final RoutingTableResponseFrame frame, final Vertx vertx) {
        if (pendingRoutingTableRequests.containsKey(accessPoint.getID())) {
            final RoutingTableResponseConsolidator consolidator = pendingRoutingTableRequests.get(accessPoint.getID());
            if (consolidator.isExpectedRouter(ByteArrayUtils.getHexString(frame.getHeader().getIpSource()))) {
                consolidator.addRoutingTableResponses(frame.getRouteResponses());
                if (frame.isLastFrame()) {
                    TransactionManagement.processTaskResponse(vertx, accessPoint.getID(),
                            new RouteManagementTaskResponse(consolidator.getRequestId(), consolidator.getCallerId()));
                    pendingRoutingTableRequests.remove(accessPoint.getID());
                    vertx.eventBus().publish("backend.notification.hmip",
                            consolidator.getNotificationDTO().toJson());
                }
            } else {
                logger.debug("AP {}: received non pending routing table response (other router)", accessPoint.getID());
            }
        } else {
            logger.debug("AP {}: received non pending routing table response (other AP)", accessPoint.getID());
        }
    }

    /**
     * Triggers a routing table update for certain frames.
     * <p>
     * Certain frames hold routing table information that can be triggered to the routing table update process executed
     * by the route manager.
     *
     * @param accessPoint
     *            the access point the affected device is reachable at
     * @param frame
     *            the abstract frame
     * @param vertx
     *            the vertx framework of the message bus
     * @param routeManager
     *            the route manager of the access point for performing the routing table update
     * @throws InvalidParameterLengthException
     *             when a frame parameter does not have the expected length
     * @throws InvalidEnumValueException
     *             when a frame contains an unknown enum value
     */
    public static void handleRouteManagementFrameInRouteManager(final ShareableHMIPAccessPoint accessPoint,
            final IHomeMaticIPFrame frame, final Vertx vertx, final ShareableRouteManager routeManager)
                    throws InvalidParameterLengthException, InvalidEnumValueException {
        switch (frame.getFrameType()) {
        case HMIP_RM_ROUTE_REQUEST:
            final RouteRequestFrame routeRequestFrame = (RouteRequestFrame) frame;
            final JsonArray addresses = new JsonArray();
            for (final RouteRequest routeRequest : routeRequestFrame.getRouteRequests()) {
                addresses.add(ByteArrayUtils.getHexString(routeRequest.getAddress()));
            }
            vertx.eventBus().send("out.hmip.rf.route.management",
                    new JsonObject()
                    .put("accesspoint.id", accessPoint.getID())
                    .put("list.device.addresses", addresses)
                    .put("deviant.address",
                            ByteArrayUtils.getHexString(routeRequestFrame.getHeader().getIpSource())));
            break;
        case HMIP_RM_ROUTE_RESPONSE:
            final RouteResponseFrame routeResponseFrame = (RouteResponseFrame) frame;
            updateRoutingTable(accessPoint, vertx, routeManager, routeResponseFrame);
            break;
        case HMIP_RM_ROUTING_TABLE_RESPONSE:
            final RoutingTableResponseFrame routingTableResponseFrame = (RoutingTableResponseFrame) frame;
            updateRoutingTable(accessPoint, vertx, routeManager, routingTableResponseFrame);
            break;
        default:
            break;
        }
    }

    private static void updateRoutingTable(final ShareableHMIPAccessPoint accessPoint, final Vertx vertx, final ShareableRouteManager routeManager,
            final RouteResponseFrame routeResponseFrame) throws InvalidParameterLengthException, InvalidEnumValueException {
        final List<BackboneRouteEntry> backboneRouteEntries = new ArrayList<>();
        /*
         * First backbone entry is the router, from which this message came, so set it as next hop
         * entry.
         */
        final BackboneRouteEntry nextHop = new BackboneRouteEntry(routeResponseFrame.getHeader().getSource());

        StringBuilder sb = null;
        if (logger.isTraceEnabled()) {
            sb = new StringBuilder();
            sb.append("AP ");
            sb.append(accessPoint.getID());
            sb.append(": RF-Router: ");
            sb.append(ByteArrayUtils.getHexString(routeResponseFrame.getHeader().getSource()));
            sb.append(" Routing entries: ");
        }

        for (final RouteResponse routeResponse : routeResponseFrame.getRouteResponses()) {
            if (routeManager.isBackboneOrOwnAddress(routeResponse.getNextHopAddress())) {
                /*
                 * This route is not included into the update, since its next hop is a backbone
                 * or own address.
                 */
                if (sb != null) {
                    sb.append(ByteArrayUtils.getHexString(routeResponse.getIpDestinationAddress().getAddress()));
                    sb.append(" (ignored bb-route), ");
                }
                continue;
            }
            final BackboneRouteEntry backboneRouteEntry = new BackboneRouteEntry(routeResponse.getIpDestinationAddress());
            backboneRouteEntry.setNextHopEntry(nextHop);
            backboneRouteEntry.setDistance((byte) (routeResponse.getDistance() + 3));
            if (sb != null) {
                sb.append(ByteArrayUtils.getHexString(routeResponse.getIpDestinationAddress().getAddress()));
                sb.append(", ");
            }
            backboneRouteEntries.add(backboneRouteEntry);
        }
        if (logger.isTraceEnabled()) {
            logger.trace(sb.toString());
        }
        routeManager.updateRoutingTable(backboneRouteEntries, false);
    }

    private static void updateRoutingTable(final ShareableHMIPAccessPoint accessPoint, final Vertx vertx, final ShareableRouteManager routeManager,
            final RoutingTableResponseFrame routingTableResponseFrame) throws InvalidParameterLengthException, InvalidEnumValueException {
        final List<BackboneRouteEntry> backboneRouteEntries = new ArrayList<>();
        /*
         * First backbone entry is the router, from which this message came, so set it as next hop
         * entry.
         */
        final BackboneRouteEntry nextHop = new BackboneRouteEntry(routingTableResponseFrame.getHeader().getSource());

        StringBuilder sb = null;
        if (logger.isTraceEnabled()) {
            sb = new StringBuilder();
            sb.append("AP ");
            sb.append(accessPoint.getID());
            sb.append(": RF-Router: ");
            sb.append(ByteArrayUtils.getHexString(routingTableResponseFrame.getHeader().getSource()));
            sb.append(" Routing entries: ");
        }

        for (final RoutingTableResponse routeResponse : routingTableResponseFrame.getRouteResponses()) {
            if (routeManager.isBackboneOrOwnAddress(routeResponse.getNextHopAddress())) {
                /*
                 * This route is not included into the update, since its next hop is a backbone
                 * or own address.
                 */
                if (sb != null) {
                    sb.append(ByteArrayUtils.getHexString(routeResponse.getIpDestinationAddress().getAddress()));
                    sb.append(" (ignored bb-route), ");
                }
                continue;
            }
            final BackboneRouteEntry backboneRouteEntry = new BackboneRouteEntry(routeResponse.getIpDestinationAddress());
            backboneRouteEntry.setNextHopEntry(nextHop);
            backboneRouteEntry.setDistance((byte) (routeResponse.getDistance() + 3));
            backboneRouteEntry.setRssi(routeResponse.getRssi());
            if (sb != null) {
                sb.append(ByteArrayUtils.getHexString(routeResponse.getIpDestinationAddress().getAddress()));
                sb.append(", ");
            }
            backboneRouteEntries.add(backboneRouteEntry);
        }
        if (logger.isTraceEnabled()) {
            logger.trace(sb.toString());
        }
        routeManager.updateRoutingTable(backboneRouteEntries, false);
    }

    /**
     * Handles the route management frames received at the access point.
     * <p>
     * This method evaluates a frame's RSSI information and sends it if applicable.
     *
     * @param accessPoint
     *            the access point the frame originates from
     * @param frame
     *            the route management response frame
     * @param vertx
     *            the vertx framework of the message bus
     */
    public static void handleRouteManagementFrameForRssiValue(final ShareableHMIPAccessPoint accessPoint,
            final RouteManagementResponseFrame frame, final Vertx vertx) {
        final DeviceRssiValueCache cache = accessPoint.getDeviceRssiValueCache();
        final String routerAddress = ByteArrayUtils.getHexString(frame.getHeader().getSource());
        final long timestamp = System.currentTimeMillis();
        for (final BackboneRouteEntry routeEntry : frame.getBackboneRouteEntries()) {
            /*
             * Only endpoint entries with an age of zero (0) and a valid RSSI value are evaluated.
             */
            if (routeEntry.isEndpoint() && routeEntry.getAge() == 0 && routeEntry.getRssi() != Byte.MIN_VALUE) {
                final String address = ByteArrayUtils.getHexString(routeEntry.getIpDestinationPrefix().getAddress());
                final IDevice device = accessPoint.getDevice(address);
                if (device != null) {
                    int rssiDevice = routeEntry.getRssi() * -1;
                    rssiDevice = cache.getRssiValue(address, routerAddress, rssiDevice, timestamp);
                    final int channelIndex = 0;
                    final HashMap<String, Object> parameterMap = new HashMap<>();
                    parameterMap.put("RSSI_DEVICE", rssiDevice);
                    VertxNotificationUtil.tryToSetDeviceChannelStatusAndNotify(vertx, accessPoint.getID(), device.getID(), channelIndex,
                            parameterMap);
                }
            }
        }
    }
}
