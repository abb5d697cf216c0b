/*
 * Builds and parses the frame that retriggers device inclusion, whose only payload is an optional
 * 12-byte SGTIN. The constructor that takes a source address builds a fixed unsecured, single-hop
 * header with frame type RETRIGGER_DEVICE_INCLUSION, and the other constructor uses a given
 * header. setPayload reads the SGTIN through parsePayload. getPayload and getRawFrameData write it
 * back through generatePayload, and the raw form places it after the header bytes.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * Retrigger device inclusion frame.
 *
 */
public class RetriggerDeviceInclusionFrame extends MacFrame {
	private byte[] sgtin;

	public RetriggerDeviceInclusionFrame(NetworkManagementHeader header) {
		super(header);
	}

	/**
	 * Creates the frame with a default retrigger header for the given source address.
	 *
	 * @param source the MAC source address
	 */
	public RetriggerDeviceInclusionFrame(byte[] source) {
		super(createDeviceInclusionRequestHeader(source));
	}

	/**
	 * @return the sgtin
	 */
	public byte[] getSGTIN() {
		return this.sgtin;
	}

	/**
	 * @param sgtin the sgtin to set
	 */
	public void setSGTIN(byte[] sgtin) {
		this.sgtin = sgtin;
	}
	
	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return generatePayload();
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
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
		return String.format("RetriggerDeviceInclusionFrame : %s", getHeader());
	}
	
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_NM_RETRIGGER_DEVICE_INCLUSION;
	}
	
	/**
	 * Parses the payload.
	 * 
	 * @param payload the payload to parse
	 * @return the new index of the parsing
	 * @throws InvalidEnumValueException 
	 * @throws InvalidParameterLengthException 
	 */
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;
		
		try {
			// A shorter payload is treated as having no SGTIN. An 8-byte payload returns index 0
			// and leaves any earlier SGTIN unchanged. A 20-byte payload reads the first 12 bytes
			// and ignores the remaining 8.
			if ((payload.length >= 12)) {
				this.sgtin = ByteArrayUtils.readBytes(payload, index, 12);
				index += 12;
			}
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("DeviceInclusionRequest has invalid payload length", ex);
		}
		
		return index;
	}
	
	/**
	 * @return the payload byte data
	 * @throws InvalidParameterLengthException
	 */
	protected byte[] generatePayload() throws InvalidParameterLengthException {
		// The buffer has room for 42 bytes, but at most 12 are ever written.
		ByteBuffer bb = ByteBuffer.allocate(42);
		
		// Nothing is written for a null SGTIN, which matches the parse side treating a short
		// payload as having no SGTIN. A non-null SGTIN must be exactly 12 bytes.
		if (this.sgtin != null) {
			ByteArrayUtils.validateParameterLength(this.sgtin, 12, "sgtin");
			bb.put(this.sgtin);
		}

		return ByteArrayUtils.getUsedData(bb);
	}
	
	private static NetworkManagementHeader createDeviceInclusionRequestHeader(byte[] source) {
		// Every frame built from a source address gets the fixed three-byte destination f0 00 01.
		NetworkManagementHeader header = new NetworkManagementHeader(source, new byte[] { (byte)0xf0, 0x00, 0x01 });
		
		// These defaults apply only to frames built from a source address: security off, a single
		// hop with hop limit 7, no fragmentation, protocol version 8 and QoS-low cleared.
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte) 7);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte)8);
		header.setMacQoSLow(false);
		
		// getRawHeaderData appends this frame type byte, so it must be set here for serialising
		// the header to work.
		header.setFrameType(NetworkManagementFrameType.RETRIGGER_DEVICE_INCLUSION);
		
		return header;
	}
}
