/*
 * Hosts one HmipTransactionManager per access point behind six event-bus addresses. Each address
 * is suffixed with the ID this instance draws from TransactionManagementVerticleRegistry, so
 * several instances can run side by side and each is addressed separately. Managers and
 * transactions live in Vert.x local shared maps keyed by access point ID and transaction ID, so
 * all instances in the same Vert.x runtime read and write the same entries. Each handler decodes a
 * DTO from the JSON body, then fetches or lazily builds the manager through getManager. It then
 * removes, configures, queries, queues into, triggers or feeds task responses to that manager.
 * Start runs only after persistent.data.loaded and signals transaction.management.ready once the
 * consumers are registered.
 */
package de.eq3.cbcs.server.core.transaction;

import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.constraint.SendFrameTaskConstraint;
import de.eq3.cbcs.server.core.task.constraint.TargetInterfaceTaskConstraint;
import de.eq3.cbcs.server.core.transaction.constraint.DeviceTransactionConstraint;
import de.eq3.cbcs.server.core.transaction.constraint.LiveUpdateQueueingConstraint;
import de.eq3.cbcs.server.core.transaction.constraint.PendingConfigConstraintDummyTransaction;
import de.eq3.cbcs.server.core.transaction.constraint.PendingConfigQueueingConstraint;
import de.eq3.cbcs.server.core.transaction.constraint.QueueSizeQueueingConstraint;
import de.eq3.cbcs.server.core.vertx.dto.task.TaskResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.transaction.DeviceAddressDTO;
import de.eq3.cbcs.server.core.vertx.dto.transaction.DeviceIdDTO;
import de.eq3.cbcs.server.core.vertx.dto.transaction.TransactionDTO;
import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.management.HmipTransactionManager;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.objects.AccessPointDTO;
import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

@WaitForCondition("persistent.data.loaded")
public class TransactionManagementVerticle extends AbstractVerticle {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(TransactionManagementVerticle.class);


    /**
     * Shared by all instances in this Vert.x runtime; one manager per access point ID, created
     * lazily in getManager and dropped by handleRemoveManager after cleanUp.
     */
    private LocalMap<String, HmipTransactionManager> transactionManagerMap;
    /**
     * This verticle only reads and removes entries here, so a transaction must already be in the
     * map before its ID is sent to the queue address.
     */
    LocalMap<Integer, Transaction> transactionMap;




    @Override
    @EnsuresCondition("transaction.management.ready")
    public void start() throws Exception {
        super.start();

        // IDs are handed out sequentially from zero; the same ID suffixes every consumer address
        // below, and getVerticleIdFromSgtin computes one of these IDs from a device SGTIN.
        int tmVerticleId = TransactionManagementVerticleRegistry.registerVerticle(this);

        // Every handler below reads these two fields, so they are fetched before any consumer is
        // registered.
        this.transactionManagerMap = getVertx().sharedData().getLocalMap("transaction.management.transaction.manager.map");
        this.transactionMap = getVertx().sharedData().getLocalMap("transaction.management.transaction.map");

        getVertx().eventBus().consumer("transaction.management.manager.remove." + tmVerticleId, handleRemoveManager);
        getVertx().eventBus().consumer("transaction.management.manager.liveupdate.address." + tmVerticleId, handleSetLiveUpdateAddress);
        getVertx().eventBus().consumer("transaction.management.transaction.queueing.check." + tmVerticleId, handleCheckQueueing);
        getVertx().eventBus().consumer("transaction.management.transaction.queue." + tmVerticleId, handleQueueTransaction);
        getVertx().eventBus().consumer("transaction.management.manager.trigger." + tmVerticleId, handleTriggerTransactionManager);
        getVertx().eventBus().consumer("transaction.management.task.response." + tmVerticleId, handleProcessTaskResponse);

        logger.debug("SYSTEM: TransactionManagementVerticle (ID {}) started", tmVerticleId);

        // Signals the condition declared by @EnsuresCondition, reached only after all six
        // consumers are registered.
        Condition.fulfilled(this);
        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }


    @Override
    public void stop() throws Exception {
        logger.debug("SYSTEM: TransactionManagementVerticle stopped");
        super.stop();
    }




