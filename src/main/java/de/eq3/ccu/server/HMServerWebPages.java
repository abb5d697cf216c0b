/*
 * Start of the web pages: loadConfiguration reads the property file into the HMServerConfiguration
 * singleton (before Vertx is created, since the configuration sets the Vert.x cache directory) and
 * points the page templates at its pageTemplatePath; start deploys the request workers as workers,
 * serves the routes of HMServerRouteMatcher (and those other start pieces add to its router) on
 * hmServerPort and then writes the started flag file.
 */
package de.eq3.ccu.server;

import de.eq3.ccu.server.internal.CouplingRequestWorker;
import de.eq3.ccu.server.internal.DeviceFirmwareRequestWorker;
import de.eq3.ccu.server.internal.DiagramRequestWorker;
import de.eq3.ccu.server.internal.EnergyPriceRequestWorker;
import de.eq3.ccu.server.internal.GroupRequestWorker;
import de.eq3.ccu.server.internal.HMServerConfiguration;
import de.eq3.ccu.server.internal.HMServerRouteMatcher;
import de.eq3.ccu.server.internal.StorageRequestWorker;
import de.eq3.lib.groupadministration.persistance.GroupConfigurationPersistenceFileSystem;
import de.eq3.lib.groupadministration.persistance.GroupEventbusObjectIdentifier;
import de.eq3.lib.util.Eq3Logger;
import de.eq3.lib.util.dynamics.GenericFactory;
import de.eq3.lib.webui.WebUiConfiguration;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.Future;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpServer;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.Router;

import java.io.File;
import java.util.List;

public final class HMServerWebPages {

	private static Eq3Logger logger = new Eq3Logger(HMServerWebPages.class);

	private HMServerWebPages() {
	}

	public static HMServerConfiguration loadConfiguration(String propertyFilePath) {
		HMServerConfiguration configuration = (HMServerConfiguration) GenericFactory.createInstance(HMServerConfiguration.class,
				propertyFilePath);
		WebUiConfiguration.getInstance().setTemplatePath(configuration.getPageTemplatePath());
		return configuration;
	}

	public static Future<HttpServer> start(Vertx vertx, HMServerConfiguration configuration) {
		return start(vertx, configuration, new HMServerRouteMatcher(vertx).getRouter());
	}

	/**
	 * Serves the given router, which holds the routes of HMServerRouteMatcher and those added by other start pieces.
	 */
	public static Future<HttpServer> start(Vertx vertx, HMServerConfiguration configuration, Router router) {
		DeploymentOptions workerOptions = new DeploymentOptions().setThreadingModel(ThreadingModel.WORKER);
		String startedFile = new File(configuration.getStartedFilePath()).getAbsolutePath();

		return Future.all(List.of(vertx.deployVerticle(new StorageRequestWorker(), workerOptions),
				vertx.deployVerticle(new EnergyPriceRequestWorker(), workerOptions),
				vertx.deployVerticle(new DeviceFirmwareRequestWorker(), workerOptions),
				vertx.deployVerticle(new CouplingRequestWorker(), workerOptions),
				vertx.deployVerticle(new GroupRequestWorker(), workerOptions),
				vertx.deployVerticle(new DiagramRequestWorker(), workerOptions),
				vertx.deployVerticle(new GroupConfigurationPersistenceFileSystem(), new DeploymentOptions(workerOptions).setConfig(new JsonObject()
						.put(GroupEventbusObjectIdentifier.PROP_GROUP_STORAGE_FILE_PATH, configuration.getGroupStorageFilePath())))))
				.compose(deployed -> vertx.createHttpServer().requestHandler(router)
						.listen(configuration.getHmServerPort()))
				.compose(server -> vertx.fileSystem().mkdirs(new File(startedFile).getParent())
						.compose(done -> vertx.fileSystem().writeFile(startedFile, Buffer.buffer()))
						.map(server))
				.onSuccess(server -> logger.info("Web pages served on port {}", server.actualPort()));
	}
}
