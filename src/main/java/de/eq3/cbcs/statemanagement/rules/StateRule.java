package de.eq3.cbcs.statemanagement.rules;

import de.eq3.cbcs.statemanagement.rules.model.action.TargetValue;
import de.eq3.cbcs.statemanagement.rules.model.condition.Expression;

import java.util.HashMap;
import java.util.Map;

/**
 * represents a single rule to restore the devices desired state
 * 
 */
public class StateRule {
	
	private Expression condition;

	/**
	 * Definition of new state parameter values mapped on their identifiers
	 */
	private Map<String, TargetValue> targetValueDefinitions = new HashMap<>();
	
	public Expression getCondition() {
		return condition;
	}
	
	public Map<String, TargetValue> getTargetValueDefinitions() {
		return targetValueDefinitions;
	}
}
