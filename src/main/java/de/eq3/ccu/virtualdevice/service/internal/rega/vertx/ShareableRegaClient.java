/*
 * Holds one interface's Rega client with its interface id and HTTP URL, all fixed at construction.
 * Implementing the Vert.x Shareable marker lets it be stored as a value in a LocalMap, which
 * otherwise accepts only immutable types.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega.vertx;

import de.eq3.ccu.virtualdevice.service.internal.rega.IRegaClient;

import io.vertx.core.shareddata.Shareable;

public class ShareableRegaClient implements Shareable {

    private final String interfaceID;
    private final String httpURL;
    private final IRegaClient regaClient;

    public ShareableRegaClient(String interfaceID, String httpURL, IRegaClient regaClient) {
        this.interfaceID = interfaceID;
        this.httpURL = httpURL;
        this.regaClient = regaClient;
    }

    public String getInterfaceID() {
        return interfaceID;
    }

    public String getHttpURL() {
        return httpURL;
    }

    public IRegaClient getRegaClient() {
        return regaClient;
    }
}
