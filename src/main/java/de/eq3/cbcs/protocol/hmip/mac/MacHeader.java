/*
 * Holds every field of the MAC header, decodes it from bytes and encodes it back in one fixed
 * order. parseBytes reads the three control bytes, the MAC addresses, the optional counter and
 * security fields, and then the optional IP address block chosen by the IP address extension
 * control; getRawHeaderData writes the same sequence with the same case grouping, so the two
 * directions agree. The IP addresses start out as the same arrays as the MAC addresses and are
 * only replaced when the extension control carries addresses of their own. Defaults make a new
 * header secured and single hop, with version 8 and hop limit 7.
 */
package de.eq3.cbcs.protocol.hmip.mac;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The HomeMatic IP MAC header, base of the application, network management, route management and ICMP headers.
 * <p>
 * Layout on the wire (the field set of {@link de.eq3.cbcs.protocol.hmip.backbone.BackboneHeader}):
 * <pre>
 * byte 0     bit 7 MAC fragmentation control, bit 6 cyclic message control,
 *            bit 5-4 MAC security control, bit 3-0 frame content type
 * byte 1     bit 7 piggyback ACK, bit 3-0 IP address extension control
 * byte 2     bit 7-4 HomeMatic IP version, bit 3-1 local hop limit, bit 0 MAC QoS low
 * 3 bytes    MAC source address
 * 3 bytes    MAC destination address
 * 1 byte     cyclic telegram counter, only if cyclic message control is set
 * 4 bytes    MAC security number and 4 bytes MAC integrity code, only if MAC security is not disabled
 * n bytes    IP addresses by IP address extension control: FIRST_ROUTED destination, IN_PATH destination and
 *            source, LAST_ROUTED source (3 bytes each; the IP6/IP4 variants carry 16/4 bytes for the foreign
 *            address). Without them the IP addresses equal the MAC addresses.
 * </pre>
 * The header of a sub type (application, network management, ...) follows directly.
 */
public class MacHeader implements IHomeMaticIPHeader {
	/**
	 * Three-byte group addresses, meant for use as a MAC destination.
	 */
	public static final byte[] MULTICAST_ADDRESS_ALL_DEVICES = { (byte) 0xF0, 0x00, 0x01 };
	public static final byte[] MULTICAST_ADDRESS_ALL_ROUTERS = { (byte) 0xF0, 0x00, 0x02 };
	public static final byte[] ANYCAST_ADDRESS_ANY_ROUTER = { (byte) 0xE0, 0x00, 0x02 };
	public static final byte[] MULTICAST_ADDRESS_ALL_WIRED_DEVICES = { (byte) 0xF0, 0x00, (byte) 0x81 };

	/**
	 * Bit masks for bytes 0 to 2 of the layout above. The version mask is an int so that 0xF0
	 * needs no byte cast.
	 */
	private static final byte MAC_FRAGMENTATION_CONTROL = (byte) 0x80;
	private static final byte CYCLIC_MESSAGE_CONTROL = 0x40;
	private static final byte MAC_SECURITY_CONTROL = 0x30;
	private static final byte FRAME_CONTENT_TYPE = 0x0F;
	private static final byte PIGGYBACK_ACK = (byte) 0x80;
	private static final byte IP_ADDRESS_EXTENSION_CONTROL = 0x0F;
	private static final int HM_IP_VERSION = 0xF0;
	private static final byte LOCAL_HOP_LIMIT = 0x0E;
	private static final byte MAC_QOS = 0x01;

