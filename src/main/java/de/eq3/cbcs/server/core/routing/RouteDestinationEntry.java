package de.eq3.cbcs.server.core.routing;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * This class defines a route (backbone entry / routing table) entry. It is specified by its destination and its
 * next-hop entry. A route could have more than one next-hop entry defined.
 * </p>
 * 
 * <p>
 * Every destination entry know about the next-hop to reach the destination of this destination route entry.
 * Furthermore it implements the route aging and contains the complexe logic to find the "best" (current / favorite)
 * route to the destination of this destination entry (only one next hop!)
 * </p>
 * 
 * <p>
 * Furthermore this route entry can be converted to a backbone route entry describing the best known route.
 * </p>
 * 
 *
 */
public class RouteDestinationEntry extends RouteDestinationKey {
	public static final int UNREACHABLE_DISTANCE = 7;

	private boolean reachableByTrxAdapter = true;

	private boolean nextHop = true;
	private byte[] nextHopAddress = null;

	private RouteDestinationNextHop bestDestinationNextHop;
	private ArrayList<RouteDestinationNextHop> nextHops = new ArrayList<RouteDestinationNextHop>();

	public RouteDestinationEntry(byte[] destination) {
		super(destination);

		nextHopAddress =  destination; // initial only nextHop which is directly the destination is known
	}

	public RouteDestinationEntry(BackboneRouteEntry routeEntry, boolean backbone, byte[] ownAddress) {
		super(routeEntry);
		
		if (routeEntry.isReachableWithoutRouter(ownAddress)) {
			nextHopAddress = routeEntry.getIpDestinationPrefix().getAddress();
		} else {
			nextHop = false;
			nextHopAddress = routeEntry.getNextHopEntry().getIpDestinationPrefix().getAddress();
		}

		reachableByTrxAdapter = !backbone;
	}

	/**
	 * @return the reachableByTrxAdapter
	 */
	public boolean isReachableByTrxAdapter() {
		return reachableByTrxAdapter;
	}

	/**
	 * @return the nextHop
	 */
	public boolean isNextHop() {
		return nextHop;
	}

	/**
	 * @return the nextHopAddress
	 */
	public byte[] getNextHopAddress() {
		return nextHopAddress;
	}

	/**
	 * @return the current distance of this route
	 */
	public int getNextHopDistance() {
		if (bestDestinationNextHop != null) {
			return bestDestinationNextHop.getDistance();
		}
		return UNREACHABLE_DISTANCE;
	}

	/**
	 * @return the current RSSI of this route
	 */
	public int getNextHopRssi() {
		if (bestDestinationNextHop != null) {
			return bestDestinationNextHop.getRssi();
		}
		return -128;
	}

