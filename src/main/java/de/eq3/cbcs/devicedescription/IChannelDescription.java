package de.eq3.cbcs.devicedescription;

public interface IChannelDescription {

	public ChannelTypeDescription getChannelTypeDescription();

	public boolean isAutoregistered();

	public String getEnforceLink();

	/**
	 *
	 * @return the index of the channel within the device
	 */

	public int getIndex();

}
