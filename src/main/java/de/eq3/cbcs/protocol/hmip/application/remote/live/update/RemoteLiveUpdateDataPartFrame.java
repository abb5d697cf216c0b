/*
 * Carries one chunk of update data: the inherited type byte REMOTE_UPDATE_DATA_PART followed by
 * the chunk bytes up to the end of the payload. parsePayload chains to the base class for the type
 * byte and keeps everything after it. generatePayload appends the chunk to the base buffer, so
 * getPayload and getRawFrameData emit type byte plus chunk. The chunk size is set only by the
 * payload's length, with no explicit length byte.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RemoteLiveUpdateDataPartFrame extends RemoteLiveUpdateFrame {
	private byte[] dataPart;

	public RemoteLiveUpdateDataPartFrame(ApplicationHeader header) {
		super(header);
		setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType.REMOTE_UPDATE_DATA_PART);
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE_DATA_PART;
	}
	
	public byte[] getDataPart() {
		return dataPart;
	}

	public void setDataPart(byte[] dataPart) {
		this.dataPart = dataPart;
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
			// For a 21-byte payload readToEnd starting at index 1 leaves a 20-byte chunk, and the
			// method returns 1 + 20 = 21.
			dataPart = ByteArrayUtils.readToEnd(payload, index);
			index += dataPart.length;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RemoteLiveUpdateFrame has invalid payload length", ex);
		}
		
		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		// Writing needs a non-null dataPart, since ByteBuffer.put rejects null. The chunk must
		// also fit in 99 bytes, because the base buffer holds 100 bytes and one of them is taken
		// by the type byte.
		bb.put(dataPart);
		return bb;
	}
}
