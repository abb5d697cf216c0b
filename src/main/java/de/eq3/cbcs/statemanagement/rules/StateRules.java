package de.eq3.cbcs.statemanagement.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * List of rules for restoring a devices desired state
 * 
 */
public class StateRules {

	private List<StateRule> stateRestoreDefinitions = new ArrayList<>();
	
	public List<StateRule> getStateRestoreDefinitions() {
		return stateRestoreDefinitions;
	}
}
