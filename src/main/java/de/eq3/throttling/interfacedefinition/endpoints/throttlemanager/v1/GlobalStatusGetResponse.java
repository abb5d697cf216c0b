/*
 * Immutable message body reporting global counters for one aspect and instance as a name-to-number
 * map. Unlike the bucket status response, it carries no bucket id.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttlemanager.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties( ignoreUnknown = true )
public class GlobalStatusGetResponse {

    private GlobalStatusGetResponse() {
        // for json serialization => don't use!

        this.throttlingAspect = "cloudserver.client.rest.api";
        this.instanceId = "de.eq3.prod:12:1";
        // The sample holds only Double values, but the declared Number type allows any numeric
        // subtype.
        this.status = new HashMap<>();
        this.status.put("rejectedRequests.OneMinute", 50.0);
        this.status.put("rejectedRequests.FiveMinutes", 50.0);
        this.status.put("rejectedRequests.FifteenMinutes", 50.0);
    }

    /**
     * Stores the status map reference as given, so the caller's map is shared rather than copied.
     */
    public GlobalStatusGetResponse(final String throttlingAspect,
                                   final String instanceId,
                                   final Map<String, Number> status) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
        this.status = status;
    }

    public static final String ENDPOINT = "throttling/global/status/get/response/v1";

    public final String throttlingAspect;
    public final String instanceId;
    public final Map<String, Number> status;
}
