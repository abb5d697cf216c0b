/*
 * Listens on the state restore request address of the Vert.x event bus and converts each JSON body
 * into a request. It asks StateRulesEvaluator for per-channel target parameters derived from the
 * old ones. When any channel gets a target, it publishes a response on the output address; the
 * sender never gets a direct reply.
 */
package de.eq3.cbcs.statemanagement;

import de.eq3.cbcs.statemanagement.restore.interfacedefinition.endpoints.RFDStateRestoreRequest;
import de.eq3.cbcs.statemanagement.restore.interfacedefinition.events.RFDStateRestoreResponse;
import de.eq3.cbcs.statemanagement.rules.evaluation.StateRulesEvaluator;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * Handles incoming requests and calls internal models or services to give replies.
 * 
 *
 */
public class StatemanagementRequestHandler extends AbstractVerticle {

	private IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

	@Override
	public void start() throws Exception {
		super.start();

		// The handler field is assigned during construction, so it is already set when start
		// registers it here.
		vertx.eventBus().consumer(RFDStateRestoreRequest.ENDPOINT, stateRestoreRequestHandler);

		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	/**
	 * Request to find out which new state parameters should be applied to reach the desired state
	 */
	private Handler<Message<JsonObject>> stateRestoreRequestHandler = msg -> {
		// A message without a body is dropped and no response is published.
		if (msg.body() == null) {
			return;
		}
		RFDStateRestoreRequest stateRestoreRequest = msg.body().mapTo(RFDStateRestoreRequest.class);
		logger.debug("AP {}: received request on topic {}", stateRestoreRequest.accessPointId, RFDStateRestoreRequest.ENDPOINT);
		logger.trace("AP {}: received state restore request for device {} with old parameters {}", stateRestoreRequest.accessPointId, stateRestoreRequest.deviceId, stateRestoreRequest.oldStateParameters);
		
		// TODO: maybe asynchronious evaluation?
		Map<Integer, Map<String, Object>> targetStateParameters = StateRulesEvaluator.evaluateTargetState(stateRestoreRequest.oldStateParameters);
		
		// The result is empty when no rules loaded or no rule matched any channel, because only
		// channels with at least one matching rule get an entry.
		if (!targetStateParameters.values().isEmpty()) {
			RFDStateRestoreResponse rfdStateRestoreResponse = new RFDStateRestoreResponse(stateRestoreRequest.accessPointId, stateRestoreRequest.deviceId, targetStateParameters);
			// Publish delivers the response to every consumer of the output address, not just one.
			vertx.eventBus().publish(RFDStateRestoreResponse.OUTPUT, JsonObject.mapFrom(rfdStateRestoreResponse));
		}
	};
}
