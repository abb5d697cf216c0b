package de.eq3.cbcs.util.eventbus.distributed.flight;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Handler;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * This class implements a MQTT client whose only responsibility is to forward
 * messages from outgoing ports to a MQTT broker. It does not consume incoming
 * messages. Incoming messages arising from subscriptions are processed by
 * <code>ArrivalHandler</code> instances alone.
 *
 * For this class also applies that each instance of it is responsible for
 * managing exactly one TCP connection to an MQTT broker, which may or may not be
 * part of a cluster of brokers.
 */
public final class DepartureHandler extends AbstractHandler implements
	Handler<Message<JsonObject>> {
    private static final IEQ3Logger logger =
	    EQ3LoggerFactory.getLogger(DepartureHandler.class);

    @Override
    public void start() throws Exception {
	super.start();

	super.initialize(FlightDispatcher.DEPARTURE,
		AviationLanguage.MQTT_PUBLISH_PREFIX, this);

	clientEndpoint.setCallback(this);
    }

    @Override
    public void handle(final Message<JsonObject> message) {
	if (!isInitialized()) {
	    throw new ExceptionInInitializerError();
	}
	if (message == null) {
	    return;
	}
	if (message.body() == null) {
	    return;
	}

	final String clientId = message.body().getString("clientId");
	if (clientId.equalsIgnoreCase(config().getString("clientId"))) {
	    if (clientEndpoint.isConnected()) {
		incReceivedCounter();

		/*
		 * A JSON object was received on a local event bus port. Transform
		 * it to a MQTT message and send it over the wire to the broker...
		 */
		final String topic = message.body().getString("topic");
		final String callbackId = UUID.randomUUID().toString();

		final JsonObject jsonObject = message.body().getJsonObject(
			"payload");
		jsonObject.put("callbackId", callbackId);

		try {
		    final Buffer payload = Buffer.buffer(
			    jsonObject.encode());

		    final MqttMessage mqttMessage = new MqttMessage(
			    payload.getBytes());
		    mqttMessage.setQos(TravelRegulations.QoS_BEST_EFFORT_DELIVERY);

		    try {
			clientEndpoint.publish(topic, mqttMessage);
			incPublishedCounter();
		    } catch (final MqttException e) {
			String jsonSnippet = jsonObject.encode();
			if (jsonSnippet.length() > 30) {
			    jsonSnippet = jsonSnippet.substring(0, 30);
			}

			logger.error("SYSTEM: BrokerInstance {} - CAUTION -> publish of message ({}...) to MQTT broker on topic '{}' not confirmed within timeout limit, reason {}",
				brokerIndex, jsonSnippet, topic, e);
			incDroppedCounter();
		    }
		} catch (final Exception e) {
		    logger.error("SYSTEM: BrokerInstance {} - problem creating MQTT message from JSON payload, exception {}",
			    brokerIndex, e.getMessage());
		    incDroppedCounter();
		}
	    } else {
		incDroppedCounter();
	    }
	}
    }

    /*
     * Methods from MqttCallback
     */
    @Override
    public void messageArrived(final String s, final MqttMessage mqttMessage)
	    throws Exception {
	/*
	 * Do nothing as a DepartureHandler should never receive messages!
	 */
    }

    @Override
    public void deliveryComplete(final IMqttDeliveryToken iMqttDeliveryToken) {
	incDeliveredCounter();
    }

    @Override
    public void connectComplete(final boolean reconnect, final String serverURI) {
	if (clientEndpoint.isConnected()) {
	    logger.info("SYSTEM: BrokerInstance {} - client {} established connection to broker {}",
		    brokerIndex, clientEndpoint.getClientId(),
		    (clientEndpoint.getCurrentServerURI() == null) ? "n/a" : clientEndpoint.getCurrentServerURI());
	}
    }
}
