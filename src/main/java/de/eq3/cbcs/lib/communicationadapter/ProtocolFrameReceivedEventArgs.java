package de.eq3.cbcs.lib.communicationadapter;

import java.util.Date;

/**
 * Receiv data in a convienient way. Here you have the data frame, the incomming RF Access Point id and the timestamp.
 * Now you can answer to the right device even if you have more than one connection.
 * time stamp is set receivDate
 */

public class ProtocolFrameReceivedEventArgs
{
	Date receivDate;
	IHomeMaticFrame frame;
	String accessPointId;

	public
	Date getReceivDate()
	{
		return receivDate;
	}

	public
	String getAccessPointId()
	{
		return accessPointId;
	}

	public
	IHomeMaticFrame getFrame()
	{
		return frame;
	}

	/***
	 * @param frame the received data frame
	 * @param accessPointId the id of the AccessPoint (opened connection) the data was received from
	 */
	public
	ProtocolFrameReceivedEventArgs(final IHomeMaticFrame frame, final String accessPointId)
	{
		this.frame = frame;
		this.accessPointId = accessPointId;
		receivDate = new Date();
	}
}
