/*
 * Declares the configuration keys the service reads for firmware updates, technical support
 * access, the service desk, field test mode and logging, as String constants. Each constant is
 * implicitly public, static and final, so callers pass the key text straight to whatever property
 * lookup they use; the interface holds no state and no behaviour. The ServicePropertyDocumentation
 * annotation on a key records who may see it, which deployment subjects it applies to, which
 * documentation section lists it, how its value is parsed, a description, an optional default and
 * whether it is optional. Defaults are always written as strings and are meant to be read through
 * the declared syntax, so "500" under INT stands for the whole number 500 and "false" under BOOL
 * for a boolean.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Extending RuntimeChangeableServicePropertyIdentifier means a reference to this interface also
 * exposes every constant declared there. The constants here are compile-time String constants, so
 * Java inlines their text into the code that uses them. Changing a key's text therefore takes
 * effect in a caller only after that caller is recompiled. Renaming a key also changes which entry
 * in an existing configuration is matched.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier {

    //
    // =================================================================================================================
    // Firmware Update
    // =================================================================================================================
    //

    // == BG OTAU ==
    //

    /**
     * Defines if the authorization of firmware updates for special devices like smoke detectors is done in backend
     * or not.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.BOOL,
        description = "Determines whether the authorization of firmware updates for special devices like smoke detectors is done in the backend or not",
        defaultsTo = "false",
        optional = true
    )
    String FIRMWARE_UPDATE_BG_OTAU_AUTHORIZATION_EXTERNAL = "FirmwareUpdate.BG.OTAU.Authorization.External";
    /**
     * Points the definition file that determines divergent device types for OTAU
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Points the definition file that determines divergent device types for OTAU",
        optional = true
    )
    String FIRMWARE_UPDATE_BG_OTAU_DIVERGENT_DEVICE_TYPE_DEFINITION_FILE =
        "FirmwareUpdate.BG.OTAU.divergent.device.type.definition.file";

    // == Live update service ==
    //

    /**
     * Determines how many parallel live updates can be executed
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines how many parallel live updates can be executed",
        defaultsTo = "50",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLERS_MAX = "FirmwareUpdate.Live.OTAU.handlers.max";
    /**
     * Determines how many communication retries with the co-processor are made
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines how many communication retries with the co-processor are made",
        defaultsTo = "5",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_MAX_TRX_RETRY = "FirmwareUpdate.Live.OTAU.handler.max.trx.retry";
    /**
     * Determines how many attemps are made to retransmit the firmware image from start if any errors occur during
     * transmission
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines how many attempts are made to retransmit the firmware image from start if any errors occur during transmission",
        defaultsTo = "3",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_MAX_GLOBAL_RETRY = "FirmwareUpdate.Live.OTAU.handler.max.global.retry";
    /**
     * Determines how many attemps of retransmitting the current firmware page are made before retrying from the
     * beginning of the image
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines how many attemps of retransmitting the current firmware page are made before retrying from the beginning of the image",
        defaultsTo = "5",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_MAX_PAGE_RETRY = "FirmwareUpdate.Live.OTAU.handler.max.page.retry";
    /**
     * Determines the delay (in ms) of a communication retry to the co-processor
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the delay (in ms) of a communication retry to the co-processor",
        defaultsTo = "200",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_TRX_RETRY_DELAY = "FirmwareUpdate.Live.OTAU.handler.trx.retry.delay";
    /**
     * Determines the period (in ms) on which the watchdog handler is executed
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the period (in ms) on which the watchdog handler is executed",
        defaultsTo = "500",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_WATCHDOG_PERIOD = "FirmwareUpdate.Live.OTAU.handler.watchdog.period";
    /**
     * Determines the inactivity timeout (in ms) after which the watchdog will trigger error handling
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the inactivity timeout (in ms) after which the watchdog will trigger error handling",
        defaultsTo = "3000",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_WATCHDOG_TIMEOUT = "FirmwareUpdate.Live.OTAU.handler.watchdog.timeout";

    /**
     * Determines the timeout (in ms) that the process is waiting for a response frame before triggering error handling
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the timeout (in ms) that the process is waiting for a response frame before triggering error handling",
        defaultsTo = "1000",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_UPDATE_FRAME_RESPONSE_TIMEOUT = "FirmwareUpdate.Live.OTAU.handler.update.frame.response.timeout";

    /**
     * General timeout (in ms) of the live update handler
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the inactivity timeout (in ms) after which the watchdog will trigger error handling",
        defaultsTo = "500",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_GENERAL_TIMEOUT = "FirmwareUpdate.Live.OTAU.handler.general.timeout";
    /**
     * Timeout (in ms) while a keypress is pending
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the period (in ms) on which the watchdog handler is executed",
        defaultsTo = "500",
        optional = true
    )
    String FIRMWARE_UPDATE_LIVE_OTAU_HANDLER_KEYPRESS_PENDING_TIMEOUT = "FirmwareUpdate.Live.OTAU.handler.keypress.pending.timeout";

    // == Device update service ==
    //

    /**
     * Determines the period (in ms) on which the pending device update state checks are done
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the period (in ms) on which the pending device update state checks are done",
        defaultsTo = "500",
        optional = true
    )
    String FIRMWARE_UPDATE_DEVICE_CHECK_INTERVAL = "FirmwareUpdate.device.check.interval";
    /**
     * Determines the period (in ms) on which the pending automatic device update should be applied if allowed
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the period (in ms) on which the pending automatic device update should be applied if allowed",
        defaultsTo = "60000",
        optional = true
    )
    String FIRMWARE_UPDATE_DEVICE_AUTOMATIC_APPLYING_INTERVAL = "FirmwareUpdate.device.automatic.applying.interval";
    /**
     * Determines the amount of automatic device update that should be applied for each interval if allowed
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVICE_FIRMWARE,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Determines the amount of automatic device update that should be applied for each interval if allowed",
        defaultsTo = "1",
        optional = true
    )
    String FIRMWARE_UPDATE_DEVICE_AUTOMATIC_APPLYING_AMOUNT = "FirmwareUpdate.device.automatic.applying.amount";

    //
    // =================================================================================================================
    // Tech.Support
    // =================================================================================================================
    //

    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.BOOL,
        description = "Flags if the server enables access to query handler via distributed event bus",
        defaultsTo = "false",
        optional = true
    )
    String TECH_SUPPORT_ENABLED = "Tech.Support.Enabled";

    /**
     * Unlike TECH_SUPPORT_ENABLED above, no default is documented, so nothing in this annotation
     * says which port is used when the key is absent. Under INT syntax the text must parse as a
     * whole number, for example "8443" rather than "port 8443". Only the CLOUD and LOCAL_PLATFORM
     * subjects list it, so LOCAL setups are not documented as using it.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Port for technical support access web frontend",
        optional = true
    )
    String TECH_SUPPORT_PORT = "Tech.Support.Port";

    /**
     * Read as plain path text under STR syntax, with no documented default. It works together with
     * TECH_SUPPORT_SSL_KEYSTORE_PASSWORD below: the keystore found at this path has to open with
     * that single password. The key inside it also has to open with that same password.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Path to the Java Keystore file which holds the SSL certificate",
        optional = true
    )
    String TECH_SUPPORT_SSL_KEYSTORE_PATH = "Tech.Support.SSL.Keystore.Path";
    /**
     * One value serves two checks, opening the keystore file and unlocking the key stored in it. A
     * keystore whose private key was given a different password from the file itself cannot be
     * used with this key alone. Such a keystore has to be re-exported so that both passwords match
     * before it is configured here.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Java Keystore *and* key/certificate(!) password (must be identical)",
        optional = true
    )
    String TECH_SUPPORT_SSL_KEYSTORE_PASSWORD = "Tech.Support.SSL.Keystore.Password";

    /**
     * Documented only for environments without a proxy in front of the cloud server, and it has no
     * default. It is a plain STR value that is used as the realm id for queries without any
     * further parsing.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Static realmId for queries against the cloudserver in environments without cloud-proxy",
        optional = true
    )
    String TECH_SUPPORT_STATIC_REALM_ID = "Tech.Support.Static.RealmId";

    /**
     * Points to the CCU3 update server for the servicedesk firmware section.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Host address for the ServiceDesk CCU3 firmware section",
        defaultsTo = "firmware-host.example",
        optional = true
    )
    String TECH_SUPPORT_CCU3_FIRMWARE_UPDATE_HOST = "Tech.Support.CCU3.Firmware.Update.Host";

    /**
     * The only key in this interface whose annotation sets optional to false, so the documentation
     * lists it as required for the CLOUD and LOCAL_PLATFORM subjects. The folder is expected to
     * hold files named after the patterns app_XX.arb and servicedesk_XX.arb. In those patterns XX
     * varies from file to file, so one folder carries several such pairs.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.ADMINISTRATION,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Path to folder with arb localization files (app_XX.arb, servicedesk_XX.arb)",
        optional = false
    )
    String SERVICEDESK_REPORT_ARB_FOLDER_PATH = "ServiceDesk.Report.Arb.Folder.Path";

    /**
     * Unlike its ADMINISTRATION neighbours, this key is filed under DEVELOPMENT with INTERNAL
     * visibility. It defaults to false, so the field test mechanisms named in its description stay
     * off unless the value is set to true.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.DEVELOPMENT,
        syntax = PropertyDocumentationValueSyntax.BOOL,
        description = "Indicates if server is started in fieldtest mode (which enables certain fieldtest specific mechanisms like device debugging in servicedesk)",
        defaultsTo = "false",
        optional = true
    )
    String FIELDTEST_MODE_ACTIVE = "Fieldtest.Mode.Active";

    //
    // =================================================================================================================
    // Log
    // =================================================================================================================
    //

    @Deprecated
    String LOG_FACTORY = "Log.Factory";
    /**
     * This key text equals that of the deprecated LOG_FACTORY above and of LOG_FACTORY_CLOUD
     * below. A lookup with any of the three constants therefore reads the same property, and the
     * constants differ only in their annotations. This one covers just the LOCAL subject and
     * documents the slf4j factory class as the default. The value is a fully qualified class name,
     * not a short alias.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Sets the logger factory to use",
        defaultsTo = "de.eq3.cbcs.util.logging.slf4j.Slf4jLoggerFactory",
        optional = true
    )
    String LOG_FACTORY_LOCAL = "Log.Factory";

    /**
     * This is the counterpart of LOG_FACTORY_LOCAL for the CLOUD and LOCAL_PLATFORM subjects, and
     * it documents the log4j2 factory class as the default. Between the two constants every
     * subject has exactly one documented default for "Log.Factory". A deployment that sets the key
     * overrides whichever default its subject would otherwise show.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Sets the logger factory to use",
        defaultsTo = "de.eq3.cbcs.util.logging.log4j2.Log4J2LoggerFactory",
        optional = true
    )
    String LOG_FACTORY_CLOUD = "Log.Factory";

    /**
     * The description ties this file to the slf4j factory, which is the documented LOCAL default
     * for "Log.Factory". The key text differs from LOG4J2_CONFIG_FILE only by the digit 2, so both
     * keys can sit side by side in one configuration. Only the one matching the chosen factory is
     * described as used.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Path to the logger configuration, used for logger factory de.eq3.cbcs.util.logging.slf4j.Slf4jLoggerFactory",
        optional = true
    )
    String LOG4J_CONFIG_FILE = "Log.Log4j.Configfile";

    /**
     * This pairs with the log4j2 factory, the documented default for CLOUD and LOCAL_PLATFORM. It
     * is listed for all three subjects, so a LOCAL setup that switches "Log.Factory" to that class
     * is also documented to use this file. No default path is given.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.PARTNER,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "Path to the logger configuration, used for logger factory de.eq3.cbcs.util.logging.log4j2.Log4J2LoggerFactory",
        optional = true
    )
    String LOG4J2_CONFIG_FILE = "Log.Log4j2.Configfile";

    /**
     * This value is counted in minutes, while the firmware timing keys in this interface use
     * milliseconds. The default of 120 gives connection management output every 120 minutes, that
     * is every two hours. It is listed for the CLOUD subject only.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.CLOUD},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Interval (in min) for internal connection management log output",
        defaultsTo = "120",
        optional = true
    )
    String LOG_CONNECTION_MANAGEMENT_MINUTE_INTERVAL = "Log.Connection.Management.Minute.Interval";

    /**
     * This defaults to true, so request addresses are logged unless the value is set to "false".
     * Configuration entries must match the key text "Log.External.IP.Adresses" exactly as written.
     * Any other spelling names a different key and leaves the default in effect.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.BOOL,
        description = "Flags if the application should log ip adresses of requests for throttling purposes",
        defaultsTo = "true",
        optional = true
    )
    String LOG_EXTERNAL_IP_ADRESSES = "Log.External.IP.Adresses";

    /**
     * This defaults to false, so CPU usage of threads is not logged unless enabled.
     * LOG_THREAD_CPU_INTERVAL below documents how often that output appears once this key is
     * switched on.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.BOOL,
        description = "Flags if the application should log the CPU usage of all threads",
        defaultsTo = "false",
        optional = true
    )
    String LOG_THREAD_CPU = "Log.Thread.CPU";

    /**
     * This value is counted in seconds. With the default of 10, CPU usage output is documented to
     * appear six times a minute, or 360 times an hour. A value of 60 would reduce that to once a
     * minute.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Interval (in seconds) for CPU usage log output",
        defaultsTo = "10",
        optional = true
    )
    String LOG_THREAD_CPU_INTERVAL = "Log.Thread.CPU.Interval";

    /**
     * The default is the absolute path /etc/logLevels, which applies whenever the key is not set.
     * Because the description speaks of storing changed levels, the process has to be able to
     * write at that path whenever a level is changed. A different path can be set for processes
     * that cannot write under /etc.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.STR,
        description = "File path to persistence file to store changed log levels.",
        defaultsTo = "/etc/logLevels",
        optional = true)
    String LOG_LEVEL_PERSISTENCE_FILE = "Log.Level.Persistence.File.Path";

    /**
     * Unlike the thread CPU keys, this one is listed for all three subjects, LOCAL included. It
     * defaults to false, so metric logging stays off until the value is set to true.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.BOOL,
        description = "Flags if metrics logging is enabled",
        defaultsTo = "false",
        optional = true
    )
    String LOG_METRIC_ENABLED = "Log.Metric.Enabled";

    /**
     * This value is counted in seconds, with a default of 60, which means metric output once a
     * minute. That is six times less often than the default CPU usage interval of 10 seconds
     * above.
     */
    @ServicePropertyDocumentation(
        visibility = PropertyDocumentationVisibility.INTERNAL,
        subject = {PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
        section = PropertyDocumentationSection.LOGGING,
        syntax = PropertyDocumentationValueSyntax.INT,
        description = "Interval (in seconds) for metric logging",
        defaultsTo = "60",
        optional = true
    )
    String LOG_METRIC_INTERVAL = "Log.Metric.Interval";

}
