/*
 * Immutable request body that sets the bandwidth configs of one bucket, naming the bucket and the
 * new set. It defines two endpoint templates that are filled in elsewhere.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.eq3.throttling.interfacedefinition.model.BandwidthConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BucketBandwidthsSetRequest {

    /**
     * Jackson replaces these sample values with the properties present in the JSON, and any absent
     * property keeps its sample.
     */
    private BucketBandwidthsSetRequest() {
        // for json serialization => don't use!
        this.bucketId = "3014F711A00003D3C995000";
        this.bandwidths = new HashSet<>(
            Arrays.asList(
                new BandwidthConfig("shortCycle", 15L, 3L),
                new BandwidthConfig("longCycle", 300L, 86400L)
            )
        );
    }

    public BucketBandwidthsSetRequest(final String bucketId,
                                      final Set<BandwidthConfig> bandwidths) {
        this.bucketId = bucketId;
        this.bandwidths = bandwidths;
    }

    /**
     * Both templates contain the %ASPECT% token, and this one adds a %INSTANCEID% segment; no
     * substitution happens in this class.
     */
    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/bucket/bandwidths/set/request/v1";
    public static final String ENDPOINT = "throttling/%ASPECT%/bucket/bandwidths/set/request/v1";

    public final String bucketId;
    public final Set<BandwidthConfig> bandwidths;
}
