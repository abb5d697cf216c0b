/*
 * Holds one channel of a device: its channel type description, an autoregister flag, an
 * enforce-link string and its index. All four are set once in the constructor and read through the
 * IChannelDescription getters, with no setters and no null or range checks.
 */
package de.eq3.cbcs.devicedescription;

public class ChannelDescription implements IChannelDescription {
	private ChannelTypeDescription channelTypeDescription;
	private boolean autoregister;
	private String enforceLink;
	private int index;

	/**
	 * Values are stored as given: a null description or link string, or a negative index, is
	 * accepted unchanged.
	 */
	public ChannelDescription(ChannelTypeDescription channelTypeDescription, boolean autoregister, String enforceLink, int index) {
		this.channelTypeDescription = channelTypeDescription;
		this.autoregister = autoregister;
		this.enforceLink = enforceLink;
		this.index = index;
	}

	@Override
	public ChannelTypeDescription getChannelTypeDescription() {
		return this.channelTypeDescription;
	}

	@Override
	public boolean isAutoregistered() {
		return this.autoregister;
	}

	@Override
	public String getEnforceLink() {
		return this.enforceLink;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public String toString() {
		return "ChannelDescription [channelTypeDescription=" + this.channelTypeDescription + ", autoregister="
				+ this.autoregister + ", enforceLink=" + this.enforceLink + ", index=" + this.index + "]";
	}

}
