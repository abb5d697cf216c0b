/*
 * Carries one received data frame together with its receive timestamp and the id of the access
 * point it came from, as handed to frame-received listeners.
 */
package de.eq3.cbcs.lib.commdevice;

import java.nio.ByteBuffer;

public class DataFrameReceivedEventArgs
{
	private ByteBuffer frameData;
	private long timestamp;
	private String accessPointId;

	/**
	 * This constructor leaves the timestamp at 0 and the access point id null.
	 */
	public
	DataFrameReceivedEventArgs(final ByteBuffer databytes)
	{
		frameData = databytes;
		frameData.asReadOnlyBuffer();
	}
	
	public
	DataFrameReceivedEventArgs(final byte[] databytes, final long timestamp, final String accessPointId)
	{
		// ByteBuffer.wrap shares the given array, so later changes to that array show in the
		// frame.
		frameData = ByteBuffer.wrap(databytes);
		frameData.asReadOnlyBuffer();
		this.timestamp = timestamp;
		this.accessPointId = accessPointId;
	}
	
	public
	DataFrameReceivedEventArgs(final ByteBuffer databytes, final long timestamp, final String accessPointId)
	{
		frameData = databytes;
		frameData.asReadOnlyBuffer();
		this.timestamp = timestamp;
		this.accessPointId = accessPointId;
	}
	
	public
	ByteBuffer getFrameData()
	{
		// Each call returns a new read-only view over the same content, so readers cannot change
		// the frame and each view keeps its own position.
		return frameData.asReadOnlyBuffer();
	}

	public
	long getTimestamp()
	{
		return timestamp;
	}

	public
	String getAccessPointId()
	{
		return accessPointId;
	}
}
