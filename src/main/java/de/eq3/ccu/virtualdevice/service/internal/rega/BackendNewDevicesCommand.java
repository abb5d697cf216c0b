package de.eq3.ccu.virtualdevice.service.internal.rega;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;

import io.vertx.core.json.JsonObject;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Class BackendNewDevicesCommand.
 */
public class BackendNewDevicesCommand extends BackendCommand {

	private DeviceDescription[] devices;

	/**
	 * Instantiates a new backend new devices command.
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
	public BackendNewDevicesCommand(IRegaClient regaClient, String interfaceId, final LinkedBlockingQueue<JsonObject> queue, DeviceDescription[] devices) {
		super(regaClient, interfaceId, queue);
		this.devices = devices;
	}

	@Override
	public void run() {
		regaClient.newDevices(interfaceId, devices);

	}

}
