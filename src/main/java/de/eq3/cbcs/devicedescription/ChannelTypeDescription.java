/*
 * Builds the complete description of a channel type during construction. A key made of the
 * constant's name and a version string selects lists of parameter keys from static definition
 * tables for configuration, state and link configuration. Each key is resolved against
 * factory-supplied specification maps, and the resulting parameters are gathered by name into
 * ConfigurationDescription and StateDescription objects. Link types and the link role come from
 * the link tables under the same key. The initialization steps must run in the constructor's
 * order, and only maxLinksHint can change afterwards.
 */
package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeDefinitionsConfiguration;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeDefinitionsLinks;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeDefinitionsState;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.ConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.StateParameterFactory;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelTypeDescription {
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(ChannelTypeDescription.class);
	private ChannelType channelType;

	private ConfigurationDescription configurationDescription;
	private ConfigurationDescription linkConfigurationDescription;
	private StateDescription stateDescription;
	/**
	 * Lookup tables from parameter key to parameter specification. They are filled by
	 * initializeParameterLists and read by the add methods while the descriptions are built.
	 */
	private HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterSpecifications;
	private HashMap<ParameterMapKey, StateParameter> stateParameterSpecifications;
	private LinkRole linkRole;
	private HashSet<LinkType> linkTypes;
	/**
	 * The constructor never sets this, so it stays null until setMaxLinksHint is called.
	 */
	private String maxLinksHint = null;

	/**
	 * Passing null for all three deviant lists gives a description built only from the default
	 * definitions.
	 */
	public ChannelTypeDescription(ChannelType channelType, String channelTypeVersion) {
		this(channelType, channelTypeVersion, null, null, null);
	}

	public ChannelTypeDescription(ChannelType channelType, String channelTypeVersion,
			List<ParameterMapKey> deviantConfigurationParameterIdentifier,
			List<ParameterMapKey> deviantStateParameterIdentifier,
			List<ParameterMapKey> deviantLinkConfigurationParameterIdentifier) {
		this.channelType = channelType;
		// The key uses name(), so the enum constant's exact spelling plus the version must match
		// the definition tables. Otherwise every lookup misses and the descriptions come out
		// empty.
		ChannelTypeMapKey channelTypeKey = new ChannelTypeMapKey(this.channelType.name(), channelTypeVersion);

		// Must run before the build steps, because addConfigurationParameters and
		// addStateParameters read the specification maps and would dereference null fields without
		// this.
		this.initializeParameterLists();
		this.buildConfigurationDescription(channelTypeKey, deviantConfigurationParameterIdentifier);
		this.buildStateDescription(channelTypeKey, deviantStateParameterIdentifier);
		// Link types and role are read from the same link definitions as the link configuration
		// built next. None of these three steps depends on another's result.
		this.setLinkTypes(channelTypeKey);
		this.setLinkRole(channelTypeKey);
		this.buildLinkConfigurationDescription(channelTypeKey, deviantLinkConfigurationParameterIdentifier);
	}

	private void initializeParameterLists() {
		this.configurationParameterSpecifications = ConfigurationParameterFactory.getConfigurationParameterList();
		this.stateParameterSpecifications = StateParameterFactory.getStateParameterList();
	}

	private void buildConfigurationDescription(ChannelTypeMapKey channelTypeKey,
			List<ParameterMapKey> deviantConfigurationParameterIdentifier) {
		// get returns null for a key with no entry. addConfigurationParameters skips a null list,
		// so such a channel type gets an empty configuration description instead of an error.
		ArrayList<ParameterMapKey> parameterIdentifier = ChannelTypeDefinitionsConfiguration.get()
				.configurationParameter().get(channelTypeKey);

		HashMap<String, ConfigurationParameter> configurationParameters = new HashMap<>();
		this.addConfigurationParameters(parameterIdentifier, configurationParameters);
		// Deviant parameters are added after the defaults into the same name-keyed map, so a
		// deviant parameter with an existing name replaces the default one.
		this.addConfigurationParameters(deviantConfigurationParameterIdentifier, configurationParameters);

		this.configurationDescription = new ConfigurationDescription(configurationParameters);
	}

	private void buildLinkConfigurationDescription(ChannelTypeMapKey channelTypeKey,
			List<ParameterMapKey> deviantLinkConfigurationParameterIdentifier) {
		ArrayList<ParameterMapKey> parameterIdentifier = ChannelTypeDefinitionsLinks.get().linkConfiguration()
				.get(channelTypeKey);

		HashMap<String, ConfigurationParameter> configurationParameters = new HashMap<>();
		this.addConfigurationParameters(parameterIdentifier, configurationParameters);
		// Same override order as the plain configuration: defaults first, then deviant link
		// parameters, with the later entry winning when names clash.
		this.addConfigurationParameters(deviantLinkConfigurationParameterIdentifier, configurationParameters);
		this.linkConfigurationDescription = new ConfigurationDescription(configurationParameters);
	}

	private void addConfigurationParameters(List<ParameterMapKey> parameterIdentifier,
			HashMap<String, ConfigurationParameter> configurationParameters) {
		// A null list means nothing to add. An empty list has the same effect.
		if (parameterIdentifier != null) {
			for (ParameterMapKey param : parameterIdentifier) {
				// A key missing from the specification map is only logged as a warning and
				// skipped, so one bad key leaves the parameter out without stopping construction.
				ConfigurationParameter parameter = this.configurationParameterSpecifications.get(param);
				if (parameter != null) {
					// The object from the specification map is stored as it is, under the
					// parameter's own name, not under the lookup key.
					configurationParameters.put(parameter.getName(), parameter);
				} else {
					logger.warn("Invalid parameter or subtype: " + param);
				}
			}
		}
	}

	private void buildStateDescription(ChannelTypeMapKey channelTypeKey,
			List<ParameterMapKey> deviantStateParameterIdentifier) {
		ArrayList<ParameterMapKey> parameterIdentifier = ChannelTypeDefinitionsState.get().stateParameter()
				.get(channelTypeKey);

		HashMap<String, StateParameter> stateParameters = new HashMap<>();
		this.addStateParameters(parameterIdentifier, stateParameters);
		// Deviant state parameters come second, so they override same-named default state
		// parameters. Unknown keys are warned about and skipped, as for configuration.
		this.addStateParameters(deviantStateParameterIdentifier, stateParameters);

		this.stateDescription = new StateDescription(stateParameters);
	}

	private void addStateParameters(List<ParameterMapKey> parameterIdentifier,
			HashMap<String, StateParameter> stateParameters) {
		if (parameterIdentifier != null) {
			for (ParameterMapKey param : parameterIdentifier) {
				StateParameter abstractParameter = this.stateParameterSpecifications.get(param);
				if (abstractParameter != null) {
					stateParameters.put(abstractParameter.getName(), abstractParameter);
				} else {
					logger.warn("Invalid state parameter or subtype: " + param);
				}
			}
		}
	}

	private void setLinkTypes(ChannelTypeMapKey channelTypeKey) {
		ArrayList<String> linkTypeIdentifiers = ChannelTypeDefinitionsLinks.get().linkTypes().get(channelTypeKey);
		// Starts from an empty set, so a channel type with no link type entry ends up with no link
		// types rather than null.
		this.linkTypes = new HashSet<>();
		if (linkTypeIdentifiers != null) {
			for (String linkTypeIdentifier : linkTypeIdentifiers) {
				// Each identifier must name a LinkType constant exactly. Duplicate identifiers
				// collapse into one set entry.
				LinkType type = LinkType.valueOf(linkTypeIdentifier);
				this.linkTypes.add(type);
			}
		}
	}

	private void setLinkRole(ChannelTypeMapKey channelTypeKey) {
		String linkRole = ChannelTypeDefinitionsLinks.get().linkRoles().get(channelTypeKey);
		// The looked-up role is passed straight to valueOf with no null check, so every channel
		// type key needs a matching role entry in the link definitions.
		this.linkRole = LinkRole.valueOf(linkRole);
	}

	public ChannelType getChannelType() {
		return this.channelType;
	}

	public ConfigurationDescription getConfigurationDescription() {
		return this.configurationDescription;
	}

	/**
	 * @return the linkConfigurationDescription
	 */
	public ConfigurationDescription getLinkConfigurationDescription() {
		return this.linkConfigurationDescription;
	}

	public StateDescription getStateDescription() {
		return this.stateDescription;
	}

	public LinkRole getLinkRole() {
		return this.linkRole;
	}

	/**
	 * Returns the internal HashSet itself, so changes made by a caller change this description's
	 * link types.
	 */
	public Set<LinkType> getLinkTypes() {
		return this.linkTypes;
	}

	/**
	 * @return the maxLinksHint
	 */
	public String getMaxLinksHint() {
		return this.maxLinksHint;
	}

	/**
	 * @param maxLinksHint the maxLinksHint to set
	 */
	public void setMaxLinksHint(String maxLinksHint) {
		this.maxLinksHint = maxLinksHint;
	}

	@Override
	public String toString() {
		return "ChannelTypeDescription [channelType=" + this.channelType + ", configurationDescription="
				+ this.configurationDescription + ", linkConfigurationDescription="
				+ this.linkConfigurationDescription + ", stateDescription=" + this.stateDescription + ", linkRole="
				+ this.linkRole + ", linkTypes=" + this.linkTypes + "]";
	}

}
