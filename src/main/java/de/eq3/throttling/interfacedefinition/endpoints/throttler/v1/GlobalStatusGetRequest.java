/*
 * Request with no body fields that asks for global status, and only the endpoint template
 * identifies it.
 */
package de.eq3.throttling.interfacedefinition.endpoints.throttler.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class GlobalStatusGetRequest {

    // for json serialization => don't use!
    private GlobalStatusGetRequest() { }

    public static final String ENDPOINT_UNICAST = "throttling/%ASPECT%/%INSTANCEID%/global/status/get/request/v1";
    public static final String ENDPOINT = "throttling/%ASPECT%/global/status/get/request/v1";
}
