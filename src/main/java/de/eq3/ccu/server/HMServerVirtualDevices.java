/*
 * Start of the virtual devices: the handler over the given holder, the ip virtual devices when
 * ipVirtualDevicesFilePath is set, the BackendWorker and RegaClientWorker that call the logic
 * layer back, and last the XML-RPC endpoint for the logic layer on the virtual devices url of the
 * configuration (an HTTP server whose requests the RpcMessageHandler answers over the event bus).
 */
package de.eq3.ccu.server;

import de.eq3.cbcs.legacy.bidcos.rpc.internal.BasicAPIHttpVertxHandler;
import de.eq3.ccu.server.internal.HMServerConfiguration;
import de.eq3.ccu.server.internal.RpcMessageHandler;
import de.eq3.ccu.virtualdevice.ip.IpVirtualDeviceService;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.rega.BackendWorker;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.ccu.virtualdevice.service.internal.rega.vertx.RegaClientWorker;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.Future;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;

public final class HMServerVirtualDevices {

	public static final String RPC_ADDRESS = "virtualdevices.rega.api";

	private static Eq3Logger logger = new Eq3Logger(HMServerVirtualDevices.class);

	private HMServerVirtualDevices() {
	}

	public static Future<VirtualDeviceHandlerRega> start(Vertx vertx, HMServerConfiguration configuration, VirtualDeviceHolder holder) {
		VirtualDeviceHandlerRega handler = new VirtualDeviceHandlerRega(vertx, holder);
		holder.setVirtualDeviceHandlerRega(handler);

		if (configuration.getIpVirtualDevicesFilePath() != null) {
			IpVirtualDeviceService.getInstance().init(configuration.getIpVirtualDevicesFilePath(), holder, handler);
			IpVirtualDeviceService.getInstance().startPinging();
		}

		new RpcMessageHandler(vertx, VirtualDeviceHandlerRega.ENCODING, handler, RPC_ADDRESS);
		String[] url = configuration.getHmServerVirtualDevicesUrl().split(":");
		DeploymentOptions workerOptions = new DeploymentOptions().setThreadingModel(ThreadingModel.WORKER);

		return Future.all(vertx.deployVerticle(new BackendWorker(), workerOptions),
				vertx.deployVerticle(new RegaClientWorker(), workerOptions))
				.compose(deployed -> vertx.createHttpServer().requestHandler(new BasicAPIHttpVertxHandler(vertx, RPC_ADDRESS))
						.listen(Integer.parseInt(url[1]), url[0]))
				.onSuccess(server -> logger.info("Virtual devices served on port {}", server.actualPort()))
				.map(handler);
	}
}
