/*
 * A HomeMaticIP frame kept as raw header and payload bytes instead of parsed objects.
 * SendFrameCommandDTO.init builds one from JSON so the frame can be sent without being parsed
 * first. getRawFrameData joins the bytes header first, then payload. getHeader has no parsed
 * header to give and throws.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

import org.apache.commons.lang3.NotImplementedException;

public class RawHmipFrame implements IHomeMaticIPFrame {
	
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(RawHmipFrame.class);

	private final HomeMaticIPFrameType frameType;

	/**
	 * Raw header bytes; setHeader can replace them from a parsed header.
	 */
	private byte[] header;

	private byte[] payload;

	public RawHmipFrame(HomeMaticIPFrameType frameType, byte[] header, byte[] payload) {
		this.frameType = frameType;
		this.header = header;
		this.payload = payload;
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return this.frameType;
	}

	@Override
	public IHomeMaticIPHeader getHeader() {
		throw new NotImplementedException();
	}

	@Override
	public void setHeader(IHomeMaticIPHeader header) {
		try {
			// If conversion fails, the error is logged and the previous header bytes stay in
			// place.
			this.header = ByteArrayUtils.getUsedData(header.getRawHeaderData());
		} catch (InvalidParameterLengthException e) {
			logger.error("Error while converting header to bytes", e);
		}
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return this.payload;
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		this.payload = payload;
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		// The buffer has a fixed size of 250 bytes, so header plus payload above 250 throws
		// BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(250);
		buffer.put(this.header);
		// A null payload is skipped, so a header-only frame is allowed; the header itself must be
		// non-null.
		if (this.payload != null) {
			buffer.put(this.payload);
		}
		
		// The buffer is returned without flipping. For a 10-byte header and a 20-byte payload, the
		// position is 30 and the limit 250, so the position marks the end of the frame.
		return buffer;
	}

}
