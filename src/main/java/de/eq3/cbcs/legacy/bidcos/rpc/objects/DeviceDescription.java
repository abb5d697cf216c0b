/*
 * Description of a device or channel as exchanged over the legacy XML-RPC API. Two descriptions
 * are equal when address and version match; a changed version marks a changed description.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

import java.util.Objects;

public class DeviceDescription {

	@RpcMember("TYPE")
	private String type;
	@RpcMember("SUBTYPE")
	private String subtype;
	@RpcMember("ADDRESS")
	private String address;
	/**
	 * RF_ADDRESS and the other int members start at 0, not null, when no setter has run.
	 */
	@RpcMember("RF_ADDRESS")
	private int radioAddress;
	/**
	 * The array is stored and handed back by reference, so a caller that changes it changes this
	 * description too.
	 */
	@RpcMember("CHILDREN")
	private String[] children;
	@RpcMember("PARENT")
	private String parent;
	@RpcMember("PARENT_TYPE")
	private String parentType;
	@RpcMember("INDEX")
	private int index;
	@RpcMember("AES_ACTIVE")
	private int aesActive;
	@RpcMember("PARAMSETS")
	private String[] paramSets;
	@RpcMember("FIRMWARE")
	private String firmwareVersion;
	@RpcMember("AVAILABLE_FIRMWARE")
	private String availableFirmwareVersion;
	@RpcMember("FIRMWARE_UPDATE_STATE")
	private String firmwareUpdateState;
	/**
	 * Version is one of the two fields that equals and hashCode use; flags, firmware and all other
	 * fields do not affect equality.
	 */
	@RpcMember("VERSION")
	private int version;
	@RpcMember("FLAGS")
	private int flags;
	@RpcMember("LINK_SOURCE_ROLES")
	private String linkSourceRoles;
	@RpcMember("LINK_TARGET_ROLES")
	private String linkTargetRoles;
	@RpcMember("DIRECTION")
	private int direction;
	@RpcMember("GROUP")
	private String group;
	@RpcMember("TEAM")
	private String team;
	@RpcMember("TEAM_TAG")
	private String teamTag;
	@RpcMember("TEAM_CHANNELS")
	private String[] teamChannels;
	@RpcMember("INTERFACE")
	private String interfaceSerialNumber;
	@RpcMember("RX_MODE")
	private int rxMode;

	/**
	 * Leaves every String and array field null and every int 0; callers fill the fields through
	 * the setters.
	 */
	public DeviceDescription() {
	}

	/**
	 * A device has no parent; its channels name it as parent.
	 */
	public boolean isDevice() {
		// An empty parent string counts like null, so setParent("") still makes this a device.
		return parent == null || parent.isEmpty();
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setSubtype(final String subtype) {
		this.subtype = subtype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setRadioAddress(final int radioAddress) {
		this.radioAddress = radioAddress;
	}

	public String[] getChildren() {
		return children;
	}

	public void setChildren(final String[] children) {
		this.children = children;
	}

	public void setParent(final String parent) {
		this.parent = parent;
	}

	public void setParentType(final String parentType) {
		this.parentType = parentType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public void setAesActive(final int aesActive) {
		this.aesActive = aesActive;
	}

	public void setParamSets(final String[] paramSets) {
		this.paramSets = paramSets;
	}

	public void setFirmwareVersion(final String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setAvailableFirmwareVersion(final String availableFirmwareVersion) {
		this.availableFirmwareVersion = availableFirmwareVersion;
	}

	public void setFirmwareUpdateState(final String firmwareUpdateState) {
		this.firmwareUpdateState = firmwareUpdateState;
	}

	public void setVersion(final int version) {
		this.version = version;
	}

	public void setFlags(final int flags) {
		this.flags = flags;
	}

	public void setLinkSourceRoles(final String linkSourceRoles) {
		this.linkSourceRoles = linkSourceRoles;
	}

	public void setLinkTargetRoles(final String linkTargetRoles) {
		this.linkTargetRoles = linkTargetRoles;
	}

	public void setDirection(final int direction) {
		this.direction = direction;
	}

	public void setGroup(final String group) {
		this.group = group;
	}

	public void setTeam(final String team) {
		this.team = team;
	}

	public void setTeamTag(final String teamTag) {
		this.teamTag = teamTag;
	}

	public void setTeamChannels(final String[] teamChannels) {
		this.teamChannels = teamChannels;
	}

	public void setInterfaceSerialNumber(final String interfaceSerialNumber) {
		this.interfaceSerialNumber = interfaceSerialNumber;
	}

	public void setRxMode(final int rxMode) {
		this.rxMode = rxMode;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false; an instance of a subclass
		// may still compare equal.
		if (!(o instanceof DeviceDescription)) {
			return false;
		}
		final DeviceDescription other = (DeviceDescription) o;
		// Only address and version are compared. Two descriptions of address ABC:1 with version 3
		// are equal even if their type or firmware differ, and a null address matches only another
		// null address.
		return version == other.version && Objects.equals(address, other.address);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal descriptions land in the same
		// bucket of a HashSet or HashMap.
		return Objects.hash(address, version);
	}
}
