package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.json.JsonObject;

/**
 * Basic http handler to pass the request body along to the event bus
 */
public class BasicAPIHttpVertxHandler implements Handler<HttpServerRequest> {

    private Vertx vertx;
    private final String eventbusAddress;

    /**
     * Construct a basic API http handler
     * @param vertx the vertx instance to use
     */
    public BasicAPIHttpVertxHandler(Vertx vertx) {
        this(vertx, "legacy.api");
    }

    /**
     * Construct a basic api http handler with the given event bus address
     *
     * @param vertx the vertx instance to use
     * @param eventbusAddress eventbus address to send and request data
     */
    public BasicAPIHttpVertxHandler(Vertx vertx, String eventbusAddress) {
        this.vertx = vertx;
        this.eventbusAddress = eventbusAddress;
    }

    /**
     * Whenever an HTTP request is received, then get the body and push it to the
     * event bus and return the response afterwards to the client.
     *
     * @param request the request to handle the body
     */
    @Override
    public void handle(HttpServerRequest request) {
        // collect body content of the request and pass it directly to the event bus
        request.bodyHandler(buffer -> {
            final JsonObject apiCall = new JsonObject();
            apiCall.put("legacy.api.data", buffer.getBytes());
            vertx.eventBus().<JsonObject>request(eventbusAddress, apiCall).andThen(new BasicAPIHttpResponseHandler(request));
        });
    }
}
