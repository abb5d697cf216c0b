/*
 * Bounded queue of JSON responses that holds at most 50 items, marked Shareable so Vert.x local
 * shared data can hold it.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Shareable;

import java.util.concurrent.LinkedBlockingQueue;

public class ShareableResponseQueue extends LinkedBlockingQueue<JsonObject> implements Shareable {
    private static final long serialVersionUID = -3627090990878814671L;

    public ShareableResponseQueue() {
        super(50);
    }
}
