package de.eq3.ccu.virtualdevice.service.internal.rega;

import io.vertx.core.json.JsonObject;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Class BackendSetReadyCommand.
 */
public class BackendSetReadyCommand extends BackendCommand {

	private String address;

	/**
	 * Instantiates a new backend set ready command.
	 *
	 * @param regaClient
	 *          the rega client
	 * @param interfaceId
	 *          the interface id
	 * @param queue
	 *          the queue
	 * @param address
	 *          the address
	 */
	public BackendSetReadyCommand(IRegaClient regaClient, String interfaceId, final LinkedBlockingQueue<JsonObject> queue, String address) {
		super(regaClient, interfaceId, queue);
		this.address = address;
	}

	@Override
	public void run() {
		regaClient.setReadyConfig(interfaceId, address);
	}
}
