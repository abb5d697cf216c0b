/*
 * Event-bus worker for the storage settings pages. start subscribes it at EVENT_BUS_ID and creates
 * the controller and the dialog that handle uses. handle reads COMMAND and SID from the message
 * built by RouteHandler, runs the matching call with the SID, and replies with the resulting
 * string.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.system.http.service.StorageSettingsController;
import de.eq3.ccu.system.http.service.StorageSettingsDialog;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.io.File;

public class StorageRequestWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {

	private static Eq3Logger logger = new Eq3Logger(StorageRequestWorker.class);

	// Storage settings services
	protected static final int SETTINGS_SHOW = 1;
	/**
	 * These codes must match the ones HMServerRouteMatcher passes for the StorageSettings routes,
	 * which read these same constants.
	 */
	protected static final int SETTINGS_INITIALIZE = 2;
	protected static final int SETTINGS_EJECT = 3;
	protected static final int SETTINGS_SETTINGS_BACKUP = 4;
	protected static final int SETTINGS_DIALOG = 5;

	public static final String EVENT_BUS_ID = "STORAGE_REQUEST_WORKER";

	private StorageSettingsController storageSettingsController;
	private StorageSettingsDialog storageSettingsDialog;

	@Override
	public void start() throws Exception {
		super.start();
		vertx.eventBus().consumer(EVENT_BUS_ID, this);
		storageSettingsController = new StorageSettingsController();
		storageSettingsDialog = new StorageSettingsDialog();

		logger.debug("Request worker listening to event bus ID '" + EVENT_BUS_ID + "' was started.");
	}

	@Override
	public void handle(Message<JsonObject> message) {
		String responseMessage = null;
		int command = message.body().getInteger("COMMAND");
		String sid = message.body().getString("SID");
		logger.debug("Message received; command={}", command);

		switch (command) {
		case SETTINGS_SHOW:
			responseMessage = storageSettingsController.show(sid);
			break;

		case SETTINGS_INITIALIZE:
			responseMessage = storageSettingsController.initialize(sid);
			break;

		case SETTINGS_EJECT:
			responseMessage = storageSettingsController.eject(sid);
			break;

		case SETTINGS_SETTINGS_BACKUP:
			// Backup replies with the file's absolute path, or with null when no file is returned;
			// the backup route's result handler turns null into the session-invalid page.
			File result = storageSettingsController.backup(sid);
			if (result == null) {
				responseMessage = null;
			} else {
				responseMessage = result.getAbsolutePath();
			}

			break;
		case SETTINGS_DIALOG:
			responseMessage = storageSettingsDialog.index(sid);
			break;

		default:
			// An unknown code throws before reply is called, so the sender gets no answer from
			// this worker.
			throw new UnsupportedOperationException("The command type " + command + " is not valid.");
		}
		message.reply(responseMessage);
	}
}
