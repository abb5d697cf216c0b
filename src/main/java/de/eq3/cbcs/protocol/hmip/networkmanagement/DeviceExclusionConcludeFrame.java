/*
 * Defines a device exclusion conclude frame, which has no payload, so its raw data is the header
 * alone. The three-argument constructor builds a single-hop header for the given source,
 * destination and MAC security setting and marks it with the DEVICE_EXCLUDE_CONCLUDE frame type.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class DeviceExclusionConcludeFrame extends MacFrame
{
	public DeviceExclusionConcludeFrame(NetworkManagementHeader header)
	{
		super(header);
	}

	public DeviceExclusionConcludeFrame(byte[] source, byte[] destination, MacSecurityControl macSecurityControl)
	{
		super(createDeviceExclusionConcludeHeader(source, destination, macSecurityControl));
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException
	{
		// Returns a fresh empty array, so a caller that writes into it changes nothing in the
		// frame.
		return new byte[0];
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException
	{
		// Returns the header buffer unchanged, because there are no payload bytes to append.
		return getHeader().getRawHeaderData();
	}

	@Override
	public String toString()
	{
		return String.format("DeviceExclusionConcludeFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType()
	{
		return HomeMaticIPFrameType.HMIP_NM_DEVICE_EXCLUDE_CONCLUDE;
	}

	private static NetworkManagementHeader createDeviceExclusionConcludeHeader(byte[] source, byte[] destination, MacSecurityControl macSecurityControl)
	{
		NetworkManagementHeader header = new NetworkManagementHeader(source, destination);
		header.setMacSecurityControl(macSecurityControl);
		header.setIpAddressExtensionControl(IPAddressExtensionControl.SINGLE_HOP);
		header.setLocalHopLimit((byte)0x07);
		header.setMacFragmentationControl(false);
		header.setHomeMaticIPVersion((byte)0x08);
		header.setMacQoSLow(false);
		header.setFrameType(NetworkManagementFrameType.DEVICE_EXCLUDE_CONCLUDE);
		return header;
	}
}
