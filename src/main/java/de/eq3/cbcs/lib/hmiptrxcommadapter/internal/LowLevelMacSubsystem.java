/*
 * Builds outgoing LowLevelMac frames and decodes incoming ones for subsystem type 0x03. Each
 * sending method first calls prepareFrameBuffer, then fills the command buffer obtained from
 * commData, then calls writeFrame; that order must be kept. handleMessage reads the sequence
 * number and command byte. A RESPONSE is turned into an HMIPTRXCommAdapterResponse and given to
 * every registered response listener, but only when it matches this subsystem's current command
 * and sequence counter. An RX_EVENT is split into timestamp, options, RSSI and payload and passed
 * to every rx listener, and each listener set is locked on itself while in use.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.ILowLevelMacOption;
import de.eq3.cbcs.lib.communicationadapter.ILowLevelMacRxEventListener;
import de.eq3.cbcs.lib.communicationadapter.LowLevelMacOption;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * This class generates LowLevelMac specific commands and handles response and event messages for the gateway.
 */
public class LowLevelMacSubsystem extends SubSystem {
	
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(LowLevelMacSubsystem.class);
	
	/**
	 * Locked on itself in add, remove and fire; being a HashSet, it ignores a second registration
	 * of the same listener and gives no call order.
	 */
	Set<ILowLevelMacRxEventListener> rxListenerSet;
	
	public LowLevelMacSubsystem() {
		super((byte) 0x03);
		rxListenerSet = new HashSet<ILowLevelMacRxEventListener>();
	}
	
