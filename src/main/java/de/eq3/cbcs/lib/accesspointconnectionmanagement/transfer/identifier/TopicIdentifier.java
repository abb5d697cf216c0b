/*
 * Event bus address names for access point persistence and authorization checks, raw and
 * unencrypted traffic, key server requests and responses, and initialization, followed by JSON
 * element names.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.identifier;

public interface TopicIdentifier {

  /**
   * EVENTBUS TOPICS
   */
  String QUEUE_AP_PERSISTENCE_QUERY = "queue.accesspoint.persistence.check";
  String QUEUE_AP_AUTHORIZATION = "queue.accesspoint.authorization.check";
  /**
   * A format template: TopicIdentifierUtil substitutes the protocol version, so "4" gives
   * access.point.4.incoming.raw.
   */
  String QUEUE_AP_INCOMING_RAW = "access.point.%s.incoming.raw";  //formatted with the protocol version
  String QUEUE_AP_INCOMING_GLOBAL_ADAPTER = "access.point.incoming.global.adapter";
  String QUEUE_AP_OUTGOING_RAW = "access.point.outgoing.raw";
  String QUEUE_AP_OUTGOING_UNENCRYPTED = "access.point.outgoing.unencrypted";
  String QUEUE_AP_KEY_SERVER_REQUEST = "access.point.key.server.request";
  String QUEUE_AP_KEY_SERVER_RESPONSE = "access.point.key.server.response";
  /**
   * Ends in a dot, so it serves as a prefix; QUEUE_AP_INITIALIZATION_DONE begins with it.
   */
  String QUEUE_AP_INIT_PREFIX = "access.point.initialization.";
  String QUEUE_AP_INITIALIZATION_DONE = "access.point.initialization.done";
  //JSON
  String JSON_ELEMENT_ACCESS_POINT_ID_CONNECTED = "access.point.id.connected";
  String JSON_ELEMENT_ACCESS_POINT_ID_COMPOUND_MEMBER = "access.point.id.compound.member";
  String JSON_ELEMENT_FRAME_DATA_RAW = "frame.data.raw";
  String JSON_ELEMENT_FRAME_TYPE = "frame.type";
  String JSON_ELEMENT_COMPOUND_MANAGEMENT_COMMAND = "compound.management.command";
  String JSON_ELEMENT_ACCESS_POINT_PERSISTENCE_QUERY_RESULT = "access.point.persistence.query.result";

}
