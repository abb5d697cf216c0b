package de.eq3.cbcs.statemanagement.rules.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.util.core.ServiceProperties;

import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StateRulesEvaluatorTest {

    @BeforeAll
    static void useShippedRules() {
        ServiceProperties.init(new Properties());
    }

    @Test
    void manualSetPointModeRestoresControlModeAndSetPoint() {
        Map<Integer, Map<String, Object>> target = StateRulesEvaluator.evaluateTargetState(
                Map.of(1, Map.of("SET_POINT_MODE", 1, "SET_POINT_TEMPERATURE", 21.5, "ACTUAL_TEMPERATURE", 19.0)));

        assertEquals(Map.of(1, Map.of("CONTROL_MODE", 1, "SET_POINT_TEMPERATURE", 21.5)), target);
    }

    @Test
    void falseConditionYieldsNoTargetValues() {
        assertTrue(StateRulesEvaluator.evaluateTargetState(Map.of(1, Map.of("STATE", false))).isEmpty());
    }
}
