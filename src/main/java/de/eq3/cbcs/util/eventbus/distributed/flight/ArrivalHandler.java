package de.eq3.cbcs.util.eventbus.distributed.flight;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Handler;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.DecodeException;
import io.vertx.core.json.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * This class implements a MQTT client whose only responsibility is to consume
 * messages from the broker. Once a message arrives, those are transferred to
 * this system's local event bus for further routing to the corresponding
 * instances.
 *
 * For this class also applies that each instance of it is responsible for
 * managing exactly one TCP connection to an MQTT broker, which may or may not be
 * part of a cluster of brokers.
 */
public class ArrivalHandler extends AbstractHandler implements
	Handler<Message<JsonObject>> {
    private static final IEQ3Logger logger =
	    EQ3LoggerFactory.getLogger(ArrivalHandler.class);

    private Set<String> topics = ConcurrentHashMap.newKeySet();

    @Override
    public void start() throws Exception {
	super.start();

	super.initialize(FlightDispatcher.ARRIVAL,
		AviationLanguage.MQTT_SUBSCRIBE_PREFIX, this);

	/*
	 * Register handler for unsubscribe requests.
	 */
	final String messageId = AviationLanguage.MQTT_UNSUBSCRIBE_PREFIX + "." +
		config().getString("clientId");
	vertx.eventBus().consumer(messageId, mqttUnsubscribeHandler);

	clientEndpoint.setCallback(this);
    }

    /*
     * Handling unsubscribes from MQTT topics...
     */
    private Handler<Message<JsonObject>> mqttUnsubscribeHandler = message -> {
	final String topic = message.body().getString("topic");

	logger.debug("SYSTEM: BrokerInstance {} - received unsubscribe request for topic {}",
		brokerIndex, topic);

	if (topics.contains(topic)) {
	    try {
		clientEndpoint.unsubscribe(topic);
		topics.remove(topic);

		logger.info("SYSTEM: BrokerInstance {} - unsubscribed from MQTT topic '{}'",
			brokerIndex, topic);
		message.reply("success");
		return;
	    } catch (MqttException e) {
		logger.error("SYSTEM: BrokerInstance {} - could not unsubscribe from topic '{}'",
			brokerIndex, topic);
	    }
	} else {
	    logger.warn("SYSTEM: BrokerInstance {} - cannot unsubscribe from topic '{}' as not subscribed",
		    brokerIndex, topic);
	}
	message.fail(1, "error");
    };

    /*
     * Handling subscribes to MQTT topics...
     */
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
	    final String topic = message.body().getString("topic");

	    if (!topics.contains(topic)) {
		try {
		    topics.add(topic);

		    clientEndpoint.subscribe(topic, TravelRegulations.QoS_BEST_EFFORT_DELIVERY);

		    logger.info("SYSTEM: BrokerInstance {} - initially subscribed on MQTT topic '{}'",
			    brokerIndex, topic);
		    message.reply("success");
		    return;
		} catch (final Exception e) {
		    // while disconnected the topic stays, so connectComplete subscribes it again
		    if (clientEndpoint.isConnected()) {
			topics.remove(topic);
		    }
		    logger.error("SYSTEM: BrokerInstance {} - could not subscribe on topic '{}'; maybe broker is unreachable",
			    brokerIndex, topic);
		}
	    }
	}
	message.fail(1, "error");
    }

    /*
     * Methods from MqttCallback
     */
    @Override
    public void messageArrived(final String topic, final MqttMessage mqttMessage) throws Exception {
	JsonObject jsonObject = null;
	try {
	    final Buffer buffer = Buffer.buffer(mqttMessage.getPayload());
	    jsonObject = new JsonObject(buffer.toString());
	} catch (final DecodeException decodeException) {
	    logger.warn("SYSTEM: BrokerInstance {} - received MQTT message on topic {} which cannot be unmarshalled to JSON",
		    brokerIndex, topic);
	} catch (final Exception e) {
	    logger.warn("SYSTEM: BrokerInstance {} - received erroneous MQTT message on topic {}",
		    brokerIndex, topic);
	}

	try {
	    if (jsonObject != null) {
		vertx.eventBus().send(topic, jsonObject);
		incConsumedCounter();
	    }
	} catch (final Exception e) {
	    logger.error("SYSTEM: BrokerInstance {} - callback handler wasn't able to forward message on topic {}",
		    brokerIndex, topic);
	}
    }

    @Override
    public void deliveryComplete(final IMqttDeliveryToken iMqttDeliveryToken) {}

    @Override
    public void connectComplete(final boolean reconnect, final String serverURI) {
	if (clientEndpoint.isConnected()) {
	    logger.info("SYSTEM: BrokerInstance {} - client {} established connection to broker {}",
		    brokerIndex, clientEndpoint.getClientId(),
		    (clientEndpoint.getCurrentServerURI() == null) ? "n/a" : clientEndpoint.getCurrentServerURI());

	    /*
	     * Register for interest in topics again.
	     */
	    for (final String topic : topics) {
		try {
		    clientEndpoint.subscribe(topic, TravelRegulations.QoS_BEST_EFFORT_DELIVERY);
		    logger.info("SYSTEM: BrokerInstance {} - registering on MQTT topic '{}' again...",
			    brokerIndex, topic);
		} catch (final Exception e) {
		    logger.error("SYSTEM: BrokerInstance {} - could not subscribe on topic '{}'",
			    brokerIndex, topic);
		}
	    }
	}
    }
}