    Handler<Message<JsonObject>> handleRemoveManager = new Handler<Message<JsonObject>>() {

        @Override
        public void handle(Message<JsonObject> message) {
            // Placeholder shown in the error log if decoding fails before the ID is known; most
            // handlers below use the same pattern.
            String accessPointId = "???";
            try {
                AccessPointDTO accessPointDTO = new AccessPointDTO();
                accessPointDTO.init(message.body());
                accessPointId = accessPointDTO.getAccessPointId();

                logger.info("AP {}: Removing transaction manager ...", accessPointId);
                // Passing false means no manager is created just to be removed, and an unknown
                // access point is ignored without a log line.
                HmipTransactionManager transactionManager = getManager(accessPointId, false);
                if (transactionManager != null) {
                    // If cleanUp throws, the map entry is not removed and the exception is only
                    // logged.
                    transactionManager.cleanUp();
                    transactionManagerMap.remove(accessPointId);
                }

            } catch (Exception e) {
                logException(accessPointId, "while removing transaction manager", e);
            }
        }

    };


    Handler<Message<JsonObject>> handleSetLiveUpdateAddress = new Handler<Message<JsonObject>>() {

        @Override
        public void handle(Message<JsonObject> message) {
            String accessPointId = "???";
            try {
                DeviceAddressDTO deviceAddressDTO = new DeviceAddressDTO();
                deviceAddressDTO.init(message.body());
                accessPointId = deviceAddressDTO.getAccessPointId();
                byte[] deviceAddress = deviceAddressDTO.getDeviceAddress();

                // Unlike removal and trigger, this creates the manager when the access point
                // exists, so live update can be set before any transaction was ever queued.
                HmipTransactionManager transactionManager = getManager(accessPointId, true);
                if (transactionManager != null) {
                    // A null or empty address ends live update and any non-empty address starts
                    // it; task response warnings are switched off while it is active.
                    boolean liveUpdateActive = deviceAddress != null && deviceAddress.length > 0;
                    transactionManager.setTaskResponseWarningsEnabled(!liveUpdateActive);
                    for (IQueueingConstraint constraint : transactionManager.getQueueingConstraints()) {
                        if (constraint instanceof LiveUpdateQueueingConstraint) {
                            LiveUpdateQueueingConstraint lc = (LiveUpdateQueueingConstraint) constraint;
                            // Only the first LiveUpdateQueueingConstraint found receives the
                            // address, and the return skips the error log below.
                            lc.setLiveUpdateDeviceAddress(deviceAddress);
                            return;
                        }
                    }
                    logger.error("AP {}: No LiveUpdateQueueingConstraint found. Cannot set live update status", accessPointId);
                } else {
                    logger.warn("AP {}: No transaction manager found. Cannot set live update status", accessPointId);
                }

            } catch (Exception e) {
                logException(accessPointId, "while setting live update status", e);
            }
        }
    };

    Handler<Message<JsonObject>> handleCheckQueueing = new Handler<Message<JsonObject>>() {

        @Override
        public void handle(Message<JsonObject> message) {
            String accessPointId = "???";
            try {
                DeviceIdDTO deviceIdDTO = new DeviceIdDTO();
                deviceIdDTO.init(message.body());
                accessPointId = deviceIdDTO.getAccessPointId();

                HmipTransactionManager transactionManager = getManager(accessPointId, true);
                if (transactionManager == null) {
                    logger.warn("AP {}: No transaction manager found. Cannot check queueing", accessPointId);
                    message.fail(-1, "NoTransactionManager");
                    return;
                }

                // A throwaway transaction for the device is run through the queueing constraints
                // only to learn whether a real one would be accepted; it is never queued or put
                // into the shared map.
                Transaction dummyTransaction = new PendingConfigConstraintDummyTransaction(accessPointId, deviceIdDTO.getDeviceId());
                IQueueingConstraint relevantConstraint = transactionManager.checkQueueingConstraints(dummyTransaction);
                if (relevantConstraint == null) {
                    message.reply("OK");
                } else {
                    // The failure message is the declining constraint's simple class name, e.g.
                    // PendingConfigQueueingConstraint, so the caller can tell the reason; the code
                    // is -1 in every failure here.
                    message.fail(-1, relevantConstraint.getClass().getSimpleName());
                }

            } catch (Exception e) {
                logException(accessPointId, "while checking queueing of transactions", e);
                // The exception path also answers, so a sender waiting for a reply is not left to
                // time out.
                message.fail(-1, e.getClass().getSimpleName());
            }
        }

    };