	/**
	 * Updates the table which contain all next hop informations the route to the destination of this entry with a
	 * received backbone routing entry.
	 * 
	 * @param routeEntry
	 *            The received backbone route entry to parse the information from
	 * 
	 * @param backbone
	 *            Flag is used to signalize whether this route entry is reachable by backbone or by trx adapter
	 * 
	 * @param ownAddress
	 *            The address of this INS server
	 * @return
	 * 	<code>true</code>: A new next hop was added to this entry
	 * 	<code>false</code>: An already known next hop was updated
	 */
	public boolean updateFavoriteRoute(BackboneRouteEntry routeEntry, boolean backbone, byte[] ownAddress) {
		boolean newRoute = true;

		boolean routeEntryWithoutRouter = routeEntry.isReachableWithoutRouter(ownAddress);

		for (RouteDestinationNextHop destinationNextHop : nextHops) {
			if (destinationNextHop.isNextHop() && routeEntryWithoutRouter) {
				// next hop directly reachable found. update this one.
				destinationNextHop.setAge(routeEntry.getAge());
				destinationNextHop.setRssi(routeEntry.getRssi());
				destinationNextHop.setDistance(routeEntry.getDistance());
				destinationNextHop.setBackbone(backbone);
				destinationNextHop.resetTimeout(routeEntry.isRouter());
				newRoute = false;
			} else if (!destinationNextHop.isNextHop() && !routeEntryWithoutRouter && Arrays.equals(routeEntry.getNextHopEntry().getIpDestinationPrefix().getAddress(), destinationNextHop.getNextHopAddress())) {
				// next hop reachable by next hop address found. update this one.
				destinationNextHop.setAge(routeEntry.getAge());
				destinationNextHop.setRssi(routeEntry.getRssi());
				destinationNextHop.setDistance(routeEntry.getDistance());
				destinationNextHop.setBackbone(backbone);
				destinationNextHop.resetTimeout(routeEntry.isRouter());
				newRoute = false;
			}
		}

		if (newRoute) {
			// add a new next hop to this entry
			RouteDestinationNextHop destinationNextHop;
			if (routeEntryWithoutRouter) {
				destinationNextHop = new RouteDestinationNextHop(backbone, routeEntry.getAge(), routeEntry.getDistance(), routeEntry.getRssi(), routeEntry.isRouter());
			} else {
				destinationNextHop = new RouteDestinationNextHop(backbone, routeEntry.getAge(), routeEntry.getDistance(), routeEntry.getRssi(), routeEntry.getNextHopEntry().getIpDestinationPrefix().getAddress(), routeEntry.isRouter());
			}
			nextHops.add(destinationNextHop);
		}

		determineBestDestinationNextHop();
		return newRoute;
	}

	/**
	 * Search the current favorite (best) route to this destination and updates all status fields of this route entry.
	 * 
	 * The first matched rule decides between the current best and a candidate next hop:
	 * 
	 * <ul>
	 * <li>a candidate with a lower age value wins;</li>
	 * <li>with equal age, a candidate whose distance is more than one lower wins;</li>
	 * <li>with equal age, a candidate whose distance is more than one higher loses;</li>
	 * <li>with equal distance, a backbone candidate wins over a non-backbone best route;</li>
	 * <li>if both RSSI values are valid (!= -128), the lower RSSI value wins;</li>
	 * <li>otherwise the lower distance wins.</li>
	 * </ul>
	 * 
	 * @return
	 * 	<code>true</code>: A route was found where none was before, or the best route now has a lower distance
	 * 	<code>false</code>: Otherwise
	 */
	private boolean determineBestDestinationNextHop() {
		RouteDestinationNextHop oldBestRoute = bestDestinationNextHop;
	
		bestDestinationNextHop = null;

		for (RouteDestinationNextHop destinationNextHop : nextHops) {
			if (bestDestinationNextHop == null) {
				bestDestinationNextHop = destinationNextHop;
				continue;
			} 

			if (bestDestinationNextHop.getAge() > destinationNextHop.getAge()) {
				bestDestinationNextHop = destinationNextHop;
				continue;
			} 

			if (bestDestinationNextHop.getAge() == destinationNextHop.getAge()) {
				int distanceDifference = bestDestinationNextHop.getDistance() - destinationNextHop.getDistance();
				if (distanceDifference > 1) {
					bestDestinationNextHop = destinationNextHop;
					continue;
				} 

				if (distanceDifference < -1) {
					continue;
				} 

				if (distanceDifference == 0 && destinationNextHop.isBackbone() && !bestDestinationNextHop.isBackbone()) {
					bestDestinationNextHop = destinationNextHop;
					continue;
				} 

				if (bestDestinationNextHop.getRssi() != -128 && destinationNextHop.getRssi() != -128) {
					if (bestDestinationNextHop.getRssi() > destinationNextHop.getRssi()) {
						bestDestinationNextHop = destinationNextHop;
					}
					continue;
				}

				if (bestDestinationNextHop.getDistance() > destinationNextHop.getDistance()) {
					bestDestinationNextHop = destinationNextHop;
				}
			}
		}

		if (bestDestinationNextHop != null) {
			reachableByTrxAdapter = !bestDestinationNextHop.isBackbone();
			nextHop = bestDestinationNextHop.isNextHop();
			if (nextHop) {
				nextHopAddress = getDestination();
			} else {
				nextHopAddress = bestDestinationNextHop.getNextHopAddress();
			}
		}

		if (bestDestinationNextHop != null && oldBestRoute != null) {
			return bestDestinationNextHop.getDistance() < oldBestRoute.getDistance();
		} else if (oldBestRoute == null) {
			return bestDestinationNextHop != null;
		}

		return false;
	}

