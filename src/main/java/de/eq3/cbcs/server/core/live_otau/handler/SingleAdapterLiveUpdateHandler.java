/*
 * Drives a live over-the-air firmware update of one device through one access point's radio
 * adapter, as a state machine whose current step is held in handlerState and run by
 * performNextStep. Control comes in from start(), from three event-bus consumers (low-level MAC
 * frames, backend notifications and update notifications), from the adapter's responseReceived
 * callback and from a periodic watchdog timer, and each of these sets or checks handlerState
 * before calling performNextStep again. The path runs from a queued preparing transaction, through
 * a reboot frame or a wait for the user's key press, to an info frame from the device that fixes
 * the frame sequence, which is then sent frame by frame with transaction, page and global retries.
 * start() must follow construction, and stop() ends the run by cancelling stored timers, detaching
 * from the adapter and unregistering all consumers.
 */
package de.eq3.cbcs.server.core.live_otau.handler;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.lib.communicationadapter.ICommunicationAdapter;
import de.eq3.cbcs.lib.communicationadapter.LowLevelMacOption;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HomeMaticIPTRXCommAdapter;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.FirmwareUpdateFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.FirmwareUpdateFrameFactory;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.InfoFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.UpdateFrameType;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.live_otau.LiveOTAUState;
import de.eq3.cbcs.server.core.live_otau.util.FirmwareUpdateSequenceFactory;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUBaseNotificationDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUTransactionPendingUpdateDeviceEventDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.notification.OTAUTransactionPreparingUpdateDeviceEventDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUBaseHandlerResponseDTO;
import de.eq3.cbcs.server.core.vertx.dto.otau.response.OTAUHandlerResponseCode;
import de.eq3.cbcs.transaction.IdGenerator;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.json.JsonObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Registered as the adapter's response listener in the constructor, so responses to sent frames
 * reach responseReceived until stop removes it.
 */
public class SingleAdapterLiveUpdateHandler extends AbstractLiveUpdateHandler implements IResponseListener {

