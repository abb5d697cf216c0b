/*
 * Publishes to, subscribes to and unsubscribes from broker topics by sending JSON messages over
 * the Vert.x event bus to worker verticles deployed per client id. An enabled instance deploys
 * departure and arrival handler verticles, optionally a traffic control verticle, and registers
 * itself in static state: a queue of client ids whose head is the default client, and a map from
 * id to instance. The static operations find an instance by id, or take the default, and address
 * "mqtt.<action>.<clientId>", so the client must be constructed first. connect creates a client
 * and blocks until its endpoints report as connected.
 */
package de.eq3.cbcs.util.eventbus.distributed;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.eventbus.distributed.flight.ArrivalHandler;
import de.eq3.cbcs.util.eventbus.distributed.flight.DepartureHandler;
import de.eq3.cbcs.util.eventbus.distributed.flight.TrafficControl;

import io.vertx.core.AsyncResult;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DistributedEventBus {

	private static final IEQ3Logger logger =  EQ3LoggerFactory.getLogger(DistributedEventBus.class) ;

	private Vertx vertx ;

	private String clientId ;

	/**
	 * When true, a failed verticle deployment halts the JVM at once.
	 */
	private boolean haltOnInitializationFailure ;


	public DistributedEventBus(String clientId, int brokerConfigurationIndex, Vertx vertx) {
		// Defaults are three departure instances, one arrival instance, traffic control on, and
		// halt on deployment failure.
		this(clientId, brokerConfigurationIndex, vertx, 3, 1, true, true) ;

	}

	public DistributedEventBus(String clientId, int brokerConfigurationIndex, Vertx vertxInstance, int departureGates, int arrivalGates, boolean trafficControl, boolean haltOnInitializationFailure) {
		// With DistributedEventBusEnabled unset or false, nothing is deployed or registered, and
		// the static methods cannot reach this instance.
		if (ServiceProperties.getBool("DistributedEventBusEnabled", false)) {
			this.haltOnInitializationFailure = haltOnInitializationFailure ;
			this.vertx = vertxInstance;

			this.clientId =  clientId  ;

			// The first id ever added stays at the head of the queue and so becomes the default
			// client.
			clientIdentifier.add(clientId) ;

			// deployUnit only starts an asynchronous deployment, so the constructor returns before
			// the verticles run.
			deployUnit(vertx, DepartureHandler.class.getName(),  true, departureGates, clientId, brokerConfigurationIndex) ;
			deployUnit(vertx, ArrivalHandler.class.getName(),  true, arrivalGates, clientId, brokerConfigurationIndex) ;
			if (trafficControl) deployUnit(vertx, TrafficControl.class.getName(),  true, 1, clientId, brokerConfigurationIndex) ;
			// Because registration follows the deployment request at once, static calls can target
			// this client before its verticles finish deploying.
			addClient(this) ;
		}
	}

	/**
	 * For testing use only!
	 * 
	 * @param clientId Client ID
	 * @param vertxInstance Vert.x instance
	 */
	public DistributedEventBus(String clientId, Vertx vertxInstance) {
		logger.warn("WARNING: Using DistributedEventBus constructor for testing purposes only!");

		this.haltOnInitializationFailure = false ;
		this.vertx = vertxInstance;

		this.clientId =  clientId  ;

		// Registers without checking DistributedEventBusEnabled and deploys no verticles.
		clientIdentifier.add(clientId) ;

		addClient(this) ;
	}
	
	/**
	 * Client ids in registration order. Entries are never removed here, and a repeated id is
	 * queued again.
	 */
	static Queue<String> clientIdentifier = new ConcurrentLinkedQueue<String>() ;

	/**
	 * Instances keyed by client id; registering an existing id replaces the earlier instance.
	 */
	static ConcurrentHashMap<String, DistributedEventBus> clients = new ConcurrentHashMap<String, DistributedEventBus>() ;

	private static synchronized void addClient (DistributedEventBus client) {
		clients.put(client.clientId, client) ;
	}

	/**
	 * Returns the instance for the oldest registered id, or null when no client has been created.
	 */
	private static synchronized DistributedEventBus defaultClient() {
		String first = clientIdentifier.peek() ;
		if (first != null) {
			return clients.get(first) ;
		}
		return null ;
	}	

	// Deploy Verticle
	private void deployUnit(Vertx vertx, String unitToDeploy, boolean worker, int instances, String clientId, int brokerConfigurationIndex) throws RuntimeException {
		DeploymentOptions deploymentOptions = new DeploymentOptions().setThreadingModel(worker ? ThreadingModel.WORKER : ThreadingModel.EVENT_LOOP).setInstances(instances) ;

		deploymentOptions.setWorkerPoolName("mqtt-worker-pool");
		// Set the pool size at least to 10 to make sure there are enough threads available
		if (instances < 10) {
			// For example, 3 departure instances still get a pool of 10 threads, while 12
			// instances get 12.
			deploymentOptions.setWorkerPoolSize(10);
		} else {
			deploymentOptions.setWorkerPoolSize(instances);
		}

		deploymentOptions.setMaxWorkerExecuteTime(3000000000L) ; // 3s
		// Every instance of the deployed unit receives this configuration, carrying clientId and
		// brokerConfigurationIndex.
		if (clientId != null ) {
			JsonObject configuration = getConfiguration(clientId, brokerConfigurationIndex) ;
			deploymentOptions.setConfig(configuration);
		}

		logger.info("SYSTEM: BrokerInstance {} - Deploying {} as worker = {}, instances = {}", brokerConfigurationIndex, unitToDeploy, worker, instances);		
		Future<String> result = vertx.deployVerticle(unitToDeploy, deploymentOptions);

		result.onSuccess(res -> logger.info("SYSTEM: BrokerInstance {} - successfully deployed --> {}", brokerConfigurationIndex, unitToDeploy)) ;
		result.onFailure(ex -> {
			logger.warn("SYSTEM: BrokerInstance {} - deployment of {} failed, cause {}", brokerConfigurationIndex, unitToDeploy, ex.getMessage());
			if (haltOnInitializationFailure) {
				// Runtime.halt ends the JVM without running shutdown hooks. This callback runs
				// after the constructor has already returned.
				Runtime.getRuntime().halt(-1) ;
			}
		}
				);
	}

	public static String getDefaultClientId() {
		// Returns null when no client is registered.
		return defaultClient() != null ? defaultClient().clientId : null;
	}

	/**
	 * Simple check if the default client is registered
	 * <p>
	 * If one wants to get proper connection events, then ONLY use the {@link ClientEndpointStateProspect}
	 * 
	 * @return true if registered, false if not
	 */
	@Deprecated
	public static boolean isInitialized() {
		return isInitialized(defaultClient() != null ? defaultClient().clientId : null);
	}

	@Deprecated
	public static boolean isInitialized(String clientId) {
		if (clientId == null) return false ;

		// True once a client with this id has been registered, whether or not its verticles
		// deployed or connected.
		DistributedEventBus distributedEventBus = clients.get(clientId) ;

		if (distributedEventBus != null) {
			return true ;
		} else return false ;

	}

	public static void subscribe(String topic) throws ExceptionInInitializerError {
		DistributedEventBus client = defaultClient() ;
		// Does nothing when no client has been registered.
		if (client != null) subscribe(client.clientId, topic) ;
	}

	public static <T> void subscribe(String topic, Handler<AsyncResult<Message<T>>> resultHandler) {
		DistributedEventBus client = defaultClient() ;
		if (client != null) subscribe(client.clientId, topic, resultHandler) ;
	}

	public static void subscribe(String clientId, String topic) throws ExceptionInInitializerError {
		subscribe(clientId, topic, null) ;
	}	

	public static <T> void subscribe(String clientId, String topic, Handler<AsyncResult<Message<T>>> resultHandler) throws ExceptionInInitializerError {
		JsonObject registerTopic = new JsonObject() ;

		registerTopic.put("clientId", clientId) ;
		registerTopic.put("topic", topic) ;

		DistributedEventBus explicitClient = clients.get(clientId) ;

		// An unknown clientId is ignored silently. Without a handler the message is sent without
		// expecting a reply. With a handler, request expects a reply, and the handler receives
		// either that reply or the failure, such as no consumer or a timeout.
		if (explicitClient != null) {
			String messageId = "mqtt.subscribe." + clientId ;
			if (resultHandler == null) {
				explicitClient.vertx.eventBus().send(messageId, registerTopic) ;
			} else {
				Future<Message<T>> future = explicitClient.vertx.eventBus().request(messageId, registerTopic) ;
				future.andThen(resultHandler) ;
			}
		}
	}	

	public static void unsubscribe(String topic) throws ExceptionInInitializerError {
		DistributedEventBus client = defaultClient() ;
		if (client != null) unsubscribe(client.clientId, topic) ;
	}

	public static <T> void unsubscribe(String topic, Handler<AsyncResult<Message<T>>> resultHandler) {
		DistributedEventBus client = defaultClient() ;
		if (client != null) unsubscribe(client.clientId, topic, resultHandler) ;
	}	

	public static void unsubscribe(String clientId, String topic) throws ExceptionInInitializerError {
		unsubscribe(clientId, topic, null) ;
	}	

	public static <T> void unsubscribe(String clientId, String topic, Handler<AsyncResult<Message<T>>> resultHandler) throws ExceptionInInitializerError {
		JsonObject unsubscribeTopic = new JsonObject() ;

		unsubscribeTopic.put("clientId", clientId) ;
		unsubscribeTopic.put("topic", topic) ;

		DistributedEventBus explicitClient = clients.get(clientId) ;

		// Works like subscribe, but on the unsubscribe address; unknown ids are ignored.
		if (explicitClient != null) {
			String messageId = "mqtt.unsubscribe." + clientId ;
			if (resultHandler == null) {
				explicitClient.vertx.eventBus().send(messageId, unsubscribeTopic) ;
			} else {
				Future<Message<T>> future = explicitClient.vertx.eventBus().request(messageId, unsubscribeTopic) ;
				future.andThen(resultHandler) ;
			}
		}
	}	

	public static String publish(String topic, JsonObject jsonObject) throws ExceptionInInitializerError {

		DistributedEventBus client = defaultClient() ;
		return client != null ? publish(client.clientId, topic, jsonObject) : null ; 
	}

	public static String publish(String clientId, String topic, JsonObject jsonObject) throws ExceptionInInitializerError {

		// Wraps the payload together with clientId and topic into one message. That message is
		// sent without waiting for a reply, and nothing is sent for an unknown id.
		JsonObject bufferedMessage = new JsonObject() ;

		bufferedMessage.put("clientId", clientId) ;
		bufferedMessage.put("topic", topic) ;
		bufferedMessage.put("payload", jsonObject) ;

		DistributedEventBus explicitClient = clients.get(clientId) ;

		if (explicitClient != null) {
			String messageId = "mqtt.publish." + clientId ;
			explicitClient.vertx.eventBus().send(messageId, bufferedMessage) ;
		}
		return null;
	}	

	/**
	 * Configuration attached to every instance of a deployed unit.
	 */
	private JsonObject getConfiguration(String clientId, int brokerConfigurationIndex) {
		JsonObject configuration = new JsonObject() ;

		configuration.put("clientId", clientId) ;
		configuration.put("brokerConfigurationIndex", brokerConfigurationIndex) ;

		return configuration ;
	}

	private static final long NANO_MILLI_FACTOR = 1000000L ; // is the conversion factor between nanoseconds and milliseconds

	public static String connect(Vertx vertx, int brokerConfigurationIndex, String clientId, String clientIdSuffix) {
		if (!ServiceProperties.getBool("DistributedEventBusEnabled", false)) {
			return null ;
		}

		// Number of departure instances for this broker index, 3 when unset; it also sizes the
		// latch below.
		int departureGates = ServiceProperties.getInt("Broker.{0}.Departure.Gate.Instances", brokerConfigurationIndex, 3) ;	

		// Additional broker configurations without an own URL share the default client
		if (brokerConfigurationIndex > 1) {
			// For example, index 2 with no URL, or with the same URL as index 1, reuses the
			// default client and returns its id without deploying anything.
			if (!ServiceProperties.has("Broker.{0}.URL", brokerConfigurationIndex) ||  ServiceProperties.get("Broker.{0}.URL", brokerConfigurationIndex).equals(ServiceProperties.get("Broker.{0}.URL", 1))) {
				return getDefaultClientId() ;
			}
		}

		String extendedClientId = clientId ;

		// For example, clientId "svc" with suffix "-2" gives "svc-2"; a null suffix keeps the id
		// unchanged.
		if (clientIdSuffix != null) extendedClientId += clientIdSuffix ;

		// The new instance is reachable only through the static registry that its constructor
		// fills.
		new DistributedEventBus(extendedClientId, brokerConfigurationIndex, vertx, departureGates, 1, true, true) ;			

		// Expects one countdown per departure instance plus the single arrival instance, e.g. 4
		// for the default of 3. If a latch already exists, that latch is reused, and its count may
		// differ.
		CountDownLatch latch = ClientEndpointStateProspect.set(departureGates + 1) ;

		boolean success = false ;

		try {
			// Blocks the calling thread for up to 60 seconds; await returns false on timeout.
			success = latch.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; success stays false, so the process halts below.
			Thread.currentThread().interrupt();
		}
		
		// Clearing the latch lets the next connect call create a fresh one with its own count.
		ClientEndpointStateProspect.reset() ;
		if (!success) {
			logger.error("Failed to establish connection to MQTT broker") ;
			// Halts with exit status 1, while a failed deployment halts with -1.
			Runtime.getRuntime().halt(1);
		}

		return extendedClientId ;
	}

}
