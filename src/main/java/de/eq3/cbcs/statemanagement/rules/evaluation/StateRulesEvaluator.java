package de.eq3.cbcs.statemanagement.rules.evaluation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.eq3.cbcs.statemanagement.rules.StateRule;
import de.eq3.cbcs.statemanagement.rules.StateRules;
import de.eq3.cbcs.statemanagement.rules.model.action.TargetValue;
import de.eq3.cbcs.statemanagement.rules.model.condition.Expression;
import de.eq3.cbcs.statemanagement.rules.model.condition.Operand;
import de.eq3.cbcs.statemanagement.rules.serialization.CustomOperandDeserializer;
import de.eq3.cbcs.statemanagement.rules.serialization.CustomTagetValueDeserializer;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to resolve the rules and apply them on given devices with their state parameters
 * 
 */
public class StateRulesEvaluator {

		private static final String INTERNAL_DEFAULT_STATE_RULES_FILE_NAME = "stateRules.json";
		private static StateRules stateRules;

		/**
		 * Initializes the rule set for restoring the state of a device loaded from JSON.
		 */
		private static void initializeStateRules() {
			if (stateRules != null ) {
				return;
			}

			InputStream is = null;
			try {
				// Rules are loaded once and cached, so a changed config file is only picked up after a restart.
				String stateRulesPath = ServiceProperties.get("Statemanagement.Restore.Configuration.File");
				
				is = null;
				if (stateRulesPath.isEmpty()) {
					is = StateRulesEvaluator.class.getResourceAsStream(INTERNAL_DEFAULT_STATE_RULES_FILE_NAME);
				
				} else {
					File f = new File(stateRulesPath); 
					if(f.canRead()) {
						is = new FileInputStream(f);
					}
				}				
				
				if (is != null) {
					InputStreamReader inputStreamReader = new InputStreamReader(is);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder sb = new StringBuilder();
	
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						sb.append(line);
					}
					
					ObjectMapper mapper = new ObjectMapper();
					SimpleModule module = new SimpleModule();
					// custom deserialization
					module.addDeserializer(Operand.class, new CustomOperandDeserializer());
					module.addDeserializer(TargetValue.class, new CustomTagetValueDeserializer());
					mapper.registerModule(module);

					stateRules = mapper.reader().forType(StateRules.class).readValue(sb.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * Uses the state parameter values of a device to determine the parameters that restore the device state.
		 * 
		 * @param oldStateParameters The device's state parameter values
		 * @return new state parameters for every channel on a device mapped on their identification strings
		 */
		public static Map<Integer, Map<String, Object>> evaluateTargetState(Map<Integer, Map<String, Object>> oldStateParameters) {
			initializeStateRules();
			
			Map<Integer, Map<String, Object>> targetState = new HashMap<>();
			if (stateRules == null) {
				return targetState;
			}

			for (Integer channelIndex : oldStateParameters.keySet()) {
				// get the channels state values
				Map<String, Object> oldStateParametersForChannel = oldStateParameters.get(channelIndex);

				for (StateRule stateChangeDefinition : stateRules.getStateRestoreDefinitions()) {
					// check every rule on every channel. if it applies, apply the change rule
					if (conditionIsFulfilled(oldStateParametersForChannel, stateChangeDefinition.getCondition())) {
						
						Map<String, Object> targetStateParameters = targetState.get(channelIndex);
						if (targetStateParameters == null) {
							targetStateParameters = new HashMap<>();
						}
						
						targetStateParameters.putAll(TargetStateEvaluator.evaluateNewState(stateChangeDefinition.getTargetValueDefinitions(), oldStateParametersForChannel));
						targetState.put(channelIndex, targetStateParameters);
					}
				}
			}

			return targetState;
		}

		/**
		 * checks if the given state parameter values fulfill one change rule
		 * 
		 * @param stateParameters all state parameters and their values mapped on their IDs.
		 * @param expression the rule's condition
		 * @return true if the rule applies and the state should be changed
		 */
		private static boolean conditionIsFulfilled(Map<String, Object> stateParameters, Expression expression) {
			return ExpressionValidator.evaluateExpression(expression, stateParameters);
		}
}
