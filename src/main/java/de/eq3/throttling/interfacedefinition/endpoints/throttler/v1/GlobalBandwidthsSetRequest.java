/*
 * Immutable request body that replaces the global bandwidth configs with the given set, with no
 * bucket id. It pairs with the per-bucket bandwidth request, which adds one.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.eq3.throttling.interfacedefinition.model.BandwidthConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties( ignoreUnknown = true )
public class GlobalBandwidthsSetRequest {

    /**
     * Supplies a two-entry sample set that the JSON's bandwidths property replaces when present.
     */
    private GlobalBandwidthsSetRequest() {
        // for json serialization => don't use!
        this.bandwidths = new HashSet<>(
            Arrays.asList(
                new BandwidthConfig("shortCycle", 15L, 3L),
                new BandwidthConfig("longCycle", 300L, 86400L)
            )
        );
    }

    /**
     * Keeps the caller's set reference itself, so any later change to that set alters this
     * request.
     */
    public GlobalBandwidthsSetRequest(final Set<BandwidthConfig> bandwidths) {
        this.bandwidths = bandwidths;
    }

    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/global/bandwidths/set/request/v1";
    public static final String ENDPOINT = "throttling/%ASPECT%/global/bandwidths/set/request/v1";

    public final Set<BandwidthConfig> bandwidths;
}
