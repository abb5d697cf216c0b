/*
 * Lets a route answer a worker result itself, after first being given the originating request.
 */
package de.eq3.ccu.server.internal;

import io.vertx.core.http.HttpServerRequest;

public abstract class WorkerResultHandler {

	HttpServerRequest request;

	void setOriginalRequest(HttpServerRequest request) {
		this.request = request;
	}

	abstract void handle(String workerResult);
}
