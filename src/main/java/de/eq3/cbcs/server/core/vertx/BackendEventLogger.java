/*
 * Logs each notification published on the backend notification address: the consumer registered at
 * start decodes the JSON body into the notification DTO that matches its type and writes the
 * formatted text to the info log.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.BackendNotificationLogWriter;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.Promise;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

/**
 * Verticle which handles backend notification events for logging.
 *
 */
public class BackendEventLogger extends AbstractVerticle implements Handler<Message<JsonObject>> {
	
	IEQ3Logger logger = EQ3LoggerFactory.getLogger(BackendEventLogger.class);
	
	private BackendNotificationLogWriter logWriter = new BackendNotificationLogWriter();
	
	
	/**
	 * Instantiates a new backend event logger.
	 */
	public BackendEventLogger() {
		logger.debug("Backend event logger initializing...");
	}
	
	@Override
	public void start() throws Exception {
		super.start();
		vertx.eventBus().<JsonObject>consumer("backend.notification.hmip", this);
		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	
	@Override
	public void start(Promise<Void> startedResult) throws Exception {
		// AbstractVerticle.start(Promise) calls start() and then completes the promise, so
		// deployment by either path registers the consumer.
		super.start(startedResult);
	}
	
	/**
	 * {@inheritDoc}
	 * <br><br>
	 * Handler for notification events for which log output shall be written.
	 */
	@Override
	public void handle(Message<JsonObject> message) {
		// When info logging is off, messages are consumed without being decoded.
		if (logger.isInfoEnabled()) {
			INotificationDTO notificationDTO = new BaseNotificationDTO();
			notificationDTO.init(message.body());
			// The base DTO only yields the notification type; that type supplies the concrete DTO,
			// which is initialised again from the same body to fill its type-specific fields.
			notificationDTO = notificationDTO.getNotificationType().getNotificationDTO();
			notificationDTO.init(message.body());
			String logInfo = logWriter.getText(notificationDTO);
			logger.info(logInfo);
		}
	}

}
