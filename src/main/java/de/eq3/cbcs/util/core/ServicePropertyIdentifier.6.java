/*
 * Declares the string keys under which service configuration values are looked up, each paired
 * with a ServicePropertyDocumentation annotation recording who may see the key, which deployment
 * subjects it applies to, its documentation section, value syntax, whether it is optional and its
 * documented default. Keys are grouped into broker, proxy, OEM, rule engine, measuring and C2C
 * blocks. Some keys are templates with numbered slots such as {0} that must be filled with an
 * index to form the real key. Interface fields are implicitly public static final compile-time
 * constants, so their text is inlined into every class that uses them, and changing a key string
 * requires recompiling those users.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Declares no methods; every member is a constant key. Because it extends
 * RuntimeChangeableServicePropertyIdentifier, code that names this type also reaches the inherited
 * keys through it, and a field declared here with the same name as an inherited one would hide
 * that one.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier {

    /**
     * The {0} slot selects a broker, so filling it with 1 gives
     * "Broker.1.NumberOfClientEndpoints". The default of 4 exists only as an annotation value;
     * nothing in this interface applies it, so whatever reads the key has to supply it when the
     * key is absent.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Number of client endpoints.",
            optional = true,
            defaultsTo = "4")
    public String NUMBER_OF_CLIENT_ENDPOINTS = "Broker.{0}.NumberOfClientEndpoints";

    /**
     * Shares the "Broker.{0}" prefix with NUMBER_OF_CLIENT_ENDPOINTS, so the same index yields
     * both settings for one broker. For example, index 1 gives
     * "Broker.1.HostnameVerification.Enabled".
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Enable HTTPS hostname verification",
            optional = true,
            defaultsTo = "false")
    public String BROKER_HOSTNAME_VERIFICATION_ENABLED = "Broker.{0}.HostnameVerification.Enabled";

    // #########################################################################
    // # PROXY Properties
    // #########################################################################

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flags if server supports Proxy Server",
            optional = true)
    public String SERVER_PROXY_SUPPORT = "ServerProxySupport";

    /**
     * The unit is seconds, unlike the rule engine resend interval further down, which is in
     * milliseconds. With the documented default of 30, a heartbeat goes out every 30 seconds.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "The intervall for heartbeat to the proxy in seconds, 0 means heartbeat disabled",
            optional = true,
            defaultsTo = "30")
    public String PROXY_HEATBEAT_INTERVAL = "ProxyHeartBeatInterval";

    /**
     * Declared as INT with a documented default only. No range check appears here, so the reader
     * of the value must keep it within the valid UDP port range of 0 to 65535.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "The port for UDP heart beat",
            optional = true,
            defaultsTo = "12345")
    public String PROXY_UDP_HEATBEAT_PORT = "ProxyUDPHeartBeatPort";

    /**
     * Works together with PROXY_UDP_HEATBEAT_PORT: each listed host is a UDP heartbeat target, and
     * the port key supplies the port. For example, the value "hostA,hostB" names two hosts.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Comma separated list of host addresses from proxy, if not set UDP heartbeat is disabled",
            optional = true)
    public String PROXY_UDP_HEATBEAT_HOSTS = "ProxyUDPHeartBeatHosts";

    /**
     * Starts the run of proxy metadata keys that the documentation marks as not optional and gives
     * no default: vendor, server identifier, deployment description, client REST and push URLs,
     * and routing priority.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Vendor identifier",
            optional = false)
    public String PROXY_META_DATA_VENDOR_IDENTIFIER = "ProxyMetaDataVendorIdentifier";

    /**
     * Documented as INT while the vendor identifier next to it is STR. The key only names the
     * setting, so turning the stored text into a number is up to whoever reads it.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Server identifier",
            optional = false)
    public String PROXY_META_DATA_SERVER_IDENTIFIER = "ProxyMetaDataServerIdentifier";

    /**
     * Required and free-form text, documented as STR with no default.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Deployment description",
            optional = false)
    public String PROXY_META_DATA_DEPLOYMENT_DESCRIPTION = "ProxyMetaDataDeploymentDescription";

    /**
     * Paired with PROXY_META_DATA_CLIENT_PUSH_URL, which holds the separate address for push
     * events. Both are required, so neither can stand in for the other.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "URL Client REST API",
            optional = false)
    public String PROXY_META_DATA_CLIENT_REST_URL = "ProxyMetaDataClientRestURL";

    /**
     * Required like the REST URL above it. A deployment that sets only one of the two URLs does
     * not meet the documentation's rule.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "URL Client Push Events",
            optional = false)
    public String PROXY_META_DATA_CLIENT_PUSH_URL = "ProxyMetaDataClientPushURL";

    /**
     * Unlike the client URLs, this one is optional. It has a secure counterpart in
     * PROXY_META_DATA_ACCESS_POINT_SECURE_URL, and each may be set on its own.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "URL Access Point",
            optional = true)
    public String PROXY_META_DATA_ACCESS_POINT_URL = "ProxyMetaDataAccessPointURL";

    /**
     * Optional SSL variant of the access point URL above. The documentation gives no default for
     * it.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "URL Access Point with SSL",
            optional = true)
    public String PROXY_META_DATA_ACCESS_POINT_SECURE_URL = "ProxyMetaDataAccessPointSecureURL";

    /**
     * The constant name and the key text are spelled differently. Configuration sources must use
     * the key text, ProxyMetaDataRoutingPriority, because only the string value is looked up.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Routing priority of this instance",
            optional = false)
    public String PROXY_META_DATA_REOUTING_PRIORITY = "ProxyMetaDataRoutingPriority";

    /**
     * Read together with PROXY_META_DATA_CONNECTION_LIMIT_THRESHOLD. With the documented defaults
     * of 10000 and 15000, a load of 12000 is past the warn level but still under the limit.
     * Keeping the warn value below the limit preserves that order.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "The threshold for warn level of the loaded container",
            optional = true,
            defaultsTo = "10000")
    public String PROXY_META_DATA_CONNECTION_WARN_THRESHOLD = "ProxyMetaDataConnectionWarnThreshold";

    /**
     * The upper bound in the warn/limit pair. Its documented default of 15000 is 5000 above the
     * warn default, which leaves room between the two levels.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.PROXY,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "The threshold for limitation of the loaded container",
            optional = true,
            defaultsTo = "15000")
    public String PROXY_META_DATA_CONNECTION_LIMIT_THRESHOLD = "ProxyMetaDataConnectionLimitThreshold";

    // #########################################################################
    // # OEM Properties
    // #########################################################################

    @ServicePropertyDocumentation(visibility = { PropertyDocumentationVisibility.DTAG,
            PropertyDocumentationVisibility.VAILLANT },
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
                    PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OEM,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The identifier (or name) of the OEM with the given index",
            optional = true)
    public String OEM_ID = "OEM.{0}.ID";

    /**
     * Visibility here is restricted to two specific documentation audiences instead of PARTNER. It
     * shares the "OEM.{0}" prefix with OEM_ID, so the same index ties this manufacturer code to
     * the OEM named under that ID key.
     */
    @ServicePropertyDocumentation(visibility = { PropertyDocumentationVisibility.DTAG,
            PropertyDocumentationVisibility.VAILLANT },
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
                    PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OEM,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "The manufacturer code of the OEM with the given ID",
            optional = true)
    public String OEM_MANUFACTURER_CODE = "OEM.{0}.ManufacturerCode";

    /**
     * Has two slots: {0} is the OEM index and {1} indexes that OEM's device type entries. Filling
     * them with 2 and 5 gives "OEM.2.DeviceType.5.ID", so several device types per OEM are listed
     * under increasing second indexes.
     */
    @ServicePropertyDocumentation(visibility = { PropertyDocumentationVisibility.DTAG,
            PropertyDocumentationVisibility.VAILLANT },
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
                    PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OEM,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "A device type ID that will be available for the OEM with the given ID",
            optional = true)
    public String OEM_DEVICE_TYPE_ID = "OEM.{0}.DeviceType.{1}.ID";

    // #########################################################################
    // # RULE ENGINE Properties
    // #########################################################################

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flags, if Rule Engine Adapter will be enabled",
            optional = true)
    public String RULE_ENGINE_ADAPTER_ENABLED = "Rule.Engine.Adapter.Enabled";

    /**
     * Paired with RULE_ENGINE_ADAPTER_SERVICE_ID. The family key and the identifier key are
     * separate strings that differ only in their last segment, Family versus ID.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The identifier of the Rule Engine Adapter Service Family",
            optional = true)
    public String RULE_ENGINE_ADAPTER_SERVICE_FAMILY = "Rule.Engine.Adapter.Service.Family";

    /**
     * Optional and without a default. Code that needs a concrete adapter service identifier has to
     * cope with the key being absent.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The identifier of the Rule Engine Adapter Service",
            optional = true)
    public String RULE_ENGINE_ADAPTER_SERVICE_ID = "Rule.Engine.Adapter.Service.ID";

    /**
     * The interval is in milliseconds, so the documented default of 5000 means a failed rule
     * transmission is retried after five seconds.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Milliseconds (default 5000) after that a failed rule transmission will be resend",
            defaultsTo = "5000",
            optional = true)
    public String RULE_ENGINE_ADAPTER_RULE_RESEND_INTERVAL = "Rule.Engine.Adapter.Rule.Resend.Interval";

    /**
     * Read together with RULE_ENGINE_ADAPTER_RULE_RESEND_INTERVAL. Under the documented defaults
     * of 3 and 5000, up to three resends of one rule are spaced five seconds apart.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Integer value (default 3) that defines max. resend attempts for sending a rule",
            defaultsTo = "3",
            optional = true)
    public String RULE_ENGINE_ADAPTER_RULE_RESEND_ATTEMPTS = "Rule.Engine.Adapter.Rule.Resend.Attempts";

    /**
     * Its key is a prefix of RULE_ENGINE_REINIT_RULES_ON_REGISTER. Any code that matches keys by
     * prefix rather than by exact equality would catch both.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Legacy setting for rule engine with persistence",
            defaultsTo = "false",
            optional = true)
    public String RULE_ENGINE_REINIT_RULES = "Rule.Engine.Reinit.Rules";

    @Deprecated
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Wipe all data within MongoDB database (not used anymore)",
            defaultsTo = "true",
            optional = true)
    public String RULE_ENGINE_REINIT_RULES_ON_REGISTER = "Rule.Engine.Reinit.Rules.on.Register";

    // #########################################################################
    // # RULE ENGINE INTERNAL Properties
    // #########################################################################

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.RULE_ENGINE,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Indicates if Rule Engine throttling is active",
            optional = true,
            defaultsTo = "false")
    public String RULE_ENGINE_THROTTLING_ENABLED = "Rule.Engine.Throttling.Enabled";

    // #########################################################################
    // # MEASURING Properties
    // #########################################################################

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MEASURING_DATA,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Indicates if Measuring is active",
            optional = true)
    public String MEASURING_ENABLED = "Measuring.Enabled";

    /**
     * Works with MEASURING_ENABLED: the boolean switches measuring, and this key gives the address
     * of the measuring service. Neither key has a documented default.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MEASURING_DATA,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The base url for the measuring service",
            optional = true)
    public String MEASURING_BASE_URL = "Measuring.Base.URL";

    /**
     * Holds a default configuration, so with the documented value of 10, up to ten attributes are
     * collected unless something more specific sets another count.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MEASURING_DATA,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Default configuration for maximum number of attributes to collect measuring data for",
            optional = true,
            defaultsTo = "10")
    public String MEASURING_MAX_NUMBER_ATTRIBUTES = "Measuring.Max.Number.Attributes";

    /**
     * Names a file path whose contents replace the default set of measurable attributes. Leaving
     * the key unset keeps the built-in configuration.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MEASURING_DATA,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "File path for overriding default possible measuring attributes configuration",
            optional = true)
    public String MEASURING_MEASURABLE_ATTRIBUTES_FILE = "Measuring.Measurable.Attributes.File";

    /**
     * The only measuring key whose subject is just LOCAL_PLATFORM, so generated documentation
     * lists it for local environments and not for the cloud.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = PropertyDocumentationSubject.LOCAL_PLATFORM,
            section = PropertyDocumentationSection.MEASURING_DATA,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The base url for a time series database in local environments",
            optional = true)
    public String MEASURING_LOCAL_PERSISTENCE_BASE_URL = "Measuring.Local.Persistence.Base.URL";

    /**
     * Although its key uses the Measuring prefix, the annotation files it under the CLIENT_API
     * section, so generated documentation shows it there. It is declared STR with the numeric
     * default "5000", so the reader has to parse the text.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Timeout for MQTT relayed requests",
            defaultsTo = "5000",
            optional = true)
    public String MEASURING_ASYNC_REQUEST_TIMEOUT = "Measuring.Async.Request.Timeout";

    // #########################################################################
    // # C2C Properties
    // #########################################################################

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flag that determines if the sending of C2C Events is enabled",
            defaultsTo = "true",
            optional = true)
    public String C2C_EVENT_REPORTING_ENABLED = "C2C.Event.Reporting.Enabled";

    /**
     * Required, with no default, because the redirect target depends on the partner's own app. It
     * sits alongside the LWA client ID and secret keys.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The Alexa app (or LWA, if the Alexa app isn't installed) uses this Universal Link or App Link to send the user back to your app after they acknowledge the linking request in the Alexa app or LWA.",
            optional = false)
    public String C2C_ALEXA_ACCOUNT_LINKING_REDIRECT_URL = "C2C.Alexa.AccountLinking.RedirectUrl";

    /**
     * Required like the redirect URL. This constant holds only the key name; the identifier itself
     * comes from configuration.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "OAuth client ID for linking with LWA (Login With Amazon)",
            optional = false)
    public String C2C_ALEXA_ACCOUNT_LINKING_LWA_CLIENT_ID = "C2C.Alexa.AccountLinking.LWA.ClientId";

    /**
     * Only the key name lives here, and the secret's value is taken from configuration. It is
     * required and has no default, so account linking settings are incomplete without it.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "OAuth client secret for linking with LWA (Login With Amazon)",
            optional = false)
    public String C2C_ALEXA_ACCOUNT_LINKING_LWA_CLIENT_SECRET = "C2C.Alexa.AccountLinking.LWA.ClientSecret";

    /**
     * Optional, with a documented default of "live". The description allows only the two stage
     * values named in it, and nothing in this interface enforces that.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The skill stage, which depends on whether your skill is published. Until your skill is published, set stage to development. When your skill is published, use live.",
            defaultsTo = "live",
            optional = true)
    public String C2C_ALEXA_ACCOUNT_LINKING_SKILL_STAGE = "C2C.Alexa.AccountLinking.SkillStage";

    /**
     * The documented default template uses named placeholders {clientId}, {stage} and
     * {redirect_uri}, a different style from the numbered {0} slots in the keys above. They
     * correspond to the client ID, skill stage and redirect URL keys.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The app url template for account linking with alexa with placeholders for client id, skill stage and redirect url",
            defaultsTo = "https://alexa.amazon.com/spa/skill-account-linking-consent?fragment=skill-account-linking-consent&client_id={clientId}&scope=alexa::skills:account_linking&skill_stage={stage}&response_type=code&redirect_uri={redirect_uri}",
            optional = true)
    public String C2C_ALEXA_ACCOUNT_LINKING_APP_URL_TEMPLATE = "C2C.Alexa.AccountLinking.AppUrlTemplate";
}
