/*
 * Holds the configuration parameters of a channel, keyed by parameter name, and can regroup them
 * by list number. The map constructor keeps the caller's map itself. The collection constructor
 * copies entries into a new map, where a later parameter replaces an earlier one with the same
 * name. getParameterLists builds a fresh grouping on each call, without changing the stored map.
 */
package de.eq3.cbcs.devicedescription;

import java.util.Collection;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class ConfigurationDescription {
	private HashMap<String, ConfigurationParameter> parameters;

	public ConfigurationDescription() {
		this.parameters = new HashMap<>();
	}

	/**
	 * A parameter whose name is already present replaces the earlier one, so the size can shrink
	 * compared with the input collection. A null collection throws NullPointerException in the
	 * loop.
	 */
	public ConfigurationDescription(Collection<ConfigurationParameter> configurationParameters) {
		this.parameters = new HashMap<>();
		for (ConfigurationParameter param : configurationParameters) {
			this.parameters.put(param.getName(), param);
		}
	}

	public ConfigurationDescription(HashMap<String, ConfigurationParameter> configurationParameters) {
		// Keeps the given map without copying it, so later changes to that map show up here, and a
		// null map only fails at first use.
		this.parameters = configurationParameters;
	}

	public Collection<ConfigurationParameter> getParameters() {
		// Returns the map's live values view, not a copy.
		return this.parameters.values();
	}

	public ConfigurationParameter getParameter(String paramName) {
		// Returns null when no parameter has this name.
		return this.parameters.get(paramName);
	}

	/**
	 * Groups parameters into name-keyed maps, sorted ascending by list number. For example, A and
	 * C in list 0 and B in list 1 give {0: {A, C}, 1: {B}}. The outer and inner maps are new on
	 * each call, but the parameter objects are the stored ones.
	 */
	public SortedMap<Integer, HashMap<String, ConfigurationParameter>> getParameterLists() {
		SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists = new TreeMap<>();
		for (ConfigurationParameter parameter : this.parameters.values()) {
			int parameterListNumber = parameter.getListNumber();
			if (!parameterLists.containsKey(parameterListNumber)) {
				parameterLists.put(parameterListNumber, new HashMap<String, ConfigurationParameter>());
			}
			HashMap<String, ConfigurationParameter> parameterList = parameterLists.get(parameterListNumber);
			parameterList.put(parameter.getName(), parameter);
		}
		return parameterLists;
	}

	@Override
	public String toString() {
		return "ConfigurationDescription [parameters=" + this.parameters + "]";
	}

}
