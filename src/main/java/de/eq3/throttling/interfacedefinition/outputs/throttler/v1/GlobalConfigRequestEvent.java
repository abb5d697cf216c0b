package de.eq3.throttling.interfacedefinition.outputs.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request sent by throttler components requesting the global config.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalConfigRequestEvent {

    public static final String OUTPUT = "throttling/global/config/request/event/v1";
    /**
     * The client calling the throttled 3rd party service
     */
    public final String throttlingAspect;

    /** The id of the requesting instance */
    public final String instanceId;

    private GlobalConfigRequestEvent() {
        throttlingAspect = "cloudserver.client.rest.api";
        instanceId = "de.example.prod:12:1";
    }

    public GlobalConfigRequestEvent(String throttlingAspect, String instanceId) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
    }
}
