package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The implementation of a <code>BackboneInclusionAccept</code> frame for containing the frame data and provides 
 *  methods to deconstruct and reproduce the <code>BackboneInclusionAccept</code> frame from/to a byte array 
 *  into the provided properties.
 */
public class BackboneInclusionAcceptFrame extends AbstractInclusionAcceptFrame {

	/**
	 * The maximum inclusion data length of the network inclusion key. (16 Byte long)
	 */
	private static final int INCLUSION_DATA_LENGTH_NETWORK = 16;
	/**
	 * The maximum inclusion data length of the backbone inclusion key. (16 Byte long)
	 */
	private static final int INCLUSION_DATA_LENGTH_BACKBONE = 16;
	/**
	 * All inclusion data length. (32 Byte  long)
	 */
	public static final int INCLUSION_DATA_LENGTH_ALL = INCLUSION_DATA_LENGTH_NETWORK+INCLUSION_DATA_LENGTH_BACKBONE; 

	/**
	 * The encrypted inclusion data.
	 */
	private byte[] encryptedInclusionData;
	/**
	 * The new device address.
	 */
	private byte[] newDeviceAddress;
	/**
	 * The new MAC sequence number.
	 */
	private byte[] newMACSequenceNumber;
	/**
	 * The new backbone address.
	 */
	private byte[] newBackboneAddress;
	/**
	 * The new backbone sequence number.
	 */
	private byte[] newBackboneSequenceNumber;

	/**
	 * Constructs an empty <code>BackboneInclusionAcceptFrame</code> with the specified {@code NetworkManagementHeader}.
	 */
	public BackboneInclusionAcceptFrame(NetworkManagementHeader header) {
		super(header);
	}

	/**
	 * Constructs a <code>BackboneInclusionAcceptFrame</code> with a newly created header and the provided data.
	 *
	 * @param source						The MAC address of the source device.
	 * @param destination					The MAC address of the destination device.
	 * @param usedInclusionMode				The used inclusion mode.
	 * @param nonceKS						The nonce of the key server.
	 * @param oneTimeKeyMIC					The message integrity code of the one time key.
	 * @param oneTimeKey					The one time key.
	 * @param encryptedInclusionData		The encrypted inclusion data.
	 * @param newDeviceAddress				The new device address.
	 * @param newMACSequenceNumber			The new MAC sequence number.
	 * @param newBackboneAddress			The new backbone address.
	 * @param newBackboneSequenceNumber		The new backbone sequence number.
	 * @param networkKeyAuthentication		The message integrity code of the network key.
	 */
	public BackboneInclusionAcceptFrame(byte[] source, byte[] destination, InclusionKeyMode usedInclusionMode, 
			byte[] nonceKS, byte[] oneTimeKeyMIC, byte[] oneTimeKey, byte[] encryptedInclusionData, 
			byte[] newDeviceAddress, byte[] newMACSequenceNumber,
			byte[] newBackboneAddress , byte[] newBackboneSequenceNumber, byte[] networkKeyAuthentication) {
		super(createDeviceInclusionAcceptHeader( source,  destination));
		this.usedInclusionMode = usedInclusionMode;
		this.nonceKS = nonceKS;
		this.oneTimeKeyMIC = oneTimeKeyMIC;
		this.oneTimeKey = oneTimeKey;
		this.encryptedInclusionData = encryptedInclusionData;
		this.newDeviceAddress = newDeviceAddress;
		this.newMACSequenceNumber = newMACSequenceNumber;
		this.newBackboneAddress = newBackboneAddress;
		this.newBackboneSequenceNumber = newBackboneSequenceNumber;
		this.networkKeyMIC = networkKeyAuthentication;
	}

	/**
	 * Gets the encrypted inclusion data.
	 * @return	the encrypted inclusion data.
	 */
	public byte[] getEncryptedInclusionData() {
		return encryptedInclusionData;
	}
	/**
	 * Sets the encrypted inclusion data with the provided data array.
	 * <p>
	 * A 32 bytes array contains the network and backbone data.
	 * </p>
	 * @param encryptedInclusionData	The 16 or 32 bytes array that contains the data.
	 */
	public void setEncryptedInclusionData(byte[] encryptedInclusionData) {
		this.encryptedInclusionData = encryptedInclusionData;
	}

	/**
	 * Gets the new device address.
	 * @return	The new device address.
	 */
	public byte[] getNewDeviceAddress() {
		return newDeviceAddress;
	}
	/**
	 * Sets the new device address.
	 * @param newDeviceAddress	The new device address to set.
	 */
	public void setNewDeviceAddress(byte[] newDeviceAddress) {
		this.newDeviceAddress = newDeviceAddress;
	}

