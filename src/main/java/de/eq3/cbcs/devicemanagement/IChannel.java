package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IChannelDescription;
import de.eq3.cbcs.devicedescription.StateParameter;

import java.util.List;

public interface IChannel {
	/**
	 * Get the actual immutable channel description.
	 * @return A ChannelDescription.
	 */
	IChannelDescription getChannelDescription();

	/**
	 * Get by parameter id the corresponding parameter value.
	 * @param parameterID by which the value is stored.
	 * @return The ParameterValue object.
	 */
	 IParameterValue getParameterValue( String parameterID );

	/**
	 * Get the state parameter described by this channel.
	 * @param id of the state parameter.
	 * @return A StateParameter.
	 */
	 StateParameter getStateParameter( String id );

	/**
	 * Get the configuration parameter described by this channel.
	 * @param id of the configuration parameter.
	 * @return A ConfigurationParameter.
	 */
	 ConfigurationParameter getConfigurationParameter( String id );

	/**
	 * Set the value of a parameter/variable by the given id.
	 * @param id of this parameter/variable.
	 * @param timestamp of the creation of this new value.
	 * @param value is the new value as object.
	 */
	 void setParameterValue( String id, long timestamp, Object value );
	
	/**
	 * Clears the parameter values for the channel
	 */
	void resetParameterValues();
	
	/**
	 * Adds an additional channel link to this channel
	 * @param ip the <i>LinkPartner</i> to be added as link
	 * @return true if the channel was added, false if not (e.g. if the channel link already exists)
	 */
	boolean addLinkPartner(LinkPartner ip);
	
	/**
	 * Removes a channel link from the list of links
	 * @param ip the <i>LinkPartner</i> to be removed
	 */
	void removeLinkPartner(LinkPartner ip);
	
	/**
	 * Returns a <i>List</i> with all channel links associated with this <i>Channel</i>
	 * @return the <i>List</i> of links
	 */
	List<LinkPartner> getLinkPartners();
	
	/**
	 * Finds a channel link from the list of links. 
	 * 
	 * The search is performed by the given parameters and ignoring everything else
	 * @param linkPartnerId the representation of the id as <i>String</i>
	 * @param linkPartnerChannel the channel index of this link partner as <i>int</i>
	 * @return the <i>LinkPartner</i> from the link list or null if the channel link was not found
	 */
	LinkPartner getLinkPartner(String linkPartnerId, int linkPartnerChannel);

}
