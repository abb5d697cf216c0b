/*
 * Immutable message body carrying an instance's global throttling configuration: whether requests
 * are dropped, the bandwidth configs, and a map from request path to integer cost. It mirrors the
 * per-bucket config response without a bucket id or whitelist flag. Jackson fills it through the
 * private constructor, and senders use the public one.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttlemanager.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.eq3.throttling.interfacedefinition.model.BandwidthConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties( ignoreUnknown = true )
public class GlobalConfigGetResponse {

    /**
     * Fields missing from incoming JSON keep these sample values instead of being left null or
     * false.
     */
    private GlobalConfigGetResponse() {
        // for json serialization => don't use!

        this.throttlingAspect = "cloudserver.client.rest.api";
        this.instanceId = "de.eq3.prod:12:1";
        this.dropRequests = true;
        this.bandwidthConfigs = new HashSet<>(
            Arrays.asList(
                new BandwidthConfig("shortCycle", 15L, 3L),
                new BandwidthConfig("longCycle", 300L, 86400L)
            )
        );
        // Keys are path strings and values are integer costs, and each path appears at most once
        // because it is a map key.
        this.costs = new HashMap<>();
        this.costs.put("/hmip/home/getCurrentState", 10);
        this.costs.put("/hmip/client/setClientLabel", 3);
    }

    /**
     * Stores the set and map references unchanged, with no copy and no null check.
     */
    public GlobalConfigGetResponse(final String throttlingAspect,
                                   final String instanceId,
                                   final boolean dropRequests,
                                   final Set<BandwidthConfig> bandwidthConfigs,
                                   final Map<String, Integer> costs) {
        this.throttlingAspect = throttlingAspect;
        this.instanceId = instanceId;
        this.dropRequests = dropRequests;
        this.bandwidthConfigs = bandwidthConfigs;
        this.costs = costs;
    }

    public static final String ENDPOINT = "throttling/global/config/get/response/v1";

    public final String throttlingAspect;
    public final String instanceId;
    public final boolean dropRequests;
    public final Set<BandwidthConfig> bandwidthConfigs;
    public final Map<String, Integer> costs;
}
