package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.communicationadapter.IIdentifyEventListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.nio.ByteBuffer;

/**
 * bootloader subsystem
 * 
 */
public class Bootloader extends SubSystem {

	public Bootloader(){
		super((byte) 0);
	}

	/**
	 * Logger
	 */
	private static IEQ3Logger logger = EQ3LoggerFactory
			.getLogger(Bootloader.class);

	IIdentifyEventListener identifyListener;

	/**
	 * Handle received messages
	 * 
	 * @param message
	 *            received message
	 */
	@Override
	public void handleMessage(ByteBuffer message, CommunicationData commData) {
		byte sequenceNumber = message.get();
		// get the command type
		switch (message.get()) {
		// response
		case BootloaderCommand.RESPONSE:

			// check if the listener list contains elements
			synchronized (responselistenerList) {
				if (responselistenerList.size() > 0) {
					HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(
							commData.getAccessPointId(),
							commData.getTransactionID(getSubsystemType()),
							getSubsystemType());
					logger.debug("Bootloader response");
					if (sequenceNumber == commData.getSequenceCounter(this)
							.getCounter()
							&& commData.getCommand(this).getSubsystem() == getSubsystemType()) {

						switch (message.get()) {
						case 0:
							// error
							response.setResponsetype(HMIPTRXResponseType.ERROR);
							if (logger.isDebugEnabled()) {
								response.setErrorReason(
										"Bootloader response error");
							}
							break;

						case 1:
							// ok
							response.setResponsetype(HMIPTRXResponseType.ACK);
							if (parsResponseData(message, response, commData)) {
								response.setCommandSuccess(true);
							} else {
								if (logger.isDebugEnabled()) {
									response.setErrorReason(
											"Parsing response data failed");
								}
							}
							break;

						case 2:
							// busy
							response.setResponsetype(HMIPTRXResponseType.BUSY);
							if (logger.isDebugEnabled()) {
								response.setErrorReason(
										"Bootloader response busy");
							}
							response.setBusy(true);
							break;

						case 3:
							// wrong input
							response.setResponsetype(
									HMIPTRXResponseType.WRONG_INPUT);
							if (logger.isDebugEnabled()) {
								response.setErrorReason(
										"Bootloader response input wrong");
							}
							break;

						default:
							// unknown response code
							response.setResponsetype(
									HMIPTRXResponseType.UNKNOWN_RESPONSE);
							if (logger.isDebugEnabled()) {
								response.setErrorReason(
										"Bootloader response unknown response code");
							}
							break;
						}

						for (IResponseListener listener : responselistenerList) {
							listener.responseReceived(response);
						}
					}
				}
				break;
			}
		case BootloaderCommand.UPDATE_FRAME:
		case BootloaderCommand.GET_VERSION:
			break;
		default:
			logger.warn("Unknown bootloader command");
			break;
		}
	}

	/**
	 * pars response data
	 * 
	 * @param responseData
	 *            response data
	 * @param response
	 *            response 
	 * @param commData
	 *            the communication data for this connections
	 * @return true if the response data could be parsed, else false
	 */
	private boolean parsResponseData(ByteBuffer responseData,
			HMIPTRXCommAdapterResponse response, CommunicationData commData) {

		// get the command type
		switch (commData.getCommand(this).getMessage().get(2)) {
		case BootloaderCommand.GET_VERSION:
			// expected: 3 bytes
			if (responseData.remaining() == 3) {
				String version = responseData.get() + "." + responseData.get()
						+ "." + responseData.get();
				response.setResponsedata(version);
			} else {
				return false;
			}
			break;
		case BootloaderCommand.UPDATE_FRAME:
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * send a update frame to the AP
	 * 
	 * @param frameData
	 *            the frame data
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             occurs during command execution
	 */
	public void sendUpdateFrame(ByteBuffer frameData,
			CommunicationData commData) throws Exception {

		// get the command object
		Command command = commData.getCommand(this);
		if (command.getMessage().capacity() < (frameData.capacity() + 10)) {
			command.generateMessageBuffer(frameData.capacity() + 10);
		}
		prepareFrameBuffer(command.getMessage(),
				commData.getSequenceCounter(this));

		// add command
		command.getMessage().put(BootloaderCommand.UPDATE_FRAME);
		// add data for update
		command.getMessage().put(frameData);
		writeFrame(commData);
	}

	/**
	 * send a get version command to the AP
	 * 
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             occurs during command execution
	 */
	public void getVersion(CommunicationData commData) throws Exception {
		sendDatalessCommand(BootloaderCommand.GET_VERSION, commData);
	}

	/**
	 * 
	 * Update Init command
	 * 
	 * @param manufacturerCode
	 *            manufacturer code
	 * @param deviceType
	 *            device type
	 * @param firmwareVersion
	 *            firmware Version
	 * @param firmwareSize
	 *            firmware Size
	 * @param macLength
	 *            mac length
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             occurs during command execution
	 */
	public void sendUpdateInit(int manufacturerCode, int deviceType,
			int firmwareVersion, int firmwareSize, int macLength, CommunicationData commData)
					throws Exception {
		// get the command object
		Command command = commData.getCommand(this);
		if (command.getMessage().capacity() < 28) {
			command.generateMessageBuffer(28);
		}
		prepareFrameBuffer(command.getMessage(),
				commData.getSequenceCounter(this));

		// add command
		command.getMessage().put(BootloaderCommand.UPDATE_INIT);
		// add data for update init
		command.getMessage()
		.put(ByteArrayUtils.getBytes(manufacturerCode, 2));
		command.getMessage().put(ByteArrayUtils.getBytes(deviceType, 4));
		command.getMessage()
		.put(ByteArrayUtils.getBytes(firmwareVersion, 3));
		command.getMessage().put(ByteArrayUtils.getBytes(firmwareSize, 4));
		command.getMessage().put((byte) macLength);
		command.getMessage().put((byte) macLength);
		writeFrame(commData);
	}

	/**
	 * 
	 * Update data command
	 * 
	 * @param pageNumber
	 *            page number
	 * @param pageData
	 *            page data
	 * @param pageMac
	 *            page mac
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             occurs during command execution
	 */
	public void sendUpdateData(int pageNumber, byte[] pageData,
			byte[] pageMac, CommunicationData commData) throws Exception {
		// get the command object
		Command command = commData.getCommand(this);
		int lenght = pageData.length + pageMac.length + 12;
		if (command.getMessage().capacity() < lenght) {
			command.generateMessageBuffer(lenght);
		}
		prepareFrameBuffer(command.getMessage(),
				commData.getSequenceCounter(this));

		// add command
		command.getMessage().put(BootloaderCommand.UPDATE_DATA);
		// add data for update data
		command.getMessage().put(ByteArrayUtils.getBytes(pageNumber, 2));
		command.getMessage().put(pageData);
		command.getMessage().put(pageMac);
		writeFrame(commData);
	}

	/**
	 * 
	 * Update finished command
	 * 
	 * @param imageMac
	 *            image mac
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             occurs during command execution
	 */
	public void sendUpdateFinished(byte[] imageMac, CommunicationData commData)
			throws Exception {
		// get the command object
		Command command = commData.getCommand(this);
		int lenght = imageMac.length + 10; 
		if (command.getMessage().capacity() < lenght) {
			command.generateMessageBuffer(lenght);
		}
		prepareFrameBuffer(command.getMessage(), commData.getSequenceCounter(this));

		// add command
		command.getMessage().put(BootloaderCommand.UPDATE_FINISHED);
		// add data for update finished
		command.getMessage().put(imageMac);
		writeFrame(commData);
	}
}
