/*
 * Receives raw HomeMatic IP frames from the event bus, parses them and decides for each frame
 * whether it must be forwarded over the backbone or the local adapter, and whether it is also
 * handled locally. handle resolves the access point, then handleIncomingFrame parses the bytes and
 * first calls handleRoutingOfFrames, which learns routes, forwards multicasts and unicasts and
 * returns true when the frame was only passing through. Otherwise the frame goes by content type
 * to the ICMP, application, network-management or route-management handler. Route and response
 * managers live in Vert.x local maps keyed by access point id and shared with other verticles.
 * start fills those maps and the notification and multicast settings, and routeFrame does all
 * forwarding by re-parsing the raw bytes and queuing a transaction.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidApplicationFramePayloadException;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPFrame;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementHeader;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementResponseFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.framehandling.CompressedICMPHandler;
import de.eq3.cbcs.server.core.framehandling.HMIPApplicationHandler;
import de.eq3.cbcs.server.core.framehandling.HMIPNetworkManagementHandler;
import de.eq3.cbcs.server.core.framehandling.HMIPRouteManagementHandler;
import de.eq3.cbcs.server.core.framehandling.NotificationSettings;
import de.eq3.cbcs.server.core.routing.RoutingResponseEntry;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.routing.ShareableRoutingResponseManager;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.IncomingFrameDTO;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@WaitForCondition("persistent.data.loaded")
public class IncomingHMIPFrameHandler extends AbstractVerticle implements
        Handler<Message<JsonObject>> {

    /**
     * Next-hop address compared against the MAC destination in handleRoutingOfFrames; a frame
     * whose next hop equals this value is forwarded like one addressed to the access point itself.
     */
    public static final String ANY_ROUTER = "E00002";
    /**
     * Next-hop address that also triggers forwarding and, in addition, marks the IP destination as
     * unreachable in the route manager before the route lookup.
     */
    public static final String ALL_ROUTERS = "F00002";

    /**
     * IP destination of a multicast meant for wired listeners; it selects PERMANENT_LISTENER_WIRED
     * on both the backbone and the adapter path and is only forwarded to the adapter when the
     * local adapter is wired.
     */
    private static final String ALL_WIRED_MULTICAST = "F00081";
    /**
     * IP destinations of multicasts that are forwarded to the local adapter only when that adapter
     * is radio, selecting SINGLE_BURST_LISTENER or TRIPLE_BURST_LISTENER respectively.
     */
    private static final String ALL_BURST_LISTENING_MULTICAST = "F00082";
    private static final String ALL_TRIPLE_BURST_LISTENING_MULTICAST = "F00083";

    /**
     * Defaults used until start overwrites them from service properties; the three flags are
     * passed together to HMIPApplicationHandler in a NotificationSettings for every application
     * frame.
     */
    protected boolean notifyUnchangedStatus = true;
    protected boolean notifyChannelStatusAtomic = true;
    protected boolean notifyChannelStatusTransaction = false;

    private static IEQ3Logger logger = EQ3LoggerFactory
            .getLogger(IncomingHMIPFrameHandler.class);

    /**
     * Access points by id, read in handle; the map is owned by the shared-data store, so entries
     * are put there elsewhere.
     */
    protected LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

    /**
     * Route manager per access point id; a missing entry disables all routing in
     * handleRoutingOfFrames and the in-manager route-management handling.
     */
    private LocalMap<String, ShareableRouteManager> routeManagerMap;

    /**
     * Routing response manager per access point id, created lazily by handleRoutingOfFrames on the
     * first frame of an access point.
     */
    private LocalMap<String, ShareableRoutingResponseManager> routingResponseManagerMap;

    /**
     * Counter giving each routed frame its own request id; every routeFrame call post-increments
     * it, so ids grow by one per forwarded frame, and for forwarded unicasts the same id is also
     * registered with the routing response manager.
     */
    private int routingRequestId = 42;

    /**
     * false until start reads it; when false, multicasts addressed to all devices are narrowed to
     * wired devices before routing, and when true the frame-type filter below is applied instead.
     */
    private boolean routeMulticastToRf;

    /**
     * Application frame types that are never forwarded as multicasts while routeMulticastToRf is
     * true; filled from a bitfield in start.
     */
    private Set<ApplicationFrameType> routeMulticastToRfFrameTypeFilter = new HashSet<>();

    @Override
    public void handle(final Message<JsonObject> message) {
        // Builds the DTO from the JSON message body; the access point id inside it selects which
        // access point the frame belongs to. Frames for unknown ids are logged and dropped without
        // parsing.
        final IncomingFrameDTO incomingFrame = new IncomingFrameDTO();
        incomingFrame.init(message.body());

        final ShareableHMIPAccessPoint accessPoint = accessPointMap
                .get(incomingFrame.getAccessPointId());
        if (accessPoint != null) {
            handleIncomingFrame(incomingFrame, accessPoint);
        } else {
            logger.error("No AccessPoint found for SGTIN: "
                    + incomingFrame.getAccessPointId());
        }

    }

    protected void handleIncomingFrame(
            final IncomingFrameDTO incomingFrame,
            final ShareableHMIPAccessPoint accessPoint) {

        // The raw bytes are kept because routeFrame re-parses them to build an unmodified copy,
        // and the application handler also receives them.
        final byte data[] = incomingFrame.getFrameData();

        try {
            // Every parse and routing error below is caught by the catch clauses at the end, so a
            // bad frame never escapes this method.
            final IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData(data);

            // May be null; handleRoutingOfFrames then does no routing and returns false, so the
            // frame is only handled locally.
            final ShareableRouteManager routeManager = routeManagerMap
                    .get(accessPoint.getID());

            // Routing runs before local dispatch and may change the destination fields of the
            // frame header; when it returns true the frame was just passing through the access
            // point and local handlers are skipped.
            final boolean redirectOnly = handleRoutingOfFrames(incomingFrame,
                    accessPoint, frame, routeManager);

            if (!redirectOnly) {
                if (logger.isTraceEnabled()) {
                    logger.trace("AP {}: HM /IP Frame received  "
                            + "Frametype: {} from {} ({})",
                            accessPoint.getID(), frame.getFrameType(),
                            ByteArrayUtils.getHexString(frame
                                    .getHeader()
                                    .getIpSource()),
                            ByteArrayUtils.getHexString(frame
                                    .getHeader()
                                    .getSource()));
                }

                // Frames with any other content type are only routed, never handled locally.
                switch (frame.getHeader().getFrameContentType()) {
                case COMPRESSED_ICMP:
                    CompressedICMPHandler.handleCompressedICMPFrame(
                            accessPoint,
                            (ICMPFrame) frame,
                            vertx,
                            routeManager);

                    break;
                case HM_IP_APPLICATION:
                    // The RSSI arrives as a positive magnitude and is negated for the device, e.g.
                    // a received value of 65 becomes -65.
                    final Integer rssiDevice =
                            incomingFrame.getRssi().intValue() * -1;
                    HMIPApplicationHandler.handleApplicationFrame(accessPoint,
                            frame,
                            data,
                            incomingFrame.getTimeStamp(), vertx, rssiDevice,
                            new NotificationSettings(notifyUnchangedStatus,
                                    notifyChannelStatusAtomic,
                                    notifyChannelStatusTransaction));

                    break;
                case HM_IP_NETWORK_MANAGEMENT:
                    HMIPNetworkManagementHandler.handleNetworkManagementFrame(accessPoint,
                            frame, vertx);
                    break;
                case HM_IP_ROUTE_MANAGEMENT:
                    // Version 0 frames go to the generic route-management handler and, when a
                    // route manager exists and the frame came over the adapter rather than the
                    // backbone, also update that route manager; version 1 frames are only used for
                    // their RSSI value, and only when they are route-management responses.
                    if (((RouteManagementHeader) frame.getHeader())
                            .getProtocolVersion() == 0) {
                        HMIPRouteManagementHandler.handleRouteManagementFrame(
                                accessPoint,
                                frame, vertx);

                        if (routeManager != null
                                && !incomingFrame.isBackbone()) {
                            HMIPRouteManagementHandler.handleRouteManagementFrameInRouteManager(
                                    accessPoint,
                                    frame,
                                    vertx,
                                    routeManager);
                        }
                    } else if (((RouteManagementHeader) frame.getHeader()).getProtocolVersion() == 1) {
                        if (frame.getFrameType() == HomeMaticIPFrameType.HMIP_ROUTE_MANAGEMENT_RESPONSE) {
                            HMIPRouteManagementHandler.handleRouteManagementFrameForRssiValue(
                                    accessPoint,
                                    (RouteManagementResponseFrame) frame,
                                    vertx);
                        }
                    }

                    break;
                default:
                    // do nothing
                    break;
                }
            }

        } catch (final InvalidEnumValueException e) {
            // Enumeration and length errors are only logged at trace level, so malformed frames
            // are silently dropped in normal logging.
            logger.trace("AP " + accessPoint.getID()
                    + ": The incoming frame has enumeration parameter with an invalid value",
                    e);

        } catch (final InvalidParameterLengthException e) {
            if (logger.isTraceEnabled()) {
                logger.trace("AP " + accessPoint.getID()
                        + ": The incoming frame "
                        + ByteArrayUtils.getHexString(data)
                        + " has parameter with an invalid length", e);
            }
        } catch (final InvalidApplicationFramePayloadException e) {

            // A frame whose header parsed but whose payload did not is still reported to the
            // application handler with the parsed header and timestamp, so the sender is not lost;
            // this can also come from the re-parse in routeFrame.
            HMIPApplicationHandler.handleApplicationFrameWithInvalidPayload(
                    accessPoint,
                    e.getApplicationHeader(),
                    incomingFrame.getTimeStamp(),
                    vertx);

            logger.trace("AP " + accessPoint.getID()
                    + ": The incoming frame"
                    + " has payload with invalid data value or length", e);

        } catch (final Exception ex) {
            // Any other failure, including ones thrown from the routing step, is logged as a
            // warning and the frame is discarded.
            logger.warn("AP " + accessPoint.getID()
                    + ": Error during frame handling", ex);
        }
    }

    /**
     * Returns true only when the frame is a unicast that this access point must forward, or a
     * direct unicast between two other nodes; in both cases the caller skips local handling.
     * Multicasts stay false even when forwarded, so they are also handled locally.
     */
    private boolean handleRoutingOfFrames(
            final IncomingFrameDTO incomingFrameDto,
            final ShareableHMIPAccessPoint accessPoint,
            final IHomeMaticIPFrame frame,
            final ShareableRouteManager routeManager)
            throws InvalidParameterLengthException,
            InvalidEnumValueException,
            InvalidApplicationFramePayloadException {

        // Created even when no route manager exists, so each access point seen here gets a
        // response manager in the shared map.
        ShareableRoutingResponseManager routingResponseManager = routingResponseManagerMap
                .get(accessPoint.getID());
        if (routingResponseManager == null) {
            routingResponseManager = new ShareableRoutingResponseManager(
                    accessPoint.getID());

            routingResponseManagerMap.put(accessPoint.getID(),
                    routingResponseManager);
        }

        boolean redirectOnly = false;

        // Because && binds tighter than ||, the test is: a route manager exists and either neither
        // the MAC source nor the IP source is this access point, or the frame is OTAU update data
        // (plain or extended). Frames the access point sent itself are thus not routed again,
        // except OTAU data.
        if (routeManager != null
                && (!Arrays.equals(frame.getHeader().getSource(),
                        accessPoint.getAddressBytes())
                        && !Arrays.equals(frame.getHeader()
                                .getIpSource(),
                                accessPoint.getAddressBytes())
                        || frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA
                        || frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA_EXTENDED)) {

            // With multicast routing to the radio MAC disabled, an all-devices multicast that may
            // still travel further (hop limit above 1) is rewritten in place to all wired devices.
            // The rewritten header then drives targetAddress below and is copied into the
            // re-parsed frame by routeFrame.
            if (!routeMulticastToRf
                    && Arrays.equals(frame.getHeader().getIpDestination(), MacHeader.MULTICAST_ADDRESS_ALL_DEVICES)) {

                if (frame.getHeader().getLocalHopLimit() > 1) {

                    frame.getHeader().setDestination(
                            MacHeader.MULTICAST_ADDRESS_ALL_WIRED_DEVICES);
                    frame.getHeader().setIPDestination(
                            MacHeader.MULTICAST_ADDRESS_ALL_WIRED_DEVICES);

                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Change IP destination from 'all devices' to 'all wired devices'; "
                                + "Frametype: {} from {}",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getIpSource()),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getSource()));
                    }
                }
            }

            // Looks up the device by MAC source; a frame received over the adapter from a backbone
            // router is not used to learn adapter routes, as the debug message states.
            final IDevice sendingDevice = DeviceAddressingUtil
                    .getDeviceForAddress(accessPoint, frame.getHeader().getSource());

            if (!incomingFrameDto.isBackbone() && sendingDevice != null
                    && DeviceAddressingUtil.isBackboneRouter(
                            sendingDevice.getDeviceType().getId(),
                            sendingDevice.getDeviceType()
                                    .getManufacturerCode())) {

                logger.debug("AP {}: ignore incoming frame LAN Router {} for adapter routing table",
                        accessPoint.getID(), sendingDevice.getID());
            } else if (!incomingFrameDto.isBackbone()) {
                // direct communication
                final BackboneRouteEntry routeEntry = new BackboneRouteEntry(
                        frame.getHeader().getSource());
                routeEntry.setRssi(incomingFrameDto.getRssi());
                boolean forceRoutingTableUpdate = routeManager
                        .updateDirectReachableEntry(routeEntry,
                                false);
                // Collects every address whose entry was updated so one backbone route-management
                // message can announce all of them.
                JsonArray addresses = new JsonArray().add(
                        ByteArrayUtils.getHexString(frame.getHeader().getSource()));

                // if the sender of an incoming frame is different
                // from the ip source, then this IPSource routed the
                // frame and we have automatically a route
                if (!Arrays.equals(frame.getHeader().getSource(),
                        frame.getHeader().getIpSource())) {
                    final BackboneRouteEntry routedRouteEntry = new BackboneRouteEntry(
                            frame.getHeader().getIpSource());
                    routedRouteEntry.setNextHopEntry(routeEntry);

                    // learn also the route used by the routed frame
                    final int distance = 7 - frame
                            .getHeader()
                            .getLocalHopLimit() + 1;
                    routedRouteEntry
                            .setDistance((byte) distance);

                    forceRoutingTableUpdate |= routeManager
                            .updateDirectReachableEntry(
                                    routedRouteEntry, false);

                    addresses.add(ByteArrayUtils.getHexString(frame.getHeader().getIpSource()));
                }

                // The event bus message is only sent when at least one update reported a change,
                // so repeated frames from known nodes cause no traffic.
                if (forceRoutingTableUpdate) {

                    vertx.eventBus().send("out.hmip.backbone.route.management", new JsonObject()
                            .put("accesspoint.id", accessPoint.getID()).put("list.device.addresses", addresses));

                }
            }

            // Both addresses are hex strings of the possibly rewritten header; the branches below
            // compare them against the constants and the access point address, and the first
            // character decides multicast handling.
            final String targetAddress = ByteArrayUtils.getHexString(frame
                    .getHeader()
                    .getIpDestination());
            final String nextHopAddress = ByteArrayUtils.getHexString(frame
                    .getHeader()
                    .getDestination());

            // Duplicate multicasts, as judged by the route manager, are neither forwarded nor
            // handled differently; redirectOnly stays false, so they still reach the local
            // handlers.
            if (routeManager.isDuplicatedMulticast(frame)) {
                if (logger.isTraceEnabled()) {
                    logger.trace("AP {}: Don't Route Frame "
                            + "Frametype: {} from {} ({}) "
                            + "target {} ({}) "
                            + "duplicated multicast",
                            accessPoint.getID(),
                            frame.getFrameType(),
                            ByteArrayUtils.getHexString(frame
                                    .getHeader()
                                    .getIpSource()),
                            ByteArrayUtils.getHexString(frame
                                    .getHeader()
                                    .getSource()),
                            targetAddress,
                            nextHopAddress);
                }
            } else

            if (frame.getHeader().getFrameContentType() != FrameContentType.HM_IP_NETWORK_MANAGEMENT
                    && (targetAddress.startsWith("E") || targetAddress
                            .startsWith("F"))) {
                // multicast/broadcast

                if (routeMulticastToRf
                        && frame.getHeader().getFrameContentType() == FrameContentType.HM_IP_APPLICATION) {

                    // Only application frames are filtered; returning here skips both the backbone
                    // and the adapter forwarding while still letting the caller handle the frame
                    // locally.
                    final ApplicationFrameType frameType = ((ApplicationHeader) frame
                            .getHeader())
                            .getFrameType();
                    if (this.routeMulticastToRfFrameTypeFilter
                            .contains(frameType)) {
                        if (logger.isTraceEnabled()) {
                            logger.trace("AP {}: Don't Route Frame "
                                    + "Frametype: {} from {} ({}) "
                                    + "target {} ({}) "
                                    + "filtered frame type for multicast",
                                    accessPoint.getID(),
                                    frame.getFrameType(),
                                    ByteArrayUtils.getHexString(frame
                                            .getHeader()
                                            .getIpSource()),
                                    ByteArrayUtils.getHexString(frame
                                            .getHeader()
                                            .getSource()),
                                    targetAddress,
                                    nextHopAddress);
                        }
                        return redirectOnly;
                    }
                }

                // check first if we have to send the multicast over
                // the backbone
                if (routeManager.isMulticastDestinationReachable(frame,
                        incomingFrameDto.isBackbone(), true)) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Route MC/AC Frame "
                                + "Frametype: {} from {} ({}) "
                                + "to target {} ({}) via backbone",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getIpSource()),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getSource()),
                                targetAddress,
                                nextHopAddress);
                    }

                    // On the backbone only the wired multicast gets a wired listener mode; all
                    // other multicasts go out as permanent-listener.
                    ListenerMode listenerMode = ListenerMode.PERMANENT_LISTENER;

                    if (targetAddress.equals(ALL_WIRED_MULTICAST)) {
                        listenerMode = ListenerMode.PERMANENT_LISTENER_WIRED;
                    }

                    routeFrame(accessPoint, incomingFrameDto, frame,
                            TargetInterfaceType.BACKBONE,
                            listenerMode,
                            this.routingRequestId++);
                } else if (logger.isTraceEnabled()
                        && frame.getHeader().getLocalHopLimit() != 1) {
                    logger.trace("AP {}: Don't Route Frame to backbone "
                            + "Frametype: {} from {} ({}) "
                            + "target {} ({}) "
                            + "destination unreachable",
                            accessPoint.getID(),
                            frame.getFrameType(),
                            ByteArrayUtils.getHexString(frame
                                    .getHeader()
                                    .getIpSource()),
                            ByteArrayUtils.getHexString(frame
                                    .getHeader()
                                    .getSource()),
                            targetAddress,
                            nextHopAddress);
                }

                // OTAU update data is never forwarded to the local adapter by this branch, even
                // though the outer condition lets it into routing.
                if (frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA_EXTENDED) {

                    if (routeManager
                            .isMulticastDestinationReachable(frame,
                                    incomingFrameDto.isBackbone(), false)) {

                        // A multicast that is neither wired nor burst-listening is forwarded to
                        // any adapter; wired multicasts only to a wired adapter, burst multicasts
                        // only to a radio adapter.
                        final boolean multicastWired = (
                                targetAddress.equals(ALL_WIRED_MULTICAST)
                        );

                        // multicasts to be forwarded to radio
                        final boolean multicastRadio = (
                                targetAddress.equals(ALL_BURST_LISTENING_MULTICAST)
                                || targetAddress.equals(ALL_TRIPLE_BURST_LISTENING_MULTICAST)
                        );

                        // don't forward multicasts not targeted for the adapter type
                        if ((!multicastRadio
                                && !multicastWired)
                                || (multicastRadio && routeManager.isLocalAdapterRadio())
                                || (multicastWired && routeManager.isLocalAdapterWired())
                                ) {


                            if (logger.isTraceEnabled()) {
                                logger.trace("AP {}: Route MC/AC Frame "
                                        + "Frametype: {} from {} ({}) "
                                        + "to target {} ({}) via local adapter",
                                        accessPoint.getID(),
                                        frame.getFrameType(),
                                        ByteArrayUtils.getHexString(frame.getHeader().getIpSource()),
                                        ByteArrayUtils.getHexString(frame.getHeader().getSource()),
                                        targetAddress,
                                        nextHopAddress);
                            }

                            // A non-radio adapter always gets the wired mode; on a radio adapter
                            // the target decides, e.g. ALL_TRIPLE_BURST_LISTENING_MULTICAST gives
                            // TRIPLE_BURST_LISTENER and any other multicast keeps
                            // PERMANENT_LISTENER.
                            ListenerMode listenerMode = ListenerMode.PERMANENT_LISTENER;

                            if (!routeManager.isLocalAdapterRadio()) {
                                listenerMode = ListenerMode.PERMANENT_LISTENER_WIRED;
                            } else if (targetAddress.equals(ALL_WIRED_MULTICAST)) {
                                listenerMode = ListenerMode.PERMANENT_LISTENER_WIRED;
                            } else if (targetAddress
                                    .equals(ALL_BURST_LISTENING_MULTICAST)) {
                                listenerMode = ListenerMode.SINGLE_BURST_LISTENER;
                            } else if (targetAddress
                                    .equals(ALL_TRIPLE_BURST_LISTENING_MULTICAST)) {
                                listenerMode = ListenerMode.TRIPLE_BURST_LISTENER;
                            }

                            routeFrame(accessPoint, incomingFrameDto, frame,
                                    TargetInterfaceType.ADAPTER,
                                    listenerMode,
                                    this.routingRequestId++);
                        }
                    } else if (logger.isTraceEnabled()
                            && frame.getHeader().getLocalHopLimit() != 1) {
                        logger.trace("AP {}: Don't Route Frame to RF "
                                + "Frametype: {} from {} ({}) "
                                + "target {} ({}) "
                                + "destination unreachable",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getIpSource()),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getSource()),
                                targetAddress,
                                nextHopAddress);
                    }
                }
            } else if (frame.getHeader().getFrameContentType() != FrameContentType.HM_IP_NETWORK_MANAGEMENT
                    && !targetAddress.equals(accessPoint.getAddress())
                    && (nextHopAddress.equals(accessPoint.getAddress())
                            || nextHopAddress
                                    .equals(IncomingHMIPFrameHandler.ALL_ROUTERS) || nextHopAddress
                                        .equals(IncomingHMIPFrameHandler.ANY_ROUTER))) {
                // we have to forward the frame

                if (nextHopAddress
                        .equals(IncomingHMIPFrameHandler.ALL_ROUTERS)) {
                    // A frame sent to all routers causes the IP destination to be marked
                    // unreachable in the route manager before the route checks below are made.
                    routeManager.updateRoutingTableDestinationUnreach(
                            frame.getHeader().getIpDestination(),
                            vertx,
                            accessPoint.getID(),
                            false);
                }

                // From here on the frame is treated as transit traffic: whichever of the four
                // outcomes applies, it is not processed locally.
                redirectOnly = true;

                // Outcomes in order: known and reachable route forwards with response tracking;
                // known but unreachable route answers with destination unreachable; unknown route
                // floods when allowed; otherwise destination unreachable is sent as well.
                if (routeManager.isRouteKnown(frame)
                        && routeManager.isDestinationReachable(frame)) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Route Frame "
                                + "Frametype: {} from {} ({}) target {} ({}) ",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getIpSource()),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getSource()),
                                targetAddress,
                                nextHopAddress);
                    }

                    ListenerMode listenerMode = ListenerMode.PERMANENT_LISTENER;

                    // The target device's own listener mode is used when it belongs to this access
                    // point, otherwise permanent-listener.
                    final IDevice device =
                            accessPoint.getDevice(targetAddress);
                    if (device != null) {
                        listenerMode = device.getListenerMode();
                    }

                    // The local id shadows the field and is taken once, so the response entry and
                    // the routed transaction carry the same id and the response can be matched to
                    // the request.
                    final int routingRequestId = this.routingRequestId++;
                    RoutingResponseEntry routingResponseEntry = new RoutingResponseEntry(
                            routingRequestId,
                            frame.getHeader().getIpSource(),
                            frame.getHeader().getIpDestination());

                    routingResponseManager
                            .startWaitForResponse(routingResponseEntry);

                    routeFrame(accessPoint, incomingFrameDto, frame,
                            TargetInterfaceType.ANY,
                            listenerMode,
                            routingRequestId);
                } else if (routeManager.isRouteKnown(frame)
                        && !routeManager.isDestinationReachable(frame)) {

                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Don't Route Frame"
                                + " Frametype: {} from {} ({}) target {} ({}) "
                                + "destination unreachable (hop limit)",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getIpSource()),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getSource()),
                                targetAddress,
                                nextHopAddress);
                    }

                    // The ICMP reply goes back to the IP source about the IP destination, with the
                    // hop limit chosen by getLocalHopLimit.
                    CompressedICMPHandler.sendDestinationUnreachable(
                            accessPoint,
                            frame
                                    .getHeader()
                                    .getIpSource(),
                            frame.getHeader()
                                    .getIpDestination(),
                            vertx,
                            getLocalHopLimit(frame, incomingFrameDto));
                } else if (routeManager.isFloodingAllowed(frame)) {

                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Route Frame"
                                + " Frametype: {} from {} ({}) target {} ({}) "
                                + "with flooding",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getIpSource()),
                                ByteArrayUtils.getHexString(frame
                                        .getHeader()
                                        .getSource()),
                                targetAddress,
                                nextHopAddress);
                    }

                    ListenerMode listenerMode = ListenerMode.PERMANENT_LISTENER;

                    final IDevice device =
                            accessPoint.getDevice(targetAddress);
                    if (device != null) {
                        listenerMode = device.getListenerMode();
                    }

                    // For flooding the MAC destination is set to the final IP destination, so the
                    // routed copy is addressed to the target directly instead of to a next hop.
                    frame.getHeader()
                            .setDestination(frame.getHeader()
                                    .getIpDestination());

                    routeFrame(accessPoint, incomingFrameDto, frame,
                            TargetInterfaceType.ANY,
                            listenerMode,
                            this.routingRequestId++);
                } else {
                    if (logger.isTraceEnabled()) {
                        logger.trace("AP {}: Don't Route Frame Frametype: {} from {} ({}) target {} ({}) "
                                + "destination unreachable (flooding limit)",
                                accessPoint.getID(),
                                frame.getFrameType(),
                                ByteArrayUtils.getHexString(
                                        frame.getHeader().getIpSource()),
                                ByteArrayUtils.getHexString(
                                        frame.getHeader().getSource()),
                                targetAddress,
                                nextHopAddress);
                    }

                    CompressedICMPHandler.sendDestinationUnreachable(
                            accessPoint,
                            frame.getHeader().getIpSource(),
                            frame.getHeader().getIpDestination(),
                            vertx,
                            getLocalHopLimit(frame, incomingFrameDto));
                }
            } else if ((frame.getHeader()
                    .getFrameContentType() != FrameContentType.HM_IP_NETWORK_MANAGEMENT)
                    && !targetAddress.equals(accessPoint.getAddress())
                    && targetAddress.equals(nextHopAddress)) {

                // Unicast between two other nodes whose next hop already is the final target:
                // nothing is forwarded and local handling is suppressed.
                redirectOnly = true;
                if (logger.isTraceEnabled()) {
                    logger.trace("AP {}: Don't route Frame Frametype: {} from {} ({}) target {} ({}) "
                            + "because it's a direct communication",
                            accessPoint.getID(),
                            frame.getFrameType(),
                            ByteArrayUtils.getHexString(frame.getHeader()
                                    .getIpSource()),
                            ByteArrayUtils.getHexString(frame.getHeader()
                                    .getSource()),
                            targetAddress,
                            nextHopAddress);
                }
            }
        }
        return redirectOnly;
    }

    /**
     * Hop limit for generated destination-unreachable replies: frames from the backbone get 6;
     * adapter frames get 6 when the first IP destination byte, read unsigned, is above 0xB0 and 4
     * otherwise, e.g. 0xE0 (224) gives 6 and 0x40 (64) gives 4.
     */
    private byte getLocalHopLimit(final IHomeMaticIPFrame frame,
            final IncomingFrameDTO incomingFrameDto) {

        if (incomingFrameDto.isBackbone()) {
            return 6;
        } else {
            if ((frame.getHeader().getIpDestination()[0]
                    & 0xFF) > 0xB0) {
                return 6;
            }

            return 4;
        }
    }

    /**
     * Forwards a fresh copy rather than the parsed frame, whose header may have been rewritten
     * during routing. The copy is parsed again from the stored raw bytes and then receives the
     * current MAC and IP destination, so rewrites made in handleRoutingOfFrames are kept while the
     * rest of the header stays as received.
     */
    private void routeFrame(
            final ShareableHMIPAccessPoint accessPoint,
            final IncomingFrameDTO incomingFrameDto,
            final IHomeMaticIPFrame frame,
            final TargetInterfaceType targetInterface,
            final ListenerMode listenerMode,
            final int routingRequestId)
            throws InvalidEnumValueException,
            InvalidParameterLengthException,
            InvalidApplicationFramePayloadException {
        final IHomeMaticIPFrame routedFrame = HomeMaticIPFrameFactory
                .parseFrameData(incomingFrameDto.getFrameData());

        // we have to recreate the frame destination data
        routedFrame.getHeader()
                .setDestination(frame.getHeader().getDestination());
        routedFrame.getHeader()
                .setIPDestination(frame.getHeader().getIpDestination());

        // Cyclic message control is cleared on every forwarded copy, whatever the received frame
        // carried.
        routedFrame.getHeader().setCyclicMessageControl(false);

        // The source interface is the opposite view of the target: frames that came over the
        // backbone are tagged BACKBONE, everything else ADAPTER.
        final TargetInterfaceType sourceInterface = incomingFrameDto
                .isBackbone() ?
                        TargetInterfaceType.BACKBONE
                        : TargetInterfaceType.ADAPTER;

        final HmipTransaction routedFrameTransaction = TransactionTaskFactory
                .createRoutedFrameTransaction(
                        accessPoint,
                        routedFrame,
                        listenerMode,
                        true,
                        targetInterface,
                        routingRequestId,
                        sourceInterface);

        // The transaction is queued rather than sent here, so forwarding happens asynchronously
        // after this handler returns.
        TransactionManagement.queueTransaction(vertx,
                routedFrameTransaction);
    }

    @Override
    public void start() throws Exception {
        super.start();

        // Registers this verticle as the consumer of incoming frames; handle is then invoked for
        // each message on that address.
        vertx.eventBus().consumer("rf.in.hmip", this);

        // The local maps are looked up by name, so every verticle in the same Vert.x instance
        // using these names sees the same access points, route managers and response managers.
        accessPointMap = vertx.sharedData().getLocalMap(
                "devicemanagement.hmip.accesspoints");

        routeManagerMap = vertx.sharedData().getLocalMap(
                "devicemanagement.hmip.accesspoints.route.management");

        routingResponseManagerMap = vertx
                .sharedData()
                .getLocalMap(
                        "devicemanagement.hmip.accesspoints.routint.response.management");

        // Boolean.parseBoolean yields true only for "true" in any case; any other configured text
        // turns the flag off.
        notifyUnchangedStatus = Boolean.parseBoolean(
                ServiceProperties.get("Notify.Unchanged.Status", "true"));

        notifyChannelStatusAtomic = Boolean
                .parseBoolean(ServiceProperties.get(
                        "Notify.Channel.Status.Atomic", "true"));
        notifyChannelStatusTransaction = Boolean
                .parseBoolean(ServiceProperties.get(
                        "Notify.Channel.Status.Transaction", "false"));

        routeMulticastToRf = Boolean.parseBoolean(
           ServiceProperties.get("MULTICAST_ROUTING_TO_HMIP_MAC", "true"));

        // Each bit of the bitfield adds one application frame type to the multicast filter, from
        // bit value 1 (STATUS) up to 64 (TIME_INFO). The default 0b00100001 sets bits 1 and 32, so
        // STATUS and HEATING_CONTROLLER_MODE multicasts are not routed unless configured
        // otherwise; higher bits have no effect.
        final int frameTypeFilterBitfield = ServiceProperties.getInt(
                "MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER",
                0b00100001);
        if ((frameTypeFilterBitfield & 1) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.STATUS);
        }
        if ((frameTypeFilterBitfield & 2) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.DIRECT_EXECUTION_COMMAND);
        }
        if ((frameTypeFilterBitfield & 4) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.UNCONDITIONAL_SWITCH_COMMAND);
        }
        if ((frameTypeFilterBitfield & 8) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.CONDITIONAL_SWITCH_COMMAND);
        }
        if ((frameTypeFilterBitfield & 16) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.LEVEL_COMMAND);
        }
        if ((frameTypeFilterBitfield & 32) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.HEATING_CONTROLLER_MODE);
        }
        if ((frameTypeFilterBitfield & 64) != 0) {
            routeMulticastToRfFrameTypeFilter.add(ApplicationFrameType.TIME_INFO);
        }

        logger.info("SYSTEM: {} Verticle or Worker started", getClass()
                .getSimpleName());
    }
}
