/*
 * Immutable message body reporting that a request for one bucket was rejected, with the bucket id,
 * the aspect and a free-text message. It defines only an instance-specific endpoint template.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BucketRejectedNotificationRequest {

    /**
     * Every field gets a sample value here, so JSON missing a property still yields a non-null
     * string.
     */
    private BucketRejectedNotificationRequest() {
        // for json serialization => don't use!
        this.bucketId = "3014F711A00003D3C995000";
        this.throttlingAspect = "cloudserver.client.rest.api";
        this.message = "Request to path /hmip/home/getCurrentState was dropped - Long Cycle exceeded";
    }

    public BucketRejectedNotificationRequest(final String bucketId,
                                             final String throttlingAspect,
                                             final String message) {
        this.bucketId = bucketId;
        this.throttlingAspect = throttlingAspect;
        this.message = message;
    }

    /**
     * There is no aspect-wide ENDPOINT counterpart, so senders must fill both %ASPECT% and
     * %INSTANCEID%.
     */
    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/bucket/rejected/notification/request/v1";

    public final String bucketId;
    public final String throttlingAspect;
    public final String message;
}
