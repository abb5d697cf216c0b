package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.hmipcommand.SendFrameOnOtauIntervalCommand;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.task.constraint.IConstrainedSendFrameTask;
import de.eq3.cbcs.server.core.task.targetinterface.AddressUnreachTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.ErrorUnreachTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TargetInterfaceTask;
import de.eq3.cbcs.server.core.task.targetinterface.TargetSuccessTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskRoutedTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskUnreachTaskResponse;
import de.eq3.cbcs.server.core.vertx.handler.RoutingTimeoutHandler;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;

import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.Arrays;

/**
 * Base class of all tasks which send SendFrameCommands to the target interface, either via the adapter or via the backbone. This base class
 * encapsulates the general sending, routing and flooding logic.
 */
public abstract class SendFrameTask extends TargetInterfaceTask implements IConstrainedSendFrameTask {

	/**
	 * Logger for this class.
	 */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SendFrameTask.class);

	/**
	 * Default number of routed retries. This may be configured globally. To set the value for a certain task, it must be set in the constructor
	 * implementation.
	 */
	public static final int DEFAULT_ROUTING_UNREACH_RETRY_COUNT = 2;

	/**
	 * Default number of attempts to send this frame over the adapter, if the AP does not know a special value.
	 */
	private static final int DEFAULT_ADAPTER_SEND_ATTEMPT_COUNT = 3;

	/**
	 * Number of attempts to send a frame with flooding.
	 */
	protected static final int ANY_ROUTER_ADAPTER_SEND_ATTEMPT_COUNT = 1;

	/**
	 * Value for sendAttempts property to achieve that the AP uses a firmware-dependent number of SendRetryCount.
	 */
	private static final int AUTOMATIC_ADAPTER_SEND_ATTEMPT_COUNT = -1;

	/**
	 * Amount of time in ms, that no frames may be sent after an unreach response requesting a wait between retries was received.
	 */
	private final int RETRY_INTERVAL;

	/**
	 * Amount of time in ms, that no frames over the adapter (radio) may be sent after a successful transfer of a frame.
	 */
	private final int KEEP_RADIO_CLEAR_FOR;

	/**
	 * Flag set if the configured local adapter listener mode is RADIO.
	 */
	private final boolean ADAPTER_IS_LOCAL_ADAPTER;

	/**
	 * Specifies the actual interface via which this task is routed.
	 */
	private TargetInterfaceType actualTargetInterface = TargetInterfaceType.ANY;

	/**
	 * Is set to true if the task gets an ACK frame on the target interface.
	 */
	private boolean targetInterfaceAckReceived = false;

	/**
	 * Is set to true if the task gets an up-in-the-stack ACK frame.
	 */
	private boolean highLevelAckReceived = false;

	/**
	 * Default retry phase is InitialTry.
	 */
	private SendFrameTaskPhase executionPhase = SendFrameTaskPhase.InitialTry;

	/**
	 * Timestamp in system time, until no frame of a SendFrameTask may be sent.
	 */
	private long doNotSendAnyUntil;

	/**
	 * Timestamp in system time, until no frame sent by a SendFrameTask via the adapter (where the own Radio Interface is higher utilized) may be sent.
	 */
	private long doNotSendRadioUntil;

	/**
	 * Creates a new SendFrameTask.
	 *
	 * @param command
	 *            Command for which this task is executed.
	 */
	public SendFrameTask(SendFrameCommand command) {
		super(command);

		String listenerSettingString = ServiceProperties.get("Adapter.Local.Listener.Mode", 1, "notAvailable");
		ADAPTER_IS_LOCAL_ADAPTER = "RADIO".equals(listenerSettingString);

		KEEP_RADIO_CLEAR_FOR = ServiceProperties.getInt("Transaction.Radio.KeepClearFor", 220);
		RETRY_INTERVAL = ServiceProperties.getInt("Transaction.Retry.Interval", 220);
	}

	/**
	 * Convenience method:
	 *
	 * @see #getCommand()
	 */
	public SendFrameCommand getSendFrameCommand() {
		return (SendFrameCommand) getCommand();
	}

	/**
	 * Returns the actualTargetInterface.
	 *
	 * @return actualTargetInterface
	 */
	protected TargetInterfaceType getActualTargetInterface() {
		return actualTargetInterface;
	}

	/**
	 * Sets the actualTargetInterface.
	 *
	 * @param actualTargetInterface
	 *            actualTargetInterface to set.
	 */
	protected void setActualTargetInterface(TargetInterfaceType actualTargetInterface) {
		this.actualTargetInterface = actualTargetInterface;
	}

	/**
	 * Returns the executionPhase.
	 *
	 * @return executionPhase
	 */
	protected SendFrameTaskPhase getExecutionPhase() {
		return executionPhase;
	}

	/**
	 * Sets the executionPhase.
	 *
	 * @param executionPhase
	 *            executionPhase to set.
	 */
	protected void setExecutionPhase(SendFrameTaskPhase executionPhase) {
		this.executionPhase = executionPhase;
	}

	/**
	 * Shortcut method to get the accesspoint this task is associated with.
	 *
	 * @return Associated access point as stored in the vertx shared data map.
	 */
	protected ShareableHMIPAccessPoint getAccessPoint() {
		// Fetch HAP from shared data structure
		LocalMap<String, ShareableHMIPAccessPoint> hapsMap = getVertx().sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		return hapsMap.get(getAccessPointId());
	}

	/**
	 * Returns the device representation as stored in the vertx shared data map.
	 *
	 * @param deviceId
	 *            Id of the searched device.
	 * @return Found device representation or null.
	 */
	protected ShareableHMIPDevice getDevice(String deviceId) {
		LocalMap<String, ShareableHMIPDevice> hapsMap = getVertx().sharedData().getLocalMap("devicemanagement.hmip.devices");
		return hapsMap.get(deviceId);
	}

	/**
	 * Returns the routeManager of the accesspoint this task is associated with.
	 *
	 * @return Route manager object.
	 */
	private ShareableRouteManager getRouteManager() {
		LocalMap<String, ShareableRouteManager> ldsm = getVertx().sharedData().getLocalMap("devicemanagement.hmip.accesspoints.route.management");
		return ldsm.get(getAccessPointId());
	}

	@Override
	public String getTargetIdentifier(boolean determineTargetInterface) {
		String targetIdentifier = null;
		byte[] nextHopAddress = null;

		// Get target interface that is awaited in queue
		TargetInterfaceType targetInterface = getActualTargetInterface();

		// Route management of access point, be it backbone or adapter mode
		ShareableRouteManager routeManager = null;

		// If we want real data, update the actual target interface
		if (determineTargetInterface) {
			routeManager = getRouteManager();
			targetInterface = determineActualTargetInterface(routeManager);
		}

		if (targetInterface == TargetInterfaceType.ADAPTER) {
			targetIdentifier = "ADAPTER";
		}
		else {
			IHomeMaticIPHeader hmipHeader = getSendFrameCommand().getFrame().getHeader();

			// Only try to get next hop address if we want real data.
			// If we want to route for the queue, use frame destination
			if (determineTargetInterface && getRouteManager() != null) {
				routeManager = getRouteManager();
				nextHopAddress = routeManager.getNextHopAddress(hmipHeader.getIpDestination());
			}

			// No next hop known, so use frame destination
			if (nextHopAddress == null) {
				nextHopAddress = hmipHeader.getDestination();
			}

			targetIdentifier = "BACKBONE_" + ByteArrayUtils.getHexString(nextHopAddress);
		}

		return targetIdentifier;
	}

	@Override
	public boolean isConstrainedByRoutingQueue() {
		return determineActualTargetInterface(getRouteManager()) == TargetInterfaceType.ADAPTER;
	}

	@Override
	public boolean isConstrainedByRadioUtilization() {
		// If it is a local radio adapter, the task has a priority above zero and the frame is sent via the adapter,
		// we're interested in tracking Radio Interface occupation.
		if (ADAPTER_IS_LOCAL_ADAPTER && getTransaction().getPriority() > 0 && determineActualTargetInterface(getRouteManager()) == TargetInterfaceType.ADAPTER) {
			return true;
		}

		return false;
	}

	@Override
	public long getDoNotSendAnyUntil() {
		return doNotSendAnyUntil;
	}

	@Override
	public long getDoNotSendRadioUntil() {
		return doNotSendRadioUntil;
	}

	/**
	 * Sets the timestamp until which no frame sent by the transaction queue may be sent.
	 *
	 * @param doNotSendAnyUntil
	 *            Timestamp in system time.
	 */
	private void setDoNotSendAnyUntil(long doNotSendAnyUntil) {
		this.doNotSendAnyUntil = doNotSendAnyUntil;
	}

	/**
	 * Sets the timestamp until which no frame via the adapter (where the HAP has higher radio interface utilization) may be sent.
	 *
	 * @param doNotSendRadioUntil
	 *            Timestamp in system time.
	 */
	private void setDoNotSendRadioUntil(long doNotSendRadioUntil) {
		this.doNotSendRadioUntil = doNotSendRadioUntil;
	}

	/**
	 * Executes the sending of the send frame command asynchronously via a routed interface. The interface is retrieved from the routing data stored in the
	 * associated hap.
	 */
	@Override
	protected void executeAsynchronously() {
		ShareableRouteManager routeManager = getRouteManager();
		SendFrameCommand cmd = getSendFrameCommand();
		IHomeMaticIPFrame frame = cmd.getFrame();

		// Determine interface only once, as execution phases may change behaviour
		TargetInterfaceType targetInterface = determineActualTargetInterface(routeManager);
		setActualTargetInterface(targetInterface);

		if (targetInterface == TargetInterfaceType.ADAPTER) {
			updateCommandAndFrameForAdapter(routeManager, getAccessPoint(), cmd);
			if (logger.isTraceEnabled()) {
				logger.trace("AP {}: Task {}: Sending frame {} via adapter to {} with next hop {}", getAccessPointId(), getId(), frame.getFrameType(),
						ByteArrayUtils.getHexString(frame.getHeader().getIpDestination()), ByteArrayUtils.getHexString(frame.getHeader().getDestination()));
			}
			executeAdapterCommand();
		}
		else {
			updateCommandAndFrameForBackbone(routeManager, getAccessPoint(), frame);

			try {
				byte[] frameBytes = ByteArrayUtils.getUsedData(frame.getRawFrameData());

				if (logger.isTraceEnabled()) {
					logger.trace("AP {}: Task {}: Sending frame {} via backbone to {} with next hop {}", getAccessPointId(), getId(), frame.getFrameType(),
							ByteArrayUtils.getHexString(frame.getHeader().getIpDestination()),
							ByteArrayUtils.getHexString(frame.getHeader().getDestination()));
				}

				// Send frame data to eventBus
				JsonObject messageData = new JsonObject();
				messageData.put("frame.data", frameBytes);
				messageData.put("accesspoint.id", getAccessPointId());
				messageData.put("task.id", getId());

				// Indicate frame is being sent to the target
				setTargetCommunicationInProgress(true);

				getVertx().eventBus().send("rf.out.hmip.backbone", messageData);
			}
			catch (InvalidParameterLengthException e) {
				logger.error("AP " + getAccessPointId() + ": Task " + getId() + ": " + "Error while executing task:", e);
			}
		}
	}

	/**
	 * Returns the targetInterface that shall be actually used for this task, taking the phase the task is in into account.<br>
	 * This method should not be called directly, except for overwriting it.
	 *
	 * @param routeManager
	 *            Route manager of the accesspoint this task is associated with.
	 * @return targetInterfaceType that shall be used.
	 */
	protected TargetInterfaceType determineActualTargetInterface(ShareableRouteManager routeManager) {
		TargetInterfaceType targetInterface = getActualTargetInterface();

		// If not already a specific interface is selected (e.g. due to a previous attempt), determine it
		if (targetInterface == TargetInterfaceType.ANY) {
			ShareableHMIPAccessPoint hmipAccessPoint = getAccessPoint();
			SendFrameCommand cmd = getSendFrameCommand();
			IHomeMaticIPFrame frame = cmd.getFrame();

			// If the SendFrame denotes the backbone or backbone flooding has already been chosen in a previous retry, use the backbone
			if (cmd.getTargetInterfaceType() == TargetInterfaceType.BACKBONE || getExecutionPhase() == SendFrameTaskPhase.BackboneFloodingRetry) {
				targetInterface = TargetInterfaceType.BACKBONE;
			}
			// ...if a route manager exists and neither the adapter nor adapter flooding is enforced, determine the interface by route ...
			else if (routeManager != null && cmd.getTargetInterfaceType() != TargetInterfaceType.ADAPTER
					&& getExecutionPhase() != SendFrameTaskPhase.AdapterFloodingRetry) {
				targetInterface = determineTargetInterfaceAndUpdateFloodingState(routeManager, hmipAccessPoint, cmd, frame);
			}
			else {
				targetInterface = TargetInterfaceType.ADAPTER;
			}
		}

		return targetInterface;
	}

	/**
	 * Contains generic logic to determine the target interface of SendFrameTasks, as well as the logic to decide whether flooding shall be used or not.
	 *
	 * @param routeManager
	 *            routeManager of the access point associated with this task.
	 * @param hmipAccessPoint
	 *            accessPoint associated with this task.
	 * @param cmd
	 *            contained SendFrameCommand of this task.
	 * @param frame
	 *            contained frame of the SendFrameCommand of this task.
	 * @return targetInterfaceType which shall be used for this task.
	 */
	private TargetInterfaceType determineTargetInterfaceAndUpdateFloodingState(ShareableRouteManager routeManager, ShareableHMIPAccessPoint hmipAccessPoint,
			SendFrameCommand cmd, IHomeMaticIPFrame frame) {
		TargetInterfaceType targetInterface;

		// Only consider routes via RF if route is stored for this device
		if (routeManager.isRouteKnown(frame)) {
			// If the device is reachable by the adapter, target is via RF...
			if (routeManager.isReachableByTrxAdapter(frame, cmd.getSentMode())) {
				targetInterface = TargetInterfaceType.ADAPTER;

				// An override must be able to determine, whether flooding shall be initially used if the route is known.
				if (isBackboneRouterAvailable(hmipAccessPoint) && isFloodingAllowedForKnownRoute()) {
					logger.trace("AP {}: Task {}: Known route, routing available; Start flooding with initial direct try ...", getAccessPointId(), getId());
					setExecutionPhase(SendFrameTaskPhase.InitialFloodingTry);
				}
			}
			else {
				// otherwise target is not reachable directly via adapter: Use direct backbone connection
				targetInterface = TargetInterfaceType.BACKBONE;
			}
		}

		// If no route exists, but the listener is reachable by the adapter, use RF with initial flooding try...
		else if (routeManager.isListenerReachableByTrxAdapter(frame, cmd.getSentMode())) {
			targetInterface = TargetInterfaceType.ADAPTER;

			if (isBackboneRouterAvailable(hmipAccessPoint)) {
				logger.trace("AP {}: Task {}: Unknown route; Start flooding with initial direct try ...", getAccessPointId(), getId());
				setExecutionPhase(SendFrameTaskPhase.InitialFloodingTry);
			}
		}
		// Permanent listener on the backbone: don't flood.
		else if (cmd.getSentMode() == ListenerMode.PERMANENT_LISTENER_BACKBONE) {
			logger.trace("AP {}: Task {}: Unknown route for backbone device; Don't use flooding, only direct attempt ...", getAccessPointId(), getId());
			targetInterface = TargetInterfaceType.BACKBONE;
		}
		// Unknown device: Flood via backbone...
		else {
			logger.trace("AP {}: Task {}: Unknown route; Start flooding with try to all backbone routers ...", getAccessPointId(), getId());

			// Set the current execution phase to avoid floods in future retries or re-calculations
			// of the target.
			setExecutionPhase(SendFrameTaskPhase.BackboneFloodingRetry);

			// Set the multicast address of all routers and update the address extension control as with every other retry
			cmd.getFrame().getHeader().setDestination(MacHeader.MULTICAST_ADDRESS_ALL_ROUTERS);
			updateIpAddressExtensionForFlooding(true);
			targetInterface = TargetInterfaceType.BACKBONE;

			// This task does exactly one initial but no retry
			setRemainingRetries(0);
		}

		return targetInterface;
	}

	/**
	 * Updates the SendCommand and Frame to be ready for transmission via the adapter.
	 *
	 * @param routeManager
	 *            Route manager of the accesspoint associated with this task.
	 * @param accessPoint
	 *            accessPoint associated with this task.
	 * @param cmd
	 *            contained SendFrameCommand of this task.
	 */
	private void updateCommandAndFrameForAdapter(ShareableRouteManager routeManager, ShareableHMIPAccessPoint accessPoint, SendFrameCommand cmd) {
		boolean update = (getExecutionPhase() != SendFrameTaskPhase.AdapterFloodingRetry);

		// If we know the route: update the routingheader
		if (routeManager != null && getExecutionPhase() != SendFrameTaskPhase.AdapterFloodingRetry) {
			// => We know the route AND this is not a flooding attempt: update route
			update = routeManager.updateAddressExtension(accessPoint.getAddressBytes(), cmd.getFrame(), false);
		}
		else {
			if (getExecutionPhase() == SendFrameTaskPhase.AdapterFloodingRetry && logger.isTraceEnabled()) {
				logger.trace("AP {}: Task {}: Sending frame {} as flooding retry to {} with next hop {} (skip updateAddressExtension)", getAccessPointId(),
						getId(), cmd.getFrame().getFrameType(), ByteArrayUtils.getHexString(cmd.getFrame().getHeader().getIpDestination()),
						ByteArrayUtils.getHexString(cmd.getFrame().getHeader().getDestination()));
			}
		}

		cmd.setNextHop(update);

		// If the AP version supports sendAttempts and it's not an initial or normal retry, set attempts to the default
		if (accessPoint.getVersionInformation() != null && accessPoint.getVersionInformation().getCoprocessorApplicationVersion() > 262400) {
			if (getExecutionPhase() != SendFrameTaskPhase.InitialTry && getExecutionPhase() != SendFrameTaskPhase.NormalRetry) {
				// Unless another count is already set
				if (cmd.getAdapterAttempts() < 0) {
					cmd.setAdapterAttempts(DEFAULT_ADAPTER_SEND_ATTEMPT_COUNT);
				}
			}
			else {
				// Set the number of attemps to automatic
				cmd.setAdapterAttempts(AUTOMATIC_ADAPTER_SEND_ATTEMPT_COUNT);
			}
		}
		else {
			cmd.setAdapterAttempts(AUTOMATIC_ADAPTER_SEND_ATTEMPT_COUNT);
		}
	}

	/**
	 * Updates the SendCommand and Frame to be ready for transmission via the backbone.
	 *
	 * @param routeManager
	 *            Route manager of the accesspoint associated with this task.
	 * @param accessPoint
	 *            accessPoint associated with this task.
	 * @param frame
	 *            contained frame of the SendFrameCommand of this task.
	 */
	private void updateCommandAndFrameForBackbone(ShareableRouteManager routeManager, ShareableHMIPAccessPoint accessPoint, IHomeMaticIPFrame frame) {
		// Per default, keep the access point address as IP source address.
		boolean keepSGTIN = true;

		// Except for compressed ICMP frames.
		if (frame.getHeader().getFrameContentType() == FrameContentType.COMPRESSED_ICMP) {
			keepSGTIN = false;
		}

		// Don't update the address extension during a backbone flooding retry
		if (routeManager != null && getExecutionPhase() != SendFrameTaskPhase.BackboneFloodingRetry) {
			routeManager.updateAddressExtension(accessPoint.getAddressBytes(), frame, keepSGTIN);
		}
		else {
			if (getExecutionPhase() == SendFrameTaskPhase.BackboneFloodingRetry && logger.isTraceEnabled()) {
				logger.trace("AP {}: Task {}: Sending frame {} as flooding retry to {} with next hop {} (skip updateAddressExtension)", getAccessPointId(),
						getId(), frame.getFrameType(), ByteArrayUtils.getHexString(frame.getHeader().getIpDestination()),
						ByteArrayUtils.getHexString(frame.getHeader().getDestination()));
			}
		}
	}

	/**
	 * Returns true if the associated accesspoint has known backbone routing devices.
	 *
	 * @param hapIf
	 *            associated accesspoint of this task.
	 * @return true if the accesspoint has at least one router id.
	 */
	private boolean isBackboneRouterAvailable(ShareableHMIPAccessPoint hapIf) {
		return (hapIf.getRouterIds() != null && hapIf.getRouterIds().length > 0);
	}

	/**
	 * Specifies if this send frame task is allowed to use flooding techniques if the target's route is known.<br>
	 * The default behaviour is to allow flooding techniques.
	 *
	 * @return true, if flooding is allowed, else false.
	 */
	protected boolean isFloodingAllowedForKnownRoute() {
		return true;
	}

	/**
	 * Evaluates the task response.
	 *
	 * @param receivedResponse
	 *            The event received.
	 * @return The result of the event evaluation.
	 */
	@Override
	public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {
		if (receivedResponse instanceof TaskRoutedTaskResponse) {
			// Frame sent successfully and responsibility has been taken by e.g. AP stack
			if (getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {
				return handleSentFrame(true);
			}
		}
		else if (receivedResponse instanceof TargetSuccessTaskResponse) {
			// Frame sent successfully without routing
			if (getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {
				return handleSentFrame(false);
			}
		}
		else if (receivedResponse instanceof ErrorUnreachTaskResponse) {
			ErrorUnreachTaskResponse unreach = (ErrorUnreachTaskResponse) receivedResponse;

			if (!unreach.isTemporaryError()) {
				ShareableRouteManager routeManager = getRouteManager();

				if (routeManager != null) {
					routeManager.updateRoutingTableDestinationUnreach(getSendFrameCommand().getFrame().getHeader().getIpDestination(), getVertx(),
							getAccessPointId());
				}
			}

			switch (getExecutionPhase()) {
				case InitialFloodingTry:
				case AdapterFloodingRetry:
					return getRetryTaskActionIfPossible(1, unreach.getNotificationType(), true);
				default:
					break;
			}
		}
		else if (receivedResponse instanceof TaskUnreachTaskResponse) {
			TaskUnreachTaskResponse taskUnreach = (TaskUnreachTaskResponse) receivedResponse;

			if (getId() == taskUnreach.getTaskId()) {
				setTargetCommunicationInProgress(false);

				if (taskUnreach.isWaitBetweenRetries()) {
					// Next transmission attempt not before the retry interval has passed
					setDoNotSendAnyUntil(System.currentTimeMillis() + RETRY_INTERVAL);
				}

				return getRetryTaskActionIfPossible(taskUnreach.getMaxRetries(), taskUnreach.getNotificationType(), taskUnreach.isSetDeviceToUnreach());
			}
		}
		else if (receivedResponse instanceof AddressUnreachTaskResponse) {
			AddressUnreachTaskResponse addressUnreach = (AddressUnreachTaskResponse) receivedResponse;

			// Get the address to which the task was trying to send
			byte[] taskDestinationAddress = getSendFrameCommand().getFrame().getHeader().getIpDestination();

			// Retry if the address is the same.
			if (Arrays.equals(addressUnreach.getDeviceAddress(), taskDestinationAddress)) {
				int maxRetries = ServiceProperties.getInt("Transaction.Retry.Count.RoutingUnreach", DEFAULT_ROUTING_UNREACH_RETRY_COUNT);

				return getRetryTaskActionIfPossible(maxRetries, BackendNotificationType.TIMEOUT, true);
			}
		}

		// Otherwise delegate to the base implementation
		return super.evaluateTaskResponse(receivedResponse);
	}

	/**
	 * Sets the targetCommunication in progress status to false and starts a timeout timer to await asynchronous events.
	 *
	 * @param isRouted
	 *            Indicates if the frame was sent to HAP backbone that takes responsibility.
	 * @return The result of the task execution.
	 */
	private TaskResult handleSentFrame(boolean isRouted) {
		SendFrameCommand cmd = getSendFrameCommand();

		// Indicate the message is off the hap queue
		setTargetCommunicationInProgress(false);

		targetInterfaceAckReceived = true;
		if (highLevelAckReceived) {
			return new TaskResult(TaskAction.Finish);
		}

		// If this was a backbone flooding attempt and retries remain, try again
		if (getExecutionPhase() == SendFrameTaskPhase.BackboneFloodingRetry && getRemainingRetries() > 0) {
			return getRetryTaskActionIfPossible(1, BackendNotificationType.RESPONSE_NAK, true);
		}

		if (!cmd.isAnwerFrameExpected()) {
			return new TaskResult(TaskAction.Finish, createNotification(BackendNotificationType.RESPONSE_ACK));
		}

		// For SendFrameOnOtauIntervalCommand, no ACK from plug device is expected
		if (cmd instanceof SendFrameOnOtauIntervalCommand) {
			return new TaskResult(TaskAction.Finish, createNotification(BackendNotificationType.RESPONSE_ACK));
		}

		// If frame was sent to HAP backbone successfully, set timer to wait for updates in the queue or a routing unreach from the backbone
		if (isRouted) {
			long timeout = -1;

			ListenerMode addressType = cmd.getSentMode();

			// TripleBurst wake up frames take time, use larger timeout
			switch (addressType) {

				case CYCLIC_AND_TRIPLE_BURST_LISTENER:
				case TRIPLE_BURST_LISTENER:
					timeout = ServiceProperties.getInt("Transaction.Routing.Timeout.TripleBurst", RoutingTimeoutHandler.DEFAULT_TRIPLE_BURST_TIMEOUT);
					break;
				default:
					timeout = ServiceProperties.getInt("Transaction.Routing.Timeout.Normal", RoutingTimeoutHandler.DEFAULT_NORMAL_TIMEOUT);
					break;
			}

			// Start timer
			startTimer(timeout, new RoutingTimeoutHandler(getVertx(), getAccessPointId(), getId()));

			logger.trace("AP {}: Task {}: Frame sent to router (RF, backbone, HAP>V4). Start routing timeout timer with ID {} ...", getAccessPointId(),
					getId(), getTimerId());
		}
		// For immediately transmitted frames, e.g. to direct devices, we set a timer for the next possible transaction over Radio Interface
		else {
			if (getActualTargetInterface() != TargetInterfaceType.ADAPTER) {
				logger.error("AP {}: Task {}: Received ACK response although target interface is not an adapter!", getAccessPointId(), getId());
			}

			logger.trace("AP {}: Task {}: Keep RF medium clear for {} ms ...", getAccessPointId(), getId(), KEEP_RADIO_CLEAR_FOR);
			setDoNotSendRadioUntil(System.currentTimeMillis() + KEEP_RADIO_CLEAR_FOR);

			logger.trace("AP {}: Task {}: Frame sent successfully", getAccessPointId(), getId());
		}

		return new TaskResult(TaskAction.Continue);
	}

	/**
	 * Returns the retry task action with a notification describing the error. Additionally, if another phase for this task is awaited, set the target
	 * interface and attempts.
	 *
	 * @param maxRetries
	 *            The maximum amount of retries.
	 * @param notificationType
	 *            The notification type describing the unreach.
	 * @param setToUnreach
	 *            Indicates whether the receiver is unreachable or not.
	 */
	@Override
	protected TaskResult getRetryTaskActionIfPossible(int maxRetries, BackendNotificationType notificationType, boolean setToUnreach) {

		switch (getExecutionPhase()) {
			case InitialFloodingTry:

				// If no real unreach occured, don't do a flooding retry to backbone
				if (!setToUnreach) {
					setActualTargetInterface(TargetInterfaceType.ANY);
					break;
				}

				logger.trace("AP {}: Task {}: Initial flooding try failed. Retry sending to all backbone routers ...", getAccessPointId(), getId());

				// This execution phase was chosen, so that adapter is attempted AFTER backbone.
				setExecutionPhase(SendFrameTaskPhase.BackboneFloodingRetry);

				// Set to multicast address of all routers
				getSendFrameCommand().getFrame().getHeader().setDestination(MacHeader.MULTICAST_ADDRESS_ALL_ROUTERS);
				updateIpAddressExtensionForFlooding(true);

				setActualTargetInterface(TargetInterfaceType.ANY);

				// Allow two retries for the backbone flooding
				setRemainingRetries(2);

				break;

			case AdapterFloodingRetry:
				logger.debug("AP {}: Task {}: Flooding retry to RF routers failed. Not retrying again", getAccessPointId(), getId());
				setRemainingRetries(0);
				break;

			case InitialTry:
				setExecutionPhase(SendFrameTaskPhase.NormalRetry);
				break;

			case NormalRetry:

				// Send immediately via whatever routing.
				setActualTargetInterface(TargetInterfaceType.ANY);

				break;
			case BackboneFloodingRetry:
				if (getRemainingRetries() > 0) {
					logger.trace("AP {}: Task {}: Flooding try sent to backbone routers. Now also send to any RF router ...", getAccessPointId(), getId());

					// Now use adapter...
					setExecutionPhase(SendFrameTaskPhase.AdapterFloodingRetry);

					// Set to anycast address of any router
					getSendFrameCommand().getFrame().getHeader().setDestination(MacHeader.ANYCAST_ADDRESS_ANY_ROUTER);
					updateIpAddressExtensionForFlooding(false);

					// Only one adapter attempt for the any-router flooding
					getSendFrameCommand().setAdapterAttempts(ANY_ROUTER_ADAPTER_SEND_ATTEMPT_COUNT);
					setActualTargetInterface(TargetInterfaceType.ANY);
				}
				else {
					logger.debug("AP {}: Task {}: Flooding retry to backbone routers failed. Not retrying again", getAccessPointId(), getId());
				}
				break;
			default:
				break;
		}

		startTimer(getTimeout(), getTimeoutHandler());

		return super.getRetryTaskActionIfPossible(maxRetries, notificationType, setToUnreach);
	}

	/**
	 * Updates the IP address extension control of the frame for flooding.
	 *
	 * @param includeInfrastructure
	 *            If true (backbone flooding) the control is always set to "in path".
	 */
	private void updateIpAddressExtensionForFlooding(boolean includeInfrastructure) {
		if (getSendFrameCommand().getFrame().getHeader().getIpAddressExtensionControl() == IPAddressExtensionControl.LAST_ROUTED
				|| includeInfrastructure) {
			// Use "in path" for flooding
			getSendFrameCommand().getFrame().getHeader().setIpAddressExtensionControl(IPAddressExtensionControl.IN_PATH);
		}
		else if (getSendFrameCommand().getFrame().getHeader().getIpAddressExtensionControl() == IPAddressExtensionControl.SINGLE_HOP) {
			// Frame was set to single hop; use routing anyway, starting with the first router
			getSendFrameCommand().getFrame().getHeader().setIpAddressExtensionControl(IPAddressExtensionControl.FIRST_ROUTED);
		}
	}

	/**
	 * Creates a success task result. Only answer frames that were expected shall be accepted.
	 *
	 * @param answerType
	 *            The type of the answer for debugging purposes.
	 * @param notification
	 *            The notification to send, if the sender wants the server to send messages in case the task is finished.
	 * @return The corresponding result.
	 */
	protected TaskResult createSuccessResult(String answerType, BaseNotificationDTO notification) {
		highLevelAckReceived = true;

		TaskAction taskAction = TaskAction.Continue;

		if (targetInterfaceAckReceived) {
			logger.trace("AP {}: Task {}: {} received. Finish task ...", getAccessPointId(), getId(), answerType);
			taskAction = TaskAction.Finish;
		}
		else {
			logger.trace("AP {}: Task {}: {} received, but still waiting for target interface ACK ...", getAccessPointId(), getId(), answerType);
		}

		if (notification != null) {
			return new TaskResult(taskAction, notification);
		}
		return new TaskResult(taskAction);
	}

}
