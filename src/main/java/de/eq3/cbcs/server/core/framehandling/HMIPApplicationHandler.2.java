/*
 * Takes one decoded HomeMatic IP application frame from an access point and turns it into device
 * state changes, acknowledgements and event-bus messages. The sending device is looked up by
 * source address. Frames from unknown addresses are either dropped or, when the address equals the
 * access point's own, passed to handleAccesspointApplicationFrame. For known devices the order is
 * fixed: implicit inclusion, security counter, ACK decision and queueing, duplicate check,
 * dispatch by frame type, then channel 0 reachability values and pending-data triggers. Per-device
 * state lives in the IDevice objects and in the shared pending-command store fetched per access
 * point through Vert.x.
 */
package de.eq3.cbcs.server.core.framehandling;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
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
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.interfacedefinition.outputs.RemoteLiveUpdateStatusEvent;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.server.core.internal.pendingdata.PendingDeviceChannelValuesCommand;
import de.eq3.cbcs.server.core.internal.pendingdata.PendingDeviceCommandsHolder;
import de.eq3.cbcs.server.core.internal.pendingdata.ShareableAccessPointDevicePendingCommands;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUOTAUFrameEventDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemBaseCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.FirmwareVersion;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Holds only static members; it keeps no state of its own, so every call works on the access
 * point, device and Vert.x objects it is given.
 */
public class HMIPApplicationHandler {

  /**
   * Shared by all calls; the trace messages below build their text by concatenation, so that work
   * is done even when trace output is off.
   */
  static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);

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
      // waiting task, and the status values are still processed afterwards.
      if (statusFrame.isPiggybackAppACK()) {
        // process response from answer request ( ACK / NACK )
        TransactionManagement.processTaskResponse(vertx, accessPoint.getID(), new ApplicationTaskResponse(rawFrameData));
      }
      handleStatusFrame(accessPoint, timestamp, device, statusFrame, vertx, rssiDevice, notificationSettings);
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

}