    Handler<Message<JsonObject>> handleQueueTransaction = new Handler<Message<JsonObject>>() {

        @Override
        public void handle(Message<JsonObject> message) {
            String accessPointId = "???";
            try {
                TransactionDTO transactionDTO = new TransactionDTO();
                transactionDTO.init(message.body());
                // Only the ID travels in the message; the transaction object itself is taken from
                // the shared map.
                int transactionId = transactionDTO.getTransactionId();

                // A missing ID makes getHmipTransaction throw, which the catch below logs while
                // accessPointId is still ???.
                HmipTransaction transaction = getHmipTransaction(transactionId);
                if (transaction == null) {
                    logger.warn("AP {}: Transaction {}: Transaction not found in shared map. Cannot queue transaction", accessPointId, transactionId);
                    return;
                }
                // The access point is taken from the transaction, not from the message body.
                accessPointId = transaction.getAccessPointId();

                HmipTransactionManager transactionManager = getManager(accessPointId, true);
                if (transactionManager == null) {
                    logger.warn("AP {}: No transaction manager found. Cannot queue transaction", accessPointId);
                    // The transaction is dropped from the shared map because it is not queued
                    // anywhere.
                    transactionMap.remove(transactionId);
                    return;
                }

                // null means every queueing constraint accepts; otherwise the returned constraint
                // gives the reason for declining.
                IQueueingConstraint relevantConstraint = transactionManager.checkQueueingConstraints(transaction);
                if (relevantConstraint == null) {
                    // On acceptance the entry stays in the shared map; the sender gets no reply on
                    // any path, only the published notification on decline.
                    transactionManager.queueTransaction(transaction);
                } else {
                    // Live update declines get their own notification type; every other
                    // constraint, e.g. QueueSizeQueueingConstraint, is reported as RESPONSE_NAK.
                    if (relevantConstraint instanceof LiveUpdateQueueingConstraint) {
                        logger.trace("AP {}: Transaction {}: Transaction declined because of active live update", accessPointId, transactionId);
                        getVertx().eventBus().publish("backend.notification.hmip",
                                new AccessPointNotificationDTO(
                                        accessPointId,
                                        transaction.getCallerId(),
                                        transaction.getRequestId(),
                                        BackendNotificationType.TRANSACTION_DECLINED_DUE_TO_LIVE_UPDATE).toJson());
                    } else {
                        logger.trace("AP {}: Transaction {}: Transaction declined because of {}", accessPointId, transactionId, relevantConstraint.getClass().getSimpleName());
                        getVertx().eventBus().publish("backend.notification.hmip",
                                new AccessPointNotificationDTO(
                                        accessPointId,
                                        transaction.getCallerId(),
                                        transaction.getRequestId(),
                                        BackendNotificationType.RESPONSE_NAK).toJson());
                    }
                    // Reached after either notification, so a declined transaction is always
                    // removed from the shared map.
                    transactionMap.remove(transactionId);
                }
            } catch (Exception e) {
                logException(accessPointId, "while queueing transaction", e);
            }
        }

    };


    Handler<Message<JsonObject>> handleTriggerTransactionManager = new Handler<Message<JsonObject>>() {

        @Override
        public void handle(Message<JsonObject> message) {
            // Starts as null rather than ???, so a decoding failure is logged as AP null.
            String accessPointId = null;
            try {
                AccessPointDTO accessPointDTO = new AccessPointDTO();
                accessPointDTO.init(message.body());
                accessPointId = accessPointDTO.getAccessPointId();

                // A trigger never creates a manager; for an unknown access point nothing happens.
                HmipTransactionManager transactionManager = getManager(accessPointId, false);
                if (transactionManager != null) {
                    transactionManager.trigger();
                }

            } catch (Exception e) {
                logException(accessPointId, "while triggering transaction manager", e);
            }
        }

    };




