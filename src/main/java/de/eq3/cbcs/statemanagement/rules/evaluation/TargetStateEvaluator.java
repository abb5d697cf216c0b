package de.eq3.cbcs.statemanagement.rules.evaluation;

import de.eq3.cbcs.statemanagement.rules.model.action.ConstValue;
import de.eq3.cbcs.statemanagement.rules.model.action.StateParameterValue;
import de.eq3.cbcs.statemanagement.rules.model.action.TargetValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for applying rules desired state on devices
 * 
 */
public class TargetStateEvaluator {

	/**
	 * Applies a rule's target value definitions to get the target values based on the old state parameter values and constant values defined in the rule
	 * 
	 * @param targetValueDefinitions Change Rule of state parameters mapped on their IDs
	 * @param oldStateParameters state parameters and their values mapped on their IDs.
	 * @return new state parameters mapped on their IDs.
	 */
	public static Map<String, Object> evaluateNewState(Map<String, TargetValue> targetValueDefinitions, Map<String, Object> oldStateParameters) {
		Map<String, Object> newState = new HashMap<>();

		for (String key : targetValueDefinitions.keySet()) {
			TargetValue targetValue = targetValueDefinitions.get(key); 
			switch (targetValue.getType()) {
			case CONST:
				newState.put(key, ((ConstValue)targetValue).getValue());
				break;
			case STATE_PARAMETER_VALUE:
				Object oldValue = oldStateParameters.get(((StateParameterValue)targetValue).getStateParameterIdentifier());
				if (oldValue != null) {
					newState.put(key, oldValue);
				}
				break;
			default:
				break;
			}
		}
		return newState;
	}
}
