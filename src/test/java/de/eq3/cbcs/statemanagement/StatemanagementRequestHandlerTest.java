/*
 * Checks that a deployed StatemanagementRequestHandler answers a restore request on the event bus
 * with only the parameters the state rules select. It also checks that StateRulesEvaluator returns
 * nothing for a false condition. The first test registers the response consumer before it deploys
 * the verticle and sends the request. It then blocks for at most ten seconds at each step, so a
 * missing reply fails the test instead of hanging it.
 */
package de.eq3.cbcs.statemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.statemanagement.restore.interfacedefinition.endpoints.RFDStateRestoreRequest;
import de.eq3.cbcs.statemanagement.restore.interfacedefinition.events.RFDStateRestoreResponse;
import de.eq3.cbcs.statemanagement.rules.evaluation.StateRulesEvaluator;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StatemanagementRequestHandlerTest {

    @BeforeAll
    static void useShippedRules() {
        // Runs once before both tests, so ServiceProperties is initialised from an empty property
        // set before the handler or the evaluator reads it.
        ServiceProperties.init(new Properties());
    }

    @Test
    void restoreRequestOfManualThermostatPublishesModeAndSetPoint() throws Exception {
        Vertx vertx = Vertx.vertx();
        try {
            Promise<JsonObject> event = Promise.promise();
            // The consumer must exist before the request is sent, or a fast reply on OUTPUT could
            // be published with nobody listening. tryComplete keeps the first body and ignores any
            // later message instead of failing on a second completion.
            vertx.eventBus().<JsonObject>consumer(RFDStateRestoreResponse.OUTPUT, message -> event.tryComplete(message.body()));
            vertx.deployVerticle(new StatemanagementRequestHandler()).await(10, TimeUnit.SECONDS);

            // The second id is the device whose channel 1 carries mode, set point and measured
            // temperature. The first id is not expected back in the response.
            vertx.eventBus().send(RFDStateRestoreRequest.ENDPOINT, JsonObject.mapFrom(new RFDStateRestoreRequest("3014F711A0000000000000AP",
                    "3092J484K0917425994127XM", Map.of(1, Map.of("SET_POINT_MODE", 1, "SET_POINT_TEMPERATURE", 21.5, "ACTUAL_TEMPERATURE", 19.0)))));

            RFDStateRestoreResponse response = event.future().await(10, TimeUnit.SECONDS).mapTo(RFDStateRestoreResponse.class);
            assertEquals("3092J484K0917425994127XM", response.getDeviceId());
            // Of the three input values only SET_POINT_MODE and SET_POINT_TEMPERATURE come back,
            // keyed by the same channel; ACTUAL_TEMPERATURE is not part of the target state.
            assertEquals(Map.of(1, Map.of("SET_POINT_MODE", 1, "SET_POINT_TEMPERATURE", 21.5)), response.getTargetStateParameters());
        } finally {
            // Closing in finally shuts the Vert.x instance down even when an await times out or an
            // assertion fails.
            vertx.close();
        }
    }

    @Test
    void falseConditionYieldsNoTargetValues() {
        // A channel whose STATE is false matches no rule action, so the resulting map is empty
        // rather than null.
        assertTrue(StateRulesEvaluator.evaluateTargetState(Map.of(1, Map.of("STATE", false))).isEmpty());
    }
}