	@Override
	public void handleMessage(final ByteBuffer message, final CommunicationData commData) {
		// The sequence number comes before the command byte; fromValue yields null for a byte not
		// in LowLevelMacCommand.
		final byte sequenceNumber = message.get();
		final LowLevelMacCommand command = LowLevelMacCommand.fromValue(message.get());
		
		// Unknown command bytes end here, so the switch below never receives null, which a switch
		// on an enum could not handle.
		if (command == null) {
			logger.error("Command not supported for hmip wired");
			return;
		}
		
		switch (command) {
			// a response to a sent command
			case RESPONSE:
				
				synchronized (responselistenerList) {
					// With no response listeners, no response is built and the response-type byte
					// stays unread.
					if (responselistenerList.size() > 0) {
						final HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(
								commData.getAccessPointId(), commData.getTransactionID(getSubsystemType()),
								getSubsystemType());
						
						// only handle responses matching the current command of this subsystem
						if (sequenceNumber == commData.getSequenceCounter(this).getCounter()
								&& commData.getCommand(this).getSubsystem() == this.getSubsystemType()) {
							
							// The response-type byte is consumed only here, after the match check;
							// a code not in LowLevelMacResponseType gives null.
							final LowLevelMacResponseType responseType = LowLevelMacResponseType.fromValue(message
									.get());
							
							if (responseType == null) {
								response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
								// Error reasons are attached only when debug logging is enabled,
								// so listeners cannot count on finding one.
								if (logger.isDebugEnabled()) {
									response.setErrorReason("Bootloader response unknown response code");
								}
							} else {
								switch (responseType) {
									case ERROR:
										response.setResponsetype(HMIPTRXResponseType.ERROR);
										if (logger.isDebugEnabled()) {
											response.setErrorReason("CommonCommand response error");
										}
										break;

									case ACK:
										response.setResponsetype(HMIPTRXResponseType.ACK);
										// parseResponseData returns true for every input, so each
										// ACK is flagged as a successful command.
										if (parseResponseData(message, response, commData)) {
											response.setCommandSuccess(true);
										} else {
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

									// WRONG_FREQUENCY_OR_BITRATE and DUTY_CYCLE_FULL have no own
									// case and end up here as UNKNOWN_RESPONSE.
									default:
										response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
										if (logger.isDebugEnabled()) {
											response.setErrorReason("Bootloader response unknown response code");
										}
										break;
								}
							}
							
							// Listeners run while the response list is locked, so a slow listener
							// holds up every other user of that list.
							for (final IResponseListener listener : responselistenerList) {
								listener.responseReceived(response);
							}
							
						}
					}
				}
				break;
			
			case RX_EVENT:
				final byte timestampHigh = message.get();
				final byte timestampLow = message.get();
				// Big-endian 16-bit value; masking with 0xFF stops sign extension, e.g. high 0x01
				// and low 0xF4 give 256 + 244 = 500 instead of a negative number.
				final int timestamp = (timestampHigh & 0xFF) << 8 | (timestampLow & 0xFF);
				
				final byte optionsByte = message.get();
				final EnumSet<LowLevelMacOption> options = getLowLevelMacOptionEnumSet(optionsByte);
				
				// The RSSI is passed on as the raw signed byte, without conversion.
				final byte rssi = message.get();
				
				// The array is sized to exactly the bytes left after the timestamp, options and
				// RSSI, so it holds only the payload; with nothing left it is zero-length.
				// temp.put also moves message to its limit.
				final ByteBuffer temp = ByteBuffer.allocate(message.remaining());
				temp.put(message);
				final byte[] data = temp.array();
				
				fireLowLevelMacRxEvent(commData.getAccessPointId(), options, rssi, timestamp, data);
				logger.trace("AP {}: Low Level Mac rx event: option = {}; data = {}", commData.getAccessPointId(),
						options, ByteArrayUtils.getHexString(data));
				break;
			
			default:
				logger.error("Command not supported for hmip wired");
				break;
		}
	}
	
	/**
	 * Frame body is TX_WITH_RX_MODE_SET, the timestamp as two big-endian bytes, the OR-ed options
	 * byte and then the raw data. Only the low 16 bits of the timestamp are sent, e.g. 70000
	 * (0x11170) goes out as 0x11 0x70.
	 */
	public <T extends Enum<T> & ILowLevelMacOption> void transceive(final EnumSet<T> options, final int timestamp,
			final byte[] data, final CommunicationData commData) throws Exception {
		
		prepareFrameBuffer(commData);
		final Command command = commData.getCommand(this);
		
		command.getMessage().put(LowLevelMacCommand.TX_WITH_RX_MODE_SET.getValue());
		command.getMessage().put((byte) (timestamp >> 8));
		command.getMessage().put((byte) timestamp);
		
		final byte optionsByte = getOptionsAsByte(options);
		command.getMessage().put(optionsByte);
		
		command.getMessage().put(data);
		
		writeFrame(commData);
	}
	
	/**
	 * Sends the wait for HmIP Live OTAU information frame command.
	 * 
	 * @param timeout
	 *            the timeout of the command
	 * @param sgtin
	 *            the unique serial number, optional
	 * @param commData
	 *            commData
	 * @throws Exception
	 *             throws Exception if error occurred
	 */
	public void waitForHmipLiveOtauInfoFrame(final int timeout, final byte[] sgtin, final CommunicationData commData)
			throws Exception {
		
		prepareFrameBuffer(commData);
		final Command command = commData.getCommand(this);
		
		// The timeout is also cut to 16 bits, high byte first; when sgtin is null the frame ends
		// after the timeout bytes.
		command.getMessage().put(LowLevelMacCommand.WAIT_FOR_HMIP_LIVE_OTAU_INFO_FRAME.getValue());
		final byte high = (byte) (timeout >> 8);
		final byte low = (byte) timeout;
		command.getMessage().put(high);
		command.getMessage().put(low);
		if (sgtin != null) {
			command.getMessage().put(sgtin);
		}
		writeFrame(commData);
	}
	
	/**
	 * RX_MODE_DEFAULT carries no payload, so the base class helper builds and sends the whole
	 * frame.
	 */
	public void rxModeDefault(final CommunicationData commData) throws Exception {
		sendDatalessCommand(LowLevelMacCommand.RX_MODE_DEFAULT.getValue(), commData);
	}
	
	/**
	 * ORs together the value of each option; an empty set gives 0, and options that share bits
	 * cannot be told apart afterwards.
	 */
	private <T extends Enum<T> & ILowLevelMacOption> byte getOptionsAsByte(final EnumSet<T> options) {
		byte optionsAsByte = 0;
		
		for (final T option : options) {
			optionsAsByte |= option.getValue();
		}
		
		return optionsAsByte;
	}
	
	/**
	 * Reverse of getOptionsAsByte: adds every LowLevelMacOption whose bits overlap the byte, so 0
	 * gives an empty set and bits matching no option are dropped.
	 */
	private EnumSet<LowLevelMacOption> getLowLevelMacOptionEnumSet(final byte options) {
		final EnumSet<LowLevelMacOption> optionsAsEnumSet = EnumSet.noneOf(LowLevelMacOption.class);
		
		for (final LowLevelMacOption option : LowLevelMacOption.values()) {
			if ((options & option.getValue()) != 0) {
				optionsAsEnumSet.add(option);
			}
		}
		
		return optionsAsEnumSet;
	}
	
	private boolean parseResponseData(final ByteBuffer message, final HMIPTRXCommAdapterResponse response,
			final CommunicationData commData) {
		return true;
	}
	
	/**
	 * Adds a listener for received LowLevelMac messages
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addLowLevelMacRxReceivedListener(final ILowLevelMacRxEventListener listener) {
		synchronized (rxListenerSet) {
			rxListenerSet.add(listener);
		}
	}
	
	/**
	 * Removes a listener for received LowLevelMac messages
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeLowLevelMacRxReceivedListener(final ILowLevelMacRxEventListener listener) {
		synchronized (rxListenerSet) {
			rxListenerSet.remove(listener);
		}
	}
	
	private void fireLowLevelMacRxEvent(final String accessPointId, final EnumSet<LowLevelMacOption> options,
			final byte rssi, final int timestamp, final byte data[]) {
		// Holding the lock makes add and remove calls from other threads wait until every listener
		// has returned; all listeners receive the same data array.
		synchronized (rxListenerSet) {
			for (final ILowLevelMacRxEventListener listener : rxListenerSet) {
				listener.lowLevelMacRxEventReceived(accessPointId, options, rssi, timestamp, data);
			}
		}
	}
}
