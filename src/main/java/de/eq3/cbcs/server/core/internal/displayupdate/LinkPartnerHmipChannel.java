/*
 * Holds a device ID and channel index together with the HMIPChannel object for that channel, in
 * final fields set by the constructor and returned unchanged by the getters.
 */
package de.eq3.cbcs.server.core.internal.displayupdate;

import de.eq3.cbcs.devicemanagement.HMIPChannel;

public class LinkPartnerHmipChannel {

	private final String deviceId;
	private final int channelIndex;
	private final HMIPChannel channel;

	public LinkPartnerHmipChannel(String deviceId, int channelIndex, HMIPChannel channel) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.channel = channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	public HMIPChannel getChannel() {
		return channel;
	}

}
