package de.eq3.ccu.virtualdevice.service.internal.rega;

import io.vertx.core.json.JsonObject;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Class BackendEventCommand.
 */
public class BackendEventCommand extends BackendCommand {

	private String address;

	private String value_key;

	private Object value;

	/**
	 * Instantiates a new backend event command.
	 *
	 * @param regaClient
	 *          the rega client
	 * @param interfaceId
	 *          the interface id
	 * @param queue
	 *          the queue
	 * @param address
	 *          the address
	 * @param value_key
	 *          the value key
	 * @param value
	 *          the value
	 */
	public BackendEventCommand(IRegaClient regaClient, String interfaceId, final LinkedBlockingQueue<JsonObject> queue, String address, String value_key, Object value) {
		super(regaClient, interfaceId, queue);
		this.address = address;
		this.value_key = value_key;
		this.value = value;
	}

	@Override
	public void run() {
		regaClient.event(interfaceId, address, value_key, value);

	}

}
