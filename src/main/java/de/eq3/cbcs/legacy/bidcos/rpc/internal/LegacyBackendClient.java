/*
 * Holds one callback client: its interface id, url, XML-RPC proxy and a failure count. It
 * implements Shareable so it can sit in a Vert.x LocalMap without being copied.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.IBackendApi;

import io.vertx.core.shareddata.Shareable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A client registered by init(url, interfaceId): its callback proxy and the count of failed callbacks.
 */
public class LegacyBackendClient implements Shareable {

    private final String interfaceId;
    private final String httpURL;
    private final IBackendApi backendApi;
    /**
     * Atomic because it is raised and reset from worker threads and from the event-loop context. A
     * successful callback sets it back to zero.
     */
    private final AtomicInteger retryCount = new AtomicInteger();

    public LegacyBackendClient(String interfaceId, String httpURL, IBackendApi backendApi) {
        this.interfaceId = interfaceId;
        this.httpURL = httpURL;
        this.backendApi = backendApi;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public String getHttpURL() {
        return httpURL;
    }

    public IBackendApi getBackendApi() {
        return backendApi;
    }

    public int getRetryCount() {
        return retryCount.get();
    }

    public void incrementRetryCount() {
        retryCount.incrementAndGet();
    }

    public void resetRetryCount() {
        retryCount.set(0);
    }
}