  private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SingleAdapterLiveUpdateHandler.class);

  /**
   * Retry limits read once in the constructor; the increment that passes a limit escalates, trx
   * and page retries to a global retry and global retries to an abort, e.g. with limit 5 the sixth
   * failure escalates.
   */
  private final int MAX_TRX_RETRY_COUNT;
  private final int MAX_GLOBAL_RETRY_COUNT;
  private final int MAX_PAGE_RETRY_COUNT;

  /**
   * Delay in milliseconds before a failed transmission is repeated, default 200.
   */
  private final int TRX_RETRY_DELAY;

  /**
   * The watchdog runs every WATCHDOG_PERIOD and compares time since lastEventTimestamp with
   * WATCHDOG_TIMEOUT in sending and retry states, GENERAL_TIMEOUT in preparation, reboot and info
   * waiting, and KEYPRESS_PENDING_TIMEOUT while waiting for the user; all values are milliseconds.
   */
  private final int WATCHDOG_PERIOD;
  private final int WATCHDOG_TIMEOUT;
  /**
   * Time allowed for the device's response to an UPDATE frame before the current page is sent
   * again.
   */
  private final int UPDATE_FRAME_RESPONSE_TIMEOUT;
  private final int GENERAL_TIMEOUT;
  private final int KEYPRESS_PENDING_TIMEOUT;

  /**
   * The access point ID is appended to this prefix, so each handler only hears MAC events of its
   * own access point.
   */
  public static final String LL_MAC_EVENT_NOTIFICATION_QUEUE_PREFIX = "firmware.live.update.ll.mac.notification.";
  /**
   * Options passed with every firmware update frame written to the adapter.
   */
  private static final EnumSet<LowLevelMacOption> LL_MAC_OPTIONS = EnumSet.of(LowLevelMacOption.FREQUENCY_BITRATE_869_50K);

  /**
   * Consumers registered in the constructor, kept so stop can unregister every one of them.
   */
  private List<MessageConsumer<JsonObject>> messageConsumer = new ArrayList<>();

  /**
   * Built from the encrypted image when the info frame arrives; empty until then.
   */
  private List<FirmwareUpdateFrame> firmwareUpdateSequence = new ArrayList<FirmwareUpdateFrame>();
  /**
   * Index of the next frame to send: advanced by an ACK in SEND_PART or a device response MAC
   * event, reset to 0 on info or global retry, and set to currentPageOffset on page retry.
   */
  private int currentUpdateFrame = 0;
  /**
   * Frame count of the current page and the index of its first frame; when a PART frame's count
   * differs from currentFrameCount a new page starts there, so if frames 10 to 17 share one count
   * a page retry restarts at index 10.
   */
  private int currentFrameCount = 0;
  private int currentPageOffset = 0;
  /**
   * ID of the most recent send; responseReceived drops responses carrying any other ID.
   */
  private int currentTransactionId = 0;

  /**
   * Counters checked against the MAX_* limits; trx and page counters are cleared on success and on
   * a global retry, the global counter is never reset.
   */
  private int globalRetryCount = 0;
  private int trxRetryCount = 0;
  private int pageRetryCount = 0;

  /**
   * Refreshed by every performNextStep call and every matching adapter response; the watchdog
   * measures inactivity from it.
   */
  private long lastEventTimestamp = 0;
  /**
   * Timer IDs kept so stop and incoming responses can cancel them.
   */
  private long watchdogId = 0;
  private long sendUpdateTimerId = 0;

  /**
   * directRetryPerformed makes the second pass through PREPARATION_DONE with a device already
   * receiving the image tell the user READY_FOR_UPDATE instead of REBOOT_PRE; directRetryTimeout
   * records that the watchdog has used its one retry while waiting for the info frame.
   */
  private boolean directRetryPerformed = false;
  private boolean directRetryTimeout = false;

  /**
   * Read by every callback to decide whether an incoming event is expected right now.
   */
  private LiveUpdateHandlerState handlerState = LiveUpdateHandlerState.CREATED;

  private final HomeMaticIPTRXCommAdapter commAdapter;

  /**
   * Reads limits and timeouts, subscribes the three event-bus handlers and attaches to the access
   * point's adapter; the adapter from commAdapterMap is cast to the TRX adapter type, so an
   * adapter of another type makes the cast throw.
   */
  public SingleAdapterLiveUpdateHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, FirmwareImage firmwareImage, HMIPDevice device) {

    super(vertx, accessPoint, firmwareImage, device);

    MAX_TRX_RETRY_COUNT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.max.trx.retry", 5);
    MAX_GLOBAL_RETRY_COUNT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.max.global.retry", 3);
    MAX_PAGE_RETRY_COUNT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.max.page.retry", 5);

    TRX_RETRY_DELAY = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.trx.retry.delay", 200);

    WATCHDOG_PERIOD = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.watchdog.period", 500);
    WATCHDOG_TIMEOUT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.watchdog.timeout", 3000);
    UPDATE_FRAME_RESPONSE_TIMEOUT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.update.frame.response.timeout", 1000);
    GENERAL_TIMEOUT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.general.timeout", 60000);
    KEYPRESS_PENDING_TIMEOUT = ServiceProperties.getInt("FirmwareUpdate.Live.OTAU.handler.keypress.pending.timeout", 300000);

    // The handler fields are already set here because instance field initializers run after
    // super() and before the rest of the constructor body.
    messageConsumer.add(vertx.eventBus().consumer(LL_MAC_EVENT_NOTIFICATION_QUEUE_PREFIX + accessPoint.getID(), llMacEventHandler));
    messageConsumer.add(vertx.eventBus().consumer("backend.notification.hmip", backendNotificationHandler));
    messageConsumer.add(vertx.eventBus().consumer("firmware.live.update.notification", updateNotificationHandler));

    ICommunicationAdapter communicationAdapter = commAdapterMap.get(this.accessPoint.getID());
    commAdapter = (HomeMaticIPTRXCommAdapter) communicationAdapter;

    commAdapter.addResponseListener(this);
  }

  /**
   * Starts the watchdog before the first step so that a stuck preparation is caught after
   * GENERAL_TIMEOUT, announces PREPARING and TASK_STARTED, then enters PREPARING.
   */
  @Override
  public void start() {

    watchdogId = vertx.setPeriodic(WATCHDOG_PERIOD, watchdogHandler);
    sendUpdateStatusNotification(LiveOTAUState.PREPARING);

    OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(handlerId, OTAUHandlerResponseCode.TASK_STARTED);
    vertx.eventBus().publish("firmware.live.update.handler.response", handlerResponse.toJson());

    performNextStep(LiveUpdateHandlerState.PREPARING);
  }

  /**
   * Sets the state and runs it at once, so the new state and a fresh timestamp always go together.
   */
  private void performNextStep(LiveUpdateHandlerState newState) {
    handlerState = newState;
    performNextStep();
  }

  /**
   * Runs the action of the current state; states that send something then wait for a callback
   * (adapter response, MAC event, notification or timer) to move on, and each call resets the
   * watchdog's inactivity clock.
   */
  private void performNextStep() {

    setLastEventTimestamp();

    switch (handlerState) {

      // beginn
      case PREPARING:
        // Marks the access point as busy with this device's live update, then queues a transaction
        // carrying the preparing event; updateNotificationHandler receives that event and moves to
        // PREPARATION_DONE, so preparation waits for the queue to reach it.
        TransactionManagement.setLiveUpdateInProgress(vertx, accessPoint.getID(), ByteArrayUtils.getBytes(device.getAddress()));
        HmipTransaction prepareLiveUpdateTransaction = TransactionTaskFactory.createSendEventbusNotificationTransaction(accessPoint, this.handlerId, "firmware.live.update.notification",
            new OTAUTransactionPreparingUpdateDeviceEventDTO(accessPoint.getID(), device.getID()).toJson());
        TransactionManagement.queueTransaction(vertx, prepareLiveUpdateTransaction);
        break;

      // wait until OTAU is ready to make first update step
      case PREPARATION_DONE:
        // A device already in DELIVER_FIRMWARE_IMAGE gets no reboot frame and goes straight to
        // waiting for its info frame.
        if (device.getLiveUpdateState() == HMIPDeviceFirmwareLiveUpdateState.DELIVER_FIRMWARE_IMAGE) {
          if (!directRetryPerformed) {
            sendUpdateStatusNotification(LiveOTAUState.REBOOT_PRE);
            directRetryPerformed = true;
            directRetryTimeout = false;
            performNextStep(LiveUpdateHandlerState.WAIT_FOR_INFO);
          }
          else {
            sendUpdateStatusNotification(LiveOTAUState.READY_FOR_UPDATE);
            performNextStep(LiveUpdateHandlerState.WAIT_FOR_INFO);
          }
        }
        else {
          // A reachable device gets the reboot frame now; an unreachable one is flagged with a
          // pending reboot frame and the handler waits for the pending-update event, up to
          // KEYPRESS_PENDING_TIMEOUT.
          if (device.isReachable()) {
            performNextStep(LiveUpdateHandlerState.SEND_REBOOT);
          }
          else {
            device.setRebootFramePending(true);
            sendUpdateStatusNotification(LiveOTAUState.READY_FOR_UPDATE);
            performNextStep(LiveUpdateHandlerState.KEYPRESS_PENDING);
          }
        }
        break;

      // prepare phase for devices, which are already reachable
      case SEND_REBOOT:

        // Builds a reboot service frame from the access point to the device and sends it in triple
        // burst; an ACK in responseReceived moves on to WAIT_FOR_INFO, any other response repeats
        // this step after TRX_RETRY_DELAY.
        ServiceFrame serviceFrame = HomeMaticIPFrameFactory.createServiceFrame(ByteArrayUtils.getBytes(accessPoint.getAddress()), ByteArrayUtils.getBytes(device.getAddress()), false, (byte) getNextTransactionId(),
            ServiceType.REBOOT, new byte[] { 0x03 });

        byte[] serviceFrameArray = null;

        try {
          // The frame bytes lie before the buffer's position, so the array is sized by position
          // and the buffer flipped before copying.
          ByteBuffer buffer = serviceFrame.getRawFrameData();
          serviceFrameArray = new byte[buffer.position()];
          buffer.flip();
          buffer.get(serviceFrameArray);
        } catch (InvalidParameterLengthException e) {
          logger.error("Cannot build service frame byte array.", e);
        }

        try {
          // The ID passed here becomes currentTransactionId, which responseReceived checks the
          // reboot ACK against.
          commAdapter.sendProtocolFrame(serviceFrameArray, BurstMode.TrippleBurst, accessPoint.getID(), getNextTransactionId());
        } catch (Exception e) {
          logger.error("AP " + accessPoint.getID() + ": Error while sending Reboot Frame", e);
        }

        break;

      case WAIT_FOR_INFO:

        try {
          // Asks the adapter to listen for the device's info frame for GENERAL_TIMEOUT; the frame
          // comes back as a MAC event in llMacEventHandler, and the watchdog handles the case that
          // it never does.
          commAdapter.waitForHmipLiveOtauInfoFrame(GENERAL_TIMEOUT, ByteArrayUtils.getBytes(device.getID()), accessPoint.getID(), getNextTransactionId());
          logger.debug("AP {}: Switching to 869 MHz and listening for Live Update Info Frame from device {} for {} seconds", accessPoint.getID(), device.getID(), GENERAL_TIMEOUT / 1000);
        } catch (Exception e) {
          logger.error("AP " + accessPoint.getID() + ": Error while switching to 869 MHz and listening for Live Update Info Frame", e);
        }

        break;

      case INFO_RECEIVED:
        // reset to beginning when a info frame is received again, e.g. for a reboot, which failed the first time
        currentUpdateFrame = 0;
        // Sending frame 0 sets handlerState from that frame's type, so the handler leaves
        // INFO_RECEIVED here.
        sendNextUpdateFrame();
        sendUpdateStatusNotification(LiveOTAUState.DATA_TRANSFER);
        break;

      // The case taken is the type of the frame just confirmed, because the index was already
      // advanced while handlerState still names the previous frame; sendNextUpdateFrame then sets
      // the state for the new one.
      case SEND_INIT:
        // nobreak
      case SEND_UPDATE:
        sendNextUpdateFrame();
        // Progress is the share of frames passed, e.g. 100.0 / 200 * 50 = 25.0 percent.
        sendUpdateStatusNotification(LiveOTAUState.DATA_TRANSFER, 100.0 / firmwareUpdateSequence.size() * currentUpdateFrame);
        break;

      case SEND_PART:
        // PART frames go out without a status notification, so progress is only reported after
        // INIT and UPDATE frames.
        sendNextUpdateFrame();
        break;

      case SEND_END:
        // After the END frame's ACK the access point is released and the handler waits in
        // REBOOTING for the device's reinclusion notification.
        TransactionManagement.setNoLiveUpdateInProgress(vertx, accessPoint.getID());
        handlerState = LiveUpdateHandlerState.REBOOTING;
        sendUpdateStatusNotification(LiveOTAUState.REBOOT_POST);
        break;

      case TRX_RETRY:
        // Within the limit the current frame is resent after TRX_RETRY_DELAY without moving
        // currentUpdateFrame; with limit 5, the sixth failure without an ACK in between escalates.
        trxRetryCount++;
        if (trxRetryCount > MAX_TRX_RETRY_COUNT) {
          logger.warn("AP {}: limit of {} trx retries exceeded, will perform global retry", accessPoint.getID(), MAX_TRX_RETRY_COUNT);
          performNextStep(LiveUpdateHandlerState.GLOBAL_RETRY);
        }
        else {
          vertx.setTimer(TRX_RETRY_DELAY, timerId -> {
            sendNextUpdateFrame();
          });
        }
        break;

      case PAGE_RETRY:
        // if page retries exceed max retry count -> global retry
        pageRetryCount++;
        if (pageRetryCount > MAX_PAGE_RETRY_COUNT) {
          logger.warn("AP {}: limit of {} page retries exceeded, will perform global retry", accessPoint.getID(), MAX_PAGE_RETRY_COUNT);
          performNextStep(LiveUpdateHandlerState.GLOBAL_RETRY);
        }
        else {
          // Rewinds to the first frame of the current page so the whole page is sent again.
          currentUpdateFrame = currentPageOffset;
          sendNextUpdateFrame();
        }
        break;

      case GLOBAL_RETRY:
        // Within the limit the sequence restarts at frame 0 with cleared trx and page counters;
        // with an empty sequence nothing is sent, and the watchdog's default case repeats the
        // global retry after each WATCHDOG_TIMEOUT until the limit aborts.
        globalRetryCount++;
        if (globalRetryCount > MAX_GLOBAL_RETRY_COUNT) {
          logger.warn("AP {}: limit of {} global retries exceeded, will abort update", accessPoint.getID(), MAX_GLOBAL_RETRY_COUNT);
          stop(false);
        }
        else {
          if (firmwareUpdateSequence.size() > 0) {
            logger.warn("AP {}: performing global retry {}/{}", accessPoint.getID(), globalRetryCount, MAX_GLOBAL_RETRY_COUNT);
            currentUpdateFrame = 0;
            trxRetryCount = 0;
            pageRetryCount = 0;
            getNextTransactionId();
            sendUpdateStatusNotification(LiveOTAUState.DATA_TRANSFER);
            sendNextUpdateFrame();
          }

        }
        break;

      case REBOOTING:
        // Reached from backendNotificationHandler when this device is reincluded on this access
        // point while REBOOTING.
        logger.debug("AP {}: Device was reincluded after update. Update finished", accessPoint.getID());
        handlerState = LiveUpdateHandlerState.FINISHED;
        stop(true);
        break;

      default:
        break;
    }
  }

  /**
   * Sends the frame at currentUpdateFrame and sets handlerState from its type, which decides what
   * confirms it: INIT and UPDATE frames wait for a device response MAC event, PART frames for the
   * adapter ACK, and the END frame's ACK leads to REBOOTING. An index past the end throws and is
   * only logged.
   */
  private void sendNextUpdateFrame() {
    try {
      FirmwareUpdateFrame frame = firmwareUpdateSequence.get(currentUpdateFrame);
      if (frame.getFrameType().contains(UpdateFrameType.FRAMETYPE_UPDATE_INIT)) {
        handlerState = LiveUpdateHandlerState.SEND_INIT;
      }
      else if (frame.getFrameType().contains(UpdateFrameType.FRAMETYPE_UPDATE_PART)) {
        // A change in frame count marks the start of a new page; its first index is kept for page
        // retries.
        if (frame.getFrameCount() != currentFrameCount) {
          logger.trace("AP {}: Setting page offset from {} to {}", accessPoint.getID(), currentPageOffset, currentUpdateFrame);
          currentFrameCount = frame.getFrameCount();
          currentPageOffset = currentUpdateFrame;
        }
        handlerState = LiveUpdateHandlerState.SEND_PART;
      }
      else if (frame.getFrameType().contains(UpdateFrameType.FRAMETYPE_UPDATE)) {
        handlerState = LiveUpdateHandlerState.SEND_UPDATE;
        // Cancelled when the device's response arrives; otherwise the current page is sent again.
        sendUpdateTimerId = vertx.setTimer(UPDATE_FRAME_RESPONSE_TIMEOUT, event -> {
          logger.error("AP {}: Page retry after {}", accessPoint.getID(), handlerState);
          performNextStep(LiveUpdateHandlerState.PAGE_RETRY);
        });
      }
      else if (frame.getFrameType().contains(UpdateFrameType.FRAMETYPE_UPDATE_END)) {
        handlerState = LiveUpdateHandlerState.SEND_END;
      }

      // A fresh transaction ID is taken for every frame sent, resends included.
      commAdapter.writeFirmwareUpdateFrame(LL_MAC_OPTIONS, 0x8123, frame, accessPoint.getID(), getNextTransactionId());

    } catch (Exception e) {
      logger.error("AP " + accessPoint.getID() + ": Error while sending Update Frame", e);
    }
  }

  /**
   * Acts on forwarded MAC frames only while waiting for the info frame or after an INIT or UPDATE
   * frame; in other states they are logged and ignored.
   */
  protected Handler<Message<JsonObject>> llMacEventHandler = new Handler<Message<JsonObject>>() {
    @Override
    public void handle(Message<JsonObject> event) {

      if (handlerState != LiveUpdateHandlerState.WAIT_FOR_INFO && handlerState != LiveUpdateHandlerState.SEND_INIT && handlerState != LiveUpdateHandlerState.SEND_UPDATE) {
        logger.trace("AP {}: Got Low Level Mac Event during unexpected handlerState {}", accessPoint.getID(), handlerState);
      }
      else {
        FirmwareUpdateFrame frame = FirmwareUpdateFrameFactory.create(ByteArrayUtils.getBytes(event.body().getString("data")));
        logger.trace("AP {}: Got Low Level Mac Event of type {} and count {}", accessPoint.getID(), frame.getFrameType(), frame.getFrameCount());
        if (frame.getFrameType().contains(UpdateFrameType.FRAMETYPE_INFO)) {
          String sgtin = ByteArrayUtils.getHexString(((InfoFrame) frame).getSgtin());
          // hack to poll for specific device and skip if frame does not come from that device
          if (sgtin.equals(device.getID()) == false) {
            return;
          }

          // Payload byte 12, when present, is passed as the protocol version for building the
          // sequence; shorter payloads use 0.
          int protocolVersion = 0x00;
          if (frame.getPayload().length > 12) {
            protocolVersion = frame.getPayload()[12];
          }

          // The new sequence replaces any earlier one, so a repeated info frame restarts the
          // transfer from frame 0.
          firmwareUpdateSequence = FirmwareUpdateSequenceFactory.createUpdateSequence(firmwareImage.getEncryptedImage(), frame.getAddress(), protocolVersion);
          performNextStep(LiveUpdateHandlerState.INFO_RECEIVED);
        }
        else if (frame.getFrameType().contains(UpdateFrameType.FRAMETYPE_RESPONSE)) {
          // A device response confirms the INIT or UPDATE frame: its timer is cancelled, the page
          // counter cleared and the index advanced before the step for the confirmed frame runs.
          vertx.cancelTimer(sendUpdateTimerId);
          pageRetryCount = 0;
          currentUpdateFrame++;
          performNextStep();
        }
      }
    }
  };

  /**
   * Checks inactivity against a limit per state: e.g. in SEND_PART a gap above WATCHDOG_TIMEOUT
   * (3000 ms by default) starts a page retry, while states not named here, such as SEND_INIT,
   * SEND_UPDATE, SEND_END and the retry states, get a global retry.
   */
  protected Handler<Long> watchdogHandler = new Handler<Long>() {
    @Override
    public void handle(Long timerId) {
      long inactivityDuration = System.currentTimeMillis() - lastEventTimestamp;

      switch (handlerState) {
        case PREPARING:
        case PREPARATION_DONE:
        case SEND_REBOOT:
        case REBOOTING:
          if (inactivityDuration > GENERAL_TIMEOUT) {
            logger.warn("AP {}: Watchdog detected missing update progress during handlerState {}, will abort", accessPoint.getID(), handlerState);
            stop(false);
          }
          break;
        case WAIT_FOR_INFO:
          // The first timeout in WAIT_FOR_INFO goes back to PREPARATION_DONE for one more attempt;
          // once directRetryTimeout is set the next timeout aborts.
          if (directRetryTimeout) {
            if (inactivityDuration > GENERAL_TIMEOUT) {
              logger.warn("AP {}: Watchdog detected missing update progress during handlerState {}, will abort", accessPoint.getID(), handlerState);
              stop(false);
            }
          }
          else {
            if (inactivityDuration > GENERAL_TIMEOUT) {
              directRetryTimeout = true;
              logger.warn("AP {}: Watchdog detected missing update progress during handlerState {}, will make a retry with informing user", accessPoint.getID(), handlerState);
              performNextStep(LiveUpdateHandlerState.PREPARATION_DONE);
            }
          }
          break;
        case SEND_PART:
          if (inactivityDuration > WATCHDOG_TIMEOUT) {
            logger.error("AP {}: Page retry after {}", accessPoint.getID(), handlerState);
            performNextStep(LiveUpdateHandlerState.PAGE_RETRY);
          }
          break;
        case CREATED:
        case FINISHED:
          logger.warn("AP {}: Watchdog detected missing update progress during handlerState {}, do nothing", accessPoint.getID(), handlerState);
          break;
        case KEYPRESS_PENDING:
          if (inactivityDuration > KEYPRESS_PENDING_TIMEOUT) {
            logger.warn("AP {}: Watchdog detected missing update progress during handlerState {}, will abort", accessPoint.getID(), handlerState);
            stop(false);
          }
          break;
        default:
          if (inactivityDuration > WATCHDOG_TIMEOUT) {
            logger.warn("AP {}: Watchdog detected missing update progress during handlerState {} at {}%, will perform global retry", accessPoint.getID(), handlerState,
                100.0 / firmwareUpdateSequence.size() * currentUpdateFrame);
            performNextStep(LiveUpdateHandlerState.GLOBAL_RETRY);
          }
          break;
      }
    }
  };

  /**
   * Ignores unknown notifications and those without a caller ID. Reinclusion of this device on
   * this access point while REBOOTING finishes the update successfully; a connect or disconnect of
   * this access point aborts it.
   */
  protected Handler<Message<JsonObject>> backendNotificationHandler = new Handler<Message<JsonObject>>() {
    @Override
    public void handle(Message<JsonObject> message) {
      BaseNotificationDTO baseDTO = new BaseNotificationDTO();
      baseDTO.init(message.body());

      if (baseDTO.getNotificationType() == BackendNotificationType.UNKNOWN || baseDTO.getCallerId() == null) {
        return;
      }

      switch (baseDTO.getNotificationType()) {
        case DEVICE_INCLUDED:
        case DEVICE_REINCLUDED:
          AccessPointDevicesNotificationDTO apDevicesDTO = new AccessPointDevicesNotificationDTO();
          apDevicesDTO.init(message.body());
          if (!apDevicesDTO.getDeviceDTOs().isEmpty()) {
            // Only the first device in the notification is compared with this handler's device.
            if (apDevicesDTO.getAccessPointId().equals(accessPoint.getID()) && apDevicesDTO.getDeviceDTOs().iterator().next().getDeviceId().equals(device.getID()) && handlerState == LiveUpdateHandlerState.REBOOTING) {
              performNextStep();
            }
          }
          break;
        case ACCESS_POINT_CONNECTED:
        case ACCESS_POINT_DISCONNECTED:
          AccessPointNotificationDTO apNotificationDTO = new AccessPointNotificationDTO();
          apNotificationDTO.init(message.body());
          if (apNotificationDTO.getAccessPointId().equals(accessPoint.getID())) {
            handlerState = LiveUpdateHandlerState.FINISHED;
            stop(false);
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * Receives the events posted by queued transactions; each is accepted only in its waiting state
   * and only for this access point and device, so events for other handlers on the same address
   * are ignored.
   */
  Handler<Message<JsonObject>> updateNotificationHandler = new Handler<Message<JsonObject>>() {

    @Override
    public void handle(Message<JsonObject> message) {

      OTAUBaseNotificationDTO otauBaseNotificationDTO = new OTAUBaseNotificationDTO();
      otauBaseNotificationDTO.init(message.body());
      switch (otauBaseNotificationDTO.getNotificationType()) {

        case FIRMWARE_UPDATE_TRANSACTION_PREPARING_UPDATE_DEVICE_EVENT: {
          if (handlerState == LiveUpdateHandlerState.PREPARING) {
            OTAUTransactionPreparingUpdateDeviceEventDTO event = new OTAUTransactionPreparingUpdateDeviceEventDTO();
            event.init(message.body());
            if (event.getAccessPointId().equals(accessPoint.getID()) && event.getDeviceId().equals(device.getID())) {
              performNextStep(LiveUpdateHandlerState.PREPARATION_DONE);
            }
          }
          break;
        }

        case FIRMWARE_UPDATE_TRANSACTION_PENDING_UPDATE_DEVICE_EVENT: {
          if (handlerState == LiveUpdateHandlerState.KEYPRESS_PENDING) {
            OTAUTransactionPendingUpdateDeviceEventDTO event = new OTAUTransactionPendingUpdateDeviceEventDTO();
            event.init(message.body());
            if (event.getAccessPointId().equals(accessPoint.getID()) && event.getDeviceId().equals(device.getID())) {
              // Moves from waiting for the key press to sending the reboot frame.
              performNextStep(LiveUpdateHandlerState.SEND_REBOOT);
            }
          }
          break;
        }
        default:
          break;

      }
    }
  };

  /**
   * Releases the access point, sets FINISHED, cancels both stored timers, detaches from the
   * adapter and unregisters all consumers, then publishes TASK_FINISHED or TASK_ABORTED and the
   * final status notifications.
   */
  @Override
  protected void stop(boolean successful) {

    TransactionManagement.setNoLiveUpdateInProgress(vertx, accessPoint.getID());

    handlerState = LiveUpdateHandlerState.FINISHED;

    vertx.cancelTimer(watchdogId);
    vertx.cancelTimer(sendUpdateTimerId);

    commAdapter.removeResponseListener(this);

    for (MessageConsumer<JsonObject> consumer : messageConsumer) {
      consumer.unregister();
    }
    messageConsumer.clear();

    OTAUBaseHandlerResponseDTO handlerResponse = new OTAUBaseHandlerResponseDTO(handlerId, successful ? OTAUHandlerResponseCode.TASK_FINISHED : OTAUHandlerResponseCode.TASK_ABORTED);
    vertx.eventBus().publish("firmware.live.update.handler.response", handlerResponse.toJson());

    sendDeviceUpdateStateChangedNotification();
    sendUpdateStatusNotification(LiveOTAUState.INACTIVE);

  }

  /**
   * Only the response to the latest transaction ID counts, and it refreshes the timestamp. An ACK
   * advances PART frames, confirms the END and reboot frames, and for INIT and UPDATE frames only
   * clears the trx counter, since those move on by the device's MAC response; any other response
   * type leads to a retry.
   */
  @Override
  public void responseReceived(HMIPTRXCommAdapterResponse response) {

    if (response.getTransactionId() != currentTransactionId) {
      logger.trace("Transaction ID didn't match {}/{}, skip current Frame", response.getTransactionId(), currentTransactionId);
      return;
    }

    if (handlerState == LiveUpdateHandlerState.SEND_PART || handlerState == LiveUpdateHandlerState.SEND_END) {
      vertx.cancelTimer(sendUpdateTimerId);
    }

    lastEventTimestamp = System.currentTimeMillis();

    switch (response.getResponsetype()) {
      case ACK:
        trxRetryCount = 0;
        if (handlerState == LiveUpdateHandlerState.SEND_PART) {
          currentUpdateFrame++;
          // The device state is written, announced and saved only once, on the first acknowledged
          // PART frame.
          if (device.getLiveUpdateState() != HMIPDeviceFirmwareLiveUpdateState.DELIVER_FIRMWARE_IMAGE) {
            device.setLiveUpdateState(HMIPDeviceFirmwareLiveUpdateState.DELIVER_FIRMWARE_IMAGE);
            sendDeviceUpdateStateChangedNotification();
            saveDevice();
          }
          performNextStep();
        }
        else if (handlerState == LiveUpdateHandlerState.SEND_END) {
          performNextStep();
        }
        else if (handlerState == LiveUpdateHandlerState.SEND_REBOOT) {
          sendUpdateStatusNotification(LiveOTAUState.REBOOT_PRE);
          performNextStep(LiveUpdateHandlerState.WAIT_FOR_INFO);
        }
        break;
      default:
        logger.trace("Responsetype: {} , TransactionId: {} ", response.getResponsetype(), response.getTransactionId());
        // A failed reboot frame is resent directly after TRX_RETRY_DELAY, while other frames go
        // through TRX_RETRY.
        if (handlerState == LiveUpdateHandlerState.SEND_REBOOT) {
          trxRetryCount++;
          if (trxRetryCount > MAX_TRX_RETRY_COUNT) {
            logger.warn("AP {}: limit of {} trx retries exceeded, will perform global retry", accessPoint.getID(), MAX_TRX_RETRY_COUNT);
            performNextStep(LiveUpdateHandlerState.GLOBAL_RETRY);
          }
          else {
            vertx.setTimer(TRX_RETRY_DELAY, timerId -> {
              performNextStep(LiveUpdateHandlerState.SEND_REBOOT);
            });
          }
        }
        else {
          performNextStep(LiveUpdateHandlerState.TRX_RETRY);
        }
        break;
    }
  }

  private int getNextTransactionId() {
    // Takes the next ID from the shared IdGenerator plus one and stores it, so every send changes
    // the ID that responses must match.
    currentTransactionId = IdGenerator.getNextTransactionId() + 1;
    return currentTransactionId;
  }

  /**
   * Called at each step so the watchdog counts inactivity from the latest progress.
   */
  private void setLastEventTimestamp() {
    lastEventTimestamp = System.currentTimeMillis();
  }
}
