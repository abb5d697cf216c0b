/*
 * Immutable request body that turns the whitelist flag of one bucket on or off.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BucketWhitelistSetRequest {

    private BucketWhitelistSetRequest() {
        // for json serialization => don't use!
        this.bucketId = "3014F711A00003D3C995000";
        // When the JSON omits the flag, this default of false is kept.
        this.whitelist = false;
    }

    /**
     * Only the bucket id and flag are sent, and no other bucket setting is touched by this
     * message.
     */
    public BucketWhitelistSetRequest(final String bucketId,
                                     final boolean whitelist) {
        this.bucketId = bucketId;
        this.whitelist = whitelist;
    }

    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/bucket/whitelist/set/request/v1";
    public static final String ENDPOINT = "throttling/%ASPECT%/bucket/whitelist/set/request/v1";

    public final String bucketId;
    public final boolean whitelist;
}
