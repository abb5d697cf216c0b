/*
 * Builds the stored model of one device from its live device object: a saved and a pending
 * per-channel configuration, and a saved and a pending list of link configurations, one per
 * channel and link partner. The constructor fills these in a fixed order, creating the link
 * entries before patching defaults, because the patch step looks up entries that must already
 * exist. Internal links, those whose partner is the device itself, then get the deviant default
 * values that the device description defines for them. The lookup methods search the lists
 * linearly and return null when nothing matches.
 */
package de.eq3.cbcs.server.core.persistence;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.InternalLinkDescription;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class provides the device matching representation for a persistent device.
 *
 */
public class PersistentDevice {

	/**
	 * The share-able device reference.
	 */
	private ShareableHMIPDevice device;

	/**
	 * The configuration for the device.
	 */
	private PersistentDeviceConfiguration configuration;

    /**
     * The pending configuration for the device.
     */
    private PersistentDeviceConfiguration pendingConfiguration;

	/**
	 * The link configuration for the device.
	 */
	private List<PersistentDeviceLinkConfiguration> linkConfigurations =
	new ArrayList<PersistentDeviceLinkConfiguration>();

	/**
	 * The pending link configuration for the device.
	 */
	private List<PersistentDeviceLinkConfiguration> pendingLinkConfigurations =
	new ArrayList<PersistentDeviceLinkConfiguration>();

	/**
	 * Default constructor.
	 */
	protected PersistentDevice() {

	}

	/**
	 * Constructor to create from device reference.
	 *
	 * @param device
	 */
	public PersistentDevice(final ShareableHMIPDevice device) {

		// Runs the protected constructor first; the two link lists are already initialised as
		// empty field values, so this adds no state of its own.
		this();

		this.device = device;
		// The saved configuration is filled with each channel's default values, while the pending
		// one gets one empty map per channel, since it is built with setDefault false.
		this.configuration = new PersistentDeviceConfiguration(device, true);
		this.pendingConfiguration = new PersistentDeviceConfiguration(device, false);

		/*
		 * Create default link configurations for every link partner of every
		 * channel
		 */
		final ArrayList<IChannel> channels = device.getChannelList();
		// The loop counter is used as the channel index, so link entries are keyed by the position
		// of the channel in the list.
		for (int i = 0; i < channels.size(); i++) {

			final IChannel channel = channels.get(i);

			/*
			 * Iterate over a copy of the link partner list
			 */
			final List<LinkPartner> linkPartnersCopy = new ArrayList<>(channel.getLinkPartners());
			for (final LinkPartner linkPartner : linkPartnersCopy) {

				// Saved and pending link entries are added in pairs, so both lists hold the same
				// channel and partner keys in the same order.
				this.linkConfigurations.add(new PersistentDeviceLinkConfiguration(channel, i, linkPartner, true));

				// The pending entry starts empty; only the saved entry is filled with link
				// defaults.
				this.pendingLinkConfigurations.add(new PersistentDeviceLinkConfiguration(channel, i, linkPartner, false));

			}

		}


		/*
		 * Process deviant default configuration values defined by internal link
		 * descriptions. Check all internal link descriptions for deviant
		 * default values. Then get the corresponding link configuration
		 * (which exists as a default now) and set the deviant default value.
		 * Original default values will be overwritten.
		 */

		// Get a list of all internal link descriptions.
		final List<InternalLinkDescription> internalLinkDescriptions = device.getDeviceDescription()
				.getInternalLinkDescriptionList();


		// Iterate over all link configurations that have been initialized.
		for (final PersistentDeviceLinkConfiguration linkConfiguration : this.linkConfigurations) {
			// Only internal links are processed
			if (linkConfiguration.getLinkPartner().getLinkPartnerID() != device.getID()) {
				// A link is internal only when the partner's ID equals this device's ID; links to
				// other devices keep the plain defaults.
				continue;
			}

			// Only the saved link list is patched, so pending link entries stay empty. Example: a
			// description with source 1 and target 2 matches the saved entry for channel 1 with
			// partner channel 2 as source, and the entry for channel 2 with partner channel 1 as
			// target.
			for (final InternalLinkDescription internalLinkDescription : internalLinkDescriptions) {

				final int sourceIndex = internalLinkDescription.getSourceIndex();
				final int targetIndex = internalLinkDescription.getTargetIndex();

				// The source test comes first, so when source and target index are equal only the
				// deviant source parameters are applied.
				if ((linkConfiguration.getChannelIndex() == sourceIndex) &&
						(linkConfiguration.getLinkPartner().getChannelIndex() == targetIndex)) {

					// This is the link configuration for the given link
					// description as source. Apply the deviant source
					// parameters.
					if (internalLinkDescription.getDeviantSourceParameters().size() > 0) {
						// The returned map is the entry's live map, so each put already changes
						// the entry; the setConfigurationValues call that follows merges the map
						// into itself.
						final Map<String, Object> configurationValues = linkConfiguration.getConfigurationValues();
						for (final ConfigurationParameter parameter : internalLinkDescription
								.getDeviantSourceParameters()) {
							configurationValues.put(parameter.getName(), parameter.getDefaultValue());
						}
						linkConfiguration.setConfigurationValues(configurationValues);
					}

					// Stops at the first matching description, so at most one description patches
					// any one link entry.
					break;
				}

				if ((linkConfiguration.getChannelIndex() == targetIndex) &&
						(linkConfiguration.getLinkPartner().getChannelIndex() == sourceIndex)) {

					// This is the link configuration for the given link
					// description as target. Apply the deviant target
					// parameters.
					if (internalLinkDescription.getDeviantTargetParameters().size() > 0) {
						final Map<String, Object> configurationValues = linkConfiguration.getConfigurationValues();
						for (final ConfigurationParameter parameter : internalLinkDescription
								.getDeviantTargetParameters()) {
							configurationValues.put(parameter.getName(), parameter.getDefaultValue());
						}
						linkConfiguration.setConfigurationValues(configurationValues);
					}

					// Same as the source case: no further descriptions are checked for this entry
					// once a target match is found.
					break;
				}
			}
		}

	}

