/*
 * Carries a page-end message of the remote live update: the inherited type byte followed by an
 * opaque byte array that runs to the end of the payload. Parsing lets the base class consume the
 * type byte, then stores the rest in dataPageEnd. Generating writes the type byte through the base
 * generatePayload and appends the array. There is no length field on the wire, so the array's
 * length follows from the payload's length.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RemoteLiveUpdateDataPageEndFrame extends RemoteLiveUpdateFrame {
	private byte[] dataPageEnd;

	public RemoteLiveUpdateDataPageEndFrame(ApplicationHeader header) {
		super(header);
		setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType.REMOTE_UPDATE_DATA_PAGE_END);
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE_DATA_PAGE_END;
	}

	public byte[] getDataPageEnd() {
		return dataPageEnd;
	}

	public void setDataPageEnd(byte[] dataPageEnd) {
		this.dataPageEnd = dataPageEnd;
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
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);

		try {
			// The base parse has already moved index past the type byte. Adding the array's length
			// makes the return value the count of bytes consumed, e.g. 1 + 8 = 9 when readToEnd
			// yields 8 bytes.
			dataPageEnd = ByteArrayUtils.readToEnd(payload, index);
			index += dataPageEnd.length;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RemoteLiveUpdateFrame has invalid payload length", ex);
		}

		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		// dataPageEnd must be set before any payload or raw data is built, because ByteBuffer.put
		// throws NullPointerException on a null array. The 100-byte buffer from the base class
		// also leaves room for at most 99 data bytes before BufferOverflowException.
		bb.put(dataPageEnd);
		return bb;
	}
}
