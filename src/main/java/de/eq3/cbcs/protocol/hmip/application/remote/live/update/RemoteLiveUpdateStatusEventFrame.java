/*
 * Carries a status event of the remote live update. After the inherited type byte comes one status
 * code byte, and only for UPDATE_ABORT do a 12-byte SGTIN of the device under update and a 3-byte
 * bootloader version follow. parsePayload and generatePayload both branch on statusEventCode, so
 * the code decides whether the optional fields are read or written. The payload is 2 bytes for the
 * other codes and 17 bytes for UPDATE_ABORT.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RemoteLiveUpdateStatusEventFrame extends RemoteLiveUpdateFrame {
	private RemoteLiveUpdateStatusEventCode statusEventCode;
	private byte[] deviceUnderUpdateSgtin;
	private byte[] bootloaderVersion;

	public RemoteLiveUpdateStatusEventFrame(ApplicationHeader header) {
		super(header);
		setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType.REMOTE_UPDATE_STATUS_EVENT);
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE_STATUS_EVENT;
	}

	public RemoteLiveUpdateStatusEventCode getStatusEventCode() {
		return statusEventCode;
	}

	public void setStatusEventCode(RemoteLiveUpdateStatusEventCode statusEventCode) {
		this.statusEventCode = statusEventCode;
	}

	public byte[] getDeviceUnderUpdateSgtin() {
		return deviceUnderUpdateSgtin;
	}

	public void setDeviceUnderUpdateSgtin(byte[] deviceUnderUpdateSgtin) {
		this.deviceUnderUpdateSgtin = deviceUnderUpdateSgtin;
	}

	public byte[] getBootloaderVersion() {
		return bootloaderVersion;
	}

	public void setBootloaderVersion(byte[] bootloaderVersion) {
		this.bootloaderVersion = bootloaderVersion;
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
			// The status byte is read as unsigned without a mask. Any value other than 0, 1 or 2
			// raises InvalidEnumValueException before later bytes are read.
			statusEventCode = RemoteLiveUpdateStatusEventCode.getByValue(payload[index] & 0xff);
			index++;

			// For other codes the SGTIN and bootloader fields are left untouched. Values from an
			// earlier parse or setter therefore stay in the object even though this payload does
			// not carry them.
			if (statusEventCode == RemoteLiveUpdateStatusEventCode.UPDATE_ABORT) {
				deviceUnderUpdateSgtin = ByteArrayUtils.readBytes(payload, index, 12);
				index += 12;

				bootloaderVersion = ByteArrayUtils.readBytes(payload, index, 3);
				index += 3;
			}
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RemoteLiveUpdateFrame has invalid payload length", ex);
		}

		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();

		// statusEventCode must be set before generating, as a null code fails on this call.
		bb.put(statusEventCode.getValue());

		// With UPDATE_ABORT both arrays must be set, since ByteBuffer.put rejects null. Their
		// lengths are not checked against the 12 and 3 bytes parsePayload expects.
		if (statusEventCode == RemoteLiveUpdateStatusEventCode.UPDATE_ABORT) {
			bb.put(deviceUnderUpdateSgtin);
			bb.put(bootloaderVersion);
		}

		return bb;
	}
}