	/** 
	 * Gets the new MAC sequence number. (SEQnewDevice)
	 * @return the new MAC sequence number.
	 */
	public byte[] getNewMACSequenceNumber() {
		return newMACSequenceNumber;
	}
	/** 
	 * Sets the new MAC sequence number. (SEQnewDevice)
	 * @param newMACSequenceNumber	The new MAC sequence number.
	 */
	public void setNewMACSequenceNumber(byte[] newMACSequenceNumber) {
		this.newMACSequenceNumber = newMACSequenceNumber;
	}

	/**
	 * Gets the new backbone address.
	 * @return	The new backbone device address.
	 */
	public byte[] getNewBackboneAddress() {
		return newBackboneAddress;
	}
	/** 
	 * Sets the new backbone address.
	 * @param newBackboneAddress	The new backbone address.
	 */
	public void setNewBackboneAddress(byte[] newBackboneAddress) {
		this.newBackboneAddress = newBackboneAddress;
	}

	/** 
	 * Gets the new backbone sequence number.  (SEQnewBBD)
	 * @return The new backbone sequence number.
	 */
	public byte[] getNewBackboneSequenceNumber() {
		return newBackboneSequenceNumber;
	}
	/** 
	 * Sets the new backbone sequence number.  (SEQnewBBD)
	 * @param newBackboneSequenceNumber		The new backbone sequence number.
	 */
	public void setNewBackboneSequenceNumber(byte[] newBackboneSequenceNumber) {
		this.newBackboneSequenceNumber = newBackboneSequenceNumber;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return generatePayload();

	}
	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException,
	InvalidParameterLengthException {
		parsePayload(payload);
	}


	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = generatePayload();
		bb.put(payload);

