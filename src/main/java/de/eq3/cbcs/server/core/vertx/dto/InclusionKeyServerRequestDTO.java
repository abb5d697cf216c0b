/*
 * Extends the base inclusion message with the values a request carries: two nonces, a master and a
 * local MIC, the network key encrypted by the access point, and an optional joining device key.
 * init and toJson handle the base keys first and then these extra keys, so a request serializes as
 * the base keys plus its own. The joining device key is the only optional value here: toJson
 * writes it only when it is set, and init reads it only when its key is present.
 */
package de.eq3.cbcs.server.core.vertx.dto;

import io.vertx.core.json.JsonObject;

public class InclusionKeyServerRequestDTO extends InclusionKeyServerBaseDTO {

	private byte[] joiningDeviceNonce;
	private byte[] joiningDeviceMasterMic;
	private byte[] joiningDeviceLocalMic;
	private byte[] encryptedNetworkKey;
	private byte[] accessPointNonce;
	/**
	 * Neither constructor sets this field; it stays null until a setter or init supplies it.
	 */
	private byte[] joiningDeviceKey;


	public InclusionKeyServerRequestDTO() {
		super();
	}


	/**
	 * Passes the shared values to the base constructor. The router address, connected id and
	 * joining device key stay null.
	 */
	public InclusionKeyServerRequestDTO(String accessPointId, byte[] joiningDeviceSgtin, byte[] joiningDeviceNonce, byte[] joiningDeviceMasterMic, byte[] joiningDeviceLocalMic, byte[] networkKeyMic, byte[] encryptedNetworkKey, byte[] oneTimeKeyMic, byte[] oneTimeKey, byte[] accessPointNonce, byte[] joiningDeviceAddress, byte[] joiningDeviceNewAddress, int sequenceNumber, byte operationMode, int manufacturerFirmwareVersion, int keyExchangeVersion) {
		super(accessPointId, joiningDeviceSgtin, networkKeyMic, oneTimeKeyMic, oneTimeKey, joiningDeviceAddress, joiningDeviceNewAddress, sequenceNumber, operationMode, manufacturerFirmwareVersion, keyExchangeVersion);
		this.joiningDeviceNonce = joiningDeviceNonce;
		this.joiningDeviceMasterMic = joiningDeviceMasterMic;
		this.joiningDeviceLocalMic = joiningDeviceLocalMic;
		this.encryptedNetworkKey = encryptedNetworkKey;
		this.accessPointNonce = accessPointNonce;
	}

	
	/**
	 * Shorter form of the constructor. apMIC fills the base networkKeyMic slot, both device
	 * addresses become new three-byte zero arrays, and sequence number and operation mode are 0.
	 * joiningDeviceLocalMic stays null, so toJson writes null for it.
	 */
	public InclusionKeyServerRequestDTO(String accessPointId, byte[] sgtin, byte[] jDNonce, byte[] jDMIC, byte[] apMIC, byte[] encryptedNK,
			byte[] otkMIC, byte[] encryptedOTK, byte[] aDNonce,
			int manufacturerFirmwareVersion, int keyExchangeVersion) {
		super(accessPointId, sgtin, apMIC, otkMIC, encryptedOTK, new byte[3], new byte[3], 0, (byte) 0,
				manufacturerFirmwareVersion, keyExchangeVersion);
		
		this.joiningDeviceNonce = jDNonce;
		this.joiningDeviceMasterMic = jDMIC;
		this.encryptedNetworkKey = encryptedNK;
		this.accessPointNonce = aDNonce;
	}

	public byte[] getJoiningDeviceNonce() {
		return joiningDeviceNonce;
	}


	public void setJoiningDeviceNonce(byte[] joiningDeviceNonce) {
		this.joiningDeviceNonce = joiningDeviceNonce;
	}


	public byte[] getJoiningDeviceMasterMic() {
		return joiningDeviceMasterMic;
	}


	public void setJoiningDeviceMasterMic(byte[] joiningDeviceMasterMic) {
		this.joiningDeviceMasterMic = joiningDeviceMasterMic;
	}


	public byte[] getJoiningDeviceLocalMic() {
		return joiningDeviceLocalMic;
	}


	public void setJoiningDeviceLocalMic(byte[] joiningDeviceLocalMic) {
		this.joiningDeviceLocalMic = joiningDeviceLocalMic;
	}


	public byte[] getEncryptedNetworkKey() {
		return encryptedNetworkKey;
	}


	public void setEncryptedNetworkKey(byte[] encryptedNetworkKey) {
		this.encryptedNetworkKey = encryptedNetworkKey;
	}


	public byte[] getAccessPointNonce() {
		return accessPointNonce;
	}


	public void setAccessPointNonce(byte[] accessPointNonce) {
		this.accessPointNonce = accessPointNonce;
	}


	public byte[] getJoiningDeviceKey() {
		return joiningDeviceKey;
	}


	public void setJoiningDeviceKey(byte[] joiningDeviceKey) {
		this.joiningDeviceKey = joiningDeviceKey;
	}


	@Override
	public void init(JsonObject json) {
		// Reads the base keys first; the keys below are the ones specific to requests.
		super.init(json);

		this.joiningDeviceNonce = json.getBinary("inclusion.nonce.jd");
		this.joiningDeviceMasterMic = json.getBinary("inclusion.mic.jd");
		this.joiningDeviceLocalMic = json.getBinary("inclusion.mic.jd.local");
		this.encryptedNetworkKey = json.getBinary("inclusion.networkkey.encrypted.ap");
		this.accessPointNonce = json.getBinary("inclusion.nonce.ap");
		
		// When the key is absent the field keeps its current value instead of being cleared, so
		// calling init again on the same instance keeps an earlier key.
		if (json.containsKey("inclusion.joining.device.key")) {
			this.joiningDeviceKey = json.getBinary("inclusion.joining.device.key");
		}
	}


	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();

		jsonObject.put("inclusion.nonce.jd", this.joiningDeviceNonce);
		jsonObject.put("inclusion.mic.jd", this.joiningDeviceMasterMic);
		jsonObject.put("inclusion.mic.jd.local", this.joiningDeviceLocalMic);
		jsonObject.put("inclusion.networkkey.encrypted.ap", this.encryptedNetworkKey);
		jsonObject.put("inclusion.nonce.ap", this.accessPointNonce);
		
		// Left out while null, which matches the presence check in init.
		if (this.joiningDeviceKey != null) {
			jsonObject.put("inclusion.joining.device.key", this.joiningDeviceKey);
		}

		return jsonObject;
	}
}
