package de.eq3.cbcs.server.core.internal;

import io.vertx.core.shareddata.Shareable;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ShareableBurstWarnHistory implements Shareable {

	public static String MAP_NAME = "server.core.vertx.burst.warn.history";

	// limit for warn level
	private static final int WARN_LIMIT = 20;
	// one hour in milliseconds
	private static final long GIVEN_PERIOD = 1000L * 60L * 60L;

	private final String deviceId;

	// to count the number of received burst frames, store timestamps
	private final ConcurrentLinkedQueue<Long> frameTimestamps;

	public ShareableBurstWarnHistory(String deviceId) {
		this.deviceId = deviceId;
		this.frameTimestamps = new ConcurrentLinkedQueue<Long>();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean addTimestampAndCheck(long frameTimestamp) {
		this.frameTimestamps.add(frameTimestamp);

		removeOldEntries();

		return frameTimestamps.size() > WARN_LIMIT;
	}

	public boolean checkLimit() {
		removeOldEntries();

		return frameTimestamps.size() > WARN_LIMIT;
	}

	private void removeOldEntries() {
		// now - given period = valid start
		final long start = System.currentTimeMillis() - GIVEN_PERIOD;
		// remove all timestamps older than start
		frameTimestamps.removeIf(t -> t == null || t < start);
	}

}
