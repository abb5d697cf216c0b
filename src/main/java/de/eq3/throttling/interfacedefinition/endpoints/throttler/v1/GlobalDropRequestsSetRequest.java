/*
 * Immutable request body carrying a single flag that switches global request dropping on or off.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalDropRequestsSetRequest {

    /**
     * The sample value is true, so JSON that omits the flag leaves it true, not false.
     */
    private GlobalDropRequestsSetRequest() {
        // for json serialization => don't use!
        this.dropRequests = true;
    }

    public GlobalDropRequestsSetRequest(final boolean dropRequests) {
        this.dropRequests = dropRequests;
    }

    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/global/droprequests/set/request/v1";
    public static final String ENDPOINT         = "throttling/%ASPECT%/global/droprequests/set/request/v1";

    public final boolean dropRequests;
}
