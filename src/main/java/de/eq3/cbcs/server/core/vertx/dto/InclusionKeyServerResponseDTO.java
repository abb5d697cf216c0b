/*
 * Extends the base inclusion message with the key server's answer: the network key encrypted for
 * the joining device, a key-server nonce and three flags. Both constructors copy the shared values
 * from a request, including the router address, which the base constructor cannot take. One
 * constructor builds an accepted answer with new key material, and the other builds an answer that
 * is not accepted. init and toJson chain onto the base class and always write all five extra keys;
 * when read, the flags default to false.
 */
package de.eq3.cbcs.server.core.vertx.dto;

import io.vertx.core.json.JsonObject;

public class InclusionKeyServerResponseDTO extends InclusionKeyServerBaseDTO {

	private byte[] joiningDeviceEncryptedNetworkKey;
	private byte[] keyServerNonce;
	private boolean localKeyMode = false;
	private boolean accepted = false;
	/**
	 * The not-accepted constructor sets this from its argument, and the accepted constructor
	 * forces it to true.
	 */
	private boolean keyServerResponse = false;


	public InclusionKeyServerResponseDTO() {
		super();
	}


	/**
	 * Builds a response that is not accepted. The network key MIC is replaced by four zero bytes,
	 * the encrypted key and key-server nonce stay null, and localKeyMode stays false.
	 */
	public InclusionKeyServerResponseDTO(InclusionKeyServerRequestDTO inclusionKeyServerRequestDTO, boolean keyServerResponse) {
		super(inclusionKeyServerRequestDTO.getAccessPointId(),
				inclusionKeyServerRequestDTO.getJoiningDeviceSgtin(),
				new byte[4],
				inclusionKeyServerRequestDTO.getOneTimeKeyMic(),
				inclusionKeyServerRequestDTO.getOneTimeKey(),
				inclusionKeyServerRequestDTO.getJoiningDeviceAddress(),
				inclusionKeyServerRequestDTO.getJoiningDeviceNewAddress(),
				inclusionKeyServerRequestDTO.getSequenceNumber(),
				inclusionKeyServerRequestDTO.getOperationMode(),
				inclusionKeyServerRequestDTO.getManufacturerFirmwareVersion(),
				inclusionKeyServerRequestDTO.getKeyExchangeVersion());

		this.keyServerResponse = keyServerResponse;
		this.accepted = false;
		// Needed because the base constructor has no router address parameter; without this call,
		// toJson would drop the request's router address.
		this.setJoiningDeviceRouterAddress(inclusionKeyServerRequestDTO.getJoiningDeviceRouterAddress());
	}


	/**
	 * Builds an accepted answer with keyServerResponse forced to true. The connected access point
	 * id and the authentication data are not copied from the request.
	 */
	public InclusionKeyServerResponseDTO(InclusionKeyServerRequestDTO inclusionKeyServerRequestDTO, byte[] joiningDeviceEncryptedNetworkKey, byte[] networkKeyMic, byte[] keyServerNonce, boolean localKeyMode) {
		super(inclusionKeyServerRequestDTO.getAccessPointId(),
				inclusionKeyServerRequestDTO.getJoiningDeviceSgtin(),
				networkKeyMic,
				inclusionKeyServerRequestDTO.getOneTimeKeyMic(),
				inclusionKeyServerRequestDTO.getOneTimeKey(),
				inclusionKeyServerRequestDTO.getJoiningDeviceAddress(),
				inclusionKeyServerRequestDTO.getJoiningDeviceNewAddress(),
				inclusionKeyServerRequestDTO.getSequenceNumber(),
				inclusionKeyServerRequestDTO.getOperationMode(),
				inclusionKeyServerRequestDTO.getManufacturerFirmwareVersion(),
				inclusionKeyServerRequestDTO.getKeyExchangeVersion());

		this.joiningDeviceEncryptedNetworkKey = joiningDeviceEncryptedNetworkKey;
		this.keyServerNonce = keyServerNonce;
		this.localKeyMode = localKeyMode;
		this.keyServerResponse = true;
		this.accepted = true;
		this.setJoiningDeviceRouterAddress(inclusionKeyServerRequestDTO.getJoiningDeviceRouterAddress());
	}


	public byte[] getJoiningDeviceEncryptedNetworkKey() {
		return joiningDeviceEncryptedNetworkKey;
	}


	public void setJoiningDeviceEncryptedNetworkKey(byte[] joiningDeviceEncryptedNetworkKey) {
		this.joiningDeviceEncryptedNetworkKey = joiningDeviceEncryptedNetworkKey;
	}


	public byte[] getKeyServerNonce() {
		return keyServerNonce;
	}


	public void setKeyServerNonce(byte[] keyServerNonce) {
		this.keyServerNonce = keyServerNonce;
	}


	public boolean isLocalKeyMode() {
		return this.localKeyMode;
	}


	public void setLocalKeyMode(boolean localKeyMode) {
		this.localKeyMode = localKeyMode;
	}


	public boolean isAccepted() {
		return accepted;
	}


	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}


	public boolean isKeyServerResponse() {
		return keyServerResponse;
	}


	public void setKeyServerResponse(boolean isForKeyServer) {
		this.keyServerResponse = isForKeyServer;
	}


	@Override
	public void init(JsonObject json) {
		super.init(json);

		this.joiningDeviceEncryptedNetworkKey = json.getBinary("inclusion.networkkey.encrypted.jd");
		this.keyServerNonce = json.getBinary("inclusion.nonce.ks");
		// Missing flags read as false, the same state as a newly built instance.
		this.localKeyMode = json.getBoolean("inclusion.key.mode.local", false);
		this.accepted = json.getBoolean("inclusion.accepted", false);
		this.keyServerResponse = json.getBoolean("inclusion.key.server.response",false);
	}


	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();

		// Null arrays are still written, so a response that is not accepted carries these keys
		// with null values.
		jsonObject.put("inclusion.networkkey.encrypted.jd", this.joiningDeviceEncryptedNetworkKey);
		jsonObject.put("inclusion.nonce.ks", this.keyServerNonce);
		jsonObject.put("inclusion.key.mode.local", this.localKeyMode);
		jsonObject.put("inclusion.accepted", this.accepted);
		jsonObject.put("inclusion.key.server.response", this.keyServerResponse);

		return jsonObject;
	}
}
