package de.eq3.cbcs.server.core.otau.handler;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUBaseNotificationDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUGenericDeviceFrameDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUNotificationType;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUBaseHandlerResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUDeviceAbortedHandlerResponse;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUHandlerResponseCode;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDutyCycleNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Abstract update handler implementing common handler tasks and wrapper methods for message handling.
 */
public abstract class AbstractUpdateHandler {
    /**
     * Logger instance.
     */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AbstractUpdateHandler.class);

    /**
     * Prefix used for all {@link AbstractUpdateHandler} instances to register on the vert.x event bus to receive
     * notifications.
     */
    public static final String OTAU_HANDLER_CALLER_ID_PREFIX = "OTAU_HANDLER_";

    /**
     * Prefix used for all {@link AbstractUpdateHandler} instances to receive <b>notifications</b> from vert.x event bus
     * <b>notification</b> dispatcher.
     */
    public static final String BACKEND_NOTIFICATION_QUEUE_PREFIX = "BACKEND_NOTIFICATION_";

    /**
     * Prefix used for all {@link AbstractUpdateHandler} instances to receive <b>responses</b> from vert.x event bus
     * <b>response</b> dispatcher.
     */
    public static final String HANDLER_NOTIFICATION_QUEUE_PREFIX = "HANDLER_NOTIFICATION_";

    /**
     * Suspension time in milliseconds.
     */
    public static final long SUSPENSION_TIME = 15000L;

    /**
     * Tolerable error count for an device, after this count device will be aborted.
     */
    public static final int TOLERABLE_DEVICE_ERROR_COUNT = 10;

    /**
     * Tolerable handler watchdog error count, after this count handler will be aborted.
     */
    public static final int TOLERABLE_HANDLER_ERROR_COUNT = 20;

    /**
     * Tolerable repeated bytes in percent of the firmware size.
     */
    public static final float TOLERABLE_REPEAT_BYTES_FRACTION = 10f;

    /**
     * AP duty cycle threshold.
     */
    public static final float MAX_AP_DUTYCYCLE = 50f;

    /**
     * Handler watch dog period.
     */
    protected static final long WATCHDOG_PERIOD = 30000L;

    /**
     * Tolerable repeat bytes size in current firmware.
     */
    protected final int tolerableRepeatBytes;

    /**
     * Vertx reference use to send messages to common vert.x response or notification queues.
     */
    protected final Vertx vertx;

    /**
     * This instance unique handler ID.
     */
    protected final String handlerId = UUID.randomUUID().toString();

    /**
     * Every transaction started by the handler has his own ID - this counter will be increased.
     */
    private int otauTransactionId = 0;

    /**
     * Suspension timer ID.
     */
    private long suspendedTimerId = -1L;

    /**
     * Device management map (shared local map).
     */
    protected final LocalMap<String, ShareableHMIPDevice> deviceMap;

    /**
     * Device IDs to be updated.
     */
    protected final Set<String> deviceIDs = new HashSet<>();

    /**
     * Internal device error counter.
     */
    protected final Map<String, Integer> internalDeviceErrorCounter = new HashMap<>();

    /**
     * Firmware image to be used.
     */
    protected final FirmwareImage firmwareImage;

    /**
     * Access point to be used.
     */
    protected final ShareableHMIPAccessPoint accessPoint;

    /**
     * Device type to be used.
     */
    protected final DeviceType deviceType;

    /**
     * Update ID that will be used by this handler.
     */
    protected final byte updateId;

    /**
     * Current sending data frame address.
     */
    protected int currentAddress;

    /**
     * Current handler state.
     */
    private HandlerState handlerState;

    /**
     * Timestamp from last handler state processing step.
     */
    private long lastStepTimestamp;

    /**
     * Watchdog timer id.
     */
    private final long watchdogId;

    /**
     * Message consumers to be unregistered once this handler will finish his task.
     */
    private List<MessageConsumer<JsonObject>> messageConsumer = new ArrayList<>();

    /**
     * Delay timer ID, used once the handler will send frames with a delay.
     */
    private long delayTimerId = -1L;

    /**
     * C'tor.
     * 
     * @param vertx
     *     the vertx instance holding the event bus
     * @param accessPoint
     *     access point to be used by handler
     * @param firmwareImage
     *     firmware image to be used by handler
     * @param deviceType
     *     device type to be used by handler
     * @param updateId
     *     update id to be used by handler
     * @param devices
     *     devices to be used by handler
     */
    public AbstractUpdateHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, FirmwareImage firmwareImage,
        DeviceType deviceType, Byte updateId, Collection<HMIPDevice> devices) {
        this.vertx = vertx;
        this.deviceMap = this.vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        this.accessPoint = accessPoint;
        this.firmwareImage = firmwareImage;
        this.tolerableRepeatBytes = (int) ((firmwareImage.getFirmwareSize() / 100.0f) * AbstractUpdateHandler.TOLERABLE_REPEAT_BYTES_FRACTION);
        this.deviceType = deviceType;
        this.updateId = updateId;
        for (HMIPDevice device : devices) {
            this.deviceIDs.add(device.getID());
        }

        this.messageConsumer.add(vertx.eventBus().consumer(HANDLER_NOTIFICATION_QUEUE_PREFIX + this.getCallerId(),
            this.handlerNotificationHandler));
        this.messageConsumer.add(vertx.eventBus().consumer(BACKEND_NOTIFICATION_QUEUE_PREFIX + this.getCallerId(),
            this.backendNotificationHandler));

        this.watchdogId = vertx.setPeriodic(WATCHDOG_PERIOD, this.watchdogHandler);

    }

    /**
     * Starts the handlers task execution.
     * 
     * @param restart
     *     true if it is a complete new run, false if it is continuation of an already started task.
     */
    public void start(boolean restart) {
        if (restart) {
            OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(this.handlerId,
                OTAUHandlerResponseCode.TASK_STARTED);
            this.vertx.eventBus().publish("firmware.update.handler.response", handlerResponse.toJson());
            this.performNextStep(HandlerState.INIT);
        } else {
            OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(this.handlerId,
                OTAUHandlerResponseCode.TASK_CONTINUED);
            this.vertx.eventBus().publish("firmware.update.handler.response", handlerResponse.toJson());
            this.performNextStep(HandlerState.CONTINUE);
        }

    }

    /**
     * Unregisters all event bus listeners an stops any timers registered by this handler instance.
     */
    protected void unregister() {
        for (MessageConsumer<JsonObject> consumer : this.messageConsumer) {
            consumer.unregister();
        }

        this.messageConsumer.clear();
        this.vertx.cancelTimer(this.watchdogId);
        if (this.suspendedTimerId != -1L) {
            this.vertx.cancelTimer(this.suspendedTimerId);
            this.suspendedTimerId = -1L;
        }
        if (this.delayTimerId != -1L) {
            this.vertx.cancelTimer(this.delayTimerId);
            this.delayTimerId = -1L;
        }
    }

    /**
     * Aborts the task being processed by this handler. Will stop the handler execution and perform some clean up.
     */
    public void abort() {
        // cancel the running interval transaction
        this.createAndStartCancelTransaction();
        // clean up all message listeners and timers
        this.unregister();
        OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(this.handlerId,
            OTAUHandlerResponseCode.TASK_ABORTED);
        this.vertx.eventBus().publish("firmware.update.handler.response", handlerResponse.toJson());
    }

    /**
     * Aborts tasks for the given device.
     * 
     * @param deviceID
     *     affected device
     */
    protected void abortDevice(String deviceID) {
        if (this.deviceIDs.size() == 1 && this.deviceIDs.contains(deviceID)) {
            this.abort();
        } else {
            this.deviceIDs.remove(deviceID);

            OTAUBaseHandlerResponseDTO handlerResponse = new OTAUDeviceAbortedHandlerResponse(this.handlerId, deviceID);
            this.vertx.eventBus().publish("firmware.update.handler.response", handlerResponse.toJson());
        }
    }

    /**
     * Suspends the handler execution (e.g. in case of an AP detected live update).
     */
    public void suspend() {
        // cancel the running interval transaction
        this.createAndStartCancelTransaction();
        // clean up all message listeners
        this.unregister();
        OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(this.handlerId,
            OTAUHandlerResponseCode.TASK_SUSPENDED);
        this.vertx.eventBus().publish("firmware.update.handler.response", handlerResponse.toJson());
    }

    /**
     * Finishes the tasks (all data packages were sent and acknowledged), will perform the clean up.
     */
    protected void finish() {
        // clean up all message listeners
        this.unregister();
        OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(this.handlerId,
            OTAUHandlerResponseCode.TASK_FINISHED);
        this.vertx.eventBus().publish("firmware.update.handler.response", handlerResponse.toJson());
    }

    /**
     * Returns the access point to be used by handler.
     * 
     * @return the access point instance used by handler
     */
    public ShareableHMIPAccessPoint getAccessPoint() {
        return this.accessPoint;
    }

    /**
     * Returns handler UUID.
     * 
     * @return handler UUID.
     */
    public String getHandlerId() {
        return this.handlerId;
    }

    /**
     * Returns handler state.
     * 
     * @return the handler state.
     */
    protected HandlerState getHandlerState() {
        return this.handlerState;
    }

    /**
     * Sets the handler state.
     * 
     * @param handlerState
     *     the new handler state to be set
     */
    protected void setHandlerState(HandlerState handlerState) {
        AbstractUpdateHandler.logger.trace("AP {}: State transition from {} to {}", this.accessPoint.getID(),
            this.handlerState, handlerState);
        this.handlerState = handlerState;
    }

    /**
     * Returns device list.
     * 
     * @return a list of devices used by this
     */
    public Set<String> getDeviceIDs() {
        return this.deviceIDs;
    }

    /**
     * Returns the caller ID which should be used to send this instance messages to event bus.
     * 
     * @return caller ID of this instance.
     */
    public String getCallerId() {
        return OTAU_HANDLER_CALLER_ID_PREFIX + this.handlerId;
    }

    /**
     * Returns a unique otau transaction id which will be used when creating a new transaction.
     */
    protected int getNextOtauTransactionId() {
        this.otauTransactionId++;
        return this.otauTransactionId;
    }

    /**
     * Gets the current transaction ID.
     * 
     * @return the current transaction id
     */
    protected int getCurrentOtauTransactionId() {
        return this.otauTransactionId;
    }

    /**
     * Creates a new HMIP transaction using the given frame and queues it using {@link TransactionManagement}.
     * 
     * @param frame
     *     the OTAU frame to be processed
     * @param device
     *     target device
     */
    protected void createAndStartTransaction(OTAUFrame frame, IDevice device) {
        HmipTransaction transaction = TransactionTaskFactory.createNewOTAUTransaction(this.accessPoint, frame, this.getCallerId(),
            this.getNextOtauTransactionId(), device);
        TransactionManagement.queueTransaction(this.vertx, transaction);
    }

    /**
     * Creates a transaction to be performed as multicast (to all listening devices).
     * 
     * @param frame
     *     the OTAU frame to be processed
     * @param targetWired
     *     if true target is wired, wireless otherwise
     */
    protected void createAndStartTransaction(OTAUFrame frame, boolean targetWired) {
        try {
            boolean lanRoutingEnabled = ServiceProperties.getBool("Lan.Routing.Enabled", false);
            String localAdapterType = ServiceProperties.get("Adapter.Local.Listener.Mode", "ANY");

            TargetInterfaceType targetInterfaceType = TargetInterfaceType.ANY;

            if (lanRoutingEnabled && targetWired && !"RADIO".equals(localAdapterType)) {
                /*
                 * split data frames, send one to the LAN and one via an adapter
                 */
                HmipTransaction transaction = TransactionTaskFactory.createNewMulticastWiredOTAUTransaction(this.accessPoint, frame,
                    this.getCallerId(), this.getNextOtauTransactionId(), TargetInterfaceType.ADAPTER);
                TransactionManagement.queueTransaction(this.vertx, transaction);
                targetInterfaceType = TargetInterfaceType.BACKBONE;
            } else if (lanRoutingEnabled && !targetWired && !"WIRED".equals(localAdapterType)) {
                /*
                 * split data frames, send one to the LAN and one via an adapter
                 */
                HmipTransaction transaction = TransactionTaskFactory.createNewMulticastWiredOTAUTransaction(this.accessPoint, frame,
                    this.getCallerId(), this.getNextOtauTransactionId(), TargetInterfaceType.ADAPTER);
                TransactionManagement.queueTransaction(this.vertx, transaction);
                targetInterfaceType = TargetInterfaceType.BACKBONE;
            } else if (lanRoutingEnabled) {
                /*
                 * Dont split frames, send it only to the backbone
                 */
                targetInterfaceType = TargetInterfaceType.BACKBONE;
            }
            HmipTransaction transaction = TransactionTaskFactory.createNewMulticastWiredOTAUTransaction(this.accessPoint, frame,
                this.getCallerId(), this.getNextOtauTransactionId(), targetInterfaceType);
            TransactionManagement.queueTransaction(this.vertx, transaction);
        } catch (Exception ex) {
            AbstractUpdateHandler.logger.warn("AP {}: could not start transaction for frame type {} with adress {} reason {}",
                this.accessPoint.getID(), frame.getFrameType(), frame.getUpdateFrameAddress(), ex.getMessage());
        }
    }

    /**
     * Creates a new HMIP transaction using the given frame and queues it using {@link TransactionManagement} with a given
     * execution delay.
     * 
     * @param frame
     *     the OTAU frame to be processed
     * @param startDelay
     *     the delay in milliseconds
     * @param targetWired
     *     if true target is wired, wireless otherwise
     */
    protected void createAndDelayedStartTransaction(OTAUFrame frame, long startDelay, boolean targetWired) {
        this.delayTimerId = this.vertx.setTimer(startDelay, event -> {
            this.createAndStartTransaction(frame, targetWired);
        });
    }

    /**
     * Creates a new HMIP transaction using the given frame and queues it using {@link TransactionManagement} with a given
     * execution delay.
     * 
     * @param frame
     *     the OTAU frame to be processed
     * @param device
     *     target device
     * @param startDelay
     *     the delay in milliseconds
     */
    protected void createAndDelayedStartTransaction(OTAUFrame frame, HMIPDevice device, long startDelay) {
        this.delayTimerId = this.vertx.setTimer(startDelay, event -> {
            this.createAndStartTransaction(frame, device);
        });
    }

    /**
     * Cancels the timer of the last delayed transaction start.
     */
    protected void cancelTransactionDelay() {
        this.vertx.cancelTimer(this.delayTimerId);
    }

    /**
     * Will create and queue a new OTAU 'cancel' interval transaction.
     */
    public void createAndStartCancelTransaction() {
        HmipTransaction transaction = TransactionTaskFactory.createCancelOTAUIntervallTransaction(this.accessPoint, this.getCallerId(),
            this.getNextOtauTransactionId());
        TransactionManagement.queueTransaction(this.vertx, transaction);
    }

    /**
     * Will create a new OTAU interval transaction. If the given transaction is an new interval (not start) the only the
     * given frame will be send.
     * 
     * @param frame
     *     the OTAU frame to be processed
     * @param startNewInterval
     *     if true the given frame will be repeatedly sent according the frame interval (use with care).
     */
    protected void createAndStartOtauIntervalTransaction(OTAUFrame frame, boolean startNewInterval) {
        HmipTransaction transaction = TransactionTaskFactory.createNewOTAUOnIntervallTransaction(this.accessPoint, frame,
            this.getCallerId(), this.getNextOtauTransactionId(), startNewInterval);
        TransactionManagement.queueTransaction(this.vertx, transaction);
    }

    /**
     * Creates the init frame command using the given data.
     * <p>
     * The implementation provides some preset for the generic non-optional data for the init frame:
     * <ul>
     * <li><b>Ready for update</b> = true</li>
     * <li><b>Application sequence number</b> = value taken from access point nic</li>
     * <li><b>Device manufacturer code</b> = value taken from parsed device type file</li>
     * <li><b>Device type</b> = value taken from parsed device type file</li>
     * <li><b>Version</b> = values are taken from the firmware header</li>
     * <li><b>Firmware size</b> = value taken from firmware size</li>
     * <li><b>Update ID</b> = value taken from handler update id</li>
     * </ul>
     * 
     * @param device
     *     addressed device
     * @return a init frame instance.
     */
    protected OTAUFrame createInitFrame(HMIPDevice device) {
        return HomeMaticIPFrameFactory.createOtauInitCommand(ByteArrayUtils.getBytes(this.accessPoint.getAddress()),
            ByteArrayUtils.getBytes(device.getAddress()), true, this.accessPoint.getApplicationSequenceNumber(),
            this.deviceType.getManufacturerCode(), this.deviceType.getId(), this.firmwareImage.getVersion().getMajor(),
            this.firmwareImage.getVersion().getMinor(), this.firmwareImage.getVersion().getPatch(),
            this.firmwareImage.getFirmwareSize(), this.updateId, device.getListenerMode());
    }

    /**
     * Creates the continue frame command using the given data including the current address value.
     * <p>
     * The implementation provides some preset for the generic non-optional data for the continue frame:
     * <ul>
     * <li><b>Ready for update</b> = true</li>
     * <li><b>Application sequence number</b> = value taken from access point nic</li>
     * <li><b>Update ID</b> = value taken from handler update id</li>
     * <li><b>is Cost Reduction Allowed</b> = false</li>
     * <li><b>address</b> = value taken from current address attribute field</li>
     * </ul>
     * 
     * @param device
     *     addressed device
     * @return a update continue frame instance.
     */
    protected OTAUFrame createContinueFrame(HMIPDevice device) {
        return HomeMaticIPFrameFactory.createOtauUpdateContinueFrame(ByteArrayUtils.getBytes(this.accessPoint.getAddress()),
            ByteArrayUtils.getBytes(device.getAddress()), true, this.accessPoint.getApplicationSequenceNumber(),
            this.updateId, false, this.currentAddress, device.getListenerMode());
    }

    /**
     * Creates the end frame command using the given data.
     * <p>
     * The implementation provides some preset for the generic non-optional data for the update end frame:
     * <ul>
     * <li><b>Device is wireless Listener</b> = false</li>
     * <li><b>Application sequence number</b> = value taken from access point nic</li>
     * <li><b>Update ID</b> = value taken from handler update id</li>
     * <li><b>Reserved</b> = not used</li>
     * </ul>
     * 
     * @param device
     *     addressed device
     * @return an end frame instance
     */
    protected OTAUFrame createEndFrame(HMIPDevice device) {
        return HomeMaticIPFrameFactory.createOtauUpdateEndFrame(ByteArrayUtils.getBytes(this.accessPoint.getAddress()),
            ByteArrayUtils.getBytes(device.getAddress()), false, this.accessPoint.getApplicationSequenceNumber(),
            this.updateId, false, device.getListenerMode());
    }

    /**
     * Create the data frame command using the given data.
     * <p>
     * The implementation provides some preset for the generic non-optional data for the update data frame:
     * <ul>
     * <li><b>Device is wireless Listener</b> = false</li>
     * <li><b>Application sequence number</b> = value taken from access point nic</li>
     * <li><b>Update ID</b> = value taken from handler update id</li>
     * <li><b>is Cost Reduction Allowed</b> = false</li>
     * <li><b>address</b> = value taken from current address attribute field</li>
     * <li><b>Data</b> = getting the matching data chuck from current address</li>
     * </ul>
     * 
     * @param device
     *     addressed device
     * @return a data frame instance
     */
    protected abstract OTAUFrame createDataFrame(HMIPDevice device);

    /**
     * Return the lowest shared device address.
     * 
     * @return the lowest address which is shared across all handler devices.
     */
    protected int getLowestAddress() {
        int value = Integer.MAX_VALUE;
        for (String device : this.deviceIDs) {
            if (this.deviceMap.get(device) == null) {
                continue;
            }

            int currentValue = this.deviceMap.get(device).getDeviceUpdateMetaData().getRequestedAddress();
            if (currentValue < value) {
                value = currentValue;
            }
        }

        return value;
    }

    /**
     * Set the requested address for all devices associated with the current handler task.
     * 
     * @param requestedAddress
     *     currently requested address to be set
     */
    protected void setRequestedAddress(int requestedAddress) {
        for (String device : this.deviceIDs) {
            if (this.deviceMap.get(device) == null) {
                continue;
            }

            this.deviceMap.get(device).getDeviceUpdateMetaData().setRequestedAddress(requestedAddress);
        }
    }

    /**
     * Verify whether it is allowed to send data for all assigned addresses or not.
     * 
     * @return true if data might be send for all devices, false if some devices has to wait before receiving data.
     */
    protected boolean isContinuable() {
        for (String device : this.deviceIDs) {
            if (this.deviceMap.get(device) == null) {
                continue;
            }

            if (!this.deviceMap.get(device).getDeviceUpdateMetaData().isContinuable()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Wrapper method to process device event responses inside implementations of this class.
     * 
     * @param receiver
     *     the device to be addressed
     * @param frame
     *     the frame to be processed
     */
    protected abstract void processEventResponse(HMIPDevice receiver, OTAUFrame frame);

    /**
     * Wrapper method to process device otau command responses inside implementations of this class.
     * 
     * @param receiver
     *     the device to be addressed
     * @param frame
     *     the frame to be processed
     */
    protected abstract void processTransactionResponse(HMIPDevice receiver, OTAUFrame frame);

    /**
     * vert.x event bus message handler for frames amd transaction responses.
     */
    protected Handler<Message<JsonObject>> handlerNotificationHandler = new Handler<Message<JsonObject>>() {
        @Override
        public void handle(Message<JsonObject> message) {
            OTAUBaseNotificationDTO otauBaseNotificationDTO = new OTAUBaseNotificationDTO();
            otauBaseNotificationDTO.init(message.body());
            switch (otauBaseNotificationDTO.getNotificationType()) {
                case FIRMWARE_UPDATE_TRANSACTION_COMMAND_RESPONSE:
                case FIRMWARE_UPDATE_OTAU_FRAME_EVENT:

                    OTAUGenericDeviceFrameDTO event = new OTAUGenericDeviceFrameDTO();
                    event.init(message.body());

                    if (AbstractUpdateHandler.this.deviceMap.get(event.getDeviceId()) == null) {
                        AbstractUpdateHandler.logger.warn("AP {}: OTAU Frame from device {} could not be mapped to a device object",
                            AbstractUpdateHandler.this.accessPoint.getID(), event.getDeviceId());
                        return;
                    }

                    try {
                        OTAUFrame frame = (OTAUFrame) HomeMaticIPFrameFactory.parseFrameData(event.getFrameData());
                        if (otauBaseNotificationDTO.getNotificationType() == OTAUNotificationType.FIRMWARE_UPDATE_TRANSACTION_COMMAND_RESPONSE) {
                            AbstractUpdateHandler.this.processTransactionResponse(AbstractUpdateHandler.this.deviceMap.get(event.getDeviceId()), frame);
                        } else {
                            AbstractUpdateHandler.this.processEventResponse(AbstractUpdateHandler.this.deviceMap.get(event.getDeviceId()), frame);
                        }
                    } catch (Exception e) {
                        AbstractUpdateHandler.logger.warn("AP {}: OTAU Frame from device {} could not be parsed {}",
                            AbstractUpdateHandler.this.accessPoint.getID(), event.getDeviceId(), e);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * vert.x event bus message handler for backend notifications.
     */
    protected Handler<Message<JsonObject>> backendNotificationHandler = new Handler<Message<JsonObject>>() {
        @Override
        public void handle(Message<JsonObject> message) {
            BaseNotificationDTO baseDTO = new BaseNotificationDTO();
            baseDTO.init(message.body());
            AbstractUpdateHandler.this.processBackendNotification(baseDTO, message.body());
        }
    };

    /**
     * Processes backend notifications.
     * 
     * @param baseNotification
     *     base notification instance used to get notification types
     * @param rawNotification
     *     raw notification instance used to parse detail notification objects
     */
    private void processBackendNotification(BaseNotificationDTO baseNotification, JsonObject rawNotification) {
        switch (baseNotification.getNotificationType()) {
            /*
             * Suspends the handler when the access point connection state changes
             */
            case ACCESS_POINT_DISCONNECTED:
            case ACCESS_POINT_CONNECTED:
                AbstractUpdateHandler.logger.debug("AP {}: AccessPoint connection state changed will suspend handler", this.accessPoint.getID());
                this.suspend();
                break;
            /*
             * suspend handler when AP reaches a duty cycle load of more than x%
             */
            case DUTY_CYCLE_EVENT:
                AccessPointDutyCycleNotificationDTO notification = new AccessPointDutyCycleNotificationDTO();
                notification.init(rawNotification);
                if (notification.getDutyCycleValue() > MAX_AP_DUTYCYCLE) {
                    AbstractUpdateHandler.logger.debug("AP {}: AccessPoint duty cycle exceeds threshold of {} will suspend handler",
                        this.accessPoint.getID(), MAX_AP_DUTYCYCLE);
                    this.suspend();
                }
                break;
            /*
             * Suspends the intervall transaction by AP live update detection
             */
            case TRANSACTION_DECLINED_DUE_TO_LIVE_UPDATE:
                AbstractUpdateHandler.logger.debug("AP {}: Suspend OTAU handler while AP is performing a live update", this.accessPoint.getID());
                this.suspend();
                break;
            /*
             * The following notifications are ignored
             */
            case RECEIVED_STATUS_DATA:
            case RECEIVED_STATUS_DATA_TRANSACTION:
            case RECEIVED_CONFIG_DATA:
            case RESPONSE_CONFIG_DATA:
            case RESPONSE_STATUS_DATA:
            case RESPONSE_SERVICE_DATA:
            case RESPONSE_SERVICE_DATA_FINISHED:
            case RESPONSE_LINK_LIST:
            case DEVICE_CONFIGURATION_PENDING_CHANGED:
            case CARRIER_SENSE_EVENT:
                break;

            // by default all notifications will be forwarded and must be processed by implementation
            default:
                this.processBackendNotificationHandlerImplementation(baseNotification, rawNotification);
                break;
        }
    }

    /**
     * Wrapper method to process backend notifications inside implementations of this class.
     * 
     * @param baseNotification
     *     base notification instance used to get notification types
     * @param rawNotification
     *     raw notification instance used to parse detail notification objects
     */
    protected abstract void processBackendNotificationHandlerImplementation(BaseNotificationDTO baseNotification,
        JsonObject rawNotification);

    /**
     * Moving the handler to the next step.
     * 
     * @param state
     *     the state being processed now.
     */
    protected void performNextStep(HandlerState state) {
        // if currently not suspended and next state is suspended, a timer will be started
        if (this.getHandlerState() != HandlerState.SUSPENDED && state == HandlerState.SUSPENDED) {
            if (this.suspendedTimerId != -1) {
                this.vertx.cancelTimer(this.suspendedTimerId);
            }

            this.suspendedTimerId = this.vertx.setTimer(SUSPENSION_TIME, this.suspensionHandler);
        }

        this.setHandlerState(state);
        this.performNextStep();
    }

    /**
     * Send end frame to the radio / wired network.
     * 
     * @param firstRun
     *     true first and only one time executed; false if already started
     */
    protected abstract void sendEnd(boolean firstRun);

    /**
     * Send continue frame for one or more devices, implementation depends on interface type and device routing.
     * 
     * @param firstRun
     *     true first and only one time executed; false if already started
     */
    protected abstract void sendContinue(boolean firstRun);

    /**
     * Send init frame for one or more devices, implementation depends on interface type and device routing.
     * 
     * @param firstRun
     *     true first and only one time executed; false if already started
     */
    protected abstract void sendInit(boolean firstRun);

    /**
     * Presets next data frame attributes like sequence nbr, address, data. Implementation depends on interface type and
     * how the device is routed.
     * 
     * @param firstRun
     *     true first and only one time executed; false if already started
     */
    protected abstract void sendData(boolean firstRun);

    /**
     * Resolves the unknown handler state, implementation depends on interface type and device routing.
     */
    protected abstract void resolveUnknown();

    /**
     * Processes the next handler step depending on the handler state.
     */
    private void performNextStep() {
        this.lastStepTimestamp = System.currentTimeMillis();
        switch (this.getHandlerState()) {
            case CONTINUE:
                this.sendContinue(true);
                break;
            case CONTINUING:
                this.sendContinue(false);
                break;
            case DONE:
                this.finish();
                break;
            case END:
                this.sendEnd(true);
                break;
            case ENDING:
                this.sendEnd(false);
                break;
            case INIT:
                this.sendInit(true);
                break;
            case INITIALISING:
                this.sendInit(false);
                break;
            case SEND:
                this.sendData(true);
                break;
            case SENDING:
                this.sendData(false);
                break;
            case UNKNOWN:
                this.resolveUnknown();
                break;
            default:
                break;
        }
    }

    /**
     * Increments the internal device error exception count.
     * 
     * @param deviceID
     *     the device's ID from which this error occurred
     */
    protected void incrementInternalErrorCounter(String deviceID) {
        if (!this.internalDeviceErrorCounter.containsKey(deviceID)) {
            this.internalDeviceErrorCounter.put(deviceID, 0);
        }
        this.internalDeviceErrorCounter.put(deviceID, this.internalDeviceErrorCounter.get(deviceID) + 1);
    }

    /**
     * Returns the internal device error count.
     * 
     * @param deviceID
     *     the device's ID from which this error occurred
     * @return internal errors count
     */
    protected int getInternalErrorCounter(String deviceID) {
        if (this.internalDeviceErrorCounter.containsKey(deviceID)) {
            return this.internalDeviceErrorCounter.get(deviceID);
        }
        return 0;
    }

    /**
     * Watchdog implementation observing whether the handler is still working or not. If no progress was made within a
     * watchdog period the handler will be moved to the unknown state.
     */
    protected Handler<Long> watchdogHandler = new Handler<Long>() {
        private int watchdogErrors;

        @Override
        public void handle(Long timerID) {
            AbstractUpdateHandler.logger.trace("AP {}: otau handler watchdog running check", AbstractUpdateHandler.this.handlerId);
            // time elapsed since the last processing step
            long delay = System.currentTimeMillis() - AbstractUpdateHandler.this.lastStepTimestamp;
            // if delay is shorter handler is still working
            if (delay > WATCHDOG_PERIOD) {
                this.watchdogErrors++;
                // too many watchdog errors, will abort tasks
                if (this.watchdogErrors > AbstractUpdateHandler.TOLERABLE_HANDLER_ERROR_COUNT) {
                    AbstractUpdateHandler.logger.debug("AP {}: Watchdog detected more than {} errors and will abort handler",
                        AbstractUpdateHandler.this.accessPoint.getID(), AbstractUpdateHandler.TOLERABLE_HANDLER_ERROR_COUNT);
                    AbstractUpdateHandler.this.abort();
                } else {
                    AbstractUpdateHandler.logger.debug(
                        "AP {}: Watchdog detected missing progress, moving handler to state unknown - errorcount {}",
                        AbstractUpdateHandler.this.accessPoint.getID(), this.watchdogErrors);
                    // we will move the handler to unknown, unknown is processed specially by subclasses
                    AbstractUpdateHandler.this.performNextStep(HandlerState.UNKNOWN);
                }
            }
        }
    };

    /**
     * Timer handler resuming the handler once the suspension time has elapsed.
     */
    protected Handler<Long> suspensionHandler = new Handler<Long>() {
        @Override
        public void handle(Long timerID) {
            // just invoke the first step after suspension has finished
            AbstractUpdateHandler.this.suspendedTimerId = -1L;
            AbstractUpdateHandler.this.performNextStep(HandlerState.UNKNOWN);
        }
    };

    /**
     * Returns the firmware image used by this handler.
     * 
     * @return the firmware image used by this handler.
     */
    public FirmwareImage getFirmwareImage() {
        return this.firmwareImage;
    }

    /**
     * Returns the update ID used.
     * 
     * @return the update ID used
     */
    public byte getUpdateId() {
        return this.updateId;
    }

}
