/*
 * State of one radio interface, as returned by listBidcosInterfaces.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

/**
 * Data holder with setters only; no method of the class reads its fields back. Until they are set,
 * both booleans are false and dutyCycle is 0.
 */
public class InterfaceInfo {

	@RpcMember("ADDRESS")
	private String address;
	@RpcMember("DESCRIPTION")
	private String description;
	@RpcMember("CONNECTED")
	private boolean connected;
	/**
	 * Named defaultInterface because default is a Java keyword; the wire key stays DEFAULT.
	 */
	@RpcMember("DEFAULT")
	private boolean defaultInterface;
	@RpcMember("DUTY_CYCLE")
	private int dutyCycle;
	@RpcMember("TYPE")
	private String type;
	@RpcMember("FIRMWARE_VERSION")
	private String firmwareVersion;

	public InterfaceInfo() {
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setConnected(final boolean connected) {
		this.connected = connected;
	}

	public void setDefaultInterface(final boolean defaultInterface) {
		this.defaultInterface = defaultInterface;
	}

	public void setDutyCycle(final int dutyCycle) {
		this.dutyCycle = dutyCycle;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setFirmwareVersion(final String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
}
