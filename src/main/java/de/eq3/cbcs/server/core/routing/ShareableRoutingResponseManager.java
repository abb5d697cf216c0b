package de.eq3.cbcs.server.core.routing;

import io.vertx.core.shareddata.Shareable;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class can be used to managed the request and responses of the routing protocol. This shareable object is used to
 * create a shareable map to the access point id to provide a system wide list of the hm-routing-requests waitForResponse
 * entries for a request to te specified ip source address for this access point devie.
 * </p>
 * 
 *
 */
public class ShareableRoutingResponseManager implements Shareable {
	public static final String SHARED_MAP_HMIP_ACCESSPOINTID_ROUTING_RESPONSE_MANAGER = "devicemanagement.hmip.accesspoints.routint.response.management";

	private final String accessPointId;
	private Map<Integer, RoutingResponseEntry> routingResponseEntryMap;

	/**
	 * Constructor
	 * 
	 * @param accessPointId
	 *            The hmip access point id to create this routingResponseManager for.
	 */
	public ShareableRoutingResponseManager(String accessPointId) {
		this.accessPointId = accessPointId;
		this.routingResponseEntryMap = new HashMap<Integer, RoutingResponseEntry>();
	}

	/**
	 * The hmip access point id that uses this routingResponseManager for.
	 * 
	 * @return the accessPointId
	 */
	public String getAccessPointId() {
		return accessPointId;
	}

	/**
	 * Put the routingResponseEntry to the management list (waitForResponse start)
	 * 
	 * @param routingResponseEntry
	 *            The routingResponseEntry to put to management the list
	 */
	public void startWaitForResponse(RoutingResponseEntry routingResponseEntry) {
		routingResponseEntryMap.put(routingResponseEntry.getRequestId(), routingResponseEntry);
	}

	/**
	 * Remove the specified routingResponseEntry identified by the routing request id from the management list
	 * (response for the waitForResponse received)
	 * 
	 * @param requestId
	 *            The unique request id of the request to forward the response to
	 */
	public void removeRouteResponseEntry(int requestId) {
		routingResponseEntryMap.remove(requestId);
	}

	/**
	 * Returns a registered entry for a routingResponseEntry identified by the routing request id from the list
	 * 
	 * @param requestId
	 *            The unique request id of the request to forward the response to
	 * @return The specified routingResponseEntry identified by the routing request id
	 */
	public RoutingResponseEntry getRouteResponseEntry(int requestId) {
		return routingResponseEntryMap.get(requestId);
	}

}