	private boolean macFragmentationControl = false;
	private boolean cyclicMessageControl = false;
	/**
	 * Security is on by default, so a header built with the constructor serialises 8 extra bytes:
	 * the security number and integrity code, which are zero unless set.
	 */
	private MacSecurityControl macSecurityControl = MacSecurityControl.MAC_SECURITY_ENABLED;
	private FrameContentType frameContentType;
	private IPAddressExtensionControl ipAddressExtensionControl = IPAddressExtensionControl.SINGLE_HOP;
	private boolean piggybackACK = false;
	/**
	 * Encoded as 8 << 4 = 0x80. The hop limit 7 becomes 7 << 1 = 0x0E, so byte 2 defaults to 0x8E.
	 */
	private byte homeMaticIPVersion = 0x08;
	private byte localHopLimit = 0x07;
	private boolean macQoSLow = false;
	private byte[] source;
	private byte[] destination;
	private byte cyclicTelegramCounter;
	private byte[] macSecurityNumber = new byte[4];
	private byte[] macIntegrityCode = new byte[4];
	private byte[] ipSource;
	private byte[] ipDestination;

	/**
	 * The IP addresses share the MAC address arrays until an IP address block or a setter replaces
	 * them.
	 */
	public MacHeader(byte[] source, byte[] destination, FrameContentType frameContentType) {
		this.source = source;
		this.destination = destination;
		this.ipSource = source;
		this.ipDestination = destination;
		this.frameContentType = frameContentType;
	}

	/**
	 * Copies field by field; the byte arrays are assigned by reference and therefore shared with
	 * the copied header.
	 */
	public MacHeader(MacHeader header) {
		this.macFragmentationControl = header.macFragmentationControl;
		this.cyclicMessageControl = header.cyclicMessageControl;
		this.macSecurityControl = header.macSecurityControl;
		this.frameContentType = header.frameContentType;
		this.ipAddressExtensionControl = header.ipAddressExtensionControl;
		this.piggybackACK = header.piggybackACK;
		this.homeMaticIPVersion = header.homeMaticIPVersion;
		this.localHopLimit = header.localHopLimit;
		this.macQoSLow = header.macQoSLow;
		this.source = header.source;
		this.destination = header.destination;
		this.cyclicTelegramCounter = header.cyclicTelegramCounter;
		this.macSecurityNumber = header.macSecurityNumber;
		this.macIntegrityCode = header.macIntegrityCode;
		this.ipSource = header.ipSource;
		this.ipDestination = header.ipDestination;
	}

	@Override
	public boolean isMacFragmentationControl() {
		return macFragmentationControl;
	}

	@Override
	public void setMacFragmentationControl(boolean macFragmentationControl) {
		this.macFragmentationControl = macFragmentationControl;
	}

	@Override
	public boolean isCyclicMessageControl() {
		return cyclicMessageControl;
	}

	@Override
	public void setCyclicMessageControl(boolean cyclicMessageControl) {
		this.cyclicMessageControl = cyclicMessageControl;
	}

	@Override
	public MacSecurityControl getMacSecurityControl() {
		return macSecurityControl;
	}

	@Override
	public void setMacSecurityControl(MacSecurityControl macSecurityControl) {
		this.macSecurityControl = macSecurityControl;
	}

	@Override
	public FrameContentType getFrameContentType() {
		return frameContentType;
	}

	@Override
	public void setFrameContentType(FrameContentType frameContentType) {
		this.frameContentType = frameContentType;
	}

	@Override
	public IPAddressExtensionControl getIpAddressExtensionControl() {
		return ipAddressExtensionControl;
	}

	@Override
	public void setIpAddressExtensionControl(IPAddressExtensionControl ipAddressExtensionControl) {
		this.ipAddressExtensionControl = ipAddressExtensionControl;
	}

	@Override
	public boolean isPiggybackACK() {
		return piggybackACK;
	}

	@Override
	public void setPiggybackACK(boolean piggybackAck) {
		this.piggybackACK = piggybackAck;
	}

	@Override
	public byte getHomeMaticIPVersion() {
		return homeMaticIPVersion;
	}

	@Override
	public void setHomeMaticIPVersion(byte homeMaticIpVersion) {
		this.homeMaticIPVersion = homeMaticIpVersion;
	}

