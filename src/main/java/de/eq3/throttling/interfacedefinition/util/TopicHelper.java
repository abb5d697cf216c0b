/*
 * Builds topic names by replacing every %ASPECT% and, in the second overload, every %INSTANCEID%
 * placeholder in an endpoint template with the given values.
 */
package de.eq3.throttling.interfacedefinition.util;

public final class TopicHelper {

    private static final String ASPECT = "%ASPECT%";
    private static final String INSTANCEID = "%INSTANCEID%";

    private TopicHelper() {
    }

    public static String getSubscriptionTopic(String endpoint, String throttlingAspect) {
        return endpoint.replace(ASPECT, throttlingAspect);
    }

    /**
     * Aspect is replaced first, so "a/%ASPECT%/%INSTANCEID%" with "x" and "7" gives "a/x/7".
     */
    public static String getSubscriptionTopic(String endpointUnicast, String throttlingAspect, String instanceId) {
        return endpointUnicast
                .replace(ASPECT, throttlingAspect)
                .replace(INSTANCEID, instanceId);
    }
}
