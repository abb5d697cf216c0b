/*
 * Extends the generic addressing and parsing contract of ICoreHeader with get/set pairs for the
 * HomeMaticIP header fields. These are boolean flags, enum-typed control fields, single-byte
 * values such as version, hop limit and cyclic counter, and byte arrays for the security number,
 * integrity code and IP addresses.
 */
package de.eq3.cbcs.protocol.hmip;

import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;

public interface IHomeMaticIPHeader extends ICoreHeader {
	boolean isMacFragmentationControl();

	void setMacFragmentationControl(boolean macFragmentationControl);

	boolean isCyclicMessageControl();

	void setCyclicMessageControl(boolean cyclicMessageControl);

	MacSecurityControl getMacSecurityControl();

	void setMacSecurityControl(MacSecurityControl macSecurityControl);

	FrameContentType getFrameContentType();

	void setFrameContentType(FrameContentType frameContentType);

	IPAddressExtensionControl getIpAddressExtensionControl();

	void setIpAddressExtensionControl(IPAddressExtensionControl ipAddressExtensionControl);

	boolean isPiggybackACK();

	void setPiggybackACK(boolean piggybackAck);

	byte getHomeMaticIPVersion();

	void setHomeMaticIPVersion(byte homeMaticIpVersion);

	byte getLocalHopLimit();

	void setLocalHopLimit(byte localHopLimit);

	boolean isMacQoSLow();

	void setMacQoSLow(boolean macQoSLow);

	/**
	 * The interface fixes no length for this array or the other byte-array fields, so the expected
	 * sizes are up to each implementation.
	 */
	byte[] getMacSecurityNumber();

	void setMacSecurityNumber(byte[] macSecurityNumber);

	byte[] getMacIntegrityCode();

	void setMacIntegrityCode(byte[] macIntegrityCode);

	byte[] getIpSource();

	void setIPSource(byte[] ipSource);

	byte[] getIpDestination();

	void setIPDestination(byte[] ipDestination);

	byte getCyclicTelegramCounter();

	void setCyclicTelegramCounter(byte cyclicTelegramCounter);
}
