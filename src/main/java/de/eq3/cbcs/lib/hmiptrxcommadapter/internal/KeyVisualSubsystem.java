package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.IKeyVisualButtonStateEventListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

/**
 * The KeyVisualSubsystem class generates KeyVisual specific commands and handles response and event messages.
 */
public class KeyVisualSubsystem extends SubSystem {
	
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(KeyVisualSubsystem.class);
	
	private Set<IKeyVisualButtonStateEventListener> keyVisualButtonStateEventListeners;
	
	public KeyVisualSubsystem() {
		super((byte) 0x08);
		keyVisualButtonStateEventListeners = new HashSet<IKeyVisualButtonStateEventListener>();
	}
	
	@Override
	public void handleMessage(final ByteBuffer message, final CommunicationData commData) {
		
		final byte sequenceNumber = message.get();
		final byte command = message.get();
		
		switch (command) {
			// button event
			case 0x02:
				logger.trace("KeyVisual received button event ");
				synchronized (keyVisualButtonStateEventListeners) {
					final byte buttonState = message.get();
					for (IKeyVisualButtonStateEventListener iKeyVisualButtonStateEventListener : keyVisualButtonStateEventListeners) {
						iKeyVisualButtonStateEventListener.buttonEvent(buttonState);
					}
				}
				break;

			case 0x03:
				synchronized (responselistenerList) {
					if (!responselistenerList.isEmpty()) {
						final HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(
								commData.getAccessPointId(), commData.getTransactionID(getSubsystemType()),
								getSubsystemType());
						
						if (sequenceNumber == commData.getSequenceCounter(this).getCounter()
								&& commData.getCommand(this).getSubsystem() == getSubsystemType()) {
							final byte responceType = message.get();
							logger.trace("AP {}: KeyVisual response {}", commData.getAccessPointId(), responceType);
							
							switch (responceType) {
								// error
								case 0x00:
									logger.debug("AP {}: KeyVisual response ERROR", commData.getAccessPointId());
									response.setResponsetype(HMIPTRXResponseType.ERROR);
									break;

								// ACK
								case 0x01:
									response.setResponsetype(HMIPTRXResponseType.ACK);
									if (parsResponseData(message, response, commData)) {
										response.setCommandSuccess(true);
									}
									break;

								// Busy
								case 0x2:
									response.setResponsetype(HMIPTRXResponseType.BUSY);
									response.setBusy(true);
									break;

								// wrong input
								case 0x3:
									response.setResponsetype(HMIPTRXResponseType.WRONG_INPUT);
									break;

								default:
									response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
									break;
							}
							
							for (final IResponseListener listener : responselistenerList) {
								listener.responseReceived(response);
							}
							
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	private boolean parsResponseData(final ByteBuffer message, final HMIPTRXCommAdapterResponse responseData,
			final CommunicationData commData) {
		switch (commData.getCommand(this).getMessage().get(2)) {
			// Query button state response
			case 0x01:
				if (message.remaining() >= 1) {
					final byte buttonState = message.get();
					responseData.setResponsedata(buttonState);
					return true;
				} else {
					return false;
				}
			default:
				// other commands have no response data
				return true;
		}
	}
	
	/**
	 * The getButtonState method asks the device which buttons are pressed.
	 */
	public void getButtonState(final CommunicationData commData) throws Exception {
		sendDatalessCommand((byte) 0x01, commData);
	}
	
	/**
	 * The setExtendedRGBProgram method sets an RGB color program.
	 * 
	 * @param overwrite
	 *            if true the running LED programs will be stopped if false the program will start after current running
	 *            LED programs has finished
	 * @param infinite
	 *            if true the program runs infinitely
	 * @param sequences
	 *            one to four program steps, each an array of five values
	 * @param commData
	 *            commData
	 * @throws Exception
	 *             throws Exception if an error occurred
	 */
	public void setExtendedRGBProgram(final boolean overwrite, final boolean infinite, final int[][] sequences,
			final CommunicationData commData) throws Exception {
		if (sequences.length < 1 || sequences.length > 4) {
			throw new InvalidParameterException();
		}
		
		prepareFrameBuffer(commData);
		final Command command = commData.getCommand(this);
		command.getMessage().put((byte) 0x07);
		command.getMessage().put((overwrite == true) ? ((byte) 0x01) : (byte) 0x00);
		command.getMessage().put((infinite == true) ? ((byte) 0x01) : (byte) 0x00);
		
		for (final int[] sequence : sequences) {
			if (sequence.length != 5) {
				throw new InvalidParameterException();
			}
			command.getMessage().put((byte) (sequence[0] >> 8));
			command.getMessage().put((byte) sequence[0]);
			command.getMessage().put((byte) sequence[1]);
			command.getMessage().put((byte) sequence[2]);
			command.getMessage().put((byte) sequence[3]);
			command.getMessage().put((byte) (sequence[4] >> 8));
			command.getMessage().put((byte) sequence[4]);
			
		}
		
		writeFrame(commData);
	}
	
	/**
	 * The setExtendedStatusLEDProgram sets an RGB color program on the status led.
	 * 
	 * @param overwrite
	 *            if true the running LED programs will be stopped if false the program will start after current
	 *            running LED programs has finished
	 * @param infinite
	 *            if true the program runs infinitely
	 * @param sequences
	 *            one to four program steps, each an array of five values
	 * @param commData
	 *            commData
	 * @throws Exception
	 *             throws Exception if an error occurred
	 */
	public void setExtendedStatusLEDProgram(final boolean overwrite, final boolean infinite, final int[][] sequences,
			final CommunicationData commData) throws Exception {
		if (sequences.length < 1 || sequences.length > 4) {
			throw new InvalidParameterException();
		}
		
		prepareFrameBuffer(commData);
		final Command command = commData.getCommand(this);
		command.getMessage().put((byte) 0x08);
		command.getMessage().put((overwrite == true) ? ((byte) 0x01) : (byte) 0x00);
		command.getMessage().put((infinite == true) ? ((byte) 0x01) : (byte) 0x00);
		
		for (final int[] sequence : sequences) {
			if (sequence.length != 5) {
				throw new InvalidParameterException();
			}
			command.getMessage().put((byte) (sequence[0] >> 8));
			command.getMessage().put((byte) sequence[0]);
			command.getMessage().put((byte) sequence[1]);
			command.getMessage().put((byte) sequence[2]);
			command.getMessage().put((byte) sequence[3]);
			command.getMessage().put((byte) (sequence[4] >> 8));
			command.getMessage().put((byte) sequence[4]);
			
		}
		
		writeFrame(commData);
	}
	
	/**
	 * The setExtendedLEDProgram sets an LED on off program for a single LED.
	 * 
	 * @param overwrite
	 *            if true the running LED programs will be stopped if false the program will start after current running
	 *            LED programs has finished
	 * @param infinite
	 *            if true the program runs infinitely
	 * @param led
	 *            the LED to program
	 * @param sequences
	 *            one to four program steps, each an array of three values
	 * @param commData
	 *            commData
	 * @throws Exception
	 *             exception if an error occurred
	 */
	public void setExtendedLEDProgram(final boolean overwrite, final boolean infinite, final byte led,
			final int[][] sequences, final CommunicationData commData) throws Exception {
		if (sequences.length < 1 || sequences.length > 4) {
			throw new InvalidParameterException();
		}
		
		prepareFrameBuffer(commData);
		final Command command = commData.getCommand(this);
		command.getMessage().put((byte) 0x09);
		command.getMessage().put((overwrite == true) ? ((byte) 0x01) : (byte) 0x00);
		command.getMessage().put((infinite == true) ? ((byte) 0x01) : (byte) 0x00);
		command.getMessage().put(led);
		
		for (final int[] sequence : sequences) {
			if (sequence.length != 3) {
				throw new InvalidParameterException();
			}
			command.getMessage().put((byte) (sequence[0] >> 8));
			command.getMessage().put((byte) sequence[0]);
			command.getMessage().put((byte) sequence[1]);
			command.getMessage().put((byte) (sequence[2] >> 8));
			command.getMessage().put((byte) sequence[2]);
		}
		
		writeFrame(commData);
	}
	
	/**
	 * Adds the <code>IKeyVisualButtonStateEventListener</code> to the listener list.
	 * 
	 * @param listener
	 *            The event listener to add.
	 */
	public void addEventListener(final IKeyVisualButtonStateEventListener listener) {
		synchronized (keyVisualButtonStateEventListeners) {
			keyVisualButtonStateEventListeners.add(listener);
		}
	}
	
	/**
	 * Removes the <code>IKeyVisualButtonStateEventListener</code> from the listener list.
	 * 
	 * @param listener
	 *            The event listener to remove.
	 */
	public void removeEventListener(final IKeyVisualButtonStateEventListener listener) {
		synchronized (keyVisualButtonStateEventListeners) {
			keyVisualButtonStateEventListeners.remove(listener);
		}
	}
	
}
