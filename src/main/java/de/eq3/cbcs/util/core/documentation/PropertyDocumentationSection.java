/*
 * Lists the sections of the service by which property documentation is grouped, each constant
 * carrying its display label.
 */
package de.eq3.cbcs.util.core.documentation;

/**
 * List of sections to document.
 * <br>
 * Each section is covers a specific function or part of the service.
 *
 */
public enum PropertyDocumentationSection {
    PERSISTENCE("Persistence"),
    MONGO_DB("MongoDB"),
    ACCESSPOINT("Home Control Access Point"),
    CLIENT_API("Client API"),
    OAUTH("OAuth"),
    WEB_SERVICES("Web Services"),
    HAP_FIRMWARE("Access Point Firmware Update"),
    DEVICE_FIRMWARE("Device Firmware Update"),
    ADAPTER("Adapter"),
    MONITORING("Monitoring"),
    ADMINISTRATION("Administration"),
    LEGACY("Legacy"),
    COMMON("Common"),
    RULE_ENGINE("Rule Engine"),
    MEASURING_DATA("Measuring Data"),
    OEM("OEM"),
    DEVELOPMENT("Development"),
    LOGGING("Logging"),
    POINT_SOLUTION("Point Solution"),
    DISTRIBUTED_EVENT_BUS("Distributed Event Bus"),
    PROXY("Proxy"),
    KEY_SERVER("Key Server"),
    PUSH_NOTIFICATION("Push Notification Service"),
    C2C("Cloud to Cloud Adapter"),
    USER_RIGHTS_MANAGEMENT("User Rights Management"),
    HUE("Hue"),
    THROTTLING("Throttling"),
    PLUGIN_API("Plugin API"),
    PLUGIN("Plugin"),
    EMS("Energy Management"),
    /**
     * The lone semicolon ends the constant list, so new sections can be appended after a trailing
     * comma.
     */
    ;

    /**
     * Display label passed to the constructor and returned unchanged by value().
     */
    private final String section;

    PropertyDocumentationSection(final String section) {
        this.section = section;
    }

    /**
     * Returns the label, not the constant name; e.g. C2C gives "Cloud to Cloud Adapter" and EMS
     * gives "Energy Management".
     */
    public String value() {
        return section;
    }
}
