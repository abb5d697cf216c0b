package de.eq3.throttling.interfacedefinition.outputs.throttler.internal.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Event sent by throttler components consuming a token from an ip based bucket.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IPBasedTokenConsumeEvent {

    public static final String OUTPUT = "throttling/bucket/internal/ip/token/consume/event/v1";

    /**
     * The client calling the throttled 3rd party service
     */
    public final String throttlingAspect;

    /** The bucket to consume the token from */
    public final String bucketId;

    private IPBasedTokenConsumeEvent() {
        throttlingAspect = "ip.client.rest.api";
        bucketId = "127.112.14.45";
    }

    public IPBasedTokenConsumeEvent(String throttlingAspect, String bucketId) {
        this.throttlingAspect = throttlingAspect;
        this.bucketId = bucketId;
    }
}
