package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteManagementCommandType;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RouteManagementHeader extends MacHeader {
	
	private static final byte ROUTE_MANAGEMENT_PROTOCOL_VERSION	= (byte)0xF8;
	private static final byte ROUTE_MANAGEMENT_COMMAND_TYPE		= (byte)0x07;
		
	private RouteManagementCommandType		commandType;
	private BackboneRouteManagementCommandType commandTypeVersionOne;
	private byte								protocolVersion	= 0;

	/**
	 * Constructor for deserialization of the header. <br>
	 * The Parse method must be called to parse the raw data.
	 */
	public RouteManagementHeader() {
		super(new byte[3], new byte[3], FrameContentType.HM_IP_ROUTE_MANAGEMENT);

	}

	public RouteManagementHeader(byte[] source, byte[] destination, RouteManagementCommandType commandType) {
		super(source, destination, FrameContentType.HM_IP_ROUTE_MANAGEMENT);
		this.commandType = commandType;
	}

	public RouteManagementHeader(MacHeader header) {
		super(header);

	}

	// **********************************************************
	// Getters & Setters
	// **********************************************************
	public RouteManagementCommandType getFrameType() {
		return commandType;
	}

	public void setFrameType(RouteManagementCommandType commandType) {
		this.commandType = commandType;
	}

	public BackboneRouteManagementCommandType getCommandTypeVersionOne() {
		return commandTypeVersionOne;
	}

	public void setCommandTypeVersionOne(BackboneRouteManagementCommandType commandTypeVersionOne) {
		this.commandTypeVersionOne = commandTypeVersionOne;
	}

	public byte getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(byte protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	// **********************************************************
	// Parse- & Serialize-Methods
	// **********************************************************
	/**
	 * Parses the header from a byte array.
	 * 
	 * @param data byte-Array that contains the header data.
	 * 
	 * @return returns the index of the first byte after the header.
	 * @throws InvalidParameterLengthException 
	 */
	@Override
	public int parseBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parseBytes(data);

		if (index + 1 > data.length) {
			throw new InvalidParameterLengthException("The application header must be 1 byte long");
		}
		
		index = parseAdditionalHeaderBytes(data, index);
		
		return index;
	}

	public int parseAdditionalHeaderBytes(byte[] data, int index) throws InvalidEnumValueException {
		protocolVersion = (byte) ((data[index] & ROUTE_MANAGEMENT_PROTOCOL_VERSION) >> 3);
		
		if (protocolVersion == 0) {
			commandType = RouteManagementCommandType.getByValue(data[index] & ROUTE_MANAGEMENT_COMMAND_TYPE);
			commandTypeVersionOne = null;
		} else if ( protocolVersion == 1 ) {
			commandType = null;
			commandTypeVersionOne = BackboneRouteManagementCommandType.getByValue(data[index] & ROUTE_MANAGEMENT_COMMAND_TYPE);
		}
		
		index++;
		return index;
	}

	/**
	 * Serializes the header to a ByteBuffer.
	 * 
	 * @param buffersize expected size of the buffer. This size is allocated in
	 *                   memory independent of how many bytes are actually needed.
	 * 
	 * @return returns the ByteBuffer
	 * @throws InvalidParameterLengthException 
	 */
	@Override
	public ByteBuffer getRawHeaderData(int buffersize) throws InvalidParameterLengthException {
		ByteBuffer bb = super.getRawHeaderData(buffersize);
		return getAdditionalHeaderBytes(bb);
	}

	/**
	 * Serializes the header to a ByteBuffer with a buffer size of 100 bytes.
	 * 
	 * @return Byte-Buffer containing the header data
	 * @throws InvalidParameterLengthException 
	 */
	@Override
	public ByteBuffer getRawHeaderData() throws InvalidParameterLengthException {
		return getRawHeaderData(100);

	}

	public ByteBuffer getAdditionalHeaderBytes(ByteBuffer bb) {
		byte tempvalue = 0;
		tempvalue |= (protocolVersion << 3);
		tempvalue |= commandType != null ? commandType.getValue() : commandTypeVersionOne.getValue();

		bb.put(tempvalue);

		return bb;
	}
	
	@Override
	public String toString() {
		return String.format("RouteManagementHeader [commandType= %s, macSource=%s, macDestination=%s]", commandType,
				ByteArrayUtils.getHexString(getSource()), ByteArrayUtils.getHexString(getDestination()));
	}
}
