package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXResponseType;
import de.eq3.cbcs.lib.hmiptrxcommadapter.IResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.InclusionAcceptResponseData;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.InclusionData;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.InclusionRequestData;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.backbone.IBackboneSubsysemHandler;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.backbone.RoutingInformation;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;

/**
 * Backbone subsystem
 * 
 */
public class BackboneSubsystem extends SubSystem {

	/**
	 * Logger
	 */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(BackboneSubsystem.class);

	private IBackboneSubsysemHandler routeToDestinationListener;

	public BackboneSubsystem() {
		super((byte) 12);
	}
	
	/**
	 * Returns the route to destination listener
	 * 
	 * @return the route to destination listener
	 */
	public IBackboneSubsysemHandler getRouteToDestinationListener() {
		return routeToDestinationListener;
	}
	
	/**
	 * Sets the route to destination listener
	 * 
	 * @param routeToDestinationListener
	 *            the route to destination listener
	 */
	public void setRouteToDestinationListener(
			IBackboneSubsysemHandler routeToDestinationListener) {
		this.routeToDestinationListener = routeToDestinationListener;
	}

	/**
	 * Handle received messages
	 * 
	 * @param message
	 *            received message
	 */
	@Override
	public void handleMessage(ByteBuffer message, CommunicationData commData) {
		byte sequenceNumber = message.get();
		switch (message.get()) {
		// response
		case BackboneCommand.RESPONSE:

			synchronized (responselistenerList) {
				if (responselistenerList.size() > 0) {
					HMIPTRXCommAdapterResponse response = new HMIPTRXCommAdapterResponse(
							commData.getAccessPointId(),
							commData.getTransactionID(getSubsystemType()),
							getSubsystemType());
					byte responseStatus = message.get();
					logger.trace("AP {}: backbone subsystem response {}",
							response.getAccessPointId(), responseStatus);

					if (sequenceNumber == commData.getSequenceCounter(this)
							.getCounter()
							&& commData.getCommand(this).getSubsystem() == getSubsystemType()) {

						switch (responseStatus) {
						case BackboneStatus.ERROR:
							response.setResponsetype(HMIPTRXResponseType.ERROR);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Backbone response error");
							}
							break;

						case BackboneStatus.OK:
							response.setResponsetype(HMIPTRXResponseType.ACK);

							if (parsResponseData(message, response, commData)) {
								response.setCommandSuccess(true);
							} else {
								if (logger.isDebugEnabled()) {
									response.setErrorReason("Backbone response unable to pars response data");
								}
							}
							break;

						case BackboneStatus.BUSY:
							response.setResponsetype(HMIPTRXResponseType.BUSY);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Backbone response busy");
							}
							response.setBusy(true);

							break;

						case BackboneStatus.INPUT:
							response.setResponsetype(HMIPTRXResponseType.WRONG_INPUT);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Backbone response input error");
							}
							break;

						default:
							// error
							response.setResponsetype(HMIPTRXResponseType.UNKNOWN_RESPONSE);
							if (logger.isDebugEnabled()) {
								response.setErrorReason("Backbone response unknown");
							}
							break;
						}

						for (IResponseListener listener : responselistenerList) {
							listener.responseReceived(response);
						}
					} else {
						logger.debug(
								"AP {}: backbone subsystem response could not be checked, other command {} is active counter {} : {}",
								response.getAccessPointId(), commData
										.getCommand(this).getSubsystem(),
								sequenceNumber, commData.getSequenceCounter(
										this).getCounter());
					}
				}
				break;
			}
		case BackboneCommand.EVENT_CHECK_ROUTE_TO_DESTINATION:
			byte[] destination = new byte[3];
			message.get(destination);
			logger.debug("AP {}: backbone subsystem request route to destination {}",
					 commData.getAccessPointId(), ByteArrayUtils.getHexString(destination));
			try {
				int state;
				if(routeToDestinationListener != null){
					state = routeToDestinationListener.checkRouteToDestination(commData.getAccessPointId(), destination);
					routeToDestinationState(state, destination, commData);
				}else{
					// no listener available to check the route
					state = 3;
					routeToDestinationState(state, destination, commData);
				}
			} catch (Exception e) {
				logger.warn( "AP "+commData.getAccessPointId()+": Exception during check route to destination handling",
						 e);
			}
			break;
			
		case BackboneCommand.EVENT_UPDATE_RSSI_VALUE:
			byte[] macAddress = new byte[3];
			message.get(macAddress);
			byte rssiValue = message.get();
			if(rssiValue != (byte) 0x80){
				try {	
					if (routeToDestinationListener != null) {
						routeToDestinationListener.handleRssiEvent(commData.getAccessPointId(),
								macAddress, rssiValue);
					}
				} catch (Exception e) {
					logger.warn("AP " + commData.getAccessPointId()
							+ ": Exception during check route to destination handling", e);
				}
			}
			break;
		default:
			logger.warn("AP {}: Unknown backbone command",
					commData.getAccessPointId());
			break;
		}
	}
	
	/**
	 * send a route to destination state command to the AP
	 * 
	 * @param state
	 *            the state of the route to destination
	 * @param destination
	 *            the destination address
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             occurs during command execution
	 */
	public void routeToDestinationState(int state, byte[] destination,
			CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);

		// add command
		commData.getCommand(this).getMessage()
				.put(BackboneCommand.ROUTE_TO_DESTINATION_STATE);
		commData.getCommand(this).getMessage().put(destination);
		commData.getCommand(this).getMessage().put((byte) state);
		writeFrame(commData);
	}

	/**
	 * Enables or disables the routing
	 * 
	 * @param enable
	 *            true if the routing shall be enabled else false
	 * @param commData
	 *            the communication subsystem on which the command should be
	 *            executed
	 * @throws Exception
	 *             Occurs when operation fails
	 */
	public void enableRouting(boolean enable, CommunicationData commData)
			throws Exception {
		prepareFrameBuffer(commData);

		// add command
		commData.getCommand(this).getMessage()
				.put(BackboneCommand.ENABLE_ROUTING);
		// add enable flag
		commData.getCommand(this).getMessage().put((byte) (enable ? 0x01 : 0x00));
		writeFrame(commData);
	}

	/**
	 * Queries next hop and distance the module knows for a destination
	 * 
	 * @param address
	 *            the destination address (3 bytes)
	 * @param commData
	 *            the communication data for this connections
	 * @throws Exception
	 *             Occurs when operation fails
	 */
	public void getRoutingInformation(byte[] address, CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);
		commData.getCommand(this).getMessage().put(BackboneCommand.GET_ROUTING_INFORMATION);
		commData.getCommand(this).getMessage().put(address);
		writeFrame(commData);
	}

	/**
	 * Get Backbone inclusion request data (jd frame)
	 * 
	 * @param networkManagementFrameType
	 *            network management frame Type
	 * @param deviceSgtin
	 *            the device's SGTIN
	 * @param manufacturerCode
	 *            manufacturer code
	 * @param manufacturerDeviceType
	 *            manufacturer device type
	 * @param testStatusMajorVersion
	 *            test Status Major Version
	 * @param minorVersion
	 *            minor version
	 * @param patchVersion
	 *            patch version
	 * @param deviceOperationMode
	 *            the device operation mode
	 * @param inclusionModesOffered
	 *            inclusion modes offered
	 * @param requestedInclusiondata
	 *            requested inclusion data
	 * @param commData
	 *            the communication subsystem on which the command should be
	 *            executed
	 * @throws Exception
	 *             Occurs when operation fails
	 */
	public void getBackboneInclusionRequestData(
			byte networkManagementFrameType, byte[] deviceSgtin,
			byte[] manufacturerCode, byte[] manufacturerDeviceType,
			byte testStatusMajorVersion, byte minorVersion, byte patchVersion,
			byte deviceOperationMode, byte inclusionModesOffered,
			byte requestedInclusiondata, CommunicationData commData)
			throws Exception {
		prepareFrameBuffer(commData);

		// add command
		commData.getCommand(this).getMessage()
				.put(BackboneCommand.GET_BACKBONE_INCLUSION_REQUEST_DATA);
		commData.getCommand(this).getMessage()
				.put(networkManagementFrameType);
		commData.getCommand(this).getMessage().put(deviceSgtin);
		commData.getCommand(this).getMessage().put(manufacturerCode);
		commData.getCommand(this).getMessage().put(manufacturerDeviceType);
		commData.getCommand(this).getMessage().put(testStatusMajorVersion);
		commData.getCommand(this).getMessage().put(minorVersion);
		commData.getCommand(this).getMessage().put(patchVersion);
		commData.getCommand(this).getMessage().put(deviceOperationMode);
		commData.getCommand(this).getMessage().put(inclusionModesOffered);
		commData.getCommand(this).getMessage().put(requestedInclusiondata);
		writeFrame(commData);
	}

	/**
	 * Handle backbone inclusion accept frame (ka frame)
	 * 
	 * @param networkManagementFrameType
	 *            network management frame type
	 * @param inclusionModeUsed
	 *            the used inclusion mode
	 * @param ksNonce
	 *            the ks nonce
	 * @param acMic
	 *            the ac mic master key
	 * @param acOtk
	 *            the ac otk
	 * @param ksMic
	 *            the ks mic local key
	 * @param encryptedinclusionData
	 *            the encrypted inclusion data
	 * @param commData
	 *            the communication subsystem on which the command should be
	 *            executed
	 * @throws Exception
	 *             Occurs when operation fails
	 */
	public void handleBackboneInclusionAccept(
			byte networkManagementFrameType, byte inclusionModeUsed,
			byte[] ksNonce, byte[] acMic, byte[] acOtk, byte[] ksMic,
			byte[] encryptedinclusionData, CommunicationData commData)
			throws Exception {
		prepareFrameBuffer(commData);

		// add command
		commData.getCommand(this).getMessage()
				.put(BackboneCommand.HANDLE_BACKBONE_INCLUSION_ACCEPT);
		commData.getCommand(this).getMessage()
				.put(networkManagementFrameType);
		commData.getCommand(this).getMessage().put(inclusionModeUsed);
		commData.getCommand(this).getMessage().put(ksNonce);
		commData.getCommand(this).getMessage().put(acMic);
		commData.getCommand(this).getMessage().put(acOtk);
		commData.getCommand(this).getMessage().put(ksMic);
		commData.getCommand(this).getMessage().put(encryptedinclusionData);
		writeFrame(commData);
	}
	
	/**
	 * sends a get backbone key command
	 * 
	 * @param commData
	 *            the communication connection for this command
	 * @throws Exception
	 *             an exception during command execution
	 */
	public void getBackboneKey(CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);

		Command command = commData.getCommand(this);

		// add command
		command.getMessage().put(BackboneCommand.GET_BACKBONE_KEY);

		writeFrame(commData);
	}
	
	/**
	 * sends a set backbone key command
	 * 
	 * @param commData
	 *            the communication connection for this command
	 * @param backboneKey
	 *            the backbone key
	 * @throws Exception
	 *             an exception during command execution
	 */
	public void setBackboneKey(CommunicationData commData, byte[] backboneKey) throws Exception {
		// check parameter
		if (backboneKey.length != 16) {
			throw new InvalidParameterException();
		}

		prepareFrameBuffer(commData);

		Command command = commData.getCommand(this);

		// add command
		command.getMessage().put(BackboneCommand.SET_BACKBONE_KEY);
		command.getMessage().put(backboneKey);

		writeFrame(commData);
	}

	/**
	 * sends a get backbone inclusion accept data (ka frame) command with the
	 * master key
	 * 
	 * @param sgtin
	 *            the qualifier and the serialnumber concatenated
	 * @param jdNonce
	 *            the jd nonce
	 * @param jdOtk
	 *            the jd otk
	 * @param authenticationData
	 *            the authentication data from the received key pair response
	 * @param requestedInclusionData
	 *            the inclusion data
	 * @param additionalInclusionData
	 *            the additional inclusion data
	 * @param commData
	 *            the communication connection for this command
	 * @throws Exception
	 *             an exception during command execution
	 */
	public void getBackboneInclusionAcceptData(byte[] sgtin, byte[] jdNonce,
			byte[] jdOtk, byte[] authenticationData, byte requestedInclusionData, byte[] additionalInclusionData,
			CommunicationData commData) throws Exception {

		// check parameter
		if (sgtin.length != 12 || jdNonce.length != 4 || jdOtk.length != 8
				|| authenticationData.length != 2
				|| additionalInclusionData.length < 7) {
			throw new InvalidParameterException();
		}

		ByteBuffer byteBuffer = ByteBuffer
				.allocate(50);

		// authentication data is unencrypted here
		byteBuffer.put(BackboneCommand.GET_BACKBONE_INCLUSION_ACCEPT_DATA_MASTER_KEY);
		byteBuffer.put(authenticationData);
		byteBuffer.put(requestedInclusionData);
		byteBuffer.put(sgtin);
		byteBuffer.put(jdNonce);
		byteBuffer.put(jdOtk);
		byteBuffer.put(additionalInclusionData);

		prepareFrameBuffer(commData);
		commData.getCommand(this).getMessage()
				.put(ByteArrayUtils.getUsedData(byteBuffer));
		writeFrame(commData);
	}
	
	/**
	 * sends a get backbone inclusion accept data (ka frame) command with the
	 * local key
	 * 
	 * @param sgtin
	 *            the qualifier and the serialnumber concatenated
	 * @param jdNonce
	 *            the jd nonce
	 * @param jdOtk
	 *            the jd otk
	 * @param authenticationData
	 *            the authentication data from the received key pair response
	 * @param requestedInclusionData
	 *            the inclusion data
	 * @param additionalInclusionData
	 *            the additional inclusion data
	 * @param localKey
	 *            the localKey
	 * @param commData
	 *            the communication connection for this command
	 * @throws Exception
	 *             an exception during command execution
	 */
	public void getBackboneInclusionAcceptData(byte[] sgtin, byte[] jdNonce,
			byte[] jdOtk, byte[] authenticationData, byte requestedInclusionData, byte[] additionalInclusionData,
			byte[] localKey, CommunicationData commData) throws Exception {

		// check parameter
		if (sgtin.length != 12 || jdNonce.length != 4 || jdOtk.length != 8
				|| authenticationData.length != 2
				|| additionalInclusionData.length < 7
				|| localKey.length != 16) {

			throw new InvalidParameterException();
		}

		ByteBuffer byteBuffer = ByteBuffer
				.allocate(80);

		// authentication data is unencrypted here
		byteBuffer.put(BackboneCommand.GET_BACKBONE_INCLUSION_ACCEPT_DATA_LOCAL_KEY);
		byteBuffer.put(authenticationData);
		byteBuffer.put(requestedInclusionData);
		byteBuffer.put(sgtin);
		byteBuffer.put(jdNonce);
		byteBuffer.put(jdOtk);
		byteBuffer.put(localKey);
		byteBuffer.put(additionalInclusionData);

		prepareFrameBuffer(commData);
		commData.getCommand(this).getMessage()
				.put(ByteArrayUtils.getUsedData(byteBuffer));
		writeFrame(commData);
	}
	
	/**
	 * sends a get encrypted backbone key command
	 * 
	 * @param commData
	 *            the communication connection for this command
	 * @throws Exception
	 *             an exception during command execution
	 */
	public void getEncryptedBackboneKey(CommunicationData commData)
			throws Exception {
		sendDatalessCommand(BackboneCommand.GET_ENCRYPTED_BBK, commData);
	}
	
	/**
	 * sends a set encrypted backbone key command
	 * 
	 * @param commData
	 *            the communication connection for this command
	 * @param encBbk
	 *            the encrypted network key
	 * @throws Exception
	 *             an exception during command execution
	 */
	public void setEncryptedBackboneKey(EncryptedNetworkKey encBbk,
			CommunicationData commData) throws Exception {
		prepareFrameBuffer(commData);

		// add command
		Command command = commData.getCommand(this);
		command.getMessage().put(BackboneCommand.SET_ENCRYPTED_BBK);
		command.getMessage().put(encBbk.getEncNwk2());
		command.getMessage().put(encBbk.getMicNwk2())	;
		command.getMessage().put(encBbk.getMicNwk());
		command.getMessage().put(encBbk.getNonceNwk());
		command.getMessage().put(encBbk.getNonceNwk2());
		command.getMessage().put(encBbk.getOtk());
		writeFrame(commData);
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
		case BackboneCommand.GET_BACKBONE_INCLUSION_REQUEST_DATA:
			if (responseData.remaining() == 20) {
				byte[] jdNonce = new byte[4];
				byte[] jdMicMasterKey = new byte[4];
				byte[] jdMicLocalKey = new byte[4];
				byte[] jdOtk = new byte[8];

				responseData.get(jdNonce, 0, jdNonce.length);
				responseData.get(jdMicMasterKey, 0, jdMicMasterKey.length);
				responseData.get(jdMicLocalKey, 0, jdMicLocalKey.length);
				responseData.get(jdOtk, 0, jdOtk.length);
				InclusionRequestData inclusionRequestData = new InclusionRequestData(jdNonce, jdMicMasterKey, jdMicLocalKey, jdOtk);
				response.setResponsedata(inclusionRequestData);

			} else {
				return false;
			}
			break;
		case BackboneCommand.HANDLE_BACKBONE_INCLUSION_ACCEPT:
			if (responseData.remaining() == 11) {
				byte[] newBackboneAddress = new byte[3];
				byte[] backboneSequenceCounter = new byte[8];

				responseData.get(newBackboneAddress, 0, newBackboneAddress.length);
				responseData.get(backboneSequenceCounter, 0, backboneSequenceCounter.length);

				InclusionAcceptResponseData inclusionAcceptResponseData = new InclusionAcceptResponseData(newBackboneAddress, backboneSequenceCounter);
				response.setResponsedata(inclusionAcceptResponseData);
			} else {
				return false;
			}
			break;

		case BackboneCommand.GET_BACKBONE_INCLUSION_ACCEPT_DATA_MASTER_KEY:			
		case BackboneCommand.GET_BACKBONE_INCLUSION_ACCEPT_DATA_LOCAL_KEY:
			if (responseData.remaining() == 36 || responseData.remaining() == 52) {
				
				int encryptedDataLength = responseData.remaining() - 20;
				if(responseData.remaining() == 36){
					encryptedDataLength = 16;
				}
				else {
					encryptedDataLength = 32;
				}
				byte[] apEncBbk = new byte[encryptedDataLength]; 

				byte[] apEncMic = new byte[4];
				byte[] otkEncMic = new byte[4]; 

				byte[] nonceAP = new byte[4];
				byte[] otkAP = new byte[8];

				responseData.get(otkEncMic, 0, otkEncMic.length);
				responseData.get(apEncMic, 0, apEncMic.length);
				responseData.get(otkAP, 0, otkAP.length);
				responseData.get(nonceAP, 0, nonceAP.length);
				responseData.get(apEncBbk, 0, apEncBbk.length);

				InclusionData inclusionData = new InclusionData(apEncBbk, apEncMic, otkEncMic, nonceAP, otkAP);
				response.setResponsedata(inclusionData);
			} else {
				logger.warn(
						"inclusion Metadata response to short");
				return false;
			}
			break;
		case BackboneCommand.GET_ROUTING_INFORMATION:
			if (responseData.remaining() == 4) {
				byte[] nextHopAddress = new byte[3];
				responseData.get(nextHopAddress);
				response.setResponsedata(new RoutingInformation(nextHopAddress, responseData.get()));
			} else {
				return false;
			}
			break;
		case BackboneCommand.GET_BACKBONE_KEY:
			// expected: 16 bytes
			if (responseData.remaining() == 16) {
				byte[] backboneKey = new byte[16];
				responseData.get(backboneKey);
				response.setResponsedata(backboneKey);
				logger.trace("Received backbone key");					
			} else {
				logger.warn("expected 16 byte but was "
						+ responseData.remaining() + "bytes");
				return false;
			}
			break;
		case BackboneCommand.GET_ENCRYPTED_BBK:
			if(responseData.remaining()==74){
				byte[] enkBbk2 = new byte[24];
				byte[] micBbk2 = new byte[4];
				byte[] micBbk = new byte[4];
				
				byte[] nonceBbk = new byte[13];
				byte[] nonceBbk2 = new byte[13];
				
				byte[] otk = new byte[16];
				
				responseData.get(enkBbk2, 0, enkBbk2.length);
				responseData.get(micBbk2, 0, micBbk2.length);
				responseData.get(micBbk, 0, micBbk.length);
				responseData.get(nonceBbk, 0, nonceBbk.length);
				responseData.get(nonceBbk2, 0, nonceBbk2.length);
				responseData.get(otk, 0, otk.length);
				
				EncryptedNetworkKey encryptedBbk = new EncryptedNetworkKey(enkBbk2, micBbk2, micBbk, nonceBbk, nonceBbk2, otk);
				response.setResponsedata(encryptedBbk);
			}else{
				return false;
			}
			break;
		default:
			break;
		}

		return true;
	}
}
