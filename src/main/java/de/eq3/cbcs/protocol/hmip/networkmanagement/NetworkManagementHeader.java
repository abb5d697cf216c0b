/*
 * Extends the MAC header of network management frames with one trailing byte that holds the frame
 * type. parseBytes lets the MAC header consume its bytes first and then reads the type at the
 * index it returns. getRawHeaderData appends the type after the MAC header bytes, so parsing and
 * writing keep the same order.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 *
 * Wrapper for MACHeader in networkmanagement frames.
 *
 */
public class NetworkManagementHeader extends MacHeader {
	private NetworkManagementFrameType frameType;
	
	/**
	 * Source and destination are zero-filled three-byte arrays, and the frame type stays null
	 * until it is set or parsed.
	 */
	public NetworkManagementHeader() {
		super(new byte[3], new byte[3], FrameContentType.HM_IP_NETWORK_MANAGEMENT);
	}

	
	public NetworkManagementHeader(byte[] source, byte[] destination) {
		super(source, destination, FrameContentType.HM_IP_NETWORK_MANAGEMENT);
	}
	
	/**
	 * The frame type is not taken from the given header, so it stays null until setFrameType or
	 * parseBytes runs.
	 */
	public NetworkManagementHeader(MacHeader header) {
		super(header);
	}

	/**
	 * @return the frameType
	 */
	public NetworkManagementFrameType getFrameType() {
		return this.frameType;
	}
	
	/**
	 * @param frameType the frameType to set
	 */
	public void setFrameType(NetworkManagementFrameType frameType) {
		this.frameType = frameType;
	}
	
	@Override
	public int parseBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parseBytes(data);
		
		// At least one byte must follow the MAC header. For example, a MAC header that ends
		// exactly at the end of the array fails here.
		if ((index + 1) > data.length) {
			throw new InvalidParameterLengthException("The network management header must be 1 byte long");
		}
		
		// The signed byte widens to int the same way the stored enum bytes do, so values such as
		// 0xf0 still match in getByValue.
		this.frameType = NetworkManagementFrameType.getByValue(data[index]);
		index++;
		
		return index;
	}
	
	@Override
	public ByteBuffer getRawHeaderData() throws InvalidParameterLengthException {
		ByteBuffer bb = super.getRawHeaderData();
		
		// frameType must be set before this call, or this line throws a NullPointerException.
		bb.put(this.frameType.getValue());
		
		return bb;
	}
	
	@Override
	public String toString() {
		return String.format("NetworkManagementHeader [frameType= %s, macSource=%s, macDestination=%s, ipSource=%s, ipDestination=%s]",
			this.frameType,
			ByteArrayUtils.getHexString(super.getSource()),
			ByteArrayUtils.getHexString(super.getDestination()),
			(super.getIpSource() != null && super.getIpSource().length > 0) ? ByteArrayUtils.getHexString(super.getIpSource()) : "",
			(super.getIpDestination() !=null && super.getIpDestination().length > 0) ? ByteArrayUtils.getHexString(super.getIpDestination()) : "");
	}
}
