/*
 * Immutable message body carrying one bucket's throttling configuration: the aspect, instance and
 * bucket it belongs to, a whitelist flag, and its set of bandwidth configs. Code that sends it
 * uses the public constructor, and Jackson fills it from JSON through the private one. Its
 * endpoint has no placeholders, so aspect and instance id travel only in the body fields.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttlemanager.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.eq3.throttling.interfacedefinition.model.BandwidthConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BucketConfigGetResponse {

    /**
     * Any JSON property present in the input replaces the matching sample value set here, and any
     * absent property keeps its sample.
     */
    private BucketConfigGetResponse() {
        // for json serialization => don't use!
        this.throttlingAspect = "cloudserver.client.rest.api";
        this.instanceId = "de.eq3.prod:12:1";
        this.bucketId = "3014F711A00003D3C995000";
        this.whitelist = false;
        this.bandwidthConfigs = new HashSet<>(
            Arrays.asList(
                new BandwidthConfig("shortCycle", 15L, 3L),
                new BandwidthConfig("longCycle", 300L, 86400L)
            )
        );
    }

    /**
     * Stores each argument as given, with no null checks and no copy of the set, so later changes
     * to the caller's set show through this object.
     */
    public BucketConfigGetResponse(final String throttlingAspect,
                                   final String instanceId,
                                   final String bucketId,
                                   final boolean whitelist,
                                   final Set<BandwidthConfig> bandwidthConfigs) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
        this.bucketId = bucketId;
        this.whitelist = whitelist;
        this.bandwidthConfigs = bandwidthConfigs;
    }

    public static final String ENDPOINT = "throttling/bucket/config/get/response/v1";

    public final String throttlingAspect;
    public final String instanceId;
    public final String bucketId;
    public final boolean whitelist;
    public final Set<BandwidthConfig> bandwidthConfigs;
}
