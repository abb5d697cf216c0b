package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidApplicationFramePayloadException;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.framehandling.HMIPApplicationHandler;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUTransactionResponseMessageDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicResponseCommandDTO;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceRawApplicationFrameNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUCommandType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUGenericDeviceCommandDTO;

import io.vertx.core.Vertx;

import java.util.HashMap;

/**
 * The {@code ApplicationTask} represents a HomeMaticIP transaction task that sends a {@link IHomeMaticIPFrame} using
 * the {@link AccessPoint} interface.
 *
 * @see ITransactionTask
 */
public class ApplicationTask extends SendFrameTask {

	/** The logger */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(ApplicationTask.class);

	/**
	 * Creates a new {@code ApplicationTask}.
	 *
	 * @param sendFrameCommand
	 *            The command holding the parameter required to execute an application frame send task.
	 */
	public ApplicationTask(SendFrameCommand sendFrameCommand) {

		super(sendFrameCommand);
	}

	@Override
	public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

		if (receivedResponse instanceof ApplicationTaskResponse) {
			try {

				IHomeMaticIPFrame receivedFrame = HomeMaticIPFrameFactory
						.parseFrameData(((ApplicationTaskResponse) receivedResponse).getRawFrameData());
				IHomeMaticIPFrame sentFrame = this.getSendFrameCommand().getFrame();
				if ((receivedFrame != null) && (sentFrame != null)) {

					final ShareableHMIPAccessPoint accessPoint = this.getAccessPoint();
					IDevice targetDevice = DeviceAddressingUtil.getDeviceForAddress(accessPoint,
							receivedFrame.getHeader().getIpSource());
					IDevice taskDevice = DeviceAddressingUtil.getDeviceForAddress(accessPoint,
							sentFrame.getHeader().getIpDestination());
					if ((targetDevice != null) && (taskDevice != null)
							&& targetDevice.getID().equals(taskDevice.getID())) {

						ApplicationHeader sentHeader = (ApplicationHeader) sentFrame.getHeader();
						ApplicationHeader receivedHeader = (ApplicationHeader) receivedFrame.getHeader();

						// Check if received frame is response to potential task frame
						if (sentHeader.getApplicationSequencenumber() != receivedHeader.getApplicationSequencenumber()) {
							// Received response matches a different sent frame.
							// Ignore result, task is not evaluated.
							return new TaskResult(TaskAction.Ignore);
						}

						// Check if ack was requested by sender of task
						// if not, then treat it like no response needed.
						if (!sentHeader.isApplicationResponseRequested()) {
							// Frame sender does not care if an ack (or nack) message was received.
							// therefore do not evaluate received frame for this task.
							return new TaskResult(TaskAction.Ignore);
						}

						// Check the type of received frame and handle received
						// configuration and status frames.

						IDevice device = targetDevice;
						switch (receivedFrame.getFrameType()) {
						case HMIP_APP_ANSWER: {
							AnswerFrame answerFrame = (AnswerFrame) receivedFrame;
							switch (answerFrame.getAnswerType()) {
							case NAK:
							case NAK_BUSY:
							case NAK_INVALID_CHANNEL:
							case NAK_OUT_OF_MEMORY:
							case NAK_PEER_UNKNOWN:
							case NAK_OPERATION_NOT_ALLOWED:
								logger.trace("AP {}: Task {}: AnswerType {}. Abort transaction ...",
										this.getAccessPointId(), this.getId(),
										answerFrame.getAnswerType());

								return new TaskResult(
										TaskAction.AbortTransaction,
										this.createNotification(BackendNotificationType.RESPONSE_NAK));
							case ACK:
							case ACK_DEPRECATED_WITH_STATUS_INFO:
								return this.createSuccessResult("Answer",
										this.createNotification(BackendNotificationType.RESPONSE_ACK));
							default:
								// All other answer types are handled as configuration response.
								return this.handleConfigurationReponse(
										receivedFrame,
										((ApplicationTaskResponse) receivedResponse).getRawFrameData(),
										device.getID(),
										HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_CONFIGURATION_DATA_REQUEST);
							}
						}
						case HMIP_APP_CONFIGURATION_RESPONSE_CONFIGURATION_DATA:
							return this.handleConfigurationReponse(
									receivedFrame,
									((ApplicationTaskResponse) receivedResponse).getRawFrameData(),
									device.getID(),
									HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_CONFIGURATION_DATA_REQUEST);

						case HMIP_APP_CONFIGURATION_RESPONSE_LINK_PARTNER_LIST:
							return this.handleConfigurationReponse(
									receivedFrame,
									((ApplicationTaskResponse) receivedResponse).getRawFrameData(),
									device.getID(),
									HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REQUEST_LINK_PARTNER_LIST);

						case HMIP_APP_SERVICE:
							return this.handleServiceFrame((ServiceFrame) receivedFrame, device);

						case HMIP_APP_STATUS: {
							// Only a status frame carrying a piggyback ACK finishes the task.
							if (((StatusFrame) receivedFrame).isPiggybackAppACK()) {
								return this.createSuccessResult("Status with piggyback ACK",
										this.createNotification(BackendNotificationType.RESPONSE_ACK));
							}
							break;
						}

						case HMIP_APP_OTAU_UPDATE_STATUS: {
							final TaskResult taskResult = this.handleOtauStatus(
									(OTAUFrame) receivedFrame,
									((ApplicationTaskResponse) receivedResponse).getRawFrameData(),
									device);
							return taskResult;
						}

						default:
							// all other frames are of no interest -> ignore frame
							break;
						}
					} else {
						// device of sent frame was different than device of received frame
						return new TaskResult(TaskAction.Ignore);
					}
				}
			} catch (InvalidEnumValueException | InvalidParameterLengthException
					| InvalidApplicationFramePayloadException e) {
				logger.error("AP " + this.getAccessPointId() + ": Task" + this.getId() + ": Error while parsing HmIP frame:", e);
			}
		}

