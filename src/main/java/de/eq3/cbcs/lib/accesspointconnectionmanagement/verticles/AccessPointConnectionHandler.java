package de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.SharedMetricRegistries;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDAccessPointCheckConnectionEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDAccessPointDisconnectedEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.AccessPointCompoundInformation;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.lib.accesspointwebsocketconnection.Constants;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.AsyncResult;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;
import io.vertx.ext.dropwizard.reporters.JmxReporter;

import java.util.function.Function;

/**
 * Worker handling new and terminated connections.<br>
 * It performs several checks when a new AccessPoint is connecting and rejects connection attempts while another AccessPoint of the same compound is connected.<br>
 * It also handles disconnect and force disconnect events.
 */
@WaitForCondition("backend.ready")
public class AccessPointConnectionHandler extends AbstractVerticle {

    private IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

    private LocalMap<String, AccessPointCompoundInformation> accessPointIdToCompoundInformationMap;
    private LocalMap<String,ShareableAccessPointBlackListItem> blackListAccessPointsMap;

    private MetricRegistry metricsRegistry;
    private JmxReporter jmxReporter;


    @Override
    public void start() throws Exception {
        super.start();
        accessPointIdToCompoundInformationMap = vertx.sharedData().getLocalMap("shared.map.accesspointid.compoundinformation");
        blackListAccessPointsMap = vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");

        // dropwizard metrics code for internal monitoring
        metricsRegistry = SharedMetricRegistries.getOrCreate("accesspointconnectionmanagement.metrics.registry");
        jmxReporter = JmxReporter.forRegistry(metricsRegistry).inDomain("de.eq3.cbcs.lib.accesspointconnectionmanagement").build();
        jmxReporter.start();

        vertx.eventBus().consumer("topic.accesspoint.connection.connected", connectedHandler);
        vertx.eventBus().consumer("topic.accesspoint.connection.disconnected", disconnectedHandler);
        vertx.eventBus().consumer("topic.accesspoint.connection.force.disconnect", forceDisconnectHandler);


        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    @Override
    public void stop() throws Exception {
        if (jmxReporter != null) {
            jmxReporter.stop();
            jmxReporter = null;
        }
        super.stop();
    }

    /**
     * Handles a connected AccessPoint.<br>
     * Handler evaluates if the AccessPoint is black listed or already in persistence.
     * If all checks pass the AccessPoint becomes the active AccessPoint of its compound.<br>
     * If another AccessPoint of the compound is already active, the connection attempt is rejected.
     */
    private Handler<Message<JsonObject>> connectedHandler = (message) -> {
        String sgtin = message.body().getString("sgtin");
        String handlerId = message.body().getString("handlerId");
        String protocolVersion = message.body().getString("protocolVersion");

        metricsRegistry.meter("connection.attempts").mark();
        Future.<Void>succeededFuture()
                // check for sgtin in black list
                .compose(checkIfAccessPointIsBlackListed(sgtin, handlerId))
                // sgtin is not black listed - check if compound information is loaded or the sgtin is known in persistence
                .compose(checkIfAccessPointIsInPersistence(sgtin, handlerId))
                // validate that there is no currently active access point in the compound
                .compose(checkForActiveAccessPoint(sgtin, handlerId))
                // if all checks succeed the access point becomes the active one
                .onComplete(allChecksCompletedResult -> {
                    if(allChecksCompletedResult.succeeded()) {
                        AccessPointCompoundInformation compoundInformation = accessPointIdToCompoundInformationMap.get(sgtin);
                        compoundInformation.setActiveAccessPointSGTIN(sgtin);
                        compoundInformation.setActiveAccessPointHandlerId(handlerId);
                        compoundInformation.setActiveAccessPointProtocolVersion(protocolVersion);

                        metricsRegistry.meter("connection.succeeded").mark();
                        logger.info("AP {}: HandlerId {}: connection was accepted.", sgtin, handlerId);
                   }
                });

    };

    /**
     * Check if an AccessPoint is black listed.<br>
     * The connection of a black listed AccessPoint is terminated.
     * @param sgtin sgtin of the AccessPoint
     * @param handlerId handler id of the requesting AccessPoint
     * @return If the sgtin is black listed it returns a failed future.
     */
    private Function<Void, Future<Void>> checkIfAccessPointIsBlackListed(String sgtin, String handlerId) {
        return (aVoid) -> Future.future(promise -> {
            if(blackListAccessPointsMap.get(sgtin) == null) {
                promise.complete();
            } else {
                ShareableAccessPointBlackListItem blacklistItem = blackListAccessPointsMap.get(sgtin);
                logger.info("AP {}: HandlerId {}: connection was rejected because AccessPoint is blacklisted {}", sgtin, handlerId, blacklistItem.getReason().toString());
                terminateConnection(sgtin, handlerId);
                metricsRegistry.meter("connection.failed.blacklist").mark();
                promise.fail("SGTIN in black list");
            }
        });
    }

    /**
     * Check persistence if the sgtin of the AccessPoint attempting the connection is known.<br>
     * If no compound information is loaded into shared memory for the SGTIN it performs a check in persistence.<br>
     * If the AccessPoint is not known it creates a new AccessPoint compound.
     * @param sgtin sgtin of the AccessPoint
     * @param handlerId handler id of the requesting AccessPoint
     * @return If the sgtin is available in persistence but not loaded it returns a failed future.
     */
    private Function<Void, Future<Void>> checkIfAccessPointIsInPersistence(String sgtin, String handlerId) {
        return (aVoid) -> Future.future(promise -> {
            AccessPointCompoundInformation compoundInformation = accessPointIdToCompoundInformationMap.get(sgtin);
            if(compoundInformation != null) {
                // already loaded compound information - no check necessary
                promise.complete();
            } else {
                // load potential access point information from persistence
                vertx.eventBus().request("queue.accesspoint.persistence.check", sgtin).andThen(handleAccessPointPersistenceCheckResult(sgtin, handlerId, promise));
            }
        });
    }

    /**
     * Handles result of persistence check for AccessPoint.<br>
     * If the AccessPoint is not known in persistence a new compound information is created, if the AccessPoint is
     * available in persistence the connection attempt is terminated (without actively terminating the connection of an existing AccessPoint).
     * @param sgtin sgtin of the AccessPoint
     * @param handlerId handler id of the AccessPoint
     * @param promise promise for which to complete the handling
     * @return a callback that handles the result of an AccessPoint persistence check
     */
    private Handler<AsyncResult<Message<Object>>> handleAccessPointPersistenceCheckResult(String sgtin, String handlerId, Promise<Void> promise) {
        return result -> {
            if(result.succeeded()) {
                // in case of a good result we know that AP information is in persistence but is not loaded into shared memory -> reject the connection
                logger.warn("AP {}: HandlerId {}: connection was rejected because AccessPoint exists in persistence but is not loaded", sgtin, handlerId);
                terminateConnection(sgtin, handlerId);
                metricsRegistry.meter("connection.failed.in.db").mark();
                promise.fail("access point in Persistence");
            } else {
                // in case of a failing result we know that the access point was never known to the persistence - a failure is expected in that case
                logger.info("AP {}: HandlerId {}: AccessPoint does not exist in persistence - new compound information will be created", sgtin, handlerId);
                AccessPointCompoundInformation tempCompound = new AccessPointCompoundInformation(sgtin);
                accessPointIdToCompoundInformationMap.putIfAbsent(sgtin, tempCompound);
                promise.complete();
            }
        };
    }

    /**
     * Checks if a connection to the AccessPoint compound already exists.<br>
     * If a connection already exists the current connection attempt is rejected.<br>
     * The persistence is not informed about this terminated connection.<br>
     * A {@link RFDAccessPointCheckConnectionEvent} is sent out to get some feedback from the interface layer.
     * @param sgtin the sgtin of the AccessPoint
     * @param handlerId handler id of the AccessPoint
     * @return a future that returns success if no active AccessPoint is found
     */
    private Function<Void, Future<Void>> checkForActiveAccessPoint(String sgtin, String handlerId) {
        return (aVoid) -> Future.future(promise -> {
            AccessPointCompoundInformation compoundInformation = accessPointIdToCompoundInformationMap.get(sgtin);
            if(compoundInformation.getActiveAccessPointSGTIN() == null) {
                // no active connection is known yet - we can use the current request
                promise.complete();
            } else {
                // there is already an active access point for this persistence information object
                logger.info("AP {}: HandlerId {}: connection was rejected because there is another connection within this compound. Will check if previous connection is still active ({}).", sgtin, handlerId, compoundInformation.getActiveAccessPointSGTIN());

                // reject the new connection, the active connection is kept
                terminateConnection(sgtin, handlerId, 4000);

                metricsRegistry.meter("connection.failed.already.connected").mark();

                RFDAccessPointCheckConnectionEvent accessPointCheckConnectionEvent = new RFDAccessPointCheckConnectionEvent(compoundInformation.getActiveAccessPointSGTIN(),
                        compoundInformation.getActiveAccessPointProtocolVersion(), compoundInformation.getPrimaryAccessPointId());
                vertx.eventBus().publish("/rfd/access.point/checkconnection/event", JsonObject.mapFrom(accessPointCheckConnectionEvent));
                promise.fail("found already active access point");
            }
        });
    }

    /**
     * Handler clean up already disconnected connections that stay in the map.
     */
    private Handler<Message<JsonObject>> disconnectedHandler = (message) -> {
        String sgtin = message.body().getString("sgtin");
        String handlerId = message.body().getString("handlerId");

        AccessPointCompoundInformation compoundInformation = accessPointIdToCompoundInformationMap.get(sgtin);
        if(compoundInformation == null) {
            return;
        }

        // remove information from object to avoid double removal for multiple AccessPoints
        if(compoundInformation.getActiveAccessPointHandlerId() != null && compoundInformation.getActiveAccessPointSGTIN() != null &&
                compoundInformation.getActiveAccessPointHandlerId().equals(handlerId) && compoundInformation.getActiveAccessPointSGTIN().equals(sgtin)) {

            logger.info("AP {}: HandlerId {}: removed active AccessPoint information from compound.", sgtin, handlerId);
            compoundInformation.setActiveAccessPointHandlerId(null);
            compoundInformation.setActiveAccessPointSGTIN(null);

            // send an event out that informs about the disconnect
            RFDAccessPointDisconnectedEvent disconnectedEvent = new RFDAccessPointDisconnectedEvent(sgtin);
            vertx.eventBus().publish("/rfd/access.point/disconnected/event", JsonObject.mapFrom(disconnectedEvent));
        }
    };

    /**
     * Forcefully terminates an existing connection for the AccessPoint with the requested AccessPoint sgtin.
     */
    private Handler<Message<JsonObject>> forceDisconnectHandler = (message) -> {
        String sgtin = message.body().getString("sgtin");

        AccessPointCompoundInformation compoundInformation = accessPointIdToCompoundInformationMap.get(sgtin);
        if(compoundInformation == null) {
            logger.warn("AP {}: got request to disconnect AccessPoint but no compound information was found", sgtin);
            return;
        }
        if(compoundInformation.getActiveAccessPointHandlerId() != null && compoundInformation.getActiveAccessPointSGTIN() != null) {
            terminateConnection(compoundInformation.getActiveAccessPointSGTIN(), compoundInformation.getActiveAccessPointHandlerId());
        } else {
            logger.warn("AP {}: got request to disconnect AccessPoint but compound information was missing active AccessPoint sgtin or handlerId", sgtin);
        }
    };

    /**
     * Terminate an active connection with an AccessPoint.<br>
     * It will send an event on the topic for termination of the connection and the connection will then be terminated
     * by the AccessPointWebSocketConnection.
     * @param sgtin SGTIN of the AccessPoint that has to be terminated
     * @param handlerId WebSocket handler id that should be terminated
     */
    private void terminateConnection(String sgtin, String handlerId) {
        terminateConnection(sgtin, handlerId, -1, vertx);
    }

    /**
     * Terminate an active connection with an AccessPoint with a given close reason.<br>
     * It will send an event on the topic for termination of the connection and the connection will then be terminated
     * by the AccessPointWebSocketConnection.
     * @param sgtin SGTIN of the AccessPoint that has to be terminated
     * @param handlerId WebSocket handler id that should be terminated
     * @param closeReason close reason sent with the termination request
     */
    private void terminateConnection(String sgtin, String handlerId, int closeReason) {
        terminateConnection(sgtin, handlerId, closeReason, vertx);
    }

    /**
     * Terminate an active connection with an AccessPoint with a given close reason.<br>
     * It will send an event on the topic for termination of the connection and the connection will then be terminated
     * by the AccessPointWebSocketConnection.<br>
     * Static overload so other verticles can terminate connections as well.
     * @param sgtin SGTIN of the AccessPoint that has to be terminated
     * @param handlerId WebSocket handler id that should be terminated
     * @param closeReason close reason sent with the termination request
     * @param vertx vertx instance used for sending the event
     */
    protected static void terminateConnection(String sgtin, String handlerId, int closeReason, Vertx vertx) {
        String terminateTopic = Constants.createTerminateTopic(sgtin, handlerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("closeReason", closeReason);
        vertx.eventBus().send(terminateTopic, jsonObject);
    }
}
