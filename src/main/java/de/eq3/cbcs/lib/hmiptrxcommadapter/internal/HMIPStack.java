/*
 * Drives the HmIP stack subsystem of the radio module. Each send method resets the command buffer
 * through prepareFrameBuffer, appends a command byte and its arguments, and hands the buffer to
 * writeFrame, while handleMessage decodes what the module sends back. A RESPONSE is checked
 * against the sequence counter and pending command in the shared CommunicationData. Its status is
 * then mapped to a response type and, for ACK or MULTI_CAST, its data is parsed by the command
 * byte that was sent, before every response listener is called. Received frames and OTAU interval
 * results go to two listener sets, each locked on itself.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.lib.communicationadapter.IProtocolFrameReceivedEventListener;
import de.eq3.cbcs.lib.communicationadapter.ProtocolFrameReceivedEventArgs;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HmIPAdapterMic;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HomeMaticIPFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IOtauResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.OtauResponseEventArgs;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.ConnectionData;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.InclusionData;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * HmIP stack subsystem of the radio module. Requests are [subsystem][seq][command][data]; the module answers with
 * RESPONSE [status][data] and reports received frames as RECEIVED_EVENT [rssi][frame] and the result of a frame sent
 * on the OTAU interval as OTAU_INTERVAL_RESPONSE [status].
 */
