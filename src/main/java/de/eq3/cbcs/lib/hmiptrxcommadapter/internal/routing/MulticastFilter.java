/*
 * Holds the settings of one multicast filter entry (destination, source and send-to addresses plus
 * an application and a MAC frame type) and writes them into a ByteBuffer in a fixed layout. Every
 * field is mutable through its accessors, so a caller can start from the default instance, change
 * single values and then call fillByteBuffer.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.routing;

import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.nio.ByteBuffer;

public class MulticastFilter {
	/**
	 * All 24 low bits are set, which is the largest value that fits the three bytes fillByteBuffer
	 * is asked to write per address.
	 */
	private static final int ANY_ADDRESS = 0x00FFFFFF;

	private static final byte NO_FRAME_TYPE_FILTER = (byte) 0xff;

	private static final int ALL_DEVICES = 0x00F00001;

	private int destinationAddress = 0;

	private int sourceAddress = 0;

	private byte applicationFrameType = 0;

	private byte macFrameType = 0;

	private int sendToAddress = 0;

	public MulticastFilter() {
		// Default filter: destination and send-to are ALL_DEVICES, source is ANY_ADDRESS, and both
		// frame types are NO_FRAME_TYPE_FILTER.
		this(ALL_DEVICES, ANY_ADDRESS, NO_FRAME_TYPE_FILTER, NO_FRAME_TYPE_FILTER, ALL_DEVICES);
	}

	public MulticastFilter(int destinationAddress, int sourceAddress, byte applicationFrameType, byte macFrameType,
	        int sendToAddress) {
		super();
		this.destinationAddress = destinationAddress;
		this.sourceAddress = sourceAddress;
		this.applicationFrameType = applicationFrameType;
		this.macFrameType = macFrameType;
		this.sendToAddress = sendToAddress;
	}

	/**
	 * @return the destinationAddress
	 */
	public int getDestinationAddress() {
		return destinationAddress;
	}

	/**
	 * @param destinationAddress
	 *            the destinationAddress to set
	 */
	public void setDestinationAddress(int destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	/**
	 * @return the sourceAddress
	 */
	public int getSourceAddress() {
		return sourceAddress;
	}

	/**
	 * @param sourceAddress
	 *            the sourceAddress to set
	 */
	public void setSourceAddress(int sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	/**
	 * @return the applicationFrameType
	 */
	public byte getApplicationFrameType() {
		return applicationFrameType;
	}

	/**
	 * @param applicationFrameType
	 *            the applicationFrameType to set
	 */
	public void setApplicationFrameType(byte applicationFrameType) {
		this.applicationFrameType = applicationFrameType;
	}

	/**
	 * @return the macFrameType
	 */
	public byte getMacFrameType() {
		return macFrameType;
	}

	/**
	 * @param macFrameType
	 *            the macFrameType to set
	 */
	public void setMacFrameType(byte macFrameType) {
		this.macFrameType = macFrameType;
	}

	/**
	 * @return the sendToAddress
	 */
	public int getSendToAddress() {
		return sendToAddress;
	}

	/**
	 * @param sendToAddress
	 *            the sendToAddress to set
	 */
	public void setSendToAddress(int sendToAddress) {
		this.sendToAddress = sendToAddress;
	}

	/**
	 * Appends 3 + 3 + 1 + 1 + 3 = 11 bytes at the buffer's current position, in the order
	 * destination, source, application type, MAC type and send-to. The buffer needs at least 11
	 * bytes remaining, or a put throws BufferOverflowException after the earlier parts are already
	 * written.
	 */
	public void fillByteBuffer(ByteBuffer bb) {
		bb.put(ByteArrayUtils.getBytes(this.destinationAddress, 3));
		bb.put(ByteArrayUtils.getBytes(this.sourceAddress, 3));
		bb.put(this.applicationFrameType);
		bb.put(this.macFrameType);
		bb.put(ByteArrayUtils.getBytes(this.sendToAddress, 3));
	}

	@Override
	public String toString() {
		// Frame types are masked with 0xFF so that a byte such as (byte) 0xff prints as ff instead
		// of the sign-extended ffffffff.
		return "MulticastFilter [destinationAddress=0x" + Integer.toHexString(this.destinationAddress)
		        + ", sourceAddress=0x" + Integer.toHexString(this.sourceAddress) + ", applicationFrameType=0x"
		        + Integer.toHexString(this.applicationFrameType & 0xFF) + ", macFrameType=0x"
		        + Integer.toHexString(this.macFrameType & 0xFF) + ", sendToAddress=0x"
		        + Integer.toHexString(this.sendToAddress) + "]";
	}

}
