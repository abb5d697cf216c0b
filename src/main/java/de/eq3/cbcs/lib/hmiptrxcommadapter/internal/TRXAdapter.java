/*
 * Implements the transceiver-adapter SubSystem. It builds outgoing commands into the Command
 * buffer that CommunicationData keeps for this subsystem, and it decodes incoming frames in
 * handleMessage. A reply is accepted only when its sequence number and stored command match what
 * this subsystem last sent. Accepted replies become an HMIPTRXCommAdapterResponse with a result
 * type and a payload parsed per command by parsResponseData, and go to the inherited response
 * listeners. Unsolicited duty-cycle, carrier-sense and RSSI events go to three separate listener
 * sets, each locked on itself. The send methods only write frames, so results always arrive later
 * through handleMessage.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.ICarrierSenseEventListener;
import de.eq3.cbcs.lib.communicationadapter.IDutyCycleEventListener;
import de.eq3.cbcs.lib.communicationadapter.IRSSIValueEvent;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class TRXAdapter extends SubSystem {

    /**
     * logger
     */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(TRXAdapter.class);

    /**
     * Duty-cycle subscribers. Because this is a HashSet, adding the same listener twice keeps one
     * entry and notifies it once. Every add, remove, clear and notification synchronizes on this
     * set, so the set is never modified while it is being iterated from another thread.
     */
    private Set<IDutyCycleEventListener> dutyCycleListenerList = new HashSet<IDutyCycleEventListener>();

    private Set<ICarrierSenseEventListener> carrierSenseListenerList =
        new HashSet<ICarrierSenseEventListener>();

    private Set<IRSSIValueEvent> rssiValueListenerList = new HashSet<IRSSIValueEvent>();

    /**
     * A second event byte of 0x01 marks a falling value. The same constant is also used for
     * carrier-sense events, and any other byte value counts as rising.
     */
    private static final byte DUTY_CYLE_FALLING = 0x01;

    public TRXAdapter() {
        super((byte) 1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.eq3.cbcs.lib.hmiptrxcommadapter.internal.SubSystem#handleMessage(java.nio.ByteBuffer,
     * de.eq3.cbcs.lib.hmiptrxcommadapter.internal.CommunicationData)
     */
    @Override
    public void handleMessage(ByteBuffer message, CommunicationData commData) {
        // The frame is read relatively. The sequence number must be read first so that the next
        // get in the switch yields the command byte and, for replies, the following get yields the
        // status byte.
        byte sequenceNumber = message.get();

        switch (message.get()) {
        case TRXAdapterCommand.RESPONSE:

            // The response-listener lock is held while the reply is built and dispatched. With no
            // listeners registered, the status and payload bytes are never read and the reply is
            // dropped.
            synchronized (super.responselistenerList) {
                if (super.responselistenerList.size() > 0) {
                    HMIPTRXCommAdapterResponse response =
                        new HMIPTRXCommAdapterResponse(commData.getAccessPointId(), commData
                            .getTransactionID(super.getSubsystemType()),
                            super.getSubsystemType());

                    logger.trace("AP {}: trx adapter response", response.getAccessPointId());

                    // The reply is used only if its sequence number equals this subsystem's
                    // current counter and the stored command belongs to this subsystem. For
                    // example, a late reply carrying an older sequence number is silently
                    // discarded and no listener hears of it.
                    if ((sequenceNumber == commData.getSequenceCounter(this).getCounter())
                        && commData.getCommand(this).getSubsystem() == super.getSubsystemType()) {
                        switch (message.get()) {
                        case TRXAdapterStatus.ERROR:
                            response.setResponsetype(HMIPTRXResponseType.ERROR);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("TRXAdapter response error");
                            }
                            break;

                        case TRXAdapterStatus.OK:
                            response.setResponsetype(HMIPTRXResponseType.ACK);
                            // An OK status always yields ACK, but commandSuccess is set only when
                            // parsResponseData accepts the payload. A malformed payload therefore
                            // reaches listeners as an ACK without success.
                            if (parsResponseData(message, response, commData)) {
                                response.setCommandSuccess(true);
                            }
                            else if (logger.isDebugEnabled()) {
                                response
                                    .setErrorReason("TRXAdapter response unable to pars response data");
                            }
                            break;

                        case TRXAdapterStatus.BUSY:
                            response.setResponsetype(HMIPTRXResponseType.BUSY);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("TRXAdapter response busy");
                                response.setBusy(true);
                            }
                            break;

                        case TRXAdapterStatus.INPUT:
                            response.setResponsetype(HMIPTRXResponseType.WRONG_INPUT);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("TRXAdapter response input error");
                            }
                            break;

                        default:
                            response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("TRXAdapter response unknown");
                            }
                            break;
                        }

                        // send response event
                        for (IResponseListener listener : super.responselistenerList) {
                            listener.responseReceived(response);
                        }
                    }
                }
            }
            break;

        case TRXAdapterCommand.DUTY_CYCLE_EVENT:
            // The unsigned byte is halved, giving 0 to 127.5 in half steps. For example, 0x51 (81)
            // becomes 40.5 and 0xff becomes 127.5.
            float dutyCycle = Float.valueOf(message.get() & 0xff) / 2;

            boolean isRising = true;
            // The value is read as a signed int, but it is compared only with 0x01, so sign
            // extension does not affect the result.
            int risingFalling = message.get();
            if (risingFalling == DUTY_CYLE_FALLING) {
                isRising = false;
            }
            if (logger.isDebugEnabled()) {
                if (isRising) {
                    logger.debug("AP {}: duty cycle event: value = " + dutyCycle +
                        "%, value is rising", commData.getAccessPointId());
                }
                else {
                    logger.debug("AP {}: duty cycle event: value = " + dutyCycle +
                        "%, value is falling", commData.getAccessPointId());
                }
            }

            // This uses the same locking rule as the add and remove methods. Each listener gets
            // the access point id along with the scaled value and the direction.
            synchronized (dutyCycleListenerList) {
                for (IDutyCycleEventListener listener : dutyCycleListenerList) {
                    listener.dutyCycleEvent(commData.getAccessPointId(), dutyCycle, isRising);
                }
            }
            break;

        case TRXAdapterCommand.CARRIER_SENSE_EVENT:
            // Carrier sense uses the same half-step scale and the same rising/falling rule as the
            // duty-cycle event above.
            float carrierSense = Float.valueOf(message.get() & 0xff) / 2;

            boolean isRisingCarrierSense = true;
            int risingFallingCarrierSense = message.get();
            if (risingFallingCarrierSense == DUTY_CYLE_FALLING) {
                isRisingCarrierSense = false;
            }
            if (logger.isDebugEnabled()) {
                if (isRisingCarrierSense) {
                    logger.debug("AP {}: carrier sense event: value = " + carrierSense +
                        "%, value is rising", commData.getAccessPointId());
                }
                else {
                    logger.debug("AP {}: carrier sense event: value = " + carrierSense +
                        "%, value is falling", commData.getAccessPointId());
                }
            }

            synchronized (carrierSenseListenerList) {
                for (ICarrierSenseEventListener listener : carrierSenseListenerList) {
                    listener.carrierSenseEvent(commData.getAccessPointId(), carrierSense,
                        isRisingCarrierSense);
                }
            }
            break;
        case TRXAdapterCommand.RSSI_VALUE_EVENT:
            // The byte is read signed, in the range -128 to 127, and is passed to listeners
            // unchanged. Only the log line adds a minus sign in front of it.
            int rssi = message.get();

            if (logger.isDebugEnabled()) {
                logger.debug("AP {}: RSSI value -{}dBm", commData.getAccessPointId(), rssi);
            }

            synchronized (rssiValueListenerList) {
                for (IRSSIValueEvent listener : rssiValueListenerList) {
                    listener.rssiValueEvent(commData.getAccessPointId(), rssi);
                }
            }
            break;

        default:
            // An unknown command byte is only logged, and any remaining bytes in the frame are
            // left unread.
            logger.warn("AP {}: Unknown trx adapter command", commData.getAccessPointId());
            break;
        }

    }

    /**
     * sets the duty cycle limit
     * 
     * @param dutyCycleLimit
     * @param commData
     * @throws Exception
     */
    public void setDutyCycleLimit(byte dutyCycleLimit, CommunicationData commData)
        throws Exception {
        // The buffer must be prepared before the command byte and its argument are put, and
        // written only after the payload is complete. The device's reply is later handled in
        // parsResponseData, whose default branch accepts it with no payload.
        super.prepareFrameBuffer(commData);

        Command command = commData.getCommand(this);
        command.getMessage().put(TRXAdapterCommand.SET_DUTY_CYCLE_LIMIT);
        command.getMessage().put(dutyCycleLimit);

        super.writeFrame(commData);
    }

    /**
     * Queries the TRXAdapter version information
     * 
     * @param commData
     * @throws Exception
     */
    public void getVersion(CommunicationData commData) throws Exception {
        // The shared dataless path sends just the command byte. The three version numbers come
        // back in the reply and are turned into strings by parsResponseData.
        super.sendDatalessCommand(TRXAdapterCommand.GET_VERSION, commData);
    }

    /**
     * Queries the TRXAdapter MCU type
     * 
     * @param commData
     * @throws Exception
     */
    public void getMCUType(CommunicationData commData) throws Exception {
        super.sendDatalessCommand(TRXAdapterCommand.GET_MCU_TYPE, commData);
    }

    /**
     * queries the current duty cycle status
     * 
     * @param commData
     * @throws Exception
     * 
     */
    public void getDutyCycle(CommunicationData commData) throws Exception {
        super.sendDatalessCommand(TRXAdapterCommand.GET_DUTY_CYCLE, commData);
    }

    /**
     * settings will be set to factory values
     * 
     * @param commData
     * @throws Exception
     */
    public void factoryReset(CommunicationData commData) throws Exception {
        // No payload is parsed for this reply. Success depends only on the OK status and the
        // matching checks in handleMessage.
        super.sendDatalessCommand(TRXAdapterCommand.FACTORY_RESET, commData);
    }

    /**
     * queries the current carrier sense status
     * 
     * @param commData
     * @throws Exception
     * 
     */
    public void getCarrierSense(CommunicationData commData) throws Exception {
        super.sendDatalessCommand(TRXAdapterCommand.GET_CARRIER_SENSE, commData);
    }

    /**
     * sends the enter production mode command followed by a fixed byte sequence
     * 
     * @param commData
     * @throws Exception
     */
    public void enterProductionMode(CommunicationData commData) throws Exception {
        // The first byte written has the same value as TRXAdapterCommand.ENTER_PRODUCTION_MODE. It
        // is followed by four fixed bytes that are always sent unchanged, so the command is built
        // by hand instead of through sendDatalessCommand.
        super.prepareFrameBuffer(commData);

        Command command = commData.getCommand(this);
        command.getMessage().put((byte) 0xd0);
        command.getMessage().put((byte) 0xba);
        command.getMessage().put((byte) 0xad);
        command.getMessage().put((byte) 0xf0);
        command.getMessage().put((byte) 0x0d);

        super.writeFrame(commData);
    }

    /**
     * queries the current test status from the trx module
     * 
     * @param commData
     * @throws Exception
     * 
     */
    public void getTestStatus(CommunicationData commData) throws Exception {
        super.sendDatalessCommand(TRXAdapterCommand.GET_TEST_STATUS, commData);
    }

    /**
     * sets the test status of the trx module
     * 
     * @param commData
     * @param newTestStatus
     * @throws Exception
     */
    public void setTestStatus(CommunicationData commData, byte newTestStatus) throws Exception {
        // Unlike setDutyCycleLimit, this method takes commData first and the value second. The
        // frame is built the same way: command byte, then one argument byte.
        super.prepareFrameBuffer(commData);

        Command command = commData.getCommand(this);
        command.getMessage().put(TRXAdapterCommand.SET_TEST_STATUS);
        command.getMessage().put(newTestStatus);

        super.writeFrame(commData);
    }

    /**
     * parse the response data
     * 
     * @param responseData
     * @param response
     * @param data
     * @return true if the response data could be parsed
     */
    private boolean parsResponseData(ByteBuffer responseData, HMIPTRXCommAdapterResponse response,
        CommunicationData data) {

        String[] versions = null;

        // The parser is chosen by the byte at absolute index 2 of the command buffer this adapter
        // last built, not by anything in the reply. An absolute get leaves that buffer's position
        // untouched.
        switch (data.getCommand(this).getMessage().get(2)) {

        case TRXAdapterCommand.GET_TEST_STATUS:
            // Test status must be exactly one byte. It is stored unsigned as an Integer in the
            // range 0 to 255.
            if (responseData.remaining() == 1) {
                int value = responseData.get() & 0xff;
                response.setResponsedata(Integer.valueOf(value));
            }
            else {
                return false;
            }
            break;

        case TRXAdapterCommand.GET_VERSION:
            // The reply must hold 3 or 9 bytes, giving one or three dotted triples. For example,
            // bytes 1, 4, 2 give "1.4.2", while 6 bytes are rejected with a warning.
            if (responseData.remaining() == 3) {
                versions = new String[1];
                versions[0] =
                    (responseData.get() & 0xff) + "." + (responseData.get() & 0xff) + "." +
                        (responseData.get() & 0xff);
                response.setResponsedata(versions);
            }
            else if (responseData.remaining() == 9) {
                versions = new String[3];
                versions[0] =
                    (responseData.get() & 0xff) + "." + (responseData.get() & 0xff) + "." +
                        (responseData.get() & 0xff);
                versions[1] =
                    (responseData.get() & 0xff) + "." + (responseData.get() & 0xff) + "." +
                        (responseData.get() & 0xff);
                versions[2] =
                    (responseData.get() & 0xff) + "." + (responseData.get() & 0xff) + "." +
                        (responseData.get() & 0xff);
                response.setResponsedata(versions);
            }
            else {
                logger.warn("expected 3 or 9 bytes but was " + responseData.remaining() +
                    "bytes");
                return false;
            }
            break;

        case TRXAdapterCommand.GET_DUTY_CYCLE:
            if (responseData.remaining() == 1) {
                // This uses the same half-step scaling as the duty-cycle event, so a reply byte of
                // 0x64 yields 50.0 as a Float.
                response.setResponsedata(Float.valueOf(responseData.get() & 0xff) / 2);
            }
            else {
                logger.warn("expected 1 byte but was " + responseData.remaining() + "bytes");
                return false;
            }
            break;

        case TRXAdapterCommand.GET_MCU_TYPE:
            if (responseData.remaining() == 1) {
                String mcuType = "unknown";

                // Codes 0x00 to 0x04 map to fixed names. Any other code returns false before any
                // response data is set.
                switch (responseData.get() & 0xff) {
                case 0x00:
                    mcuType = "ATmega644pa_AVR";
                    break;
                case 0x01:
                    mcuType = "EFM32G200F64_CM3";
                    break;
                case 0x02:
                    mcuType = "EFM32G890F128_CM3";
                    break;
                case 0x03:
                    mcuType = "Si1002_8051";
                    break;
                case 0x04:
                    mcuType = "CC1310";
                    break;
                default:
                    logger.warn("unsupported MCU type!");
                    return false;
                }
                response.setResponsedata(mcuType);
            }
            else {
                logger.warn("expected 1 byte but was " + responseData.remaining() + "bytes");
                return false;
            }
            break;

        case TRXAdapterCommand.GET_CARRIER_SENSE:
            if (responseData.remaining() == 1) {
                // Carrier sense is scaled the same way as duty cycle, so a byte of 0x14 gives
                // 10.0.
                response.setResponsedata(Float.valueOf(responseData.get() & 0xff) / 2);
            }
            else {
                logger.warn("expected 1 byte but was " + responseData.remaining() + "bytes");
                return false;
            }
            break;

        // Commands without a parser case, such as SET_DUTY_CYCLE_LIMIT or FACTORY_RESET, count as
        // parsed and leave the response data unset.
        default:
            break;
        }

        return true;
    }

    /**
     * adds a duty cycle listener
     * 
     * @param listener
     */
    public void addDutyCycleEventListener(IDutyCycleEventListener listener) {
        // This locks on the same set that handleMessage iterates. An add during a notification
        // therefore waits until the notification finishes.
        synchronized (dutyCycleListenerList) {
            dutyCycleListenerList.add(listener);
        }
    }

    /**
     * removes a duty cycle listener
     * 
     * @param listener
     */
    public void removeDutyCycleEventListener(IDutyCycleEventListener listener) {
        synchronized (dutyCycleListenerList) {
            dutyCycleListenerList.remove(listener);
        }
    }

    /**
     * removes all duty cycle listeners
     */
    public void removeDutyCycleEventListener() {
        // Clears every duty-cycle subscriber at once, under the same lock used for notification.
        synchronized (dutyCycleListenerList) {
            dutyCycleListenerList.clear();
        }
    }

    /**
     * adds a carrier sense listener
     * 
     * @param listener
     */
    public void addCarrierSenseEventListener(ICarrierSenseEventListener listener) {
        synchronized (carrierSenseListenerList) {
            // Adding the same carrier-sense listener twice has no effect, because the set keeps
            // one entry.
            carrierSenseListenerList.add(listener);
        }
    }

    /**
     * removes a carrier sense listener
     * 
     * @param listener
     */
    public void removeCarrierSenseEventListener(ICarrierSenseEventListener listener) {
        synchronized (carrierSenseListenerList) {
            carrierSenseListenerList.remove(listener);
        }
    }

    /**
     * removes all carrier sense listeners
     */
    public void removeCarrierSenseEventListener() {
        synchronized (carrierSenseListenerList) {
            carrierSenseListenerList.clear();
        }
    }

    /**
     * adds an RSSI value listener
     * 
     * @param listener
     */
    public void addRSSIValueEventListener(IRSSIValueEvent listener) {
        synchronized (rssiValueListenerList) {
            // RSSI listeners receive the raw signed byte from handleMessage, not a negated dBm
            // value.
            rssiValueListenerList.add(listener);
        }
    }

    /**
     * removes an RSSI value listener
     * 
     * @param listener
     */
    public void removeRSSIValueEventListener(IRSSIValueEvent listener) {
        synchronized (rssiValueListenerList) {
            rssiValueListenerList.remove(listener);
        }
    }

    /**
     * removes all RSSI value listeners
     */
    public void removeRSSIValueEventListener() {
        synchronized (rssiValueListenerList) {
            // Clears every RSSI subscriber at once, under the same lock used for notification.
            rssiValueListenerList.clear();
        }
    }

}
