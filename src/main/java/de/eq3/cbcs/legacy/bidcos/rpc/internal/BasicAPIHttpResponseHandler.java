package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.Message;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.http.HttpServerResponse;
import io.vertx.core.json.JsonObject;

/**
 * Handle result from eventbus and send it as a HTTP response
 */
public class BasicAPIHttpResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {
    private static final byte[] DEFAULT_DATA = new byte[0];
    private final HttpServerRequest request;

    /**
     * construct the handler with the given request
     *
     * @param request the request which is used for the response
     */
    public BasicAPIHttpResponseHandler(HttpServerRequest request) {
        this.request = request;
    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> apiResponse) {
        final Buffer responseData;
        if ( ! apiResponse.succeeded() || apiResponse.result() == null ) {
            responseData = Buffer.buffer(DEFAULT_DATA);
        } else {
            responseData = Buffer.buffer(apiResponse.result().body().getBinary("legacy.api.data", DEFAULT_DATA));
        }
        final HttpServerResponse response = request.response();
        response.end(responseData);
    }
}
