package de.eq3.cbcs.server.core.routing;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Shareable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Routing table of one access point, kept in the shared map {@link #SHARED_MAP_ROUTE_MANAGEMENT} under the access point
 * ID. It holds the routes learnt from frames received directly by the trx adapter, from route responses and routing
 * tables, and from the backbone, and answers how a frame reaches its IP destination.
 * </p>
 */
public class ShareableRouteManager implements Shareable {

	public static final String SHARED_MAP_ROUTE_MANAGEMENT = "devicemanagement.hmip.accesspoints.route.management";

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(ShareableRouteManager.class);

	private final String accessPointId;
	private final byte[] ownAddress;
	private final Map<RouteDestinationKey, RouteDestinationEntry> routingTable = new HashMap<>();
	private final List<SubnetRouteDestinationEntry> subnetRoutes = new ArrayList<>();
	private final Map<RouteDestinationKey, DestinationFloodingEntry> floodingEntries = new HashMap<>();
	private final List<MulticastIgnoreItem> multicastIgnoreItems = new ArrayList<>();
	private final List<byte[]> backboneAddresses = new ArrayList<>();

	/**
	 * @param accessPointId
	 *            ID of the access point this routing table belongs to
	 * @param ownAddress
	 *            The 3 byte HmIP address of the access point
	 */
	public ShareableRouteManager(String accessPointId, byte[] ownAddress) {
		this.accessPointId = accessPointId;
		this.ownAddress = ownAddress;
	}

	public String getAccessPointId() {
		return accessPointId;
	}

	public synchronized boolean isRouteKnown(IHomeMaticIPFrame frame) {
		return findEntry(frame.getHeader().getIpDestination()) != null;
	}

	/**
	 * A known destination is reachable if its best route is not unreachable and not longer than the hops the frame
	 * may still take.
	 */
	public synchronized boolean isDestinationReachable(IHomeMaticIPFrame frame) {
		RouteDestinationEntry entry = findEntry(frame.getHeader().getIpDestination());
		return entry != null && entry.getNextHopDistance() < RouteDestinationEntry.UNREACHABLE_DISTANCE
				&& entry.getNextHopDistance() <= frame.getHeader().getLocalHopLimit();
	}

	public synchronized boolean isFloodingAllowed(IHomeMaticIPFrame frame) {
		byte[] destination = frame.getHeader().getIpDestination();
		return floodingEntries.computeIfAbsent(new RouteDestinationKey(destination),
				key -> new DestinationFloodingEntry(destination)).isFloodingAllowed(System.currentTimeMillis());
	}

	/**
	 * A multicast frame with the same source, destination and payload as one seen within the last second is a
	 * duplicate (e.g. received over radio and backbone).
	 */
	public synchronized boolean isDuplicatedMulticast(IHomeMaticIPFrame frame) {
		IHomeMaticIPHeader header = frame.getHeader();
		if (!isMulticastAddress(header.getIpDestination())) {
			return false;
		}
		long now = System.currentTimeMillis();
		int source = toInt(header.getIpSource());
		int destination = toInt(header.getIpDestination());
		byte[] payload;
		try {
			payload = frame.getPayload();
		} catch (InvalidParameterLengthException e) {
			return false;
		}
		Iterator<MulticastIgnoreItem> iterator = multicastIgnoreItems.iterator();
		while (iterator.hasNext()) {
			MulticastIgnoreItem item = iterator.next();
			if (item.isTimedOut(now)) {
				iterator.remove();
			} else if (item.isFrameEqual(source, destination, payload)) {
				item.setLastOccurencyTimestamp(now);
				return true;
			}
		}
		multicastIgnoreItems.add(new MulticastIgnoreItem(source, destination, payload, now));
		return false;
	}

	/**
	 * A multicast is forwarded to the other interface only (backbone to radio or radio to backbone), and only while
	 * its hop limit allows another hop.
	 */
	public boolean isMulticastDestinationReachable(IHomeMaticIPFrame frame, boolean receivedFromBackbone,
			boolean toBackbone) {
		return frame.getHeader().getLocalHopLimit() > 1 && receivedFromBackbone != toBackbone;
	}

	public boolean isLocalAdapterRadio() {
		return "RADIO".equals(ServiceProperties.get("Adapter.Local.Listener.Mode", 1, "RADIO"));
	}

	public boolean isLocalAdapterWired() {
		return "WIRED".equals(ServiceProperties.get("Adapter.Local.Listener.Mode", 1, "RADIO"));
	}

	public synchronized boolean isReachableByTrxAdapter(IHomeMaticIPFrame frame, ListenerMode listenerMode) {
		RouteDestinationEntry entry = findEntry(frame.getHeader().getIpDestination());
		return entry != null && entry.isReachableByTrxAdapter()
				&& entry.getNextHopDistance() < RouteDestinationEntry.UNREACHABLE_DISTANCE;
	}

	/**
	 * Without a known route: whether a device of this listener mode can be reached by the kind of the local adapter.
	 */
	public boolean isListenerReachableByTrxAdapter(IHomeMaticIPFrame frame, ListenerMode listenerMode) {
		if (listenerMode == ListenerMode.PERMANENT_LISTENER_BACKBONE) {
			return false;
		}
		return (listenerMode == ListenerMode.PERMANENT_LISTENER_WIRED) == isLocalAdapterWired();
	}

	public synchronized byte[] getNextHopAddress(byte[] destination) {
		RouteDestinationEntry entry = findEntry(destination);
		return entry != null ? entry.getNextHopAddress() : null;
	}

	public synchronized boolean isBackboneOrOwnAddress(LinkPartnerAddress address) {
		if (address == null) {
			return false;
		}
		if (Arrays.equals(address.getAddress(), ownAddress)) {
			return true;
		}
		for (byte[] backboneAddress : backboneAddresses) {
			if (Arrays.equals(backboneAddress, address.getAddress())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the MAC destination of the frame to the next hop of the known route. If the next hop is a router, the IP
	 * destination goes into the address extension and the access point address stays IP source (unless the SGTIN is
	 * kept as source).
	 *
	 * @return <code>true</code> if a route was known and the frame updated
	 */
	public synchronized boolean updateAddressExtension(byte[] accessPointAddress, IHomeMaticIPFrame frame,
			boolean keepSgtin) {
		IHomeMaticIPHeader header = frame.getHeader();
		RouteDestinationEntry entry = findEntry(header.getIpDestination());
		if (entry == null || entry.getNextHopDistance() >= RouteDestinationEntry.UNREACHABLE_DISTANCE) {
			return false;
		}
		byte[] nextHop = entry.getNextHopAddress();
		header.setDestination(nextHop);
		if (!keepSgtin) {
			header.setSource(accessPointAddress);
		}
		if (!Arrays.equals(nextHop, header.getIpDestination())) {
			header.setIpAddressExtensionControl(Arrays.equals(header.getSource(), header.getIpSource())
					? IPAddressExtensionControl.FIRST_ROUTED : IPAddressExtensionControl.IN_PATH);
		} else if (Arrays.equals(header.getSource(), header.getIpSource())) {
			header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		} else {
			header.setIpAddressExtensionControl(IPAddressExtensionControl.LAST_ROUTED);
		}
		return true;
	}

	/**
	 * Learns the route of a frame received directly (or routed once) by the trx adapter or the backbone.
	 *
	 * @return <code>true</code> if the destination was unknown or the route got shorter, so the routing table of the
	 *         routers needs an update
	 */
	public synchronized boolean updateDirectReachableEntry(BackboneRouteEntry routeEntry, boolean backbone) {
		return updateEntry(routeEntry, backbone);
	}

	public synchronized void updateRoutingTable(List<BackboneRouteEntry> routeEntries, boolean backbone) {
		for (BackboneRouteEntry routeEntry : routeEntries) {
			updateEntry(routeEntry, backbone);
		}
	}

	public void updateRoutingTableDestinationUnreach(byte[] destination, Vertx vertx, String accessPointId) {
		updateRoutingTableDestinationUnreach(destination, vertx, accessPointId, true);
	}

	/**
	 * Marks the route to the destination unreachable and drops the destination as next hop of other routes.
	 *
	 * @param notifyRouters
	 *            if the routing table of the trx adapter changed, the routers are told about the address
	 */
	public void updateRoutingTableDestinationUnreach(byte[] destination, Vertx vertx, String accessPointId,
			boolean notifyRouters) {
		boolean changed = false;
		synchronized (this) {
			RouteDestinationEntry entry = routingTable.get(new RouteDestinationKey(destination));
			if (entry != null && entry.getNextHopDistance() < RouteDestinationEntry.UNREACHABLE_DISTANCE) {
				changed = entry.updateCurrentRouteUnreachable();
			}
			for (RouteDestinationEntry other : routingTable.values()) {
				other.updateNextHopReachability(destination, null);
			}
		}
		logger.trace("AP {}: Route to {} is unreachable", accessPointId, ByteArrayUtils.getHexString(destination));
		if (changed && notifyRouters) {
			vertx.eventBus().send("out.hmip.backbone.route.management", new JsonObject().put("accesspoint.id",
					accessPointId).put("list.device.addresses", new JsonArray().add(ByteArrayUtils.getHexString(destination))));
		}
	}

	private boolean updateEntry(BackboneRouteEntry routeEntry, boolean backbone) {
		RouteDestinationKey key = new RouteDestinationKey(routeEntry);
		RouteDestinationEntry entry = routingTable.get(key);
		if (entry == null) {
			if (routeEntry.getPrefixLenght() > 0 && routeEntry.getPrefixLenght() < key.getBitLength()) {
				SubnetRouteDestinationEntry subnetEntry = new SubnetRouteDestinationEntry(routeEntry, backbone, ownAddress);
				subnetRoutes.add(subnetEntry);
				entry = subnetEntry;
			} else {
				entry = new RouteDestinationEntry(routeEntry, backbone, ownAddress);
			}
			routingTable.put(key, entry);
		}
		if (backbone && routeEntry.isReachableWithoutRouter(ownAddress)) {
			addBackboneAddress(key.getDestination());
		}
		boolean wasReachable = entry.getNextHopDistance() < RouteDestinationEntry.UNREACHABLE_DISTANCE;
		boolean shorter = entry.updateFavoriteRoute(routeEntry, backbone, ownAddress);
		floodingEntries.remove(key);
		return shorter || !wasReachable;
	}

	private void addBackboneAddress(byte[] address) {
		for (byte[] known : backboneAddresses) {
			if (Arrays.equals(known, address)) {
				return;
			}
		}
		backboneAddresses.add(address);
	}

	private RouteDestinationEntry findEntry(byte[] destination) {
		if (destination == null) {
			return null;
		}
		RouteDestinationEntry entry = routingTable.get(new RouteDestinationKey(destination));
		if (entry != null) {
			return entry;
		}
		for (SubnetRouteDestinationEntry subnetEntry : subnetRoutes) {
			if (subnetEntry.isPartOfSubnet(destination)) {
				return subnetEntry;
			}
		}
		return null;
	}

	private static boolean isMulticastAddress(byte[] address) {
		return address != null && address.length > 0 && (address[0] & 0xE0) == 0xE0;
	}

	private static int toInt(byte[] address) {
		int value = 0;
		for (byte b : address) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}
}
