/*
 * Base verticle for one MQTT client endpoint. A subclass's start calls initialize, which reads the
 * broker index from the verticle config and requests five cluster-wide traffic counters
 * asynchronously. It then builds a Paho client with in-memory persistence and connects it using
 * options read from ServiceProperties. Finally it registers the subclass's command handler on the
 * event bus and marks the client as connected. The inc* methods tolerate counters that are not
 * resolved yet. Lost connections are only logged here, because Paho's automatic reconnect restores
 * them.
 */
package de.eq3.cbcs.util.eventbus.distributed.flight;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.eventbus.distributed.ClientEndpointStateProspect;
import de.eq3.cbcs.util.eventbus.distributed.SslUtil;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Counter;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

abstract class AbstractHandler extends AbstractVerticle implements
	MqttCallbackExtended {
    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(
	    AbstractHandler.class);

    MqttClient clientEndpoint;
    /**
     * Stays -1 until initialize copies the configured broker index; it only labels log lines.
     */
    int brokerIndex = -1;

    /**
     * Shared counters stay null until their asynchronous lookups in initialize complete; a failed
     * lookup leaves the field null for good.
     */
    Counter mqttTrafficCounterReceived;
    Counter mqttTrafficCounterPublished;
    Counter mqttTrafficCounterDelivered;
    Counter mqttTrafficCounterConsumed;
    Counter mqttTrafficCounterDropped;

    void initialize(final int clientType, final String mqttPrefix,
	    final Handler<Message<JsonObject>> mqttCommandHandler)
	    throws Exception {
	// The brokerConfigurationIndex key must be present in the verticle config, because unboxing a
	// missing Integer into an int throws.
	final int brokerConfigurationIndex = config().getInteger(
		"brokerConfigurationIndex");
	brokerIndex = brokerConfigurationIndex;

	String clientOfType;
	// An unknown client type only changes the log label to "n/a".
	switch (clientType) {
	case FlightDispatcher.DEPARTURE:
	    clientOfType = "DEPARTURE";
	    break;
	case FlightDispatcher.ARRIVAL:
	    clientOfType = "ARRIVAL";
	    break;
	default:
	    clientOfType = "n/a";
	    break;
	}
	logger.info("SYSTEM: BrokerInstance {} - initializing client of type {}",
		brokerIndex, clientOfType);

	// These lookups finish later, so increments made before they complete are skipped by the null
	// checks in the inc* methods.
	vertx.sharedData().getCounter("mqttTrafficCounterReceived").andThen(res -> {
	    if (res.succeeded()) {
		mqttTrafficCounterReceived = res.result();
	    }
	});
	vertx.sharedData().getCounter("mqttTrafficCounterPublished").andThen(res -> {
	    if (res.succeeded()) {
		mqttTrafficCounterPublished = res.result();
	    }
	});
	vertx.sharedData().getCounter("mqttTrafficCounterDelivered").andThen(res -> {
	    if (res.succeeded()) {
		mqttTrafficCounterDelivered = res.result();
	    }
	});
	vertx.sharedData().getCounter("mqttTrafficCounterConsumed").andThen(res -> {
	    if (res.succeeded()) {
		mqttTrafficCounterConsumed = res.result();
	    }
	});
	vertx.sharedData().getCounter("mqttTrafficCounterDropped").andThen(res -> {
	    if (res.succeeded()) {
		mqttTrafficCounterDropped = res.result();
	    }
	});

	final String brokerURL = ServiceProperties.get("Broker.{0}.URL",
		brokerConfigurationIndex, "tcp://localhost:1883");

	logger.info("SYSTEM: BrokerInstance {} - using broker URL {}",
		brokerIndex, brokerURL);

	try (final MemoryPersistence volatileCache = new MemoryPersistence()) {
	    final String clientId = FlightDispatcher.uniqueClientId(config()
		    .getString("clientId"), clientType);
	    clientEndpoint = new MqttClient(brokerURL.split(",")[0], clientId,
		    volatileCache);
	}

	// A failed first connection surfaces as a RuntimeException, which aborts start.
	connect(true);

	// For example, prefix "mqtt.publish" and clientId "abc" give the address "mqtt.publish.abc".
	final String messageId = mqttPrefix + "." + config().getString("clientId");
	vertx.eventBus().consumer(messageId, mqttCommandHandler);

	// Reached only when connect returned without throwing.
	ClientEndpointStateProspect.markAsConnected(clientEndpoint.getClientId());
    }

    /**
     * @throws RuntimeException
     *             if the initial connection attempt fails.
     * @throws MqttException
     *             in case of any connection issue.
     */
    private void connect(final boolean initial) throws MqttException {
	final MqttConnectOptions connOpts = new MqttConnectOptions();
	final int brokerConfigurationIndex = config().getInteger(
		"brokerConfigurationIndex");

	final String brokerURL = ServiceProperties.get("Broker.{0}.URL",
		brokerConfigurationIndex, "tcp://localhost:1883");
	final String[] brokerURLArray = brokerURL.split(",");

	// Paho reconnects on its own after a loss, which is why connectionLost only logs.
	connOpts.setAutomaticReconnect(true);
	connOpts.setServerURIs(brokerURLArray);

	// With a clean session the broker keeps no subscriptions across connections, so ArrivalHandler
	// subscribes again in connectComplete.
	connOpts.setCleanSession(true);
	// Both settings default to 60 when the property is missing, and Paho treats them as seconds.
	connOpts.setConnectionTimeout(ServiceProperties.getInt(
		"Broker.{0}.Connection.Timeout", brokerConfigurationIndex, 60));
	connOpts.setKeepAliveInterval(ServiceProperties.getInt(
		"Broker.{0}.Keep.Alive.Interval", brokerConfigurationIndex, 60));

	// User and password have no defaults, so both must be configured when authentication is on.
	if (ServiceProperties.getBool("Broker.{0}.Auth",
		brokerConfigurationIndex, false)) {
	    logger.info(
		    "SYSTEM: BrokerInstance {} - client is configured to use authentication",
		    brokerIndex);
	    connOpts.setUserName(ServiceProperties.get(
		    "Broker.{0}.Auth.User", brokerConfigurationIndex));
	    connOpts.setPassword(ServiceProperties.get(
		    "Broker.{0}.Auth.Passwd", brokerConfigurationIndex).toCharArray());
	}

	if (ServiceProperties.getBool("Broker.{0}.TLS.Enabled",
		brokerConfigurationIndex, false)) {
	    logger.info(
		    "SYSTEM: BrokerInstance {} - client is configured to use transport layer security (TLS)",
		    brokerIndex);

	    final SSLSocketFactory sslSocketFactory = SslUtil.getSocketFactory(
		    ServiceProperties.get("Broker.{0}.CA.Path",
			    brokerConfigurationIndex),
		    ServiceProperties.get("Broker.{0}.Client.CRT.Path",
			    brokerConfigurationIndex),
		    ServiceProperties.get("Broker.{0}.Client.KeyFile.Path",
			    brokerConfigurationIndex),
		    ServiceProperties.get("Broker.{0}.KeyFile.Password",
			    brokerConfigurationIndex));

	    // Hostname verification stays on unless the property explicitly disables it.
	    connOpts.setHttpsHostnameVerificationEnabled(ServiceProperties.
		    getBool("Broker.{0}.HostnameVerification.Enabled",
			    brokerConfigurationIndex, true));
	    connOpts.setSocketFactory(sslSocketFactory);
	}

	logger.info("SYSTEM: BrokerInstance {} - client {} tries to connect to broker",
		brokerIndex, clientEndpoint.getClientId());

	try {
	    clientEndpoint.connect(connOpts);
	} catch (MqttException e) {
	    // The initial flag picks the exception type: true wraps the error in an unchecked
	    // RuntimeException, false rethrows the MqttException to the caller.
	    if (initial) {
		throw new RuntimeException(e);
	    }
	    throw e;
	}

	// Logging only; it prints "n/a" when no current server URI is known.
	if (clientEndpoint.isConnected()) {
	    logger.info("SYSTEM: BrokerInstance {} - client {} established connection to broker {}",
		    brokerIndex, clientEndpoint.getClientId(),
		    (clientEndpoint.getCurrentServerURI() == null)
			    ? "n/a"
			    : clientEndpoint.getCurrentServerURI());
	}
    }

    /**
     * True as soon as the MqttClient exists, even if it is not connected.
     */
    boolean isInitialized() {
	return (clientEndpoint != null);
    }

    /**
     * The null check covers a counter that is still resolving or whose lookup failed.
     */
    void incReceivedCounter() {
	if (mqttTrafficCounterReceived != null) {
	    mqttTrafficCounterReceived.getAndIncrement();
	}
    }

    void incPublishedCounter() {
	if (mqttTrafficCounterPublished != null) {
	    mqttTrafficCounterPublished.getAndIncrement();
	}
    }

    void incDeliveredCounter() {
	if (mqttTrafficCounterDelivered != null) {
	    mqttTrafficCounterDelivered.getAndIncrement();
	}
    }

    void incConsumedCounter() {
	if (mqttTrafficCounterConsumed != null) {
	    mqttTrafficCounterConsumed.getAndIncrement();
	}
    }

    void incDroppedCounter() {
	if (mqttTrafficCounterDropped != null) {
	    mqttTrafficCounterDropped.getAndIncrement();
	}
    }

    /*
     * Methods from MqttCallback
     */
    @Override
    public void connectionLost(final Throwable throwable) {
	// Only logs; recovery relies on the automatic reconnect set in connect, after which the
	// subclass's connectComplete runs.
	logger.error("SYSTEM: BrokerInstance "
		+ brokerIndex
		+ " - FATAL -> lost connection to MQTT broker, trying to reconnect...",
		throwable);
    }

}
