package de.eq3.ccu.virtualdevice.service.internal.rega;

import io.vertx.core.json.JsonObject;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Class BackendDeleteDeviceCommand.
 */
public class BackendDeleteDeviceCommand extends BackendCommand {

	private String[] devices;

	/**
	 * Instantiates a new backend delete device command.
	 *
	 * @param regaClient
	 *          the rega client
	 * @param interfaceId
	 *          the interface id
	 * @param queue
	 *          the queue
	 * @param devices
	 *          the devices
	 */
	public BackendDeleteDeviceCommand(final IRegaClient regaClient, final String interfaceId, final LinkedBlockingQueue<JsonObject> queue,
	    final String[] devices) {
		super(regaClient, interfaceId, queue);
		this.devices = devices;
	}

	@Override
	public void run() {
		regaClient.deleteDevices(interfaceId, devices);

	}

}
