package de.eq3.cbcs.devicedescription;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the state parameters, keyed by their name.
 */
public class StateDescription {

	private HashMap<String, StateParameter> abstractParameters = new HashMap<>();

	public StateDescription(Collection<StateParameter> params) {

		for (StateParameter param : params) {
			abstractParameters.put(param.getName(), param);
		}
	}

	public StateDescription(HashMap<String, StateParameter> params) {
		abstractParameters = params;
	}

	public Collection<StateParameter> getParameters() {
		return abstractParameters.values();
	}

	/**
	 * @param name the name of the parameter
	 *
	 * @return The StateParameter with the given name, or null if there is none
	 */
	public StateParameter getParameter(String name) {
		return abstractParameters.get(name);
	}

	@Override
	public String toString() {
		return "StateDescription [parameters=" + abstractParameters + "]";
	}

}
