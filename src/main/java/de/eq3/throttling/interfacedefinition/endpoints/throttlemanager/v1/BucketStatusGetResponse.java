/*
 * Immutable message body reporting one bucket's live counters, addressed by aspect, instance and
 * bucket id, with the counters as a name-to-number map. Its endpoint is a fixed string with no
 * placeholders.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttlemanager.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BucketStatusGetResponse {

    /**
     * The sample map mixes Long and Double values under different keys, so one map can hold
     * several numeric types.
     */
    private BucketStatusGetResponse() {
        // for json serialization => don't use!
        this.throttlingAspect = "cloudserver.client.rest.api";
        this.instanceId = "de.eq3.prod:12:1";
        this.bucketId = "3014F711A00003D3C995000";
        this.status = new HashMap<>();
        this.status.put("remainingTokens.ShortCycle", 50L);
        this.status.put("remainingTokens.LongCycle", 100L);
        this.status.put("forwardedRequests.OneMinute", 50.0);
        this.status.put("forwardedRequests.FiveMinutes", 50.0);
        this.status.put("forwardedRequests.FifteenMinutes", 50.0);
    }

    public BucketStatusGetResponse(final String throttlingAspect,
                                  final String instanceId,
                                  final String bucketId,
                                  final Map<String, Number> status) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
        this.bucketId = bucketId;
        this.status = status;
    }

    public static final String ENDPOINT = "throttling/bucket/status/get/response/v1";

    public final String throttlingAspect;
    public final String instanceId;
    public final String bucketId;
    /**
     * Values are typed as Number, so readers should use longValue or doubleValue, because a cast
     * to Long fails for an entry that arrived as a Double.
     */
    public final Map<String, Number> status;
}
