/*
 * Holds a device's configuration as a list of maps in which the list position is the channel index
 * and each map goes from parameter name to value. It is filled from the channel descriptions'
 * defaults, or it takes over a list that already exists, and can later be trimmed, extended by one
 * channel, topped up with missing defaults, merged into or read as JSON. Every method that takes a
 * channel index relies on that position matching the device's channel list.
 */
package de.eq3.cbcs.server.core.persistence;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;

import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides the configuration for a {@link PersistentDevice}.
 *
 */
public class PersistentDeviceConfiguration {

	/**
	 * The configuration of the device.
	 */
	private final List<HashMap<String, Object>> configuration;

	/**
	 * Constructor. Hiding default constructor.
	 */
	private PersistentDeviceConfiguration() {
		// Starts with an empty list that the public device constructor then fills with one map per
		// channel.
		this.configuration = new ArrayList<HashMap<String,Object>>();
	}

	/**
	 * The constructor from a {@link ShareableHMIPDevice}.
	 *
	 * @param device
	 * @param setDefault
	 */
	public PersistentDeviceConfiguration(final ShareableHMIPDevice device, final boolean setDefault) {


		this();

		final List<IChannel> channels = device.getChannelList();
		for (int i = 0; i < channels.size(); i++) {

			final IChannel channel = channels.get(i);
			// Determine the default configuration of this channel
			final ConfigurationDescription configurationDescription =
					channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();

			final HashMap<String, Object> channelDefaultConfiguration = new HashMap<String, Object>();
			// The map is added before any defaults are put, and even when there is no description
			// or setDefault is false, so every channel keeps its slot.
			this.configuration.add(channelDefaultConfiguration);

			// With setDefault false every channel gets an empty map, which is how the pending
			// configuration starts.
			if (configurationDescription != null && setDefault) {

				for (final ConfigurationParameter parameter : configurationDescription.getParameters()) {
					channelDefaultConfiguration.put(parameter.getName(), parameter.getDefaultValue());
				}
			}
		}

	}

	/**
	 * The constructor from an existing configuration.
	 *
	 * @param deviceConfiguration
	 */
	public PersistentDeviceConfiguration(final List<HashMap<String, Object>> deviceConfiguration) {
		// Takes over the given list as it is, with no check that its size fits the device's
		// channel count.
		this.configuration = deviceConfiguration;
	}



	/**
	 * @return the configurationSize
	 */
	public int getConfigurationSize() {
		return this.configuration.size();
	}

	/**
	 * This method is called to ensure, the size of the configuration does not
	 * exceed the given channelSize value.
	 *
	 * @param channelSize
	 */
	public void removeExcessiveChannelConfiguration(final int channelSize) {

		// Removes from the end so the indices still to be visited don't shift. Example: size 5 and
		// channelSize 3 removes index 4 and then 3; a channelSize at or above the size removes
		// nothing, and zero empties the list.
		for (int i = this.configuration.size() - 1; i >= channelSize; i--) {
			this.configuration.remove(i);
		}
	}


	/**
	 * Appends the default configuration of the given channel.
	 *
	 * @param device
	 * @param channelIndex
	 */
	public void addChannelConfiguration(final ShareableHMIPDevice device, final int channelIndex) {

		final List<IChannel> channels = device.getChannelList();

		// Looks up the channel by index; an index outside the channel list makes the list get
		// throw.
		final IChannel channel = channels.get(channelIndex);
		// Determine the default configuration of this channel
		final ConfigurationDescription configurationDescription =
				channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();

		final HashMap<String, Object> channelDefaultConfiguration = new HashMap<String, Object>();
		// Always appends at the end whatever channelIndex is, so the slot matches the channel only
		// when channelIndex equals the current size. Defaults are always filled in here, with no
		// setDefault flag.
		this.configuration.add(channelDefaultConfiguration);

		if (configurationDescription != null) {

			for (final ConfigurationParameter parameter : configurationDescription.getParameters()) {
				channelDefaultConfiguration.put(parameter.getName(), parameter.getDefaultValue());
			}
		}

	}


	/**
	 * Adds the default values of parameters missing in the given channel's
	 * configuration.
	 *
	 * @param device
	 * @param channelIndex
	 */
	public void addMissingChannelParameter(final ShareableHMIPDevice device, final int channelIndex) {

		final List<IChannel> channels = device.getChannelList();

		final IChannel channel = channels.get(channelIndex);
		// Determine the default configuration of this channel
		final ConfigurationDescription configurationDescription =
				channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();

		// Read straight from the list, so a channel with no slot yet fails with the list's index
		// exception, not InvalidChannelIndexException.
		final HashMap<String, Object> channelDefaultConfiguration = this.configuration.get(channelIndex);

		if (configurationDescription != null) {

			for (final ConfigurationParameter parameter : configurationDescription.getParameters()) {

				// Values already set are kept; only names missing from the map get their default.
				if (!channelDefaultConfiguration.containsKey(parameter.getName())) {
					channelDefaultConfiguration.put(parameter.getName(), parameter.getDefaultValue());
				}
			}
		}

	}

	/**
	 * The method to set the configurationValues.
	 *
	 * @param channelIndex
	 * @param map
	 * @throws InvalidChannelIndexException
	 */
	public void setConfigurationValues(final int channelIndex, final Map<String, Object> map) throws InvalidChannelIndexException {

		// Rejects an index at or above the size; a negative index passes this check and fails in
		// the list get instead.
		if (this.configuration.size() <= channelIndex) {
			throw new InvalidChannelIndexException();
		}

		HashMap<String, Object> channelConfiguration = this.configuration.get(channelIndex);

		for (final String parameterName : map.keySet()) {

			// Merges rather than replaces: given names overwrite, other stored values stay, and an
			// empty map changes nothing.
			channelConfiguration.put(parameterName, map.get(parameterName));
		}

	}


	/**
	 * Removes a single channel configuration entry and its configuration
	 * value.
	 *
	 * @param channelIndex
	 * @param parameterName
	 * @throws InvalidChannelIndexException
	 */
	public void removeConfigurationValue(final int channelIndex, final String parameterName) throws InvalidChannelIndexException {
		if (this.configuration.size() <= channelIndex) {
			throw new InvalidChannelIndexException();
		}

		HashMap<String, Object> channelConfiguration = this.configuration.get(channelIndex);
		channelConfiguration.remove(parameterName);
	}

	/**
	 * Returns the configuration values of the given channel as json.
	 * @throws InvalidChannelIndexException
	 */
	public JsonObject getConfigurationValues(final int channelIndex) throws InvalidChannelIndexException {

		if (this.configuration.size() <= channelIndex) {
			throw new InvalidChannelIndexException();
		}
		// Builds the JSON result from the channel's stored map.
		return new JsonObject(this.configuration.get(channelIndex));
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("PersistentDeviceConfiguration [");
		for (int i = 0; i < this.configuration.size(); i++) {
			sb.append(" ");
			sb.append(i);
			sb.append(" : ");
			// Each channel prints as its index, a colon and its map as JSON, for example " 0 :
			// {...} ".
			sb.append(new JsonObject(this.configuration.get(i)).toString());
			sb.append(" ");
		}
		sb.append("]");
		return sb.toString();
	}
}
