package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;

/**
 * The class contains the data needed to generate an encryption key on the device.
 */
public class InclusionMetadata {

	private final String deviceID;
	private final InclusionKeyMode keyMode;
	private final byte[] inclusionKey;
	
	/**
	 * Instantiate whitelist entry just with the device ID. The key data will be empty and 
	 * the key mode is set to {@link InclusionKeyMode#VIA_DEVICE_MASTER_KEY}
	 * @param deviceID should not be null
	 */
	public InclusionMetadata(String deviceID) {
		this.deviceID = deviceID;
		this.keyMode = InclusionKeyMode.VIA_DEVICE_MASTER_KEY;
		this.inclusionKey = new byte[0];
	}
	
	/**
	 * Creates an instance of inclusion metadata. Should only be used to specify the method of inclusion
	 * and to generate an inclusion key internally.
	 *  
	 * @param deviceID the id of the device
	 * @param keyMode <i>InclusionKeyMode</i> for the key generation
	 * @param inclusionKey Inclusion key used for key generation
	 */
	public InclusionMetadata(String deviceID, InclusionKeyMode keyMode,
			byte[] inclusionKey) {
		super();
		this.deviceID = deviceID;
		this.keyMode = keyMode;
		this.inclusionKey = inclusionKey;
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	public InclusionKeyMode getKeyMode() {
		return keyMode;
	}
	public byte[] getInclusionKey() {
		return inclusionKey;
	}
	@Override
	public String toString() {
		return deviceID + " keyMode=" + keyMode;
	}
	
	
}
