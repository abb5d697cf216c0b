package de.eq3.throttling.interfacedefinition.outputs.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This event indicates that a request for the throttled consumer has been rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BucketRejectedEvent {

    public static final String OUTPUT = "throttling/bucket/rejected/event/v1";

    /**
     * The client calling the throttled 3rd party service
     */
    public final String throttlingAspect;

    /** The id of the instance that rejected the request */
    public final String instanceId;

    /** The bucket the rejected request belongs to */
    public final String bucketId;

    /** The human readable message explaining why the request has been rejected */
    public final String message;

    private BucketRejectedEvent() {
        throttlingAspect = "cloudserver.client.rest.api";
        instanceId = "de.example.prod:12:1";
        bucketId = "3014F711A00003D3C995000";
        message = "Request to path /hmip/home/getCurrentState was dropped - Long Cycle exceeded";
    }

    public BucketRejectedEvent(String throttlingAspect, String instanceId, String bucketId, String message) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
        this.bucketId = bucketId;
        this.message = message;
    }
}
