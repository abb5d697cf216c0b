package de.eq3.ccu.virtualdevice.service.internal.rega;

import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Shareable;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Class BackendCommand.
 */
public abstract class BackendCommand implements Shareable {

	public static final String COMMAND_ID = "COMMAND_ID";

	String interfaceId;

	IRegaClient regaClient;

	LinkedBlockingQueue<JsonObject> queue;

	/**
	 * Instantiates a new backend command.
	 *
	 * @param regaClient
	 *          the rega client
	 * @param interfaceId
	 *          the interface id
	 * @param queue
	 *          the queue
	 */
	public BackendCommand(final IRegaClient regaClient, final String interfaceId, final LinkedBlockingQueue<JsonObject> queue) {
		this.regaClient = regaClient;
		this.interfaceId = interfaceId;
		this.queue = queue;
	}

	/**
	 * Run.
	 */
	public abstract void run();
}
