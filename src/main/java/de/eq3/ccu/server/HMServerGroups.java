/*
 * Start of the BidCoS dispatcher and the group administration. startDispatcher builds the dispatcher
 * from the interfaces list, serves its callback API on the pages' router, fills its device cache and
 * registers the callback URL at every BidCoS interface; it blocks on the interfaces, so it runs on the
 * main thread. startGroups then wires the group definitions, the group virtual devices and the group
 * administration (the definition provider first: BidCosDeviceEventHandler reads it when built).
 */
package de.eq3.ccu.server;

import de.eq3.cbcs.legacy.bidcos.rpc.internal.BasicAPIHttpVertxHandler;
import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.groupdevice.service.BidCosDeviceEventHandler;
import de.eq3.ccu.groupdevice.service.BidCosGroupDefinitionProvider;
import de.eq3.ccu.groupdevice.service.GroupDeviceDispatcher;
import de.eq3.ccu.groupdevice.service.GroupDeviceHandler;
import de.eq3.ccu.server.internal.HMServerConfiguration;
import de.eq3.ccu.server.internal.RpcMessageHandler;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.lib.groupadministration.GroupAdministrationService;
import de.eq3.lib.groupadministration.GroupPersistanceProviderFileSystem;
import de.eq3.lib.groupadministration.IGroupService;

import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class HMServerGroups {

	public static final String ENCODING = "ISO-8859-1";
	public static final String DISPATCHER_ADDRESS = "BIDCOS_DISPATCHER_RPC";
	public static final String DISPATCHER_PATH = "/bidcos";

	private HMServerGroups() {
	}

	public static BidCosRpcDispatcher startDispatcher(Vertx vertx, Router router, HMServerConfiguration configuration) {
		BidCosRpcDispatcher dispatcher = new BidCosRpcDispatcher(configuration.getInterfacesListPath(), ENCODING);
		new RpcMessageHandler(vertx, ENCODING, dispatcher, DISPATCHER_ADDRESS);
		BasicAPIHttpVertxHandler callbackHandler = new BasicAPIHttpVertxHandler(vertx, DISPATCHER_ADDRESS);
		router.post(DISPATCHER_PATH).handler(context -> callbackHandler.handle(context.request()));
		dispatcher.initBidCosCache();
		dispatcher.registerClients("http://" + configuration.getHmServerUrl() + DISPATCHER_PATH);
		return dispatcher;
	}

	public static void startGroups(HMServerConfiguration configuration, BidCosRpcDispatcher dispatcher, VirtualDeviceHolder virtualDeviceHolder,
			VirtualDeviceHandlerRega virtualDeviceHandlerRega) {
		BidCosGroupDefinitionProvider definitionProvider = new BidCosGroupDefinitionProvider(configuration.getGroupDefinitionFilePath());
		GroupAdministrationService groupAdministrationService = GroupAdministrationService.getInstance();
		GroupDeviceDispatcher groupDeviceDispatcher = new GroupDeviceDispatcher(dispatcher, groupAdministrationService);
		virtualDeviceHolder.addEventListener(groupDeviceDispatcher);
		GroupDeviceHandler groupDeviceHandler = new GroupDeviceHandler(virtualDeviceHolder, virtualDeviceHandlerRega, dispatcher,
				groupDeviceDispatcher, definitionProvider);

		new File(configuration.getGroupStorageFilePath()).getAbsoluteFile().getParentFile().mkdirs();
		Map<String, IGroupService> groupServices = new HashMap<String, IGroupService>();
		groupServices.put(groupDeviceHandler.getServiceId(), groupDeviceHandler);
		groupAdministrationService.init(new GroupPersistanceProviderFileSystem(configuration.getGroupStorageFilePath()), groupServices);

		new BidCosDeviceEventHandler(groupAdministrationService, virtualDeviceHolder, groupDeviceHandler).startListen(dispatcher);
	}
}
