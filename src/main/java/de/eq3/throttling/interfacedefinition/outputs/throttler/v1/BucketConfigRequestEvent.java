package de.eq3.throttling.interfacedefinition.outputs.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request sent by throttler components requesting the bucket config.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BucketConfigRequestEvent {

    public static final String OUTPUT = "throttling/bucket/config/request/event/v1";
    /**
     * The client calling the throttled 3rd party service
     */
    public final String throttlingAspect;

    /** The id of the requesting instance */
    public final String instanceId;

    /** The bucket to request the config for */
    public final String bucketId;

    private BucketConfigRequestEvent() {
        throttlingAspect = "cloudserver.client.rest.api";
        instanceId = "de.example.prod:12:1";
        bucketId = "3014F711A00003D3C995000";
    }

    public BucketConfigRequestEvent(String throttlingAspect, String instanceId, String bucketId) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
        this.bucketId = bucketId;
    }
}
