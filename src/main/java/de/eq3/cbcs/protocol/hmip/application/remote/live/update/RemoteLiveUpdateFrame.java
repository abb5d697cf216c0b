/*
 * Base of the remote live update frames. It keeps the update frame type and encodes it as the
 * first payload byte, using only the low four bits. Subclasses override parsePayload and
 * generatePayload and call the super version first, so the type byte is handled before their own
 * fields. getPayload, setPayload and getRawFrameData reach each subclass's layout through these
 * overridable methods.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RemoteLiveUpdateFrame extends MacFrame {
	private static final byte REMOTE_UPDATE_FRAME_TYPE = (byte) 0x0f;

	private RemoteLiveUpdateFrameType remoteLiveUpdateFrameType;

	public RemoteLiveUpdateFrame(ApplicationHeader header) {
		super(header);
	}

	public RemoteLiveUpdateFrameType getRemoteLiveUpdateFrameType() {
		return remoteLiveUpdateFrameType;
	}

	public void setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType remoteLiveUpdateFrameType) {
		this.remoteLiveUpdateFrameType = remoteLiveUpdateFrameType;
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		parsePayload(payload);
	}
	
	
	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		// The payload is appended to the header's buffer, which is returned unflipped with its
		// position just after the payload.
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;

		try {
			// Only the low nibble selects the type, so a first byte of 0x12 gives 2,
			// REMOTE_UPDATE_DATA_PAGE_END. An empty array is reported as a length error. The
			// parsed type replaces the one set by a subclass constructor.
			remoteLiveUpdateFrameType = RemoteLiveUpdateFrameType.getByValue(payload[index] & REMOTE_UPDATE_FRAME_TYPE);
			index++;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RemoteLiveUpdateFrame has invalid payload length", ex);
		}
		
		return index;
	}
	
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		// The fixed 100-byte capacity bounds every payload, and ByteBuffer.put throws
		// BufferOverflowException beyond it.
		ByteBuffer bb = ByteBuffer.allocate(100);
		byte temp = 0;
		
		temp = (byte) (remoteLiveUpdateFrameType.getValue() & REMOTE_UPDATE_FRAME_TYPE);
		bb.put(temp);

		return bb;
	}
}
