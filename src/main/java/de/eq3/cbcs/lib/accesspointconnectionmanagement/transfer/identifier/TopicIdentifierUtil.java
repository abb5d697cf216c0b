/*
 * Builds the raw incoming queue address for one protocol version by formatting
 * QUEUE_AP_INCOMING_RAW; version "4" yields access.point.4.incoming.raw.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier;

public class TopicIdentifierUtil {

  public static final String getVersionedAccessPointIncomingQueue (String protocolVersion) {
    return String.format(TopicIdentifier.QUEUE_AP_INCOMING_RAW, protocolVersion);
  }
}
