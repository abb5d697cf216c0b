/*
 * Answers an application frame whose payload could not be resolved by sending a NAK back to its
 * sender. The sending device is looked up on the receiving access point. A NAK is built only if
 * the frame requests an application response and was addressed to that access point. The NAK is
 * wrapped in a response transaction with a listener mode chosen from the device, then queued
 * through TransactionManagement on the Vert.x instance. The static maps and constants are
 * class-wide state shared by every caller.
 */
package de.eq3.cbcs.server.core.framehandling;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import io.vertx.core.Vertx;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.OemContainerFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.TimeInfoFrame;
import de.eq3.cbcs.protocol.hmip.application.TimeMasterRequestData;
import de.eq3.cbcs.protocol.hmip.application.configuration.ReportConfigurationChangeFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateStatusEventCode;
import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateStatusEventFrame;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.server.core.interfacedefinition.outputs.RemoteLiveUpdateStatusEvent;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.server.core.internal.pendingdata.PendingDeviceChannelValuesCommand;
import de.eq3.cbcs.server.core.internal.pendingdata.PendingDeviceCommandsHolder;
import de.eq3.cbcs.server.core.internal.pendingdata.ShareableAccessPointDevicePendingCommands;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTaskResponse;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUOTAUFrameEventDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemBaseCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.util.core.FirmwareVersion;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import java.util.GregorianCalendar;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.util.SGTIN;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.StatusData;
import de.eq3.cbcs.protocol.hmip.application.StatusDataType;
import de.eq3.cbcs.protocol.hmip.application.UnconditionalSwitchCommandFrame;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import io.vertx.core.shareddata.LocalMap;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.StateParameterStatus;
import de.eq3.cbcs.server.core.internal.StatemanagementUtil;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointKeyPressNotificationDTO;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRegistrationRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusUnregistrationRequest;
import de.eq3.cbcs.server.core.internal.ShareableBurstWarnHistory;
import de.eq3.cbcs.devicedescription.typeconversion.ConverterUtils;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.protocol.hmip.application.ConditionalSwitchCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.LevelCommandFrame;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandType;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.server.core.interfacedefinition.outputs.AccessPointReportAvailableVersionEvent;
import de.eq3.cbcs.server.core.otau.util.VersionChecker;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartLinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceRawApplicationFrameNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceValuesNotificationDTO;
import java.security.SecureRandom;

public class HMIPApplicationHandler  {

