/*
 * Tests the routing decisions of ShareableRouteManager for one access point, using ACK answer
 * frames sent from the access point to a router, a device or a multicast address. Routes are added
 * with updateDirectReachableEntry and withdrawn with updateRoutingTableDestinationUnreach. The
 * checks cover address rewriting for routed frames, flooding of unknown destinations and multicast
 * duplicate detection.
 */
package de.eq3.cbcs.server.core.routing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import org.junit.jupiter.api.Test;

class ShareableRouteManagerTest {

    private static final byte[] AP = ByteArrayUtils.getBytes("112233");
    private static final byte[] ROUTER = ByteArrayUtils.getBytes("0A0B0C");
    private static final byte[] DEVICE = ByteArrayUtils.getBytes("445566");

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty manager.
     */
    private final ShareableRouteManager routeManager = new ShareableRouteManager("3014F711A0000000000000AA", AP);

    /**
     * Every frame is an ACK answer from the access point; only the destination varies.
     */
    private static IHomeMaticIPFrame frameTo(byte[] destination) {
        return HomeMaticIPFrameFactory.createAnswer(AP, destination, false, (byte) 1, false, AnswerType.ACK);
    }

    @Test
    void routeOverRouterIsUsedUntilTheRouterIsUnreachable() throws Exception {
        BackboneRouteEntry router = new BackboneRouteEntry(ROUTER);
        assertTrue(routeManager.updateDirectReachableEntry(router, false));
        BackboneRouteEntry routed = new BackboneRouteEntry(DEVICE);
        // The device is reached through the router as next hop, at distance 2.
        routed.setNextHopEntry(router);
        routed.setDistance((byte) 2);
        routeManager.updateDirectReachableEntry(routed, false);

        IHomeMaticIPFrame frame = frameTo(DEVICE);
        assertTrue(routeManager.isRouteKnown(frame));
        assertTrue(routeManager.isReachableByTrxAdapter(frame, ListenerMode.PERMANENT_LISTENER));
        // Rewriting sets the router as MAC destination, keeps the device as IP destination and
        // marks the frame FIRST_ROUTED.
        assertTrue(routeManager.updateAddressExtension(AP, frame, true));
        assertArrayEquals(ROUTER, frame.getHeader().getDestination());
        assertArrayEquals(DEVICE, frame.getHeader().getIpDestination());
        assertEquals(IPAddressExtensionControl.FIRST_ROUTED, frame.getHeader().getIpAddressExtensionControl());

        // After the router is reported unreachable the route stays known, but the destination
        // counts as unreachable and a fresh frame is no longer rewritten.
        routeManager.updateRoutingTableDestinationUnreach(ROUTER, null, "AP", false);

        assertTrue(routeManager.isRouteKnown(frame));
        assertFalse(routeManager.isDestinationReachable(frame));
        assertFalse(routeManager.updateAddressExtension(AP, frameTo(DEVICE), true));
    }

    @Test
    void unknownDestinationIsFloodedOnlyOnceWithinTheTimeLag() {
        IHomeMaticIPFrame frame = frameTo(DEVICE);
        assertFalse(routeManager.isRouteKnown(frame));
        // The first flood to an unknown destination is allowed; an immediate second one falls
        // within the time lag and is refused.
        assertTrue(routeManager.isFloodingAllowed(frame));
        assertFalse(routeManager.isFloodingAllowed(frame));
    }

    @Test
    void repeatedMulticastIsADuplicateButUnicastNever() {
        byte[] allDevices = ByteArrayUtils.getBytes("F00001");
        assertFalse(routeManager.isDuplicatedMulticast(frameTo(allDevices)));
        // A second identical multicast is reported as a duplicate, while unicast frames to DEVICE
        // never are, however often repeated.
        assertTrue(routeManager.isDuplicatedMulticast(frameTo(allDevices)));
        assertFalse(routeManager.isDuplicatedMulticast(frameTo(DEVICE)));
        assertFalse(routeManager.isDuplicatedMulticast(frameTo(DEVICE)));
    }
}
