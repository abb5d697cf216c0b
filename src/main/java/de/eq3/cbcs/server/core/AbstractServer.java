/*
 * Provides shared start-up steps for servers. The constructor records the scope in
 * ServiceProperties, and initialize then chooses the logging backend from configured keys.
 * setVertxThreadingOptions copies optional thread settings into a VertxOptions, and
 * initDeviceDescriptionsMap loads device descriptions into a Vert.x shared local map. The scope
 * given at construction decides which log level handler is registered and what flag the
 * description reader receives. Subclasses receive the filled map through the
 * deviceDescriptionsLoaded hook.
 */
package de.eq3.cbcs.server.core;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.devicespecification.DeviceDescriptionReader;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.Scope;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.logging.LogLevelPersistence;
import de.eq3.cbcs.util.logging.loglevelhandler.DefaultLogLevelRequestHandler;
import de.eq3.cbcs.util.logging.loglevelhandler.LogLevelHandlerRegistry;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.Vertx;
import io.vertx.core.VertxOptions;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract basis for servers, handled common elements
 */
public abstract class AbstractServer
{
    /**
     * Fixed at construction; it selects the logging branch in initialize and the reader flag in
     * initDeviceDescriptionsMap.
     */
    private final Scope scope;

    /**
     * Create a new abstract server
     *
     * @param scope the server scope
     */
    public AbstractServer(final Scope scope)
    {
        this.scope = scope;

        // Runs before any other method reads a key, so the configuration is ready and can take the
        // scope entry added next.
        ServiceProperties.init(true);
        ServiceProperties.addOrReplaceConfig("Server.Scope", scope.toString());
    }

    /**
     * Initialize the service
     * @throws ClassNotFoundException in case a configured factory class has not been found
     */
    public void initialize() throws ClassNotFoundException
    {
        // Set before any reconfigure call below, so that reconfiguration goes through the chosen
        // factory.
        if (ServiceProperties.has("Log.Factory", 0))
        {
            EQ3LoggerFactory.setLoggingFactory(ServiceProperties.get("Log.Factory"));
        }

        // Log4j and Log4j 2 are checked independently; if both keys exist, both branches run in
        // turn.
        if (ServiceProperties.has("Log.Log4j.Configfile", 0))
        {
            System.out.println("### Using Log4j");
            System.setProperty("log4j.configuration", ServiceProperties.get("Log.Log4j.Configfile"));
            EQ3LoggerFactory.reconfigureLogger(ServiceProperties.get("Log.Log4j.Configfile"));
        }

        if (ServiceProperties.has("Log.Log4j2.Configfile", 0))
        {
            System.out.println("### Using Log4j 2");
            System.setProperty("log4j.configurationFile", ServiceProperties.get("Log.Log4j2.Configfile"));
            // Log4j 2 reads this selector when its logger context is created, so it only takes
            // effect if set before that happens.
            System.setProperty("Log4jContextSelector", "org.apache.logging.log4j.core.async.AsyncLoggerContextSelector");
            EQ3LoggerFactory.reconfigureLogger(ServiceProperties.get("Log.Log4j2.Configfile"));

            // Only these two scopes register a log level handler, and only the local backend
            // restores persisted levels after registration; other scopes get neither.
            if (Scope.LOCAL_SMARTHOME_BACKEND == scope)
            {
                // set the default log level request handler
                LogLevelHandlerRegistry.addLogLevelRequestHandler("local-backend",
                        new DefaultLogLevelRequestHandler(ServiceProperties.get("Log.Log4j2.Configfile")));

                // load and apply persisted log levels
                LogLevelPersistence.loadAndApply();
            }
            else if (Scope.CLOUD_SERVER == scope)
            {
                // set the default log level request handler
                LogLevelHandlerRegistry.addLogLevelRequestHandler("cloudserver",
                        new DefaultLogLevelRequestHandler(ServiceProperties.get("Log.Log4j2.Configfile")));
            }
        }
    }

