package de.eq3.cbcs.lib.accesspointwebsocketconnection;

public interface Constants
{
	/**
	 * Topic für einen WebSocket-Terminate der angegebenen Verbindung.
	 */
	static
	String createTerminateTopic(final String accessPointId, final String handlerId){
		return String.format("topic.accesspoint.%s.%s.terminate", accessPointId, handlerId);
	}
	
	/**
	 * Topic für einen WebSocket-Outgoing-Frame der angegebenen Verbindung.
	 */
	static
	String createOutgoingTopic(final String accessPointId, final String handlerId){
		return String.format("topic.accesspoint.%s.%s.outgoing", accessPointId, handlerId);
	}
	
	/**
	 * Die Verbindung zwischen Access Point und CBCS wurde hergestellt
	 */
	String TOPIC_ACCESS_POINT_CONNECTION_CONNECTED = "topic.accesspoint.connection.connected";
	/**
	 * Die Verbindung zwischen Access Point und CBCS wurde manuell abgebrochen
	 */
	String TOPIC_ACCESS_POINT_CONNECTION_DISCONNECTED = "topic.accesspoint.connection.disconnected";
	/**
	 * Die Verbindung zwischen Access Point und CBCS wurde vom CBCS wegen eines Fehlers oder des Timeouts abgebrochen
	 */
	String TOPIC_ACCESS_POINT_CONNECTION_FORCE_DISCONNECT = "topic.accesspoint.connection.force.disconnect";
	
	/**
	 * Eine eingehende Nachricht (von einem Gerät) wurde vom WebSocket empfangen
	 */
	String TOPIC_ACCESS_POINT_CONNECTION_INCOMING = "topic.accesspoint.connection.incoming";
	
	/**
	 * Eine Prüfung auf ein potentielles Denial-Of-Service wird durchgeführt (z.Zt. IP-basiert)
	 */
	String TOPIC_ACCESS_POINT_CONNECTION_THROTTLING_CHECK = "topic.accesspoint.connection.throttling.check";
	
	/**
	 * Prüffaktor und Aspekt basierend auf der IP-Adresse des Access Points
	 */
	String ACCESSPOINT_WEBSOCKET_IP_BASED_THROTTLING_ASPECT_ID = "ip.accesspoint.websocket";
	/**
	 * Prefix für Logging-Meldungen im Zusammenhang mit IP-basiertem Denial-Of-Service-Prüffaktor für den WebSocket-Verkehr
	 */
	String ACCESSPOINT_WEBSOCKET_IP_BASED_THROTTLING_LOGGING_PREFIX = "IP Based AccessPointWS Throttling";
	
	String HEADER_SGTIN = "SGTIN";
	
	String HEADER_PROTOCOL_VERSION = "HAP-Protocol-Version";
	
	String HEADER_WS_SUBPROTOCOL = "HAP-Protocol";
	
	/**
	 * Schlüssel für die KeyData enthaltenden Maps
	 */
	String KEY_ACCESS_POINT_ID = "sgtin";
	/**
	 * Schlüssel für die KeyData enthaltenden Maps
	 */
	String KEY_HANDLER_ID = "handlerId";
	/**
	 * Schlüssel für die KeyData enthaltenden Maps
	 */
	String KEY_TIMESTAMP = "timestamp";
	/**
	 * Schlüssel für die KeyData enthaltenden Maps
	 */
	String KEY_DATA = "data";
	/**
	 * Schlüssel für die KeyData enthaltenden Maps
	 */
	String KEY_PROTOCOL_VERSION = "protocolVersion";
	/**
	 * Schlüssel für die KeyData enthaltenden Maps
	 */
	String KEY_CLOSE_REASON = "closeReason";
}