	/**
	 * Converts the best known route to this distination to a backbone route entry object.
	 * 
	 * @param listenerMode
	 *            The listener mode for this route entry to
	 * @param router
	 *            Flag is used to signalize whether this route entry is used by a router or by a host
	 * @return A backbone route entry representing the best known route to this entries destination
	 * @throws InvalidParameterLengthException
	 *             Will be thrown if the values are not consistend
	 * @throws InvalidEnumValueException
	 *             Will be thrown if the values are not consistend
	 */
	public BackboneRouteEntry getBackboneRouteEntry(ListenerMode listenerMode, boolean router) throws InvalidParameterLengthException, InvalidEnumValueException {
		BackboneRouteEntry backboneRouteEntry = new BackboneRouteEntry(getDestination());
		if (bestDestinationNextHop != null) {
			backboneRouteEntry.setAge((byte) bestDestinationNextHop.getAge());
			backboneRouteEntry.setDistance((byte) bestDestinationNextHop.getDistance());
			backboneRouteEntry.setRssi(bestDestinationNextHop.getRssi());
		}
		backboneRouteEntry.setRouter(router);
		backboneRouteEntry.setListenerMode(listenerMode);
		backboneRouteEntry.setOperationModeValid(true);
		return backboneRouteEntry;
	}

	/**
	 * Handles a timer tick to increment age resp. timeout fields
	 */
	public void handleTimerTick() {
		boolean updateBestNeeded = false;
		
		for (RouteDestinationNextHop routeDestinationNextHop : nextHops) {
			updateBestNeeded |= routeDestinationNextHop.handleTimerTick();
		}
		
		if (updateBestNeeded) {
			determineBestDestinationNextHop();
		}
	}

	/**
	 * Marks the current route as unreachable and drops all known next hops.
	 * 
	 * @return
	 * 	<code>true</code>: The route was reachable by the trx adapter, so the routing table needs an update
	 * 	<code>false</code>: The route was not reachable by the trx adapter
	 */
	public boolean updateCurrentRouteUnreachable() {
		boolean updateRoutingTable = isReachableByTrxAdapter();
		
		if (bestDestinationNextHop != null) {
			bestDestinationNextHop.setDistance(UNREACHABLE_DISTANCE);
			bestDestinationNextHop.setRssi(-128);
			bestDestinationNextHop.setAge(0);
			bestDestinationNextHop.setNextHopAddress(new byte[3]);
		}

		nextHops.clear(); // just delete all known next hops

		return updateRoutingTable;
	}
	
	/**
	 * Forwards the information about an unreachable next hop to the next hop entries. If a next hop is set unreachable
	 * this situation will be determined by distance = UNREACHABLE_DISTANCE.
	 * 
	 * @param hmipAddress
	 *            The 3 byte hmip address of the unreachable router
	 * @param backboneAddress
	 *            The MAC address of the unreachable router
	 */
	public void updateNextHopReachability(byte[] hmipAddress, byte[] backboneAddress) {
		boolean updateBestNeeded = false;
		
		for (RouteDestinationNextHop routeDestinationNextHop : nextHops) {
			if (hmipAddress != null && Arrays.equals(routeDestinationNextHop.getNextHopAddress(), hmipAddress)) {
				updateBestNeeded = true;
				routeDestinationNextHop.setDistance(UNREACHABLE_DISTANCE);
			}
			if (backboneAddress != null && Arrays.equals(routeDestinationNextHop.getNextHopAddress(), backboneAddress)) {
				updateBestNeeded = true;
				routeDestinationNextHop.setDistance(UNREACHABLE_DISTANCE);
			}
		}
		
		if (updateBestNeeded) {
			determineBestDestinationNextHop();
		}
	}

}
