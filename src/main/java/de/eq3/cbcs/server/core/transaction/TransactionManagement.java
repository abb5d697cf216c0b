package de.eq3.cbcs.server.core.transaction;

import com.codahale.metrics.Gauge;

import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.server.core.transaction.constraint.LiveUpdateQueueingConstraint;
import de.eq3.cbcs.server.core.vertx.dto.task.TaskResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.transaction.DeviceAddressDTO;
import de.eq3.cbcs.server.core.vertx.dto.transaction.DeviceIdDTO;
import de.eq3.cbcs.server.core.vertx.dto.transaction.TransactionDTO;
import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.IdGenerator;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.management.HmipTransactionManager;
import de.eq3.cbcs.transaction.hmip.monitoring.TransactionMonitoring;
import de.eq3.cbcs.transaction.hmip.task.HmipTask;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.objects.AccessPointDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * Encapsulates the transaction management procedures
 */
public abstract class TransactionManagement
{
    private static IEQ3Logger logger                                 = EQ3LoggerFactory
            .getLogger(TransactionManagement.class);
    static final   String     QUEUE_TRANSACTION_MANAGEMENT_REMOVE_MANAGER                 = "transaction.management"
            + ".manager.remove";
    static final   String     QUEUE_TRANSACTION_MANAGEMENT_SET_LIVE_UPDATE_ADDRESS        = "transaction.management"
            + ".manager.liveupdate.address";
    static final   String     QUEUE_TRANSACTION_MANAGEMENT_CHECK_QUEUEING                 = "transaction.management"
            + ".transaction.queueing.check";
    static final   String     QUEUE_TRANSACTION_MANAGEMENT_QUEUE_TRANSACTION              = "transaction.management"
            + ".transaction.queue";
    static final   String     QUEUE_TRANSACTION_MANAGEMENT_TRIGGER_MANAGER                = "transaction.management"
            + ".manager.trigger";
    static final   String     QUEUE_TRANSACTION_MANAGEMENT_TASK_RESPONSE                  = "transaction.management" +
            ".task.response";
    static final   String     SHARED_MAP_TRANSACTION_MANAGERS                             = "transaction.management"
            + ".transaction.manager.map";

    private static final String METRIC_TRANSACTION_MAP_SIZE = "global-transaction-map-size";

    private static Gauge<Integer> transactionMapSizeMetric = null;

