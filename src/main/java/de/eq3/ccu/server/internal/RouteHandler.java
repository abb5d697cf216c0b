/*
 * Turns one HTTP route into a request-reply exchange on the Vert.x event bus. For each request,
 * handle builds a RequestHandler, whose constructor packs COMMAND, SID, BINDINGID and any declared
 * extra parameters into a JsonObject. The message is sent at once or, when the body is needed,
 * after the whole body arrives. The worker's String reply is written as text/html, optionally in a
 * given encoding, unless a WorkerResultHandler takes over the response.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.http.service.HttpErrorCodes;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.http.HttpServerResponse;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;

import java.util.Map;

public class RouteHandler implements Handler<RoutingContext> {

	private static Eq3Logger logger = new Eq3Logger(RouteHandler.class);
	protected final Vertx vertx;
	protected final String workerEventBusId;
	private final int command;
	private final boolean handleRequestBody;
	private String encoding = null;
	/**
	 * Maps parameter names to Integer or String; any other type makes building the message throw
	 * UnsupportedOperationException.
	 */
	Map<String, Class> additionalParameters = null;
	private WorkerResultHandler workerResultHandler = null;
	private RequestHandler requestHandler;

	public RouteHandler(Vertx vertx, String workerEventBusId, int command, boolean handleRequestBody, String encoding,
			Map<String, Class> additionalParameters, WorkerResultHandler workerResultHandler) {
		// The constructors chain down to the four-argument one, so optional settings stay null
		// unless a longer overload sets them.
		this(vertx, workerEventBusId, command, handleRequestBody, encoding, additionalParameters);
		this.workerResultHandler = workerResultHandler;
	}

	public RouteHandler(Vertx vertx, String workerEventBusId, int command, boolean handleRequestBody, String encoding,
			Map<String, Class> additionalParameters) {
		this(vertx, workerEventBusId, command, handleRequestBody, encoding);
		this.additionalParameters = additionalParameters;
	}

	public RouteHandler(Vertx vertx, String workerEventBusId, int command, boolean handleRequestBody, String encoding) {
		this(vertx, workerEventBusId, command, handleRequestBody);
		this.encoding = encoding;
	}

	public RouteHandler(Vertx vertx, String workerEventBusId, int command, boolean handleRequestBody) {
		this.vertx = vertx;
		this.workerEventBusId = workerEventBusId;
		this.command = command;
		this.handleRequestBody = handleRequestBody;
	}

	@Override
	public void handle(RoutingContext event) {
		HttpServerRequest request = event.request();
		this.requestHandler = new RequestHandler(request, this.command);
		if (this.handleRequestBody) {
			// With the body flag set, nothing is sent until bodyHandler delivers the full body to
			// RequestHandler.handle.
			request.bodyHandler(this.requestHandler);
		} else {
			this.requestHandler.sendEventBusMessage();
		}
	}

	public class RequestHandler implements Handler<Buffer> {

		private final HttpServerRequest request;
		private final JsonObject message;

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public RequestHandler(HttpServerRequest request, Integer command) {
			logger.debug("Request: " + request.uri());
			this.request = request;
			String sid = request.params().get("sid");
			String bindingId = request.params().get("bindingId");
			this.message = new JsonObject();
			message.put("COMMAND", command);
			message.put("SID", sid);
			message.put("BINDINGID", bindingId);
			if (additionalParameters != null) {
				for (String paramName : additionalParameters.keySet()) {
					Class valueType = additionalParameters.get(paramName);
					if (valueType.equals(Integer.class)) {
						// Integer.parseInt throws NumberFormatException when the parameter is
						// absent or not a number, which ends the request before any message is
						// sent.
						Integer intValue = Integer.parseInt(request.params().get(paramName));
						message.put(paramName, intValue);
					} else if (valueType.equals(String.class)) {
						String stringValue = request.params().get(paramName);
						message.put(paramName, stringValue);
					} else {
						throw new UnsupportedOperationException(
								"The type " + valueType.getName() + " is not implemented for parameter transfer.");
					}
				}
			}
		}

		/**
		 * Adds the request body to the message and forwards it to the worker.
		 */
		@Override
		public void handle(Buffer buffer) {
			// Buffer.toString decodes the body as UTF-8.
			String body = buffer.toString();
			this.message.put("BODY", body);
			sendEventBusMessage();
		}

		public void sendEventBusMessage() {
			logger.debug("Sending message to worker with ID '" + workerEventBusId + "' ...");
			// The reply is typed as String. One WorkerResultHandler instance serves every request
			// on its route, so it is handed the current request just before it is called.
			vertx.eventBus().<String>request(workerEventBusId, message).andThen(event -> {
				if (event.failed()) {
					logger.warn("No answer from worker '" + workerEventBusId + "'", event.cause());
					this.request.response().setStatusCode(500).end();
					return;
				}
				String workerResult = event.result().body();
				HttpServerResponse response = this.request.response();
				if (workerResultHandler != null) {
					workerResultHandler.setOriginalRequest(this.request);
					workerResultHandler.handle(workerResult);
				} else {
					response.putHeader("Content-Type", "text/html");
					if (workerResult == null) {
						workerResult = HttpErrorCodes.INVALID_SESSION_PAGE;
					}
					if (encoding != null) {
						// Ending with an encoding writes the string in that charset, such as
						// ISO-8859-1 for the group list.
						response.end(workerResult, encoding);
					} else {
						response.end(workerResult);
					}

					logger.debug("Handling of command finished.");
					response.reset();
				}
			});
		}
	}
}