    Handler<Message<JsonObject>> handleProcessTaskResponse = new Handler<Message<JsonObject>>() {

        @Override
        public void handle(Message<JsonObject> message) {
            String accessPointId = "???";
            try {
                TaskResponseDTO taskResponseDTO = new TaskResponseDTO(message.body());
                ITaskResponse taskResponse = taskResponseDTO.getTaskResponse();
                accessPointId = taskResponseDTO.getAccessPointId();

                // Only an IdentifiedTaskResponse carries a task ID; other responses are logged
                // with ???.
                String taskIdString = "???";
                if (taskResponse instanceof IdentifiedTaskResponse) {
                    IdentifiedTaskResponse identifiedTaskResponse = (IdentifiedTaskResponse) taskResponse;
                    taskIdString = String.valueOf(identifiedTaskResponse.getTaskId());
                }
                TaskResponseType responseType = taskResponseDTO.getTaskResponse().getType();

                HmipTransactionManager transactionManager = getManager(accessPointId, false);
                if (transactionManager != null) {
                    logger.trace("AP {}: Task {}: Processing task response of type {} ...", accessPointId, taskIdString, responseType);
                    boolean taskFound = transactionManager.processTaskResponse(taskResponse);
                    // The content is serialized to JSON only when trace logging is on and no task
                    // matched, keeping that cost off the normal path.
                    if (!taskFound && logger.isTraceEnabled()) {
                        logger.trace("AP {}: Task {}: Task response was of type {} with content: {}", accessPointId, taskIdString, responseType, taskResponseDTO.getTaskResponse().toJson());
                    }
                    // Replies only if the sender asked for one: TaskFound on a match, otherwise
                    // failure code 1 with TaskNotFound.
                    if (taskResponseDTO.isReplyExpected()) {
                        if (taskFound) {
                            message.reply("TaskFound");
                        } else {
                            message.fail(1, "TaskNotFound");
                        }
                    }
                } else {
                    logger.warn("AP {}: Task {}: No transaction manager found. Task response of type {} is ignored", accessPointId, taskIdString, responseType);
                    if (taskResponseDTO.isReplyExpected()) {
                        // Without a manager the sender sees the same TaskNotFound failure as for
                        // an unmatched task.
                        message.fail(1, "TaskNotFound");
                    }
                }

            } catch (Exception e) {
                logException(accessPointId, "while processing task response", e);
                // Unlike the normal path, the exception path fails the message whether or not a
                // reply was expected.
                message.fail(1, e.getClass().getSimpleName());
            }
        }

    };




    /**
     * Returns null when no manager exists and either creation is not requested or the access point
     * is absent from devicemanagement.hmip.accesspoints. A new manager gets two execution
     * constraints, three queueing constraints and one starting constraint.
     */
    private HmipTransactionManager getManager(String accessPointId, boolean createIfNotExisting) {
        HmipTransactionManager transactionManager = this.transactionManagerMap.get(accessPointId);
        if (transactionManager == null && createIfNotExisting) {
            LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = getVertx().sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
            if (accessPointMap.keySet().contains(accessPointId)) {
                // The idle timer handler is bound to the same Vert.x instance and access point as
                // the manager.
                transactionManager = new HmipTransactionManager(accessPointId, getVertx(), new IdleTimerHandler(getVertx(), accessPointId));
                transactionManager.addExecutionConstraint(new TargetInterfaceTaskConstraint());
                transactionManager.addExecutionConstraint(new SendFrameTaskConstraint());
                transactionManager.addQueueingConstraint(new QueueSizeQueueingConstraint(accessPointId));
                transactionManager.addQueueingConstraint(new PendingConfigQueueingConstraint(accessPointId));
                // handleSetLiveUpdateAddress looks up this instance among the queueing
                // constraints, and handleQueueTransaction treats it as the live update reason for
                // a decline.
                transactionManager.addQueueingConstraint(new LiveUpdateQueueingConstraint(accessPointId));
                transactionManager.addStartingConstraint(new DeviceTransactionConstraint());
                // Put into the shared map only after every constraint is attached, so handlers
                // that find it there see it fully configured.
                this.transactionManagerMap.put(accessPointId, transactionManager);

            } else {
                logger.warn("AP {}: Access point does not exist. Cannot create transaction manager", accessPointId);
            }
        }
        return transactionManager;
    }


    /**
     * Throws instead of returning null when the ID is absent; a found entry is cast to
     * HmipTransaction, so any other Transaction subtype raises ClassCastException.
     */
    private HmipTransaction getHmipTransaction(int transactionId) throws Exception {
        Transaction transaction = this.transactionMap.get(transactionId);
        if (transaction != null) {
            return (HmipTransaction) transaction;
        } else {
            throw new Exception("Transaction " + transactionId + " not found in shared map");
        }
    }


    /**
     * Builds one error line such as "AP 1234: IllegalStateException while queueing transaction:
     * msg:" and passes the exception along for its stack trace.
     */
    private static void logException(String accessPointId, String whileAction, Exception e) {
        logger.error("AP " + accessPointId + ": " + e.getClass().getSimpleName() + " " + whileAction + ": " + e.getMessage() + ":", e);
    }

}
