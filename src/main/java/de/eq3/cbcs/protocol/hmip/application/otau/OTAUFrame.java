/*
 * Reads and writes the payload of an OTAU application frame on top of the MAC frame base.
 * setPayload hands the bytes to parsePayload, which decodes the flag byte and the frame type and
 * then reads only the fields that type carries; getPayload and getRawFrameData go the other way
 * through generatePayload, which writes the same fields in the same order from the setter state.
 * Both directions share the fields, so the frame type must be set or parsed before getFrameType or
 * any serialisation, since both dereference it. An UPDATE_STATUS frame also needs an answer before
 * it is serialised.
 */
package de.eq3.cbcs.protocol.hmip.application.otau;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * OTAU (over the air update) application frame.
 * <p>
 * Payload: byte 0 holds the command flag (bit 7), the cost reduction flag (bit 6) and the {@link OTAUFrameType}
 * (bit 3-0). The command flag means "ready for update" in init and continue frames and "device is wireless listener"
 * in data and end frames. Then, by type (numbers big endian):
 * <pre>
 * INIT                     update id, manufacturer code (2), device type (4), major, minor, patch, firmware size (4)
 * UPDATE_START, _END, _DO  update id
 * UPDATE_CONTINUE          update id, address (4)
 * UPDATE_DATA              update id, address (3), data up to the end
 * UPDATE_DATA_EXTENDED     update id, address (4), data up to the end
 * UPDATE_STATUS            update id, answered OTAU frame type, status type, requested address (4)
 * REPORT_AVAILABLE_VERSION major, minor, patch
 * </pre>
 */
public class OTAUFrame extends MacFrame {
	/**
	 * Masks for payload byte 0. The four type bits allow codes 0x00-0x0F, of which OTAUFrameType
	 * defines 0x00-0x08.
	 */
	private static final byte COMMAND_FLAG = (byte) 0x80;
	private static final byte COST_REDUCTION_FLAG = 0x40;
	private static final byte OTAU_FRAME_TYPE = 0x0F;

	/**
	 * Null until set or parsed; getFrameType and generatePayload dereference it.
	 */
	private OTAUFrameType otauFrameType;
	private boolean commandFlag;
	private boolean costReductionAllowed;
	/**
	 * Carried by every frame type except REPORT_AVAILABLE_VERSION.
	 */
	private byte updateId;
	private int manufacturerCode;
	private int deviceTypeId;
	private int firmwareVersionMajor;
	private int firmwareVersionMinor;
	private int firmwareVersionPatch;
	private int firmwareSize;
	/**
	 * Shared by UPDATE_CONTINUE, UPDATE_DATA, UPDATE_DATA_EXTENDED and UPDATE_STATUS. It takes 3
	 * bytes in UPDATE_DATA and 4 bytes in the others.
	 */
	private int updateFrameAddress;
	/**
	 * Starts empty so that generatePayload can size its buffer with data.length for frame types
	 * that carry no data.
	 */
	private byte[] data = new byte[0];
	private OTAUAnswer answer;
	private ListenerMode listenerMode;

	public OTAUFrame(ApplicationHeader header) {
		super(header);
	}

	public OTAUFrameType getOtauFrameType() {
		return otauFrameType;
	}

	public void setOtauFrameType(OTAUFrameType otauFrameType) {
		this.otauFrameType = otauFrameType;
	}

	public boolean isCommandFlag() {
		return commandFlag;
	}

	public void setCommandFlag(boolean commandFlag) {
		this.commandFlag = commandFlag;
	}

	public boolean isCostReductionAllowed() {
		return costReductionAllowed;
	}

	public void setCostReductionAllowed(boolean costReductionAllowed) {
		this.costReductionAllowed = costReductionAllowed;
	}

	public byte getUpdateId() {
		return updateId;
	}

	public void setUpdateId(byte updateId) {
		this.updateId = updateId;
	}