	static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);

	private final static Map<String, Byte> deviceKeystrokeMap = new HashMap<String, Byte>();
	private final static Map<String, Long> deviceTimerMap = new HashMap<String, Long>();
	/** store sortid or deviceaddress as key and keyID as value to avaoid delivering the ID again after a stop event has been received **/
	private final static Map<String, Byte> deviceStopEventMap = new HashMap<String, Byte>();
	
	private static final long LONGPRESS_TIMEOUT = 550;

	private static final int UNSIGNED_16BIT_UNDERFLOW = 0xFFFD;
	private static final int UNSIGNED_16BIT_OVERFLOW = 0xFFFE;
	private static final int UNSIGNED_16BIT_UNKNOWN = 0xFFFF;
	private static final int UNSIGNED_8BIT_UNKNWOWN = 0xFF;

	private static final long MINIMAL_STATUS_REQUEST_INTERVAL = 10L * 1000L;

	/**
	 * Unlike the three HashMaps above, this map is a ConcurrentHashMap, so it can be read and
	 * written from several threads without an outside lock.
	 */
	private static final Map<String, Long> deviceStatusRequestTimestampMap = new ConcurrentHashMap<String, Long>();


	private static final String CALLER_ID = "SERVER_CORE";

	/**
	 * The application has encountered an error while resolving the payload of the given frame. If a transmission is requested by the frame, this method will send
	 * NACK to the source of the frame.
	 *
	 * @param accessPoint the access point which has received the application frame
	 * @param applicationHeader the header of the application answer frame
	 * @param timeStamp the timestamp when the frame has been received
	 * @param vertx the access to the vertx worker queue
	 */
	public static void handleApplicationFrameWithInvalidPayload(ShareableHMIPAccessPoint accessPoint, ApplicationHeader applicationHeader, long timeStamp,
			Vertx vertx) {
		// The device is resolved from the frame's IP source; when no device is known for that
		// address, the method returns without sending anything, not even a NAK.
		IDevice device = DeviceAddressingUtil.getDeviceForAddress(accessPoint, applicationHeader.getIpSource());

		if (device != null) {

			// The destination bytes are turned into a hex string so they can be compared with the
			// access point's address string. Frames aimed at any other target get no NAK.
			String targetAddress = ByteArrayUtils.getHexString(applicationHeader.getIpDestination());

			//is response requested?
			boolean isAnswerToSend = applicationHeader.isApplicationResponseRequested()
					&& (targetAddress.equals(accessPoint.getAddress()));

			// is data pending?
			boolean dataPending = device.isAnyTransmissionPending();

			// The answer carries the device's pending-data flag and echoes the frame's application
			// sequence number, so the sender can match the NAK to its own frame.
			if (isAnswerToSend) {
				//send NAK
				AnswerFrame responseFrame = HomeMaticIPFrameFactory.createAnswer(ByteArrayUtils.getBytes(accessPoint.getAddress()),
						applicationHeader.getIpSource(), dataPending, applicationHeader.getApplicationSequencenumber(), false,
						AnswerType.NAK);

				// Permanent listener is the default; a device that reports the wired permanent
				// listener mode keeps that mode for the response transaction.
				ListenerMode nextListenerMode = ListenerMode.PERMANENT_LISTENER;

				if (device.getListenerMode() == ListenerMode.PERMANENT_LISTENER_WIRED) {
					nextListenerMode = ListenerMode.PERMANENT_LISTENER_WIRED;
				}

				HmipTransaction appNAKTransaction = TransactionTaskFactory.createApplicationResponseTransaction(accessPoint, responseFrame, nextListenerMode);

				// The NAK is queued rather than sent inline, so this method returns before the
				// answer goes out.
				TransactionManagement.queueTransaction(vertx, appNAKTransaction);

			}
		}

	}



  /**
   * Precondition: the frame header must already be fully parsed, because only the source address
   * is read before the header is cast to ApplicationHeader. rssiDevice may be null; it is then
   * stored and published as null in RSSI_DEVICE.
   */
  public static void handleApplicationFrame(ShareableHMIPAccessPoint accessPoint, IHomeMaticIPFrame frame, byte[] rawFrameData, long timestamp,
      Vertx vertx, Integer rssiDevice, NotificationSettings notificationSettings) throws InvalidParameterLengthException {

    // A null result means no device with this source address is known on this access point; the
    // whole unknown-address branch below ends in a return.
    IDevice device = DeviceAddressingUtil.getDeviceForAddress(accessPoint, frame.getHeader().getIpSource());
    if (device == null) {
      // OTAU update data frames from unknown addresses are dropped without logging, so they never
      // reach the access point handler.
      if (frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA_EXTENDED) {
        // maybe its a frame from the accesspoint or its router
        String address = ByteArrayUtils.getHexString(frame.getHeader().getIpSource());
        ShareableHMIPAccessPoint accessPointDevice = null;
        // The hex form of the source address is compared as a string with the access point's
        // address; the comparison is case sensitive, so both must come from the same hex
        // formatting.
        if (accessPoint.getAddress().equals(address)) {
          accessPointDevice = accessPoint;
        }
        if (accessPointDevice == null) {
          // Service frames from unknown addresses are dropped without a warning, which keeps the
          // log quiet for them.
          if (frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_SERVICE) {
            logger.warn("AP {}: Frame {} received from Device with unknown address {}", accessPoint.getID(), frame.getFrameType().name(), address);
          }
        }
        else {
          logger.trace("AP {}: Router: {} Frame {} received from AccessPoint", accessPoint.getID(), accessPointDevice.getID(),
              frame.getFrameType().name());
          handleAccesspointApplicationFrame(accessPoint, accessPointDevice, frame, rawFrameData, timestamp, vertx, notificationSettings);
        }
      }
      return;
    }

    // The cast is safe here only because every frame reaching this point comes from a registered
    // device and is an application frame.
    ApplicationHeader header = (ApplicationHeader) frame.getHeader();
    String targetAddress = ByteArrayUtils.getHexString(frame.getHeader().getIpDestination());
    // An ACK is only considered when the device asked for an application response and the frame
    // was addressed to this access point; frames between peers are never acknowledged here.
    boolean isAnswerToSend = header.isApplicationResponseRequested() && targetAddress.equals(accessPoint.getAddress());
    logger.trace("Handling frame with App sequence number: " + (header.getApplicationSequencenumber() & 0xFF) + " and frame type: "
        + header.getFrameType() + " ...");
    logger.trace("(isPiggybackACK: " + header.isPiggybackACK() + ", isApplicationResponseRequested: " + header.isApplicationResponseRequested()
        + ")");

    // check if any transmission to the device is pending, save status
    boolean dataPending = device.isAnyTransmissionPending();

    // if a frame is received from a device, it is implicitly included, if it is not already included
    // but only if it is not excluded by the user but the backend is still waiting for it to be excluded!
    // and the frame is encrypted or the frame is not a service frame
    if (device.getInclusionState() != InclusionState.INCLUDED && device.getInclusionState() != InclusionState.TO_BE_EXCLUDED
        && (header.getMacSecurityControl() != MacSecurityControl.MAC_SECURITY_DISABLED || header.getFrameType() != ApplicationFrameType.SERVICE)) {
      // handle the inclusion of the device
      InclusionHandling.handleDeviceIncluded(accessPoint, device, vertx, "Application frame received");
    }

    // Only single-hop frames with MAC security enabled update the counter; the first four bytes of
    // the MAC security number are read as one int at offset 0.
    if ((header.getIpAddressExtensionControl() == IPAddressExtensionControl.SINGLE_HOP)
        && (header.getMacSecurityControl() != MacSecurityControl.MAC_SECURITY_DISABLED)) {
      // can only be used in single hop frames
      device.setSecurityCounter(ByteArrayUtils.readInt(header.getMacSecurityNumber(), 0, 4));
    }

    // decide if an answer needs to be sent
    // prepare for if an answer is not sent:
    // the backend automatically sends an answer on a timeinfo that has the timezone requested in its requestdata field set
    if (frame.getFrameType().equals(HomeMaticIPFrameType.HMIP_APP_TIME_INFO)) {
      // For a type-1 time info frame that carries request data, the plain ACK is suppressed
      // because the HMIP_APP_TIME_INFO case below answers with a current-time frame instead.
      TimeInfoFrame timeInfoFrame = (TimeInfoFrame) frame;
      if ((timeInfoFrame.getTimeInfoType() == 1) && (timeInfoFrame.getRequestData() != null)) {
        isAnswerToSend = false;
      }
    }

    // check if the backend should send an answer
    boolean backendSendsAnswer = shouldBackendSendAnswer(accessPoint, frame, device);

    // These two are assigned only inside the non-permanent-listener branch, which is why the
    // commandToSend block at the end fetches them again rather than reusing them.
    ShareableAccessPointDevicePendingCommands accessPointDevicePendingCommands;
    PendingDeviceCommandsHolder deviceCommandsHolder;
    boolean commandToSend = false;

    // check for pending data for non-permanent listeners
    if(device.getListenerMode().isNonPermanentListener()) {
      // The pending-command store is looked up per access point id through Vert.x, so the same
      // holder is seen by later calls for this device.
      accessPointDevicePendingCommands = ShareableAccessPointDevicePendingCommands.getAccessPointDevicePendingCommands(accessPoint.getID(), vertx);
      deviceCommandsHolder = accessPointDevicePendingCommands.getPendingDeviceCommands(device.getID());
      if(isAnswerToSend) {
        // For a non-permanent listener, a queued command makes the ACK signal pending data, which
        // keeps the device listening for what is resent at the end of this method.
        commandToSend = deviceCommandsHolder.hasPendingCommands();
        // set flag to send pending Selfcalibration result after sending ACK, if SelfCalibration
        // was requested via energy sensor interface device
        if (!commandToSend  &&  isSelfcalibrationResultOfEnergySensorInterfaceDevice(device, frame)) {
          // Even with nothing queued, a self-calibration result from an energy sensor interface
          // device forces commandToSend, so the ACK still signals pending data.
          commandToSend = true;
        }
      }
      else if(frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_ANSWER ||
          (frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_STATUS && ((StatusFrame) frame).isPiggybackAppACK())) {
        // application response, remove pending command with sequence number
        deviceCommandsHolder.checkAndRemoveCommand(((ApplicationHeader) frame.getHeader()).getApplicationSequencenumber());
      }
    }

    // send ACK if requested
    if (isAnswerToSend && !backendSendsAnswer) {
      // send ACK
      AnswerFrame responseFrame = HomeMaticIPFrameFactory
          .createAnswer(ByteArrayUtils.getBytes(accessPoint.getAddress()), header.getIpSource(), dataPending || commandToSend,
              ((ApplicationHeader) frame.getHeader()).getApplicationSequencenumber(), false, AnswerType.ACK);

      // The ACK transaction uses permanent-listener timing unless the device is a wired permanent
      // listener; the device's own non-permanent mode is not used for the ACK itself.
      ListenerMode nextListenerMode = ListenerMode.PERMANENT_LISTENER;
      if(device.getListenerMode() == ListenerMode.PERMANENT_LISTENER_WIRED) {
        nextListenerMode = ListenerMode.PERMANENT_LISTENER_WIRED;
      }

      HmipTransaction appACKTransaction = TransactionTaskFactory
          .createApplicationResponseTransaction(accessPoint, responseFrame, nextListenerMode);
      // The ACK is queued before the duplicate check, so a repeated frame is acknowledged again
      // but its contents are not handled a second time.
      TransactionManagement.queueTransaction(vertx, appACKTransaction);
    }

    // The check gets device id, listener mode, header, frame and timestamp; a duplicate skips type
    // dispatch, reachability updates and pending-data triggers.
    if (HMIPApplicationFrameDuplicationChecker.isFrameDuplicated(vertx, device.getID(), device.getListenerMode(), header, frame, timestamp)) {
      logger.debug("AP {}: Device {} HM /IP Frame duplicated: {} {}", accessPoint.getID(), device.getID(),
          (header.getApplicationSequencenumber() & 0xFF), frame.getFrameType());
      // Where the backend itself answers, a duplicate is answered again through
      // handleCentralDeviceCommand with the resend flag set to true.
      if (backendSendsAnswer) {
        // resend answer
        handleCentralDeviceCommand(vertx, accessPoint, device, frame, true);
      }
      return;
    }

    // Every case below ends in break, and unknown frame types fall through to default, so the
    // reachability and pending-data steps after the switch run for all non-duplicate frames.
    switch (frame.getFrameType()) {
    case HMIP_APP_CONFIGURATION_RESPONSE_CONFIGURATION_DATA:
    case HMIP_APP_CONFIGURATION_RESPONSE_LINK_PARTNER_LIST:
      // Configuration responses are passed as raw bytes to processTaskResponse, which matches them
      // with the waiting configuration task.
      TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), new ApplicationTaskResponse(rawFrameData));
      break;
    case HMIP_APP_CONFIGURATION_REPORT_CONFIGURATION_CHANGE: {
      ReportConfigurationChangeFrame reportConfigurationChangeFrame = (ReportConfigurationChangeFrame) frame;
      handleReportConfigurationChangeFrame(accessPoint, device, reportConfigurationChangeFrame, vertx);
      break;
    }
    case HMIP_APP_ANSWER:
      // process response from answer request ( ACK / NACK )
      TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), new ApplicationTaskResponse(rawFrameData));
      break;
    case HMIP_APP_STATUS: {
      StatusFrame statusFrame = (StatusFrame) frame;
      // A status frame can also act as the ACK for an earlier request; that part is handed to the
      // waiting task once the status values are stored, so the requester reads the new values.
      handleStatusFrame(accessPoint, timestamp, device, statusFrame, vertx, rssiDevice, notificationSettings);
      if (statusFrame.isPiggybackAppACK()) {
        // process response from answer request ( ACK / NACK )
        TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), new ApplicationTaskResponse(rawFrameData));
      }
      break;
    }
    case HMIP_APP_DIRECT_EXECUTION_COMMAND: {
      // Direct execution commands are acted on only when addressed to the access point or to a
      // central link target; commands meant for other peers are ignored here.
      if (targetAddress.equals(accessPoint.getAddress()) || isCentralLinkTarget(frame, targetAddress, device)) {
        handleCentralDeviceCommand(vertx, accessPoint, device, frame, false);
      }
      break;
    }
    case HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND:
    case HMIP_APP_CONDITIONAL_SWITCH_COMMAND:
    case HMIP_APP_LEVEL_COMMAND:
      // store status parameters received from peer device
      handleStatusFromCommandFrame(accessPoint, frame, timestamp, vertx, device, rssiDevice, notificationSettings);
      // handle command targeted to central / emulator
      if (targetAddress.equals(accessPoint.getAddress()) || isCentralLinkTarget(frame, targetAddress, device)) {
        handleCentralDeviceCommand(vertx, accessPoint, device, frame, false);
      }
      break;
    case HMIP_APP_OEM_CONTAINER: {
      OemContainerFrame oemContainerFrame = (OemContainerFrame) frame;
      handleOemContainerFrame(accessPoint, timestamp, device, oemContainerFrame, vertx);
      break;
    }
    case HMIP_APP_SERVICE: {
      ServiceFrame serviceFrame = (ServiceFrame) frame;
      // log data frames are handled separately
      if (serviceFrame.getServiceType() == ServiceType.LOG_DATA) {
        // Log data service frames never go through processTaskResponse, so no waiting task can
        // consume them.
        handleServiceLogDataFrame(accessPoint, timestamp, device, serviceFrame);
      }
      else {
        // check if there is a task waiting for this frame as response
        TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), new ApplicationTaskResponse(rawFrameData), (event) -> {
          // A failed result means no waiting task took the frame; only then is it handled as an
          // ordinary service frame.
          if (!event.succeeded()) {
            // no extra response was processed, handle frame as usual
            handleServiceFrame(accessPoint, timestamp, device, serviceFrame, vertx);
          }
        });
      }
      break;
    }
    case HMIP_APP_TIME_INFO: {
      TimeInfoFrame timeInfoFrame = (TimeInfoFrame) frame;
      logger.debug("AP {}: Device {} - {} time info {}", accessPoint.getID(), device.getID(), device.getAddress(),
          timeInfoFrame.getTimeInfoType());

      // Answers only type-1 time info with request data; the response reuses the request's
      // application sequence number and the local time and daylight-saving flag taken from that
      // request data.
      if ((timeInfoFrame.getTimeInfoType() == 1) && (timeInfoFrame.getRequestData() != null)) {
        TimeMasterRequestData requestData = timeInfoFrame.getRequestData();
        // send back TimeZoneResponse with the information of the current localtime
        GregorianCalendar calendar = requestData.getCurrentLocalTime();
        TimeInfoFrame responseTimeInfoFrame = HomeMaticIPFrameFactory.createCurrentTimeFrame(ByteArrayUtils.getBytes(accessPoint.getAddress()),
            header.getIpSource(), dataPending, ((ApplicationHeader) timeInfoFrame.getHeader()).getApplicationSequencenumber(), calendar,
            requestData.isDaylightSavingTime());
        HmipTransaction appACKTransaction = TransactionTaskFactory
            .createApplicationResponseTransaction(accessPoint, responseTimeInfoFrame, device.getListenerMode());
        TransactionManagement.queueTransaction(vertx, appACKTransaction);
      }
      else if ((timeInfoFrame.getTimeInfoType() == 1) && (timeInfoFrame.getRequestData() == null)) {
        logger.debug("No TimeZone information is given in the request");
      }
      break;
    }
    case HMIP_APP_OTAU_UPDATE_STATUS: {
      TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), new ApplicationTaskResponse(rawFrameData), new Handler<AsyncResult<Message<Void>>>() {
        @Override
        public void handle(AsyncResult<Message<Void>> event) {
          // As with service frames, only an update status that no pending firmware-update task
          // consumed is published as a standalone OTAU event, with -1 in the DTO.
          if (!event.succeeded()) {
            // no extra response was processed, handle frame as usual
            OTAUOTAUFrameEventDTO response = new OTAUOTAUFrameEventDTO(accessPoint.getID(), device.getID(), "event", -1, rawFrameData);
            vertx.eventBus().publish("firmware.update.notification", response.toJson());
          }
        }
      });
      break;
    }
    case HMIP_APP_OTAU_REPORT_AVAILABLE_VERSION: {
      OTAUFrame otauFrame = (OTAUFrame) frame;
      // The cast assumes every device sending this frame type is an HMIPDevice; any other IDevice
      // would throw a ClassCastException here.
      handleReportAvailableVersionFrame(accessPoint, timestamp, (HMIPDevice) device, otauFrame, vertx);
      break;
    }
    case HMIP_APP_REMOTE_LIVE_UPDATE_STATUS_EVENT: {
      RemoteLiveUpdateStatusEventFrame statusEventFrame = (RemoteLiveUpdateStatusEventFrame)frame;
      logger.debug("AP {}: received remote live update status event {} from {} ", accessPoint.getID(), statusEventFrame.getStatusEventCode(),
          device.getID());
      String sourceAddress = ByteArrayUtils.getHexString(frame.getHeader().getIpSource());
      RemoteLiveUpdateStatusEvent statusEvent = null;
      // Only UPDATE_ABORT events carry the SGTIN of the device under update and a bootloader
      // version; all other codes publish just the ids, source address and code.
      if (statusEventFrame.getStatusEventCode() == RemoteLiveUpdateStatusEventCode.UPDATE_ABORT) {
        String deviceUnderUpdateSgtin = ByteArrayUtils.getHexString(statusEventFrame.getDeviceUnderUpdateSgtin());
        // The bootloader version bytes are read as one long across their full length, starting at
        // offset 0, before being formatted as major.minor.patch.
        FirmwareVersion bootloaderVersion = new FirmwareVersion(ByteArrayUtils.readLong(statusEventFrame.getBootloaderVersion(), 0,
            statusEventFrame.getBootloaderVersion().length));
        statusEvent = new RemoteLiveUpdateStatusEvent(accessPoint.getID(), device.getID(), sourceAddress, statusEventFrame.getStatusEventCode(),
            deviceUnderUpdateSgtin, bootloaderVersion.getVersionAsMajorMinorPatch());
      }
      else {
        statusEvent = new RemoteLiveUpdateStatusEvent(accessPoint.getID(), device.getID(), sourceAddress, statusEventFrame.getStatusEventCode());
      }
      // The event is serialised with JsonObject.mapFrom, so its JSON fields follow
      // RemoteLiveUpdateStatusEvent's bean properties.
      vertx.eventBus().publish("/rfd/device/liveupdate/statusevent", JsonObject.mapFrom(statusEvent));
      break;
    }
    default:
      break;
    }

    // reset reachability if another frame is received
    if (frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_STATUS
        && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND
        && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_CONDITIONAL_SWITCH_COMMAND
        && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_LEVEL_COMMAND) {
      // Status and switch/level command frames skip this block; every other frame type refreshes
      // the cyclic-info timestamp and the channel 0 values here.
      device.setLastCyclicInfoTelegramTimestamp(timestamp);

      int channelIndex = 0;
      // Channel 0 holds the device-wide maintenance values; a device without a channel 0 gets the
      // timestamp update but no value changes or notifications.
      IChannel channel = device.getChannel(channelIndex);
      if (channel != null) {
        HashMap<String, Object> changesStatusValues = new HashMap<>();

        // process reachability status of device
        StateParameter stateParameter = channel.getStateParameter("UNREACH");
        if (stateParameter != null) {
          // The old value is read before it is overwritten, because the change test below compares
          // against it.
          IParameterValue value = channel.getParameterValue("UNREACH");
          channel.setParameterValue("UNREACH", timestamp, false);
          // A value is published if unchanged values are to be notified, if there was no earlier
          // value, or if it differs: an earlier UNREACH of true becomes false and is reported,
          // while an earlier false is reported only with unchanged notification enabled.
          if (notificationSettings.isNotifyUnchangedStatusEnabled() || (value == null || !value.getValue().equals(false))) {
            changesStatusValues.put("UNREACH", false);
          }
        }

        // process rssi status of device
        stateParameter = channel.getStateParameter("RSSI_DEVICE");
        if (stateParameter != null) {
          IParameterValue value = channel.getParameterValue("RSSI_DEVICE");
          channel.setParameterValue("RSSI_DEVICE", timestamp, rssiDevice);
          // A null rssiDevice is always counted as a change when an earlier value exists, because
          // equals(null) returns false.
          if (notificationSettings.isNotifyUnchangedStatusEnabled() || (value == null || !value.getValue().equals(rssiDevice))) {
            changesStatusValues.put("RSSI_DEVICE", rssiDevice);
          }
        }

        // process configPending status of device
        stateParameter = channel.getStateParameter("CONFIG_PENDING");
        if (stateParameter != null) {
          // CONFIG_PENDING is taken from the device's current pending configuration transmissions
          // at this moment, not from anything in the frame.
          boolean configPending = device.isAnyConfigurationTransmissionPending();
          IParameterValue value = channel.getParameterValue("CONFIG_PENDING");
          channel.setParameterValue("CONFIG_PENDING", timestamp, configPending);
          if (notificationSettings.isNotifyUnchangedStatusEnabled() || (value == null || !value.getValue().equals(configPending))) {
            changesStatusValues.put("CONFIG_PENDING", configPending);
          }
        }

        // Gets the same change map and channel 0, so any burst-limit entry it adds is published
        // together with the values above.
        addBurstLimitWarningIfNeeded(timestamp, device, vertx, notificationSettings, null, changesStatusValues, channelIndex, channel);

        // publish received status data
        if (changesStatusValues.size() > 0 && notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
          // The atomic and transaction notifications are independent; with both enabled the same
          // changes are published twice on backend.notification.hmip, once per notification type.
          DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(), device.getID(),
              channelIndex, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
          vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }
        if (changesStatusValues.size() > 0 && notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
          DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO(accessPoint.getID(), device.getID(),
              channelIndex, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, changesStatusValues);
          vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }
      }
    }

    // dataPending was captured before the ACK was built, so it reflects transmissions pending when
    // the frame arrived; answers and configuration responses never start pending-data delivery
    // here.
    if (dataPending && (header.isApplicationResponseRequested() || device.isReachable())
        && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_ANSWER
        && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_RESPONSE_CONFIGURATION_DATA
        && frame.getFrameType() != HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_RESPONSE_LINK_PARTNER_LIST) {
      // notify transaction subsystem about pending data
      ITransactionSubsystemCommandDTO commandDTO = new TransactionSubsystemBaseCommandDTO(accessPoint.getID(), device.getID(),
          TransactionSubsystemCommandType.PENDING_DATA_COMMAND_START);
      // The start command is only sent if transactions for this access point and device are not
      // constrained; otherwise nothing is sent for this frame.
      TransactionManagement.sendVertxMessageIfTransactionsNotConstrained(vertx, accessPoint.getID(), device.getID(),
          "transaction.subsystem", commandDTO.toJson());
    }

    // commandToSend can only be true for non-permanent listeners whose ACK signalled pending data,
    // so queued commands are resent right after that ACK.
    if(commandToSend) {
      accessPointDevicePendingCommands = ShareableAccessPointDevicePendingCommands.getAccessPointDevicePendingCommands(accessPoint.getID(), vertx);
      deviceCommandsHolder = accessPointDevicePendingCommands.getPendingDeviceCommands(device.getID());

      for(PendingDeviceChannelValuesCommand command : deviceCommandsHolder.getPendingDeviceChannelValuesCommands()) {
        // resend only commands that allow a retry
        if(command.isRetryAllowed()) {
          // Commands are sent point-to-point on backend.command.hmip; those that do not allow a
          // retry stay in the holder untouched.
          vertx.eventBus().send("backend.command.hmip", command.toJson());
        }
      }
    }
  }


	/**
	 * Reacts on HM/IP Application frames sent from access point devices.
	 *
	 * @param masterAccessPoint The access point device that has received the frame
	 * @param sendingAccessPoint The access point that sent this redirected device frame
	 * @param frame The frame from the device
	 * @param rawFrameData The data as received
	 * @param timestamp The timestamp when the measurement of the frame has been
	 * created
	 * @param vertx The vertx instance
	 * @param notificationSettings The notification settings
	 *
	 * @throws InvalidParameterLengthException
	 */
	@SuppressWarnings("boxing")
	private static void handleAccesspointApplicationFrame(ShareableHMIPAccessPoint masterAccessPoint,
			ShareableHMIPAccessPoint sendingAccessPoint, IHomeMaticIPFrame frame, byte[] rawFrameData, long timestamp,
			Vertx vertx, NotificationSettings notificationSettings) throws InvalidParameterLengthException {

		ApplicationHeader header = (ApplicationHeader) frame.getHeader();

		// The duplicate check is keyed by the sending access point, so a frame relayed twice is
		// dropped before it can complete a transaction or update status a second time.
		if (HMIPApplicationFrameDuplicationChecker.isFrameDuplicated(vertx, sendingAccessPoint.getID(),
				ListenerMode.PERMANENT_LISTENER, header, frame, timestamp)) {

			// Masking with 0xff keeps only the low eight bits, so a sequence number of -2 is
			// logged as 254.
			logger.debug("AP {}: Device {} HM /IP Frame duplicated: {} {}", masterAccessPoint.getID(),
					sendingAccessPoint.getID(), header.getApplicationSequencenumber() & 0xff, frame.getFrameType());
			return;
		}

		// Creating a temporary device from the device type of the sending access point.
		// Important are the Manufacturer Code and the Device Type.

		SGTIN sgtin = new SGTIN(ByteArrayUtils.getBytes(sendingAccessPoint.getID()));
		// The lookup key uses a fixed manufacturer code of 1 and offsets the item reference by
		// 0xFF, so an item reference of 2 gives device type 257.
		int manufacturerCode = 0x001;
		int manufacturerDeviceType = 0xFF + sgtin.getItemReference();

		// The device types are held in a shared map

		LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypesMap = vertx.sharedData()
				.getLocalMap("devicemanagement.hmip.devicetypes");

		// A missing entry means no description is registered for this key, and the frame is
		// ignored after a trace log.
		ShareableDeviceTypeList deviceTypes = deviceTypesMap
				.get(new DeviceTypeMapKey(manufacturerCode, manufacturerDeviceType));

		if (deviceTypes == null) {
			logger.trace("AP {}: No device description found for manufacturer code: {} device type {} sgtin {}",
					masterAccessPoint.getID(), manufacturerCode, manufacturerDeviceType, sendingAccessPoint.getID());
			return;
		}

		// Only the device type registered under version 0x10000 is used, and without one the frame
		// is dropped.
		DeviceType deviceType = deviceTypes.getDeviceTypeByVersion(0x10000);

		if (deviceType == null) {
			logger.trace("AP {}: No device description found for manufacturer code: {} device type {} sgtin {}",
					masterAccessPoint.getID(), manufacturerCode, manufacturerDeviceType, sendingAccessPoint.getID());
			return;
		}

		// The device is created only to give the handlers a description and type for this frame,
		// and this method does not keep it.
		ShareableHMIPDevice device = new ShareableHMIPDevice(sendingAccessPoint.getID(),
				(HMIPDeviceDescription) deviceType.getDeviceDescription(), sendingAccessPoint.getAddress(), deviceType);

		// Only status and service frames are handled here.

		switch (frame.getFrameType()) {
			case HMIP_APP_STATUS:
				StatusFrame statusFrame = (StatusFrame) frame;
				// A piggybacked acknowledgement is passed to transaction management under the
				// master access point's ID before the status data is processed.
				if (statusFrame.isPiggybackAppACK()) {
					TransactionManagement.processTaskResponse(vertx, masterAccessPoint.getID(),
							new ApplicationTaskResponse(rawFrameData));
				}
				handleStatusFrame(masterAccessPoint, timestamp, device, statusFrame, vertx, -1, notificationSettings);
				break;
			// Service frames are passed on without any acknowledgement handling.
			case HMIP_APP_SERVICE:
				ServiceFrame serviceFrame = (ServiceFrame) frame;
				handleServiceFrame(masterAccessPoint, timestamp, device, serviceFrame, vertx);
				break;
			// Every other application frame type is only logged and then discarded.
			default:
				logger.debug("AP {}: Access Point Device {} Could not handle HM /IP frame: {}",
						masterAccessPoint.getID(), sendingAccessPoint.getID(), frame.getFrameType());
		}
	}

	/**
	 * Checks if the answer to an unconditional switch command should be sent from
	 * the backend.
	 *
	 * @param accessPoint
	 * @param frame
	 * @param device
	 * @return
	 */

	private static boolean shouldBackendSendAnswer(ShareableHMIPAccessPoint accessPoint, IHomeMaticIPFrame frame,
			IDevice device) {

		// The property defaults to false, so backend answers stay off unless configured. The frame
		// type test also runs before the cast below, so that cast cannot fail.
		if (ServiceProperties.getBool("Zone.Activation.Answer.From.Backend", false)
				&& frame.getFrameType().equals(HomeMaticIPFrameType.HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND)) {

			UnconditionalSwitchCommandFrame unconditionalSwitchCommandFrame = (UnconditionalSwitchCommandFrame) frame;
			IChannel channel = device.getChannel(unconditionalSwitchCommandFrame.getChannelNumber());
			// The destination is turned into a hex string so that it can be compared as text with
			// the access point address and checked for its leading character.
			String targetAddress = ByteArrayUtils.getHexString(frame.getHeader().getIpDestination());

			// this is a list of conditions, which must be full-filled to send the answer
			// from backend
			if ((targetAddress.equals(accessPoint.getAddress()) || isCentralLinkTarget(frame, targetAddress, device))
					&& (isKeyOrInputChannel(channel) || isCodeInputDevice(device))) {
				// The answer comes from the backend only when both hold: the target is this access
				// point or a central link, and the source is a key or input channel or a code
				// input device.
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for the two channel types that count as inputs, KEY_TRANSCEIVER and
	 * MULTI_MODE_INPUT_TRANSMITTER.
	 */
	private static boolean isKeyOrInputChannel(IChannel channel) {
		return channel.getChannelDescription().getChannelTypeDescription()
				.getChannelType() == ChannelType.KEY_TRANSCEIVER
				|| channel.getChannelDescription().getChannelTypeDescription()
						.getChannelType() == ChannelType.MULTI_MODE_INPUT_TRANSMITTER;
	}

	private static boolean isCodeInputDevice(IDevice device) {
		// Compares the device type ID with two fixed values, 441 and 430.
		return device.getDeviceType().getId() == 441 || device.getDeviceType().getId() == 430;
	}

	/**
	 * Checks if this is a selfcalibration result of an Energy sensor interface
	 * device.
	 * 
	 * @param device
	 * @param frame
	 * @return
	 */
	private static boolean isSelfcalibrationResultOfEnergySensorInterfaceDevice(IDevice device,
			IHomeMaticIPFrame frame) {

		// The null checks run first and short-circuit, so a device without a type or description
		// simply yields false.
		if (device != null && device.getDeviceType() != null && device.getDeviceDescription() != null
				&& "ESI".equals(device.getDeviceDescription().getType())
				&& frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_STATUS) {

			StatusFrame statusFrame = (StatusFrame) frame;
			// The first 8-bit enumeration item makes the result true, and a status frame with no
			// status data yields false.
			for (StatusData statusData : statusFrame.getStatusData()) {
				if (statusData.getType() == StatusDataType.ENUMERATION_VALUE_8BIT) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if the activation is directed to a central link
	 *
	 * @param frame
	 * @param targetAddress
	 * @param device
	 * @return
	 */
	private static boolean isCentralLinkTarget(IHomeMaticIPFrame frame, String targetAddress, IDevice device) {

		// Check if target is in the central address range
		if (targetAddress.startsWith("F") || targetAddress.startsWith("E")) {

			// Channel index 0 is the default and is kept only if the address lies outside the
			// central range.
			int channelIndex = 0;
			// The shown caller passes only unconditional switch command frames, so for it the else
			// branch reads the channel number.
			if (frame.getFrameType() == HomeMaticIPFrameType.HMIP_APP_DIRECT_EXECUTION_COMMAND) {
				channelIndex = ((DirectExecutionCommandFrame) frame).getChannelNumber();
			} else {
				channelIndex = ((UnconditionalSwitchCommandFrame) frame).getChannelNumber();
			}

			IChannel channel = device.getChannel(channelIndex);
			// An unknown channel yields false, while a channel with at least one central device
			// link partner is enough for true.
			if (channel != null) {
				for (LinkPartner linkPartner : channel.getLinkPartners()) {
					if (linkPartner.isCentralDeviceLink()) {
						return true;
					}
				}
			}
		}
		return false;
	}



    /**
     * Handle a status frame.<br>
     * Update the status values of affected channels of the device. Raise a
     * burst limitation warning if needed.
     *
     * @param accessPoint
     *            access point the device is associated with
     * @param timestamp
     *            time of reception
     * @param device
     *            device affected
     * @param statusFrame
     *            status frame to handle
     * @param vertx
     *            Vert.x
     * @param rssiDevice
     *            device rssi
     * @param notificationSettings
     *            notification settings
     */
    private static void handleStatusFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device,
                                          StatusFrame statusFrame, Vertx vertx, Integer rssiDevice, NotificationSettings notificationSettings) {
        // Reboot handling runs whenever the frame carries the booted flag, before any channel
        // value is written; the BOOTED parameter itself is still stored later from the same flag,
        // in the channel 0 block.
        if (statusFrame.isBooted()) {
            StatemanagementUtil.handleDeviceReboot(accessPoint, device, vertx);
        }

		// Every DTO and command built in this method carries this request id of -1 together with
		// the source tag "event", so none of them answers an earlier request of a caller.
		int requestID = -1;

		// Gathers every notified value of the whole frame, keyed by channel index, when
		// transaction notifications are enabled; it is published once at the very end, and only if
		// per-channel (atomic) notifications are switched off.
		final DeviceChannelsValuesNotificationDTO nonAtomicNotification = new DeviceChannelsValuesNotificationDTO(accessPoint.getID(), device.getID(),
				"event", requestID, BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION);

        // Invariant: every entry in this map belongs to the channel whose index is currently in
        // ch. Whenever ch is about to change the map is published as one notification for the old
        // channel and cleared, and the last batch is published after the loop.
        HashMap<String, Object> changesStatusValues = new HashMap<>();
        // Starts at 0 so that the header values below fall into channel 0's batch; the first
        // status data entry for another index then flushes that batch before switching. It is an
        // int but is cast to byte wherever it names a channel.
        int ch = 0;

        // Recorded for every status frame, whatever it contains and even if channel 0 does not
        // exist, so it always reflects the reception time of the latest frame.
        device.setLastCyclicInfoTelegramTimestamp(timestamp);

        // process stuff that affects channel zero in any case
        final IChannel firstChannel = device.getChannel((byte) ch);

		// Without a channel 0 the whole header block, including the burst limit check, is skipped;
		// the status data entries are still processed below.
		if (firstChannel != null) {
			// Only channels that declare the parameter are updated; each header value follows the
			// same pattern of reading the old value, storing the new one and deciding whether to
			// notify.
			StateParameter byUnreach = firstChannel.getStateParameter("UNREACH");
			if (byUnreach != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("UNREACH");
				// A frame has just arrived from the device, so reachability is always reset to
				// false here; the old value was read first so the comparison below still sees what
				// was stored before.
				firstChannel.setParameterValue("UNREACH", timestamp, Boolean.FALSE);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(Boolean.FALSE)));
				
				// Worked case: old value FALSE, new value FALSE and unchanged notification
				// disabled gives false, so nothing is recorded; an old value of TRUE or no stored
				// value at all gives true.
				if (notifyAtomic) {
					// When reachability is notified, the unchanged-status flag is raised on the
					// settings object that every later check in this call and in the helpers
					// reads, so later values of this frame are also notified even when they did
					// not change.
					notificationSettings.setNotifyUnchangedStatus(true);
					// The two outputs are independent: a value can go into the per-channel map,
					// into the transaction DTO, into both or into neither, depending on the two
					// settings.
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("UNREACH", Boolean.FALSE);
					}
					
					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "UNREACH", Boolean.FALSE);
					}
				}
			}

			// The battery flag comes from the frame header, not from a status data entry, so it is
			// refreshed on every frame of a device whose channel 0 declares LOW_BAT.
			boolean isLowBat = statusFrame.isLowBat();
			StateParameter byLowBat = firstChannel.getStateParameter("LOW_BAT");
			if (byLowBat != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("LOW_BAT");
				// Stored before the notify decision, as with every header value; equality is
				// checked with Boolean.equals against the boxed isLowBat.
				firstChannel.setParameterValue("LOW_BAT", timestamp, isLowBat);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(isLowBat)));
				// Unlike the reachability branch, a notified battery change does not raise the
				// unchanged-status flag.
				if (notifyAtomic) {
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("LOW_BAT", isLowBat);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "LOW_BAT", isLowBat);
					}
				}
			}

			// BOOTED mirrors the same header flag that triggered the reboot handling at the start
			// of the method, so it is true for a boot frame and false otherwise.
			StateParameter byBooted = firstChannel.getStateParameter("BOOTED");
			if (byBooted != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("BOOTED");
				boolean isBooted = statusFrame.isBooted();
				// The stored BOOTED value follows every frame, so a later frame without the flag
				// clears it again.
				firstChannel.setParameterValue("BOOTED", timestamp, isBooted);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(isBooted)));
				// Notified on any change in either direction, so both the boot frame and the next
				// normal frame produce a BOOTED notification.
				if (notifyAtomic) {

					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("BOOTED", isBooted);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "BOOTED", isBooted);
					}
				}
			}

			// The variable byBooted is reused here for the DUTY_CYCLE lookup; only its null check
			// matters.
			byBooted = firstChannel.getStateParameter("DUTY_CYCLE");
			if (byBooted != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("DUTY_CYCLE");
				// The duty cycle flag is taken from the frame header like the battery and boot
				// flags.
				boolean isDC = statusFrame.isDutyCycle();
				// Written with the same timestamp as the other header values so all channel 0
				// maintenance values carry one reception time.
				firstChannel.setParameterValue("DUTY_CYCLE", timestamp, isDC);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(isDC)));
				// Same notify rule as above: unchanged notification enabled, no old value, or a
				// value different from the stored one.
				if (notifyAtomic) {

					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("DUTY_CYCLE", isDC);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "DUTY_CYCLE", isDC);
					}
				}
			}

            // RSSI
            StateParameter byRSSI = firstChannel.getStateParameter("RSSI_PEER");
            // The peer RSSI is only updated when the raw byte, taken unsigned, is not 128; a frame
            // with that raw byte leaves the stored RSSI_PEER and any notification untouched.
            if (byRSSI != null && (statusFrame.getRssiValue() & 0xFF) != 128) {
                // The raw value is negated for storage, so a raw value of 65 is stored as -65.
                int rssiAsInt = statusFrame.getRssiValue() * -1;
                IParameterValue oldVal = firstChannel.getParameterValue("RSSI_PEER");
                // Stored as an Integer, so the equality check below compares boxed integers; -65
                // after -65 counts as unchanged.
                firstChannel.setParameterValue("RSSI_PEER", timestamp, rssiAsInt);

				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(rssiAsInt)));
				// Same two outputs as the other header values, keyed RSSI_PEER on channel 0.
				if (notifyAtomic) {
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("RSSI_PEER", rssiAsInt);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "RSSI_PEER", rssiAsInt);
					}
				}
            }

            // The variable byRSSI is reused for the RSSI_DEVICE lookup.
            byRSSI = firstChannel.getStateParameter("RSSI_DEVICE");
            if (byRSSI != null) {
                IParameterValue oldVal = firstChannel.getParameterValue("RSSI_DEVICE");
                // The rssiDevice value comes from the caller, not from the frame, and is stored as
                // given; the comparison below uses oldVal.getValue().equals(rssiDevice), so a null
                // rssiDevice against a stored value counts as a change.
                firstChannel.setParameterValue("RSSI_DEVICE", timestamp, rssiDevice);

				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(rssiDevice)));
				// A changed device RSSI is notified under the RSSI_DEVICE key of channel 0.
				if (notifyAtomic) {
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("RSSI_DEVICE", rssiDevice);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "RSSI_DEVICE", rssiDevice);
					}
				}
            }

			// CONFIG_PENDING reflects server-side state rather than frame content, but it is
			// refreshed at every frame so channel 0 shows it in step with the other maintenance
			// values.
			StateParameter byCP = firstChannel.getStateParameter("CONFIG_PENDING");
			if (byCP != null) {
				 // Asked of the device on every frame, so the value flips to false in the frame
				 // after the last pending transmission is finished.
				 boolean configPending = device.isAnyConfigurationTransmissionPending();
				 IParameterValue oldVal = firstChannel.getParameterValue("CONFIG_PENDING");
					// Stored with the frame timestamp although the value does not come from the
					// frame.
					firstChannel.setParameterValue("CONFIG_PENDING", timestamp, configPending);

					// Notify if unchanged values are to be notified, the old value is null or the value changed
					final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
							|| (oldVal == null ? true
							: (!oldVal.getValue().equals(configPending)));
					// Notified under the same rules as the header-derived values.
					if (notifyAtomic) {
						if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
							changesStatusValues.put("CONFIG_PENDING", configPending);
						}

						if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
							nonAtomicNotification.putDeviceParameter((byte) ch, "CONFIG_PENDING", configPending);
						}
					}
			}

            // Runs after all channel 0 header values are recorded, with both collections and
            // channel 0, so a warning it adds lands in the same channel 0 batch and transaction.
            addBurstLimitWarningIfNeeded(timestamp, device, vertx, notificationSettings, nonAtomicNotification,
                    changesStatusValues, (byte) ch, firstChannel);
        }

        // The loop starts with channel 0 already resolved, so status entries addressed to index 0
        // reuse it without a lookup and without flushing the header batch.
        IChannel channel = device.getChannel((byte) ch);

        // Tracks the type of the previous entry on the current channel; reset to null whenever the
        // channel changes.
        StatusDataType currentStatusDataType = null;
        // Counts consecutive entries of the same type on one channel: 0 for the first, 1 for the
        // second. Several cases use it to pick a different target parameter for the second entry.
        int currentStatusDataTypeOccurence = 0;

        // Handle device specific StatusFrame
        if (statusFrame.getDeviceSpecificPayload() != null && statusFrame.getDeviceSpecificPayload().length > 0) {
            // The device-specific handler gets the same per-channel map and transaction DTO, so
            // anything it records is published by this method's flushes.
            HMIPDeviceSpecificStatusHandler.handleDeviceSpecificStatusFrame(
                    accessPoint,
                    timestamp,
                    device,
                    statusFrame,
                    notificationSettings,
                    changesStatusValues,
					nonAtomicNotification
            );
        }
        // Handle status frame without payload
        else if (statusFrame.getStatusData() == null || statusFrame.getStatusData().isEmpty()) {
            // Only the access point, device and Vert.x are passed; the header values recorded
            // above are still published by the final flush.
            handleDatalessStatusFrame(accessPoint, device, vertx);

        }

		// Entries are processed in frame order; the per-channel batching relies on entries for one
		// channel following each other, since a return to an earlier index produces a second
		// notification for that channel.
		for (final StatusData statusData : statusFrame.getStatusData()) {

			// A channel change ends the current batch. The group cases below move ch themselves,
			// so the next entry that names the original index also counts as a change.
			if (statusData.getChannelIndex() != ch) {
				// Resetting the type makes occurrence counting restart on the new channel; a LEVEL
				// on channel 1 followed by a LEVEL on channel 2 gives occurrence 0 both times.
				currentStatusDataType = null;
				// An empty batch is not published, so a channel with no notified values produces
				// no notification.
				if (changesStatusValues.size() > 0) {
					// publish the values collected for the previous channel
					DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(),
							device.getID(), (byte) ch, "event", requestID,
							BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
					
					// Published to every subscriber of the address; toJson runs before the clear
					// below, so the serialised notification still holds the batch.
					vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
					
					// Cleared so the map holds only values of the next channel.
					changesStatusValues.clear();
				}

				// ch is moved even when the new channel turns out not to exist, so following
				// entries for the same index skip the flush and the lookup.
				ch = statusData.getChannelIndex();
				channel = device.getChannel((byte) ch);
				// An entry for a channel the device lacks is dropped.
				if (channel == null) {
					// The warning is suppressed for devices with exactly one channel.
					if (device.getChannelList().size() != 1) {
						logger.warn("AP {}: Device {} send {} status for invalid channel with index {}",
								accessPoint.getID(), device.getID(), statusData.getType(), (byte) ch);
					}
					// Skips this entry; ch already names the invalid index, so further entries for
					// it reach the null check below.
					continue;
				}
			}

			// Reached by later entries for an index already found missing, since ch equals their
			// index and the lookup is not repeated.
			if (channel == null) {
				continue;
			}

			// Worked case: entries LEVEL, LEVEL, BINARY on one channel give occurrences 0, 1 and
			// 0, since a type change resets the count.
			if (statusData.getType().equals(currentStatusDataType)) {
				currentStatusDataTypeOccurence++;
			} else {
				currentStatusDataType = statusData.getType();
				currentStatusDataTypeOccurence = 0;
			}

			// Each case reads its own byte range from valueData; a shorter array than the case
			// expects raises an exception that is not caught for cases without a try block.
			byte[] valueData = statusData.getValueData();
			// A fresh one-byte buffer per entry; cases overwrite it in place between helper calls,
			// so each call sees the byte set just before it.
			byte[] valueDataSingleByte = new byte[1];

			switch (statusData.getType()) {

                // A single level byte, read differently by occurrence: the first LEVEL entry on a
                // channel sets LEVEL and PWM_LEVEL, the second sets SATURATION.
                case LEVEL:
                    valueDataSingleByte[0] = valueData[0];

                    // Both LEVEL and PWM_LEVEL receive the same raw byte; which of them the
                    // channel holds is left to handleLevelStatus.
                    if (currentStatusDataTypeOccurence == 0) {
                        handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                        handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueDataSingleByte, "PWM_LEVEL_STATUS",
                                "PWM_LEVEL");
                    }
					
					// A second consecutive LEVEL entry on the same channel is read as saturation.
					if (currentStatusDataTypeOccurence == 1) {
						handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
								(byte) ch, channel, valueDataSingleByte, "SATURATION_STATUS", "SATURATION");
					}

                    // The same byte is also offered as STATE and MOTION unless it is the 0xFF
                    // marker or the channel is a floor direct transmitter.
                    if ((valueDataSingleByte[0] & 0xFF) != 0xFF && channel.getChannelDescription()
                            .getChannelTypeDescription().getChannelType() != ChannelType.CLIMATECONTROL_FLOOR_DIRECT_TRANSMITTER) {

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// For the 0xFF byte, STATE is written only on channels for which
					// hasStateUnknown holds.
					if (((valueDataSingleByte[0] & 0xFF) == 0xFF) && hasStateUnknown(channel)) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // On access point channels the first LEVEL entry is the duty cycle level and
                    // the second the carrier sense level.
                    String accessPointParamerName = "DUTY_CYCLE_LEVEL";
					// Second occurrence selects CARRIER_SENSE_LEVEL instead of DUTY_CYCLE_LEVEL.
					if (currentStatusDataTypeOccurence == 1) {
						accessPointParamerName = "CARRIER_SENSE_LEVEL";
					}
                    // Called with an empty status parameter name, so only the level parameter
                    // itself is passed.
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueDataSingleByte, "", accessPointParamerName);

                    // If Access Point -> Duty Cycle Level
                    if (channel.getStateParameter("DUTY_CYCLE_LEVEL") != null && currentStatusDataTypeOccurence == 0) {
                        // Runs only for the first occurrence on a channel that declares
                        // DUTY_CYCLE_LEVEL, after that value was recorded.
                        VertxNotificationUtil.setAndNotifyAggregatedAccessPointDutyCycleValue(vertx, null, accessPoint);
                    }

                    // LOCK_STATE is offered the level byte for every LEVEL entry regardless of
                    // occurrence.
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "LOCK_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
                    break;

                // Two bytes: byte 0 is the level and byte 1 the profile information; a one-byte
                // entry raises an index exception when byte 1 is read.
                case LEVEL_WITH_PROFILE:
                    valueDataSingleByte[0] = valueData[0];
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                    // LOCK_STATE is offered the same level byte as in the LEVEL case.
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "LOCK_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // A level byte of 0xFF marks the state unknown: STATE_STATUS becomes UNKNOWN
                    // and STATE is passed null; any other byte sets STATE_STATUS to NORMAL and
                    // converts STATE from the byte.
                    if ((valueDataSingleByte[0] & 0xFF) != 0xFF) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "STATE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "STATE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						// A null value array is passed rather than the 0xFF byte.
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", null, (byte) ch, nonAtomicNotification, notificationSettings);
					}

                    // The profile byte goes to handleProfileInformation with the flag true, as in
                    // the other level cases; the door and binary cases pass false.
                    handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues, (byte) ch,
                            channel, valueData[1], true);
                    break;

                // One byte of flags whose bits mean different things per channel type; a new
                // one-byte buffer is created and each type below derives 0 or 1 (or another fixed
                // value) from one bit.
                case BINARY:
                    valueDataSingleByte = new byte[1];
                    // Motion detectors: bit 1 is MOTION and bit 0 is MOTION_DETECTION_ACTIVE; for
                    // 0x02, MOTION is 1 and detection active is 0.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MOTIONDETECTOR_TRANSCEIVER
                            || channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MOTIONDETECTOR_VIRTUAL_TRANSCEIVER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOTION_DETECTION_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    // Generic input transmitter: bit 0 STATE, bit 7 CHANGE_OVER, bit 6
                    // TEMPERATURE_LIMITER, bit 5 EXTERNAL_CLOCK, bit 4 HUMIDITY_LIMITER, bit 3
                    // TACTILE_SWITCH.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.GENERIC_INPUT_TRANSMITER) {
                        // Each flag is reduced to 0 or 1 before conversion; 0x81 gives STATE 1 and
                        // CHANGE_OVER 1, the rest 0.
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x80) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "CHANGE_OVER", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x40) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "TEMPERATURE_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x20) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EXTERNAL_CLOCK", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "TACTILE_SWITCH", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
					// Floor heating transceivers: bit 6 PRE_HUMIDITY_LIMITER, bit 5
					// HUMIDITY_LIMITER, bit 4 EXTERNAL_CLOCK, bit 3 DEW_POINT_ALARM, bit 2
					// EMERGENCY_OPERATION, bit 1 FROST_PROTECTION, bit 0 STATE.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_PUMP_TRANSCEIVER
							|| channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_TRANSCEIVER) {
						// The bit positions differ from the generic input layout, so
						// HUMIDITY_LIMITER and EXTERNAL_CLOCK come from bits 5 and 4 here.
						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x40) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PRE_HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x20) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EXTERNAL_CLOCK", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "DEW_POINT_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EMERGENCY_OPERATION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    // Maintenance channels: bit 3 TEMPERATURE_LIMITER, bit 2 HUMIDITY_ALARM, bit 1
                    // HEATING_COOLING, bit 0 DATE_TIME_UNKNOWN.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MAINTENANCE) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "TEMPERATURE_LIMITER", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATING_COOLING", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "DATE_TIME_UNKNOWN", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
					// Climate control transceivers with a VALVE_STATE parameter read only bit 0 as
					// HEATING_COOLING; those without it take the full flag layout in the branch
					// below.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER &&
							channel.getStateParameter("VALVE_STATE") != null) {
						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATING_COOLING", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
					else if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER) {
                        // Bits 7 down to 3 give FROST_PROTECTION, PARTY_MODE, WINDOW_STATE,
                        // BOOST_MODE and SYSTEM_OPERATION_MODE_OFF; bits 6 to 3 are masked to 0 or
                        // 1 after shifting.
                        valueDataSingleByte[0] = (byte) (valueData[0] >> 7);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PARTY_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 5) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "WINDOW_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "BOOST_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 3) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "SYSTEM_OPERATION_MODE_OFF", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        // The rotary wheel flag in bit 1 is converted as 2 when set rather than 1.
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 2 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ROTARY_PUSH_WHEEL_USED", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        // Bit 0 is HEATING_COOLING in both climate control branches.
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATING_COOLING", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
                    // Floor direct transmitters: bit 4 gives CONTROL_MODE_CENTRAL as 16 when set,
                    // then bits 3 to 0 give HUMIDITY_ALARM, EMERGENCY_OPERATION, FROST_PROTECTION
                    // and STATE.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_DIRECT_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 16 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "CONTROL_MODE_CENTRAL", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EMERGENCY_OPERATION", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // Presence detectors: bit 1 PRESENCE_DETECTION_STATE, bit 0
                    // PRESENCE_DETECTION_ACTIVE, matching the motion detector layout.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.PRESENCEDETECTOR_TRANSCEIVER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PRESENCE_DETECTION_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PRESENCE_DETECTION_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    // Passage detectors: bit 1 LAST_PASSAGE_DIRECTION, bit 0
                    // CURRENT_PASSAGE_DIRECTION.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.PASSAGE_DETECTOR_DIRECTION_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "LAST_PASSAGE_DIRECTION", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "CURRENT_PASSAGE_DIRECTION", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
                    // Blind and shutter transmitters report their calibration outcome in bit 0.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.BLIND_TRANSMITTER
                            || channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.SHUTTER_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "SELF_CALIBRATION_RESULT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						// The follow-up only applies to channels that declare the calibration
						// result parameter.
						if (channel.getStateParameter("SELF_CALIBRATION_RESULT") != null) {
							// The value is read back from what was just collected for
							// notification, not from the channel, so a configuration request
							// follows only when TRUE was recorded in this frame.
							Object oldValue = changesStatusValues.get("SELF_CALIBRATION_RESULT");
							
							Object oldDtoValue = nonAtomicNotification.getDeviceParameter((byte) ch, "SELF_CALIBRATION_RESULT");
							// Either output counts, since only one of them may be enabled in the
							// settings.
							if (Boolean.TRUE.equals(oldValue) || Boolean.TRUE.equals(oldDtoValue)) {
                                // Retrieve current configuration
                                DeviceChannelCommandDTO requestConfig = new DeviceChannelCommandDTO(accessPoint.getID(),
                                        device.getID(), (byte) ch, "SELF_CALIBRATION",
                                        requestID, BackendCommandType.DEVICE_CONFIG_ASK);

								// Sent point-to-point with send rather than publish, so one
								// consumer of the command address handles the configuration
								// request for this channel.
								vertx.eventBus().send("backend.command.hmip",
										requestConfig.toJson());

								// save configuration request
                                device.addConfigRequestPending((byte) ch, 1);
                                saveDevice(device, vertx);
                            }
                        }
					}
                    // Power mains transmitters: the converted byte is prepared from bit 0, while
                    // the whole value array is passed to the conversion.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.POWER_MAINS_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "POWER_MAINS_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // Water detection channels pass the whole value array to each of the three
                    // parameters; which of them a channel defines and how each is extracted is
                    // left to the conversion helper.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.WATER_DETECTION_TRANSMITTER) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ALARMSTATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOISTURE_DETECTED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "WATERLEVEL_DETECTED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // Rain detection channels: bit 0 is RAINING; the heater flag is prepared from
                    // bit 1 as 2 or 0.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.RAIN_DETECTION_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "RAINING", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 2 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATER_STATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Alarm switch channels carry two consecutive BINARY entries: occurrence 0
					// holds the acoustic alarm and zone activation flags, occurrence 1 the optical
					// alarm and zone alarm flags.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ALARM_SWITCH_VIRTUAL_RECEIVER) {
						if (currentStatusDataTypeOccurence == 0) {
                            // Bit 0 is ACOUSTIC_ALARM_ACTIVE and bits 1 to 7 ZONE_1_ACTIVE to
                            // ZONE_7_ACTIVE; 0x05 sets the acoustic alarm and zone 2 active.
                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x1) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ACOUSTIC_ALARM_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x2) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_1_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x4) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_2_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x8) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_3_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x10) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_4_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x20) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_5_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x40) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_6_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x80) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_7_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else if (currentStatusDataTypeOccurence == 1) {
                            // On the second entry bits 1 to 7 map to ZONE_1_ALARM to ZONE_7_ALARM;
                            // bit 0 is prepared for the optical alarm, which is converted from the
                            // whole value array.
                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x1) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "OPTICAL_ALARM_ACTIVE", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x2) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_1_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x4) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_2_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x8) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_3_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x10) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_4_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x20) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_5_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x40) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_6_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x80) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_7_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
						}
					}
                    // The full flag byte is offered unchanged to each user authorization
                    // parameter; each parameter's own conversion picks its part.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MAINTENANCE_BAT_EL) {
                        valueDataSingleByte[0] = valueData[0];

                        for (int i = 0; i < 8; i++) {
                            // Builds USER_AUTHORIZATION_01 to USER_AUTHORIZATION_08; the two-digit
                            // format pads 1 to "01".
                            String key = String.format("%s%02d", "USER_AUTHORIZATION_", i + 1);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, key, valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
                        }
					}
					// Universal light receivers: bit 0 is DIM2WARM_STATE; bit 1 is prepared as 2
					// or 0 while HUMAN_CENTRIC_LIGHT_STATE is converted from the whole value
					// array.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"DIM2WARM_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 2 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"HUMAN_CENTRIC_LIGHT_STATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Checked on every BINARY entry regardless of channel type; bit 0 reports the
					// top position set.
					if (channel.getStateParameter("MANUAL_SELF_CALIBRATION_TOP_POS_SET") != null) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"MANUAL_SELF_CALIBRATION_TOP_POS_SET",
								valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Bit 1 reports the bottom position set, independent of bit 0.
					if (channel.getStateParameter("MANUAL_SELF_CALIBRATION_BOTTOM_POS_SET") != null) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"MANUAL_SELF_CALIBRATION_BOTTOM_POS_SET",
								valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    break;

                // Three bytes: byte 0 holds the set point and set point mode, byte 1 the active
                // profile, switch point, quick veto flag and the high time bits, byte 2 the low
                // time bits.
                case HEATING_CONTROLLER_STATE:
                    // The low 6 bits carry the set point temperature.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x3F);

					// containsStatusType looks at the whole frame, so a PERIOD entry anywhere in
					// it, before or after this one, routes the set point to the party temperature
					// only.
					if (containsStatusType(statusFrame, StatusDataType.PERIOD)) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"PARTY_SET_POINT_TEMPERATURE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"SET_POINT_TEMPERATURE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        // if party mode then set set_point == party_mode
						if (((byte) ((valueData[0] >> 6) & 0x3)) == 0x02) {
							// Set point mode 2 in bits 7 and 6 also mirrors the set point into
							// PARTY_SET_POINT_TEMPERATURE; 0x95 has mode 2 and set point 0x15.
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "PARTY_SET_POINT_TEMPERATURE", valueDataSingleByte, (byte) ch,
									nonAtomicNotification, notificationSettings);
						}
					}
                    // The two top bits give SET_POINT_MODE, 0 to 3.
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 0x3);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SET_POINT_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // Bits 7 to 5 of byte 1 give ACTIVE_PROFILE, 0 to 7.
                    valueDataSingleByte[0] = (byte) ((valueData[1] >> 5) & 0x7);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"ACTIVE_PROFILE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // Bit 4 of byte 1 is SWITCH_POINT_OCCURED.
                    valueDataSingleByte[0] = (byte) ((valueData[1] >> 4) & 0x1);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SWITCH_POINT_OCCURED", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // Bit 3 of byte 1 decides whether the time belongs to quick veto or boost. For
                    // byte 1 = 0x0A and byte 2 = 0x3C the flag is set and the time bytes become
                    // {0x02, 0x3C}.
                    boolean quickVetoActive = (valueData[1] & 0x08) != 0;
                    // A new two-byte buffer replaces the one-byte one, since the time spans the
                    // low 3 bits of byte 1 and all of byte 2.
                    valueDataSingleByte = new byte[2];
                    valueDataSingleByte[0] = (byte) (valueData[1] & 0x7);
                    valueDataSingleByte[1] = valueData[2];

					// With quick veto active the time goes to QUICK_VETO_TIME and BOOST_TIME is
					// reset with two zero bytes; otherwise the time goes to BOOST_TIME.
					if (quickVetoActive) {
						// if Quick veto than store to quick veto parameter
						// and reset boost time
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"QUICK_VETO_TIME", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						// reset boost time parameter
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"BOOST_TIME", new byte[2], (byte) ch, nonAtomicNotification, notificationSettings);
					} else {
						// if no quick veto time then store value to boost
						// parameter
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"BOOST_TIME", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        // A zero boost time also zeroes QUICK_VETO_TIME, since both time bytes are
                        // known to be 0 here.
                        if (valueDataSingleByte[0] == 0 && valueDataSingleByte[1] == 0) {
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "QUICK_VETO_TIME", valueDataSingleByte, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        }
                    }
                    break;

                // One flag byte: bits 7, 6, 5 and 4 give FROST_PROTECTION, PARTY_MODE,
                // WINDOW_STATE and BOOST_MODE, the low nibble VALVE_STATE.
                case VALVE_STATE:
                    valueDataSingleByte[0] = (byte) (valueData[0] >> 7);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 0x1);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"PARTY_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 5) & 0x1);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"WINDOW_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x1);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"BOOST_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // The low 4 bits give VALVE_STATE, 0 to 15; 0x2A gives window state 1 and
                    // valve state 10.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0xF);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"VALVE_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					break;
					

                // Bits 6 to 4 give DOOR_STATE, 0 to 7; the whole byte then goes to the profile
                // handling with the flag false.
                case DOOR_STATUS_WITH_PROFILE:
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x7);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"DOOR_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // handle profile
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
							(byte) ch, channel, valueData[0], false);
					break;

                // The whole error byte array is offered to every known error parameter name; each
                // is updated only where the channel declares it and its conversion extracts its
                // own bit, which lets one entry type serve many device families.
                case ERROR_CODE:
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_CODE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_OVERHEAT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_OVERLOAD", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_UPDATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SENSOR_ERROR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_SENSOR", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "TEMPERATURE_OUT_OF_RANGE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_WIND_NORTH", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_WIND_COMMUNICATION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_UNDERVOLTAGE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_POWER_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NON_FLAT_POSITIONING", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COPROCESSOR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_RESTART_NEEDED", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_BAD_RECHARGEABLE_BATTERY_HEALTH", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NOT_RECHARGEABLE_BATTERY", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_CAN_BUS", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_MAX_WATER_FLOW", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_MAX_WATER_FLOW_DURATION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_POWER_SHORT_CIRCUIT_BUS_1", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_POWER_SHORT_CIRCUIT_BUS_2", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_1", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_2", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_BUS_CONFIG_MISMATCH", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_PLAYING_FILE_ACTIVE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_PLAYLIST_ACTIVE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_ERROR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_LOW_BAT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TEMP_OR_HUMIDITY_MEASUREMENT", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_PARTICULATE_MATTER_MEASUREMENT", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_PARTICULATE_MATTER_SENSOR", valueData, (byte) ch,
							nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_TEMP_AND_HUMIDITY_SENSOR", valueData, (byte) ch,
							nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DEGRADED_CHAMBER", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_STICKY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "BLOCKED_PERMANENT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "BLOCKED_TEMPORARY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_JAMMED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_MAGNETIC_FIELD", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DOOR_OPENED_WHILE_LOCKED", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DOOR_LOCKED_WHILE_OPEN", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_ACCELERATION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_VERTICAL", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_BATTERY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_LOAD_TOO_LOW", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NO_END_STOP_LOCK", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NO_END_STOP_UNLOCK", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DRIVE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DRIVE_MODE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_FROST_PROTECTION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_VALVE_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_WATER_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_MODBUS_FAULT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_FILTER_EXCHANGE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_TEMP_SENSOR", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_MOISTURE_SENSOR", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TEMP_SENSOR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TEMP_SENSOR_2", valueData, (byte) ch, nonAtomicNotification, notificationSettings);

                    // The low nibble is also offered as ERROR_CODE_STATUS, 0 to 15.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0xF);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_CODE_STATUS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

                    // The low two bits are offered as ERROR_DALI_BUS.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x3);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DALI_BUS", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					// DALI Device
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
						// Universal light receivers also get reachability and lamp error
						// parameters from the same error bytes.
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "UNREACH", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ERROR_CONTROL_GEAR_FAILURE", valueData, (byte) ch, nonAtomicNotification,
								notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ERROR_LAMP_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ERROR_LIMIT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}

					// Converted before the check below, so the logged state is the one just stored
					// from this frame.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_RELAY_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					
					// log relay failures
					if (channel.getStateParameter("ERROR_RELAY_FAILURE") != null) {
						// Logs at info level on every frame that leaves the relay failure stored
						// as true, not only when it changes.
						IParameterValue fault = channel.getParameterValue("ERROR_RELAY_FAILURE");
						if (	fault != null
								&& Boolean.TRUE.equals(fault.getValue())) {
                            logger.info("AP {}: Device {} channel {} has ERROR_RELAY_FAILURE", accessPoint.getID(), device.getID(), (byte) ch);
						}
					}

					/**
					 * Only for Development
					 */
					if (ServiceProperties.getBool("Development.Mode.Active", false) == true) {
                        // Only in development mode, and only for three specific device type ids,
                        // are the error bits logged.
                        if (device.getDeviceType().getId() == 0x015E
                                || device.getDeviceType().getId() == 0x0160
                                || device.getDeviceType().getId() == 0x015F) {

                            // Bits 1 to 5 and 7 of the first byte are decoded purely for the log
                            // line; nothing is stored from them here.
                            boolean errorBrightness = (valueData[0] & 0x02) != 0;
                            boolean errorTemperature = (valueData[0] & 0x04) != 0;
                            boolean errorRelhumidity = (valueData[0] & 0x08) != 0;
                            boolean errorDurationcounter = (valueData[0] & 0x10) != 0;
                            boolean errorSensorTimerMonitor = (valueData[0] & 0x20) != 0;
                            boolean errorWindcommunication = (valueData[0] & 0x80) != 0;

                            logger.info(
                                    "AP {}: DEVELOPMENT_ONLY {} {} ErrorCodes 0x{}: ERROR_BRIGHTNESS={}, ERROR_TEMPERATURE={}, ERROR_RELHUMIDITY={}, ERROR_DURATIONCOUNTER={}, ERROR_SENSOR_TIMER_MONITOR={}, ERROR_WIND_COMMUNICATION={}",
                                    accessPoint.getID(), device.getDeviceType().getLabel(), device.getID(),
                                    ByteArrayUtils.getHexString(valueData), errorBrightness, errorTemperature,
                                    errorRelhumidity, errorDurationcounter, errorSensorTimerMonitor,
                                    errorWindcommunication);
                        }

					}

					// extended valueData for floortransceiver
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_PUMP_TRANSCEIVER
							|| channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_TRANSCEIVER) {
                        // Floor transceivers: bits 7 to 5 give VALVE_STATE 0 to 7, then bits 4 to
                        // 0 give EXTERNAL_CLOCK, DEW_POINT_ALARM, EMERGENCY_OPERATION,
                        // FROST_PROTECTION and HUMIDITY_LIMITER; 0xA1 gives valve state 5 and
                        // humidity limiter 1.
                        valueDataSingleByte[0] = (byte) ((valueData[0] & 0xE0) >> 5);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "VALVE_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EXTERNAL_CLOCK", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "DEW_POINT_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EMERGENCY_OPERATION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}


					// Further names offered with the whole array and updated only on channels that
					// declare them.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "DATA_DECODING_FAILED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "NO_DATA_FROM_LINKY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TIC_VERSION", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_UNIVERSAL_MODE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					break;

                // Bit 6 becomes a level of 0 or 200; 0x40 yields 200 and anything with bit 6 clear
                // yields 0.
                case BINARY_WITH_PROFILE:
                    valueDataSingleByte[0] = (byte) (((valueData[0] >> 6) & 1) * 200);
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

					// The same 0 or 200 byte is offered as STATE, PERMISSION_STATE and
					// AUTO_RELOCK_STATE; each conversion maps it to its own type.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "PERMISSION_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "AUTO_RELOCK_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					// The original byte, not the derived level, carries the profile bits and goes
					// to profile handling with the flag false.
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues, (byte) ch,
							channel, valueData[0], false);
					break;

                // One enumeration byte; handleEnumerationStatus covers the generic parameter, and
                // some channel types get extra handling below.
                case ENUMERATION_VALUE_8BIT:
                    valueDataSingleByte[0] = valueData[0];
                    handleEnumerationStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues, (byte) ch,
                            channel, valueDataSingleByte);
					
					// Key presses are reported only for channels with ACCESS_POINT_KEYPRESS, only
					// when the byte is not 0xFF, and only for the first entry of that type on the
					// channel.
					if (channel.getStateParameter("ACCESS_POINT_KEYPRESS") != null) {
						if ((valueDataSingleByte[0] & 0xFF) != 0xFF) {

							if (currentStatusDataTypeOccurence == 0) {
								HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
										channel, "ACCESS_POINT_KEYPRESS", valueDataSingleByte, (byte) ch,
										nonAtomicNotification, notificationSettings);

								// Besides the parameter update, a dedicated key-press notification
								// with the key byte is published right away, independent of the
								// batching.
								AccessPointKeyPressNotificationDTO notification = new AccessPointKeyPressNotificationDTO(
										accessPoint.getID(), "event", requestID,
										BackendNotificationType.ACCESS_POINT_KEYPRESS, valueDataSingleByte[0]);

								vertx.eventBus().publish("backend.notification.hmip",
										notification.toJson());
							}
						}
					}

					// Energy meter transmitters also read the enumeration byte as a calibration
					// result.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ENERGIE_METER_TRANSMITTER) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "SELF_CALIBRATION_RESULT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						if (channel.getStateParameter("SELF_CALIBRATION_RESULT") != null) {
							// Any nonzero result triggers configuration requests, read from the
							// byte itself and not from the collected values as in the blind case.
							if (valueDataSingleByte[0] != 0x00) {
								// Retrieve current configuration
								for (int i = 0; i < 4; i++) {

									// Requests go to four consecutive channels starting at this
									// one; for ch 5 they go to 5, 6, 7 and 8.
									DeviceChannelCommandDTO requestConfig = new DeviceChannelCommandDTO(accessPoint.getID(),
											device.getID(), ch + i,
											"SELF_CALIBRATION", requestID, BackendCommandType.DEVICE_CONFIG_ASK);

									vertx.eventBus().send("backend.command.hmip", requestConfig.toJson());

									// save configuration request
									device.addConfigRequestPending(ch + i, 1);
								}
								// The device is saved once after all four pending requests are
								// recorded.
								saveDevice(device, vertx);
							}
						}
					}
					
                    break;

                // Four enumeration bytes for four consecutive channels starting at the entry's
                // index; ch and channel move with the loop and keep the last valid values
                // afterwards.
                case ENUMERATION_GROUP_8BIT:
                    for (int i = 0; i < 4; i++) {
                        // At i = 0 no flush is needed, since entering the entry already moved ch
                        // to the group's first index; from i = 1 on the batch of the previous
                        // group channel is published before switching.
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

                            changesStatusValues.clear();
                        }
                        // Computes the channel index of group member i; for index 3 and i = 2 this
                        // is channel 5.
                        ch = (byte) (statusData.getChannelIndex() + i);
                        channel = device.getChannel((byte) ch);

                        // A missing member is skipped; channel stays null until the next member,
                        // so code after the loop sees null if the last member is missing.
                        if (channel == null) {
                            logger.debug("AP {}: Device {} send enumeration group status for invalid channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        // Byte i of the value array belongs to group member i.
                        valueDataSingleByte[0] = valueData[i];
                        handleEnumerationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueDataSingleByte);
                    }

                    // continues with the door status handling on the last channel of the group
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x7);
					// The door state comes from byte 0 of the group but is written to whatever
					// channel the loop ended on.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"DOOR_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
							(byte) ch, channel, valueData[0], false);
                    break;

                // Two-byte unsigned values are decoded entirely by handleUnsigned16BitInteger.
                case UNSIGNED_VALUE_16_BIT:
                    handleUnsigned16BitInteger(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData);
                    break;

                // Five bytes: bytes 0-1 are the first 16-bit level, bytes 2-3 the second, byte 4
                // the profile.
                case TWO_16BIT_LEVEL_WITH_PROFILE:
                    valueDataSingleByte = new byte[]{valueData[0], valueData[1]};

                    handle16BitLevelStatus(timestamp, notificationSettings, nonAtomicNotification,changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                    valueDataSingleByte = new byte[]{valueData[2], valueData[3]};
                    handle16BitLevelStatus(timestamp, notificationSettings, nonAtomicNotification,changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_2_STATUS", "LEVEL_2");

                    // Profile handling uses byte 4 with the flag true.
                    handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueData[4], true);
                    break;

                // Layout: bytes 0-2 energy counter, bytes 3-4 power, bytes 5-6 current, from byte
                // 7 voltage and frequency; a too short array ends the case through the length
                // exception.
                case ENERGY_METER:
                    try {
                        // The counter at offset 0 is the only one, so the flag for a second
                        // counter is false.
                        handleEnergyCounter(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 0, false);

                        // The two top bits of byte 3 are a decimal exponent; the power mantissa is
                        // the remaining 14 bits of bytes 3 and 4.
                        int exponent = (valueData[3] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 3, 2);
                        // Clears the exponent bits so the two bytes read as the bare 14-bit
                        // mantissa.
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int powerValueAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);

                        // The two highest 14-bit values are markers: 0x3FFF for unknown (POWER set
                        // to null) and 0x3FFE for overflow.
                        if (powerValueAsInt == 0x3FFF) { // 0b 11 1111 1111 1111
                            // Power unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "POWER_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (powerValueAsInt == 0x3FFE) { // 0b 11 1111 1111 1110
							// Power counter overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// On overflow a fixed substitute is written as POWER while the status
							// says OVERFLOW.
							powerValueAsInt = 16367001;
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// Scaled by 10 to the exponent; bytes 0x41 0x2C give exponent 1 and
							// mantissa 300, so POWER receives 3000 as four bytes.
							powerValueAsInt = (int) ((double) powerValueAsInt * Math.pow(10d, exponent));
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // The current is the next two bytes, with 0xFFFF and 0xFFFE as unknown and
                        // overflow markers.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 5, 2);

                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) { // current
                            // unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "CURRENT_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0xFFFE) { // Current overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// On overflow the raw marker bytes themselves are converted as
							// CURRENT.
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// current is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // Voltage and frequency start at offset 7, right after the current.
                        handleVoltageAndFrequency(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueData, 7);

                    } catch (InvalidParameterLengthException ex) {
                        // Ends the case; values converted before the failing read stay recorded
                        // and are published with the batch.
                        logger.trace("Invalid energy meter status data length", ex);
                        break;
                    }
                    break;

                // Like the energy meter, but with two counters (bytes 0-2 and 3-5), a signed power
                // field in bytes 6-7, current in bytes 8-9 and voltage and frequency from byte 10.
                case BIDIRECTIONAL_ENERGY_METER:
                    try {
                        handleEnergyCounter(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 0, false);

                        // The second counter, flagged true, is read from offset 3.
                        handleEnergyCounter(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 3, true);

                        // Exponent in the top two bits of byte 6, as in the one-way meter.
                        int exponent = (valueData[6] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 6, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int powerValueAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);

                        // Here the markers are 0x2000 unknown, 0x2001 overflow and 0x2002
                        // underflow in the 14-bit field, since the field is signed.
                        if (powerValueAsInt == 0x2000) { // 0b 10 0000 0000 0000
                            // Power unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "POWER_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (powerValueAsInt == 0x2001) { // 0b 10 0000 0000 0001
							// Power overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// Overflow and underflow write fixed substitutes of equal size and
							// opposite sign.
							powerValueAsInt = 8175001;
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else if (powerValueAsInt == 0x2002) { // 0b 10 0000 0000 0010
							// Power underflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.UNDERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							powerValueAsInt = -8175001;
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// Ordinary values are turned into a signed, exponent-scaled integer by
							// getPowerAsSigned before being stored as four bytes.
							powerValueAsInt = getPowerAsSigned(powerValueAsInt, exponent);
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
														
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // Signed current with markers 0x8000 unknown, 0x8001 overflow and 0x8002
                        // underflow.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 8, 2);

                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0x8000) { // current
                            // unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "CURRENT_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0x8001) { // Current overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							
							// Overflow and underflow of the current are set through
							// tryNotifyParameter with fixed plain values instead of converted
							// bytes.
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT", 32750, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0x8002) {
							// Current underflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.UNDERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT", -32750, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else {
							// current is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // Voltage and frequency of the bidirectional meter start at offset 10.
                        handleVoltageAndFrequency(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 10);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid energy meter status data length", ex);
                        break;
                    }
                    break;

                // Three-byte power, with 0x800000 unknown, 0x800001 overflow and 0x800002
                // underflow; any other value is converted from the raw bytes.
                case POWER:
                    try {
                        int powerAsIntValue = ByteArrayUtils.readInt(valueData, 0, 3);

						switch (powerAsIntValue) {
                            case 0x800000:
                                // Power unknown
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);

                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER", null, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;

                            case 0x800001:
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);
                                // Fixed decimal substitutes are passed directly for overflow and
                                // underflow.
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER", 83885.91, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;

                            case 0x800002:
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.UNDERFLOW.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);

                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER", -83885.91, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;

                            default:
                                // power is set
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);

                                // The whole value array is passed; the conversion of POWER decides
                                // scaling and sign.
                                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                        channel, "POWER", valueData, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;
                        }
                    } catch (InvalidParameterLengthException e) {
                        logger.trace("Invalid power status data length", e);
                    }
                    break;

                // The whole value array is read as one integer, so the markers 0xFFFF and 0xFFFE
                // assume a two-byte entry.
                case CURRENT:
                    try {
                        valueDataSingleByte = valueData;

                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) {
                            // current unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "CURRENT_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0xFFFE) { // Current overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// current is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid current status data length", ex);
                        break;
                    }
                    break;

                // The same voltage reading updates both VOLTAGE and OPERATING_VOLTAGE, each with
                // its own status, so channels defining either name are served.
                case VOLTAGE:
                    try {
                        valueDataSingleByte = valueData;
                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) { // voltage
                            // unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "VOLTAGE_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS",
								StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", null, (byte) ch,
								nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0xFFFE) { // Voltage overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// On overflow both parameters receive the substitute bytes 0xFFF0
							// (65520 as an unsigned 16-bit value) instead of the marker.
							valueDataSingleByte = new byte[] { (byte) 255, (byte) 240 };

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS",
								StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", valueDataSingleByte,
								(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// voltage is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
							
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "OPERATING_VOLTAGE_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "OPERATING_VOLTAGE", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}
					} catch (InvalidParameterLengthException ex) {
						logger.trace("Invalid voltage status data length", ex);
						break;
					}
                    break;

                // One byte with three markers: 0xFF unknown, 0xFE overflow, 0xFD external supply;
                // any other value is converted as the voltage.
                case OPERATING_VOLTAGE:
                    // parse value and store to channel
                    valueDataSingleByte[0] = valueData[0];
                    if ((valueDataSingleByte[0] & 0xFF) == 0xFF) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", null, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else if ((valueDataSingleByte[0] & 0xFF) == 0xFE) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						// The overflow substitute is set as a plain value through
						// tryNotifyParameter.
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", 25.3, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else if ((valueDataSingleByte[0] & 0xFF) == 0xFD) {
						// External supply has its own status, and the voltage value becomes null.
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.EXTERNAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", null, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    break;

                // Only byte 0 is checked for the markers 0xFF unknown and 0xFE overflow; the whole
                // array is converted otherwise.
                case FLOW:
                    valueDataSingleByte = valueData;

                    if ((valueDataSingleByte[0] & 0xFF) == 0xFF) { // flow unknown
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);
					} else if ((valueDataSingleByte[0] & 0xFF) == 0xFE) { // flow overflow
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW", 1.005, (byte) ch, nonAtomicNotification, notificationSettings);
					} else {

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    break;
					
					
                // Two-byte flow with 0x8000 unknown, 0x8001 overflow and 0x8002 underflow.
                case FLOW_16_BIT:
                    try {
                        valueDataSingleByte = valueData;
                        int flowAsUInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length);
                        // Keeps only the low 16 bits before comparing against the markers.
                        flowAsUInt = flowAsUInt & 0xFFFF;
                        if (flowAsUInt == 0x8000) {
                            // flow unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);
                        } else if (flowAsUInt == 0x8001) {
                            // flow overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", 3275.0, (byte) ch, nonAtomicNotification, notificationSettings);
                        } else if (flowAsUInt == 0x8002) {
                            // flow underflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.UNDERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", -3275.0, (byte) ch, nonAtomicNotification, notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid voltage status data length", ex);
                        break;
                    }
                    break;

                // The top three bits are CODE_STATE and the low five bits CODE_ID; 0xA3 gives
                // state 5 and id 3.
                case CODE_STATUS:
                    byte[] valueDataCodePart0 = new byte[]{(byte) ((valueData[0] & 0xff) >> 5)};
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "CODE_STATE", valueDataCodePart0, (byte) ch, nonAtomicNotification, notificationSettings);
                    byte[] valueDataCodePart1 = new byte[]{(byte) (valueData[0] & 0x1f)};
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "CODE_ID", valueDataCodePart1, (byte) ch, nonAtomicNotification, notificationSettings);
                    break;

				// One unsigned byte; 255 marks an unknown angle.
				case ABSOLUTE_ANGLE:
					int absoluteAngle = 0;
					byte[] absoluteAngleAsByteArr = new byte[1];
					try {
						absoluteAngle = ByteArrayUtils.readInt(valueData, 0, 1);
						absoluteAngleAsByteArr = ByteArrayUtils.readBytes(valueData, 0, 1);
					} catch (InvalidParameterLengthException e) {
						e.printStackTrace();
					}
					// If the read fails, absoluteAngle stays 0 and the array stays zeroed, so the
					// normal branch writes an angle of 0.
					if (absoluteAngle != 255) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE", absoluteAngleAsByteArr, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE", null, (byte) ch, nonAtomicNotification, notificationSettings);

					}

					break;

                // Bit 7 is the counter overflow flag and bits 6 to 0 the count; 0x85 gives
                // overflow 1 and count 5.
                case COUNTER_VALUE:
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 7) & 0x01);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "PASSAGE_COUNTER_OVERFLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x7F);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "PASSAGE_COUNTER_VALUE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					break;

                // An 11-bit speed from the low three bits of byte 0 and all of byte 1; 2047 is
                // unknown and 2046 overflow.
                case SPEED:
                    try {
                        valueDataSingleByte = new byte[2];
                        // Byte 0 masked with 0x07 keeps the top three bits of the 11-bit value;
                        // 0x02 0x10 gives 528.
                        valueDataSingleByte[0] = (byte) (valueData[0] & 0x07);
                        valueDataSingleByte[1] = valueData[1];
                        int speedAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length);

                        if (speedAsInt == 2047) { // 0b 111 1111 1111
                            // speed unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else if (speedAsInt == 2046) { // 0b 111 1111 1110
                            // speed overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED", 200.1, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // The whole value array goes to the temperature handler.
                case TEMPERATURE:
                    handleActualTemperatureStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData);
                    break;

                // Bytes 0-1 carry the temperature and byte 2 the humidity or moisture.
                case TEMPERATURE_HUMIDITY:
                    byte[] actualTemperatureBytes = new byte[2];
                    actualTemperatureBytes[0] = valueData[0];
                    actualTemperatureBytes[1] = valueData[1];
                    handleActualTemperatureStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, actualTemperatureBytes);

                    handleHumidityMoistureStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData[2]);
                    break;

                // Start time from bytes 0 and 1, the high nibble of byte 4 and byte 5; end time
                // from bytes 2 and 3, the low nibble of byte 4 and byte 6; seven bytes in all.
                case PERIOD:
                    valueDataSingleByte = new byte[4];
                    valueDataSingleByte[0] = valueData[0];
                    valueDataSingleByte[1] = valueData[1];
                    valueDataSingleByte[2] = (byte) ((valueData[4] >> 4) & 0xF);
                    valueDataSingleByte[3] = valueData[5];
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"PARTY_TIME_START", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte = new byte[4];
                    valueDataSingleByte[0] = valueData[2];
                    valueDataSingleByte[1] = valueData[3];
                    valueDataSingleByte[2] = (byte) (valueData[4] & 0xF);
                    valueDataSingleByte[3] = valueData[6];
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"PARTY_TIME_END", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					break;

                // Top two bits of byte 0 are an exponent, the remaining 14 bits the mantissa, as
                // in the illumination and pressure cases.
                case CONCENTRATION:
                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int concentrationValue = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);
                        String parameterName = "CONCENTRATION";
                        String parameterStatusName = "CONCENTRATION_STATUS";

                        handleConcentrationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent,
                                concentrationValue, parameterName, parameterStatusName);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid concentration status data length", ex);
                        break;
                    }
                    break;

                // Illumination plus two more bytes of sunshine data; the illumination part is
                // decoded as in the plain illumination case.
                case ILLUMINATION_WITH_MORE_DATA:
                case BRIGHTNESS_WITH_MORE_DATA:

                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int illuminationeAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);
                        String parameterName = "ILLUMINATION";
                        String parameterStatusName = "ILLUMINATION_STATUS";

                        // A second consecutive entry of this type on the channel is stored as the
                        // current illumination.
                        if (currentStatusDataTypeOccurence == 1) {
                            parameterName = "CURRENT_ILLUMINATION";
                            parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
                        }

                        handleIlluminationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, illuminationeAsInt,
                                parameterName, parameterStatusName);

                        // Get more data
                        valueDataSingleByte = new byte[1];

                        // Bit 7 of byte 2 is the sunshine threshold overrun and bit 6 the duration
                        // overflow.
                        valueDataSingleByte[0] = (byte) ((valueData[2] >> 7) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "SUNSHINE_THRESHOLD_OVERRUN", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[2] >> 6) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "SUNSHINEDURATION_OVERFLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        // The sunshine duration is the low 14 bits of bytes 2 and 3, after masking
                        // out the two flag bits.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 2, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "SUNSHINEDURATION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Two bytes, exponent in the top two bits; the second consecutive entry on the
                // channel targets CURRENT_ILLUMINATION.
                case ILLUMINATION:
                case BRIGHTNESS:
                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int illuminationeAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);
                        String parameterName = "ILLUMINATION";
                        String parameterStatusName = "ILLUMINATION_STATUS";

                        if (currentStatusDataTypeOccurence == 1) {
                            parameterName = "CURRENT_ILLUMINATION";
                            parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
                        }

                        handleIlluminationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, illuminationeAsInt,
                                parameterName, parameterStatusName);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Four two-byte fields in order: current, lowest, highest and average
                // illumination, each with its own exponent.
                case ILLUMINATION_WITH_FILTER:

                    try {
                        for (int i = 0; i < 4; i++) {
                            // Shift binds tighter than the mask, so this reads bits 7 and 6 of the
                            // field's first byte as the exponent.
                            int exponent = valueData[i * 2] >> 6 & 0x03;
                            valueDataSingleByte = ByteArrayUtils.readBytes(valueData, i * 2, 2);
                            valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);
                            int illuminationeAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                    valueDataSingleByte.length);
                            String parameterName = "CURRENT_ILLUMINATION";
                            String parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
							
							switch (i) {
								case 0:
									parameterName = "CURRENT_ILLUMINATION";
									parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
									break;
									
								case 1:
									parameterName = "LOWEST_ILLUMINATION";
									parameterStatusName = "LOWEST_ILLUMINATION_STATUS";
									break;
								case 2:
									parameterName = "HIGHEST_ILLUMINATION";
									parameterStatusName = "HIGHEST_ILLUMINATION_STATUS";
									break;
								case 3:
									parameterName = "AVERAGE_ILLUMINATION";
									parameterStatusName = "AVERAGE_ILLUMINATION_STATUS";
									break;
								default:
									break;
							}

                            handleIlluminationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                    changesStatusValues, (byte) ch, channel, exponent, illuminationeAsInt,
                                    parameterName, parameterStatusName);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Five-byte counter with 0xFFFFFFFFFF unknown and 0xFFFFFFFFFE overflow; overflow
                // substitutes a fixed value.
                case ENERGY_COUNTER:
                    try {
                        long energyCounterAsLongValue = ByteArrayUtils.readLong(valueData, 0, 5);

						if (energyCounterAsLongValue == 0xFF_FF_FF_FF_FFL) {
							// Energy counter unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER", null, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else if (energyCounterAsLongValue == 0xFF_FF_FF_FF_FEL) {
							// Energy counter overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER", 1.099511627759E11, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else {
							// energy counter is set

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);
						}

					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid energy counter status data length", e);
						break;
					}

					break;

				// A three-byte flow fills both the gas and the water flow parameters, each with
				// the same status, so a channel defining either one is served.
				case FLOW_24_BIT:
					try {
						int flowAsInt = ByteArrayUtils.readInt(valueData, 0, 3);

						switch (flowAsInt) {
						case 0x800000:
							// Flow unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);
							break;

						case 0x800001:
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", 8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", 8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);
							break;

						case 0x800002:
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.UNDERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", -8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.UNDERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", -8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);
							break;

						default:
							// flow is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);
							break;
						}
					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid power status data length", e);
					}

					break;

				// Five-byte gas volume with the same unknown and overflow markers as the energy
				// counter.
				case VOLUME:
					try {
						long volumeAsLong = ByteArrayUtils.readLong(valueData, 0, 5);

						if (volumeAsLong == 0xFF_FF_FF_FF_FFL) {
							// volume unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME", null, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else if (volumeAsLong == 0xFF_FF_FF_FF_FEL) {
							// volume overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME", 1.099511627759E10, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else {
							// Volume is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);
						}

					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid energy counter status data length", e);
						break;
					}
					break;

                // The water volume handler gets a flag that is true for any but the first such
                // entry on the channel.
                case VOLUME_24_BIT:
                    try {
                        handleWaterVolume(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 0, currentStatusDataTypeOccurence != 0);
					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid 24-bit volume status data length", e);
						break;
					}
					break;

                // Unit in the top two bits, value in the low 14 bits; 0x80 0x05 gives unit 2 and
                // value 5, stored as 18000 seconds.
                case TIME_OF_OPERATION:
                    int unit = (valueData[0] >> 6) & 0x3;
                    int value = ((valueData[0] & 0x3F) << 8 | valueData[1] & 0xFF);

					// 0x3FFF marks unknown and 0x3FFE overflow; both store a null time.
					if (value == 0x3FFF) {
						// Time of operation unknown
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "TIME_OF_OPERATION_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"TIME_OF_OPERATION", null, (byte) ch, nonAtomicNotification, notificationSettings);
					} else if (value == 0x3FFE) {
						// Time of operation overflow
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "TIME_OF_OPERATION_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						value = 0x3FFE * 24 * 3600;
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"TIME_OF_OPERATION", null, (byte) ch, nonAtomicNotification, notificationSettings);
					} else {
						// Unit 0 leaves the value as seconds; 1 scales by 60, 2 by 3600, 3 by
						// 86400.
						switch (unit) {
						case 1:
							// Time_of operation in min
							value = value * 60;
							break;
						case 2:
							// Time_of_operation in h
							value = value * 3600;
							break;
						case 3:
							// Time_of_operation in day
							value = value * 24 * 3600;
							break;
						}

						// Stored as four bytes, since days times 86400 exceeds two bytes.
						valueDataSingleByte = ByteArrayUtils.getBytes(value, 4);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "TIME_OF_OPERATION_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"TIME_OF_OPERATION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					break;

                // Four bytes for four consecutive channels; bit 6 of each byte is that channel's
                // binary state, and the whole byte is its profile information.
                case BINARY_GROUP:

                    for (int i = 0; i < 4; i++) {
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

                            changesStatusValues.clear();
                        }

                        ch = (byte) (statusData.getChannelIndex() + i);
                        channel = device.getChannel((byte) ch);

                        if (channel == null) {
                            // For one device type id a missing group member is skipped without a
                            // debug line.
                            if (device.getDeviceType().getId() != 298) {
                                logger.debug("AP {}: Device {} send binary group status for invalid channel with index {}",
                                        accessPoint.getID(), device.getID(), (byte) ch);
                            }
                            continue;
                        }

                        // Bit 6 set gives 0xC8 (200), clear gives 0, the same mapping as the
                        // single binary-with-profile entry.
                        valueDataSingleByte[0] = (byte) (((valueData[i] >> 6) & 1) * 0xc8);

                        // For two device type ids the LEVEL parameter is not written from the
                        // group.
                        if ((device.getDeviceType().getId() != (0x260)) && (device.getDeviceType().getId() != (0x261))) {
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "LEVEL", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						}

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PERMISSION_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "VACATION_MODE_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						// Each member's own byte goes to profile handling with the flag false.
						handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
								(byte) ch, channel, valueData[i], false);
					}
					break;

				// Four channels with two bytes each: byte 2i is member i's level, byte 2i+1 its
				// profile, eight bytes in all.
				case LEVEL_GROUP:
					for (int i = 0; i < 4; i++) {
						if (changesStatusValues.size() > 0 && i != 0) {
							// publish the values collected for the previous channel
							DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
									accessPoint.getID(), device.getID(), (byte) ch,
									"event", requestID,
									BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

							changesStatusValues.clear();
						}
						ch = (byte) (statusData.getChannelIndex() + i);
						channel = device.getChannel((byte) ch);

                        if (channel == null) {
                            logger.debug("AP {}: Device {} send level group status for invalid channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        // The level byte of member i is at index i * 2.
                        valueDataSingleByte[0] = valueData[i * 2];

						handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
								changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

						// A level byte of 0xFF marks the state unknown, as in the single
						// level-with-profile case.
						if ((valueDataSingleByte[0] & 0xff) != 0xFF) {
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "STATE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else {
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "STATE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "STATE", null, (byte) ch, nonAtomicNotification, notificationSettings);
						}

						// Member i's profile byte is at index i * 2 + 1, and the flag is true as
						// for other level values.
						handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification,
								changesStatusValues, (byte) ch, channel, valueData[(i * 2) + 1], true);
					}
					break;
					
				// Bytes 0-1 are the hue with 0xFFFF unknown, byte 2 saturation, byte 3 level and
				// byte 4 profile.
				case HUE_SATURATION_LEVEL_WITH_PROFILE:
					// hue

					try {
						valueDataSingleByte = new byte[] { valueData[0], valueData[1] };
						// A failing hue read is only logged; saturation, level and profile are
						// still processed.
						if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) {
							// hue unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"HUE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "HUE", null, (byte) ch, nonAtomicNotification, notificationSettings);
						} else {

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"HUE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "HUE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						}
					} catch (InvalidParameterLengthException ex) {
						logger.trace("Invalid hue status data length", ex);
					}

					// saturation
					valueDataSingleByte = new byte[] { valueData[2] };
					// Saturation uses the level handler with the saturation names.
					handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueDataSingleByte, "SATURATION_STATUS",
							"SATURATION");

					// level
					valueDataSingleByte = new byte[] { valueData[3] };
					handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

					// profile
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueData[4], true);

					// On universal light receivers a hue-based colour resets the other colour
					// modes: colour temperature becomes unknown and null, and DIM2WARM,
					// human-centric light and EFFECT are set to 0.
					if (channel.getChannelDescription()
							.getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"COLOR_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "COLOR_TEMPERATURE", null, (byte) ch, nonAtomicNotification, notificationSettings);

                        // A new array was created for the level, so writing 0 here leaves
                        // valueData unchanged.
                        valueDataSingleByte[0] = 0;
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"DIM2WARM_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"HUMAN_CENTRIC_LIGHT_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"EFFECT", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					}
					break;

                // One byte whose bit i is the state of channel index + i, for up to eight
                // channels.
                case INPUT_STATUS_BINARY_GROUP:
                    // The type of the group's first channel is fixed before the loop and decides
                    // whether permission transceiver members are accepted.
                    ChannelType startingChannelType = device.getChannel(statusData.getChannelIndex()).getChannelDescription().getChannelTypeDescription().getChannelType();
                    for (int i = 0; i < 8; i++) {
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

							changesStatusValues.clear();
						}

						ch = (byte) (statusData.getChannelIndex() + i);
						channel = device.getChannel((byte) ch);

						if (channel == null) {
							logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
									accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        ChannelType currentChannelType = channel.getChannelDescription().getChannelTypeDescription().getChannelType();
                        // A permission transceiver counts only when the group started on a
                        // permission transceiver.
                        boolean isPermissionTransceiverMember = (
                                currentChannelType == ChannelType.PERMISSION_TRANSCEIVER
                                &&
                                startingChannelType == currentChannelType
                        );

                        // Channels of any type not listed here are skipped, so bits for unrelated
                        // channels of the device are ignored.
                        if (currentChannelType != ChannelType.MULTI_MODE_INPUT_TRANSMITTER
                                && currentChannelType != ChannelType.KEY_TRANSCEIVER
                                && currentChannelType != ChannelType.GENERIC_INPUT_TRANSMITER
                                && currentChannelType != ChannelType.ACCESS_RECEIVER
                                && currentChannelType != ChannelType.ACCESS_TRANSCEIVER
                                && currentChannelType != ChannelType.ALARM_ACTUATOR_RECEIVER
                                && currentChannelType != ChannelType.VALVE_ACTUATOR_RECEIVER
                                && !isPermissionTransceiverMember) {
							
							logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
									accessPoint.getID(), device.getID(), (byte) ch);
							
                            continue;
                        }

                        // Bit i of byte 0 is member i's state; 0x05 gives 1 for members 0 and 2
                        // and 0 for the rest.
                        valueDataSingleByte[0] = (byte) ((valueData[0] >> i) & 1);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PERMISSION_STATE", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "VACATION_MODE_STATE", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
					break;
					
				// Byte 0 is the colour temperature with 0xFF unknown, byte 1 the level, byte 2 the
				// profile.
				case COLOR_TEMPERATURE_WITH_PROFILE:
					// color temperature
					try {
						valueDataSingleByte = new byte[] { valueData[0] };

						if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFF) {
							// color temperature unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"COLOR_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "COLOR_TEMPERATURE", null, (byte) ch, nonAtomicNotification, notificationSettings);
						} else {

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"COLOR_TEMPERATURE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "COLOR_TEMPERATURE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						}
					} catch (InvalidParameterLengthException ex) {
						logger.trace("Invalid color temperature status data length", ex);
					}

					// level
					valueDataSingleByte = new byte[] { valueData[1] };
					handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

					// profile
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueData[2], true);

					if (channel.getChannelDescription()
							.getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
						// The array still holds the level byte and is overwritten with 0, so on
						// universal light receivers EFFECT and the saturation set further down
						// both receive 0, while hue becomes unknown and null.
						valueDataSingleByte[0] = 0;
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"EFFECT", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"HUE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"HUE", null, (byte) ch, nonAtomicNotification, notificationSettings);

						// saturation
						handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
								(byte) ch, channel, valueDataSingleByte, "SATURATION_STATUS", "SATURATION");
					}
					break;

                // The whole register is offered to the lock, operation mode, code-used and display
                // request parameters; each conversion picks its own bits.
                case FLAG_REGISTER_24:
                    valueDataSingleByte = valueData;
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"WEEK_PROGRAM_CHANNEL_LOCKS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"ROOM_OPERATION_MODES", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

					// The bound is inclusive, so 25 keys are tried, CODE_USED_00 to CODE_USED_24.
					for (int i = 0; i <= 24; i++) {
						String key = String.format("%s%02d", "CODE_USED_", i);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								key, valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Formats to DISPLAY_UPDATE_REQUEST_02; its presence switches the index ranges
					// used below.
					String rex = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", 2);
					String rexw = "DISPLAY_UPDATE_REQUEST_WEATHER";
					boolean hasRex = channel.getStateParameter(rex) != null;

					// the occurrence of the register selects which display update requests it carries
					for (int i = 0; i < 60; i++) {
						// Occurrence 0 covers indices 0 to 24 when DISPLAY_UPDATE_REQUEST_02
						// exists, otherwise 0 to 41; occurrence 1 covers 24 to 59 when it
						// exists, otherwise 42 to 59; any later occurrence covers all 60.
						if ((currentStatusDataTypeOccurence != 1 || i >= 24 || !hasRex)
								&& (currentStatusDataTypeOccurence != 1 || i >= 42 || hasRex)
								&& (currentStatusDataTypeOccurence != 0 || i <= 24 || !hasRex)
								&& (currentStatusDataTypeOccurence != 0 || i < 42)) {
							String key = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", i);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, key, valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
							// Called for each index in range, right after the request flag was
							// converted.
							handleDisplayRegistration(accessPoint, device, vertx, channel, i, key);
						}
					}
					// The weather request is only read from the first register on the channel.
					if (channel.getStateParameter(rexw) != null && currentStatusDataTypeOccurence == 0) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								rexw, valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					break;

                // Only the lock parameter is offered the 48-bit register.
                case FLAG_REGISTER_48:
                    valueDataSingleByte = valueData;
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"WEEK_PROGRAM_CHANNEL_LOCKS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					break;

                // Bits 6 to 4 are the test result, bits 1 and 0 the alarm status; 0x21 gives test
                // result 2 and alarm status 1.
                case SMOKE_DETECTOR_STATE:
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x7);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SMOKE_DETECTOR_TEST_RESULT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x3);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SMOKE_DETECTOR_ALARM_STATUS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					break;

                // Byte 0 feeds LEVEL and SMOKE_LEVEL, byte 1 LEVEL_2 and DIRT_LEVEL, and byte 2 is
                // the profile.
                case TWO_LEVEL_WITH_PROFILE:
                    valueDataSingleByte[0] = valueData[0];
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                    // A null status name means only the value parameter is passed.
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, null, "SMOKE_LEVEL");

                    valueDataSingleByte[0] = valueData[1];
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_2_STATUS", "LEVEL_2");
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, null, "DIRT_LEVEL");

                    handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueData[2], true);
                    break;

                // Bit 7 is RAINING and bit 6 the counter overflow; the rain counter is the low 14
                // bits of bytes 0 and 1.
                case RAINFALL:
                    try {
                        valueDataSingleByte = new byte[1];
                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 7) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "RAINING", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "RAIN_COUNTER_OVERFLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);
                        // A counter of 0x3FFF marks unknown and stores null.
                        int rainCounterAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, 2);

                        if (rainCounterAsInt == 0x3FFF) {
                            // rain counter unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Byte 0 high nibble is the direction range (15 unknown, 14 overflow), bit 3 the
                // threshold flag, bits 2-0 with byte 1 the 11-bit speed, and byte 2 the direction.
                case WIND:
                    try {
                        valueDataSingleByte = new byte[1];
                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0xF);

                        // The nibble is masked to 0-15, so the signed byte comparison with 15 and
                        // 14 holds.
                        if (valueDataSingleByte[0] == 15) {
                            // wind direction range unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else if (valueDataSingleByte[0] == 14) {
                            // wind direction range overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 3) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "WIND_THRESHOLD_OVERRUN", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        // Speed uses the same 11-bit layout and markers as the passage speed: 2047
                        // unknown, 2046 overflow.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x07);
                        int windSpeedAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, 2);

                        if (windSpeedAsInt == 2047) {
                            // wind speed unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else if (windSpeedAsInt == 2046) {
                            // wind speed overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED", 200.1, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }

                        // Direction is one unsigned byte with 0xFF unknown.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 2, 1);
                        int windDirectionAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, 1);

                        if (windDirectionAsInt == 0xFF) {
                            // wind direction unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Five 16-bit fields in order: PM2.5 mass, PM2.5 number, PM10 mass, PM10 number,
                // typical particle size; for each, 0xFFFE sets OVERFLOW and 0xFFFF UNKNOWN, both
                // with a null value.
                case PARTICULATE_MATTER: {
                    int massConcentrationPM25 = 0;
                    int numberConcentrationPM25 = 0;
                    int massConcentrationPM10 = 0;
                    int numberConcentrationPM10 = 0;
                    int typicalParticleSize = 0;
                    byte[] massConcentrationPM25AsByteArr = new byte[2];
                    byte[] numberConcentrationPM25AsByteArr = new byte[2];
                    byte[] massConcentrationPM10AsByteArr = new byte[2];
                    byte[] numberConcentrationPM10AsByteArr = new byte[2];
                    byte[] typicalParticleSizeAsByteArr = new byte[2];
                    try {
                        // The integers are only used to test the markers; the converted values are
                        // the raw two-byte slices read below.
                        massConcentrationPM25 = ByteArrayUtils.readInt(valueData, 0, 2);
                        numberConcentrationPM25 = ByteArrayUtils.readInt(valueData, 2, 2);
                        massConcentrationPM10 = ByteArrayUtils.readInt(valueData, 4, 2);
                        numberConcentrationPM10 = ByteArrayUtils.readInt(valueData, 6, 2);
                        typicalParticleSize = ByteArrayUtils.readInt(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }
                    try {
                        massConcentrationPM25AsByteArr = ByteArrayUtils.readBytes(valueData, 0, 2);
                        numberConcentrationPM25AsByteArr = ByteArrayUtils.readBytes(valueData, 2, 2);
                        massConcentrationPM10AsByteArr = ByteArrayUtils.readBytes(valueData, 4, 2);
                        numberConcentrationPM10AsByteArr = ByteArrayUtils.readBytes(valueData, 6, 2);
                        typicalParticleSizeAsByteArr = ByteArrayUtils.readBytes(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }

                    // The same three-way check repeats for every field, each with its own status
                    // parameter.
                    if (massConcentrationPM25 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (massConcentrationPM25 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5", massConcentrationPM25AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (numberConcentrationPM25 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (numberConcentrationPM25 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5", numberConcentrationPM25AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM10 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (massConcentrationPM10 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10", massConcentrationPM10AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (numberConcentrationPM10 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (numberConcentrationPM10 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10", numberConcentrationPM10AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (typicalParticleSize == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (typicalParticleSize == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE", typicalParticleSizeAsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }
                    break;
                }

                // Five 16-bit fields: PM1 mass, PM1 number and the 24-hour averages of PM1, PM2.5
                // and PM10 mass, with the same 0xFFFE and 0xFFFF markers.
                case PARTICULATE_MATTER_EXTENDED: {
                    int massConcentrationPM1 = 0;
                    int numberConcentrationPM1 = 0;
                    int massConcentrationPM1Average24h = 0;
                    int massConcentrationPM25Average24h = 0;
                    int massConcentrationPM10Average24h = 0;
                    byte[] massConcentrationPM1AsByteArr = new byte[2];
                    byte[] numberConcentrationPM1AsByteArr = new byte[2];
                    byte[] massConcentrationPM1Average24hAsByteArr = new byte[2];
                    byte[] massConcentrationPM25Average24hAsByteArr = new byte[2];
                    byte[] massConcentrationPM10Average24hAsByteArr = new byte[2];
                    try {
                        massConcentrationPM1 = ByteArrayUtils.readInt(valueData, 0, 2);
                        numberConcentrationPM1 = ByteArrayUtils.readInt(valueData, 2, 2);
                        massConcentrationPM1Average24h = ByteArrayUtils.readInt(valueData, 4, 2);
                        massConcentrationPM25Average24h = ByteArrayUtils.readInt(valueData, 6, 2);
                        massConcentrationPM10Average24h = ByteArrayUtils.readInt(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }
                    try {
                        massConcentrationPM1AsByteArr = ByteArrayUtils.readBytes(valueData, 0, 2);
                        numberConcentrationPM1AsByteArr = ByteArrayUtils.readBytes(valueData, 2, 2);
                        massConcentrationPM1Average24hAsByteArr = ByteArrayUtils.readBytes(valueData, 4, 2);
                        massConcentrationPM25Average24hAsByteArr = ByteArrayUtils.readBytes(valueData, 6, 2);
                        massConcentrationPM10Average24hAsByteArr = ByteArrayUtils.readBytes(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }

                    // As in the basic particulate case, overflow and unknown both store a null
                    // value and differ only in status.
                    if (massConcentrationPM1 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (massConcentrationPM1 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1", massConcentrationPM1AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (numberConcentrationPM1 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (numberConcentrationPM1 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1", numberConcentrationPM1AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM1Average24h == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else if (massConcentrationPM1Average24h == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", StateParameterStatus.NORMAL.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE", massConcentrationPM1Average24hAsByteArr,
                                (byte) ch, nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM25Average24h == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else if (massConcentrationPM25Average24h == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", StateParameterStatus.NORMAL.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", massConcentrationPM25Average24hAsByteArr,
                                (byte) ch, nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM10Average24h == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else if (massConcentrationPM10Average24h == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", StateParameterStatus.NORMAL.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE", massConcentrationPM10Average24hAsByteArr,
                                (byte) ch, nonAtomicNotification, notificationSettings);
                    }
                    break;
                }

                // Byte 0 is the VOC index and byte 1 the NOx index, each with 0xFF as unknown.
                case VOC_NOX:
                    try {
                        int vocValue = ByteArrayUtils.readInt(valueData, 0, 1);
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 1);

                        if (vocValue == 0xFF) {
                            // volatile organic compounds unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "VOLATILE_ORGANIC_COMPOUNDS_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "VOLATILE_ORGANIC_COMPOUNDS_INDEX", null, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "VOLATILE_ORGANIC_COMPOUNDS_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "VOLATILE_ORGANIC_COMPOUNDS_INDEX", valueDataSingleByte, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        }

                        // The NOx index is read on its own, so a valid VOC with an unknown NOx
                        // still records the VOC.
                        int noxValue = ByteArrayUtils.readInt(valueData, 1, 1);
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 1, 1);

                        if (noxValue == 0xFF) {
                            // nitrogen oxide unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "NITROGEN_OXIDE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "NITROGEN_OXIDE_INDEX", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "NITROGEN_OXIDE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "NITROGEN_OXIDE_INDEX", valueDataSingleByte, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid voc_nox status data length", ex);
                        break;
                    }
                    break;

                // Exponent in the top two bits, 14-bit mantissa in the rest.
                case PRESSURE:
                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int pressureValue = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);

                        // The same reading goes to both the air and the water pressure handler;
                        // the final flag differs, and channels define one name or the other.
                        handlePressureStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, pressureValue,
                                "AIR_PRESSURE", "AIR_PRESSURE_STATUS", false);
                        handlePressureStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, pressureValue,
                                "WATER_PRESSURE", "WATER_PRESSURE_STATUS", true);
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid pressure status data length", ex);
                        break;
                    }
                    break;

                // Up to eight channels, one byte each, accepted only on multi-mode input
                // transmitters.
                case VALUE_GROUP_8BIT:
                    valueDataSingleByte = new byte[1];
                    for (int i = 0; i < 8; i++) {
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);

                            vertx.eventBus().publish("backend.notification.hmip",
                                    notification.toJson());

                            changesStatusValues.clear();
                        }

                        ch = (byte) (statusData.getChannelIndex() + i);
                        channel = device.getChannel((byte) ch);

                        if (channel == null) {
                            logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        // Other channel types in the group are skipped silently at trace level.
                        if (channel.getChannelDescription().getChannelTypeDescription().getChannelType()
                                != ChannelType.MULTI_MODE_INPUT_TRANSMITTER) {
                            logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        valueDataSingleByte[0] = valueData[i];
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "VALUE_8BIT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    }
                    break;

                // The whole array is offered as VALUE_8BIT and as LAST_LOCK_DRIVE_LOAD.
                case VALUE_8BIT:
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "VALUE_8BIT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "LAST_LOCK_DRIVE_LOAD", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
                    break;

                // Decoded entirely by handleSigned21BitWithExponent.
                case SIGNED_21BIT_WITH_EXPONENT:
                    handleSigned21BitWithExponent(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData);
                    break;

                // Unhandled entry types change nothing, and the current batch stays open for the
                // next entry.
                default:
                    break;
            }
        }

        // Publishes the last channel's batch; ch still names the last channel the loop used,
        // including one moved by a group case.
        if (changesStatusValues.size() > 0) {
            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(),
                    device.getID(), (byte) ch, "event", requestID, BackendNotificationType.RECEIVED_STATUS_DATA,
                    changesStatusValues);
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }

        // The transaction DTO is published whenever per-channel notification is off, even if it
        // holds no values.
        if (!notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
            vertx.eventBus().publish("backend.notification.hmip", nonAtomicNotification.toJson());
        }
    }

    /**
     * Reads the Boolean parameter named by identifier on the channel and turns it into event bus
     * messages. TRUE sends a registration request to the address ending in "deregister/request",
     * then a status request for the same access point, device and channel index. FALSE sends an
     * unregistration request. A missing parameter, or a value that is not a Boolean, sends
     * nothing.
     */
    public static void handleDisplayRegistration(// The info coming from device manager
                                                 ShareableHMIPAccessPoint accessPoint, IDevice device, Vertx vertx,
                                                 // Frame parameters
                                                 IChannel channel, int channelIndex,
                                                 // Constants
                                                 String identifier) {
        // The null check comes first because getParameterValue is called again to read the value,
        // and that call would fail on a missing parameter.
        if (channel.getParameterValue(identifier) != null && Boolean.TRUE.equals(channel.getParameterValue(
                identifier).getValue())) {
            RFDDisplayUpdateStatusRegistrationRequest displayUpdateStatusRegistrationRequest = new RFDDisplayUpdateStatusRegistrationRequest(
                    accessPoint.getID(),
                    device.getID(),
                    channelIndex);
            // Both messages are fire-and-forget sends with no reply handler, so a failure on the
            // receiving side is not seen here.
            vertx.eventBus()
                 .send("/rfd/display/update/status/deregister/request",
                       JsonObject.mapFrom(displayUpdateStatusRegistrationRequest));

            RFDDisplayUpdateStatusRequest displayUpdateStatusRequest = new RFDDisplayUpdateStatusRequest(accessPoint.getID(),
                                                                                                         device.getID(),
                                                                                                         channelIndex);

            vertx.eventBus()
                 .send("/rfd/display/update/status/request",
                       JsonObject.mapFrom(displayUpdateStatusRequest));
        } else if (channel.getParameterValue(identifier) != null && Boolean.FALSE.equals(channel.getParameterValue(identifier)
                                                                                                .getValue())) {
            RFDDisplayUpdateStatusUnregistrationRequest displayUpdateStatusUnregistrationRequest = new RFDDisplayUpdateStatusUnregistrationRequest(
                    accessPoint.getID(),
                    device.getID(),
                    channelIndex);
            vertx.eventBus()
                 .send("/rfd/display/update/status/unregister/request",
                       JsonObject.mapFrom(displayUpdateStatusUnregistrationRequest));
        }
    }

    /**
     * Decodes a 12-bit voltage field starting at valueData[offset] and a 12-bit frequency field
     * that shares byte offset+1, so three bytes are used in total. Example: bytes 0x12 0x34 0x56
     * give a voltage of {0x01, 0x23} and a frequency of {0x04, 0x56}. Each field sets its *_STATUS
     * parameter before its value.
     */
    private static void handleVoltageAndFrequency(final long timestamp, final NotificationSettings notificationSettings,
                                                  final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                  final HashMap<String, Object> changesStatusValues,
                                                  // Channel info
                                                  final byte channelIndex, final IChannel channel,
                                                  // Data (and offset)
                                                  final byte[] valueData, final int offset) throws InvalidParameterLengthException {
        // The voltage is the full first byte followed by the high nibble of the second byte. It is
        // right-aligned into two bytes so that partData[0] holds only the top four bits.
        byte[] partData = new byte[2];

        partData[0] = (byte) (valueData[offset] >> 4 & 0xF);
        // Masking with 0xF after each shift removes the sign extension that Java applies to
        // negative bytes. Without it, a byte such as 0xF3 would fill the upper bits with ones.
        partData[1] = (byte) ((valueData[offset] & 0xF) << 4
                | valueData[offset + 1] >> 4 & 0xF);

        // 4095 is 0xFFF, which has all twelve bits set. It is reported as UNKNOWN, with a null
        // voltage value.
        if (ByteArrayUtils.readInt(partData, 0, partData.length) == 4095) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "VOLTAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "VOLTAGE", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 4094) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "VOLTAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);

            partData = new byte[]{(byte) 0x0F, (byte) 0xF0};

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "VOLTAGE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "VOLTAGE_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "VOLTAGE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        // The frequency field is the low nibble of byte offset+1 plus the whole of byte offset+2.
        // Its high nibble belongs to the voltage, so it is cleared here.
        partData = ByteArrayUtils.readBytes(valueData, offset + 1, 2);
        partData[0] = (byte) (partData[0] & 0xF);

        // The four reserved codes map as follows: 2046 is UNKNOWN and 2045 is ERROR, both with a
        // null value; 2047 is OVERFLOW and 2048 is UNDERFLOW, each with a fixed value. Every other
        // code is NORMAL and is converted from the raw bytes.
        if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2046) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "FREQUENCY", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2045) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.ERROR.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "FREQUENCY", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2047) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.OVERFLOW.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            // For overflow the value is a ready-made double, so it goes through tryNotifyParameter
            // rather than tryConvertParameter, and no byte conversion is applied.
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY", 70.4,
                               channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2048) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.UNDERFLOW.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY", 29.59,
                               channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "FREQUENCY", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }
    }

    /**
     * Decodes a three-byte field at offset. Bit 7 of the first byte is the overflow flag and the
     * remaining 23 bits are the counter. feedIn selects the FEED_IN parameter names. Example: 0x81
     * 0x00 0x10 gives overflow 1 and counter bytes {0x01, 0x00, 0x10}.
     */
    private static void handleEnergyCounter(final long timestamp, final NotificationSettings notificationSettings,
                                            final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                            final HashMap<String, Object> changesStatusValues,
                                            // Channel info
                                            final byte channelIndex, final IChannel channel,
                                            // Data (and offset)
                                            final byte[] valueData, final int offset,
                                            // Flag indicating if this is from direction "feed in"
                                            final boolean feedIn) throws InvalidParameterLengthException {
        byte[] partData = new byte[1];

        // Shifting a negative byte right by 7 yields -1 after sign extension, and "& 0x1" reduces
        // that to 1. A set top bit therefore always becomes 1.
        partData[0] = (byte) (valueData[offset] >> 7 & 0x1);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (feedIn ? "ENERGY_COUNTER_FEED_IN_OVERFLOW"
                                    : "ENERGY_COUNTER_OVERFLOW"), partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        partData = ByteArrayUtils.readBytes(valueData, offset, 3);
        // The flag bit is cleared so that it is not read as the most significant bit of the
        // counter.
        partData[0] = (byte) (partData[0] & 0x7F);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (feedIn ? "ENERGY_COUNTER_FEED_IN" : "ENERGY_COUNTER"), partData,
                            channelIndex, nonAtomicNotification, notificationSettings);
    }

    /**
     * Uses the same layout as handleEnergyCounter: a one-bit overflow flag in bit 7 and a 23-bit
     * volume in the rest of three bytes. When isSinceBoot is true the plain WATER_VOLUME names are
     * written; otherwise the *_SINCE_OPEN names are written.
     */
    private static void handleWaterVolume(final long timestamp, final NotificationSettings notificationSettings,
                                          final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                          final HashMap<String, Object> changesStatusValues,
                                          // Channel info
                                          final byte channelIndex, final IChannel channel,
                                          // Data (and offset)
                                          final byte[] valueData, final int offset,
                                          // Flag indicating if the volume is counted since boot instead of since open
                                          final boolean isSinceBoot) throws InvalidParameterLengthException {
        byte[] partData = new byte[1];

        partData[0] = (byte) (valueData[offset] >> 7 & 0x1);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (isSinceBoot ? "WATER_VOLUME_OVERFLOW"
                                    : "WATER_VOLUME_SINCE_OPEN_OVERFLOW"),
                            partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        partData = ByteArrayUtils.readBytes(valueData, offset, 3);
        // Clears the overflow flag bit in the first counter byte, so that only the 23 volume bits
        // are converted.
        partData[0] &= 0x7F;

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (isSinceBoot ? "WATER_VOLUME" : "WATER_VOLUME_SINCE_OPEN"),
                            partData,
                            channelIndex, nonAtomicNotification, notificationSettings);
    }

    /**
     * Splits a single byte into three values: bit 7 is PROCESS, bits 5 to 4 are ACTIVITY_STATE
     * (only when hasActivityState is set), and the low nibble is SECTION. Example: 0xA3 gives
     * PROCESS 1, ACTIVITY_STATE 2 and SECTION 3.
     */
    private static void handleProfileInformation(final long timestamp,
                                                 final NotificationSettings notificationSettings,
                                                 final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                 final HashMap<String, Object> changesStatusValues,
                                                 // Channel info
                                                 final byte channelIndex, final IChannel channel,
                                                 // Data
                                                 final byte profileInformationByte,
                                                 // Flag indicating if this frame includes the activity state
                                                 final boolean hasActivityState) {

        // One single-byte array is reused for every value. Each value is written into it just
        // before its own convert call.
        byte[] profileInformationPartData = new byte[1];

        profileInformationPartData[0] = (byte) (profileInformationByte >> 7 & 0x1);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "PROCESS", profileInformationPartData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        if (hasActivityState) {
            profileInformationPartData[0] = (byte) (profileInformationByte >> 4 & 0x3);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "ACTIVITY_STATE", profileInformationPartData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        profileInformationPartData[0] = (byte) (profileInformationByte & 0xF);

        // A low nibble of 0x0F marks the section as unknown. In that case SECTION_STATUS becomes
        // UNKNOWN and SECTION is set to null.
        if (profileInformationPartData[0] == 0x0F) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "SECTION_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "SECTION", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "SECTION_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "SECTION", profileInformationPartData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }
    }

    /**
     * Recomputes BURST_LIMIT_WARNING for a channel, stores it with the given timestamp, and
     * reports it in the same way the frame values are reported. If the shared history has no entry
     * for the device, the flag is written as false.
     */
    private static void addBurstLimitWarningIfNeeded(// The info coming from device manager
                                                     final long timestamp, final IDevice device, final Vertx vertx,
                                                     // General notification artefacts
                                                     final NotificationSettings notificationSettings,
                                                     final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                     final HashMap<String, Object> changesStatusValues,
                                                     // Channel info
                                                     final int channelIndex, final IChannel channel) {

        final StateParameter burstLimitParameter = channel.getStateParameter("BURST_LIMIT_WARNING");

        // We use an existing state parameter in the channel description as a implicit flag: If there is no state
        // parameter "BURST_LIMIT_WARNING", nothing will happen when calling this method.
        // If the device has a listener mode of "Permanent listener", it can never be limited by burst issues...
        if (burstLimitParameter != null) {
            boolean warnLimitReached = false;
            // Only devices that are not permanent listeners consult the burst history, which lives
            // in the Vert.x local shared map named ShareableBurstWarnHistory.MAP_NAME and is keyed
            // by device ID.
            if (device.getListenerMode() != ListenerMode.PERMANENT_LISTENER) {
                final LocalMap<String, ShareableBurstWarnHistory> burstWarnHistoryMap = vertx.sharedData()
                                                                                             .getLocalMap(ShareableBurstWarnHistory.MAP_NAME);
                final ShareableBurstWarnHistory history = burstWarnHistoryMap.get(device.getID());
                if (history != null) {
                    warnLimitReached = history.checkLimit();
                }
            }

            // The previous value must be read before setParameterValue below overwrites it. The
            // change check compares against this old value.
            final IParameterValue value = channel.getParameterValue("BURST_LIMIT_WARNING");

            // Update channel value
            channel.setParameterValue("BURST_LIMIT_WARNING",
                                      timestamp,
                                      warnLimitReached);

            // Notify change only if the value changed or if the user requested all values to be included
            if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || !value.getValue()
                                                                                                .equals(warnLimitReached)) {
                // notify change in atomic mode...
                if (notificationSettings.isNotifyChannelStatusAtomicEnabled() ||
                        //...notify change in transaction mode and if it's the first value, treat it as atomic...
                        (notificationSettings.isNotifyChannelStatusTransactionEnabled() && nonAtomicNotification == null)) {
                    // When atomic and transaction modes are both enabled and a non-atomic
                    // notification exists, this branch and the next one both run. The value is
                    // then reported in both places.
                    changesStatusValues.put("BURST_LIMIT_WARNING",
                                            warnLimitReached);
                }

                // Notify change in transaction mode and if it's a non-atomic notification
                if (notificationSettings.isNotifyChannelStatusTransactionEnabled() && nonAtomicNotification != null) {
                    nonAtomicNotification.putDeviceParameter(channelIndex,
                                                             "BURST_LIMIT_WARNING",
                                                             warnLimitReached);
                }
            }
        }
    }

    /**
     * Handles a frame that carries no values. It finds the first channel that has a
     * WEEK_PROGRAM_CHANNEL_LOCKS parameter and is not a BLIND_WEEK_PROFILE channel, then may send
     * a DEVICE_VALUE_ASK command for that channel on "backend.command.hmip".
     */
    private static void handleDatalessStatusFrame(final ShareableHMIPAccessPoint accessPoint, final IDevice device, final Vertx vertx) {

        /*
         * A dataless status frame carries no values. For devices with a week program channel, the status of that
         * channel is requested instead, at most once every 10 seconds per device.
         */
        // Find channel with weekprogramm
        int weekprogrammChannelIndex = -1;
        for (int i = 0; i < device.getChannelList()
                                  .size(); i++) {
            // Channels are fetched by position from 0 up to the size of the channel list. Null
            // entries are skipped, and the first channel that matches stops the search.
            final IChannel tempChannel = device.getChannel(i);

            if (tempChannel != null && tempChannel.getChannelDescription()
                                                  .getChannelTypeDescription()
                                                  .getChannelType() != ChannelType.BLIND_WEEK_PROFILE
                    && tempChannel.getStateParameter("WEEK_PROGRAM_CHANNEL_LOCKS") != null) {
                weekprogrammChannelIndex = i;
                break;
            }
        }

        boolean sendStatusRequest = false;
        if (weekprogrammChannelIndex > 0) {
            final long now = System.currentTimeMillis();

            final Long lastRequestTimeStamp = deviceStatusRequestTimestampMap.get(device.getID());
            // The time stamp is updated only when a request is actually sent, so a stream of empty
            // frames cannot push the window forward. Example: after a request at t=0, a frame at
            // 10000 ms is skipped because 0 < 0 is false, and a frame at 10001 ms sends.
            if (lastRequestTimeStamp == null || lastRequestTimeStamp < (now - (10 * 1000))) {
                deviceStatusRequestTimestampMap.put(device.getID(),
                                                    now);

                sendStatusRequest = true;
            }
        }

        if (sendStatusRequest) {
            /*
             * Send "REQUEST_STATUS" data ask command to the devicemanager to ask the device about infos,
             * that are now loaded in the channel.
             */
            logger.debug("AP {}: Request status of device {} channel {}, because empty status received",
                         accessPoint.getID(),
                         device.getID(),
                         weekprogrammChannelIndex);

            // The value -1 is passed unchanged in the command's value position. REQUEST_STATUS
            // together with DEVICE_VALUE_ASK asks the device manager to query the device.
            final DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(accessPoint.getID(),
                                                                                   device.getID(),
                                                                                   weekprogrammChannelIndex,
                                                                                   "REQUEST_STATUS",
                                                                                   -1,
                                                                                   BackendCommandType.DEVICE_VALUE_ASK);

            vertx.eventBus()
                 .send("backend.command.hmip",
                       commandDTO.toJson());
        }
    }

    /**
     * Interprets a single enumeration byte, partData[0], for several possible parameters at once:
     * colour, colour behaviour, sound file, effect and lock state. Only the parameters the channel
     * actually defines take effect in the util calls. Note that partData is the caller's array,
     * and it is changed in place for UNIVERSAL_LIGHT_RECEIVER channels.
     */
    private static void handleEnumerationStatus(final long timestamp,
                                                final NotificationSettings notificationSettings,
                                                final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                final HashMap<String, Object> changesStatusValues,
                                                // Channel info
                                                final byte channelIndex, final IChannel channel,
                                                // Data
                                                final byte[] partData) {

        // "& 0xFF" turns the signed byte into a value from 0 to 255. Without it, 0xFF would
        // compare as -1.
        if ((partData[0] & 0xFF) == 0xFF) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "COLOR_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "COLOR", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "COLOR_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            final byte[] simpleColorData = new byte[]{(byte) (partData[0] & 0xF)};

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "COLOR", simpleColorData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        // SOUNDFILE and, further down, EFFECT receive the whole byte rather than one nibble.
        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "SOUNDFILE", partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        {
            // COLOR and COLOR_STATUS are set again here from the low nibble, after the earlier
            // block has already set them. Because these calls come later, their result is the one
            // left in the channel.
            final byte[] sd = new byte[]{(byte) (partData[0] & 0xF)};

            // Colors 0-7 are supported colors
            if (sd[0] > 7) {
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_STATUS", StateParameterStatus.UNKNOWN.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR", null,
                                    channelIndex, nonAtomicNotification, notificationSettings);
            } else {
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR", sd,
                                    channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_STATUS", StateParameterStatus.NORMAL.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
            }
        }

        {
            // The colour behaviour stays in the high nibble and is not shifted down. Example: 0xB3
            // gives 0xB0, which is above 0xA0 and so is reported as UNKNOWN, while its low nibble
            // 3 is a supported colour.
            final byte[] sd = new byte[]{(byte) (partData[0] & 0xF0)};

            // Behaviour values above 0xA0 are unknown
            if ((sd[0] & 0xFF) > 0xA0) {
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_BEHAVIOUR_STATUS", StateParameterStatus.UNKNOWN.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR_BEHAVIOUR", null,
                                    channelIndex, nonAtomicNotification, notificationSettings);
            } else {
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR_BEHAVIOUR", sd,
                                    channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_BEHAVIOUR_STATUS", StateParameterStatus.NORMAL.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
            }
        }

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "EFFECT", partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        // Universal light receivers get fixed values for the light parameters that are not carried
        // in this byte. Hue and colour temperature become UNKNOWN with null values.
        if (channel.getChannelDescription()
                   .getChannelTypeDescription()
                   .getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
            // Unsupported!
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "HUE_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "HUE", null,
                                channelIndex, nonAtomicNotification, notificationSettings);

            // handleLevelStatus is given the byte 0xFF for SATURATION_STATUS and SATURATION. It is
            // not given the received value.
            partData[0] = (byte) 0xFF;
            handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                              changesStatusValues, channelIndex, channel,
                              partData,
                              "SATURATION_STATUS", "SATURATION");

            // Unsupported!
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "COLOR_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "COLOR_TEMPERATURE", null,
                                channelIndex, nonAtomicNotification, notificationSettings);

            // Writes 0 into partData[0], and both DIM2WARM_STATE and HUMAN_CENTRIC_LIGHT_STATE are
            // converted from that byte. The caller's array keeps this value afterwards.
            partData[0] = (byte) 0;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "DIM2WARM_STATE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "HUMAN_CENTRIC_LIGHT_STATE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        // Extract TEACH_IN and LOCK_REASON parts from ENUMERATION_CODE
        final byte[] sd1 = new byte[]{(byte) (partData[0] & 0xF0)};
        // partData[0] here holds whatever the steps above left in it: 0 for a universal light
        // receiver channel, and the received byte otherwise. LOCK_TEACH_IN_STATE keeps the
        // unshifted high nibble, and LOCK_STATE_REASON keeps the low nibble.
        final byte[] sd2 = new byte[]{(byte) (partData[0] & 0x0F)};

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "LOCK_TEACH_IN_STATE", sd1,
                            channelIndex, nonAtomicNotification, notificationSettings);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "LOCK_STATE_REASON", sd2,
                            channelIndex, nonAtomicNotification, notificationSettings);
    }

	/**
	 * Classifies an already-extracted 14-bit illumination reading and scales it by a power of ten.
	 * The caller supplies both parameter names, so the same logic serves any illumination
	 * parameter pair. The status parameter is always written before the value parameter.
	 */
	private static void handleIlluminationStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final int exponent, int illuminationeAsInt,
			final String illuminationParameterName, final String illuminationStatusParameterName) {
		// 3FFF -> UNKNOWN, 3FFE -> OVERFLOW, 0 - 3FFD -> NORMAL
		if (illuminationeAsInt == 16383) {
			// 0x3FFF (16383) is the top of the 14-bit range and means no reading is available, so
			// the status becomes UNKNOWN.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, illuminationStatusParameterName, StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			// Passes null as data instead of a reading, so no number derived from the frame is
			// reported for UNKNOWN.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, illuminationParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if (illuminationeAsInt == 16382) {
			// 0x3FFE (16382) marks a reading above the sensor range. The value call below
			// receives a fixed substitute as data.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, illuminationStatusParameterName, StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			illuminationeAsInt = 16367001;
			byte[] partData = ByteArrayUtils.getBytes(illuminationeAsInt, 4);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, illuminationParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		} else {
			// 0 - 3FFD -> NORMAL
			illuminationeAsInt = (int) (illuminationeAsInt * Math.pow(10, exponent));
			// The scaled integer is converted with ByteArrayUtils.getBytes at length 4, so
			// tryConvertParameter receives a fixed four-byte field whatever the magnitude.
			final byte[] partData = ByteArrayUtils.getBytes(illuminationeAsInt, 4);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, illuminationStatusParameterName, StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, illuminationParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Decodes a one-byte level whose top four codes are reserved. Only partData[0] is inspected,
	 * so partData must hold at least one byte. The whole array is forwarded unchanged in the
	 * NORMAL case.
	 */
	private static void handleLevelStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte[] partData,
			final String levelStatusParameterName, final String levelParameterName) {
		// FF -> UNKNOWN, FE -> OVERFLOW, FD -> UNDERFLOW, FC -> ERROR, 0 - FB -> NORMAL
		if ((partData[0] & 0xFF) == 0xFF) {
			// UNKNOWN and ERROR both pass null as data. OVERFLOW and UNDERFLOW instead report
			// fixed numbers just outside the normal range.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Overflow is reported as the constant 1.005 through tryNotifyParameter, which takes a
			// ready value rather than bytes to convert.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, 1.005, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFD) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Underflow is reported as the constant -0.05, the counterpart of the overflow value
			// above.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, -0.05, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFC) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.ERROR.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else {
			// 0 - FB -> NORMAL
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// Codes 0x00 to 0xFB are forwarded raw, for example 0x80, so the conversion rules of
			// the level parameter decide the final number.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Same scheme as handleLevelStatus but over two bytes, so partData needs at least two
	 * elements. The reserved space is every pair whose first byte is 0xFF; any other first byte
	 * makes the value NORMAL.
	 */
	private static void handle16BitLevelStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte[] partData,
			final String levelStatusParameterName, final String levelParameterName) {
		// FF,FF -> UNKNOWN, FF,FE -> OVERFLOW, FF,FD -> UNDERFLOW, FF,FC -> ERROR, FF,01 -> INVALID, FF, 02 -> UNUSED
		// partdata != FF,xx ->NORMAL
		if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFF) {
			// FF,FF means UNKNOWN. As in the one-byte variant, the level is passed null as data.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// FF,FE gives OVERFLOW with the same fixed 1.005 level as the one-byte handler, so
			// both encodings report identical substitutes.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, 1.005, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFD) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// FF,FD gives UNDERFLOW with the fixed level -0.05.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, -0.05, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFC) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.ERROR.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF) {
			// Within the remaining FF,xx codes, FF,01 maps to INVALID and FF,02 to UNUSED. Any
			// other second byte, for example FF,05, falls to ERROR.
			if ((partData[1] & 0xFF) == 1) {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.INVALID.name(), groupID, nonAtomicNotification, notificationSettings);
			} else if ((partData[1] & 0xFF) == 2) {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNUSED.name(), groupID, nonAtomicNotification, notificationSettings);
			} else {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.ERROR.name(), groupID, nonAtomicNotification, notificationSettings);
			}
			// All three outcomes of this branch share a single null-data call for the level, so no
			// reading is reported for them.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// A pair whose first byte is not 0xFF, for example 7F,FF, is NORMAL and forwarded raw
			// for conversion.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Decodes a signed two-byte temperature and applies the result to both ACTUAL_TEMPERATURE and
	 * SOIL_TEMPERATURE, so one handler covers channels exposing either name. valueData needs at
	 * least two bytes. Only 0x80 followed by 00, 01 or 02 is reserved; 0x80,0x03 falls through to
	 * NORMAL.
	 */
	private static void handleActualTemperatureStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte[] valueData) {
		// status is the same for ACTUAL_TEMPERATURE and SOIL_TEMPERATURE
		// 80,00 -> UNKNOWN, 80,01 -> OVERFLOW, 80,02 -> UNDERFLOW, other -> NORMAL
		if ((valueData[0] & 0xFF) == 0x80 && (valueData[1] & 0xff) == 0x00) {	// UNKNOWN
			// Status and value are written per parameter name in pairs, so each *_STATUS is set
			// right before its matching value.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", null, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((valueData[0] & 0xFF) == 0x80 && (valueData[1] & 0xFF) == 0x01) {	// OVERFLOW
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Overflow reports the fixed value 3276.800 and underflow below reports its negation,
			// -3276.800, each through tryNotifyParameter.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", 3276.800, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", 3276.800, groupID, nonAtomicNotification, notificationSettings);
		} else if ((valueData[0] & 0xFF) == 0x80 && (valueData[1] & 0xFF) == 0x02) {	// UNDERFLOW
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", -3276.800, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", -3276.800, groupID, nonAtomicNotification, notificationSettings);
		} else {	// NORMAL
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// The NORMAL case forwards the same raw two bytes to both temperature parameters for
			// conversion.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", valueData, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", valueData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Decodes a one-byte relative value shared by HUMIDITY and SOIL_MOISTURE; the codes 0xFD to
	 * 0xFF are reserved. Unlike the level handlers there is no ERROR code, so 0xFC still counts as
	 * NORMAL.
	 */
	private static void handleHumidityMoistureStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte value) {
		// FF -> UNKNOWN, FE -> OVERFLOW, FD -> UNDERFLOW, 0 - FC -> NORMAL
		if ((value & 0xFF) == 0xFF) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "HUMIDITY", null, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((value & 0xFF) == 0xFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Overflow and underflow substitute the integers 101 and -1, not doubles as in the
			// level and temperature handlers.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY", 101, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", 101, groupID, nonAtomicNotification, notificationSettings);
		} else if ((value & 0xFF) == 0xFD) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY", -1, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", -1, groupID, nonAtomicNotification, notificationSettings);
		} else {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// The single byte is wrapped in a new one-element array because tryConvertParameter
			// takes byte arrays.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "HUMIDITY", new byte[] { value }, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", new byte[] { value }, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Refreshes the maintenance parameters of channel 0 after an unconditional switch command
	 * frame and publishes what changed. The frame must be an UnconditionalSwitchCommandFrame; the
	 * cast below fails with ClassCastException for any other type.
	 */
	private static void handleStatusFromCommandFrame(final ShareableHMIPAccessPoint accessPoint, final IHomeMaticIPFrame frame, final long timestamp, final Vertx vertx, final IDevice device, final Integer rssiDevice, NotificationSettings notificationSettings) {
		UnconditionalSwitchCommandFrame commandFrame = (UnconditionalSwitchCommandFrame) frame;
		IChannel channel;
		StateParameter stateParameter, rssiParameter, configPendingParameter;
		IParameterValue value;
		DeviceChannelValuesNotificationDTO notification;
		DeviceChannelsValuesNotificationDTO nonAtomicNotification;
		// Maintenance values always go to channel 0. If the device has no such channel, the method
		// does nothing at all.
		final int channelID = 0;
		channel = device.getChannel(channelID);
		if (channel != null) {
			// Collects only the parameters that count as changed. It is shared by all steps below,
			// including the burst-limit step, and later becomes the notification payload.
			HashMap<String, Object> changesStatusValues = new HashMap<>();
			// Each parameter is handled only if the channel declares it as a state parameter, so
			// devices lacking LOW_BAT, UNREACH, RSSI_DEVICE or CONFIG_PENDING are skipped for that
			// entry.
			stateParameter = channel.getStateParameter("LOW_BAT");
			if (stateParameter != null) {
				// The old value must be read before setParameterValue overwrites it. Read
				// afterwards, the comparison would always see the new value and report no change.
				value = channel.getParameterValue("LOW_BAT");
				channel.setParameterValue("LOW_BAT", timestamp, commandFrame.isLowBat());
				// An entry is added when unchanged values should be reported anyway, when there
				// was no previous value, or when the old value differs from the new one. For
				// example, a stored false followed by a frame with low-battery true adds
				// LOW_BAT=true.
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(commandFrame.isLowBat()) == false) {
					changesStatusValues.put("LOW_BAT", commandFrame.isLowBat());
				}
			}
			stateParameter = channel.getStateParameter("UNREACH");
			if (stateParameter != null) {
				value = channel.getParameterValue("UNREACH");
				// UNREACH is set to false on every call, so receiving this frame clears a stored
				// unreachable state.
				channel.setParameterValue("UNREACH", timestamp, false);
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(false) == false) {
					changesStatusValues.put("UNREACH", false);
				}
			}
			rssiParameter = channel.getStateParameter("RSSI_DEVICE");
			if (rssiParameter != null) {
				value = channel.getParameterValue("RSSI_DEVICE");
				// The signal strength comes from the rssiDevice argument, not from the frame.
				channel.setParameterValue("RSSI_DEVICE", timestamp, rssiDevice);
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(rssiDevice) == false) {
					changesStatusValues.put("RSSI_DEVICE", rssiDevice);
				}
			}
			configPendingParameter = channel.getStateParameter("CONFIG_PENDING");
			if (configPendingParameter != null) {
				// The pending-configuration flag is taken from the device's own transmission state
				// rather than from the frame contents.
				final boolean configPending = device.isAnyConfigurationTransmissionPending();
				value = channel.getParameterValue("CONFIG_PENDING");
				channel.setParameterValue("CONFIG_PENDING", timestamp, configPending);
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(configPending) == false) {
					changesStatusValues.put("CONFIG_PENDING", configPending);
				}
			}
			// Runs before the size checks below, so anything it adds to changesStatusValues is
			// counted and published too. It gets null where the helpers above take a
			// nonAtomicNotification.
			addBurstLimitWarningIfNeeded(timestamp, device, vertx, notificationSettings, null, changesStatusValues, channelID, channel);
			// Nothing is published when the map is empty. When both settings are enabled, the same
			// map goes out twice on "backend.notification.hmip", first as an atomic
			// RECEIVED_STATUS_DATA message and then as a RECEIVED_STATUS_DATA_TRANSACTION message.
			if (changesStatusValues.size() > 0 && notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
				notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(), device.getID(), channelID, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
				vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
			}
			if (changesStatusValues.size() > 0 && notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
				// A fresh DeviceChannelsValuesNotificationDTO is built here for the
				// transaction-style message; the nonAtomicNotification argument used by the
				// decoding helpers plays no part in this path.
				nonAtomicNotification = new DeviceChannelsValuesNotificationDTO(accessPoint.getID(), device.getID(), channelID, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, changesStatusValues);
				vertx.eventBus().publish("backend.notification.hmip", nonAtomicNotification.toJson());
			}
		}
	}


	/**
	 * 0x3FFF means unknown, 0x3FFE means overflow.
	 */
	private static void handleConcentrationStatus(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification, HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, int inputBase, int concentration, String parameterName2,
			String parameterName) {
		// The status goes under parameterName and the value under parameterName2, the reverse of
		// handlePressureStatus; for both sentinels the value parameter is passed null instead of
		// bytes.
		if (concentration == 0x3FFF) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, StateParameterStatus.UNKNOWN.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else if (concentration == 0x3FFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, StateParameterStatus.OVERFLOW.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else {
			// Compound assignment casts the scaled double back to int, so 123 with inputBase 2
			// becomes 12300, and 123 with inputBase -1 gives 12.3, truncated to 12.
			concentration *= Math.pow(10, inputBase);
			byte[] temp = ByteArrayUtils.getBytes(concentration, 4); // Must be 4 bytes wide.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, temp, channelNumber, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * 0x3FFF means unknown, 0x3FFE means overflow.
	 */
	private static void handlePressureStatus(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification, HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, int inputBase, int pressure, String parameterName,
			String parameterName2, boolean bar) {
		// Here parameterName2 receives the status and parameterName the value, so callers must
		// pass the names in this order.
		if (pressure == 0x3FFF) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, StateParameterStatus.UNKNOWN.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else if (pressure == 0x3FFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, StateParameterStatus.OVERFLOW.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else {
			// Same scaling and int truncation as for concentration, e.g. 1013 with inputBase 1
			// becomes 10130.
			pressure *= Math.pow(10, inputBase);
			// Without bar the scaled integer is taken as tenths and reported directly as a double,
			// e.g. 10132 becomes 1013.2, bypassing byte conversion.
			if (!bar) {
				double calculatedPressure = pressure * 0.1;
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName2, StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
						notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName, calculatedPressure, channelNumber, nonAtomicNotification, notificationSettings);
			} else {
				// With bar the scaled value is handed as bytes to tryConvertParameter instead of
				// being computed here.
				byte[] temp = ByteArrayUtils.getBytes(pressure, 4); // Must be 4 bytes wide.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName2, StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
						notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName, temp, channelNumber, nonAtomicNotification, notificationSettings);
			}
		}
	}
	
	/**
	 * Signed measured value of 21bit with exponent.
	 * 
	 * @param statusData
	 *            The raw status data holding value and exponent.
	 * 
	 */
	public static void handleSigned21BitWithExponent(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification,
			HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, byte[] statusData) {
		try {
			// readInt combines the bytes of statusData into one int; a length it rejects raises
			// InvalidParameterLengthException, caught below, and then this method reports nothing.
			int flowRate = ByteArrayUtils.readInt(statusData, 0, statusData.length);
			flowRate = flowRate & 0x1FFFFF; // Bit 0-20 are the value.
			// The sentinels are compared after masking, so the exponent bits never decide which
			// case is chosen.
			if (flowRate == 0x100000) { // Unknown.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.UNKNOWN.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (flowRate == 0x100001) { // Overflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.OVERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				// Overflow and underflow report fixed numeric values rather than null, unlike the
				// unknown and error cases.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", 10485750000d, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (flowRate == 0x100002) { // Underflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.UNDERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", -10485720000d, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (flowRate == 0x100003) { // Error
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.ERROR.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.NORMAL.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				// The exponent comes from the top three bits of the first byte, which lines up
				// with bits 21-23 when that byte is the most significant one of a three-byte
				// value.
				int exponent = (statusData[0] >> 5) & 0b111; // Bit 21-23 are the exponent.
				// The masked 21-bit field and the exponent are passed to ConverterUtils, which
				// yields the signed double that is reported.
				double calculatedSignedDouble = ConverterUtils.convertSigned21BitValueWithExponent(exponent, flowRate);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", calculatedSignedDouble, channelNumber, nonAtomicNotification,
						notificationSettings);
			}
		} catch (InvalidParameterLengthException ex) {
			// Only logged at trace level, so a malformed frame leaves no trace in the notification
			// or the change map.
			logger.trace("Invalid 21 bit signed with exponent status data length", ex);
		}
	}

	/**
	 * Sends one 16-bit reading to both the soil moisture and the distance parameter names, plus
	 * HEIGHT; every sentinel branch gives both families the same status and null values, including
	 * HEIGHT.
	 */
	private static void handleUnsigned16BitInteger(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification,
			HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, byte[] statusData) {
		try {
			// Any bits above the low 16 are dropped by the mask, so only that field is tested
			// against the sentinels.
			int value = ByteArrayUtils.readInt(statusData, 0, statusData.length);
			value = value & 0xFFFF; // Bit 0-15 are the value.

			// 0xFFFF, 0xFFFE and 0xFFFD are reserved for unknown, overflow and underflow; every
			// other value counts as a normal reading.
			if (value == 0xFFFF) { // Unknown.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.UNKNOWN.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.UNKNOWN.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"HEIGHT", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (value == 0xFFFE) { // Overflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.OVERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.OVERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"HEIGHT", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (value == 0xFFFD) { // Underflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.UNDERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.UNDERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"HEIGHT", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.NORMAL.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				// The unmasked statusData bytes, not the masked int, go to the converter for both
				// SOIL_MOISTURE_RAW_VALUE and DISTANCE.
				HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", statusData, channelNumber, nonAtomicNotification,
						notificationSettings);
						
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
						notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", statusData, channelNumber, nonAtomicNotification,
						notificationSettings);
				
				// HEIGHT is derived only when the channel defines both DISTANCE and HEIGHT state
				// parameters and holds values for REFERENCE_HEIGHT and DISTANCE.
				if (dbChannel.getStateParameter("DISTANCE") != null && dbChannel.getStateParameter("HEIGHT") != null) {
					if (dbChannel.getParameterValue("REFERENCE_HEIGHT") != null && dbChannel.getParameterValue("DISTANCE") != null) {
						
						// DISTANCE is read back from the channel after the conversion call above,
						// and both stored values must be Number instances for the casts; e.g.
						// REFERENCE_HEIGHT 200 and DISTANCE 45 give HEIGHT 155.
						double newHeight = 
							((Number) dbChannel.getParameterValue("REFERENCE_HEIGHT").getValue()).doubleValue() 
							- ((Number)dbChannel.getParameterValue("DISTANCE").getValue()).doubleValue() ;
						
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
								"HEIGHT", newHeight, channelNumber, nonAtomicNotification, notificationSettings);
					}
				}
			}
		} catch (InvalidParameterLengthException ex) {
			logger.trace("Invalid unsigned 16bit integer status data length", ex);
		}
	}

	/**
	 * Linear scan that returns true at the first status entry whose type equals typeToFind; an
	 * empty status list yields false.
	 */
	private static boolean containsStatusType(StatusFrame statusFrame, StatusDataType typeToFind) {
		for (StatusData statusData : statusFrame.getStatusData()) {
			if (statusData.getType().equals(typeToFind))
				return (true);
		}

		return (false);
	}

	/**
	 * Handles a central device command frame and publishes it on the event bus.
	 * 
	 * @param accessPoint
	 *            access point the frame was received from
	 * @param device
	 *            device that sent the frame
	 * @param primitiveFrame
	 *            primitive frame
	 * @param duplicate
	 *            true if the frame is a duplicate
	 */
	private static void handleCentralDeviceCommand(Vertx vertx, IAccessPoint accessPoint, IDevice device,
			IHomeMaticIPFrame primitiveFrame, boolean duplicate) {

		// Keys under which the command's device parameters are stored in the notification.
		final String EVENT_COUNTER = "EVENT_COUNTER"; //$NON-NLS-1$
		final String DECISION_VALUE = "DECISION_VALUE"; //$NON-NLS-1$
		final String LEVEL = "LEVEL"; //$NON-NLS-1$
		// Set only for long presses, so it stays null for short presses and unknown frames, and
		// the long press block below then does nothing.
		Byte currentKeyStroke = null;
		CentralDeviceCommandNotificationDTO centralLinkMessage = new CentralDeviceCommandNotificationDTO();
		centralLinkMessage.setAccessPointId(accessPoint.getID());
		centralLinkMessage.setDeviceId(device.getID());
		// Masking turns the signed byte into an unsigned number, so a sequence number byte of -1
		// is sent as 255.
		centralLinkMessage
				.setApplicationSequenceNumber(((ApplicationHeader) primitiveFrame.getHeader()).getApplicationSequencenumber() & 0xff);
		centralLinkMessage
				.setApplicationResponseRequested(((ApplicationHeader) primitiveFrame.getHeader()).isApplicationResponseRequested());

		// Each case casts to the frame class matching the frame type; the default case sets no
		// channel index and marks the command UNKNOWN.
		switch (primitiveFrame.getFrameType()) {

		case HMIP_APP_DIRECT_EXECUTION_COMMAND:

			DirectExecutionCommandFrame directExecutionCommandFrame = (DirectExecutionCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(directExecutionCommandFrame.getChannelNumber());
			centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.DIRECT_EXECUTION_COMMAND);
			break;

		case HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND:
			UnconditionalSwitchCommandFrame unconditionalSwitchCommandFrame = (UnconditionalSwitchCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(unconditionalSwitchCommandFrame.getChannelNumber());

			if (unconditionalSwitchCommandFrame.isLongPress()) {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS);
				// Only long presses remember the counter for the keystroke tracking below.
				currentKeyStroke = unconditionalSwitchCommandFrame.getKeystrokeCounter();
			} else {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS);
			}

			// The event counter is sent for short and long presses alike, as an unsigned value
			// from 0 to 255.
			centralLinkMessage.putDeviceParameter(EVENT_COUNTER, unconditionalSwitchCommandFrame.getKeystrokeCounter() & 0xff);
			break;

		case HMIP_APP_CONDITIONAL_SWITCH_COMMAND:
			ConditionalSwitchCommandFrame conditionalSwitchCommandFrame = (ConditionalSwitchCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(conditionalSwitchCommandFrame.getChannelNumber());

			if (conditionalSwitchCommandFrame.isLongPress()) {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.CONDITIONAL_SWITCH_COMMAND_LONG_PRESS);
				currentKeyStroke = conditionalSwitchCommandFrame.getKeystrokeCounter();
			} else {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.CONDITIONAL_SWITCH_COMMAND_SHORT_PRESS);
			}

			centralLinkMessage.putDeviceParameter(EVENT_COUNTER, conditionalSwitchCommandFrame.getKeystrokeCounter() & 0xff);
			// The decision value is sent unsigned as well, e.g. byte -56 becomes 200.
			centralLinkMessage.putDeviceParameter(DECISION_VALUE, conditionalSwitchCommandFrame.getDecisionValue() & 0xff);
			break;

		case HMIP_APP_LEVEL_COMMAND:
			LevelCommandFrame levelCommandFrame = (LevelCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(levelCommandFrame.getChannelNumber());

			if (levelCommandFrame.isLongPress()) {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LEVEL_COMMAND_LONG_PRESS);
				currentKeyStroke = levelCommandFrame.getKeystrokeCounter();
			} else {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LEVEL_COMMAND_SHORT_PRESS);
			}

			centralLinkMessage.putDeviceParameter(EVENT_COUNTER, levelCommandFrame.getKeystrokeCounter() & 0xff);
			// The level is sent unsigned, so bytes above 127 are not reported as negative.
			centralLinkMessage.putDeviceParameter(LEVEL, levelCommandFrame.getLevel() & 0xff);
			break;

		default:
			centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.UNKNOWN);
			break;
		}

		// The guard skips building the toString text when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("AP {}: Central device command received: {}", accessPoint.getID(), centralLinkMessage.toString());
		}

		// The duplicate flag only selects the event bus address; duplicates still pass through the
		// long press handling below.
		if (duplicate) {
			vertx.eventBus().publish("central.device.command.subsystems.duplicate",
					centralLinkMessage.toJson());
		} else {
			vertx.eventBus().publish("central.device.command.subsystems",
					centralLinkMessage.toJson());
		}

		/*
		 * Handle long press commands
		 */
		if (centralLinkMessage.getCentralDeviceCommandType() == CentralDeviceCommandType.CONDITIONAL_SWITCH_COMMAND_LONG_PRESS
				|| centralLinkMessage.getCentralDeviceCommandType() == CentralDeviceCommandType.LEVEL_COMMAND_LONG_PRESS
				|| centralLinkMessage.getCentralDeviceCommandType() == CentralDeviceCommandType.UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS) {

			// The key is the device ID with the channel index appended as text, e.g. device "ABC"
			// and channel 3 give "ABC3".
			String deviceChannelKey = centralLinkMessage.getDeviceId() + centralLinkMessage.getChannelIndex();
			// Null when no keystroke has been recorded for this device and channel.
			Byte lastKeyStroke = deviceKeystrokeMap.get(deviceChannelKey);

			// A counter that differs from the last recorded one, or a first one, starts a long
			// press; a repeated counter either ends the press or keeps it alive.
			if (currentKeyStroke != null) {
				if (lastKeyStroke != null) {
					// Same keystroke as before: the long press continues or ends
					if (lastKeyStroke == currentKeyStroke) {
						// End of longpress, application response is requested
						if (((ApplicationHeader) primitiveFrame.getHeader()).isApplicationResponseRequested()) {
							// A repeated counter with an application response requested marks the
							// end of the long press.
							sendLongPressStopEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
						} else { // Check here if last stroke was a stop event
							// Without a response request, the last stop counter decides whether
							// this frame still belongs to a running press.
							Byte lastStopKeyStroke = deviceStopEventMap.get(deviceChannelKey);
							// Restart timer, if currentKeyStroke is different to
							// last stop keystroke or has no stop event sent according to the keystroke
							if (lastStopKeyStroke == null || lastStopKeyStroke != currentKeyStroke) {
								// The timeout timer is restarted only if no stop event has been
								// recorded for this same counter, so repeats after a stop start no
								// new timer.
								restartLongpressTimeoutTimer(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
							}
						}
					} // new keystroke
					else {
						// A changed counter means a new press on this channel.
						sendLongPressStartEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
					}
				} // new keystroke
				else {
					// The first long press seen for this device and channel always starts a press.
					sendLongPressStartEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
				}
			}
		}
	}


    /**
     * Publishes LONG_PRESS_START and then re-arms the timeout, so each repeated start frame pushes
     * the stop event another 550 ms into the future.
     */
    private static void sendLongPressStartEvent(Vertx vertx, String deviceChannelKey, Byte currentKeyStroke, CentralDeviceCommandNotificationDTO centralLinkMessage) {
        // Stores the keystroke before publishing, so the latest keystroke for this key is already
        // recorded when subscribers react.
        deviceKeystrokeMap.put(deviceChannelKey, currentKeyStroke);
        centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LONG_PRESS_START);
        vertx.eventBus().publish("central.device.command.subsystems", centralLinkMessage.toJson());
        // Arming the timer here is what guarantees a matching stop event even if the device never
        // sends one.
        restartLongpressTimeoutTimer(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
    }

    /**
     * Called from the timer callback, so it runs 550 ms after the last start for this key unless
     * the timer was cancelled or replaced first.
     */
    private static void sendLongPressStopEvent(Vertx vertx, String deviceChannelKey, Byte currentKeyStroke, CentralDeviceCommandNotificationDTO centralLinkMessage) {
        centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LONG_PRESS_STOP);
        vertx.eventBus().publish("central.device.command.subsystems", centralLinkMessage.toJson());
        deviceStopEventMap.put(deviceChannelKey, currentKeyStroke);
        // When this runs from the timer, the stored id is the timer that just fired, and
        // cancelling it has no further effect. The entry is removed either way, so the next start
        // begins a fresh timer.
        Long timerId = deviceTimerMap.get(deviceChannelKey);
        if (timerId != null) {
            vertx.cancelTimer(timerId);
        }
        deviceTimerMap.remove(deviceChannelKey);
    }

    /**
     * Cancels any timer already running for the key before creating a new one; without this, an
     * older timer could fire and publish a premature stop.
     */
    private static void restartLongpressTimeoutTimer(Vertx vertx, String deviceChannelKey, Byte currentKeyStroke, CentralDeviceCommandNotificationDTO centralLinkMessage) {
        Long timerId = deviceTimerMap.get(deviceChannelKey);
        if (timerId != null) {
            vertx.cancelTimer(timerId);
        }
        // The callback captures the same DTO instance that was used for the start event, so the
        // stop event carries the same content apart from its command type.
        timerId = vertx.setTimer(LONGPRESS_TIMEOUT, event -> {
            sendLongPressStopEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
        });
        // Overwrites the previous id for the key, keeping at most one timer tracked per device
        // channel.
        deviceTimerMap.put(deviceChannelKey, timerId);
    }

    /* application frame handling dispatch */
    private static void handleServiceFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device, ServiceFrame serviceFrame, Vertx vertx) {
        // Every notification built in this method carries this fixed caller id and request id -1.
        String callerId = "event";
        int requestID = -1;
        switch (serviceFrame.getServiceType()) {
            // Both report types are decoded into named values through the device's service
            // description, rather than forwarded as raw bytes.
            case REPORT_DEVICE_INFO:
            case REPORT_STATISTICS:
                HashMap<String, Object> reportValues = extractServiceFrameData(serviceFrame, device, accessPoint.getID());
                DeviceValuesNotificationDTO notification = new DeviceValuesNotificationDTO(
                        accessPoint.getID(), device.getID(), callerId, requestID,
                        BackendNotificationType.RESPONSE_SERVICE_DATA, reportValues);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
                break;
            // EMC data uses the constructor without caller id and request id, and forwards the
            // service payload undecoded.
            case EMC_DATA:
                DeviceRawApplicationFrameNotificationDTO emcNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                        accessPoint.getID(), device.getID(), BackendNotificationType.EMC_DATA_EVENT);
                emcNotificationDTO.setApplicationFramePayloadRaw(serviceFrame.getServiceData());
                vertx.eventBus().publish("backend.notification.hmip", emcNotificationDTO.toJson());
                break;
            case REPORT_TESTSTATUS:
                DeviceRawApplicationFrameNotificationDTO testStateNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                        accessPoint.getID(), device.getID(), callerId, requestID,
                        BackendNotificationType.REPORT_DEVICE_TEST_STATE);
                testStateNotificationDTO.setApplicationFramePayloadRaw(serviceFrame.getServiceData());
                vertx.eventBus().publish("backend.notification.hmip", testStateNotificationDTO.toJson());
                break;
            case REPORT_TEST_RESULT:
                DeviceRawApplicationFrameNotificationDTO testResultNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                        accessPoint.getID(), device.getID(), callerId, requestID,
                        BackendNotificationType.REPORT_DEVICE_TEST_RESULT);
                testResultNotificationDTO.setApplicationFramePayloadRaw(serviceFrame.getServiceData());
                vertx.eventBus().publish("backend.notification.hmip", testResultNotificationDTO.toJson());
                break;
            // Any other service type produces no message at all.
            default:
                break;

        }

    }

    /**
     * Only writes an info log line; nothing is published or stored.
     */
    private static void handleServiceLogDataFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device, ServiceFrame serviceFrame) {
        StringBuffer sb = new StringBuffer();
        sb.append("AP ");
        sb.append(accessPoint.getID());
        sb.append(": Device ");
        sb.append(device.getID());
        sb.append(": ServiceLogging at ");
        sb.append(timestamp);
        sb.append(" # ");
        // Masking with 0xFF keeps the low eight bits, so the printed sequence number is always in
        // 0 to 255.
        sb.append(((ApplicationHeader) serviceFrame.getHeader()).getApplicationSequencenumber() & 0xFF);
        sb.append(" Data: ");
        sb.append(ByteArrayUtils.getHexString(serviceFrame.getServiceData()));
        logger.info(sb.toString());
    }

    /** Converts the data of a received ServiceFrame to notification DTO values */
    public static HashMap<String, Object> extractServiceFrameData(ServiceFrame serviceFrame, IDevice device, String accessPointId) {

        // Parameters are located by their byte and bit offsets inside this payload.
        byte[] serviceData = serviceFrame.getServiceData();
        HashMap<String, Object> reportValues = new HashMap<>();
        ConfigurationDescription serviceDesription = device.getDeviceDescription().getServiceDescription();
        // Only parameters whose list number equals the service type's value belong to this frame;
        // all others are skipped.
        for (ConfigurationParameter parameter : serviceDesription.getParameters()) {
            if (parameter.getListNumber() != serviceFrame.getServiceType().getValue()) {
                continue;
            }

            ITypeConverter converter = parameter.getTypeConverter();
            // The byte count starts at the declared byte length and grows for bit fields. For
            // example, lengthByte 0, lengthBit 4 and indexBit 6 gives 0 + 1 for having bits + 1
            // because 4 + 6 = 10 exceeds 8, so 2 bytes are read.
            int numberOfBytes = parameter.getLengthByte();

            // bit-based parameters occupy an additional byte
            if ((parameter.getLengthBit() != 0) || (parameter.getIndexBit() != 0)) {
                numberOfBytes++;
            }
            // if there are more then 8 bits then add a further byte
            if ((parameter.getLengthBit() + parameter.getIndexBit()) > 8) {
                numberOfBytes++;
            }

            try {
                // Reads the computed number of bytes starting at the parameter's byte index. A
                // payload too short for the parameter ends up in the catch below.
                byte[] parameterData = ByteArrayUtils.readBytes(serviceData, parameter.getIndexByte(), numberOfBytes);
                // Moves the bit field into logical position before conversion, so the converter
                // sees only the parameter's own bits.
                parameterData = parameter.shiftPhysicalToLogical(parameterData);

                Object value = converter.convertPhysicalToLogical(parameterData);
                reportValues.put(parameter.getName(), value);
            } catch (InvalidParameterLengthException | ConversionException ex) {
                // A parameter that fails to read or convert is logged and left out of the map,
                // while the remaining parameters are still decoded. A frame where nothing matches
                // therefore yields an empty map.
                logger.debug("AP {}: Device {}: Service Parmeter {} could not be parsed: {}",
                        accessPointId, device.getID(), parameter.getName(), ex.getMessage());
            }

        }

        // Keys are parameter names. If two matching parameters share a name, the one processed
        // later overwrites the earlier value.
        return reportValues;
    }

    private static void handleReportAvailableVersionFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, HMIPDevice device,
            OTAUFrame otauFrame, Vertx vertx) {

        // Packs major, minor and patch into one int with 8 bits per part, so 1.2.3 becomes
        // 0x010203 = 66051.
        int availableVersion = otauFrame.getFirmwareVersionMajor() << 16 | otauFrame.getFirmwareVersionMinor() << 8
                | otauFrame.getFirmwareVersionPatch();

        // The old values are captured before the version check, because that check may change the
        // device's stored version and update states.
        int oldAvailableVersion = device.getAvailableFirmwareVersion();
        HMIPDeviceFirmwareUpdateState oldUpdateState = device.getUpdateState();
        HMIPDeviceFirmwareLiveUpdateState oldLiveUpdateState = device.getLiveUpdateState();
        HMIPDeviceFirmwareLiveUpdateState oldLiveServerUpdateState = device.getLiveServerUpdateState();

        // The returned flag is true when the device's state changed. Only then are the backend
        // notification, the two log lines and the save issued.
        boolean dirty = VersionChecker.checkAndUpdateLiveServerUpdateState(device, availableVersion);
        if (dirty) {
            vertx.eventBus().publish(
                "backend.notification.hmip",
                new DeviceUpdateStateNotificationDTO(device.getAccessPoint().getID(), device.getID(),
                    "event",
                    -1,
                    BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED,
                    device.getUpdateState().name(),
                    device.getLiveUpdateState().name(),
                    device.getLiveServerUpdateState().name()).toJson());
            logger.debug("SYSTEM: Device {} - update state changed. Old states: Background {} Live {} Server {} Version {}",
                    device.getID(),
                    oldUpdateState,
                    oldLiveUpdateState,
                    oldLiveServerUpdateState,
                    oldAvailableVersion);

            logger.debug("SYSTEM: Device {} - update state changed. New states: Background {} Live {} Server {} Version {}",
                    device.getID(),
                    device.getUpdateState(),
                    device.getLiveUpdateState(),
                    device.getLiveServerUpdateState(),
                    device.getAvailableFirmwareVersion());

            // Persists the changed states by asking the persistence consumer to save the device by
            // id.
            saveDevice(device, vertx);
        }

        // Notify Server
        if (device.getDeviceType().isLiveServerUpdateable()) {
            // Sent for live-server-updateable device types whether or not anything changed,
            // carrying both the old and the new version and live-server state.
            AccessPointReportAvailableVersionEvent event = new AccessPointReportAvailableVersionEvent(
                    accessPoint.getID(), device.getID(), oldAvailableVersion, availableVersion,
                    oldLiveServerUpdateState,
                    device.getLiveServerUpdateState());
            vertx.eventBus().publish("/rfd/access.point/report/version/event",
                    JsonObject.mapFrom(event));
        }
    }

    /**
     * Uses send rather than publish, so the Vert.x event bus delivers the command to a single
     * consumer of "persistence.hmip".
     */
    private static void saveDevice(IDevice device, Vertx vertx) {
        PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE,
                device.getID());
        vertx.eventBus().send("persistence.hmip", commandDTO.toJson());
    }

    /**
     * Forwards the OEM payload unchanged as an OEM_CONTAINER_EVENT; nothing is decoded here.
     */
    private static void handleOemContainerFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device,
            OemContainerFrame oemContainerFrame, Vertx vertx) {

        DeviceRawApplicationFrameNotificationDTO notificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                accessPoint.getID(), device.getID(), BackendNotificationType.OEM_CONTAINER_EVENT);
        notificationDTO.setApplicationFramePayloadRaw(oemContainerFrame.getOemData());
        vertx.eventBus().publish("backend.notification.hmip", notificationDTO.toJson());
    }

    /**
     * Asks the transaction subsystem to reread a changed parameter list. A link partner address of
     * all zeros means the device's own configuration; any other address means the configuration of
     * a link to that partner.
     */
    private static void handleReportConfigurationChangeFrame(ShareableHMIPAccessPoint accessPoint, IDevice device,
            ReportConfigurationChangeFrame reportConfigurationChangeFrame, Vertx vertx)
            throws InvalidParameterLengthException {
        // Each call draws a random request id for the transaction command, so concurrent requests
        // from this handler carry distinct ids with high probability.
        int requestId = new SecureRandom().nextInt();

        // The channel index and list number identify which parameter list to reread in both
        // branches.
        int channelIndex = reportConfigurationChangeFrame.getChannelNumber();
        byte[] linkPartnerAddressRaw = reportConfigurationChangeFrame.getLinkPartnerAddress().getAddress();
        int parameterListNumber = reportConfigurationChangeFrame.getParameterListNumber();

        // LinkPartnerAdress == 000000?
        if (ByteArrayUtils.readInt(linkPartnerAddressRaw, 0, linkPartnerAddressRaw.length) == 0) {
            // Transaction subsystem to request normal config
            device.addConfigRequestPending(channelIndex, parameterListNumber);
            // The pending request is recorded on the device and persisted before the transaction
            // starts, so the pending flag is stored even if the transaction reply is slow.
            saveDevice(device, vertx);
            TransactionSubsystemDynamicStartCommandDTO commandDTO = new TransactionSubsystemDynamicStartCommandDTO(
                    accessPoint.getID(),
                    device.getID(),
                    TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_CONFIG,
                    "SERVER_CORE",
                    requestId,
                    channelIndex,
                    parameterListNumber);
            vertx.eventBus().send("transaction.subsystem", commandDTO.toJson());

        } else {
            // Transaction subsystem to request linked config
            String linkPartnerAdress = ByteArrayUtils.getHexString(linkPartnerAddressRaw);
            // Only the link branch needs the partner's channel; the partner address goes to the
            // command as a hex string.
            byte linkPartnerChannelIndex = reportConfigurationChangeFrame.getLinkPartnerChannelNumber();
            TransactionSubsystemDynamicStartLinkCommandDTO commandDTO = new TransactionSubsystemDynamicStartLinkCommandDTO(
                    accessPoint.getID(),
                    device.getID(),
                    TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG,
                    "SERVER_CORE",
                    requestId,
                    channelIndex,
                    linkPartnerAdress,
                    linkPartnerChannelIndex,
                    parameterListNumber);
            // Unlike the own-configuration branch, nothing is marked pending or saved on the
            // device here.
            vertx.eventBus().send("transaction.subsystem", commandDTO.toJson());
        }
    }

    /** return true if this device channel has a state parameter "STATE" with literal "UNKNOWN". otherwise false */
    private static boolean hasStateUnknown(IChannel channel) {
        // A missing channel or a missing "STATE" parameter both count as "no UNKNOWN state".
        if (channel == null) {
            return false;
        }

        StateParameter stateParameter = channel.getStateParameter("STATE");
        if (stateParameter == null) {
            return false;
        }

        ITypeConverter typeConverter = stateParameter.getTypeConverter();
        // Only enum-to-integer converters are checked; any other converter type returns false. The
        // method looks at which literals are possible, not at the current value.
        if (typeConverter instanceof StringEnumToInteger) {
            StringEnumToInteger stringEnumToIntegerConverter = (StringEnumToInteger) typeConverter;

            String[] enumValues = stringEnumToIntegerConverter.getEnumStrings();
            if (enumValues != null) {
                for (String enumValue : enumValues) {
                    // The comparison is case-sensitive and uses the enum constant's name.
                    if (StateParameterStatus.UNKNOWN.name().equals(enumValue)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sign-extends a 14 bit power value and scales it by 10 to the power of exponent.
     *
     * @param powerValueAsInt the input value
     * @param exponent the decimal exponent
     * @return the signed, scaled value
     */
    public static int getPowerAsSigned(int powerValueAsInt, int exponent) {
        // Bit 13 is the sign bit of the 14-bit value; when it is set, bits 14 to 31 are filled
        // with ones.
        if ((powerValueAsInt & 0x2000) != 0) {
            // For example, 0x3FFF becomes 0xFFFFFFFF, which is -1, and 0x2000 becomes -8192.
            powerValueAsInt |= 0xFFFFC000;
        }

        // The compound assignment multiplies by a double and casts back to int, truncating toward
        // zero. With exponent 2, -1 becomes -100; with exponent -1, 25 becomes 2.
        powerValueAsInt *= Math.pow(10, exponent);

        // Values outside the 14-bit range in the input keep their upper bits, because only bit 13
        // is examined before scaling.
        return powerValueAsInt;
    }

}
