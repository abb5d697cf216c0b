/*
 * Immutable request body that sets the global map from request path to integer cost.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalCostsSetRequest {

    /**
     * These sample entries stay only if the JSON has no costs property, since a present property
     * replaces the whole map.
     */
    private GlobalCostsSetRequest() {
        // for json serialization => don't use!
        this.costs = new HashMap<>();
        this.costs.put("/hmip/home/getCurrentState", 10);
        this.costs.put("/hmip/client/setClientLabel", 3);
    }

    /**
     * Stores the map reference unchanged, with no copy and no null check.
     */
    public GlobalCostsSetRequest(final Map<String, Integer> costs) {
        this.costs = costs;
    }

    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/global/costs/set/request/v1";
    public static final String ENDPOINT         = "throttling/%ASPECT%/global/costs/set/request/v1";

    public final Map<String, Integer> costs;
}
