/*
 * Starts the local server from a properties file. main first loads the properties and the page
 * configuration, sets up logging and creates Vert.x. On its own thread it then starts the web
 * pages, the BidCoS dispatcher, the measurement and the virtual devices, and it starts the groups
 * only after the virtual devices are up. After that it hands the list built by verticles to a
 * deployment manager. Follow-up messages are tied to two deployments, and a shutdown hook
 * undeploys everything and closes Vert.x. ServiceProperties must be initialised before verticles
 * or accessPointsEnabled read it.
 */
package de.eq3.ccu.server;

import de.eq3.cbcs.legacy.bidcos.rpc.internal.ExtendedLegacyAPIWorker;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.LegacyAPIHttpServer;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.LegacyNotificationHandler;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointCompoundManagementHandler;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointConnectionHandler;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointConnectionWatchdog;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointFrameHandler;
import de.eq3.cbcs.lib.accesspointwebsocketconnection.AccessPointWebsocketServer;
import de.eq3.cbcs.server.core.AbstractServer;
import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.server.internal.HMServerConfiguration;
import de.eq3.ccu.server.internal.HMServerRouteMatcher;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.internal.HMIPTRXWriterWorker;
import de.eq3.cbcs.server.core.live_otau.DeviceLiveUpdateSubsystem;
import de.eq3.cbcs.server.core.otau.DeviceBackgroundUpdateSubsystem;
import de.eq3.cbcs.server.core.otau.util.FirmwareLoaderFileSystem;
import de.eq3.cbcs.server.core.persistence.FilePersistency;
import de.eq3.cbcs.server.core.transaction.TransactionManagementVerticle;
import de.eq3.cbcs.server.core.verticles.RFDAccessPointDisconnectedHandler;
import de.eq3.cbcs.server.core.verticles.RFDAccessPointResetHandler;
import de.eq3.cbcs.server.core.vertx.AccessPointCleanupSubsystem;
import de.eq3.cbcs.server.core.vertx.BackendCommandHandler;
import de.eq3.cbcs.server.core.vertx.BackendEventLogger;
import de.eq3.cbcs.metrics.MetricServer;
import de.eq3.cbcs.server.core.vertx.CheckDeviceExistHandler;
import de.eq3.cbcs.server.core.vertx.CyclicSmokeDetectorAwakening;
import de.eq3.cbcs.server.core.vertx.DeviceDefaultConfigurationChanger;
import de.eq3.cbcs.server.core.vertx.DeviceInclusionAcceptHandler;
import de.eq3.cbcs.server.core.vertx.DisplayUpdateStatusHandler;
import de.eq3.cbcs.server.core.vertx.IncomingHMIPFrameHandler;
import de.eq3.cbcs.server.core.vertx.KeyServerWorker;
import de.eq3.cbcs.server.core.vertx.RoutingNotificationHandler;
import de.eq3.cbcs.server.core.vertx.StatemanagementResponseHandler;
import de.eq3.cbcs.server.core.vertx.TransactionSubsystemHandler;
import de.eq3.cbcs.statemanagement.StatemanagementRequestHandler;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.eventbus.distributed.DistributedEventBus;
import de.eq3.cbcs.util.logging.LogLevelPersistence;
import de.eq3.cbcs.util.logging.loglevelhandler.DefaultLogLevelRequestHandler;
import de.eq3.cbcs.util.logging.loglevelhandler.LogLevelHandlerRegistry;
import de.eq3.cbcs.util.logging.loglevelhandler.SetLogLevelRequestHandlerVerticle;
import de.eq3.cbcs.util.logging.loglevelhandler.SetLogLevelRequestPersistenceHandlerWorker;
import de.eq3.cbcs.util.metrics.logging.vertx.MetricLoggingVerticle;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.Scope;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.FirmwareUpdateEventBusObjectIdentifier;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderBaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderCommandType;
import de.eq3.vertx.manager.management.PlatformManagerDeploymentType;
import de.eq3.vertx.manager.management.VerticleDeployment;
import de.eq3.vertx.manager.management.VertxDeploymentManager;
import de.eq3.vertx.manager.management.VertxManagerState;

