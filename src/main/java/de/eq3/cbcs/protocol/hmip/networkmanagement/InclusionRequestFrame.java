/*
 * Serializes and parses an inclusion request whose middle varies with its key flags. After the
 * nonce, a 4-byte MIC follows for the device master key and another for the device local key, each
 * only when its flag is set. fillFirstPayloadPart writes the identity fields and both flag bytes.
 * Both generatePayload and getAuthenticationData call it, so the authenticated bytes match the
 * start of the sent payload. The flags decide which MICs are written and read, and both directions
 * keep the order master before local.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class InclusionRequestFrame extends AbstractInclusionRequestFrame implements IExtendedInclusionRequestFrame {

	/**
	 * On the wire only while devicaMasterKeyInclusionAccepted is set; parsing never clears it, so
	 * an earlier value can remain when the flag is off.
	 */
	private byte[] micMasterKeyJD;

	/**
	 * Likewise tied to deviceLocalKeyInclusionAccepted and left untouched by parsing when that
	 * flag is off.
	 */
	private byte[] micLocalKeyJD;

	public InclusionRequestFrame(NetworkManagementHeader header) {
		super(header);
	}

	/**
	 * @param source address of the joining device
	 */
	public InclusionRequestFrame(byte[] source) {
		super(createDeviceInclusionRequestHeader(source));
	}

	/**
	 * @return the micMasterKeyJD
	 */
	@Override
	public byte[] getMicMasterKeyJD() {
		return this.micMasterKeyJD;
	}

	/**
	 * @param micMasterKeyJD the micMasterKeyJD to set
	 */
	@Override
	public void setMicMasterKeyJD(byte[] micMasterKeyJD) {
		this.micMasterKeyJD = micMasterKeyJD;
	}

	/**
	 * @return the micLocalKeyJD
	 */
	@Override
	public byte[] getMicLocalKeyJD() {
		return this.micLocalKeyJD;
	}

	/**
	 * @param micLocalKeyJD the micLocalKeyJD to set
	 */
	@Override
	public void setMicLocalKeyJD(byte[] micLocalKeyJD) {
		this.micLocalKeyJD = micLocalKeyJD;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return generatePayload();
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		parsePayload(payload);
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		final ByteBuffer bb = getHeader().getRawHeaderData();
		final byte[] payload = generatePayload();

		bb.put(payload);
		return bb;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("InclusionRequestFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_NM_INCLUSION_REQUEST;
	}

	@Override
	public byte[] getAuthenticationData() throws InvalidParameterLengthException {
		//frame type followed by the payload up to the key inclusion flags

		final ByteBuffer bb = ByteBuffer.allocate(50);

		// Yields 24 bytes, one frame-type byte plus the 23-byte first part; the cast relies on the
		// NetworkManagementHeader both constructors supply.
		bb.put(((NetworkManagementHeader) getHeader()).getFrameType().getValue());

		fillFirstPayloadPart(bb);

		return ByteArrayUtils.getUsedData(bb);
	}

	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {

		// Offsets: sgtin 0..11, manufacturer code 12..13, device type 14..17, firmware 18..20,
		// capability flags 21, key flags 22, nonce 23..26, then optional MICs and the 8-byte OTK.
		// The returned length is 35 with no MIC, 39 with one and 43 with both.
		int index = 0;

		try {
			this.sgtin = ByteArrayUtils.readBytes(payload, index, 12);
			index += 12;

			this.manufacturerCode = ByteArrayUtils.readInt(payload, index, 2);
			index += 2;

			this.manufacturerDeviceType = ByteArrayUtils.readInt(payload, index, 4);
			index += 4;

			// Bit 7 of the first firmware byte is the test status, and 0x7FFFFF keeps the
			// remaining 23 bits as the version.
			this.testStatusNOK = (payload[index] & 0x80) != 0x00;
			this.manufacturerFirmwareVersion = ByteArrayUtils.readInt(payload, index, 3) & 0x7FFFFF;
			index += 3;

			// Sign extension makes the 0xFFFFFF80 mask test bit 7 alone; the low nibble selects
			// the ListenerMode.
			this.acessController = (payload[index] & 0xFFFFFF80) != 0x00;
			this.router = (payload[index] & 0x40) != 0x00;
			this.portableDevice = (payload[index] & 0x20) != 0x00;
			this.listenerMode = ListenerMode.getByValue(payload[index] & 0xF);
			// The pairing flag is read, but this frame type carries no pairing bytes after it.
			this.pairingAccepted = (payload[++index] & 0xFFFFFF80) != 0x00;
			this.defaultKeyInclusionAccepted = (payload[index] & 0x4) != 0x00;
			this.deviceLocalKeyInclusionAccepted = (payload[index] & 0x2) != 0x00;
			this.devicaMasterKeyInclusionAccepted = (payload[index] & 0x1) != 0x00;
			index++;

			this.nonce = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			// Master MIC precedes local MIC here and in generatePayload; changing the order on one
			// side only breaks round trips.
			if (this.devicaMasterKeyInclusionAccepted) {

				this.micMasterKeyJD = ByteArrayUtils.readBytes(payload, index, 4);
				index += 4;

			}
			if (this.deviceLocalKeyInclusionAccepted) {

				this.micLocalKeyJD = ByteArrayUtils.readBytes(payload, index, 4);
				index += 4;

			}

			// Unlike DeviceInclusionRequestFrame, the OTK is required, so a payload without it
			// raises the length error.
			this.joiningDeviceOTK = ByteArrayUtils.readBytes(payload, index, 8);
			index += 8;

		} catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("DeviceInclusionRequest has invalid payload length", ex);
		}

		return index;
	}

	protected byte[] generatePayload() throws InvalidParameterLengthException {

		// 50 bytes exceeds the 43-byte maximum; getUsedData then takes the written data.
		final ByteBuffer bb = ByteBuffer.allocate(50);

		fillFirstPayloadPart(bb);

		ByteArrayUtils.validateParameterLength(this.nonce, 4, "nonce");
		bb.put(this.nonce);

		// A set flag with a null or wrongly sized MIC fails validation here.
		if (this.devicaMasterKeyInclusionAccepted) {

			ByteArrayUtils.validateParameterLength(this.micMasterKeyJD, 4, "micMasterKeyJD");
			bb.put(this.micMasterKeyJD);
		}

		if (this.deviceLocalKeyInclusionAccepted) {
			ByteArrayUtils.validateParameterLength(this.micLocalKeyJD, 4, "micLocalKeyJD");
			bb.put(this.micLocalKeyJD);
		}

		ByteArrayUtils.validateParameterLength(this.joiningDeviceOTK, 8, "joiningDeviceOTK");
		bb.put(this.joiningDeviceOTK);

		return ByteArrayUtils.getUsedData(bb);
	}

	/**
	 * @param bb
	 * @throws InvalidParameterLengthException
	 * 
	 */
	private void fillFirstPayloadPart(ByteBuffer bb) throws InvalidParameterLengthException {

		// Writes 23 bytes: 12 sgtin, 2 manufacturer code, 4 device type, 3 firmware with the test
		// bit, then both flag bytes, so the buffer needs that much room left.
		ByteArrayUtils.validateParameterLength(this.sgtin, 12, "sgtin");
		bb.put(this.sgtin);

		bb.put(ByteArrayUtils.getBytes(this.manufacturerCode, 2));

		bb.put(ByteArrayUtils.getBytes(this.manufacturerDeviceType, 4));

		int tempInt = this.manufacturerFirmwareVersion;
		// Sets bit 23, which parsePayload reads as testStatusNOK; 0x010203 with the flag becomes
		// 0x810203 in its low 24 bits.
		if (this.testStatusNOK)
			tempInt |= 0xFF800000;

		bb.put(ByteArrayUtils.getBytes(tempInt, 3));

		// Compound OR narrows to a byte, so 0xFFFFFF80 adds only 0x80; access controller plus
		// portable device gives 0xA0 | listener value.
		byte tempvalue = 0x00;

		//1.) AccessController
		if (this.acessController)
			tempvalue |= 0xFFFFFF80;
		//2.) Router
		if (this.router)
			tempvalue |= 0x40;
		//3.) PortableDevice
		if (this.portableDevice)
			tempvalue |= 0x20;
		//4.)ListenerMode
		tempvalue |= this.listenerMode.getValue();

		bb.put(tempvalue);

		tempvalue = 0x00;
		//5.) Paringannahme
		if (this.pairingAccepted)
			tempvalue |= 0xFFFFFF80;
		//6.) DefaultInclusionKeyMode konfiguriert
		if (this.defaultKeyInclusionAccepted)
			tempvalue |= 0x04;
		//7.) DeviceLocalInclusionKeyMode konfiguriert
		if (this.deviceLocalKeyInclusionAccepted)
			tempvalue |= 0x02;
		//8. DeviceMasterKeyModeKonfiguriert
		if (this.devicaMasterKeyInclusionAccepted)
			tempvalue |= 0x01;

		bb.put(tempvalue);
	}

	/**
	 * @param source address of the joining device
	 */
	private static NetworkManagementHeader createDeviceInclusionRequestHeader(byte[] source) {

		// Same fixed destination and header settings as DeviceInclusionRequestFrame; only the
		// frame type differs.
		final NetworkManagementHeader header = new NetworkManagementHeader(source, new byte[] { (byte) 0xE0, 0x00,
				0x03 });
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte) 0x07);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte) 0x08);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.INCLUSION_REQUEST);

		return header;
	}

}
