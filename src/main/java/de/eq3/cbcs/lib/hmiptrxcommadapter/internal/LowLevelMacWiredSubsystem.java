/*
 * Handles the wired low-level MAC subsystem. transceive and setDataRate build outgoing frames
 * through the SubSystem helpers, and handleMessage decodes what the device sends back. A RESPONSE
 * becomes an HMIPTRXCommAdapterResponse for the response listeners, but only when its sequence
 * number and the recorded subsystem match the last frame this subsystem sent. An RX_EVENT is split
 * into an options byte and a payload and handed to the RX listeners. Option sets are packed into
 * one byte by bitwise OR and unpacked by testing each option's bits.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.ILowLevelMacOption;
import de.eq3.cbcs.lib.communicationadapter.ILowLevelMacWiredRxEventListener;
import de.eq3.cbcs.lib.communicationadapter.LowLevelMacWiredOption;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LowLevelMacWiredSubsystem extends SubSystem {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(LowLevelMacWiredSubsystem.class);
    
    /**
     * RX listeners. Every access locks on the set itself, and fireLowLevelMacRxEvent iterates it
     * while holding that lock, so the callbacks run inside the lock.
     */
    Set<ILowLevelMacWiredRxEventListener> rxListenerSet = new HashSet<ILowLevelMacWiredRxEventListener>();

    public LowLevelMacWiredSubsystem(){
		super(SubsystemType.LOW_LEVEL_MAC_WIRED);
	}
	
	@Override
	public void handleMessage(ByteBuffer message, CommunicationData commData)
	{
		byte sequenceNumber;
		// The sequence number and then the command byte are read in the same order that
		// prepareFrameBuffer and the send methods place them after the subsystem byte.
		sequenceNumber = message.get();
		LowLevelMacCommand command = LowLevelMacCommand.fromValue(message.get());
		// A null command, meaning a code fromValue does not recognise, is logged and dropped
		// without notifying anyone.
		if (command == null) {
			logger.error("Command not supported for hmip wired");
			return;
		}
		switch (command) {
		case RESPONSE:
			synchronized (responselistenerList) {

				// With no response listener registered, the status byte is never read and no
				// response is built.
				if (responselistenerList.size() > 0) {
					HMIPTRXCommAdapterResponse response =   new HMIPTRXCommAdapterResponse(commData.getAccessPointId(), 
										commData.getTransactionID(getSubsystemType()),
										getSubsystemType()
										); 
									
					// check if response of last send command (sequence number and command is equal)
					if (sequenceNumber == commData.getSequenceCounter(this).getCounter() && commData.getCommand(this).getSubsystem() == getSubsystemType()) {
						// The status byte is read only after the match check. A reply that belongs
						// to another command or carries an older sequence number is dropped
						// silently, for example one with sequence 5 when the counter already
						// stands at 6.
						LowLevelMacResponseType responseType = LowLevelMacResponseType.fromValue(message.get());  
						// In every branch the error reason is filled in only when debug logging is
						// enabled, so listeners cannot rely on it otherwise.
						if (responseType == null) {
							response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
						} else switch (responseType) {
						case ERROR:
						    response.setResponsetype(HMIPTRXResponseType.ERROR);
							if (logger.isDebugEnabled()) {
							    response.setErrorReason("CommonCommand response error");
							}
							break;
						case ACK:
							response.setResponsetype(HMIPTRXResponseType.ACK);
							// parseResponseData always returns true here, so every ACK is reported
							// as a successful command.
							if (parseResponseData(message, response, commData)){
								response.setCommandSuccess(true);
							}else{
								if (logger.isDebugEnabled()) {
		                            response.setErrorReason("Parsing response data failed");
								}
							}						
							break;
                        case BUSY:
                            response.setResponsetype(HMIPTRXResponseType.BUSY);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response busy");
                            }
                            // BUSY is the only status that also raises the busy flag.
                            response.setBusy(true);
                            break;
                        case INVALID_INPUT:
                            response.setResponsetype(HMIPTRXResponseType.WRONG_INPUT);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response input wrong");
                            }
                            break;
                        case ABORT:
                            response.setResponsetype(HMIPTRXResponseType.ABORT);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response abort");
                            }
                            break;
                        case TRX_BUSY:
                            response.setResponsetype(HMIPTRXResponseType.TRX_BUSY);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response trx busy");
                            }
                            break;
                        case CCA_FAILED:
                            response.setResponsetype(HMIPTRXResponseType.CCA_FAILED);
                            if (logger.isDebugEnabled()) {
                                response.setErrorReason("Bootloader response CCA failed");
                            }
                            break;
						default:
							response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Bootloader response unknown response code");
							}
							break;
						}
						// Listeners are called on the thread that called handleMessage, while the
						// response-listener lock is held.
						for (IResponseListener listener : responselistenerList) {
							listener.responseReceived(response);
						}
					}
				}
			}
			break;
		case RX_EVENT:
		    logger.debug("rx event");
            // The byte after the command holds the option bits, and everything after it is the
            // payload.
            EnumSet<LowLevelMacWiredOption> options = getLowLevelMacOptionEnumSet(message.get());
            // The remaining bytes are copied into a buffer of exactly that size, so array()
            // returns just the payload, held separately from the incoming message buffer.
            ByteBuffer temp = ByteBuffer.allocate(message.remaining());
            temp.put(message);
            byte[] data = temp.array();	
            fireLowLevelMacRxEvent(commData.getAccessPointId(), options, data);
            if (logger.isDebugEnabled()) {
                logger.debug(String.format("rx event: accesspoint-id = %s; option = %s; data = %s", commData.getAccessPointId(), options, data));
            }
			break;
		default:
			logger.error("Command not supported for hmip wired");
			break;
		}
	}
	
	/**
	* Transceive, send byte array
	*
	*/
	public  <T extends Enum<T> & ILowLevelMacOption> void transceive(EnumSet<T> options, byte[] data, CommunicationData commData) throws Exception {
		// Frame layout is subsystem type, sequence number, TX command, options byte, then data.
		// prepareFrameBuffer must run first because it clears the buffer and writes the first two
		// bytes.
		prepareFrameBuffer(commData);	
		Command command = commData.getCommand(this);
		command.getMessage().put(LowLevelMacCommand.TX.getValue());
		command.getMessage().put(getOptionsAsByte(options));
		
		// If the data is longer than the buffer's remaining space, put throws
		// BufferOverflowException before anything is written to the device.
		command.getMessage().put(data);		
		writeFrame(commData);
	}
	
	public void setDataRate(EnumSet<LowLevelMacWiredOption> options, LowLevelMacWiredDataRate dataRate, CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		// Frame layout is subsystem type, sequence number, SET_DATARATE, options byte, then the
		// data-rate code.
		command.getMessage().put(LowLevelMacCommand.SET_DATARATE.getValue());
		command.getMessage().put(getOptionsAsByte(options));
		command.getMessage().put(dataRate.getValue());
		writeFrame(commData);
	}
	
    private <T extends Enum<T> & ILowLevelMacOption> byte getOptionsAsByte(EnumSet<T> options) {
        // An empty set yields 0. Otherwise each option's value is ORed in, so overlapping values
        // merge their bits.
        byte optionsAsByte = 0;
        for (T option : options) {
            optionsAsByte |= option.getValue();
        }
        return optionsAsByte;
    }
    
    private EnumSet<LowLevelMacWiredOption> getLowLevelMacOptionEnumSet(byte options) {
        EnumSet<LowLevelMacWiredOption> optionsAsEnumSet = EnumSet.noneOf(LowLevelMacWiredOption.class);
        // An option is included when its value shares any bit with the byte. For options that each
        // own distinct bits, this reverses getOptionsAsByte.
        for (LowLevelMacWiredOption option : LowLevelMacWiredOption.values()) {
            if ((options & option.getValue()) != 0) {
                optionsAsEnumSet.add(option);
            }
        }
        return optionsAsEnumSet;
    }

    private boolean parseResponseData(ByteBuffer message, HMIPTRXCommAdapterResponse response, CommunicationData commData) {
        // no data is expected
        return true;
    }
    
    public void addLowLevelMacRxReceivedListener(ILowLevelMacWiredRxEventListener listener) {
        synchronized (rxListenerSet) {
            rxListenerSet.add(listener);
        }
    }

    public void removeLowLevelMacRxReceivedListener(ILowLevelMacWiredRxEventListener listener) {
        synchronized (rxListenerSet) {
            rxListenerSet.remove(listener);
        }
    }
    
    /**
     * Every listener receives the same data array.
     */
    private void fireLowLevelMacRxEvent(String accessPointId, EnumSet<LowLevelMacWiredOption> options, byte[] data) {
        synchronized (rxListenerSet) {
            Iterator<ILowLevelMacWiredRxEventListener> iterator = rxListenerSet.iterator();
            while (iterator.hasNext()) {
                ILowLevelMacWiredRxEventListener listener = iterator.next();
                listener.lowLevelMacWiredRxEventReceived(accessPointId, options, data);
            }
        }
    }
}
