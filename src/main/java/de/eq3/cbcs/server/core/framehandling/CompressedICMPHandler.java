/*
 * Dispatches ICMP frames that routers send through an access point, branching on the ICMP type in
 * the frame header. A neighbor solicitation is answered by queuing a neighbor advertisement
 * transaction back to the sender. A destination unreachable first updates the shared routing
 * table, when a route manager is given, and then reports the unreachable address to transaction
 * management for that access point. Every other type is only trace-logged.
 * sendDestinationUnreachable handles the outgoing direction; the methods keep no state of their
 * own and act through the Vertx-based transaction management and the route manager.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.protocol.hmip.icmp.ICMPFrame;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPHeader;
import de.eq3.cbcs.protocol.hmip.icmp.ICMPType;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.task.targetinterface.AddressUnreachTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import io.vertx.core.Vertx;

/**
 * Handles the received ICMP messages from routers.
 */
public class CompressedICMPHandler {

  private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(CompressedICMPHandler.class);

  /**
   * Handles the received ICMP message from routers. Destination unreachable and neighbor solicitation
   * messages are processed, all other ICMP types are only logged.
   * 
   * @param frame
   *          the received ICMP message
   */
  public static void handleCompressedICMPFrame(
      ShareableHMIPAccessPoint accessPointShareable,
      ICMPFrame frame,
      Vertx vertx,
      ShareableRouteManager shrRouteManager) {

    // The header is cast to ICMPHeader, so a frame with another header type throws
    // ClassCastException. A null frame type throws NullPointerException, because Java cannot
    // switch on a null enum.
    switch (((ICMPHeader) frame.getHeader()).getFrameType()) {
    case NEIGHBOR_SOLICITATION:
      // The guard skips the hex conversion of the source address when trace logging is off.
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP NEIGHBOR_SOLICITATION from {}", accessPointShareable.getID(),
            ByteArrayUtils.getHexString(frame.getHeader().getSource()));
      }
      handleNeighborSolicitation(accessPointShareable, frame, vertx);
      break;
    // Advertisements are only logged; no neighbor or routing state is changed here.
    case NEIGHBOR_ADVERTISEMENT:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP NEIGHBOR_ADVERTISEMENT from {}", accessPointShareable.getID(),
            ByteArrayUtils.getHexString(frame.getHeader().getSource()));
      }
      break;
    case ECHO_REQUEST:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP ECHO_REQUEST", accessPointShareable.getID());
      }
      break;
    case ECHO_REPLY:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP ECHO_REPLY", accessPointShareable.getID());
      }
      break;
    case DESTINATION_UNREACHABLE:
      // The routing table is updated before the pending transactions of this access point receive
      // the unreachable response, so routing sees the address first.
      routingHandlingOfDestinationUnreachable(accessPointShareable, frame, shrRouteManager, vertx);
      handleDestinationUnreachable(accessPointShareable, frame, vertx);
      break;
    case PACKET_TOO_BIG:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP PACKET_TOO_BIG", accessPointShareable.getID());
      }
      break;
    case TIME_EXCEEDED:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP TIME_EXCEEDED", accessPointShareable.getID());
      }
      break;
    case PARAMETER_PROBLEM:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP PARAMETER_PROBLEM", accessPointShareable.getID());
      }
      break;
    case ROUTER_ADVERTISEMENT:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP ROUTER_ADVERTISEMENT", accessPointShareable.getID());
      }
      break;
    case ROUTER_SOLICITATION:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP ROUTER_SOLICITATION", accessPointShareable.getID());
      }
      break;
    case REDIRECT_MESSAGE:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP REDIRECT_MESSAGE", accessPointShareable.getID());
      }
      break;
    // There is no default branch, so a type not listed here is ignored without logging.
    case UNKNOW:
      if (logger.isTraceEnabled()) {
        logger.trace("AP {}: Received ICMP UNKNOW", accessPointShareable.getID());
      }
      break;
    }
  }

  private static void routingHandlingOfDestinationUnreachable(ShareableHMIPAccessPoint ap,
      ICMPFrame frame, ShareableRouteManager shrRouteManager, Vertx vertx) {

    // With a null route manager the routing update is skipped, but handleDestinationUnreachable
    // still runs for the frame.
    if (shrRouteManager != null) {
      // The IP source of the ICMP header is taken as the unreachable address, the same value
      // handleDestinationUnreachable passes on.
      byte[] unreachableAddress = frame.getHeader().getIpSource();
      shrRouteManager.updateRoutingTableDestinationUnreach(unreachableAddress, vertx, ap.getID());
    }
  }

  /**
   * Sends a ICMP Destination Unreachable to a specific address.
   * 
   * @param destination
   *     	the access point that sends the message.
   * @param destinationAddress
   *     	the address of the device that should process the message.
   * @param unreachableAddress
   *    the address that was tried to send something to.
   * @param localHopLimit
   * 	  the localHopLimit for this module. Will be used for the ICMP message.   
   */
  public static void sendDestinationUnreachable(ShareableHMIPAccessPoint destination,
      byte[] destinationAddress, byte[] unreachableAddress, Vertx vertx, byte localHopLimit) {

    // The transaction is sent via the given access point to destinationAddress and carries
    // unreachableAddress and the caller's hop limit.
    HmipTransaction transaction = TransactionTaskFactory.createDestinationUnreachableIcmpTransaction(destination, destinationAddress,
        "ICMP_DESTINATION_UNREACHABLE", unreachableAddress, localHopLimit);
    // Queuing returns nothing to the caller, so this method cannot report whether the message was
    // delivered.
    TransactionManagement.queueTransaction(vertx, transaction);
  }

  private static void handleDestinationUnreachable(ShareableHMIPAccessPoint ap, ICMPFrame frame, Vertx vertx) {

    byte[] unreachableAddress = frame.getHeader().getIpSource();
    // The response is routed by access point ID, so only transactions of the access point that
    // received the frame are affected.
    TransactionManagement.processTaskResponse(vertx, ap.getID(),
        new AddressUnreachTaskResponse(unreachableAddress));
  }

  private static void handleNeighborSolicitation(ShareableHMIPAccessPoint ap, ICMPFrame frame,
      Vertx vertx) {

    // This fixed operation mode byte, and the fixed 0x01 below, are sent unchanged with every
    // advertisement.
    byte operationMode = (byte) 0xC0;
    // The reply goes to the frame's header source (getSource), not to its IP source, the address
    // used for destination unreachable.
    HmipTransaction transaction = TransactionTaskFactory.createIcmpTransaction(ap, frame.getHeader().getSource(),
        ICMPType.NEIGHBOR_ADVERTISEMENT, true, "ICMP_NEIGHBOR_ADVERTISEMENT", operationMode, (byte) 0x01);

    TransactionManagement.queueTransaction(vertx, transaction);
  }
}
