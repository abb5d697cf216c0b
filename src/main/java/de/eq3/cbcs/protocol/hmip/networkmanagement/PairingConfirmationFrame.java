/*
 * Carries a pairing confirmation whose payload is a 16-byte nonce followed by a 16-byte encrypted
 * pairing key. setPayload fills both fields from received bytes through parsePayload. getPayload
 * and getRawFrameData rebuild the same 32-byte layout through generatePayload, and getRawFrameData
 * writes it after the header bytes. Both fields must be set before either serialising call.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * Pairing confirmation frame.
 *
 */
public class PairingConfirmationFrame extends MacFrame {
	private byte[] pairingConfirmationNonce;
	private byte[] encryptedPairingKey;
	
	public PairingConfirmationFrame(NetworkManagementHeader header) {
		super(header);
	}

	/**
	 * @return the pairingConfirmationNonce
	 */
	public byte[] getPairingConfirmationNonce() {
		return this.pairingConfirmationNonce;
	}
	
	/**
	 * @param pairingConfirmationNonce the pairingConfirmationNonce to set
	 */
	public void setPairingConfirmationNonce(byte[] pairingConfirmationNonce) {
		this.pairingConfirmationNonce = pairingConfirmationNonce;
	}

	/**
	 * @return the encryptedPairingKey
	 */
	public byte[] getEncryptedPairingKey() {
		return this.encryptedPairingKey;
	}
	
	/**
	 * @param encryptedPairingKey the encryptedPairingKey to set
	 */
	public void setEncryptedPairingKey(byte[] encryptedPairingKey) {
		this.encryptedPairingKey = encryptedPairingKey;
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
		ByteBuffer bb = getHeader().getRawHeaderData();

		byte[] payload = generatePayload();

		// The payload goes into the buffer returned by the header, so that buffer needs room for
		// the 32 payload bytes after the header, or ByteBuffer.put throws.
		bb.put(payload);

		return bb;
	}
	
	@Override
	public String toString() {
		// Only the header is printed, and the nonce and key bytes are left out of the text.
		return String.format("PairingConfirmationFrame : %s", getHeader());
	}
	
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_NM_PAIRING_CONFIRMATION;
	}
	
	/**
	 * Parses the payload data from the frame.
	 * 
	 * @param payload the bytes of the payload
	 * @return the new index of the parsing
	 * @throws InvalidEnumValueException 
	 * @throws InvalidParameterLengthException 
	 */
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;
		
		try {
			// The fields are read at fixed offsets 0 and 16. A payload shorter than 32 bytes makes
			// a read go out of range, which is rethrown below as InvalidParameterLengthException.
			// Bytes after offset 32 are ignored.
			this.pairingConfirmationNonce = ByteArrayUtils.readBytes(payload, index, 16);
			index += 16;
			
			this.encryptedPairingKey = ByteArrayUtils.readBytes(payload, index, 16);
			index += 16;			
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("DeviceInclusionAccept has invalid payload length", ex);
		}
		
		// On success this is always 32, the end of the encrypted key.
		return index;
	}
	
	/**
	 * @return the payload byte data
	 * @throws InvalidParameterLengthException
	 */
	protected byte[] generatePayload() throws InvalidParameterLengthException {
		// The buffer has room for 44 bytes, though the two fields write only 32 of them.
		ByteBuffer bb = ByteBuffer.allocate(44);

		// Each array is checked against its 16-byte length before it is written, so a wrongly
		// sized nonce cannot shift the key away from offset 16.
		ByteArrayUtils.validateParameterLength(this.pairingConfirmationNonce, 16, "pairingConfirmationNonce");
		bb.put(this.pairingConfirmationNonce);
		ByteArrayUtils.validateParameterLength(this.encryptedPairingKey, 16, "encryptedPairingKey");
		bb.put(this.encryptedPairingKey);

		return ByteArrayUtils.getUsedData(bb);
	}
}
