/*
 * Event-bus worker for the device firmware pages. start subscribes it at EVENT_BUS_ID; handle
 * checks the SID of the message built by RouteHandler (or by FirmwareUploadRouteHandler for an
 * upload), runs the matching DeviceFirmwareController or DeviceFirmwarePage call and replies with
 * the resulting string.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.http.service.HttpErrorCodes;
import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.ccu.system.http.service.DeviceFirmwareController;
import de.eq3.ccu.system.http.service.DeviceFirmwarePage;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class DeviceFirmwareRequestWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {

	private static Eq3Logger logger = new Eq3Logger(DeviceFirmwareRequestWorker.class);

	// codes of the DeviceFirmware routes in HMServerRouteMatcher and of FirmwareUploadRouteHandler
	protected static final int DELETE_FIRMWARE = 1;
	protected static final int SHOW_CHANGELOG = 2;
	protected static final int ADD_FIRMWARE = 4;
	protected static final int FIRMWARE_PAGE = 6;

	public static final String EVENT_BUS_ID = "DEVICE_FIRMWARE_REQUEST_WORKER";

	private DeviceFirmwareController deviceFirmwareController;
	private DeviceFirmwarePage deviceFirmwarePage;

	@Override
	public void start() throws Exception {
		super.start();
		vertx.eventBus().consumer(EVENT_BUS_ID, this);
		deviceFirmwareController = new DeviceFirmwareController();
		deviceFirmwarePage = new DeviceFirmwarePage();

		logger.debug("Request worker listening to event bus ID '" + EVENT_BUS_ID + "' was started.");
	}

	@Override
	public void handle(Message<JsonObject> message) {
		String responseMessage = null;
		int command = message.body().getInteger("COMMAND");
		String sid = message.body().getString("SID");
		String body = message.body().getString("BODY");
		logger.debug("Message received; command={}", command);

		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			logger.debug("Invalid session");
			message.reply(HttpErrorCodes.INVALID_SESSION_PAGE);
			return;
		}

		switch (command) {
		case DELETE_FIRMWARE:
			responseMessage = deviceFirmwareController.delete(body);
			break;

		case SHOW_CHANGELOG:
			responseMessage = deviceFirmwareController.showChangelog(body);
			break;

		case ADD_FIRMWARE:
			responseMessage = deviceFirmwareController.addFirmware(message.body().getString("fileName"));
			break;

		case FIRMWARE_PAGE:
			responseMessage = deviceFirmwarePage.index(sid);
			break;

		default:
			throw new UnsupportedOperationException("The command type " + command + " is not valid.");
		}
		message.reply(responseMessage);
	}
}