		return bb;
	}
	@Override
	public String toString() {
		return String.format("BackboneInclusionAcceptFrame : %s",getHeader());

	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_NM_BACKBONE_INCLUSION_ACCEPT;
	}


	/**
	 * Parses the payload into the frame properties. The remaining length decides whether
	 * only device data, only backbone data or both are contained.
	 * @param payload	The payload to parse.
	 * @return			The number of parsed bytes.
	 * @throws InvalidEnumValueException		if the inclusion mode is unknown.
	 * @throws InvalidParameterLengthException	if the payload is too short.
	 */
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;
		try {
			usedInclusionMode = InclusionKeyMode.getByValue(payload[index]); index++;
			nonceKS = ByteArrayUtils.readBytes(payload, index, 4);index +=4;
			oneTimeKeyMIC = ByteArrayUtils.readBytes(payload, index, 4);index +=4;
			oneTimeKey = ByteArrayUtils.readBytes(payload,index, 8); index += 8;

			if (( payload.length - index - 4 - INCLUSION_DATA_LENGTH_BACKBONE ) == 7) {
				encryptedInclusionData = ByteArrayUtils.readBytes(payload,index,INCLUSION_DATA_LENGTH_BACKBONE);
				index +=INCLUSION_DATA_LENGTH_BACKBONE;

				newDeviceAddress = ByteArrayUtils.readBytes(payload,index,3);
				index +=3;

				newMACSequenceNumber = ByteArrayUtils.readBytes(payload,index,4);
				index += 4;

			}else if (( payload.length - index - 4 - INCLUSION_DATA_LENGTH_BACKBONE ) == 11) {
				encryptedInclusionData = ByteArrayUtils.readBytes(payload,index,INCLUSION_DATA_LENGTH_BACKBONE);
				index +=INCLUSION_DATA_LENGTH_BACKBONE;

				newBackboneAddress = ByteArrayUtils.readBytes(payload,index,3);
				index +=3;

				newBackboneSequenceNumber = ByteArrayUtils.readBytes(payload,index,8);
				index += 8;
			}else {
				byte[] tempInclusionDataNWK = ByteArrayUtils.readBytes(payload,index,INCLUSION_DATA_LENGTH_NETWORK);
				index +=INCLUSION_DATA_LENGTH_NETWORK;

				newDeviceAddress = ByteArrayUtils.readBytes(payload,index,3);
				index +=3;

				newMACSequenceNumber = ByteArrayUtils.readBytes(payload,index,4);
				index += 4;

				byte[] tempInclusionDataBBK = ByteArrayUtils.readBytes(payload,index,INCLUSION_DATA_LENGTH_BACKBONE);
				index +=INCLUSION_DATA_LENGTH_BACKBONE;

				encryptedInclusionData = new byte[INCLUSION_DATA_LENGTH_ALL];
				System.arraycopy(tempInclusionDataNWK, 0, encryptedInclusionData, 0, INCLUSION_DATA_LENGTH_NETWORK);
				System.arraycopy(tempInclusionDataBBK, 0, encryptedInclusionData, INCLUSION_DATA_LENGTH_NETWORK, INCLUSION_DATA_LENGTH_BACKBONE);

				newBackboneAddress = ByteArrayUtils.readBytes(payload,index,3);
				index +=3;

				newBackboneSequenceNumber = ByteArrayUtils.readBytes(payload,index,8);
				index += 8;
			}

			networkKeyMIC = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

		}
		catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("DeviceInclusionAccept has invalid payload length", ex);
		}

		return index;
	}
	/**
	 * Returns the payload as byte array.
	 * @return								The payload as byte array.
	 * @throws InvalidParameterLengthException	if one of the parameter arrays has an invalid length.
	 */
	protected byte[] generatePayload() throws InvalidParameterLengthException
	{
		ByteBuffer bb = ByteBuffer.allocate(80);
		bb.put(usedInclusionMode.getValue());

		ByteArrayUtils.validateParameterLength(nonceKS, 4, "nonceKS");
		bb.put(nonceKS);
		ByteArrayUtils.validateParameterLength(oneTimeKeyMIC, 4, "oneTimeKeyMIC");
		bb.put(oneTimeKeyMIC);
		ByteArrayUtils.validateParameterLength(oneTimeKey, 8, "oneTimeKey");
		bb.put(oneTimeKey);
		validateInclusionDataLength(encryptedInclusionData);
		bb.put(ByteArrayUtils.readBytes(encryptedInclusionData, 0, INCLUSION_DATA_LENGTH_NETWORK));
		if (encryptedInclusionData.length == INCLUSION_DATA_LENGTH_ALL){
			if (newDeviceAddress != null){
				// Data for Kupgrade when NWK and BBK are used
				ByteArrayUtils.validateParameterLength(newDeviceAddress, 3, "newDeviceAddress");
				bb.put(newDeviceAddress);
				ByteArrayUtils.validateParameterLength(newMACSequenceNumber, 4, "newDeviceSecuritySequence");
				bb.put(newMACSequenceNumber);
			} 
			bb.put(ByteArrayUtils.readToEnd(encryptedInclusionData, INCLUSION_DATA_LENGTH_NETWORK));	
		} else if (newDeviceAddress != null && newBackboneAddress == null) {
			// Data for Kupgrade when only NWK is used
			ByteArrayUtils.validateParameterLength(newDeviceAddress, 3, "newDeviceAddress");
			bb.put(newDeviceAddress);
			ByteArrayUtils.validateParameterLength(newMACSequenceNumber, 4, "newDeviceSecuritySequence");
			bb.put(newMACSequenceNumber);
		}
		if (newBackboneAddress != null){
			ByteArrayUtils.validateParameterLength(newBackboneAddress, 3, "newBackboneAddress");
			bb.put(newBackboneAddress);
			ByteArrayUtils.validateParameterLength(newBackboneSequenceNumber, 8, "newBackboneSequenceNumber");
			bb.put(newBackboneSequenceNumber);
		}

		ByteArrayUtils.validateParameterLength(networkKeyMIC, 4, "networkKeyAuthentication");
		bb.put(networkKeyMIC);

		return ByteArrayUtils.getUsedData(bb);
	}
	/**
	 * Creates the correct NetworkManagementHeader header
	 * @param source		The MAC address of the source device.
	 * @param destination	The MAC address of the destination device.
	 * @return The modified header
	 */
	private static NetworkManagementHeader createDeviceInclusionAcceptHeader(byte[] source, byte[] destination) {
		NetworkManagementHeader header = new NetworkManagementHeader(source, destination);
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte)7);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte) 8);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.BACKBONE_INCLUSION_ACCEPT);
		return header;
	}
	/**
	 * Validates the data length of the key distribution data
	 * @param data	the array to check
	 * @throws InvalidParameterLengthException	if the array is null or has an invalid length.
	 */
	private void validateInclusionDataLength(byte[] data) throws InvalidParameterLengthException {
		if (data == null || (data.length != INCLUSION_DATA_LENGTH_NETWORK &&
				data.length != INCLUSION_DATA_LENGTH_BACKBONE &&
				data.length != INCLUSION_DATA_LENGTH_ALL))
			throw new InvalidParameterLengthException("The parameter encryptedInclusionData must be 16, 16 or 32 byte long");
	}
}
