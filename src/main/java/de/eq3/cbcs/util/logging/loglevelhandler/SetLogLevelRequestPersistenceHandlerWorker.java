package de.eq3.cbcs.util.logging.loglevelhandler;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.logging.LogLevelPersistence;
import de.eq3.cbcs.util.logging.loglevelhandler.request.SetLogLevelRequest;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.json.JsonObject;

/**
 * This verticle is responsible for persisting requested log-configurations that arrived via the
 * distributed event bus. Upon receiving of a message, the verticle reads the content of the message
 * and executes one of these operations:
 *
 * 1) Persisting log-configurations
 * 2) Updating persisted log-configurations
 * 3) Delete all persisted log-configurations
 *
 */
public class SetLogLevelRequestPersistenceHandlerWorker extends AbstractVerticle {

    IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

    public static final String EVENT_BUS_SET_LOG_LEVEL_PERSISTENCE = "eventbus.log.level.persistence";
    public static final String EVENT_BUS_RELOAD_LOG_CONFIG_PERSISTENCE = "eventbus.log.config.reload";

    @Override
    public void start() throws Exception {
        super.start();

        vertx.eventBus().consumer(EVENT_BUS_SET_LOG_LEVEL_PERSISTENCE, event -> {
            logger.debug("Received SetLogLevelRequest.");
            SetLogLevelRequest setLogLevelRequest = ((JsonObject) event.body()).mapTo(SetLogLevelRequest.class);

            LogLevelPersistence.writeOrUpdate(setLogLevelRequest);
        });

        vertx.eventBus().consumer(EVENT_BUS_RELOAD_LOG_CONFIG_PERSISTENCE, event -> {
            logger.debug("Received ReloadLogConfigRequest.");

            LogLevelPersistence.delete();
        });
        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }
}