	/**
	 * @return the device
	 */
	public ShareableHMIPDevice getDevice() {
		return this.device;
	}


	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(final ShareableHMIPDevice device) {
		this.device = device;
	}


	/**
	 * @return the configuration
	 */
	public PersistentDeviceConfiguration getConfiguration() {
		return this.configuration;
	}


	/**
	 * @param configuration
	 *            the configuration to set
	 */
	public void setConfiguration(final PersistentDeviceConfiguration configuration) {
		this.configuration = configuration;
	}


    /**
     * @return the pendingConfiguration
     */
    public PersistentDeviceConfiguration getPendingConfiguration() {
        return this.pendingConfiguration;
    }


    /**
     * @param pendingConfiguration
     *            the PendingConfiguration to set
     */
    public void setPendingConfiguration(final PersistentDeviceConfiguration pendingConfiguration) {
        this.pendingConfiguration = pendingConfiguration;
    }



	/**
	 * @return the linkConfigurations
	 */
	public List<PersistentDeviceLinkConfiguration> getLinkConfigurations() {
		// Returns the list itself, not a copy, so adding or removing entries through the result
		// changes this device.
		return this.linkConfigurations;
	}

	/**
	 * @param linkConfigurations
	 *            the linkConfigurations to set
	 */
	public void setLinkConfigurations(final List<PersistentDeviceLinkConfiguration> linkConfigurations) {
		this.linkConfigurations = linkConfigurations;
	}

	/**
	 * @param channelIndex
	 * @param linkPartner
	 * @return the corresponding link configuration
	 */
	public PersistentDeviceLinkConfiguration getLinkConfiguration(final int channelIndex,
			final LinkPartner linkPartner) {
		// Linear search that returns the first entry with both the channel index and an equal link
		// partner; equality is whatever LinkPartner.equals defines.
		for (final PersistentDeviceLinkConfiguration linkConfiguration : this.linkConfigurations) {

			if ((linkConfiguration.getChannelIndex() == channelIndex) &&
					linkConfiguration.getLinkPartner().equals(linkPartner)) {

				// We found a fitting link configuration
				return linkConfiguration;
			}
		}

		// Null means no link entry exists for this channel and partner, and callers must handle
		// it.
		return null;
	}

	/**
	 * @return the pendingLinkConfigurations
	 */
	public List<PersistentDeviceLinkConfiguration> getPendingLinkConfigurations() {
		return this.pendingLinkConfigurations;
	}

	/**
	 * @param pendingConfigurations
	 *            the pendingLinkConfigurations to set
	 */
	public void setPendingLinkConfigurations(final List<PersistentDeviceLinkConfiguration> pendingConfigurations) {
		this.pendingLinkConfigurations = pendingConfigurations;
	}

	/**
	 * @param channelIndex
	 * @param linkPartner
	 * @return the corresponding pending link configuration
	 */
	public PersistentDeviceLinkConfiguration getPendingLinkConfiguration(final int channelIndex,
			final LinkPartner linkPartner) {
		// Same search as getLinkConfiguration, run on the pending list, which holds the same keys
		// after construction.
		for (final PersistentDeviceLinkConfiguration linkConfiguration : this.pendingLinkConfigurations) {

			if ((linkConfiguration.getChannelIndex() == channelIndex) &&
					linkConfiguration.getLinkPartner().equals(linkPartner)) {

				// We found a fitting link configuration
				return linkConfiguration;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		// Only the device, the saved configuration and the saved link list are printed; pending
		// data is left out.
		return "PersistentDevice [device=" + this.device + ", configuration=" + this.configuration +
				", linkConfigurations=" + this.linkConfigurations + "]";
	}
}