	@Override
	public byte getLocalHopLimit() {
		return localHopLimit;
	}

	@Override
	public void setLocalHopLimit(byte localHopLimit) {
		this.localHopLimit = localHopLimit;
	}

	@Override
	public boolean isMacQoSLow() {
		return macQoSLow;
	}

	@Override
	public void setMacQoSLow(boolean macQoSLow) {
		this.macQoSLow = macQoSLow;
	}

	@Override
	public byte[] getSource() {
		return source;
	}

	@Override
	public void setSource(byte[] source) {
		this.source = source;
	}

	@Override
	public byte[] getDestination() {
		return destination;
	}

	@Override
	public void setDestination(byte[] destination) {
		this.destination = destination;
	}

	@Override
	public byte[] getMacSecurityNumber() {
		return macSecurityNumber;
	}

	@Override
	public void setMacSecurityNumber(byte[] macSecurityNumber) {
		this.macSecurityNumber = macSecurityNumber;
	}

	@Override
	public byte[] getMacIntegrityCode() {
		return macIntegrityCode;
	}

	@Override
	public void setMacIntegrityCode(byte[] macIntegrityCode) {
		this.macIntegrityCode = macIntegrityCode;
	}

	@Override
	public byte[] getIpSource() {
		return ipSource;
	}

	@Override
	public void setIPSource(byte[] ipSource) {
		this.ipSource = ipSource;
	}

	@Override
	public byte[] getIpDestination() {
		return ipDestination;
	}

	@Override
	public void setIPDestination(byte[] ipDestination) {
		this.ipDestination = ipDestination;
	}

	@Override
	public byte getCyclicTelegramCounter() {
		return cyclicTelegramCounter;
	}

	@Override
	public void setCyclicTelegramCounter(byte cyclicTelegramCounter) {
		this.cyclicTelegramCounter = cyclicTelegramCounter;
	}

	/**
	 * Parses the MAC header at the start of the data.
	 *
	 * @return the index of the first byte after the MAC header
	 */
	@Override
	public int parseBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {
		// Fewer than three bytes are rejected before any field is read.
		if (data.length < 3) {
			throw new InvalidParameterLengthException("The MAC header must be at least 9 bytes long");
		}
		int index = 0;

		macFragmentationControl = (data[index] & MAC_FRAGMENTATION_CONTROL) != 0;
		cyclicMessageControl = (data[index] & CYCLIC_MESSAGE_CONTROL) != 0;
		// The mask leaves 0x00-0x30 even after sign extension, so the shifted code is 0..3 and
		// always names a MacSecurityControl constant.
		macSecurityControl = MacSecurityControl.getByValue((data[index] & MAC_SECURITY_CONTROL) >> 4);
		frameContentType = FrameContentType.getByValue(data[index] & FRAME_CONTENT_TYPE);
		index++;

		piggybackACK = (data[index] & PIGGYBACK_ACK) != 0;
		ipAddressExtensionControl = IPAddressExtensionControl.getByValue(data[index] & IP_ADDRESS_EXTENSION_CONTROL);
		index++;

		// Example: byte 0x8E gives version 8, hop limit (0x0E >> 1) = 7 and QoS low false.
		homeMaticIPVersion = (byte) ((data[index] & HM_IP_VERSION) >> 4);
		localHopLimit = (byte) ((data[index] & LOCAL_HOP_LIMIT) >> 1);
		macQoSLow = (data[index] & MAC_QOS) != 0;
		index++;

		// The source sits at bytes 3-5 and the destination at bytes 6-8. The IP addresses are
		// reset to the MAC addresses, so a header without an IP address block reports the MAC
		// addresses.
		source = ByteArrayUtils.readBytes(data, index, 3);
		ipSource = source;
		index += 3;
		destination = ByteArrayUtils.readBytes(data, index, 3);
		ipDestination = destination;
		index += 3;

		if (cyclicMessageControl) {
			// When present, the counter sits at index 9.
			cyclicTelegramCounter = ByteArrayUtils.readBytes(data, index, 1)[0];
			index++;
		}

		// ENABLED and both reserved codes all bring the 4-byte security number and 4-byte
		// integrity code.
		if (macSecurityControl != MacSecurityControl.MAC_SECURITY_DISABLED) {
			macSecurityNumber = ByteArrayUtils.readBytes(data, index, 4);
			index += 4;
			macIntegrityCode = ByteArrayUtils.readBytes(data, index, 4);
			index += 4;
		}

		// Returns the total header length. With security on, no counter and SINGLE_HOP this is 9 +
		// 8 + 0 = 17.
		return index + parseIPAddressControlBytes(data, index);
	}

