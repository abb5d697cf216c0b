/*
 * Serializes and parses an inclusion accept payload: an InclusionKeyMode byte followed by seven
 * fixed-length byte fields, 44 bytes in all. The full constructor stores every value and builds a
 * header addressed from source to destination. The header-only constructor leaves the fields for
 * setPayload to fill. generatePayload checks each array's length as it writes, so a missing or
 * mis-sized field fails at getPayload or getRawFrameData, not at construction.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class InclusionAcceptFrame extends AbstractInclusionAcceptFrame {

	/**
	 * 16 bytes on the wire, between oneTimeKey and newDeviceAddress.
	 */
	private byte[] encryptedNetworkKey;

	/**
	 * 3 bytes on the wire.
	 */
	private byte[] newDeviceAddress;

	/**
	 * 4 bytes on the wire, directly before networkKeyMIC.
	 */
	private byte[] newMACSequenceNumber;

	public InclusionAcceptFrame(NetworkManagementHeader header) {
		super(header);
	}

	/**
	 * Arrays are kept as passed, without copying or length checks; networkKeyAuthentication is
	 * stored as the inherited networkKeyMIC.
	 */
	public InclusionAcceptFrame(byte[] source, byte[] destination, InclusionKeyMode usedInclusionMode, byte[] nonceKS,
			byte[] oneTimeKeyMIC, byte[] oneTimeKey, byte[] encryptedNetworkKey, byte[] newDeviceAddress,
			byte[] newMACSequenceNumber, byte[] networkKeyAuthentication) {

		super(createDeviceInclusionAcceptHeader(source, destination));

		this.usedInclusionMode = usedInclusionMode;
		this.nonceKS = nonceKS;
		this.oneTimeKeyMIC = oneTimeKeyMIC;
		this.oneTimeKey = oneTimeKey;
		this.encryptedNetworkKey = encryptedNetworkKey;
		this.newDeviceAddress = newDeviceAddress;
		this.newMACSequenceNumber = newMACSequenceNumber;
		this.networkKeyMIC = networkKeyAuthentication;

	}

	/**
	 * @return the encryptedNetworkKey
	 */
	public byte[] getEncryptedNetworkKey() {
		return this.encryptedNetworkKey;
	}

	/**
	 * @param encryptedNetworkKey the encryptedNetworkKey to set
	 */
	public void setEncryptedNetworkKey(byte[] encryptedNetworkKey) {
		this.encryptedNetworkKey = encryptedNetworkKey;
	}

	/**
	 * @return the newDeviceAddress
	 */
	public byte[] getNewDeviceAddress() {
		return this.newDeviceAddress;
	}

	/**
	 * @param newDeviceAddress the newDeviceAddress to set
	 */
	public void setNewDeviceAddress(byte[] newDeviceAddress) {
		this.newDeviceAddress = newDeviceAddress;
	}

	/**
	 * @return the newMACSequenceNumber
	 */
	public byte[] getNewMACSequenceNumber() {
		return this.newMACSequenceNumber;
	}

	/**
	 * @param newMACSequenceNumber the newMACSequenceNumber to set
	 */
	public void setNewMACSequenceNumber(byte[] newMACSequenceNumber) {
		this.newMACSequenceNumber = newMACSequenceNumber;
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
		// The payload is put at the header buffer's current position, and the buffer is returned
		// unflipped.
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
		return String.format("InclusionAcceptFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_NM_INCLUSION_ACCEPT;
	}

	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {

		// Offsets: mode 0, nonceKS 1..4, oneTimeKeyMIC 5..8, oneTimeKey 9..16, encryptedNetworkKey
		// 17..32, newDeviceAddress 33..35, newMACSequenceNumber 36..39, networkKeyMIC 40..43.
		// Bytes past 43 are ignored and 44 is returned.
		int index = 0;

		try {
			// The byte is sign-extended before lookup; only 0, 1, 2 and 4 match an
			// InclusionKeyMode, and any other value throws InvalidEnumValueException.
			this.usedInclusionMode = InclusionKeyMode.getByValue(payload[index]);
			index++;

			this.nonceKS = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			this.oneTimeKeyMIC = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			this.oneTimeKey = ByteArrayUtils.readBytes(payload, index, 8);
			index += 8;

			this.encryptedNetworkKey = ByteArrayUtils.readBytes(payload, index, 16);
			index += 16;

			this.newDeviceAddress = ByteArrayUtils.readBytes(payload, index, 3);
			index += 3;

			this.newMACSequenceNumber = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

			this.networkKeyMIC = ByteArrayUtils.readBytes(payload, index, 4);
			index += 4;

		} catch (final IndexOutOfBoundsException ex) {
			// A payload shorter than 44 bytes ends here, with the fields read before the failure
			// already overwritten.
			throw new InvalidParameterLengthException("DeviceInclusionAccept has invalid payload length", ex);
		}

		return index;
	}

	protected byte[] generatePayload() throws InvalidParameterLengthException {

		// 44 is exactly the sum of all field lengths, so a complete frame fills the buffer.
		final ByteBuffer bb = ByteBuffer.allocate(44);

		// The mode has no length check and goes first, as parsePayload expects it at offset 0.
		bb.put(this.usedInclusionMode.getValue());

		ByteArrayUtils.validateParameterLength(this.nonceKS, 4, "nonceKS");
		bb.put(this.nonceKS);

		ByteArrayUtils.validateParameterLength(this.oneTimeKeyMIC, 4, "oneTimeKeyMIC");
		bb.put(this.oneTimeKeyMIC);

		ByteArrayUtils.validateParameterLength(this.oneTimeKey, 8, "oneTimeKey");
		bb.put(this.oneTimeKey);

		ByteArrayUtils.validateParameterLength(this.encryptedNetworkKey, 16, "encryptedNetworkKey");
		bb.put(this.encryptedNetworkKey);

		ByteArrayUtils.validateParameterLength(this.newDeviceAddress, 3, "newDeviceAddress");
		bb.put(this.newDeviceAddress);

		// The labels in these last two checks differ from the field names, so errors mention
		// newDeviceSecuritySequence and networkKeyAuthentication.
		ByteArrayUtils.validateParameterLength(this.newMACSequenceNumber, 4, "newDeviceSecuritySequence");
		bb.put(this.newMACSequenceNumber);

		ByteArrayUtils.validateParameterLength(this.networkKeyMIC, 4, "networkKeyAuthentication");
		bb.put(this.networkKeyMIC);

		return ByteArrayUtils.getUsedData(bb);
	}

	private static NetworkManagementHeader createDeviceInclusionAcceptHeader(byte[] source, byte[] destination) {

		// The destination comes from the caller. The remaining settings match the request headers:
		// MAC security off, single hop, hop limit 7, version 8.
		final NetworkManagementHeader header = new NetworkManagementHeader(source, destination);
		header.setMacSecurityControl(MacSecurityControl.MAC_SECURITY_DISABLED);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte) 0x07);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte) 0x08);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.INCLUSION_ACCEPT);

		return header;
	}

}
