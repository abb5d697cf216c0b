/*
 * Builds and parses device inclusion accept frames, whose fixed 44-byte payload holds the
 * inclusion key mode, a nonce, a one-time key with its MIC, an encrypted network key, the new
 * device address, a MAC sequence number and the network key MIC. parsePayload and generatePayload
 * use the same field order and sizes, so both must change together. The full constructor fills
 * both this class's fields and the fields inherited from AbstractInclusionAcceptFrame, and it sets
 * security to disabled in the header.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class DeviceInclusionAcceptFrame extends AbstractInclusionAcceptFrame
{
	private byte[] encryptedNetworkKey;
	private byte[] newDeviceAddress;
	private byte[] newMACSequenceNumber;

	public DeviceInclusionAcceptFrame(NetworkManagementHeader header)
	{
		super(header);
	}

	/**
	 * Stores each array without checking it; wrong lengths or null values surface only when
	 * generatePayload runs.
	 */
	public DeviceInclusionAcceptFrame(byte[] source, byte[] destination, InclusionKeyMode usedInclusionMode, byte[] nonceKS, byte[] oneTimeKeyMIC,
			byte[] oneTimeKey, byte[] encryptedNetworkKey, byte[] newDeviceAddress, byte[] newMACSequenceNumber, byte[] networkKeyAuthentication)
	{
		super(createDeviceInclusionAcceptHeader(source, destination));
		this.usedInclusionMode = usedInclusionMode;
		this.nonceKS = nonceKS;
		this.oneTimeKeyMIC = oneTimeKeyMIC;
		this.oneTimeKey = oneTimeKey;
		this.encryptedNetworkKey = encryptedNetworkKey;
		this.newDeviceAddress = newDeviceAddress;
		this.newMACSequenceNumber = newMACSequenceNumber;
		// The networkKeyAuthentication argument is stored as the inherited networkKeyMIC field.
		this.networkKeyMIC = networkKeyAuthentication;
	}

	public byte[] getEncryptedNetworkKey()
	{
		return encryptedNetworkKey;
	}

	public void setEncryptedNetworkKey(byte[] encryptedNetworkKey)
	{
		this.encryptedNetworkKey = encryptedNetworkKey;
	}

	public byte[] getNewDeviceAddress()
	{
		return newDeviceAddress;
	}

	public void setNewDeviceAddress(byte[] newDeviceAddress)
	{
		this.newDeviceAddress = newDeviceAddress;
	}

	public byte[] getNewMACSequenceNumber()
	{
		return newMACSequenceNumber;
	}

	public void setNewMACSequenceNumber(byte[] newMACSequenceNumber)
	{
		this.newMACSequenceNumber = newMACSequenceNumber;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException
	{
		return generatePayload();
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException
	{
		parsePayload(payload);
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException
	{
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = generatePayload();
		
		bb.put(payload);

		return bb;
	}

	@Override
	public String toString()
	{
		return String.format("DeviceInclusionAcceptFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType()
	{
		return HomeMaticIPFrameType.HMIP_NM_DEVICE_INCLUSION_ACCEPT;
	}

	/**
	 * The layout is 1+4+4+8+16+3+4+4 = 44 bytes; the return value is the count consumed, so any
	 * extra bytes are ignored.
	 */
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException
	{
		int index = 0;
		
		try
		{
			// The first byte goes straight to InclusionKeyMode.getByValue, so an unknown value
			// surfaces as that method's InvalidEnumValueException rather than a length error.
			usedInclusionMode = InclusionKeyMode.getByValue(payload[index]);
			index++;
			
			nonceKS = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;
			
			oneTimeKeyMIC = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;
			
			oneTimeKey = ByteArrayUtils.readBytes(payload, index, 8);
			index += 8;

			encryptedNetworkKey = ByteArrayUtils.readBytes(payload, index, 16);
			index += 16;
			
			newDeviceAddress = ByteArrayUtils.readBytes(payload, index, 3);
			index += 3;
			
			newMACSequenceNumber = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;
			
			networkKeyMIC = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;
		
			return index;
		}
		catch (IndexOutOfBoundsException ex)
		{
			// Any read past the end of a short payload becomes an InvalidParameterLengthException
			// that wraps the index error.
			throw new InvalidParameterLengthException("DeviceInclusionAccept has invalid payload length", ex);
		}
	}
	
	protected byte[] generatePayload() throws InvalidParameterLengthException
	{
		// 44 bytes is exactly the size of the fixed payload, so every field must be written
		// exactly once.
		ByteBuffer bb = ByteBuffer.allocate(44);

		// usedInclusionMode must be set, or this call throws a NullPointerException before any
		// length check.
		bb.put(usedInclusionMode.getValue());

		ByteArrayUtils.validateParameterLength(nonceKS, 4, "nonceKS");
		bb.put(nonceKS);

		ByteArrayUtils.validateParameterLength(oneTimeKeyMIC, 4, "oneTimeKeyMIC");
		bb.put(oneTimeKeyMIC);
		
		ByteArrayUtils.validateParameterLength(oneTimeKey, 8, "oneTimeKey");
		bb.put(oneTimeKey);

		ByteArrayUtils.validateParameterLength(encryptedNetworkKey, 16, "encryptedNetworkKey");
		bb.put(encryptedNetworkKey);

		ByteArrayUtils.validateParameterLength(newDeviceAddress, 3, "newDeviceAddress");
		bb.put(newDeviceAddress);

		// Length errors for these last two fields are labelled "newDeviceSecuritySequence" and
		// "networkKeyAuthentication", not by the field names.
		ByteArrayUtils.validateParameterLength(newMACSequenceNumber, 4, "newDeviceSecuritySequence");
		bb.put(newMACSequenceNumber);

		ByteArrayUtils.validateParameterLength(networkKeyMIC, 4, "networkKeyAuthentication");
		bb.put(networkKeyMIC);

		return ByteArrayUtils.getUsedData(bb);
	}

	private static NetworkManagementHeader createDeviceInclusionAcceptHeader(byte[] source, byte[] destination)
	{
		// Unlike the request frame, the destination here is supplied by the caller, while MAC
		// security is always disabled.
		NetworkManagementHeader header = new NetworkManagementHeader(source, destination);
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte)0x07);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte)0x08);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.DEVICE_INCLUSION_ACCEPT);
		return header;
	}
}
