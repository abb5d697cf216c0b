/*
 * Event-bus worker for the coupling dialog of the lighting gateway. start subscribes it at
 * EVENT_BUS_ID; handle reads COMMAND, SID, BINDINGID and BODY from the message built by
 * RouteHandler, runs the matching CouplingController call (which checks the session itself) and
 * replies with the resulting string.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.system.http.service.CouplingController;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class CouplingRequestWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {

	private static Eq3Logger logger = new Eq3Logger(CouplingRequestWorker.class);

	// codes of the Coupling routes in HMServerRouteMatcher
	protected static final int SHOW = 1;
	protected static final int SCAN_GATEWAY = 2;
	protected static final int GET_GATEWAY_IP = 3;
	protected static final int IS_SCANNING = 4;
	protected static final int IS_DEVICE_AVAILABLE = 5;
	protected static final int ADD_GATEWAY = 6;

	public static final String EVENT_BUS_ID = "COUPLING_REQUEST_WORKER";

	private CouplingController couplingController;

	@Override
	public void start() throws Exception {
		super.start();
		vertx.eventBus().consumer(EVENT_BUS_ID, this);
		couplingController = new CouplingController();

		logger.debug("Request worker listening to event bus ID '" + EVENT_BUS_ID + "' was started.");
	}

	@Override
	public void handle(Message<JsonObject> message) {
		String responseMessage = null;
		int command = message.body().getInteger("COMMAND");
		String sid = message.body().getString("SID");
		String bindingId = message.body().getString("BINDINGID");
		String body = message.body().getString("BODY");
		logger.debug("Message received; command={}", command);

		switch (command) {
		case SHOW:
			responseMessage = couplingController.show(sid);
			break;

		case SCAN_GATEWAY:
			responseMessage = couplingController.scanGateway(bindingId, sid, body);
			break;

		case GET_GATEWAY_IP:
			responseMessage = couplingController.getGatewayIP(bindingId, sid);
			break;

		case IS_SCANNING:
			responseMessage = couplingController.isScanning(sid);
			break;

		case IS_DEVICE_AVAILABLE:
			responseMessage = couplingController.isDeviceAvailable(sid, body);
			break;

		case ADD_GATEWAY:
			responseMessage = couplingController.addGateway(bindingId, sid, body);
			break;

		default:
			throw new UnsupportedOperationException("The command type " + command + " is not valid.");
		}
		message.reply(responseMessage);
	}
}
