/*
 * Holds the live data of one channel: the latest value of each parameter, as immutable
 * ParameterValue objects in a concurrent map, and its link partners in a copy-on-write list.
 * Parameter definitions are not stored here. They are looked up on every call through the channel
 * description, so a description replaced with setChannelDescription changes what getStateParameter
 * and getConfigurationParameter return from then on.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IChannelDescription;
import de.eq3.cbcs.devicedescription.StateParameter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Channel of a HM-IP device: holds the current parameter values and the links of the channel.
 */
public class HMIPChannel implements IChannel {

	private IChannelDescription channelDescription;

	/**
	 * Keyed by parameter id. It is empty until values are set, so getParameterValue returns null
	 * for a parameter never received, and again for every parameter after resetParameterValues.
	 */
	private final Map<String, IParameterValue> parameterValues = new ConcurrentHashMap<>();

	/**
	 * Copy-on-write: the loop in getLinkPartner runs over a snapshot, so adds and removes made at
	 * the same time cannot disturb it.
	 */
	private final CopyOnWriteArrayList<LinkPartner> linkPartners = new CopyOnWriteArrayList<>();

	public HMIPChannel(ChannelDescription channelDescription) {
		this.channelDescription = channelDescription;
	}

	@Override
	public IChannelDescription getChannelDescription() {
		return channelDescription;
	}

	public void setChannelDescription(IChannelDescription channelDescription) {
		this.channelDescription = channelDescription;
	}

	@Override
	public IParameterValue getParameterValue(String parameterID) {
		return parameterValues.get(parameterID);
	}

	@Override
	public StateParameter getStateParameter(String id) {
		// Goes from the description to its channel type to the state description on every call;
		// nothing is cached in the channel.
		return channelDescription.getChannelTypeDescription().getStateDescription().getParameter(id);
	}

	@Override
	public ConfigurationParameter getConfigurationParameter(String id) {
		return channelDescription.getChannelTypeDescription().getConfigurationDescription().getParameter(id);
	}

	/**
	 * Stores a new value object, so that a value read before stays unchanged.
	 */
	@Override
	public void setParameterValue(String id, long timestamp, Object value) {
		parameterValues.put(id, new ParameterValue(timestamp, value));
	}

	@Override
	public void resetParameterValues() {
		parameterValues.clear();
	}

	@Override
	public boolean addLinkPartner(LinkPartner ip) {
		// addIfAbsent compares with equals, so a partner equal to one already present is not added
		// twice, and the call then returns false.
		return linkPartners.addIfAbsent(ip);
	}

	@Override
	public void removeLinkPartner(LinkPartner ip) {
		linkPartners.remove(ip);
	}

	@Override
	public List<LinkPartner> getLinkPartners() {
		// Returns the live list; changes made through it change the links of this channel.
		return linkPartners;
	}

	@Override
	public LinkPartner getLinkPartner(String linkPartnerId, int linkPartnerChannel) {
		// Linear search. The first partner with both the same id and the same channel index is
		// returned, or null when none matches.
		for (LinkPartner linkPartner : linkPartners) {
			if (linkPartner.getLinkPartnerID().equals(linkPartnerId) && linkPartner.getChannelIndex() == linkPartnerChannel) {
				return linkPartner;
			}
		}
		return null;
	}
}
