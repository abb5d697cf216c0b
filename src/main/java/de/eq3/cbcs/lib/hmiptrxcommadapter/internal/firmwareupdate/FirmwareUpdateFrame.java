/*
 * Models a firmware live-update frame as a frame count byte, a set of frame type flags, a 3-byte
 * address and a payload buffer of up to 2048 bytes. Subclasses and the factory fill the payload by
 * putting bytes into the buffer, so the buffer position marks the payload length. toByteArray
 * writes count, combined type byte, address and the written payload, in that order.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.nio.ByteBuffer;
import java.util.EnumSet;

public class FirmwareUpdateFrame {
	private static int MAX_DATA_BYTES = 2048;

	public static int HEADER_LENGTH = 5; // FrameCount (1 byte) + FrameType (1 byte) + Address (3 bytes)

	protected byte frameCount;

	protected EnumSet<UpdateFrameType> frameType;

	public final static int ADDRESS_LENGTH = 3;

	protected final byte[] address = new byte[ADDRESS_LENGTH];

	protected final ByteBuffer payload;

	public FirmwareUpdateFrame(byte frameCount,
	                           EnumSet<UpdateFrameType> frameType,
	                           byte[] address){
		// Copies exactly the first three bytes, so a shorter array throws
		// ArrayIndexOutOfBoundsException and extra bytes are ignored.
		setAddress(address);
		this.frameType = frameType;
		this.frameCount = frameCount;
		payload = ByteBuffer.allocate(MAX_DATA_BYTES);
	}

	/**
	 * Leaves frameType null and frameCount zero; a subclass using this constructor must set both
	 * itself, as InfoFrame's raw-frame constructor does.
	 */
	public FirmwareUpdateFrame(){
		payload = ByteBuffer.allocate(MAX_DATA_BYTES);
	}

	public byte getFrameCount() {
		return frameCount;
	}

	public EnumSet<UpdateFrameType> getFrameType() {
		return frameType;
	}

	public byte[] getAddress() {
		return address;
	}

	public void setAddress(byte[] address) {
		this.address[0] = address[0];
		this.address[1] = address[1];
		this.address[2] = address[2];
	}

	public byte[] getPayload(){
		// Only the bytes written so far count: after putting 9, then 3, then 1 byte, the position
		// is 13 and 13 bytes are returned.
		byte[] payload = new byte[this.payload.position()];
		byte[] tempByteBuffer = this.payload.array();
		System.arraycopy(tempByteBuffer, 0, payload, 0, payload.length);
		return payload;
	}

	public byte[] toByteArray() {
		ByteBuffer frame = ByteBuffer.allocate(2 + address.length + this.payload.position());
		frame.put(frameCount);

		// The type flags are ORed into one byte, for example UPDATE 0x2F with BC 0x80 gives 0xAF.
		byte frameType = 0;
		for (UpdateFrameType type : this.frameType) {
			frameType |= type.getValue();
		}
		frame.put(frameType);

		frame.put(address);
		frame.put(getPayload());

		return frame.array();
	}

}
