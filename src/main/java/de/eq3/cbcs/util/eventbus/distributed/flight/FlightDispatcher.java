package de.eq3.cbcs.util.eventbus.distributed.flight;

import java.lang.reflect.Field;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Generator for unique MQTT client identifiers.
 */
public class FlightDispatcher {
    public static final int DEPARTURE = 0x01;
    public static final int ARRIVAL = 0x02;

    /**
     * Generates a client id unique among the group of connected MQTT clients.
     *
     * @param clientId
     *            id of the eventbus responsible for handling the client
     *            endpoint.
     * @param clientType
     *            distinguishes between clients that operate on the outgoing or
     *            on the incoming side of the MQTT connection.
     *
     * @return id to be used in the "client id" field of the client endpoint
     *         data structure.
     */
    public static synchronized String uniqueClientId(String clientId,
	    final int clientType) {
	/**
	 * Make sure that the client identifier is really unique by also adding a
	 * UUID to it.
	 */
	final String uuid = UUID.randomUUID().toString();

	clientId += "-" + uuid;

	switch (clientType) {
	case FlightDispatcher.DEPARTURE:
	    clientId += "_DEPARTURE";
	    break;
	case FlightDispatcher.ARRIVAL:
	    clientId += "_ARRIVAL";
	    break;
	default:
	    break;
	}

	return clientId;
    }

    public static String getDelayDetails(final MqttException e) {
	final Field[] fields = MqttException.class.getDeclaredFields();
	for (final Field field : fields) {
	    try {
		if (field.getShort(e) == e.getReasonCode()) {
		    return e.getReasonCode() + " : " + field.getName();
		}
	    } catch (final Exception e2) {
		// skip fields that are not accessible or not readable as short
	    }
	}

	return "n/a";
    }
}
