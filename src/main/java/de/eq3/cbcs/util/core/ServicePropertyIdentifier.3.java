/*
 * Names the configuration keys a service reads, as string constants grouped under headings for
 * push notifications, OAuth, point solution, energy management, monitoring and firmware update.
 * Each constant's value is the key text itself. Its ServicePropertyDocumentation annotation
 * records who may see the setting, which deployments it applies to, its section, its value syntax,
 * a documented default and whether it is optional. There are no methods and no shared mutable
 * state, so no call order applies, and callers pass a constant wherever a property key is
 * expected. Every value is a compile-time constant string, so code using these keys embeds the
 * text when compiled and picks up a changed key only after recompiling.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Interface fields are implicitly public, static and final, so each entry is a constant key and
 * not per-instance state. Extending RuntimeChangeableServicePropertyIdentifier makes its constants
 * reachable through this type as well. A field declared here with the same name as an inherited
 * one would hide the inherited field for references made through this interface.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier {

    /**
     * defaultsTo holds text, not a number. Its 86400 seconds works out to 60 × 60 × 24, that is 24
     * hours, per single device. As with every key here, the default lives only in the annotation,
     * and the constant itself is just the key string, so any fallback is up to whatever reads the
     * property.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Setting for minimal interval of sending low bat push notifications in seconds for a single device",
            defaultsTo = "86400", optional = true)
    String PUSH_NOTIFICATION_LOW_BAT_MINIMUM_SEND_INTERVAL = "PushNotifications.LowBat.MinimumSendInterval";


    // --------------------------------------------------------------------------------------------
    // OAuth
    // --------------------------------------------------------------------------------------------

    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OAUTH,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "URL for OAuth API",
            optional = true)
    String OAUTH_SERVER_HOST = "OAuth.Server.Host";

    /**
     * Declared INT while the host key just above is STR. Both are optional and neither documents a
     * default, so code reading these two keys has to cope with them being absent.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OAUTH,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Port for OAuth API",
            optional = true)
    String OAUTH_SERVER_PORT = "OAuth.Server.Port";

    /**
     * Unlike the host and port keys, this one does not set optional, so it takes whatever the
     * annotation declares for optional when left out. The same holds for the password key below.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OAUTH,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to the Java Keystore file which holds the SSL certificate")
    String OAUTH_SERVER_SSL_KEYSTORE_PATH = "OAuth.Server.SSL.Keystore.Path";

    /**
     * Per its description, one value serves both as the keystore password and as the password of
     * the key inside it, so the two must stay equal when the keystore is built.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OAUTH,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Java Keystore *and* key/certificate(!) password (must be identical)")
    String OAUTH_SERVER_SSL_KEYSTORE_PASSWORD = "OAuth.Server.SSL.Keystore.Password";

    /**
     * The explicit public final static modifiers change nothing, because interface fields carry
     * them implicitly, so this constant behaves exactly like its unmodified neighbours. BOOL
     * syntax with default true means that, left unset, refresh tokens are documented to expire.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.OAUTH,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Determines if the refreshtoken expires",
            defaultsTo = "true",
            optional = true)
    public final static String OAUTH_REFRESH_TOKEN_EXPIRES = "OAuth.Refresh.Token.Expires";

    // --------------------------------------------------------------------------------------------
    // Point solution
    // --------------------------------------------------------------------------------------------

    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum number of entries in security journal (can be overridden by minimum retention time)",
            defaultsTo = "100",
            optional = true)
    String SECURITY_JOURNAL_MAX_ENTRIES = "Security.Journal.Max.Entries";

    /**
     * Per the three security journal descriptions, this key works with the max-entries key above
     * and the retention key below. The journal normally holds up to 100 entries, entries younger
     * than the retention time may push it past that, and this value of 500 bounds how many are
     * kept for that reason. For example, 300 entries all younger than 24 hours could stay, while
     * 600 would exceed the threshold.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Threshold for security journal entries that are kept because of minimum retention time",
            defaultsTo = "500",
            optional = true)
    String SECURITY_JOURNAL_RETENTION_ENTRIES_THRESHOLD = "Security.Journal.Retention.Entries.Threshold";

    /**
     * The unit appears in the key text, which ends in Hours, while the constant name leaves it
     * out. The default of 24 hours equals 86400 seconds, the same span as the low-bat interval
     * default.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Minimum retention time (in hours) for entries in security journal (can temporarily override max entries limit)",
            defaultsTo = "24",
            optional = true)
    String SECURITY_JOURNAL_MIN_RETENTION_TIME = "Security.Journal.Min.Retention.Time.Hours";

    /**
     * The key is a single camel-case token rather than the dotted form most keys use, and it
     * differs from the constant name. Renaming the constant leaves the looked-up key unchanged,
     * but editing the string changes it. Per the description, its effect depends on the
     * dynamic-mode flag further down, which defaults to false, and the default cap is 80.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum number of (functional) devices within one container, for server versions lesser 1.34 or " +
                    "for dynamic mode overall maximumm. No effect without dynamic mode since server version 1.41 ",
            defaultsTo = "80",
            optional = true)
    String MAX_NO_ASSIGNABLE_DEVICES_CONTAINER = "MaxNoAssignableDevicesContainer";

    /**
     * The key abbreviates advanced routing as AR while the constant spells it out. Its default of
     * 180 is three times the 60 of the companion key below for containers without advanced routing
     * support. The two caps are documented separately, not derived from each other.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum number of (functional) devices within one container, that supports advanced routing " +
                    "(since server version 1.41)",
            defaultsTo = "180",
            optional = true)
    String MAX_NO_ASSIGNABLE_DEVICES_CONTAINER_WITH_ADVANCED_ROUTING_SUPPORT = "Max.Devices.With.AR";

    /**
     * With the defaults, a container counted as not supporting advanced routing is capped at 60
     * devices, against 180 for one that supports it. The two keys are read as a pair, alongside
     * the dynamic-mode flag.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum number of (functional) devices within one container, that is not supporting advanced routing e.g. HmIP-WLAN-HAP " +
                    "(since server version 1.41)",
            defaultsTo = "60",
            optional = true)
    String MAX_NO_ASSIGNABLE_DEVICES_CONTAINER_WITHOUT_ADVANCED_ROUTING_SUPPORT = "Max.Devices.Without.AR";

    /**
     * BOOL flag defaulting to false. Per its description and that of the plain device cap above,
     * switching it on makes the cap depend on the access point constellation, with separate limits
     * for RF and wired devices.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Dynamic mode for maximum number of devices, based on access point constellation with seperate RF/Wired limits "
                    + "(default behaviour for server version from 1.34 to 1.40, added and not default since server version 1.41)",
            defaultsTo = "false",
            optional = true)
    String MAX_NO_ASSIGNABLE_DEVICES_CONTAINER_DYNAMIC_MODE = "Max.Devices.Dynamic.Mode";

    /**
     * Single-token key like the plain device cap key, with a documented default of 25 groups per
     * container.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum number of groups within one container",
            defaultsTo = "25",
            optional = true)
    String MAX_NO_GROUPS_CONTAINER = "MaxNoGroupsContainer";

    /**
     * Described as an array, yet the syntax is STR and the documented default is one string. That
     * string names three XML files separated by commas, each name after the first preceded by a
     * space.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Array of XML files with validation description for device constellations",
            defaultsTo = "indoor_climate.xml, light_and_shadow.xml, security_and_alarm.xml",
            optional = true)
    String VALIDATION_DESCRIPTIONS = "ValidationDescriptions";

    /**
     * Default of 8 access controllers per container. Like the other point-solution caps, it is
     * optional and its default is given as text.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum number of access controller within one container",
            defaultsTo = "8",
            optional = true)
    String MAX_NO_ASSIGNABLE_ACCESS_CONTROLLER_CONTAINER = "MaxNoAssignableAccessControllerContainer";

    /**
     * The key text is a single camel-case token. Per the description, the value lists access
     * controller types separated by commas, and those types are kept out of
     * multi-access-controller support.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.POINT_SOLUTION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Comma separated types of access controller that should not support multiple access controller",
            defaultsTo = "",
            optional = true)
    String NON_MULTI_ACCESS_CONTROLLER_TYPES = "NonMultiAccessControllerTypes";

    // --------------------------------------------------------------------------------------------
    // Energy management
    // --------------------------------------------------------------------------------------------
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.EMS,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Minimum adaption time (in minutes) for electricity surplus for heat pump use cases together with the indoor climate solution",
            defaultsTo = "30",
            optional = true)
    String EMS_ELECTRICITY_SURPLUS_MINIMUM_ADAPTION_TIME = "EMS.ElectricitySurplus.Minimum.Adaption.Time";

    /**
     * This is the only energy-management key that is INTERNAL and limited to LOCAL_PLATFORM, while
     * the surplus key above is PARTNER and also covers CLOUD. Its default of 300 seconds is a
     * five-minute calculation cycle. The surplus key's 30 is in minutes, so the two units differ
     * and must not be mixed.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.EMS,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Sets the interval for calculation of curtailments (LPP/LPC) in seconds",
            defaultsTo = "300",
            optional = true)
    String EMS_CURTAILMENT_CHECK_INTERVAL = "EMS.Curtailment.CheckInterval";

    // --------------------------------------------------------------------------------------------
    // Monitoring
    // --------------------------------------------------------------------------------------------
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flags if metrics are enabled",
            defaultsTo = "true",
            optional = true)
    String MONITORING_ENABLED = "Monitoring.Enabled";

    /**
     * No default is documented and the key is optional, so the JSON config path may be absent. It
     * is marked INTERNAL, unlike the general monitoring switch above.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to dropwizard json config file",
            optional = true)
    String MONITORING_DROPWIZARD_CONFIG_FILE = "Monitoring.Dropwizard.Config.File";

    /**
     * Defaults to false, whereas the overall monitoring switch above defaults to true, so metrics
     * for these database events stay off unless set explicitly.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flags if metrics for crRFD database events are collected",
            defaultsTo = "false",
            optional = true)
    String MONITORING_PERSISTENCE_ENABLED = "Monitoring.Persistence.Enabled";

    /**
     * Pairs with the port key below, which gives the HTTP port for this export. The export itself
     * is documented as off by default.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Export Metrics via Prometheus ",
            defaultsTo = "false",
            optional = true)
    String MONITORING_PROMETHEUS_EXPORT_ENABLED = "Monitoring.Prometheus.Export.Enabled";

    /**
     * Documented with STR syntax, and its default of 7788 is given as text, like every default
     * here.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "HTTP Port for Prometheus export",
            defaultsTo = "7788",
            optional = true)
    String MONITORING_PROMETHEUS_EXPORT_PORT = "Monitoring.Prometheus.Export.Port";

    /**
     * Defaults to true, so Vert.x metrics are documented as included unless turned off.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Include Vertx metrics",
            defaultsTo = "true",
            optional = true)
    String MONITORING_INCLUDE_VERTX = "Monitoring.Include.Vertx";

    /**
     * Per its description, this flag only affects the Prometheus export. With that export left at
     * its false default, the documented default of true here has no visible effect.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Include Jvm metrics (only impact on prometheus export)",
            defaultsTo = "true",
            optional = true)
    String MONITORING_INCLUDE_JVM = "Monitoring.Include.Jvm";

    /**
     * A second export path next to Prometheus. Both default to false, so by default metrics go out
     * through neither.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Export Metrics via JMX",
            defaultsTo = "false",
            optional = true)
    String MONITORING_JMX_EXPORT_ENABLED = "Monitoring.Jmx.Export.Enabled";

    /**
     * Subject is CLOUD only, unlike most monitoring keys. The interval is in milliseconds, so the
     * default of 10000 gives one health check and watchdog report every 10 seconds. That unit
     * differs from the seconds used by the low-bat and curtailment keys.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Interval (in ms) for a periodic health check plus watchdog report",
            defaultsTo = "10000")
    String HEALTH_CHECK_INTERVAL = "Health.Check.Interval";

    /**
     * CLOUD only, with an absolute command path as its default. Neither this key nor the enabling
     * key below sets optional.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to systemd-notify command",
            defaultsTo = "/bin/systemd-notify")
    String SYSTEMD_NOTIFY_PATH = "Systemd.Notify.Path";

    /**
     * Defaults to false, so the notify command at the path above is documented as off unless this
     * is enabled. These two keys and the health check interval are the CLOUD-only monitoring
     * settings.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = { PropertyDocumentationSubject.CLOUD },
            section = PropertyDocumentationSection.MONITORING,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Enable systemd notify",
            defaultsTo = "false")
    String NOTIFY_SYSTEMD_ENABLED = "Notify.Systemd.Enabled";

    // --------------------------------------------------------------------------------------------
    // Firmware Update
    // --------------------------------------------------------------------------------------------
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DEVICE_FIRMWARE,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Defines the directory which contains firmware image files",
            optional = true)
    String FIRMWARE_UPDATE_BG_OTAU_HOME = "FirmwareUpdate.BG.OTAU.Home";

    /**
     * From here on, the firmware keys list LOCAL, CLOUD and LOCAL_PLATFORM as subjects. The home
     * directory key above leaves out CLOUD and has no documented default.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DEVICE_FIRMWARE,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Determines whether a multicast background OTAU is enabled or not",
            defaultsTo = "true",
            optional = true)
    String FIRMWARE_UPDATE_BG_OTAU_MULTICAST = "FirmwareUpdate.BG.OTAU.Multicast.Enabled";

    /**
     * Default of 50 parallel updates for permanent listeners. The description adds a second limit
     * of one handler per access point, whatever its type. So with 10 access points, at most 10
     * handlers run even though 50 are allowed.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DEVICE_FIRMWARE,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Determines how many parallel updates will be transmitted for permanent listener, but maximum one handler no matter which type per access point",
            defaultsTo = "50",
            optional = true)
    String FIRMWARE_UPDATE_BG_OTAU_HANDLERS_MAX_PERMANENT = "FirmwareUpdate.BG.OTAU.handlers.max.permanent";

    /**
     * Same default of 50 and the same one-handler-per-access-point limit as the permanent-listener
     * key, but counted separately for event listeners. The key keeps lower-case segments after
     * OTAU, as written.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DEVICE_FIRMWARE,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Determines how many parallel updates will be transmitted for event listener, but maximum one handler no matter which type per access point",
            defaultsTo = "50",
            optional = true)
    String FIRMWARE_UPDATE_BG_OTAU_HANDLERS_MAX_EVENT = "FirmwareUpdate.BG.OTAU.handlers.max.event";

    /**
     * Its default of 40 sits below the event-handler maximum of 50 from the key above. Per the
     * description, it is the threshold for registering event handlers for pending firmware
     * updates.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DEVICE_FIRMWARE,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Determines the threshold for register event handlers for pending firmware update",
            defaultsTo = "40",
            optional = true)
    String FIRMWARE_UPDATE_BG_OTAU_HANDLERS_EVENT_REGISTER_THRESHOLD = "FirmwareUpdate.BG.OTAU.handlers.event.register.threshold";

    /**
     * Counted in data frames, not time. With the default of 50, progress is checked after every 50
     * frames, so a 500-frame transfer is checked 10 times. The key sits under handlers.multicast,
     * next to the multicast flag above.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
            section = PropertyDocumentationSection.DEVICE_FIRMWARE,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Determines the interval after how many data frames the progress should be checked",
            defaultsTo = "50",
            optional = true)
    String FIRMWARE_UPDATE_BG_OTAU_HANDLERS_MULTICAST_CHECK_INTERVAL = "FirmwareUpdate.BG.OTAU.handlers.multicast.check.interval";

}
