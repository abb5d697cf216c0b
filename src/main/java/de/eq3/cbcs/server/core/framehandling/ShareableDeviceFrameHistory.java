/*
 * Keeps one device's frame history as a Vert.x Shareable, so the object can be placed in Vert.x
 * shared local data while several threads add and read entries.
 */
package de.eq3.cbcs.server.core.framehandling;

import io.vertx.core.shareddata.Shareable;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ShareableDeviceFrameHistory implements Shareable {

    /**
     * the device id
     */
    private final String deviceId;

    /**
     * queue of frame history entries
     */
    private final ConcurrentLinkedQueue<FrameHistoryEntry> frameHistory;

    public ShareableDeviceFrameHistory(String deviceId) {
        this.deviceId = deviceId;
        this.frameHistory = new ConcurrentLinkedQueue<>();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the live queue itself, so changes made by any caller are seen by every holder.
     */
    public ConcurrentLinkedQueue<FrameHistoryEntry> getFrameHistory() {
        return frameHistory;
    }
}