		return super.evaluateTaskResponse(receivedResponse);
	}

	private TaskResult handleConfigurationReponse(IHomeMaticIPFrame parsedFrame, byte[] rawFrameData, String deviceId,
			HomeMaticIPFrameType expectedRequestFrameType) {

		final ConfigurationFrame configFrame = (ConfigurationFrame) parsedFrame;

		IHomeMaticIPFrame sentFrame = this.getSendFrameCommand().getFrame();
		if (sentFrame.getFrameType() == expectedRequestFrameType) {
			// == Prerequisite fulfilled: The received frame matches the request sent by the task:
			// => Create a dynamic transaction response message with the raw frame data for the client
			final TransactionSubsystemDynamicResponseCommandDTO commandDTO = new TransactionSubsystemDynamicResponseCommandDTO(
					this.getAccessPointId(),
					deviceId,
					TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_RESPONSE,
					this.getTransaction().getCallerId(),
					this.getTransaction().getRequestId(),
					configFrame.getChannelNumber(),
					rawFrameData);

			this.getVertx().eventBus()
			.send("transaction.subsystem", commandDTO.toJson());
			return this.createSuccessResult("Config response", null);
		} else {
			return new TaskResult(TaskAction.Ignore);
		}

	}

	private TaskResult handleOtauStatus(OTAUFrame otauFrame, byte[] rawFrameData, IDevice device) {

		if (otauFrame.getAnswer().getAnswerToFrameType() == OTAUFrameType.UPDATE_DO) {
			// Response to UPDATE DO frame with own update state notification.
			BackendNotificationType backendResponse;
			switch (otauFrame.getAnswer().getStatusType()) {
			case ACK:
				// Device accepted the update: set the device firmware update state accordingly
				((HMIPDevice)device).setUpdateState(HMIPDeviceFirmwareUpdateState.PERFORMING_UPDATE);
				final de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO performingUpdateNotification = new de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO(
						this.getAccessPointId(),
						device.getID(),
						"event",
						-1,
						BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED,
						device.getUpdateState().name(),
						device.getLiveUpdateState().name(),
						device.getLiveServerUpdateState().name());

				this.getVertx().eventBus().publish("backend.notification.hmip",
						performingUpdateNotification.toJson());

				ApplicationTask.persistDevice(device, this.getVertx());
				backendResponse = BackendNotificationType.RESPONSE_ACK;

				break;

			case NAK_BAD_SIGNATURE:
			case NAK:
				// Reset the update state, publish the information to backend and persist the device.
				logger.debug("AP {}: Task {}: Device {} does not accept UPDATE DO, reset firmwareupdate state",
						this.getAccessPointId(), this.getId(), device.getID());

				((HMIPDevice)device).setUpdateState(HMIPDeviceFirmwareUpdateState.UP_TO_DATE);
				final DeviceUpdateStateNotificationDTO upToDateNotification = new DeviceUpdateStateNotificationDTO(
						this.getAccessPointId(),
						device.getID(),
						"event",
						-1,
						BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED,
						device.getUpdateState().name(),
						device.getLiveUpdateState().name(),
						device.getLiveServerUpdateState().name());

				this.getVertx().eventBus().publish("backend.notification.hmip",
						upToDateNotification.toJson());

				ApplicationTask.persistDevice(device, this.getVertx());
				backendResponse = BackendNotificationType.RESPONSE_NAK;

				// trigger `CheckSingleDevice` for this device
				final OTAUGenericDeviceCommandDTO checkSingleDeviceCommand = new OTAUGenericDeviceCommandDTO(
						this.getTransaction().getCallerId(),
						this.getTransaction().getRequestId(),
						OTAUCommandType.FIRMWARE_UPDATE_COMMAND_CHECK_SINGLE_DEVICE,
						this.getAccessPointId(),
						device.getID());
				this.getVertx().eventBus().send("firmware.update.subsystem.command",
						checkSingleDeviceCommand.toJson());
				break;
			default:
				backendResponse = BackendNotificationType.RESPONSE_NAK;
			}

			return this.createSuccessResult("OTAU status as answer to UpdateDo",
					this.createNotification(backendResponse));

		} else {
			// in any other case forward the raw frame data and received deviceId.
			final OTAUTransactionResponseMessageDTO response = new OTAUTransactionResponseMessageDTO(
					this.getAccessPointId(),
					device.getID(),
					this.getTransaction().getCallerId(),
					this.getTransaction().getRequestId(),
					rawFrameData);

			this.getVertx().eventBus().publish("firmware.update.notification",
					response.toJson());
			return this.createSuccessResult("OTAU status", null);

		}

	}

	private TaskResult handleServiceFrame(ServiceFrame receivedServiceFrame, IDevice device) {

		// Make sure sentFrame is a service frame
		if (this.getSendFrameCommand().getFrame() instanceof ServiceFrame) {
			ServiceFrame sentServiceFrame = (ServiceFrame) this.getSendFrameCommand().getFrame();

			String callerId = this.getTransaction().getCallerId();

			if (sentServiceFrame.getServiceType().isAcknowledgment(receivedServiceFrame.getServiceType())) {

				// Check ServiceType to handle reported properties
				switch (receivedServiceFrame.getServiceType()) {
				case REPORT_STATISTICS:
				case REPORT_DEVICE_INFO: {
					HashMap<String, Object> reportValues = HMIPApplicationHandler
							.extractServiceFrameData(receivedServiceFrame, device, this.getAccessPointId());
					DeviceValuesNotificationDTO notification = new DeviceValuesNotificationDTO(
							this.getAccessPointId(), device.getID(), callerId, this.getTransaction().getRequestId(),
							BackendNotificationType.RESPONSE_SERVICE_DATA_FINISHED, reportValues);
					return this.createSuccessResult("Service response", notification);
				}

				case REPORT_TESTSTATUS: {
					DeviceRawApplicationFrameNotificationDTO testStateNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
							this.getAccessPointId(), device.getID(), callerId, this.getTransaction().getRequestId(),
							BackendNotificationType.REPORT_DEVICE_TEST_STATE);
					testStateNotificationDTO.setApplicationFramePayloadRaw(receivedServiceFrame.getServiceData());

					return this.createSuccessResult("Service response", testStateNotificationDTO);
				}

				case REPORT_TEST_RESULT: {
					DeviceRawApplicationFrameNotificationDTO testResultNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
							this.getAccessPointId(), device.getID(), callerId, this.getTransaction().getRequestId(),
							BackendNotificationType.REPORT_DEVICE_TEST_RESULT);
					testResultNotificationDTO.setApplicationFramePayloadRaw(receivedServiceFrame.getServiceData());
					return this.createSuccessResult("Service response", testResultNotificationDTO);
				}

				// All other ServiceTypes.
				default: {

				}
				}

				// Default: Create success result with notification RESPONSE_ACK
				return this.createSuccessResult("Service response",
						this.createNotification(BackendNotificationType.RESPONSE_ACK));
			}
		}
		return new TaskResult(TaskAction.Ignore);
	}

	/**
	 * Persists the {@link IDevice} by sending a save device command to the persistence event bus address.
	 *
	 * @param device
	 *            The {@link IDevice} to persist.
	 * @param vertx
	 *            The {@link Vertx} dispatching the event bus call.
	 */
	private static void persistDevice(IDevice device, Vertx vertx) {

		final PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(
				PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE,
				device.getID());
		vertx.eventBus()
		.send("persistence.hmip",
				commandDTO.toJson());
	}

}
