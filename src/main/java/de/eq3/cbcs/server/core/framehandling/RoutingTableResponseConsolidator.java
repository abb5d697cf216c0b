package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.routemanagement.RoutingTableResponse;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceValuesNotificationDTO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A collector for routing table responses.
 */
public class RoutingTableResponseConsolidator {

    private final IAccessPoint accessPoint;

    private final String routerAddress;

    private final String callerId;

    private final int requestId;

    // Collected routing table responses
    private Set<RoutingTableResponse> routingTableResponses;

    /**
     * Constructor.
     *
     * @param accessPoint the Access Point the request was sent to.
     * @param routerAddress the router address the request was sent to.
     * @param callerId the id of the device that initiated the routing table request chain.
     * @param requestId a unique id used for pairing requests and responses.
     */
    public RoutingTableResponseConsolidator(IAccessPoint accessPoint, String routerAddress, String callerId, int requestId) {
        this.accessPoint = accessPoint;
        this.routerAddress = routerAddress;
        this.callerId = callerId;
        this.requestId = requestId;
        this.routingTableResponses = new HashSet<>();
    }

    // --------------------------------------------------------------------------------------------
    // Public interface
    // --------------------------------------------------------------------------------------------


    /**
     * Returns the Access Point the request was sent to.
     */
    public IAccessPoint getAccessPoint() {
        return accessPoint;
    }

    /**
     * The id of the device that initiated the routing table request chain.
     */
    public String getCallerId() {
        return callerId;
    }

    /**
     * Returns a unique id used for pairing requests and responses.
     */
    public int getRequestId() {
        return requestId;
    }


    public boolean isExpectedRouter(String deviceAddress) {
        return  this.routerAddress.equals(deviceAddress);
    }


    /**
     * Adds response objects
     */
    public void addRoutingTableResponses(List<RoutingTableResponse> routingTableResponses) {
        this.routingTableResponses.addAll(routingTableResponses);
    }

    public DeviceValuesNotificationDTO getNotificationDTO() {
        Map<String, Object> values = new HashMap<>();

        int counter = 1;
        for(RoutingTableResponse routingTableResponse : routingTableResponses) {
            values.put(String.format("DYNAMIC_ROUTE_IP_DESTINATION_ADDRESS_%d", counter), getAddressAsString(routingTableResponse.getIpDestinationAddress()));
            values.put(String.format("DYNAMIC_ROUTE_NEXT_HOP_ADDRESS_%d", counter), getAddressAsString(routingTableResponse.getNextHopAddress()));
            values.put(String.format("DYNAMIC_ROUTE_OM_ACCESS_CONTROLLER_%d", counter), routingTableResponse.isAcessController());
            values.put(String.format("DYNAMIC_ROUTE_OM_ROUTER_%d", counter), routingTableResponse.isRouter());
            values.put(String.format("DYNAMIC_ROUTE_OM_PORTABLE_DEVICE_%d", counter), routingTableResponse.isPortableDevice());
            values.put(String.format("DYNAMIC_ROUTE_OM_LISTENER_MODE_%d", counter), routingTableResponse.getListenerMode().name());
            values.put(String.format("DYNAMIC_ROUTE_OM_VALID_%d", counter), routingTableResponse.isOperationModeValid());
            values.put(String.format("DYNAMIC_ROUTE_DISTANCE_%d", counter), (int)routingTableResponse.getDistance());
            values.put(String.format("DYNAMIC_ROUTE_IS_STATIC_ROUTE_%d", counter), routingTableResponse.isStaticRoute());
            values.put(String.format("DYNAMIC_ROUTE_IS_NEIGHBOUR_%d", counter), routingTableResponse.isNeighbour());
            values.put(String.format("DYNAMIC_ROUTE_IS_MAC_SEQUENCE_NUMBER_VALID_%d", counter), routingTableResponse.isMacSequenceNumberValid());

            Integer visualRssiValue = (routingTableResponse.getRssi() & 0xFF) * -1;

            // -128 is not reported as an RSSI value
            if(visualRssiValue != -128) {
                values.put(String.format("DYNAMIC_ROUTE_RSSI_%d", counter), visualRssiValue);
            }
            counter++;
        }

        final IDevice router = accessPoint.getDevice(routerAddress);
        return new DeviceValuesNotificationDTO(accessPoint.getID(), router.getID(), callerId, requestId, BackendNotificationType.RESPONSE_ROUTING_TABLE, values);
    }

    private String getAddressAsString(LinkPartnerAddress address) {
        return ByteArrayUtils.getHexString(address.getAddress());
    }


}
