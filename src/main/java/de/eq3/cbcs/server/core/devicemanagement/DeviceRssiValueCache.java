/*
 * Keeps, per device address, the latest RSSI reported through each router address and returns the
 * highest value among reports still fresh relative to the caller's timestamp.
 */
package de.eq3.cbcs.server.core.devicemanagement;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores radio rssi values of a device received by different routers. The values stored have a TTL of 2 minutes.
 * When a new value is stored, all expired values will be removed and the highest value will be returned.
 */
public class DeviceRssiValueCache {

    /**
     * Lifetime in milliseconds, measured against the caller's timestamp rather than the system
     * clock.
     */
    private final static long TIMEOUT = 120000;

    Map<String, Map<String, RssiValueEntry>> deviceRssiValueMap = new HashMap<>();

    /**
     * adds a new rssi value to the cache and returns the best value.
     *
     * @param deviceAddress Address of the device with the rssi value to save
     * @param routerAddress Address of the router that received the telegram
     * @param newRssiValue Value of the rssi parameter
     * @param timestamp Timestamp of the entry (used for TimeToLive).
     * @return Best value
     */
    public int getRssiValue(String deviceAddress, String routerAddress, int newRssiValue,
            long timestamp) {

        final RssiValueEntry newEntry = new RssiValueEntry(newRssiValue, timestamp);

        final Map<String, RssiValueEntry> rssiValueMap = deviceRssiValueMap
                .computeIfAbsent(deviceAddress, k -> new HashMap<>());

        // Pruning runs before the new entry is stored: an entry stamped 0 survives a call at
        // 120000 but is dropped at 120001.
        rssiValueMap.entrySet()
                .removeIf(entries -> entries.getValue().timestamp + TIMEOUT < timestamp);

        // A newer report from the same router replaces its previous value, even a higher one.
        rssiValueMap.put(routerAddress, newEntry);

        int bestOrNewestRssiValue = newRssiValue;

        // Largest value wins: with -70 held from router A and -85 just stored from B, -70 is
        // returned.
        for (RssiValueEntry entry : rssiValueMap.values()) {
            if (bestOrNewestRssiValue < entry.rssiValue) {
                bestOrNewestRssiValue = entry.rssiValue;
            }
        }

        return bestOrNewestRssiValue;

    }

    private class RssiValueEntry {

        int rssiValue;
        long timestamp;

        /**
         * Stores the value of the device and the time of addition.
         *
         * @param rssiValue
         *            the rssi value
         * @param timestamp
         *            the time of addition
         */
        public RssiValueEntry(int rssiValue, long timestamp) {
            this.rssiValue = rssiValue;
            this.timestamp = timestamp;
        }

    }
}
