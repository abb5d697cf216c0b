/*
 * Handles the common subsystem of the transceiver: it sends dataless commands such as identify,
 * SGTIN, bootloader start and application start, and decodes incoming messages for this subsystem.
 * handleMessage reads a sequence byte and a command byte, then either passes a recognised identify
 * string to the registered identify listeners or, for a reply, builds a response object and fires
 * it to the inherited response listeners. A reply is only accepted when its sequence byte equals
 * this subsystem's current counter in the CommunicationData and the stored outgoing command
 * belongs to this subsystem. parsResponseData picks how to read the reply payload from the command
 * code of that stored outgoing command, so it relies on that command still being the one the reply
 * belongs to.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.IIdentifyEventListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * This class provides all common subsystem commands for the
 * {@link HMIPTRXCommAdapter}
 * 
 */
public class CommonSubsystem extends SubSystem {

    private static IEQ3Logger logger = EQ3LoggerFactory
            .getLogger(CommonSubsystem.class);

    /**********************************************************************************************
     * ATTRIBUTES *
     **********************************************************************************************/
    Set<IIdentifyEventListener> identifyListenerSet;

    /**********************************************************************************************
     * CONSTRUCTOR *
     **********************************************************************************************/
    public CommonSubsystem() {
        // common subsystem type
        super((byte) -2);

        // A HashSet, so adding the same listener twice registers it once, and the order in which
        // listeners are notified is not defined.
        identifyListenerSet = new HashSet<>();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.eq3.cbcs.lib.hmiptrxcommadapter.internal.SubSystem#handleMessage(
     * java.nio.ByteBuffer,
     * de.eq3.cbcs.lib.hmiptrxcommadapter.internal.CommunicationData)
     */
    @Override
    public void handleMessage(ByteBuffer message, CommunicationData commData) {
        // The buffer's position must sit on the sequence byte; it is read here but only compared
        // for replies, and identify events ignore it.
        byte sequenceNumber = message.get();

        // The second byte is the command code; every payload read below is relative to the
        // position after it.
        switch (message.get()) {
        case CommonCommand.IDENTIFY_EVENT:
            logger.debug("Identify event");
            // Copies the rest of the message into a heap buffer so its backing array can be turned
            // into a string, which is decoded with the platform default charset.
            ByteBuffer temp = ByteBuffer.allocate(message.remaining());
            temp.put(message);

            String identifyString = new String(temp.array());

            // Only an exact match with one of the eleven identify strings in CommonCommand is
            // accepted; any extra byte, such as a trailing zero or padding, makes every comparison
            // fail and the event is only logged as an error.
            if (identifyString.equals(CommonCommand.identifyStringBootloader)
                    || identifyString.equals(CommonCommand.identifyStringApplication)
                    || identifyString.equals(CommonCommand.identifyStringDualApplication)
                    || identifyString.equals(CommonCommand.identifyStringHmIPWBootloader)
                    || identifyString.equals(CommonCommand.identifyStringHmIPWBootloader2)
                    || identifyString.equals(CommonCommand.identifyStringHmIPWApplication)
                    || identifyString.equals(CommonCommand.identifyStringHmIPWApplication2)
                    || identifyString.equals(CommonCommand.identifyStringHmIPWApplication3)
                    || identifyString.equals(CommonCommand.identifyStringBootloaderProduction)
                    || identifyString.equals(CommonCommand.identifyStringHCUBootloader)
                    || identifyString.equals(CommonCommand.identifyStringApplicationProduction)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("identify message: " + identifyString);
                }
                // The access point id comes from commData and is null when that object was built
                // without one.
                fireIdentifyEvent(commData.getAccessPointId(), identifyString);

            } else {
                logger.error("wrong / unhandled identify message "
                        + identifyString);
            }

            break;
        case CommonCommand.RESPONSE:
            // The inherited listener list stays locked for the whole decode and fire, so listeners
            // run while the lock is held.
            synchronized (responselistenerList) {
                // Only switch response type if there is someone to fire event
                if (responselistenerList.size() > 0) {
                    // The response carries the transaction id stored for this subsystem type, or
                    // -1 when none was set. If the sequence byte differs from the current counter,
                    // for example 5 received while the counter is 6, or the stored command belongs
                    // to another subsystem, the reply is dropped with no event and no log.
                    HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(
                            commData.getAccessPointId(),
                            commData.getTransactionID(getSubsystemType()),
                            getSubsystemType());
                    // Check if seq number and subsystem match
                    if (sequenceNumber == commData.getSequenceCounter(this)
                            .getCounter()
                            && commData.getCommand(this).getSubsystem() == getSubsystemType()) {

                        // The third byte is the status code; for OK the bytes after it are the
                        // payload passed to parsResponseData.
                        switch (message.get()) {
                        case CommonSubsystemStatus.ERROR:
                            response.setResponsetype(HMIPTRXResponseType.ERROR);
                            if (logger.isDebugEnabled()) {
                                // Error reasons here and below are filled in only when debug
                                // logging is on, so listeners cannot count on them being present.
                                response.setErrorReason("CommonCommand response error");
                            }
                            break;
                        case CommonSubsystemStatus.OK:
                            response.setResponsetype(HMIPTRXResponseType.ACK);
                            // ACK is set even when parsing fails; only commandSuccess tells the
                            // two apart, and it is not set in the failing case.
                            if (parsResponseData(message, response, commData)) {
                                response.setCommandSuccess(true);
                            } else {
                                if (logger.isDebugEnabled()) {
                                    response.setErrorReason("Parsing response data failed");
                                }
                            }
                            break;
                        case CommonSubsystemStatus.BUSY:
                            response.setResponsetype(HMIPTRXResponseType.BUSY);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response busy");
                            }
                            // BUSY is the only status that also sets the busy flag on the
                            // response.
                            response.setBusy(true);
                            break;
                        case CommonSubsystemStatus.INPUT:
                            response.setResponsetype(HMIPTRXResponseType.WRONG_INPUT);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response input wrong");
                            }
                            break;
                        default:
                            response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response unknown response code");
                            }
                            break;
                        }
                        // Fire event to all Listeners
                        for (IResponseListener listener : responselistenerList) {
                            // Every listener receives the same response object.
                            listener.responseReceived(response);
                        }
                    }
                }
            }
            break;
        default:
            // Any other command byte is logged and ignored, and the rest of the message is not
            // read.
            logger.warn("Unknown command");
            break;
        }
    }

    /**
     * Parstes the response data
     * 
     * @param responseData the data after the response code
     * @param response the response object to send to the listeners
     * @param commData the {@link CommunicationData}
     * 
     * @return if parsing was ok return true else false
     */
    private boolean parsResponseData(ByteBuffer responseData,
            HMIPTRXCommAdapterResponse response, CommunicationData commData) {
        // Reads the byte at absolute index 2 of the stored outgoing command buffer, which the
        // switch treats as the command code last sent; an absolute get leaves that buffer's
        // position untouched.
        switch (commData.getCommand(this).getMessage().get(2)) {
        case CommonCommand.IDENTIFY_EVENT:
            break;
        case CommonCommand.GET_IDENTIFY:
            // GET_IDENTIFY needs at least one payload byte; an empty payload returns false, so
            // listeners get an ACK without success.
            if (responseData.hasRemaining()) {
                ByteBuffer temp = ByteBuffer
                        .allocate(responseData.remaining());
                temp.put(responseData);
                String identifySring = new String(temp.array());
                response.setResponsedata(identifySring);
                return true;
            } else {
                return false;
            }
        case CommonCommand.GET_SGTIN:
            // GET_SGTIN needs exactly 12 payload bytes; 11 or 13 bytes both fail, and on success
            // the raw bytes are passed on unchanged as the response data.
            if (responseData.remaining() == 12) {
                ByteBuffer temp = ByteBuffer
                        .allocate(responseData.remaining());
                temp.put(responseData);
                response.setResponsedata(temp.array());
                return true;
            } else {
                logger.debug("expected 12 bytes but was "
                        + responseData.remaining() + "bytes");
                return false;
            }

        // Codes with no payload to parse, including any unknown code, count as success.
        default:
            return true;
        }
        // Reached only through the IDENTIFY_EVENT case, which also counts as success.
        return true;
    }

    /**
     * Getting the sgtin from the CPU
     * 
     * @param commData
     *          the CommunicationData
     * @throws Exception
     */
    public void getSGTIN(CommunicationData commData) throws Exception {
        // Sent without payload; the answer arrives later through handleMessage as a RESPONSE,
        // where parsResponseData expects exactly 12 bytes for it.
        sendDatalessCommand(CommonCommand.GET_SGTIN, commData);
    }

    /**
     * Boots to the Bootloader
     * 
     * @param commData
     *          the CommunicationData
     * @throws Exception
     */
    public void startBootloader(CommunicationData commData) throws Exception {
        sendDatalessCommand(CommonCommand.START_BOOTLOADER, commData);
    }

    /**
     * Getting the identify string from the CPU
     * 
     * @param commData
     *          the CommunicationData
     * @throws Exception
     */
    public void getIdentify(CommunicationData commData) throws Exception {
        // Sent without payload; the reply's remaining bytes become the identify string in the
        // response data.
        sendDatalessCommand(CommonCommand.GET_IDENTIFY, commData);
    }

    /**
     * Starts application from bootloader
     * @param commData
     *          the CommunicationData
     * @throws Exception
     */
    public void StartApplication(CommunicationData commData) throws Exception {
        sendDatalessCommand(CommonCommand.START_APPLICATION, commData);
    }

    /**********************************************************************************************
     * methods *
     **********************************************************************************************/
    /**
     * This method add a Listener
     * 
     * @param listener
     *          listener to add
     */
    public void addIdentifyReceivedListener(
            IIdentifyEventListener listener) {
        synchronized (identifyListenerSet) {
            // Guarded by the set itself, the same lock fireIdentifyEvent holds while notifying.
            identifyListenerSet.add(listener);
        }
    }

    /**
     * This method removes a Listener
     * 
     * @param listener
     *          listener to remove
     */
    public void removeIdentifyReceivedListener(
            IIdentifyEventListener listener) {
        synchronized (identifyListenerSet) {
            identifyListenerSet.remove(listener);
        }
    }

    /**
     * This method removes all attached listeners
     */
    public void removeIdentifyReceivedListener() {
        synchronized (identifyListenerSet) {
            // Overload without argument that drops every identify listener at once.
            identifyListenerSet.clear();
        }
    }

    /**
     * The method fires the {@link IIdentifyEventListener}
     * 
     * @param accessPointId
     *          the id of the access point
     * @param identifyString
     *          the received identify string
     */
    private void fireIdentifyEvent(String accessPointId,
            String identifyString) {
        // Listeners run while the lock is held and the set is being iterated, so a listener must
        // not add or remove identify listeners from inside its callback, as that would change the
        // set mid-iteration.
        synchronized (identifyListenerSet) {
            for (IIdentifyEventListener listener : identifyListenerSet) {
                listener.IdentifyReceived(accessPointId,identifyString);
            }
        }
    }
}
