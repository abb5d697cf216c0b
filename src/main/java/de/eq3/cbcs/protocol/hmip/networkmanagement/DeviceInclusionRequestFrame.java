/*
 * Builds and reads the payload of a device inclusion request. The payload holds identity fields,
 * two flag bytes, a nonce, a 4-byte micJD, an 8-byte joiningDeviceOTK and, only when the pairing
 * flag is set, three pairing bytes. Most fields are inherited from AbstractInclusionRequestFrame.
 * They are filled either through setters, for generatePayload to serialize, or from received bytes
 * by parsePayload through setPayload. getPayload and getRawFrameData rebuild the payload on each
 * call, so field changes appear in the next result. The address constructor also prepares a
 * complete header.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class DeviceInclusionRequestFrame extends AbstractInclusionRequestFrame {

	/**
	 * Four bytes read right after the nonce; generatePayload checks for exactly 4 bytes before
	 * writing it.
	 */
	private byte[] micJD;

	/**
	 * These three single bytes are written only while pairingAccepted is set, and parsing only
	 * fills them when the received flag is set.
	 */
	private byte channelA;

	private byte channelB;

	private byte numberOfPairingPeers;

	/**
	 * Wraps a given header; payload fields stay unset until setPayload parses bytes into them.
	 */
	public DeviceInclusionRequestFrame(NetworkManagementHeader header) {
		super(header);
	}

	/**
	 * @param source address of the joining device
	 */
	public DeviceInclusionRequestFrame(byte[] source) {
		super(createDeviceInclusionRequestHeader(source));
	}

	/**
	 * @return the micJD
	 */
	public byte[] getMicJD() {
		return this.micJD;
	}

	/**
	 * @param micJD the micJD to set
	 */
	public void setMicJD(byte[] micJD) {
		this.micJD = micJD;
	}

	/**
	 * @return the channelA
	 */
	public byte getChannelA() {
		return this.channelA;
	}

	/**
	 * @param channelA the channelA to set
	 */
	public void setChannelA(byte channelA) {
		this.channelA = channelA;
	}

	/**
	 * @return the channelB
	 */
	public byte getChannelB() {
		return this.channelB;
	}

	/**
	 * @param channelB the channelB to set
	 */
	public void setChannelB(byte channelB) {
		this.channelB = channelB;
	}

	/**
	 * @return the numberOfPairingPeers
	 */
	public byte getNumberOfPairingPeers() {
		return this.numberOfPairingPeers;
	}

	/**
	 * @param numberOfPairingPeers the numberOfPairingPeers to set
	 */
	public void setNumberOfPairingPeers(byte numberOfPairingPeers) {
		this.numberOfPairingPeers = numberOfPairingPeers;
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
		// The payload goes in at the header buffer's current position, and the buffer is returned
		// without a flip, so its position ends after the payload.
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
		return String.format("DeviceInclusionRequestFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_NM_DEVICE_INCLUSION_REQUEST;
	}

	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {

		// Offsets: sgtin 0..11, manufacturer code 12..13, device type 14..17, firmware 18..20,
		// capability flags 21, key flags 22, nonce 23..26, micJD 27..30, OTK 31..38, pairing bytes
		// 39..41; the returned index is the number of bytes consumed.
		int index = 0;

		try {
			this.sgtin = ByteArrayUtils.readBytes(payload, index, 12);
			index += 12;

			this.manufacturerCode = ByteArrayUtils.readInt(payload, index, 2);
			index += 2;

			this.manufacturerDeviceType = ByteArrayUtils.readInt(payload, index, 4);
			index += 4;

			// Bit 7 of the first firmware byte is the test status; masking the 3-byte value with
			// 0x7FFFFF keeps the other 23 bits as the version.
			this.testStatusNOK = (payload[index] & 0x80) != 0x00;
			this.manufacturerFirmwareVersion = ByteArrayUtils.readInt(payload, index, 3) & 0x7FFFFF;
			index += 3;

			// The byte is sign-extended to int, so the 0xFFFFFF80 mask is nonzero exactly when bit
			// 7 is set: 0xA3 gives true, 0x23 false. The low nibble selects the ListenerMode, and
			// getByValue throws InvalidEnumValueException for unknown values.
			this.acessController = (payload[index] & 0xFFFFFF80) != 0x00;
			this.router = (payload[index] & 0x40) != 0x00;
			this.portableDevice = (payload[index] & 0x20) != 0x00;
			this.listenerMode = ListenerMode.getByValue(payload[index] & 0xF);
			// The pre-increment moves to the key flags byte, which the next three lines read
			// before index moves past it.
			this.pairingAccepted = (payload[++index] & 0xFFFFFF80) != 0x00;
			this.defaultKeyInclusionAccepted = (payload[index] & 0x4) != 0x00;
			this.deviceLocalKeyInclusionAccepted = (payload[index] & 0x2) != 0x00;
			this.devicaMasterKeyInclusionAccepted = (payload[index] & 0x1) != 0x00;
			index++;

			this.nonce = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			this.micJD = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			// The OTK is optional here: with fewer than 8 bytes left it becomes 8 zero bytes and
			// index stays at 31, so any flagged pairing bytes are then read from offset 31.
			if (payload.length >= index + 8) {

				this.joiningDeviceOTK = ByteArrayUtils.readBytes(payload, index, 8);
				index += 8;

			} else
				this.joiningDeviceOTK = new byte[8];

			if (this.pairingAccepted) {

				this.channelA = payload[index];
				index++;
				this.channelB = payload[index];
				index++;
				this.numberOfPairingPeers = payload[index];
				index++;

			}

		} catch (final IndexOutOfBoundsException ex) {
			// Running past the end, including an ArrayIndexOutOfBoundsException from direct
			// indexing, surfaces as a length error.
			throw new InvalidParameterLengthException("DeviceInclusionRequest has invalid payload length", ex);
		}

		return index;
	}

	protected byte[] generatePayload() throws InvalidParameterLengthException {

		// 42 bytes fits the largest payload; without pairing bytes only 39 are filled before
		// getUsedData takes the written data.
		final ByteBuffer bb = ByteBuffer.allocate(42);

		ByteArrayUtils.validateParameterLength(this.sgtin, 12, "sgtin");
		bb.put(this.sgtin);

		bb.put(ByteArrayUtils.getBytes(this.manufacturerCode, 2));
		bb.put(ByteArrayUtils.getBytes(this.manufacturerDeviceType, 4));

		// OR-ing 0xFF800000 sets bit 23, the bit parsePayload masks off and reads as
		// testStatusNOK; version 0x010203 with the flag set becomes 0x810203 in its low 24 bits.
		int tempInt = this.manufacturerFirmwareVersion;
		if (this.testStatusNOK)
			tempInt |= 0xFF800000;
		bb.put(ByteArrayUtils.getBytes(tempInt, 3));

		// Compound OR on a byte narrows back to 8 bits, so 0xFFFFFF80 contributes only 0x80;
		// access controller plus router with ListenerMode value v gives 0xC0 | v.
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

		ByteArrayUtils.validateParameterLength(this.nonce, 4, "nonce");
		bb.put(this.nonce);

		ByteArrayUtils.validateParameterLength(this.micJD, 4, "micJD");
		bb.put(this.micJD);

		// Building needs a full 8-byte OTK. A frame parsed without one holds the zero-filled
		// array, so it still serializes.
		ByteArrayUtils.validateParameterLength(this.joiningDeviceOTK, 8, "joiningDeviceOTK");
		bb.put(this.joiningDeviceOTK);

		// Uses the same condition as parsePayload, so the three bytes come directly after the OTK
		// on both sides.
		if (this.pairingAccepted) {
			bb.put(this.channelA);
			bb.put(this.channelB);
			bb.put(this.numberOfPairingPeers);

		}

		return ByteArrayUtils.getUsedData(bb);
	}

	/**
	 * @param source address of the joining device
	 */
	private static NetworkManagementHeader createDeviceInclusionRequestHeader(byte[] source) {

		// Each request made by the address constructor gets this fixed 3-byte destination, MAC
		// security off, single hop, hop limit 7 and the DEVICE_INCLUSION_REQUEST type.
		final NetworkManagementHeader header = new NetworkManagementHeader(source, new byte[] { (byte) 0xE0, 0x00,
				0x03 });
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte) 0x07);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte) 0x08);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.DEVICE_INCLUSION_REQUEST);

		return header;
	}

}
