/*
 * Bridges one accepted access point websocket to the event bus. The constructor installs close,
 * end and exception handlers on the socket and registers consumers on a terminate topic and an
 * outgoing topic, both keyed by SGTIN and handler id. It then announces the connection on
 * topic.accesspoint.connection.connected. Data arriving on the socket reaches handle, which
 * forwards it with the identification payload to topic.accesspoint.connection.incoming. Closing,
 * socket errors and repeated terminate commands send a disconnected notice and unregister both
 * consumers, so no further messages are routed to this socket.
 */
package de.eq3.cbcs.lib.accesspointwebsocketconnection;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.netty.handler.codec.CorruptedFrameException;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.http.ServerWebSocket;
import io.vertx.core.json.JsonObject;

import java.io.IOException;

public class AccessPointWebsocketHandler implements Handler<Buffer> {

	private IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

	/**
	 * Application close code in the 4000 to 4999 range that the WebSocket standard leaves for
	 * private use.
	 */
	public static final short CLOSE_REASON_CHECK_ACTIVE = 4000;
	/**
	 * Marks a terminate command without closeReason; the socket is then closed with the default
	 * code.
	 */
	public static final short CLOSE_REASON_NOT_DEFINED = -1;

	final Vertx vertx;
	final ServerWebSocket ws;

	/**
	 * The socket's binary handler id tells several connections from the same SGTIN apart in every
	 * topic and payload.
	 */
	final String handlerId;
	final String sgtin;
	final String protocolVersion;

	private MessageConsumer<JsonObject> terminateConsumer = null;
	private MessageConsumer<JsonObject> outgoingConsumer = null;
	/**
	 * Counts terminate commands; from the third one on, cleanup is forced even if the socket never
	 * reports closing.
	 */
	private int terminateCounter = 0;

	public AccessPointWebsocketHandler(final ServerWebSocket ws, final String sgtin, final String protocolVersion, final Vertx vertx) {
		this.vertx = vertx;
		this.ws = ws;
		this.handlerId = ws.binaryHandlerID();
		this.sgtin = sgtin;
		this.protocolVersion = protocolVersion;

		this.ws.closeHandler(event -> {
			this.logger.info("AP {}: HandlerId {}: websocket connection was closed", sgtin, this.handlerId);
			vertx.eventBus().send("topic.accesspoint.connection.disconnected", this.createIdentificationPayload());
			// Unregistering here stops terminate and outgoing messages for this handler id from
			// reaching a closed socket.
			this.cleanupConsumer();
		});

		this.ws.endHandler(event -> {
			this.logger.trace("AP {}: HandlerId {}: end handler was called", sgtin, this.handlerId);
		});

		this.ws.exceptionHandler(event -> {
			// corrupted frames and connection resets are only logged at debug level
			if (event instanceof CorruptedFrameException || event instanceof IOException && event.getMessage() != null && event.getMessage().equals("Connection reset by peer")) {
				this.logger.debug("AP {}: HandlerId {}: {}: '{}'", sgtin, this.handlerId, event.getClass().getSimpleName(), event.getMessage());
			} else {
				this.logger.error("AP " + sgtin + ": HandlerId " + this.handlerId + ": " + event.getClass().getSimpleName() + ": '" + event.getMessage() + "'", event);
			}

			// Any socket exception ends the connection: disconnected notice, consumer cleanup,
			// then close.
			vertx.eventBus().send("topic.accesspoint.connection.disconnected", this.createIdentificationPayload());
			this.cleanupConsumer();
			this.ws.close();
		});

		final String terminateTopic = Constants.createTerminateTopic(sgtin, this.handlerId);

		this.terminateConsumer = vertx.eventBus().consumer(terminateTopic, message -> {
			short closeReason = AccessPointWebsocketHandler.CLOSE_REASON_NOT_DEFINED;
			// closeReason may be any JSON number and is narrowed to short; without it the -1
			// marker selects the plain close.
			if (message != null && message.body() != null && message.body().containsKey("closeReason")) {
				closeReason = message.body().getNumber("closeReason").shortValue();
			}

			this.logger.info("AP {}: HandlerId {}: received terminate command, will close websocket, reason {}", sgtin, this.handlerId, closeReason);

			this.terminateCounter++;

			// E.g. the first and second commands only try to close; the third also sends the
			// notice and unregisters both consumers, after which no further terminate commands
			// arrive here.
			if (this.terminateCounter > 2) {
				// try to force cleanup of unregistered listeners
				this.logger.info("AP {}: HandlerId {}: received multiple terminate command, will force cleanup websocket references", sgtin, this.handlerId);
				vertx.eventBus().send("topic.accesspoint.connection.disconnected", this.createIdentificationPayload());
				this.cleanupConsumer();
			}

			try {
				if (closeReason != AccessPointWebsocketHandler.CLOSE_REASON_NOT_DEFINED) {
					this.ws.close(closeReason);
				} else {
					this.ws.close();
				}
			} catch (final IllegalStateException e) {
				this.logger.warn("AP {} HandlerId {}: tried to close websocket that was already closed", sgtin, this.handlerId);
			} catch (final NullPointerException e) {
				this.logger.info("AP {}: HandlerId {}: null websocket during terminate command, will force cleanup websocket references", sgtin, this.handlerId);
				vertx.eventBus().send("topic.accesspoint.connection.disconnected", this.createIdentificationPayload());
				this.cleanupConsumer();
			}
		});

		final String outgoingTopic = Constants.createOutgoingTopic(sgtin, this.handlerId);
		// Frames are written directly; an IllegalStateException from a write is logged and that
		// frame is dropped.
		this.outgoingConsumer = vertx.eventBus().consumer(outgoingTopic, message -> {
			final byte[] data = message.body().getBinary("data");
			try {
				ws.write(Buffer.buffer(data));
			} catch (IllegalStateException ise) {
				this.logger.warn("AP {}: HandlerId {}: Exception occured: {}", sgtin, handlerId, ise.getMessage());
			}
		});

		// Sent only after both consumers exist, so the routing side learns of this handler id once
		// its terminate and outgoing topics already have listeners.
		vertx.eventBus().send("topic.accesspoint.connection.connected", this.createIdentificationPayload());
	}

	/**
	 * Can be called repeatedly from the close, exception and terminate paths; nulling each field
	 * makes every consumer unregister at most once.
	 */
	private void cleanupConsumer() {
		if (this.terminateConsumer != null) {
			this.terminateConsumer.unregister();
			this.terminateConsumer = null;
		}

		if (this.outgoingConsumer != null) {
			this.outgoingConsumer.unregister();
			this.outgoingConsumer = null;
		}
	}

	@Override
	public void handle(final Buffer data) {
		final byte[] hapFrame = data.getBytes();

		final JsonObject payload = this.createIdentificationPayload();
		payload.put("data", hapFrame);

		this.vertx.eventBus().send("topic.accesspoint.connection.incoming", payload);
	}

	private JsonObject createIdentificationPayload() {
		final JsonObject payload = new JsonObject();
		payload.put("sgtin", this.sgtin);
		payload.put("handlerId", this.handlerId);
		payload.put("protocolVersion", this.protocolVersion);
		return payload;
	}

}
