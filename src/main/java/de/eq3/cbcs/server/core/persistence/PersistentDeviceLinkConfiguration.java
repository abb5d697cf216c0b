/*
 * Stores the parameter values of one link, keyed by the local channel index and the link partner,
 * either filled from the channel's link defaults or taken over from an existing map. Values can be
 * merged in, removed one at a time or read back as the live map. Equality and hash code use only
 * the channel index and the partner, so entries with different values but the same key compare
 * equal.
 */
package de.eq3.cbcs.server.core.persistence;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.LinkPartner;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides the link configuration for a {@link PersistentDevice}.
 *
 */
public class PersistentDeviceLinkConfiguration {

	/**
	 * The configuration values of the link.
	 */
	private final HashMap<String, Object> configuration;

	/**
	 * The channelIndex this link configuration is for.
	 */
	private int channelIndex;

	/**
	 * The link partner this link configuration is for.
	 */
	private LinkPartner linkPartner;


	/**
	 * Constructor. Hiding default constructor.
	 */
	private PersistentDeviceLinkConfiguration() {
		// Every constructed instance gets a fresh empty map, except when an existing map is taken
		// over.
		this.configuration = new HashMap<String, Object>();
	}

	/**
	 * The constructor.
	 *
	 * @param channel
	 * @param channelIndex
	 * @param linkPartner
	 * @param setDefault
	 */
	public PersistentDeviceLinkConfiguration(final IChannel channel, final int channelIndex, final LinkPartner linkPartner, final boolean setDefault) {

		this();
		this.linkPartner = linkPartner;
		this.channelIndex = channelIndex;

		// Determine the default link configuration of this channel
		final ConfigurationDescription configurationDescription =
				channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
		// Defaults come from the channel type's link configuration description; with no
		// description or setDefault false the map stays empty.
		if (configurationDescription != null && setDefault) {

			for (final ConfigurationParameter parameter : configurationDescription.getParameters()) {
				this.configuration.put(parameter.getName(), parameter.getDefaultValue());
			}
		}

	}

	/**
	 * The constructor from an existing configuration.
	 *
	 * @param deviceConfiguration
	 * @param channelIndex
	 * @param linkPartner
	 */
	public PersistentDeviceLinkConfiguration(final HashMap<String, Object> deviceConfiguration, final int channelIndex, final LinkPartner linkPartner) {
		// The given map is stored as it is, so later changes through this object show up in the
		// caller's map as well.
		this.configuration = deviceConfiguration;
		this.channelIndex = channelIndex;
		this.linkPartner = linkPartner;
	}


	/**
	 * @param map
	 *            the configuration values to set
	 */
	public void setConfigurationValues(final Map<String, Object> map) {

		// Merge: given names overwrite stored values and all other values are kept.
		for (final String parameterName : map.keySet()) {

			this.configuration.put(parameterName, map.get(parameterName));
		}

	}


	/**
	 * Remove a single link configuration entry.
	 *
	 * @param parameterName
	 */
	public void removeConfigurationValue(final String parameterName) {
		this.configuration.remove(parameterName);
	}


	/**
	 * @return the configuration
	 */
	public Map<String, Object> getConfigurationValues() {
		// Returns the stored map itself, so callers can change the values directly, as the
		// PersistentDevice constructor does.
		return this.configuration;
	}

	/**
	 * @return the channelIndex
	 */
	public int getChannelIndex() {
		return this.channelIndex;
	}


	/**
	 * @return the linkPartner
	 */
	public LinkPartner getLinkPartner() {
		return this.linkPartner;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from the same two fields that equals compares, with a null partner counted as 0,
		// so equal entries always share a hash code.
		result = prime * result + this.channelIndex;
		result = prime * result + ((this.linkPartner == null) ? 0 : this.linkPartner.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact classes, so an instance of a subclass is never equal to an instance of
		// this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PersistentDeviceLinkConfiguration other = (PersistentDeviceLinkConfiguration) obj;
		if (this.channelIndex != other.channelIndex) {
			return false;
		}
		if (this.linkPartner == null) {
			if (other.linkPartner != null) {
				return false;
			}
		} else if (!this.linkPartner.equals(other.linkPartner)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Prints through the getter, so the values shown are the live map's.
		return "PersistentDeviceLinkConfiguration [configuration=" + this.getConfigurationValues() + ", channelIndex=" + this.channelIndex
				+ ", linkPartner=" + this.linkPartner + "]";
	}
}