public class HMIPStack extends SubSystem {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPStack.class);

	/** set in the burst byte of a send frame command when a channel byte follows */
	private static final byte CHANNEL_FOLLOWS = 0x10;

	/**
	 * A HashSet, so registering the same listener twice keeps one entry and the call order is
	 * unspecified. Every access locks on this set, so another thread adding or removing a listener
	 * waits until a delivery loop in handleMessage has finished.
	 */
	private Set<IProtocolFrameReceivedEventListener> protocolFrameListener = new HashSet<IProtocolFrameReceivedEventListener>();

	/**
	 * Receivers of OTAU_INTERVAL_RESPONSE results, kept under the same locking rule as
	 * protocolFrameListener.
	 */
	private Set<IOtauResponseListener> otauResponseListener = new HashSet<IOtauResponseListener>();

	public HMIPStack() {
		super(SubsystemType.HMIP_STACK);
	}

	@Override
	public void handleMessage(ByteBuffer message, CommunicationData commData) {
		// The buffer is positioned at the sequence byte, which precedes the command byte, so these
		// two reads must stay in this order.
		byte sequenceNumber = message.get();
		switch (message.get()) {
		case HMIPStackCommand.RESPONSE:
			// Locking the inherited list keeps it stable while the response is built and
			// delivered; with no listener the status byte is left unread and nothing is built.
			synchronized (responselistenerList) {
				if (responselistenerList.size() > 0) {
					HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(commData.getAccessPointId(),
							commData.getTransactionID(getSubsystemType()), getSubsystemType());
					byte responseStatus = message.get();
					logger.trace("AP {}: hmip stack response {}", response.getAccessPointId(), responseStatus);

					// Only a response whose sequence byte equals the current counter and whose
					// pending command belongs to this subsystem is delivered; any other response
					// is logged and dropped, so listeners never see it.
					if (sequenceNumber == commData.getSequenceCounter(this).getCounter()
							&& commData.getCommand(this).getSubsystem() == getSubsystemType()) {
						response.setResponsetype(getResponseType(responseStatus));
						switch (response.getResponsetype()) {
						case ACK:
						case MULTI_CAST:
							// Success is reported only if parsResponseData accepts the data for
							// the command that was sent; a length mismatch turns an ACK into a
							// failed response.
							if (parsResponseData(message, response, commData)) {
								response.setCommandSuccess(true);
							} else {
								response.setErrorReason("HmIP stack response unable to pars response data");
							}
							break;
						case BUSY:
							response.setBusy(true);
							response.setErrorReason("HmIP stack response busy");
							break;
						default:
							response.setErrorReason("HmIP stack response " + response.getResponsetype());
							break;
						}
						// Listeners are called for every status, so they must check
						// commandSuccess, busy and the error reason rather than assume an
						// acknowledgement.
						for (IResponseListener listener : responselistenerList) {
							listener.responseReceived(response);
						}
					} else {
						logger.debug("AP {}: hmip stack response could not be checked, counter {} : {}",
								response.getAccessPointId(), sequenceNumber, commData.getSequenceCounter(this).getCounter());
					}
				}
			}
			break;

		case HMIPStackCommand.RECEIVED_EVENT:
			// A received event is [rssi][frame bytes]; all bytes after the rssi are copied, so the
			// frame has its own buffer and does not depend on the message buffer afterwards.
			byte rssi = message.get();
			ByteBuffer frameData = ByteBuffer.allocate(message.remaining());
			frameData.put(message);
			// flip sets the limit to the copied length and the position back to zero, so the frame
			// reads from its first byte.
			frameData.flip();
			HomeMaticIPFrame frame = new HomeMaticIPFrame(frameData);
			frame.setRssi(rssi);
			synchronized (protocolFrameListener) {
				for (IProtocolFrameReceivedEventListener listener : protocolFrameListener) {
					// Each listener gets its own event args object, all wrapping the same frame
					// instance.
					listener.frameReceived(this, new ProtocolFrameReceivedEventArgs(frame, commData.getAccessPointId()));
				}
			}
			break;

		case HMIPStackCommand.OTAU_INTERVAL_RESPONSE:
			// The single status byte is mapped like a RESPONSE status but with no sequence check,
			// and one event args object is shared by all OTAU listeners.
			OtauResponseEventArgs eventArgs = new OtauResponseEventArgs(getResponseType(message.get()),
					commData.getAccessPointId());
			synchronized (otauResponseListener) {
				for (IOtauResponseListener listener : otauResponseListener) {
					listener.otauResponseReceived(eventArgs);
				}
			}
			break;

		default:
			logger.warn("AP {}: Unknown hmip stack command", commData.getAccessPointId());
			break;
		}
	}

	/**
	 * Any status byte not listed yields UNKNOWN_RESPONSE instead of an exception.
	 */
	private static HMIPTRXResponseType getResponseType(byte status) {
		switch (status) {
		case HMIPStackStatus.ACK:
			return HMIPTRXResponseType.ACK;
		case HMIPStackStatus.BUSY:
			return HMIPTRXResponseType.BUSY;
		case HMIPStackStatus.TIMEOUT:
			return HMIPTRXResponseType.TIMEOUT;
		case HMIPStackStatus.NO_REPLY:
			return HMIPTRXResponseType.NO_REPLY;
		case HMIPStackStatus.ROUTED:
			return HMIPTRXResponseType.ROUTED;
		case HMIPStackStatus.DUTY_CYCLE:
			return HMIPTRXResponseType.DUTY_CYCLE;
		case HMIPStackStatus.ERROR:
			return HMIPTRXResponseType.ERROR;
		case HMIPStackStatus.MULTI_CAST:
			return HMIPTRXResponseType.MULTI_CAST;
		case HMIPStackStatus.WRON_INPUT:
			return HMIPTRXResponseType.WRONG_INPUT;
		default:
			return HMIPTRXResponseType.UNKNOWN_RESPONSE;
		}
	}

	/**
	 * Sets the response data for the command that was sent and returns false when the remaining
	 * length does not fit the expected layout; commands not listed carry no data and count as
	 * success.
	 */
	private boolean parsResponseData(ByteBuffer responseData, HMIPTRXCommAdapterResponse response,
			CommunicationData commData) {
		// Absolute get(2) reads the command byte of the stored request [subsystem][seq][command]
		// without moving that buffer's position.
		switch (commData.getCommand(this).getMessage().get(2)) {
		case HMIPStackCommand.SEND_PROTOCOL_FRAME:
			// optional: rssi of the answer
			if (responseData.remaining() == 1) {
				response.setResponsedata(Byte.valueOf(responseData.get()));
			}
			return true;
		case HMIPStackCommand.GET_DEFAULT_IP:
			if (responseData.remaining() != 3) {
				return false;
			}
			// Three bytes form a big-endian 24-bit value; masking with 0xff stops sign extension,
			// so 0x12 0x80 0x01 gives 0x128001 rather than a negative int.
			response.setResponsedata(Integer.valueOf(((responseData.get() & 0xff) << 16)
					| ((responseData.get() & 0xff) << 8) | (responseData.get() & 0xff)));
			return true;
		case HMIPStackCommand.GET_ADAPTER_MIC:
			if (responseData.remaining() != 8) {
				return false;
			}
			// The 8 bytes split into the first 4 for the MIC and the last 4 for the nonce.
			byte[] mic = new byte[4];
			byte[] nonce = new byte[4];
			responseData.get(mic);
			responseData.get(nonce);
			response.setResponsedata(new HmIPAdapterMic(mic, nonce));
			return true;
		case HMIPStackCommand.GET_ENC_NWK:
			// The whole remainder is passed on, so the length check is left to
			// EncryptedNetworkKey; its InvalidParameterLengthException becomes a false result.
			byte[] encNwk = new byte[responseData.remaining()];
			responseData.get(encNwk);
			try {
				response.setResponsedata(new EncryptedNetworkKey(encNwk, 0, false));
			} catch (InvalidParameterLengthException e) {
				return false;
			}
			return true;
		case HMIPStackCommand.GET_CONNECTION_DATA:
			// 36 = otkEncMic 4 + apEncMic 4 + acOtk 8 + acNonce 4 + apEncWsk 16, read in that
			// order; the constructor takes the arrays in a different order, so the reads and the
			// call must change together.
			if (responseData.remaining() != 36) {
				return false;
			}
			byte[] otkEncMic = new byte[4];
			byte[] apEncMic = new byte[4];
			byte[] acOtk = new byte[8];
			byte[] acNonce = new byte[4];
			byte[] apEncWsk = new byte[16];
			responseData.get(otkEncMic);
			responseData.get(apEncMic);
			responseData.get(acOtk);
			responseData.get(acNonce);
			responseData.get(apEncWsk);
			response.setResponsedata(new ConnectionData(apEncWsk, apEncMic, otkEncMic, acNonce, acOtk));
			return true;
		case HMIPStackCommand.GET_INCLUSION_DATA:
		case HMIPStackCommand.GET_INCLUSION_DATA_LOCAL_KEY:
		case HMIPStackCommand.GET_INCLUSION_ACCEPT_DATA_MASTER_KEY:
		case HMIPStackCommand.GET_INCLUSION_ACCEPT_DATA_LOCAL_KEY:
			// The first 20 bytes (4 + 4 + 8 + 4) are fixed and the rest is the encrypted network
			// key: 16 bytes in a 36-byte answer, 32 bytes in a 52-byte one.
			if (responseData.remaining() != 36 && responseData.remaining() != 52) {
				return false;
			}
			byte[] inclOtkEncMic = new byte[4];
			byte[] inclApEncMic = new byte[4];
			byte[] otkAP = new byte[8];
			byte[] nonceAP = new byte[4];
			// Sized before the reads below, while remaining still counts the whole response.
			byte[] apEncNwk = new byte[responseData.remaining() - 20];
			responseData.get(inclOtkEncMic);
			responseData.get(inclApEncMic);
			responseData.get(otkAP);
			responseData.get(nonceAP);
			responseData.get(apEncNwk);
			response.setResponsedata(new InclusionData(apEncNwk, inclApEncMic, inclOtkEncMic, nonceAP, otkAP));
			return true;
		default:
			return true;
		}
	}

	public void sendProtocolFrame(byte[] frameData, BurstMode burstMode, CommunicationData commData) throws Exception {
		// Every send method keeps this order: prepareFrameBuffer, then the appended bytes, then
		// writeFrame. If the appended data exceed the prepared buffer, ByteBuffer.put throws
		// BufferOverflowException.
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		command.getMessage().put(HMIPStackCommand.SEND_PROTOCOL_FRAME);
		// Without a channel the burst byte is just the BurstMode ordinal.
		command.getMessage().put((byte) burstMode.ordinal());
		command.getMessage().put(frameData);
		writeFrame(commData);
	}

	public void sendProtocolFrame(byte[] frameData, int channel, BurstMode burstMode, CommunicationData commData)
			throws Exception {
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		command.getMessage().put(HMIPStackCommand.SEND_PROTOCOL_FRAME);
		// The channel flag is ORed into the burst byte, and the ordinal stays apart from it only
		// while it is below 0x10.
		command.getMessage().put((byte) (burstMode.ordinal() | CHANNEL_FOLLOWS));
		// The channel is cut to its low 8 bits, so 300 is sent as 44.
		command.getMessage().put((byte) channel);
		command.getMessage().put(frameData);
		writeFrame(commData);
	}

	public void sendOnOtauInterval(boolean enable, byte[] otauData, BurstMode burstMode, CommunicationData commData)
			throws Exception {
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		command.getMessage().put(HMIPStackCommand.SEND_ON_OTAU_INTERVAL);
		// Layout after the command byte: [enable 1/0][burst ordinal][otau data].
		command.getMessage().put((byte) (enable ? 0x01 : 0x00));
		command.getMessage().put((byte) burstMode.ordinal());
		command.getMessage().put(otauData);
		writeFrame(commData);
	}

	/**
	 * Sends a command whose data are the given parts one after another.
	 */
	public void sendCommand(byte commandCode, CommunicationData commData, byte[]... parts) throws Exception {
		prepareFrameBuffer(commData);
		Command command = commData.getCommand(this);
		command.getMessage().put(commandCode);
		// Parts are appended in argument order with no lengths or separators; with no parts only
		// the command byte is sent.
		for (byte[] part : parts) {
			command.getMessage().put(part);
		}
		writeFrame(commData);
	}

	public void setEncryptedNetworkKey(EncryptedNetworkKey encNwk, CommunicationData commData) throws Exception {
		// The argument order is the byte order of the SET_ENC_NWK data, so reordering it changes
		// what the module receives.
		sendCommand(HMIPStackCommand.SET_ENC_NWK, commData, encNwk.getEncNwk2(), encNwk.getMicNwk2(),
				encNwk.getMicNwk(), encNwk.getNonceNwk(), encNwk.getNonceNwk2(), encNwk.getOtk());
	}

	public void addProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener) {
		synchronized (protocolFrameListener) {
			protocolFrameListener.add(listener);
		}
	}

	public void removeProtocolFrameReceivedListener(IProtocolFrameReceivedEventListener listener) {
		synchronized (protocolFrameListener) {
			protocolFrameListener.remove(listener);
		}
	}

	public void addOtauResponseListener(IOtauResponseListener listener) {
		synchronized (otauResponseListener) {
			otauResponseListener.add(listener);
		}
	}
}
