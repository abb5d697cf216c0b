package de.eq3.cbcs.server.core.otau.handler;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUAnswer;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUStatusType;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.otau.util.FirmwareImage;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.util.Collection;

/**
 * Handler updating a single device frame by frame: every init, continue, data and end frame is sent as a transaction
 * to the device, which answers with an update status carrying the address it requests next. Used for devices reached
 * by radio through the adapter; {@link BackboneUnicastHandler} adapts it to devices reached via the backbone.
 */
public class WiredUnicastHandler extends AbstractUpdateHandler {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(WiredUnicastHandler.class);

    /**
     * The device being updated.
     */
    protected HMIPDevice device;

    /**
     * Delay in milliseconds between an acknowledged data frame and the next one.
     */
    protected final long frameInterval;

    /**
     * True once the device acknowledged the init frame.
     */
    private boolean initAcknowledged;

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
     *     devices to be used by handler, the first one is updated
     * @param frameInterval
     *     the interval used to send data frames to end device
     */
    public WiredUnicastHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, FirmwareImage firmwareImage,
        DeviceType deviceType, Byte updateId, Collection<HMIPDevice> devices, long frameInterval) {
        super(vertx, accessPoint, firmwareImage, deviceType, updateId, devices);
        this.device = devices.iterator().next();
        this.frameInterval = frameInterval;
    }

    @Override
    protected OTAUFrame createDataFrame(HMIPDevice device) {
        return HomeMaticIPFrameFactory.createOtauUpdateDataFrame(ByteArrayUtils.getBytes(this.accessPoint.getAddress()),
            ByteArrayUtils.getBytes(device.getAddress()), false, this.accessPoint.getApplicationSequenceNumber(), this.updateId,
            false, this.currentAddress, this.firmwareImage.getImageChunk(this.currentAddress), device.getListenerMode(), false,
            device.getDeviceType().isUsingDataExtended());
    }

    @Override
    protected void sendInit(boolean firstRun) {
        this.setHandlerState(HandlerState.INITIALISING);
        this.createAndStartTransaction(this.createInitFrame(this.device), this.device);
    }

    @Override
    protected void sendContinue(boolean firstRun) {
        this.setHandlerState(HandlerState.CONTINUING);
        this.createAndStartTransaction(this.createContinueFrame(this.device), this.device);
    }

    @Override
    protected void sendData(boolean firstRun) {
        this.setHandlerState(HandlerState.SENDING);
        if (firstRun || this.frameInterval <= 0) {
            this.createAndStartTransaction(this.createDataFrame(this.device), this.device);
        } else {
            this.createAndDelayedStartTransaction(this.createDataFrame(this.device), this.device, this.frameInterval);
        }
    }

    @Override
    protected void sendEnd(boolean firstRun) {
        this.setHandlerState(HandlerState.ENDING);
        this.createAndStartTransaction(this.createEndFrame(this.device), this.device);
    }

    /**
     * Without an acknowledged init the update starts over, else the device is asked for the address it requests.
     */
    @Override
    protected void resolveUnknown() {
        this.cancelTransactionDelay();
        this.performNextStep(this.initAcknowledged ? HandlerState.CONTINUING : HandlerState.INITIALISING);
    }

    @Override
    protected void processEventResponse(HMIPDevice receiver, OTAUFrame frame) {
        this.processUpdateStatus(receiver, frame);
    }

    @Override
    protected void processTransactionResponse(HMIPDevice receiver, OTAUFrame frame) {
        this.processUpdateStatus(receiver, frame);
    }

    /**
     * A failed transaction of the current step is repeated until the device error count is exceeded.
     */
    @Override
    protected void processBackendNotificationHandlerImplementation(BaseNotificationDTO baseNotification,
        JsonObject rawNotification) {
        if (baseNotification.getRequestId() != this.getCurrentOtauTransactionId()) {
            return;
        }
        switch (baseNotification.getNotificationType()) {
            case RESPONSE_NAK:
            case TRANSACTION_DISCARDED_FOR_UNREACHABLE_DEVICE:
            case TRANSACTION_EXPIRED:
            case TRANSACTION_CLEANED_UP:
                WiredUnicastHandler.logger.debug("AP {}: OTAU transaction to device {} failed with {}", this.accessPoint.getID(),
                    this.device.getID(), baseNotification.getNotificationType());
                this.repeatStepOrAbort();
                break;
            default:
                break;
        }
    }

    /**
     * Moves on by the update status of the device: the requested address decides whether data or the end frame
     * follows, the acknowledged end frame finishes the handler.
     */
    private void processUpdateStatus(HMIPDevice receiver, OTAUFrame frame) {
        OTAUAnswer answer = frame.getAnswer();
        if (answer == null || !this.device.getID().equals(receiver.getID()) || frame.getUpdateId() != this.updateId) {
            return;
        }
        HandlerState state = this.getHandlerState();
        if (answer.getStatusType() != OTAUStatusType.ACK) {
            WiredUnicastHandler.logger.debug("AP {}: device {} answered {} with {}", this.accessPoint.getID(), this.device.getID(),
                answer.getAnswerToFrameType(), answer.getStatusType());
            if (answer.getStatusType() == OTAUStatusType.NAK_BAD_SIGNATURE) {
                this.abortDevice(this.device.getID());
            } else {
                this.repeatStepOrAbort();
            }
            return;
        }
        OTAUFrameType answered = answer.getAnswerToFrameType();
        if (answered == OTAUFrameType.UPDATE_END) {
            if (state == HandlerState.ENDING) {
                this.performNextStep(HandlerState.DONE);
            }
            return;
        }
        boolean expected = (answered == OTAUFrameType.INIT && state == HandlerState.INITIALISING)
            || ((answered == OTAUFrameType.UPDATE_CONTINUE || answered == OTAUFrameType.UPDATE_DATA
                || answered == OTAUFrameType.UPDATE_DATA_EXTENDED)
                && (state == HandlerState.SENDING || state == HandlerState.CONTINUING));
        if (!expected) {
            return;
        }
        this.initAcknowledged = true;
        this.currentAddress = frame.getUpdateFrameAddress();
        this.setRequestedAddress(this.currentAddress);
        if (this.currentAddress >= this.firmwareImage.getFirmwareSize()) {
            this.performNextStep(HandlerState.END);
        } else {
            this.performNextStep(state == HandlerState.SENDING ? HandlerState.SENDING : HandlerState.SEND);
        }
    }

    private void repeatStepOrAbort() {
        this.incrementInternalErrorCounter(this.device.getID());
        if (this.getInternalErrorCounter(this.device.getID()) > AbstractUpdateHandler.TOLERABLE_DEVICE_ERROR_COUNT) {
            this.abortDevice(this.device.getID());
        } else {
            this.performNextStep(this.getHandlerState());
        }
    }
}
