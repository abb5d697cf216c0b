/*
 * Vert.x verticle that, once started, consumes messages on the HM_BACKEND_WORKER event-bus
 * address. Each message body carries a COMMAND_ID, whose BackendCommand is looked up in the shared
 * local map HM_BACKEND_COMMANDS and run. A sender must put the command into that map before
 * sending the message, or nothing happens.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega;

import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * The Class BackendWorker.
 */
public class BackendWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {

	/** The log. */
	private static Eq3Logger log = new Eq3Logger(BackendWorker.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see io.vertx.core.AbstractVerticle#start()
	 */
	@Override
	public void start() throws Exception {
		super.start();
		// Registering in start means no message is handled before the verticle is deployed.
		vertx.eventBus().consumer("HM_BACKEND_WORKER", this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see io.vertx.core.Handler#handle(java.lang.Object)
	 */
	@Override
	public void handle(Message<JsonObject> command) {

		LocalMap<String, BackendCommand> commands = vertx.sharedData().<String, BackendCommand> getLocalMap("HM_BACKEND_COMMANDS");

		// An id with no entry yields null and the message is dropped; the entry is not removed
		// here and no reply is sent.
		BackendCommand backendCommand = commands.get(command.body().getString(BackendCommand.COMMAND_ID));

		if (backendCommand != null) {
			log.info("Execute BackendCommand: {}", backendCommand.getClass().getName());
			// run executes on the thread delivering this message, so any blocking RPC calls inside
			// the command hold that thread until they return.
			backendCommand.run();
		}
	}
}
