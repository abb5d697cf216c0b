/*
 * Immutable request body asking for one bucket's configuration, identified only by bucket id.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BucketConfigGetRequest {

    private BucketConfigGetRequest() {
        // for json serialization => don't use!
        this.bucketId = "3014F711A00003D3C995000";
    }

    public BucketConfigGetRequest(final String bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * Differs from ENDPOINT only by the extra %INSTANCEID% segment, and both tokens stay
     * unsubstituted here.
     */
    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/bucket/config/get/request/v1";
    public static final String ENDPOINT = "throttling/%ASPECT%/bucket/config/get/request/v1";

    public final String bucketId;
}