    /**
     * Removes a {@link de.eq3.cbcs.transaction.hmip.management.HmipTransactionManager} instance
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID for which the manager instance shall be removed
     */
    public static void removeTransactionManager(Vertx vertx, String accessPointId)
    {
        AccessPointDTO accessPointDTO = new AccessPointDTO(accessPointId, null, null);
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);
        vertx.eventBus().send(QUEUE_TRANSACTION_MANAGEMENT_REMOVE_MANAGER + "." + verticleId, accessPointDTO.toJson());
    }

    /**
     * Triggers handling of operation queue for the given access point
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID for which the operation queue shall be handled
     */
    public static void triggerTransactionManager(Vertx vertx, String accessPointId)
    {
        AccessPointDTO accessPointDTO = new AccessPointDTO(accessPointId, null, null);
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);
        vertx.eventBus().send(QUEUE_TRANSACTION_MANAGEMENT_TRIGGER_MANAGER + "." + verticleId, accessPointDTO.toJson());
    }

    /**
     * Sends a given vertx message to a given vertx adress if for the given access point ID and the given device
     * ID no transactions are constrained
     * @param vertx             the Vert.x instance
     * @param accessPointId     the access point ID
     * @param deviceId          the device ID
     * @param eventBusAddress   the eventbus address to send the message to
     * @param eventBusPayload   the vertx message payload
     */
    public static void sendVertxMessageIfTransactionsNotConstrained(Vertx vertx, String accessPointId,
                                                                    String deviceId, String eventBusAddress,
                                                                    JsonObject eventBusPayload)
    {
        DeviceIdDTO deviceIdDTO = new DeviceIdDTO(accessPointId, deviceId);
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);

        vertx.eventBus().<Void>request(QUEUE_TRANSACTION_MANAGEMENT_CHECK_QUEUEING + "." + verticleId, deviceIdDTO.toJson())
                .andThen(event -> {

                    // Send message to eventbus if the response event indicates success
                    if (event.succeeded())
                    {
                        vertx.eventBus().send(eventBusAddress, eventBusPayload);
                    }
                });
    }

    /**
     * Queues a transaction
     * @param vertx         the Vert.x instance
     * @param transaction   the transaction to queue
     */
    public static void queueTransaction(Vertx vertx, HmipTransaction transaction)
    {
        int maximumTasks = 99;
        if (transaction.getTasks().size() > maximumTasks)
        {
            logger.error("AP {}: Transaction {}: Too many tasks ({}, maximum is {})). Cannot queue new transaction",
                         transaction.getAccessPointId(), transaction.getId(), transaction.getTasks().size(),
                         maximumTasks);
        }
        else
        {
            // Try to store the transaction atomically in the transaction map
            Transaction existingValue = getTransactionMap(vertx).putIfAbsent(transaction.getId(), transaction);
            if (existingValue != null)
            {
                logger.error("AP {}: Transaction ID {} already exists in map. Cannot queue new transaction",
                             transaction.getAccessPointId(),
                             transaction.getId());
            }
            else
            {
                // Only send an event if the put operation result indicated success
                TransactionDTO transactionDTO = new TransactionDTO(transaction.getId());
                int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(transaction
                                                                                                      .getAccessPointId());
                vertx.eventBus().send(QUEUE_TRANSACTION_MANAGEMENT_QUEUE_TRANSACTION + "." + verticleId,
                                      transactionDTO.toJson());
            }
        }
    }

    /**
     * Sets that a live update is not in progress for the given access point
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     */
    public static void setNoLiveUpdateInProgress(Vertx vertx, String accessPointId)
    {
        DeviceAddressDTO deviceAddressDTO = new DeviceAddressDTO(accessPointId, new byte[] {});
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);
        vertx.eventBus().send(QUEUE_TRANSACTION_MANAGEMENT_SET_LIVE_UPDATE_ADDRESS + "." + verticleId,
                              deviceAddressDTO.toJson());
    }

    /**
     * Marks a live update as in progress for the given access point and device address
     * @param vertx                     the Vert.x instance
     * @param accessPointId             the access point ID
     * @param liveUpdateDeviceAddress   the device address for which the live update is triggered
     */
    public static void setLiveUpdateInProgress(Vertx vertx, String accessPointId, byte[] liveUpdateDeviceAddress)
    {
        DeviceAddressDTO deviceAddressDTO = new DeviceAddressDTO(accessPointId, liveUpdateDeviceAddress);
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);
        vertx.eventBus().send(QUEUE_TRANSACTION_MANAGEMENT_SET_LIVE_UPDATE_ADDRESS + "." + verticleId,
                              deviceAddressDTO.toJson());
    }

    /**
     * Returns whether a live update is in progress for the given access point
     * @param vertx             the Vert.x instance
     * @param accessPointId     the access point ID
     * @return true if a live update is in progress for the given access point, else false
     */
    public static boolean isLiveUpdateInProgress(Vertx vertx, String accessPointId)
    {
        boolean inProgress = false;

        HmipTransactionManager transactionManager = getManager(vertx, accessPointId);
        if (transactionManager != null)
        {
            for (IQueueingConstraint queueingConstraint : transactionManager.getQueueingConstraints())
            {
                if (queueingConstraint instanceof LiveUpdateQueueingConstraint)
                {
                    inProgress = ((LiveUpdateQueueingConstraint) queueingConstraint).isLiveUpdateInProgress();
                    break;
                }
            }
        }

        return inProgress;
    }

    /**
     * Returns the task with the given ID
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     * @param taskId        the task ID
     * @return the task for the given task ID (or null if none could be found)
     */
    public static HmipTask getTask(Vertx vertx, String accessPointId, int taskId)
    {
        HmipTask task = null;

        if (IdGenerator.isTaskId(taskId))
        {
            int transactionId = IdGenerator.getTransactionIdFromTaskId(taskId);
            HmipTransaction transaction = (HmipTransaction) getTransactionMap(vertx).get(transactionId);

            if (transaction != null)
            {
                task = transaction.getTask(taskId);
            }
            else
            {
                logger.trace("AP {}: Task {}: No transaction with ID {} was found", accessPointId, taskId,
                             transactionId);
            }
        }
        else
        {
            logger.error("AP {}: The given number {} is not a task ID", accessPointId, taskId);
        }

        return task;
    }

    /**
     * Processes the task response with the given task ID (send only, no reply)
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     * @param taskResponse  the task response
     */
    public static void processTaskResponse(Vertx vertx, String accessPointId, ISerializableTaskResponse taskResponse)
    {
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);
        vertx.eventBus().send(QUEUE_TRANSACTION_MANAGEMENT_TASK_RESPONSE + "." + verticleId,
                              new TaskResponseDTO(accessPointId, taskResponse).toJson());
    }

    /**
     * Processes the task response with the given task ID (request / reply style)
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     * @param taskResponse  the task response
     * @param replyHandler  the reply handler
     */
    public static void processTaskResponse(Vertx vertx, String accessPointId, ISerializableTaskResponse taskResponse,
                                           Handler<AsyncResult<Message<Void>>> replyHandler)
    {
        int verticleId = TransactionManagementVerticleRegistry.getVerticleIdFromSgtin(accessPointId);
        vertx.eventBus().<Void>request(QUEUE_TRANSACTION_MANAGEMENT_TASK_RESPONSE + "." + verticleId,
                                 new TaskResponseDTO(accessPointId, taskResponse).withReplyExpected().toJson())
                .andThen(replyHandler);
    }

    /**
     * Cleans up transaction management
     * @param vertx the Vert.x instance
     */
    public static void cleanUp(Vertx vertx)
    {
        logger.info("SYSTEM: Cleaning up transaction management ...");

        TransactionManagementVerticleRegistry.reset();

        // Clean up transaction managers and then remove the manager instances
        LocalMap<String, HmipTransactionManager> transactionManagerMap = vertx.sharedData()
                .getLocalMap(SHARED_MAP_TRANSACTION_MANAGERS);
        for (String accessPointId : transactionManagerMap.keySet())
        {
            HmipTransactionManager transactionManager = transactionManagerMap.get(accessPointId);
            transactionManager.cleanUp();
            transactionManagerMap.remove(accessPointId);
        }

        logger.info("SYSTEM: Transaction management cleaned up");
    }

    /**
     * Returns the transaction map instance (this first creates it in case it doesn't exist). If necessary, this also
     * lazily registers the transaction map metric.
     * @param vertx             the Vert.x instance
     * @return the transaction map
     */
    private static synchronized LocalMap<Integer, Transaction> getTransactionMap(Vertx vertx)
    {
        LocalMap<Integer, Transaction> transactionMap = vertx.sharedData()
                .getLocalMap("transaction.management.transaction.map");

        // Lazily register metric
        if (transactionMapSizeMetric == null && TransactionMonitoring.isEnabled())
        {
            transactionMapSizeMetric = new Gauge<Integer>() {
                @Override
                public Integer getValue()
                {
                    return transactionMap.size();
                }
            };
            TransactionMonitoring.getMetricRegistry()
                    .register(METRIC_TRANSACTION_MAP_SIZE, transactionMapSizeMetric);
        }

        return transactionMap;
    }

    /**
     * Returns the {@link de.eq3.cbcs.transaction.hmip.management.HmipTransactionManager} for the given access point
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     * @return the {@link de.eq3.cbcs.transaction.hmip.management.HmipTransactionManager} instance  for the given access
     * point (or null if none could be found)
     */
    private static HmipTransactionManager getManager(Vertx vertx, String accessPointId)
    {
        LocalMap<String, HmipTransactionManager> transactionManagerMap = vertx.sharedData()
                .getLocalMap(SHARED_MAP_TRANSACTION_MANAGERS);
        return transactionManagerMap.get(accessPointId);
    }
}
