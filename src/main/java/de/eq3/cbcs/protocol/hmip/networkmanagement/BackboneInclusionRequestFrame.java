/*
 * Builds and parses backbone inclusion request frames, whose payload carries a device's identity,
 * capability flags, key-inclusion flags, a nonce, optional MICs and a one-time key. parsePayload
 * and generatePayload walk the same byte layout in the same order, so a field added to one must be
 * added to the other at the same position. The key-inclusion flag byte decides the layout both
 * ways: each of the two 4-byte MIC fields is present only when its flag is set.
 * getAuthenticationData reuses the fixed-length first part of the payload, without the nonce, MICs
 * and one-time key, prefixed by the header's frame type byte.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class BackboneInclusionRequestFrame extends AbstractInclusionRequestFrame implements IExtendedInclusionRequestFrame
{
	private byte requestedInclusionData;
	private byte[] micMasterKeyJD;
	private byte[] micLocalKeyJD;

	public BackboneInclusionRequestFrame(NetworkManagementHeader header)
	{
		super(header);
	}

	public BackboneInclusionRequestFrame(byte[] source)
	{
		// Builds the header from the source address alone, using the fixed destination and
		// settings from createDeviceInclusionRequestHeader.
		super(createDeviceInclusionRequestHeader(source));
	}

	public byte getRequestedInclusionData()
	{
		return requestedInclusionData;
	}

	public void setRequestedInclusionData(byte requestedInclusionData)
	{
		this.requestedInclusionData = requestedInclusionData;
	}

	@Override
	public byte[] getMicMasterKeyJD()
	{
		return micMasterKeyJD;
	}

	@Override
	public void setMicMasterKeyJD(byte[] micMasterKeyJD)
	{
		this.micMasterKeyJD = micMasterKeyJD;
	}

	@Override
	public byte[] getMicLocalKeyJD()
	{
		return micLocalKeyJD;
	}

	@Override
	public void setMicLocalKeyJD(byte[] micLocalKeyJD)
	{
		this.micLocalKeyJD = micLocalKeyJD;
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
		// Writes the payload after the header bytes in the buffer the header returns; the payload
		// is regenerated on every call, so length checks run each time.
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = generatePayload();
		
		bb.put(payload);

		return bb;
	}

	@Override
	public String toString()
	{
		return String.format("BackboneInclusionRequestFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType()
	{
		return HomeMaticIPFrameType.HMIP_NM_BACKBONE_INCLUSION_REQUEST;
	}

	/**
	 * Returns the number of bytes consumed, so trailing bytes are ignored; the length runs from 36
	 * bytes with neither MIC flag set to 44 with both (12+2+4+3+1+1+1+4, plus 4 per MIC, plus 8).
	 */
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException
	{
		int index = 0;
		
		try
		{
			sgtin = ByteArrayUtils.readBytes(payload, index, 12);
			index += 12;
			
			manufacturerCode = ByteArrayUtils.readInt(payload, index, 2);
			index += 2;

			manufacturerDeviceType = ByteArrayUtils.readInt(payload, index, 4);
			index += 4;

			// The top bit of the 3-byte firmware field is the test status, and the 0x7FFFFF mask
			// keeps only the lower 23 bits as the version.
			testStatusNOK = (payload[index] & 0x80) != 0;
			manufacturerFirmwareVersion = ByteArrayUtils.readInt(payload, index, 3) & 0x7FFFFF;
			index += 3;

			acessController = (payload[index] & 0x80) != 0;
			router = (payload[index] & 0x40) != 0;
			portableDevice = (payload[index] & 0x20) != 0;
			// Only the low nibble is taken as the listener mode; bit 0x10 of this byte is not
			// read.
			listenerMode = ListenerMode.getByValue(payload[index] & 0x0F);
			
			// The pre-increment moves to the key-inclusion flag byte, and the index++ below then
			// steps past it.
			pairingAccepted = (payload[++index] & 0x80) != 0;
			defaultKeyInclusionAccepted = (payload[index] & 0x04) != 0;
			deviceLocalKeyInclusionAccepted = (payload[index] & 0x02) != 0;
			devicaMasterKeyInclusionAccepted = (payload[index] & 0x01) != 0;
			index++;
			
			requestedInclusionData = payload[index];
			index++;

			nonce = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			// The master MIC comes before the local MIC; generatePayload writes them in the same
			// order.
			if (devicaMasterKeyInclusionAccepted)
			{
				micMasterKeyJD = ByteArrayUtils.readBytes(payload, index, 4);
				index += 4;
			}
			
			if (deviceLocalKeyInclusionAccepted)
			{
				micLocalKeyJD = ByteArrayUtils.readBytes(payload, index, 4);
				index += 4;
			}

			joiningDeviceOTK = ByteArrayUtils.readBytes(payload, index, 8);
			index += 8;

			return index;
		}
		catch (IndexOutOfBoundsException ex)
		{
			// Any read past the end of the array, whether from a helper or a direct index, is
			// reported as a payload length error.
			throw new InvalidParameterLengthException("DeviceInclusionRequest has invalid payload length", ex);
		}
	}
	
	@Override
	public byte[] getAuthenticationData() throws InvalidParameterLengthException
	{
		// The result is 25 bytes: one frame type byte followed by the 24-byte first payload part.
		ByteBuffer bb = ByteBuffer.allocate(50);
		
		bb.put(((NetworkManagementHeader) getHeader()).getFrameType().getValue());
		
		fillFirstPayloadPart(bb);

		return ByteArrayUtils.getUsedData(bb);
	}
	
	protected byte[] generatePayload() throws InvalidParameterLengthException
	{
		// 50 bytes covers the largest payload of 44 bytes.
		ByteBuffer bb = ByteBuffer.allocate(50);

		fillFirstPayloadPart(bb);

		ByteArrayUtils.validateParameterLength(nonce, 4, "nonce");
		bb.put(nonce);

		if (devicaMasterKeyInclusionAccepted)
		{
			ByteArrayUtils.validateParameterLength(micMasterKeyJD, 4, "micMasterKeyJD");
			bb.put(micMasterKeyJD);
		}
		
		if (deviceLocalKeyInclusionAccepted)
		{
			ByteArrayUtils.validateParameterLength(micLocalKeyJD, 4, "micLocalKeyJD");
			bb.put(micLocalKeyJD);
		}	

		ByteArrayUtils.validateParameterLength(joiningDeviceOTK, 8, "joiningDeviceOTK");
		bb.put(joiningDeviceOTK);

		return ByteArrayUtils.getUsedData(bb);
	}
	
	private void fillFirstPayloadPart(ByteBuffer bb) throws InvalidParameterLengthException
	{
		ByteArrayUtils.validateParameterLength(sgtin, 12, "sgtin");
		bb.put(sgtin);

		bb.put(ByteArrayUtils.getBytes(manufacturerCode, 2));
		bb.put(ByteArrayUtils.getBytes(manufacturerDeviceType, 4));

		// Setting 0xFF800000 turns on bit 23, the test-status bit the parser reads from the first
		// of the three firmware bytes.
		int tempInt = manufacturerFirmwareVersion;
		if (testStatusNOK)
			tempInt |= 0xFF800000;
		bb.put(ByteArrayUtils.getBytes(tempInt, 3));

		byte tempvalue = 0;
		if (acessController)
			tempvalue |= 0xFFFFFF80;
		if (router)
			tempvalue |= 0x40;
		if (portableDevice)
			tempvalue |= 0x20;
		// listenerMode must be set, or this dereference throws a NullPointerException.
		tempvalue |= listenerMode.getValue();
		bb.put(tempvalue);
		
		tempvalue = 0;
		if (pairingAccepted)
			tempvalue |= 0xFFFFFF80;
		if (defaultKeyInclusionAccepted)
			tempvalue |= 0x04;
		if (deviceLocalKeyInclusionAccepted)
			tempvalue |= 0x02;
		if (devicaMasterKeyInclusionAccepted)
			tempvalue |= 0x01;
		bb.put(tempvalue);
		
		bb.put(requestedInclusionData);
	}

	private static NetworkManagementHeader createDeviceInclusionRequestHeader(byte[] source)
	{
		NetworkManagementHeader header = new NetworkManagementHeader(source, new byte[] { (byte)0xE0, 0x00, 0x03 });
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte)0x07);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte)0x08);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.BACKBONE_INCLUSION_REQUEST);
		return header;
	}
}
