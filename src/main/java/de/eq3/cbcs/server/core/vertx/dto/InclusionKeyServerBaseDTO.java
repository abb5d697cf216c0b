/*
 * Carries the values of one inclusion key-server exchange as a JsonObject, with one mutable field
 * per value and plain getters and setters. init reads each field from its JSON key after letting
 * the superclass read its own keys. toJson writes the fields back into the object the superclass
 * builds, so both methods must use the same key strings for a value to survive a round trip. Byte
 * arrays are kept and handed out by reference, with no copying in this class. The request and
 * response subclasses chain onto both methods and add their own keys.
 */
package de.eq3.cbcs.server.core.vertx.dto;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class InclusionKeyServerBaseDTO extends AbstractDataTransferObject {
	private String accessPointId;
	private String connectedAccessPointId;
	private byte[] joiningDeviceSgtin;
	private byte[] networkKeyMic;
	private byte[] oneTimeKeyMic;
	private byte[] oneTimeKey;
	private byte[] joiningDeviceAddress;
	private byte[] joiningDeviceNewAddress;
	/**
	 * Stays null unless a setter or init supplies it; toJson leaves the key out while it is null,
	 * so a missing router address stays missing after a round trip.
	 */
	private byte[] joiningDeviceRouterAddress = null;
	/**
	 * Held as one signed byte. init narrows the JSON integer into it, so a value of 200 arrives as
	 * -56.
	 */
	private byte operationMode;
	private int manufacturerFirmwareVersion;
	private byte[] joiningDeviceAuthenticationData;
	private byte[] accessControllerAuthenticationData;
	/**
	 * init defaults this to 1 when its key is missing, while the other int fields default to 0.
	 */
	private int keyExchangeVersion;
	private int sequenceNumber;


	public InclusionKeyServerBaseDTO() {
	}


	/**
	 * Fills only the core values. connectedAccessPointId, the router address and both
	 * authentication-data arrays stay null, so toJson omits the connected id and router address
	 * and writes null for the authentication data.
	 */
	public InclusionKeyServerBaseDTO(String accessPointId, byte[] joiningDeviceSgtin, byte[] networkKeyMic, byte[] oneTimeKeyMic, byte[] oneTimeKey, byte[] joiningDeviceAddress, byte[] joiningDeviceNewAddress, int sequencenumber, byte operationMode, int manufacturerFirmwareVersion, int keyExchangeVersion) {
		super();
		this.accessPointId = accessPointId;
		this.joiningDeviceSgtin = joiningDeviceSgtin;
		this.networkKeyMic = networkKeyMic;
		this.oneTimeKeyMic = oneTimeKeyMic;
		this.oneTimeKey = oneTimeKey;
		this.joiningDeviceAddress = joiningDeviceAddress;
		this.joiningDeviceNewAddress = joiningDeviceNewAddress;
		this.sequenceNumber = sequencenumber;
		this.operationMode = operationMode;
		this.manufacturerFirmwareVersion = manufacturerFirmwareVersion;
		this.keyExchangeVersion = keyExchangeVersion;
	}


	public String getAccessPointId() {
		return accessPointId;
	}


	public void setAccessPointId(String accessPointId) {
		this.accessPointId = accessPointId;
	}


	public String getConnectedAccessPointId() {
		return connectedAccessPointId;
	}


	public void setConnectedAccessPointId(String connectedAccessPointId) {
		this.connectedAccessPointId = connectedAccessPointId;
	}


	public byte[] getJoiningDeviceSgtin() {
		return joiningDeviceSgtin;
	}


	public void setJoiningDeviceSgtin(byte[] joiningDeviceSgtin) {
		this.joiningDeviceSgtin = joiningDeviceSgtin;
	}


	public byte[] getNetworkKeyMic() {
		return networkKeyMic;
	}


	public void setNetworkKeyMic(byte[] networkKeyMic) {
		this.networkKeyMic = networkKeyMic;
	}


	public byte[] getOneTimeKeyMic() {
		return oneTimeKeyMic;
	}


	public void setOneTimeKeyMic(byte[] oneTimeKeyMic) {
		this.oneTimeKeyMic = oneTimeKeyMic;
	}


	public byte[] getOneTimeKey() {
		return oneTimeKey;
	}


	public void setOneTimeKey(byte[] oneTimeKey) {
		this.oneTimeKey = oneTimeKey;
	}


	public byte[] getJoiningDeviceAddress() {
		return joiningDeviceAddress;
	}


	public void setJoiningDeviceAddress(byte[] joiningDeviceAddress) {
		this.joiningDeviceAddress = joiningDeviceAddress;
	}


	public byte[] getJoiningDeviceNewAddress() {
		return joiningDeviceNewAddress;
	}


	public void setJoiningDeviceNewAddress(byte[] joiningDeviceNewAddress) {
		this.joiningDeviceNewAddress = joiningDeviceNewAddress;
	}


	public byte[] getJoiningDeviceRouterAddress() {
		return joiningDeviceRouterAddress;
	}


	public void setJoiningDeviceRouterAddress(byte[] joiningDeviceRouterAddress) {
		this.joiningDeviceRouterAddress = joiningDeviceRouterAddress;
	}


	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}


	public int getSequenceNumber() {
		return sequenceNumber;
	}


	public byte getOperationMode() {
		return operationMode;
	}


	public void setOperationMode(byte operationMode) {
		this.operationMode = operationMode;
	}


	public int getManufacturerFirmwareVersion() {
		return manufacturerFirmwareVersion;
	}


	public void setManufacturerFirmwareVersion(int manufacturerFirmwareVersion) {
		this.manufacturerFirmwareVersion = manufacturerFirmwareVersion;
	}


	public byte[] getJoiningDeviceAuthenticationData() {
		return joiningDeviceAuthenticationData;
	}


	public void setJoiningDeviceAuthenticationData(byte[] joiningDeviceAuthenticationData) {
		this.joiningDeviceAuthenticationData = joiningDeviceAuthenticationData;
	}


	public byte[] getAccessControllerAuthenticationData() {
		return accessControllerAuthenticationData;
	}


	public void setAccessControllerAuthenticationData(byte[] accessControllerAuthenticationData) {
		this.accessControllerAuthenticationData = accessControllerAuthenticationData;
	}


	public int getKeyExchangeVersion() {
		return keyExchangeVersion;
	}


	public void setKeyExchangeVersion(int keyExchangeVersion) {
		this.keyExchangeVersion = keyExchangeVersion;
	}


	@Override
	public void init(JsonObject json) {
		// The superclass reads its own keys first; subclasses call this method before reading
		// their extra keys.
		super.init(json);

		this.accessPointId = json.getString("accesspoint.id");
		// Falls back to accessPointId when the key is missing. An instance whose connected id was
		// null or empty when written therefore reads back with the access point id in its place.
		this.connectedAccessPointId = json.getString("access.point.id.connected", this.accessPointId);
		this.joiningDeviceSgtin = json.getBinary("inclusion.joining.device.id");
		this.networkKeyMic = json.getBinary("inclusion.networkkey.mic");
		this.oneTimeKeyMic = json.getBinary("inclusion.mic.otk");
		this.oneTimeKey = json.getBinary("inclusion.otk");
		this.joiningDeviceAddress = json.getBinary("inclusion.joining.device.address");
		this.joiningDeviceNewAddress = json.getBinary("inclusion.joining.device.newaddress");

		// A missing key gives 0 here, and also for operation mode and firmware version, so an
		// absent value reads the same as a real zero.
		this.sequenceNumber = json.getInteger("inclusion.joining.device.sequence.number", 0);

		// An absent key leaves the router address null, which is the same state toJson uses to
		// decide to omit it.
		if (json.containsKey("inclusion.joining.device.router.address")) {
			this.joiningDeviceRouterAddress = json.getBinary("inclusion.joining.device.router.address");
		} else {
			this.joiningDeviceRouterAddress = null;
		}

		// Values outside -128..127 wrap when cast: 200 becomes -56 and 256 becomes 0.
		this.operationMode = (byte) json.getInteger("inclusion.joining.device.operation.mode", 0).intValue();
		this.manufacturerFirmwareVersion = json.getInteger("inclusion.joining.device.manufacturer.firmware.version", 0);

		this.accessControllerAuthenticationData = json.getBinary("inclusion.authentication.data.ac");
		this.joiningDeviceAuthenticationData = json.getBinary("inclusion.authentication.data.jd");

		// A message without this key is read as key exchange version 1.
		this.keyExchangeVersion = json.getInteger("inclusion.joining.key.exchange", 1);
	}


	@Override
	public JsonObject toJson() {
		// Starts from the superclass JSON and adds this class's keys; subclasses build on the
		// returned object in the same way.
		JsonObject jsonObject = super.toJson();

		jsonObject.put("accesspoint.id", this.accessPointId);

		// Null and empty ids are both left out, and init then substitutes accessPointId when the
		// message is read back.
		if (this.connectedAccessPointId != null && !this.connectedAccessPointId.isEmpty()) {
			jsonObject.put("access.point.id.connected", this.connectedAccessPointId);
		}

		// These arrays are written even when null, so their keys are always present, unlike the
		// router address and the connected id.
		jsonObject.put("inclusion.joining.device.id", this.joiningDeviceSgtin);
		jsonObject.put("inclusion.networkkey.mic", this.networkKeyMic);
		jsonObject.put("inclusion.mic.otk", this.oneTimeKeyMic);
		jsonObject.put("inclusion.otk", this.oneTimeKey);
		jsonObject.put("inclusion.joining.device.address", this.joiningDeviceAddress);
		jsonObject.put("inclusion.joining.device.newaddress", this.joiningDeviceNewAddress);
		jsonObject.put("inclusion.joining.device.sequence.number",this.sequenceNumber);
		// Written as the signed byte value, so a mode read in as 200 goes out as -56.
		jsonObject.put("inclusion.joining.device.operation.mode", this.operationMode);
		jsonObject.put("inclusion.joining.device.manufacturer.firmware.version", this.manufacturerFirmwareVersion);

		// only when set
		if (this.joiningDeviceRouterAddress != null) {
			jsonObject.put("inclusion.joining.device.router.address", this.joiningDeviceRouterAddress);
		}

		jsonObject.put("inclusion.authentication.data.ac", this.accessControllerAuthenticationData);
		jsonObject.put("inclusion.authentication.data.jd", this.joiningDeviceAuthenticationData);

		jsonObject.put("inclusion.joining.key.exchange", this.keyExchangeVersion);

		return jsonObject;
	}
}