    /**
     * Checks the Service Properties for Vertx specific settings
     *
     * @param vertxOptions options of current vertx instance
     * @param logger logging target
     */
    protected void setVertxThreadingOptions(final VertxOptions vertxOptions, final IEQ3Logger logger)
    {
        // Each of the five settings follows the same pattern: if the key exists, its value is
        // parsed and applied, and a parse failure is logged while the option keeps its current
        // value. For example, "abc" makes Long.valueOf throw NumberFormatException. If the key is
        // missing, the current default is only logged.
        if (ServiceProperties.has("Vertx.Blocked.Thread.Check.Interval"))
        {
            try
            {
                long blockedThreadCheckInterval = Long.valueOf(ServiceProperties.get("Vertx.Blocked.Thread.Check.Interval"));
                vertxOptions.setBlockedThreadCheckInterval(blockedThreadCheckInterval);
                logger.info("SYSTEM: set blocked thread check interval to {} ms", blockedThreadCheckInterval);
            }
            catch (Exception e)
            {
                logger.info("SYSTEM: problem setting blocked thread check interval, reason {}", e.getMessage());
            }
        }
        else
        {
            logger.info("SYSTEM: blocked thread check interval set to default {} ms ({})", vertxOptions.getBlockedThreadCheckInterval(),
                    "Vertx.Blocked.Thread.Check.Interval");
        }

        if (ServiceProperties.has("Vertx.Warning.Exception.Time"))
        {
            try
            {
                long warningExceptionTime = Long.valueOf(ServiceProperties.get("Vertx.Warning.Exception.Time"));
                vertxOptions.setWarningExceptionTime(warningExceptionTime);
                logger.info("SYSTEM: set warning exception time to {} ns", warningExceptionTime);
            }
            catch (Exception e)
            {
                logger.info("SYSTEM: problem setting warning exception time, reason {}", e.getMessage());
            }
        }
        else
        {
            logger.info("SYSTEM: warning exception time set to default {} ns ({})", vertxOptions.getWarningExceptionTime(),
                    "Vertx.Warning.Exception.Time");
        }

        if (ServiceProperties.has("Vertx.Event.Loop.Pool.Size"))
        {
            try
            {
                // Parsed as int, unlike the other four settings, which are parsed as long.
                int eventLoopPoolSize = Integer.valueOf(ServiceProperties.get("Vertx.Event.Loop.Pool.Size"));
                vertxOptions.setEventLoopPoolSize(eventLoopPoolSize);
                logger.info("SYSTEM: set event loop pool size to {}", eventLoopPoolSize);
            }
            catch (Exception e)
            {
                logger.info("SYSTEM: problem setting event loop pool size, reason {}", e.getMessage());
            }
        }
        else
        {
            logger.info("SYSTEM: event loop pool size set to default {} units ({})", vertxOptions.getEventLoopPoolSize(),
                    "Vertx.Event.Loop.Pool.Size");
        }

        if (ServiceProperties.has("Vertx.Max.Event.Loop.Execute.Time"))
        {
            try
            {
                long maxEventLoopExecuteTime = Long.valueOf(ServiceProperties.get("Vertx.Max.Event.Loop.Execute.Time"));
                vertxOptions.setMaxEventLoopExecuteTime(maxEventLoopExecuteTime);
                logger.info("SYSTEM: set max event loop execute time {}", maxEventLoopExecuteTime);
            }
            catch (Exception e)
            {
                logger.info("SYSTEM: problem setting max event loop execute time, reason {}", e.getMessage());
            }
        }
        else
        {
            logger.info("SYSTEM: set max event loop execute time to default {} ns ({})", vertxOptions.getMaxEventLoopExecuteTime(),
                    "Vertx.Max.Event.Loop.Execute.Time");
        }

        if (ServiceProperties.has("Vertx.Max.Worker.Execute.Time"))
        {
            try
            {
                long maxWorkerExecuteTime = Long.valueOf(ServiceProperties.get("Vertx.Max.Worker.Execute.Time"));
                vertxOptions.setMaxWorkerExecuteTime(maxWorkerExecuteTime);
                logger.info("SYSTEM: set max worker execute time {}", maxWorkerExecuteTime);
            }
            catch (Exception e)
            {
                logger.info("SYSTEM: problem setting max worker execute time, reason {}", e.getMessage());
            }
        }
        else
        {
            logger.info("SYSTEM: set max worker execute time to default {} ns ({})", vertxOptions.getMaxWorkerExecuteTime(),
                    "Vertx.Max.Worker.Execute.Time");
        }
    }

    protected ArrayList<DeviceType> initDeviceDescriptionsMap(final Vertx vertx)
    {
        // get path for device description files
        String pathDeviceDescriptions = null;
        // If the key is missing, the path stays null and both readers receive null.
        if (ServiceProperties.has("DeviceDescriptionsHome"))
        {
            pathDeviceDescriptions = ServiceProperties.get("DeviceDescriptionsHome");
        }

        // load channel type definitions
        new ChannelTypeReader(pathDeviceDescriptions).loadChannelTypeDefinitions();

        // The map is shared within this Vert.x instance, and its lists persist across calls, so a
        // second call adds each type again.
        LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceDescriptionMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");

        // obtain all device types and organize in map
        DeviceDescriptionReader descriptionReader = new DeviceDescriptionReader(pathDeviceDescriptions);
        // Passes false only for the LOCAL_SERVER scope.
        List<IDeviceDescription> deviceDescriptionList = descriptionReader.loadChannelTypeDefinitions(scope != Scope.LOCAL_SERVER);
        ArrayList<DeviceType> allDeviceTypes = new ArrayList<>();

        // add all device types to map
        for (IDeviceDescription devDescription : deviceDescriptionList)
        {
            for (DeviceType devType : devDescription.getDeviceTypeList())
            {
                DeviceTypeMapKey deviceTypeMapKey = new DeviceTypeMapKey(devType.getManufacturerCode(), devType.getId());
                // Types with the same manufacturer code and id end up in one list; putIfAbsent
                // creates the list only for the first of them.
                deviceDescriptionMap.putIfAbsent(deviceTypeMapKey, new ShareableDeviceTypeList());
                ShareableDeviceTypeList devTypeList = deviceDescriptionMap.get(deviceTypeMapKey);
                devTypeList.add(devType);

                // Every type is also collected in this flat list, one entry per occurrence,
                // regardless of key.
                allDeviceTypes.add(devType);
            }
        }

        // Subclasses are informed only after every type has been added.
        deviceDescriptionsLoaded(deviceDescriptionMap);
        return allDeviceTypes;
    }

    /**
     * Method to override to brief server implementations about loaded descriptions
     *
     * @param deviceDescriptionMap map that includes all loaded descriptions
     */
    protected void deviceDescriptionsLoaded(final LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceDescriptionMap)
    {

    }
}
