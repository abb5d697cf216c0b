/*
 * Event bus address prefixes; handlers append "." and the client id to each one.
 */
package de.eq3.cbcs.util.eventbus.distributed.flight;

public interface AviationLanguage {

    String MQTT_SUBSCRIBE_PREFIX = "mqtt.subscribe";
    String MQTT_UNSUBSCRIBE_PREFIX = "mqtt.unsubscribe";
    String MQTT_PUBLISH_PREFIX = "mqtt.publish";

}
