/*
 * Represents a device inclusion confirmation frame that carries no payload, so its raw data is
 * just the header. Its only constructor takes a ready-made header, so the caller must set the
 * addresses and frame type on that header.
 */
package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class DeviceInclusionConfirmationFrame extends MacFrame
{
	public DeviceInclusionConfirmationFrame(NetworkManagementHeader header)
	{
		super(header);
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException
	{
		// Returns a new empty array on each call.
		return new byte[0];
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException
	{
		// The header buffer is returned unchanged, because this frame has no payload bytes.
		return getHeader().getRawHeaderData();
	}

	@Override
	public String toString()
	{
		return String.format("DeviceInclusionConfirmationFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType()
	{
		return HomeMaticIPFrameType.HMIP_NM_DEVICE_INCLUSION_CONFIRMATION;
	}
}