	/**
	 * Reads the IP addresses the extension control announces, destination before source, and
	 * returns how many bytes they took.
	 */
	private int parseIPAddressControlBytes(byte[] data, int offset) throws InvalidParameterLengthException {
		int index = offset;
		switch (ipAddressExtensionControl) {
		case FIRST_ROUTED:
		case FIRST_ROUTED_IP6:
		case FIRST_ROUTED_IP4:
			// FIRST_ROUTED takes 3 bytes, FIRST_ROUTED_IP6 16 and FIRST_ROUTED_IP4 4. The index
			// moves by the length of the array read.
			ipDestination = ByteArrayUtils.readBytes(data, index, getForeignAddressLength(3));
			index += ipDestination.length;
			break;
		case IN_PATH:
		case IN_PATH_TO_IP6:
		case IN_PATH_TO_IP4:
			// Only the destination may be a foreign address here; the source is always 3 bytes.
			ipDestination = ByteArrayUtils.readBytes(data, index, getForeignAddressLength(3));
			index += ipDestination.length;
			ipSource = ByteArrayUtils.readBytes(data, index, 3);
			index += 3;
			break;
		case IN_PATH_FROM_IP6:
		case IN_PATH_FROM_IP4:
			// The reverse of the case above: a 3-byte destination and a foreign-length source.
			ipDestination = ByteArrayUtils.readBytes(data, index, 3);
			index += 3;
			ipSource = ByteArrayUtils.readBytes(data, index, getForeignAddressLength(3));
			index += ipSource.length;
			break;
		case LAST_ROUTED:
		case LAST_ROUTED_IP6:
		case LAST_ROUTED_IP4:
			ipSource = ByteArrayUtils.readBytes(data, index, getForeignAddressLength(3));
			index += ipSource.length;
			break;
		// SINGLE_HOP and any unlisted code add no bytes, and the IP addresses stay equal to the
		// MAC addresses.
		default:
			break;
		}
		return index - offset;
	}

	/**
	 * Length of the address that the IP address extension control marks as IP6 (16) or IP4 (4) address.
	 */
	private int getForeignAddressLength(int defaultLength) {
		// The plain FIRST_ROUTED, IN_PATH and LAST_ROUTED codes fall to the default.
		switch (ipAddressExtensionControl) {
		case FIRST_ROUTED_IP6:
		case IN_PATH_TO_IP6:
		case IN_PATH_FROM_IP6:
		case LAST_ROUTED_IP6:
			return 16;
		case FIRST_ROUTED_IP4:
		case IN_PATH_TO_IP4:
		case IN_PATH_FROM_IP4:
		case LAST_ROUTED_IP4:
			return 4;
		default:
			return defaultLength;
		}
	}

	@Override
	public ByteBuffer getRawHeaderData() throws InvalidParameterLengthException {
		// 100 bytes fit the longest layout: 9 + 1 counter + 8 security + 16 + 3 addresses = 37
		// bytes.
		return getRawHeaderData(100);
	}