	public void setManufacturerCode(int manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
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

	public void setFirmwareSize(int firmwareSize) {
		this.firmwareSize = firmwareSize;
	}

	public int getUpdateFrameAddress() {
		return updateFrameAddress;
	}

	public void setUpdateFrameAddress(int updateFrameAddress) {
		this.updateFrameAddress = updateFrameAddress;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public OTAUAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(OTAUAnswer answer) {
		this.answer = answer;
	}

	/**
	 * @return the listener mode of the addressed device(s), which decides how the frame is sent. Not part of the
	 *         payload, so null for a received frame.
	 */
	public ListenerMode getListenerMode() {
		return listenerMode;
	}

	public void setListenerMode(ListenerMode listenerMode) {
		this.listenerMode = listenerMode;
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		// Throws NullPointerException when no OTAU type has been set or parsed yet.
		return otauFrameType.getHomeMaticIPFrameType();
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		// generatePayload allocates more room than it fills and does not flip its buffer, so only
		// the bytes up to its position are payload.
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		// The consumed length returned by parsePayload is dropped here.
		parsePayload(payload);
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		// getRawHeaderData leaves the header buffer unflipped with its position at the header end,
		// so position() is the header length. For example, a 17-byte header plus a 6-byte payload
		// gives a 23-byte buffer.
		ByteBuffer header = getHeader().getRawHeaderData();
		byte[] payload = getPayload();
		ByteBuffer bb = ByteBuffer.allocate(header.position() + payload.length);
		// Without the flip, put would copy the unused bytes after the header end instead of the
		// header bytes.
		header.flip();
		bb.put(header);
		bb.put(payload);
		return bb;
	}

	@Override
	public String toString() {
		return String.format("OTAUFrame [%s, address=%d] : %s", otauFrameType, updateFrameAddress, getHeader());
	}

	/**
	 * Returns the index after the last consumed byte. Array reads past the end throw
	 * IndexOutOfBoundsException, which is rethrown as InvalidParameterLengthException, so an empty
	 * payload fails at byte 0. An unknown type or status code throws InvalidEnumValueException
	 * unwrapped.
	 */
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;
		try {
			// Example: byte 0xC2 sets the command flag (0x80) and the cost reduction flag (0x40),
			// and its low bits 0x02 select UPDATE_DATA.
			commandFlag = (payload[index] & COMMAND_FLAG) != 0;
			costReductionAllowed = (payload[index] & COST_REDUCTION_FLAG) != 0;
			otauFrameType = OTAUFrameType.getByValue(payload[index] & OTAU_FRAME_TYPE);
			index++;

			// This type has no update id, so the frame ends after 4 bytes and the switch below is
			// skipped.
			if (otauFrameType == OTAUFrameType.REPORT_AVAILABLE_VERSION) {
				// The mask makes the version parts 0..255 instead of negative bytes.
				firmwareVersionMajor = payload[index++] & 0xff;
				firmwareVersionMinor = payload[index++] & 0xff;
				firmwareVersionPatch = payload[index++] & 0xff;
				return index;
			}

			updateId = payload[index++];
			switch (otauFrameType) {
			case INIT:
				// An INIT frame spans 1 + 1 + 2 + 4 + 3 + 4 = 15 bytes, so index ends at 15.
				manufacturerCode = ByteArrayUtils.readInt(payload, index, 2);
				index += 2;
				deviceTypeId = ByteArrayUtils.readInt(payload, index, 4);
				index += 4;
				firmwareVersionMajor = payload[index++] & 0xff;
				firmwareVersionMinor = payload[index++] & 0xff;
				firmwareVersionPatch = payload[index++] & 0xff;
				firmwareSize = ByteArrayUtils.readInt(payload, index, 4);
				index += 4;
				break;
			case UPDATE_CONTINUE:
				updateFrameAddress = ByteArrayUtils.readInt(payload, index, 4);
				index += 4;
				break;
			case UPDATE_DATA:
			case UPDATE_DATA_EXTENDED:
				// Example UPDATE_DATA frame 0x02, id, 0x01 0x00 0x00, then data: the address reads
				// big endian as 0x010000 = 65536, and the data starts at index 5.
				int addressLength = otauFrameType == OTAUFrameType.UPDATE_DATA ? 3 : 4;
				updateFrameAddress = ByteArrayUtils.readInt(payload, index, addressLength);
				index += addressLength;
				data = ByteArrayUtils.readToEnd(payload, index);
				// The data runs to the end of the payload, so the whole payload counts as
				// consumed.
				index = payload.length;
				break;
			case UPDATE_STATUS:
				// Both codes are passed as sign-extended bytes, so a status byte 0x80 arrives as
				// -128 and matches NAK. The whole frame is 1 + 1 + 2 + 4 = 8 bytes.
				answer = new OTAUAnswer(OTAUFrameType.getByValue(payload[index]), OTAUStatusType.getByValue(payload[index + 1]));
				index += 2;
				updateFrameAddress = ByteArrayUtils.readInt(payload, index, 4);
				index += 4;
				break;
			// UPDATE_START, UPDATE_END and UPDATE_DO carry only the update id, so index ends at 2.
			default:
				break;
			}
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("OTAUFrame has invalid payload length", ex);
		}
		return index;
	}

	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		// The longest fixed layout is INIT with 15 bytes, so 20 bytes plus the data length leaves
		// room for every type. The buffer is returned unflipped.
		ByteBuffer bb = ByteBuffer.allocate(20 + data.length);

		// The type code fills the low bits and the flags are ORed on top. For example,
		// UPDATE_CONTINUE (0x04) with the command flag becomes 0x84.
		byte temp = otauFrameType.getValue();
		if (commandFlag) {
			temp |= COMMAND_FLAG;
		}
		if (costReductionAllowed) {
			temp |= COST_REDUCTION_FLAG;
		}
		bb.put(temp);

		// Mirrors parsePayload: four bytes with no update id.
		if (otauFrameType == OTAUFrameType.REPORT_AVAILABLE_VERSION) {
			// The cast keeps only the low 8 bits, so a version part of 256 would be written as 0.
			bb.put((byte) firmwareVersionMajor);
			bb.put((byte) firmwareVersionMinor);
			bb.put((byte) firmwareVersionPatch);
			return bb;
		}

		bb.put(updateId);
		switch (otauFrameType) {
		case INIT:
			bb.put(ByteArrayUtils.getBytes(manufacturerCode, 2));
			bb.put(ByteArrayUtils.getBytes(deviceTypeId, 4));
			bb.put((byte) firmwareVersionMajor);
			bb.put((byte) firmwareVersionMinor);
			bb.put((byte) firmwareVersionPatch);
			bb.put(ByteArrayUtils.getBytes(firmwareSize, 4));
			break;
		case UPDATE_CONTINUE:
			bb.put(ByteArrayUtils.getBytes(updateFrameAddress, 4));
			break;
		case UPDATE_DATA:
			bb.put(ByteArrayUtils.getBytes(updateFrameAddress, 3));
			bb.put(data);
			break;
		case UPDATE_DATA_EXTENDED:
			bb.put(ByteArrayUtils.getBytes(updateFrameAddress, 4));
			bb.put(data);
			break;
		case UPDATE_STATUS:
			// The answer must have been set for UPDATE_STATUS, otherwise this throws
			// NullPointerException.
			bb.put(answer.getAnswerToFrameType().getValue());
			bb.put(answer.getStatusType().getValue());
			bb.put(ByteArrayUtils.getBytes(updateFrameAddress, 4));
			break;
		default:
			break;
		}
		return bb;
	}
}
