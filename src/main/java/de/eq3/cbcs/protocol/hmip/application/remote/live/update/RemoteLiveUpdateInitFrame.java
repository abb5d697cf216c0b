/*
 * Encodes and decodes the init message of the remote live update. After the inherited type byte
 * come timeout and the major, minor and patch firmware version as one unsigned byte each, then 6
 * bytes of nonces and a 12-byte SGTIN of the device under update. That makes 23 bytes in all.
 * parsePayload fills all six fields from this layout after the base class has read the type byte,
 * and generatePayload writes them back in the same order.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RemoteLiveUpdateInitFrame extends RemoteLiveUpdateFrame {
	private int timeout;
	private int firmwareVersionMajor;
	private int firmwareVersionMinor;
	private int firmwareVersionPatch;
	private byte[] nonces;
	private byte[] deviceUnderUpdateSgtin;

	public RemoteLiveUpdateInitFrame(ApplicationHeader header) {
		super(header);
		setRemoteLiveUpdateFrameType(RemoteLiveUpdateFrameType.REMOTE_UPDATE_INIT);
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_REMOTE_LIVE_UPDATE_INIT;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getFirmwareVersionMajor() {
		return firmwareVersionMajor;
	}

	public void setFirmwareVersionMajor(int firmwareVersionMajor) {
		this.firmwareVersionMajor = firmwareVersionMajor;
	}

	public int getFirmwareVersionMinor() {
		return firmwareVersionMinor;
	}

	public void setFirmwareVersionMinor(int firmwareVersionMinor) {
		this.firmwareVersionMinor = firmwareVersionMinor;
	}

	public int getFirmwareVersionPatch() {
		return firmwareVersionPatch;
	}

	public void setFirmwareVersionPatch(int firmwareVersionPatch) {
		this.firmwareVersionPatch = firmwareVersionPatch;
	}

	public byte[] getNonces() {
		return nonces;
	}

	public void setNonces(byte[] nonces) {
		this.nonces = nonces;
	}

	public byte[] getDeviceUnderUpdateSgtin() {
		return deviceUnderUpdateSgtin;
	}

	public void setDeviceUnderUpdateSgtin(byte[] deviceUnderUpdateSgtin) {
		this.deviceUnderUpdateSgtin = deviceUnderUpdateSgtin;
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
			// Masking with 0xff reads each byte as unsigned, so 0xC8 becomes 200 rather than -56.
			// A payload too short for these four bytes fails as InvalidParameterLengthException.
			timeout = payload[index++] & 0xff;
			firmwareVersionMajor = payload[index++] & 0xff;
			firmwareVersionMinor = payload[index++] & 0xff;
			firmwareVersionPatch = payload[index++] & 0xff;

			// At fixed offsets the nonces occupy bytes 5 to 10 and the SGTIN bytes 11 to 22, so a
			// successful parse returns 23.
			nonces = ByteArrayUtils.readBytes(payload, index, 6);
			index += 6;

			deviceUnderUpdateSgtin = ByteArrayUtils.readBytes(payload, index, 12);
			index += 12;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RemoteLiveUpdateFrame has invalid payload length", ex);
		}

		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();

		// Only the low byte of each int is sent, so a timeout of 300 goes out as 44 and parsing it
		// back yields 44.
		bb.put((byte) (timeout & 0xff));
		bb.put((byte) (firmwareVersionMajor & 0xff));
		bb.put((byte) (firmwareVersionMinor & 0xff));
		bb.put((byte) (firmwareVersionPatch & 0xff));
		// Both arrays must be non-null and are written at whatever length they have. Only 6-byte
		// nonces and a 12-byte SGTIN line up with the offsets parsePayload reads.
		bb.put(nonces);
		bb.put(deviceUnderUpdateSgtin);

		return bb;
	}
}