	/**
	 * Serialises the header into a new buffer of the given size. The buffer is not flipped: its position is the
	 * end of the header, so a payload can be appended directly.
	 */
	public ByteBuffer getRawHeaderData(int bufferSize) throws InvalidParameterLengthException {
		ByteBuffer bb = ByteBuffer.allocate(bufferSize);

		// Example: security on (1 << 4 = 0x10) with a content type code of 1 gives byte 0x11.
		byte tempvalue = 0;
		if (macFragmentationControl) {
			tempvalue |= MAC_FRAGMENTATION_CONTROL;
		}
		if (cyclicMessageControl) {
			tempvalue |= CYCLIC_MESSAGE_CONTROL;
		}
		// The two-bit code lands in bits 5-4; the reserved codes give 0x20 and 0x30.
		tempvalue |= macSecurityControl.getValue() << 4;
		tempvalue |= frameContentType.getValue();
		bb.put(tempvalue);

		tempvalue = 0;
		if (piggybackACK) {
			tempvalue |= PIGGYBACK_ACK;
		}
		tempvalue |= ipAddressExtensionControl.getValue();
		bb.put(tempvalue);

		tempvalue = 0;
		// Produces the same 0x8E as the parse example when the version is 8 and the hop limit is
		// 7.
		tempvalue |= homeMaticIPVersion << 4;
		tempvalue |= localHopLimit << 1;
		if (macQoSLow) {
			tempvalue |= MAC_QOS;
		}
		bb.put(tempvalue);

		// Each address and security array is checked against its fixed length before it is
		// written.
		ByteArrayUtils.validateParameterLength(source, 3, "source");
		bb.put(source);
		ByteArrayUtils.validateParameterLength(destination, 3, "destination");
		bb.put(destination);

		if (cyclicMessageControl) {
			bb.put(cyclicTelegramCounter);
		}

		if (macSecurityControl != MacSecurityControl.MAC_SECURITY_DISABLED) {
			ByteArrayUtils.validateParameterLength(macSecurityNumber, 4, "macSecurityNumber");
			bb.put(macSecurityNumber);
			ByteArrayUtils.validateParameterLength(macIntegrityCode, 4, "macIntegrityCode");
			bb.put(macIntegrityCode);
		}

		// Same grouping and order as parseIPAddressControlBytes, so a header written here parses
		// back to the same IP addresses.
		switch (ipAddressExtensionControl) {
		case FIRST_ROUTED:
		case FIRST_ROUTED_IP6:
		case FIRST_ROUTED_IP4:
			putAddress(bb, ipDestination, getForeignAddressLength(3), "ipDestination");
			break;
		case IN_PATH:
		case IN_PATH_TO_IP6:
		case IN_PATH_TO_IP4:
			putAddress(bb, ipDestination, getForeignAddressLength(3), "ipDestination");
			putAddress(bb, ipSource, 3, "ipSource");
			break;
		case IN_PATH_FROM_IP6:
		case IN_PATH_FROM_IP4:
			putAddress(bb, ipDestination, 3, "ipDestination");
			putAddress(bb, ipSource, getForeignAddressLength(3), "ipSource");
			break;
		case LAST_ROUTED:
		case LAST_ROUTED_IP6:
		case LAST_ROUTED_IP4:
			putAddress(bb, ipSource, getForeignAddressLength(3), "ipSource");
			break;
		default:
			break;
		}
		return bb;
	}

	private static void putAddress(ByteBuffer bb, byte[] address, int length, String name) throws InvalidParameterLengthException {
		ByteArrayUtils.validateParameterLength(address, length, name);
		bb.put(address);
	}

	@Override
	public String toString() {
		return String.format("MacHeader [frameContentType= %s, macSource=%s, macDestination=%s, ipSource=%s, ipDestination=%s]",
				frameContentType,
				ByteArrayUtils.getHexString(source),
				ByteArrayUtils.getHexString(destination),
				ByteArrayUtils.getHexString(ipSource),
				ByteArrayUtils.getHexString(ipDestination));
	}
}