import io.vertx.core.Vertx;
import io.vertx.core.VertxOptions;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;
import io.vertx.ext.web.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The local server. Usage: {@code HMServer [properties file]} (default {@value #DEFAULT_PROPERTIES_FILE}).
 */
public class HMServer extends AbstractServer {

    /**
     * Relative path, resolved against the working directory; used when main gets no argument.
     */
    public static final String DEFAULT_PROPERTIES_FILE = "config/hmserver.properties";

    /**
     * Upper bound on how long the shutdown hook waits for undeploying and closing Vert.x.
     */
    private static final long SHUTDOWN_TIMEOUT_SECONDS = 30;

    /**
     * Assigned in main right after initialize(); shutdown and deviceDescriptionsLoaded log through
     * it.
     */
    private IEQ3Logger logger;

    public HMServer() {
        super(Scope.LOCAL_SERVER);
    }

    /**
     * The verticles and workers in deployment order. The manager holds each one back until the conditions named on
     * its class are fulfilled, so the list follows the conditions: none, persistent.data.loaded,
     * transaction.management.ready, backend.ready, connector.open.
     */
    static List<VerticleDeployment> verticles() {
        List<VerticleDeployment> verticles = new ArrayList<>();
        // the compound information of the stored access points is set up while the persistence loads
        if (accessPointsEnabled()) {
            // This is the only access point entry ahead of FilePersistency; the other four come
            // near the end of the list.
            verticles.add(new VerticleDeployment(AccessPointCompoundManagementHandler.class.getName()));
        }
        verticles.add(new VerticleDeployment(FilePersistency.class.getName()));
        verticles.add(new VerticleDeployment(BackendEventLogger.class.getName()));
        verticles.add(new VerticleDeployment(KeyServerWorker.class.getName(), true, 1, null));
        verticles.add(new VerticleDeployment(DeviceInclusionAcceptHandler.class.getName()));
        verticles.add(new VerticleDeployment(DeviceBackgroundUpdateSubsystem.class.getName()));
        verticles.add(new VerticleDeployment(DeviceLiveUpdateSubsystem.class.getName()));

        // The firmware directory comes from FirmwareUpdate.BG.OTAU.Home, and main sends the
        // load-all command once this worker is deployed.
        verticles.add(new VerticleDeployment(FirmwareLoaderFileSystem.class.getName(), true, 1,
                new JsonObject().put("directory", ServiceProperties.get("FirmwareUpdate.BG.OTAU.Home"))));

        verticles.add(new VerticleDeployment(TransactionManagementVerticle.class.getName()));
        verticles.add(new VerticleDeployment(IncomingHMIPFrameHandler.class.getName()));
        verticles.add(new VerticleDeployment(HMIPTRXWriterWorker.class.getName(), true, 1, new JsonObject()));

        verticles.add(new VerticleDeployment(StatemanagementResponseHandler.class.getName()));

        verticles.add(new VerticleDeployment(DisplayUpdateStatusHandler.class.getName()));
        verticles.add(new VerticleDeployment(DeviceDefaultConfigurationChanger.class.getName()));
        verticles.add(new VerticleDeployment(RoutingNotificationHandler.class.getName()));
        verticles.add(new VerticleDeployment(CheckDeviceExistHandler.class.getName()));
        verticles.add(new VerticleDeployment(CyclicSmokeDetectorAwakening.class.getName()));
        verticles.add(new VerticleDeployment(RFDAccessPointDisconnectedHandler.class.getName()));
        verticles.add(new VerticleDeployment(RFDAccessPointResetHandler.class.getName()));
        verticles.add(new VerticleDeployment(BackendCommandHandler.class.getName()));
        verticles.add(new VerticleDeployment(TransactionSubsystemHandler.class.getName(), true, 1, null));
        verticles.add(new VerticleDeployment(AccessPointCleanupSubsystem.class.getName()));
        verticles.add(new VerticleDeployment(StatemanagementRequestHandler.class.getName()));
        // When neither WebSocket property is true, these four and the compound handler above are
        // all left out of the list.
        if (accessPointsEnabled()) {
            verticles.add(new VerticleDeployment(AccessPointConnectionHandler.class.getName()));
            verticles.add(new VerticleDeployment(AccessPointFrameHandler.class.getName()));
            verticles.add(new VerticleDeployment(AccessPointConnectionWatchdog.class.getName()));
            verticles.add(new VerticleDeployment(AccessPointWebsocketServer.class.getName()));
        }

        verticles.add(new VerticleDeployment(LegacyAPIHttpServer.class.getName()));
        // The encoding defaults to UTF-8, the retry count is fixed at 10 and the handlers file has
        // a default path. The same JsonObject is given to both legacy deployments below.
        JsonObject legacyConfig = new JsonObject().put("Legacy.Encoding", ServiceProperties.get("Legacy.Encoding", "UTF-8"))
                .put("maxRetry", 10).put("handlerFile", ServiceProperties.get("Legacy.HandlersFilename", "/var/LegacyService.handlers"));
        // Same configuration as the worker on the next line, but deployed with the flag set to
        // false instead of true.
        verticles.add(new VerticleDeployment(LegacyNotificationHandler.class.getName(), false, 1, legacyConfig));
        verticles.add(new VerticleDeployment(ExtendedLegacyAPIWorker.class.getName(), true, 1, legacyConfig));
        // optional services, as the properties enable them
        verticles.add(new VerticleDeployment(SetLogLevelRequestPersistenceHandlerWorker.class.getName(), true, 1, null));
        verticles.add(new VerticleDeployment(SetLogLevelRequestHandlerVerticle.class.getName()));
        // The Prometheus export and metric logging below are each off unless their property is
        // true.
        if (ServiceProperties.getBool("Monitoring.Prometheus.Export.Enabled", false)) {
            verticles.add(new VerticleDeployment(MetricServer.class.getName()));
        }
        if (ServiceProperties.getBool("Log.Metric.Enabled", false)) {
            verticles.add(new VerticleDeployment(MetricLoggingVerticle.class.getName()));
        }
        return verticles;
    }

    /**
     * Access points connect over a WebSocket when the plain or the secure server is active.
     */
    private static boolean accessPointsEnabled() {
        // Either property alone enables access points; both default to false when missing.
        return ServiceProperties.getBool("AccessPoint.WebSocket.Active", false)
                || ServiceProperties.getBool("AccessPoint.WebSocket.Secure.Active", false);
    }

    public static void main(final String[] args) throws Exception {
        // Only the first argument is read; any further ones are ignored.
        String propertiesFile = args.length > 0 ? args[0] : DEFAULT_PROPERTIES_FILE;
        // Must come first: loadConfiguration, the logging setup and verticles() all read
        // properties.
        ServiceProperties.init(propertiesFile);
        // The page configuration is read from the same file, before Vert.x is created.
        HMServerConfiguration configuration = HMServerWebPages.loadConfiguration(propertiesFile);

        HMServer server = new HMServer();
        server.initialize();
        server.logger = EQ3LoggerFactory.getLogger(HMServer.class);
        // The handler for "local-backend" is given the Log4j2 configuration file named in the
        // properties and is registered before the persisted log levels are applied.
        LogLevelHandlerRegistry.addLogLevelRequestHandler("local-backend",
                new DefaultLogLevelRequestHandler(ServiceProperties.get("Log.Log4j2.Configfile")));
        LogLevelPersistence.loadAndApply();

        VertxOptions vertxOptions = new VertxOptions();
        // The threading settings have to be on the options before Vertx.vertx reads them.
        server.setVertxThreadingOptions(vertxOptions, server.logger);
        Vertx vertx = Vertx.vertx(vertxOptions);

        DistributedEventBus.connect(vertx, 1, "hmserver", null);
        server.initDeviceDescriptionsMap(vertx);
        // One router is shared: the web pages serve it, and startDispatcher adds the /bidcos route
        // to it.
        Router router = new HMServerRouteMatcher(vertx).getRouter();
        // hmServerPort serves the callback /bidcos, so it listens before the dispatcher registers at the interfaces
        HMServerWebPages.start(vertx, configuration, router).await();
        // Returns once the callback URL is registered at the interfaces; measurement and groups
        // then use this dispatcher.
        BidCosRpcDispatcher dispatcher = HMServerGroups.startDispatcher(vertx, router, configuration);
        HMServerMeasurement.start(configuration, dispatcher);
        VirtualDeviceHolder virtualDeviceHolder = new VirtualDeviceHolder();
        // The future resolves to the VirtualDeviceHandlerRega once the workers are deployed and
        // the endpoint listens; if it fails, startGroups is never called.
        HMServerVirtualDevices.start(vertx, configuration, virtualDeviceHolder).onSuccess(
                handler -> HMServerGroups.startGroups(configuration, dispatcher, virtualDeviceHolder, handler));

        // Only holds the list; nothing is deployed until perform is called below.
        VertxDeploymentManager manager = new VertxDeploymentManager(vertx, verticles());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.shutdown(vertx, manager), "shutdown"));

        // Both follow-ups are registered before perform starts deploying, and each sends its
        // message on the event bus once its class is deployed.
        manager.whenDeployed(FirmwareLoaderFileSystem.class.getName()).onSuccess(id -> vertx.eventBus().send(
                FirmwareUpdateEventBusObjectIdentifier.QUEUE_FIRMWARE_UPDATE_LOADER_COMMAND,
                new FirmwareLoaderBaseCommandDTO(FirmwareLoaderCommandType.FIRMWARE_UPDATE_COMMAND_LOAD_ALL).toJson()));
        manager.whenDeployed(AccessPointWebsocketServer.class.getName()).onSuccess(id -> vertx.eventBus().send(
                AccessPointWebsocketServer.QUEUE_START_HAP_CONNECTOR, new JsonObject()));
        // Only a failure that leaves the manager in DEPLOYMENT_FAILED ends the process; other
        // failures are not acted on here.
        manager.perform(PlatformManagerDeploymentType.DEPLOY).onFailure(e -> {
            if (manager.getState() == VertxManagerState.DEPLOYMENT_FAILED) {
                server.logger.error("SYSTEM: HMServer deployment failed", e);
                // System.exit blocks its caller until the shutdown hook finishes, and that hook
                // waits on Vert.x futures, so exit runs on a fresh thread, not the callback's.
                new Thread(() -> System.exit(1)).start();
            }
        });
    }

    /**
     * Undeploys the verticles and then closes Vert.x whether or not undeploying succeeded, waiting
     * at most SHUTDOWN_TIMEOUT_SECONDS. A timeout or failure is logged, not rethrown, so the hook
     * always returns.
     */
    private void shutdown(final Vertx vertx, final VertxDeploymentManager manager) {
        logger.info("SYSTEM: HMServer shutting down");
        try {
            manager.perform(PlatformManagerDeploymentType.UNDEPLOY).eventually(vertx::close)
                    .toCompletionStage().toCompletableFuture().get(SHUTDOWN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            logger.info("SYSTEM: HMServer stopped");
        } catch (Exception e) {
            logger.error("SYSTEM: HMServer shutdown incomplete", e);
        }
    }

    @Override
    protected void deviceDescriptionsLoaded(final LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceDescriptionMap) {
        // Logs how many device types the loaded description map holds.
        logger.info("SYSTEM: {} device types loaded", deviceDescriptionMap.size());
    }
}
