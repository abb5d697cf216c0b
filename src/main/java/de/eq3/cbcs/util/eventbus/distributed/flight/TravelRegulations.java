/*
 * Shared constants for the MQTT connection: default broker URI, QoS level, quiesce and disconnect
 * timeouts, and reconnect defaults.
 */
package de.eq3.cbcs.util.eventbus.distributed.flight;

public interface TravelRegulations {
    String DEFAULT_BROKER = "tcp://localhost:1883";
    int QoS_BEST_EFFORT_DELIVERY = 0;
    int QUIESCE_TIMEOUT_FIXED = 4000;
    int DISCONNECT_FORCIBLY_TIMEOUT_DEFAULT = 4000;
    int BROKER_RECONNECT_IDLE_SECONDS_DEFAULT = 5;
    int BROKER_RECONNECT_ATTEMPTS_DEFAULT = 0;
    int LOOP_RECONNECT_UNTIL_SUCCESS = 0;
}
