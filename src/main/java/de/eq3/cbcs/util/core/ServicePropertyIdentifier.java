/*
 * Collects the string keys under which service configuration properties are looked up, kept as
 * constants on an interface so other classes can refer to them by name or by implementing it. Each
 * key carries a ServicePropertyDocumentation annotation giving its visibility, the deployment
 * subjects it applies to, a section, the value syntax, a description and, for optional keys, a
 * documented default. Keys are grouped by section, and a few plain constants list the accepted
 * values of the mode keys. Constants inherited from RuntimeChangeableServicePropertyIdentifier can
 * also be reached through this interface.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below add
 * nothing. Every value is a compile-time constant string, so Java copies it into each class that
 * uses it; changing a key string only takes effect in callers once they are recompiled.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier {

    /**
     * Unlike most keys here, this one is documented for the LOCAL subject only. Its documented
     * default is false, so the adaption step is off unless this key is set.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.LOCAL, section = PropertyDocumentationSection.LEGACY, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Trigger valve adaption on device factory reset.", defaultsTo = "false", optional = true)
    public static final String LEGACY_VALVE_AUTO_ADAPTION = "Legacy.Valve.Auto.Adaption";

    // AccessPoint related properties
    // ----------------------------------------

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Indicates if AccessPoint Websocket Server should be deployed", optional = true, defaultsTo = "true")
    public static final String ACCESS_POINT_WEBSOCKET_ACTIVE = "AccessPoint.WebSocket.Active";

    /**
     * This key is separate from the plain WebSocket flag above, so the two servers can be switched
     * on independently: with both documented defaults, only the plain server is active.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Indicates if AccessPoint Websocket Secure Server should be deployed", optional = true, defaultsTo = "false")
    public static final String ACCESS_POINT_WEBSOCKET_SECURE_ACTIVE = "AccessPoint.WebSocket.Secure.Active";

    /**
     * The documented default of 9292 is stated as a plain integer, matching the INT syntax, so a
     * configured value is expected in the same decimal form.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Port on which Access Points connect for HTTP protocol upgrade to a WebSocket connection", optional = true, defaultsTo = "9292")
    public static final String ACCESS_POINT_WEBSOCKET_PORT = "AccessPoint.WebSocket.Port";

    /**
     * Unlike the plain port key, this one documents no default, so nothing here says which port
     * the secure server would use when this key is absent.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Port on which Access Points connect for HTTPS protocol upgrade to a WebSocketSecure connection", optional = true)
    public static final String ACCESS_POINT_WEBSOCKET_SECURE_PORT = "AccessPoint.WebSocket.Secure.Port";

    /**
     * This key lists two subjects in an array, CLOUD and LOCAL_PLATFORM, and it is filed under the
     * CLIENT_API section even though its key string begins with AccessPoint.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.CLIENT_API, syntax = PropertyDocumentationValueSyntax.STR, description = "Path to the Java Keystore file which holds the SSL certificate", optional = true)
    public static final String ACCESS_POINT_WEBSOCKET_SECURE_KEYSTORE_PATH = "AccessPoint.WebSocket.Secure.Keystore.Path";

    /**
     * Per the description, a single value serves as both the keystore password and the key
     * password, so a keystore whose key entry uses a different password cannot be configured
     * through this key alone.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.CLIENT_API, syntax = PropertyDocumentationValueSyntax.STR, description = "Java Keystore *and* key/certificate(!) password (must be identical)", optional = true)
    public static final String ACCESS_POINT_WEBSOCKET_SECURE_KEYSTORE_PASSWORD = "AccessPoint.WebSocket.Secure.Keystore.Password";

    /**
     * This key is marked INTERNAL, while its AccessPoint neighbours are marked PARTNER; it
     * defaults to false.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Indicates if AccessPoint Websocket throttling is active", optional = true, defaultsTo = "false")
    public static final String ACCESS_POINT_WEBSOCKET_THROTTLING_ENABLED = "AccessPoint.WebSocket.Throttling.Enabled";

    /**
     * The key string ends in Seconds although the constant name does not, so the unit is part of
     * the key that appears in configuration. The default of 20 seconds is longer than the
     * 15-second keep-alive default below.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Period of time in which an Access Point must have send a HAP Connection Confirm", defaultsTo = "20", optional = true)
    public static final String ACCESS_POINT_HANDSHAKE_TIMEOUT = "AccessPoint.Handshake.Timeout.Seconds";

    @Deprecated
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Period of time in which an idle Access Point must send a HAP Ping if the connection should be kept alive", defaultsTo = "15", optional = true)
    public static final String ACCESS_POINT_KEEP_ALIVE_TIMEOUT = "AccessPoint.Keep.Alive.Timeout.Seconds";

    /**
     * The unit here is given only in the description, not in the key. The default of 600 seconds
     * means the idle check runs every 10 minutes.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Interval in seconds were all Access Point connections are checked for idle state", defaultsTo = "600", optional = true)
    public static final String WATCHDOG_INTERVAL = "Watchdog.Interval";

    /**
     * The default of 600 seconds is a 10-minute disconnect before the notification. Only access
     * point types selected by the type key below trigger this notification.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Duration of being disconnected after which a push notification will be sent to the client(s) in setups with specific access point types", defaultsTo = "600", optional = true)
    public static final String ACCESS_POINT_DISCONNECT_NOTIFICATION_DELAY =
            "AccessPoint.Disconnect.Notification.Delay.Seconds";

    /**
     * The value is a comma-separated list of decimal type ids, or the literal ALL. The documented
     * default shows id 388 together with a label in parentheses.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.STR, description = "Comma separated list of access points decimal type ids or 'ALL', that should trigger a disconnect push notification.", defaultsTo = "388 (WLAN-HAP)", optional = true)
    public static final String ACCESS_POINT_DISCONNECT_NOTIFICATION_TYPE =
            "AccessPoint.Disconnect.Notification.Type";

    /**
     * The companion keys below set the timing of this check; this flag defaults to false, so the
     * check stays off unless it is enabled.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Flags if a subsystem should check for inactive (not solely idle but inactive in the long term (e.g. disabled)) Access Points", defaultsTo = "false", optional = true)
    public static final String ACCESSPOINT_CLEANUP = "AccessPoint.Cleanup";

    /**
     * This unit is minutes. With the default of 60, state parameters are removed after one hour.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Minutes before system state parameter will be deleted", defaultsTo = "60", optional = true)
    public static final String ACCESSPOINT_CLEANUP_STATES = "AccessPoint.Cleanup.States";

    /**
     * This unit is days, unlike the minute-based cleanup keys beside it. The default of 30 days
     * equals 43,200 minutes, so it must not be confused with the 30-minute default of the interval
     * key that follows.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Days before an Access Point will be flag for lazy loading and the whole object model is being garbage collected", defaultsTo = "30", optional = true)
    public static final String ACCESSPOINT_CLEANUP_OBJECTMODEL = "AccessPoint.Cleanup.ObjectModel";

    /**
     * The default of 30 minutes matches the number in the object-model key above, but the unit
     * differs: at this interval the check runs 48 times a day.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.INT, description = "Interval in minutes in which the subsystem (if active) should check for inactive Access Points", defaultsTo = "30", optional = true)
    public static final String ACCESSPOINT_CLEANUP_INTERVAL = "AccessPoint.Cleanup.Interval";
    
    /**
     * This key is marked INTERNAL and defaults to false, so the remote reset stays disabled unless
     * the key is set.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.ACCESSPOINT, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Indicates if remote reset of accesspoints via MQTT is enabled", defaultsTo = "false", optional = true)
    public static final String ACCESSPOINT_REMOTE_RESET_ENABLED = "AccessPoint.Remote.Reset.Enabled";

    /**
     * This key is filed under the HAP_FIRMWARE section, not ACCESSPOINT. With the default of 25, a
     * periodic check covering 60 access points would send at most 25 of them.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.INT, description = "Upper limit of Access Points that will be sent to the update server during a periodic update check", defaultsTo = "25", optional = true)
    public static final String ACCESSPOINT_UPDATE_PERIODIC_LIMIT = "AccessPoint.Update.Periodic.Limit";

    // IPService related properties (update)
    // ----------------------------------------

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.STR, description = "URL of Update Server for Access Point Firmware Files")
    public static final String IPSERVICES_FIRMWARE_UPDATE_SERVER_URL = "IPServices.Firmware.Update.URL";

    /**
     * The unit is hours. With the default of 12, each access point checks twice a day.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.INT, description = "Define hourly interval in which an Access Point checks the Update Server for a new release", defaultsTo = "12", optional = true)
    public static final String IPSERVICES_FIRMWARE_UPDATE_INTERVAL = "IPServices.Firmware.Update.Interval";

    /**
     * This key uses STR syntax, even though it holds a port. Its documented default of 9293 is one
     * above the 9292 WebSocket default, so the two defaults are different ports.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.STR, description = "The port of the update server that the access point could receive the image from", defaultsTo = "9293", optional = true)
    public static final String ACCESSPOINT_UPDATE_SERVER_PORT = "AccessPoint.Update.Server.Port";

    /**
     * This key applies to the LOCAL and LOCAL_PLATFORM subjects only, while the firmware update
     * URL above applies to CLOUD.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.STR, description = "URL of internal Update Server for Access Point Firmware Files, SGTIN in the url will be replaced by the Local SGTIN for configuration", optional = true)
    public static final String ACCESSPOINT_UPDATE_SERVER_URL = "AccessPoint.Update.Server.URL";

    /**
     * This port key documents no default, unlike the update server port key, whose default is
     * 9293.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.STR, description = "The port  of internal HawkBit Update Server that the access point could receive the image from", optional = true)
    public static final String ACCESSPOINT_HAWKBIT_UPDATE_SERVER_PORT = "AccessPoint.HawkBit.Update.Server.Port";

    /**
     * This key lists three subjects, so it is documented for cloud and both local deployment
     * kinds, unlike the local-only update server URL above.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL,
            PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.STR, description = "URL of internal or external HawkBit Update Server for Access Point Firmware Files, SGTIN in the url will be replaced by the Local SGTIN for configuration", optional = true)
    public static final String ACCESSPOINT_HAWKBIT_UPDATE_SERVER_URL = "AccessPoint.HawkBit.Update.Server.URL";

    /**
     * This key lists the same three subjects as the URL key above; it is optional and documents no
     * default.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL,
            PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.HAP_FIRMWARE, syntax = PropertyDocumentationValueSyntax.STR, description = "The authentication token of internal or external HawkBit Update Server for the authorization of the Access Point", optional = true)
    public static final String ACCESSPOINT_HAWKBIT_UPDATE_SERVER_TOKEN = "AccessPoint.HawkBit.Update.Server.Token";

    // Persistence related properties
    // ----------------------------------------

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.PERSISTENCE, syntax = PropertyDocumentationValueSyntax.STR, description = "Path to persistent disk storage for local deployment")
    public static final String PERSISTENCE_HOME = "Persistence.Home";

    /**
     * This key has neither an optional flag nor a default. Its visibility is a dedicated enum
     * constant rather than PARTNER or INTERNAL, and its subject is LOCAL only.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.VAILLANT, subject = PropertyDocumentationSubject.LOCAL, section = PropertyDocumentationSection.PERSISTENCE, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Indicates that every persistence operation is synchronized with the file system")
    public static final String PERSISTENCE_ALWAYS_SYNC = "Persistence.AlwaysSync";

    // MongoDB related properties
    // ----------------------------------------

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.INT, description = "Size of connection pool", defaultsTo = "200", optional = true)
    public static final String MONGODB_CONNECTIONS_PER_HOST = "MongoDB.Connections.Per.Host";

    /**
     * The unit is milliseconds. The default of 5000 is a five-second timeout.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.INT, description = "Connection timeout in milliseconds", defaultsTo = "5000", optional = true)
    public static final String MONGODB_CONNECTION_TIMEOUT = "MongoDB.Connection.Timeout";

    /**
     * This key holds the placeholder {0}, so it is a pattern, not a complete key like the others.
     * The slot has to be filled in before the key names a concrete property, which lets several
     * numbered host entries share one documented key. It is not marked optional.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.URL, description = "Host address")
    public static final String MONGODB_HOST = "MongoDB.Host.{0}";

    /**
     * A single port key sits beside the host pattern, so every configured host shares this port.
     * The documented default is 27017.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.INT, description = "Host port", defaultsTo = "27017", optional = true)
    public static final String MONGODB_PORT = "MongoDB.Port";

    /**
     * Like the host key, this key is not marked optional and documents no default.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.STR, description = "Database name")
    public static final String MONGODB_DATABASE = "MongoDB.Database";

    /**
     * The accepted values are the three constants that follow. Because they are plain strings,
     * comparing a configured value against them needs equals rather than ==.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.STR, description = "Sets the mode how data should be loaded, possible Options are LAZY(no initial loading), OLD_ALL(deprecated, inital loading like API 10), ALL(initial loading, iteration with routine from LAZY)", defaultsTo = "LAZY", optional = true)
    public static final String MONGODB_LOADING_MODE = "MongoDB.Loading.Mode";

    /**
     * This constant is the documented default mode for the loading mode key.
     */
    public static final String MONGODB_LOADING_MODE_LAZY = "LAZY";
    /**
     * Per the description, this mode loads everything at start and then iterates with the same
     * routine as LAZY.
     */
    public static final String MONGODB_LOADING_MODE_ALL = "ALL";
    @Deprecated
    public static final String MONGODB_LOADING_MODE_OLD_ALL = "OLD_ALL";

    /**
     * This key is declared with STR syntax but documents the boolean-looking default false. Per
     * the description, the secondary preference applies only when more than one host key is
     * configured.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.STR, description = "Sets the read preference to the secondary if enabled and multiple hosts are given", defaultsTo = "false", optional = true)
    public static final String MONGODB_BACKEND_READ_PREFERENCE_SECONDARY =
            "MongoDB.Backend.Read.Preference.Secondary";

    /**
     * The accepted values are the three constants that follow; the description names the same
     * three modes.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.STR, description = "Sets the mode in which the rfd device collection(s) should be used. Possible options are MULTIPLE_COLLECTION (5 collections with splitted data), SINGLE_COLLECTION (One big collection with all data) and SINGLE_COLLECTION_PREFERED (One big collection with all data, but with fallback of reading from multiple collections)", defaultsTo = "MULTIPLE_COLLECTION_READ_WRITE", optional = true)
    public static final String MONGODB_RFD_DEVICES_COLLECTION_MODE =
            "MongoDB.Rfd.Devices.Collection.Mode";

    /**
     * The multiple-collection mode keeps the device data in five separate collections.
     */
    public static final String MONGODB_RFD_DEVICES_COLLECTION_MODE_MULTI = "MULTIPLE_COLLECTION";
    /**
     * The single-collection mode keeps all device data in one collection, with no fallback.
     */
    public static final String MONGODB_RFD_DEVICES_COLLECTION_MODE_SINGLE = "SINGLE_COLLECTION";
    /**
     * The key string keeps the spelling PREFERED. A configured value has to match it exactly,
     * including case, to equal this constant.
     */
    public static final String MONGODB_RFD_DEVICES_COLLECTION_MODE_SINGLE_PREFERED = "SINGLE_COLLECTION_PREFERED";

    /**
     * The user and password keys that follow are optional, and this switch defaults to false, so
     * authentication stays off unless it is enabled.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Enable challenge/response authentication", defaultsTo = "false", optional = true)
    public static final String MONGODB_CHALLENGE_RESPONSE_AUTH_ENABLED = "MongoDB.CR.Auth";

    /**
     * This key documents no default value.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.STR, description = "User for challenge/response authentication", optional = true)
    public static final String MONGODB_CHALLENGE_RESPONSE_AUTH_USER = "MongoDB.CR.Auth.User";

    /**
     * This key documents no default value.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.PARTNER, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.MONGO_DB, syntax = PropertyDocumentationValueSyntax.STR, description = "Password for challenge/response authentication", optional = true)
    public static final String MONGODB_CHALLENGE_RESPONSE_AUTH_PASSWD = "MongoDB.CR.Auth.Passwd";

    /**
     * There is no defaultsTo entry, so an unset value has no documented fallback. optional = true
     * marks the key as not required.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Authentication database name",
            optional = true
    )
    String MONGODB_AUTH_DATABASE = "MongoDB.CR.Auth.Database";

    /**
     * The default "true" is written as text because defaultsTo holds strings for every syntax.
     * BOOL tells readers of the documentation how that text is meant.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Determines the mode to create credentials in",
            defaultsTo = "true",
            optional = true
    )
    String MONGODB_AUTH_LEGACY_MODE_ENABLED = "MongoDB.CR.Auth.Legacy.Mode.Enabled";

    /**
     * TLS defaults to "false". The CA, client certificate and key file path keys that follow are
     * all optional and have no default, so turning this flag on does not supply any of those
     * files.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Enable network transport security",
            defaultsTo = "false",
            optional = true
    )
    String MONGODB_TLS_ENABLED = "MongoDB.TLS.Enabled";

    /**
     * A plain STR path with no default, so no CA file location is documented as a fallback.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to CA file",
            optional = true
    )
    String MONGODB_CA_PATH = "MongoDB.CA.Path";

    /**
     * The client certificate path is STR and optional with no default. It sits alongside the key
     * file path and password keys below.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to client certificate file",
            optional = true
    )
    String MONGODB_CLIENT_CERTIFICATE_PATH = "MongoDB.Client.CRT.Path";

    /**
     * The key text is "MongoDB.Client.KeyFile.Path". Lookups match on that string, not on the
     * field name, so renaming the field leaves stored configuration intact, but changing the
     * string does not.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to client key file",
            optional = true
    )
    String MONGODB_CIENT_KEYFILE_PATH = "MongoDB.Client.KeyFile.Path";

    /**
     * No default is documented, so a key file that needs a password needs this key set explicitly.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Password for key file",
            optional = true
    )
    String MONGODB_KEYFILE_PASSWORD = "MongoDB.KeyFile.Password";

    /**
     * Documented as BOOL with a default of "false". The description also lists the text values a
     * user may supply.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Enable network debug output on stdout, ssl:handshake:verbose, all or empty",
            defaultsTo = "false",
            optional = true
    )
    String MONGODB_NETWORK_DEBUG = "MongoDB.Network.Debug";

    /**
     * Marked INTERNAL rather than PARTNER. The default is "false", so wiping the data needs an
     * explicit true value.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Wipe all data within MongoDB database",
            defaultsTo = "false",
            optional = true
    )
    String MONGODB_WIPE = "MongoDB.Wipe";

    /**
     * Also INTERNAL, with a default of "true", so index creation at startup stays on unless this
     * is set to false.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = PropertyDocumentationSubject.CLOUD,
            section = PropertyDocumentationSection.MONGO_DB,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Create indices on the MongoDB database on startup or not",
            defaultsTo = "true",
            optional = true
    )
    String MONGODB_INDEX = "MongoDB.Index";

    /**
     * This is the first key whose subject lists both CLOUD and LOCAL_PLATFORM, so it is documented
     * for both deployments. optional is not set, so the annotation's own default for that member
     * applies, and no fallback port is documented.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Port for REST API"
    )
    String CLIENT_REST_API_PORT = "Client.API.Rest.Port";

    /**
     * Compression is documented as off ("false") unless this key enables it.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flags if compression for the REST API should be enabled",
            defaultsTo = "false",
            optional = true
    )
    String CLIENT_REST_API_COMPRESSION_ENABLED = "Client.API.Rest.Compression.Enabled";

    /**
     * Here optional comes before defaultsTo, unlike most entries. Annotation members are named, so
     * their order changes nothing.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Indicates if REST-API throttling is active",
            optional = true,
            defaultsTo = "false"
    )
    String CLIENT_REST_API_THROTTLING_ENABLED = "Client.API.Rest.Throttling.Enabled";

    /**
     * The limit is stated in kilobytes and, per the description, applies to HTTP POST and PUT
     * only. With the default of 128, a 200 kilobyte body exceeds it and a 100 kilobyte body stays
     * within it.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Maximum Request Payload Size relevant for HTTP POST and PUT in kilobyte",
            optional = true,
            defaultsTo = "128"
    )
    String CLIENT_REST_API_MAX_PAYLOAD_SIZE_KILOBYTES = "Client.API.Rest.Max.Payload.Size.Kilobytes";

    /**
     * The WebSocket upgrade port has no default and no optional flag, matching the REST port key
     * above.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Port on which clients connect for HTTP protocol upgrade to a WebSocket connection"
    )
    String CLIENT_API_WEBSOCKET_PORT = "Client.API.WebSocket.Port";

    /**
     * This is the WebSocket counterpart of the REST throttling flag. It has the same INTERNAL
     * visibility and the same "false" default.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Indicates if Client Websocket throttling is active",
            optional = true,
            defaultsTo = "false"
    )
    String CLIENT_API_WEBSOCKET_THROTTLING_ENABLED = "Client.API.Websocket.Throttling.Enabled";

    /**
     * One flag covers both REST and WebSocket connections. The blank line after the annotation
     * does not detach it, because Java binds an annotation to the next declaration.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flags if the client connections should be secured by SSL (affects REST API and WebSocket connections)"
    )

    String CLIENT_API_SSL_ENABLED = "Client.API.SSL.Enabled";
    /**
     * Optional with no default. The annotation does not tie this key to the SSL flag, so nothing
     * here enforces that both are set together.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to the Java Keystore file which holds the SSL certificate",
            optional = true
    )
    String CLIENT_API_SSL_KEYSTORE_PATH = "Client.API.SSL.Keystore.Path";

    /**
     * Per the description, one value must open both the keystore and the key inside it. A keystore
     * whose key uses a different password therefore cannot be served with this single setting.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Java Keystore *and* key/certificate(!) password (must be identical)",
            optional = true
    )
    String CLIENT_API_SSL_KEYSTORE_PASSWORD = "Client.API.SSL.Keystore.Password";

    /**
     * Optional with no defaultsTo, so no fallback secret is documented here.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The secret for the client authorization calculation",
            optional = true
    )
    String CLIENT_API_AUTHORIZATION_SECRET = "Client.API.Authorization.Secret";

    /**
     * The description ties this key to sending push events over the distributed event bus. Its
     * documented default is "false", and the topic key below names where those events go.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Indicates if PushEvents should also be sent via Distributed Eventbus",
            defaultsTo = "false",
            optional = true
    )
    String CLIENT_API_PUSHEVENT_EVENTBUS_ENABLED = "Client.API.PushEvent.EventBus.Enabled";

    /**
     * The default topic "hmip/clientapi/pushevent/v1" applies when the key is unset. Per the
     * description, the topic matters for push events sent over the event bus.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.CLIENT_API,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "The topic PushEvents should be sent on via Distributed Eventbus",
            defaultsTo = "hmip/clientapi/pushevent/v1",
            optional = true
    )
    String CLIENT_API_PUSHEVENT_EVENTBUS_TOPIC = "Client.API.PushEvent.EventBus.Topic";

    /**
     * The description is joined by + into one compile-time constant string. The default 160000
     * milliseconds is 160 seconds. The description says it must exceed the sum of two C2C adapter
     * timeouts: if those were 60000 and 90000, their sum of 150000 leaves 10 seconds of margin.
     * Raising either of them means rechecking this value.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.INTERNAL,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.C2C,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Timeout (in milliseconds) for /hmip/device/control/registerAccessEvent requests (currently only supported for Doorbird). "
							+ "Should be greater than the sum of C2C Adapter properties C2C.Doorbird.OAuth.Request.Timeout "
							+ "and C2C.Doorbird.API.RegisterAccessEvent.Timeout",
            defaultsTo = "160000",
            optional = true
    )
    String CLIENT_API_REGISTER_ACCESS_EVENT_TIMEOUT = "Client.API.RegisterAccessEvent.Timeout";


    /**
     * The key contains {0}, so it is a pattern rather than a literal key. Reading it verbatim
     * would look up the placeholder text itself, so the segment must be filled with an instance
     * name first. The same name links this key to the FCM keys that follow.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Identifier for Google Cloud Messaging service handler instance"
    )
    String PUSHNOTIFICATIONS_FCM_SERVICE_IDENTIFIER = "PushNotifications.FCM.{0}.Id";

    /**
     * This is per-instance like the identifier above. The account file name has no default and no
     * optional flag.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Account file name for Firebase Cloud Messaging service"
    )
    String PUSHNOTIFICATIONS_FCM_ACCOUNT_FILE_NAME = "PushNotifications.FCM.{0}.Account.File.Name";

    /**
     * The key ends in Database.Url and is per-instance through {0}. It has no default.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Project ID for Firebase Cloud Messaging service"
    )
    String PUSHNOTIFICATIONS_FCM_DATABASE_URL = "PushNotifications.FCM.{0}.Database.Url";

    /**
     * APNS keys use the same {0} scheme as FCM. One instance name fills this key and the APNS keys
     * below, so together they describe one handler.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Identifier for APNS service handler instance"
    )
    String PUSHNOTIFICATIONS_APNS_SERVICE_IDENTIFIER = "PushNotifications.APNS.{0}.Id";

    /**
     * The default "false" selects the non-sandbox environment. The description requires false or
     * no value for production, so a leftover true would point that instance at the sandbox.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            optional = true,
            defaultsTo = "false",
            description = "Enables (true) or disables (false) sandbox environment for APNS. For production use this must be false or must not be set."
    )
    String PUSHNOTIFICATIONS_APNS_ENVIRONMENT_SANDBOX = "PushNotifications.APNS.{0}.Environment.Sandbox";

    /**
     * The certificate path is per-instance and has no default, like the other APNS file keys.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Path to certificate file for APNS service."
    )
    String PUSHNOTIFICATIONS_APNS_CERTIFICATE_FILE_PATH = "PushNotifications.APNS.{0}.Certificate.File.Path";

    /**
     * The team id is filled per instance through {0}. No fallback is documented.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Id associated with Apple Developer Program"
    )
    String PUSHNOTIFICATIONS_APNS_TEAM_ID = "PushNotifications.APNS.{0}.Team.Id";

    /**
     * The key id is per instance and has no default. It is documented alongside the team id above.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.STR,
            description = "Id associated with service Key"
    )
    String PUSHNOTIFICATIONS_APNS_KEY_ID = "PushNotifications.APNS.{0}.Key.Id";

    /**
     * The key has no PushNotifications prefix and no {0} segment, so it is one key rather than one
     * per instance. Its default is "false".
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Flag if debug mode is enabled.",
            defaultsTo = "false",
            optional = true 
    )
	String PUSH_DEBUG = "Debug.enabled";

    /**
     * The default is "false". The description says tokens are logged only in trace mode, so
     * setting this to true alone is not enough to see them.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.BOOL,
            description = "Set to true wehen device push token shall be logged (available only in trace mode",
            defaultsTo = "false",
            optional = true 
    )
	String PUSH_LOG_DEVICE_TOKENS = "Log.Device.Tokens";
	
    /**
     * There are three priority levels, each defaulting to 2 workers per external push service.
     * With defaults, one push service gets 2+2+2 = 6 workers and two services get 12.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Number of worker for high priorized push notifications per external push service.",
            defaultsTo = "2",
            optional = true 
    )
    String HIGH_PRIO_INSTANCES_PER_PUSH_SERVICE = "HighPrioWorkerInstances.PerPushService";

    /**
     * This is the default-priority share of the worker count above. It has the same "2" default
     * and the same per-service scaling.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Number of worker for default priorized push notifications per external push service.",
            defaultsTo = "2",
            optional = true 
    )
    String DEFAULT_PRIO_INSTANCES_PER_PUSH_SERVICE = "DefaultPrioWorkerInstances.PerPushService";

    /**
     * This is the low-priority share, which the description says covers maintenance notifications.
     * The default is 2 per external push service.
     */
    @ServicePropertyDocumentation(
            visibility = PropertyDocumentationVisibility.PARTNER,
            subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
            section = PropertyDocumentationSection.PUSH_NOTIFICATION,
            syntax = PropertyDocumentationValueSyntax.INT,
            description = "Number of worker for low priorized push notifications (e.g. maintenance) per external push service.",
            defaultsTo = "2",
            optional = true 
    )
    String LOW_PRIO_INSTANCES_PER_PUSH_SERVICE = "LowPrioWorkerInstances.PerPushService";

	/**
	 * This key, the next and the one after form one client-blocking rule, read in order as in
	 * their descriptions. With defaults, going over 11 notifications within 2 seconds blocks the
	 * client for 15 minutes.
	 */
	@ServicePropertyDocumentation(
			visibility = PropertyDocumentationVisibility.PARTNER,
			subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
			section = PropertyDocumentationSection.PUSH_NOTIFICATION,
			syntax = PropertyDocumentationValueSyntax.INT,
			description = "Setting for client blocking: \"if number of notifications is above SendRateLimitRepeats...\"",
			defaultsTo = "11",
			optional = true
	)
	String PUSH_SEND_RATE_LIMIT_REPEATS = "SendRateLimitRepeats";

	/**
	 * The window is in seconds, while the blocking time below is in minutes, so the units must not
	 * be mixed. The default is 2 seconds.
	 */
	@ServicePropertyDocumentation(
			visibility = PropertyDocumentationVisibility.PARTNER,
			subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
			section = PropertyDocumentationSection.PUSH_NOTIFICATION,
			syntax = PropertyDocumentationValueSyntax.INT,
			description = "Setting for client blocking: \"...within SendRateLimitDurationSeconds...\"",
			defaultsTo = "2",
			optional = true
	)
	String PUSH_SEND_RATE_LIMIT_DURATION_SECONDS = "SendRateLimitDurationSeconds";

	/**
	 * The blocking time is in minutes. The default of 15 minutes is 900 seconds, which is 450
	 * times the default 2-second counting window.
	 */
	@ServicePropertyDocumentation(
			visibility = PropertyDocumentationVisibility.PARTNER,
			subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM},
			section = PropertyDocumentationSection.PUSH_NOTIFICATION,
			syntax = PropertyDocumentationValueSyntax.INT,
			description = "Setting for client blocking: \"...than block for SendRateBlockingDurationMinutes.\"",
			defaultsTo = "15",
			optional = true
	)
	String PUSH_SEND_RATE_BLOCKING_DURATION_MINUTES = "SendRateBlockingDurationMinutes";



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
            syntax = PropertyDocumentationValueSyntax.STR,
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
        defaultsTo = "de.eq3.cbcs.util.logging.slf4j.log4j2.Slf4jLog4j2LoggerFactory",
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
        description = "Path to the logger configuration, used for logger factory de.eq3.cbcs.util.logging.slf4j.log4j2.Slf4jLog4j2LoggerFactory",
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

		/**
		 * Activates the persistent metric logging
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.LOGGING, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Activates the persistent metric logging",
																	defaultsTo = "false", optional = true)
		String LOG_METRIC_PERSISTENCE_LOGGING_ENABLED = "Log.Metric.Persistence.Logging.Enabled";

		/**
		 * File path where persistent files containing the latest metrics are stored<br>
		 * default: "/tmp/"
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.LOGGING, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "File path where persistent files containing the latest metrics are stored",
																	defaultsTo = "/tmp/", optional = true)
		String LOG_METRIC_PERSISTENCE_FILE = "Log.Metric.Persistence.File.Path";

		/**
		 * Age of the oldest entry (in minutes) for the persistent metric logging<br>
		 * default: "60".<br>
		 *
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.LOGGING, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Age of the oldest entry (in minutes) for the persistent metric logging",
																	defaultsTo = "60", optional = true)
		String LOG_METRIC_PERSISTENCE_AGE_OF_OLDEST_ENTRY = "Log.Metric.Persistence.Age.Of.Oldest.Entry";

		/**
		 * Indicates if IP based throttling is active.<br>
		 * default: "false".<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.THROTTLING, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Indicates if IP based throttling is active",
																	defaultsTo = "false", optional = true)
		String THROTTLING_IP_BASED_ENABLED = "Throttling.IP.Based.Enabled";

		/**
		 * Only the CLOUD subject lists this key, and the annotation sets neither defaultsTo nor
		 * optional. That sets it apart from most keys here, which all state a default and mark
		 * themselves optional. Its description asks for 24 hex digits, which is 96 bits. It is
		 * used together with CRRFD_KEY, because both describe the same cloud ready RFD identity
		 * that authenticates with the key server.
		 */
		@ServicePropertyDocumentation(subject = PropertyDocumentationSubject.CLOUD,
																	section = PropertyDocumentationSection.KEY_SERVER, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "24 HEX Digit SGTIN of the cloud ready RFD that is used for authentication with the key server")
		String CRRFD_SGTIN = "Crrfd.SGTIN";

		/**
		 * This key has the same subject, section and visibility as CRRFD_SGTIN, and likewise no
		 * default. The described value is 32 hex digits, which is 128 bits. Keep it paired with
		 * the SGTIN: the descriptions present the two as one credential for the key server, so
		 * documenting or removing one without the other would leave a half-described identity.
		 */
		@ServicePropertyDocumentation(subject = PropertyDocumentationSubject.CLOUD,
																	section = PropertyDocumentationSection.KEY_SERVER, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "32 HEX Digit key of the cloud ready RFD that is used for authentication with the key server")
		String CRRFD_KEY = "Crrfd.Key";

		/**
		 * Sets the mode of the KeyServer usage<br>
		 * LOCAL, KEYSERVER, KEYSERVER_LOCAL<br>
		 *
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.KEY_SERVER, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "Sets the mode of the KeyServer usage, possible values are LOCAL, KEYSERVER, KEYSERVER_LOCAL",
																	defaultsTo = "KEYSERVER", optional = true)
		String KEYSERVER_MODE = "KeyServer.Mode";

		/**
		 * One of the three accepted values of the KEYSERVER_MODE property. It carries no
		 * documentation annotation because it is a value, not a key. The mode's description lists
		 * these same three words as a literal string, so renaming any value here means editing
		 * that description and the defaultsTo text as well.
		 */
		String KEYSERVER_MODE_LOCAL = "LOCAL";

		/**
		 * This text matches the defaultsTo of KEYSERVER_MODE. The annotation spells the default as
		 * a separate literal instead of referring to this constant, so changing the text here
		 * would not update the documented default.
		 */
		String KEYSERVER_MODE_KEYSERVER = "KEYSERVER";

		/**
		 * The third mode value. The two words in its text are joined by an underscore, so a
		 * comparison of the configured mode against KEYSERVER_MODE_KEYSERVER will not match it,
		 * and the reverse also holds.
		 */
		String KEYSERVER_MODE_KEYSERVER_LOCAL = "KEYSERVER_LOCAL";

		/**
		 * Sets the address of the KeyServer Gateway<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.KEY_SERVER, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "Sets the address of the KeyServer Gateway", defaultsTo = "secgtw.example",
																	optional = true)
		String FRONTEND_SERVER_ADDRESS = "KeyServer.Gateway.URL";

		/**
		 * Sets the port of the KeyServer Gateway. Typically "8181" for non SSL usage and "8443" for
		 * SSL secured connections.<br>
		 * default:8443<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.KEY_SERVER, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Sets the port of the KeyServer Gateway, typically 8181 for non-SSL and 8443 for SSL (default)",
																	defaultsTo = "8443", optional = true)
		String FRONTEND_SERVER_PORT = "KeyServer.Gateway.Port";

		/**
		 * Flags if the communication to the KeyServer Gateway is SSL secured<br>
		 * default:true<br>
		 *
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.KEY_SERVER, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Flags if the communication to the KeyServer Gateway is SSL secured",
																	defaultsTo = "true", optional = true)
		String FRONTEND_SERVER_SSL = "KeyServer.Gateway.SSL.Enabled";

		/**
		 * Maximum delay in seconds till the cyclic watchdog is started<br>
		 * default:90<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Maximum delay in seconds till the cyclic watchdog is started", defaultsTo = "90",
																	optional = true)
		String CYCLIC_TIMEOUT_START_MAX_DELAY = "CyclicTimeout.TimerStartMaxDelay";

		/**
		 * Sets the watchdog interval in seconds<br>
		 * default:600<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Sets the watchdog interval in seconds", defaultsTo = "600", optional = true)
		String CYCLIC_TIMEOUT_TIMER_CYCLE_TIME = "CyclicTimeout.TimerCycleTime";


		/**
		 * Sets the minimal interval for awake a single access points smoke detectors in hours<br>
		 * default: 120<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Sets the minimal interval for awake a single access points smoke detectors in hours",
																	defaultsTo = "120", optional = true)
		String CYCLIC_SMOKE_DETECTOR_AWAKENING_MIN_CHECK_INTERVAL = "Cyclic.SmokeDetector.MinCheckInterval";

		/**
		 * Sets the interval for checking all access points if awakening of smoke detectors is
		 * necessary in hours, 0 deactivates the function<br>
		 * default: 12<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Sets the interval for checking all access points if awakening of smoke detectors is necessary in hours, 0 deactivates the function",
																	defaultsTo = "12", optional = true)
		String CYCLIC_SMOKE_DETECTOR_AWAKENING_CHECK_INTERVAL = "Cyclic.SmokeDetector.CheckInterval";

		/**
		 * Sets the percentage of access points that should be checked for each interval
		 * default: 4<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Sets the percentage of access points that should be checked for each interval",
																	defaultsTo = "4", optional = true)
		String CYCLIC_SMOKE_DETECTOR_AWAKENING_CHECK_PERCENTAGE = "Cyclic.SmokeDetector.CheckPercentage";

		/**
		 * Path to device descriptions.<br>
		 * default: Descriptions from resources<br>
		 *
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL }, section = PropertyDocumentationSection.COMMON,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "Path to device descriptions",
																	defaultsTo = "Descriptions from resources", optional = true)
		String DEVICE_DESCRIPTIONS_HOME = "DeviceDescriptionsHome";

		/**
		 * Flags if a state event is always sended, even when the event does not differ from
		 * previous state.<br>
		 * default: true<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Flags if state events are always send or in case of change only", defaultsTo = "true",
																	optional = true)
		String NOTIFY_UNCHANGED_STATUS = "Notify.Unchanged.Status";

		/**
		 * Flags if state events should be sended for each channel.<br>
		 * default: true<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD,
																							PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Flags if state events should be sended for each channel", defaultsTo = "true",
																	optional = true)
		String NOTIFY_CHANNEL_STATUS_ATOMIC = "Notify.Channel.Status.Atomic";

		/**
		 * Flags if state events should be sended for all channels together.<br>
		 * default: false<br>
		 */
		@ServicePropertyDocumentation(subject = PropertyDocumentationSubject.LOCAL, section = PropertyDocumentationSection.COMMON,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Flags if state events should be sended for all channels together", defaultsTo = "false",
																	optional = true)
		String NOTIFY_CHANNEL_STATUS_TRANSACTION = "Notify.Channel.Status.Transaction";

		/**
		 * Flags that determines wether the answers to device like KRCA for security zone activation
		 * should be send via Backend or not  <br>
		 * default: false<br>
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.COMMON, visibility = PropertyDocumentationVisibility.INTERNAL,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Flags that determines whether the anwers to device like KRCA for security zone activation should be send via Backend or not",
																	defaultsTo = "false", optional = true)
		String ZONE_ACTIVATION_ANSWER_FROM_BACKEND = "Zone.Activation.Answer.From.Backend";

		// <editor-fold desc="distributed event bus configuration">

		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Flags if server connects to an MQTT broker for distributed event messaging",
																	optional = false)
		String DISTRIBUTED_EVENT_BUS_ENABLED = "DistributedEventBusEnabled";

		/**
		 * This starts the per-broker templates. The {0} token, in MessageFormat style, must be
		 * replaced with a broker identifier to get the real key; substituting main, for example,
		 * gives Broker.main.URL. The annotation marks the key as not optional and gives no
		 * default. Only the CLOUD and LOCAL_PLATFORM subjects list it, the same pair as
		 * DISTRIBUTED_EVENT_BUS_ENABLED, never LOCAL.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "URL of MQTT broker service", optional = false)
		String BROKER_URL = "Broker.{0}.URL";

		/**
		 * A per-broker template like BROKER_URL, with an INT value in seconds and a documented
		 * default of 60. Each broker identifier substituted for {0} yields its own key, so two
		 * brokers can be given different timeouts.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Connection timeout in seconds", defaultsTo = "60", optional = true)
		String BROKER_CONNECTION_TIMEOUT = "Broker.{0}.Connection.Timeout";

		/**
		 * The documented default of 60 seconds is the same as the connection timeout's. They are
		 * still separate keys, so changing one default in the documentation does not change the
		 * other.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Keep alive interval in seconds", defaultsTo = "60", optional = true)
		String BROKER_KEEP_ALIVE_INTERVAL = "Broker.{0}.Keep.Alive.Interval";

		/**
		 * The INT value counts the departure gate worker instances for the broker named in {0}.
		 * The documented default is 3. The constant's name says WORKER while the key text says
		 * Departure.Gate, so look up usages by the constant, not by the key text.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Number of deployed departure gate worker", defaultsTo = "3", optional = true)
		String BROKER_WORKER_INSTANCES = "Broker.{0}.Departure.Gate.Instances";

		/**
		 * A BOOL per-broker switch for JMX metrics, documented as false unless it is set.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL, description = "Enable JMX metrics",
																	defaultsTo = "false", optional = true)
		String BROKER_JMX_ENABLED = "Broker.{0}.JMX.Enabled";

		/**
		 * A STR per-broker prefix for shared subscriptions. It is the only broker key here whose
		 * defaultsTo is the empty string, and it is marked optional.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "Broker specific prefix for shared subscriptions", defaultsTo = "",
																	optional = true)
		String BROKER_SHARED_SUBSCRIPTION_PREFIX = "Broker.{0}.Shared.Subscription.Prefix";

		/**
		 * This key is not optional and has no documented default. Its description gives 0 a
		 * special meaning, an endless loop, so zero is a valid value here and not a disabled
		 * setting. It pairs with BROKER_RECONNECT_IDLE_SECONDS, which documents the idle time
		 * spent while reconnecting.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Reconnect attempts if connection to MQTT broker gets lost; 0 loops forever",
																	optional = false)
		String BROKER_RECONNECT_ATTEMPTS = "Broker.{0}.ReconnectAttempts";

		/**
		 * Like BROKER_RECONNECT_ATTEMPTS, this key is required and has no default. Its INT value
		 * is described as the number of seconds the system stays idle while it tries to reconnect
		 * to the broker named in {0}.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.INT,
																	description = "Seconds the system is idle whilst trying to reconnect to MQTT broker",
																	optional = false)
		String BROKER_RECONNECT_IDLE_SECONDS = "Broker.{0}.ReconnectIdleSeconds";


		/**
		 * A BOOL per-broker switch, documented as false by default. The user and password keys
		 * below are separate optional keys, and no annotation field expresses that they belong to
		 * this switch.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Enable authentication", defaultsTo = "false", optional = true)
		String BROKER_AUTH_ENABLED = "Broker.{0}.Auth";

		/**
		 * An optional STR key with no documented default. It is formatted with the same {0} broker
		 * identifier as BROKER_AUTH_ENABLED, so user, password and switch line up only when the
		 * same identifier is substituted into all three.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR, description = "User for authentication",
																	optional = true)
		String BROKER_AUTH_USER = "Broker.{0}.Auth.User";

		/**
		 * The password key for the same broker authentication. Its STR value is documented with
		 * PARTNER visibility, the same as the other broker keys.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR,
																	description = "Password for authentication", optional = true)
		String BROKER_AUTH_PASSWD = "Broker.{0}.Auth.Passwd";


		/**
		 * A BOOL per-broker switch for transport security, false by default. The four path and
		 * password keys below are separate optional STR keys, and the annotations do not tie them
		 * to this switch.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.BOOL,
																	description = "Enable network transport security", defaultsTo = "false", optional = true)
		String BROKER_TLS_ENABLED = "Broker.{0}.TLS.Enabled";

		/**
		 * An optional per-broker STR key naming the path of the CA file, with no documented
		 * default.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR, description = "Path to CA file",
																	optional = true)
		String BROKER_CA_PATH = "Broker.{0}.CA.Path";

		/**
		 * An optional per-broker STR key naming the path of the client certificate file. It goes
		 * with BROKER_CLIENT_KEYFILE_PATH, which names the key file that belongs to the same
		 * client identity.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR, description = "Path to client certificate file",
																	optional = true)
		String BROKER_CLIENT_CERTIFICATE_PATH = "Broker.{0}.Client.CRT.Path";

		/**
		 * An optional per-broker STR key naming the path of the client key file.
		 * BROKER_KEYFILE_PASSWORD documents the password for that file.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR, description = "Path to client key file",
																	optional = true)
		String BROKER_CLIENT_KEYFILE_PATH = "Broker.{0}.Client.KeyFile.Path";

		/**
		 * The password for the key file named by BROKER_CLIENT_KEYFILE_PATH. It is the last key in
		 * the distributed event bus fold and uses the same {0} broker template as the keys before
		 * it.
		 */
		@ServicePropertyDocumentation(subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
																	section = PropertyDocumentationSection.DISTRIBUTED_EVENT_BUS,
																	visibility = PropertyDocumentationVisibility.PARTNER,
																	syntax = PropertyDocumentationValueSyntax.STR, description = "Password for key file",
																	optional = true)
		String BROKER_KEYFILE_PASSWORD = "Broker.{0}.KeyFile.Password";

		//</editor-fold>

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
    /**
     * The default is a template with two tokens, {clientId} and {redirect_uri}, which the
     * description calls placeholders; an overriding value is expected to keep both tokens so it
     * stays a template rather than a fixed address.
     */
    @ServicePropertyDocumentation(description = "The LWA fallback url template for account linking with alexa with placeholders for client id and redirect url", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "https://www.amazon.com/ap/oa?client_id={clientId}&scope=alexa::skills:account_linking&response_type=code&redirect_uri={redirect_uri}", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_LWA_FALLBACK_URL_TEMPLATE = "C2C.Alexa.AccountLinking.LwaFallbackUrlTemplate";

    /**
     * The default host carries no scheme and no path, while the matching route key below begins
     * with a slash; an override should keep that split between host and route.
     */
    @ServicePropertyDocumentation(description = "Alexa API Endpoint API Host", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "api.amazonalexa.com", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_LOOKUP_HOST = "C2C.Alexa.AccountLinking.LookupHost";

    /**
     * Route part paired with the host above; the default starts with "/", so a replacement route
     * should too, to keep the same shape as the default.
     */
    @ServicePropertyDocumentation(description = "Alexa API Endpoint API Route", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "/v1/alexaApiEndpoint", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_LOOKUP_ROUTE = "C2C.Alexa.AccountLinking.LookupRoute";

    /**
     * The default route contains the token {skillId}; going by its description, the SkillId key
     * two entries below names the skill to enable, and an override should keep the token.
     */
    @ServicePropertyDocumentation(description = "Alexa Skill Activation API Route", section = PropertyDocumentationSection.C2C, subject = {PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM  }, optional = true, defaultsTo = "/v1/users/~current/skills/{skillId}/enablement", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_ENABLEMENT_ROUTE = "C2C.Alexa.AccountLinking.EnablementRoute";

    @ServicePropertyDocumentation(description = "The skill ID of the skill to enable", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "TODO Prod", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_SKILL_ID = "C2C.Alexa.AccountLinking.SkillId";

    /**
     * Marked optional = false and given no defaultsTo, so unlike its neighbours this key has no
     * fallback value and must be configured for the deployments listed as subjects.
     */
    @ServicePropertyDocumentation(description = "OAuth client ID for linking with eQ-3 OAuth server (as configured there)", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = false, syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_EQ3_CLIENT_ID = "C2C.Alexa.AccountLinking.Eq3.ClientId";

    /**
     * Unlike the template keys above, this default contains no placeholder tokens, so an override
     * is a complete URL used as is.
     */
    @ServicePropertyDocumentation(description = "Login With Amazon URL for authorization", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "https://api.amazon.com/auth/o2/token", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_LWA_URL = "C2C.Alexa.AccountLinking.LwaUrl";

    /**
     * This and the next two keys share the literal token SKILL_ASIN_PLACEHOLDER in their defaults;
     * each variant is chosen by where the skill page is opened, and overrides should keep the same
     * token.
     */
    @ServicePropertyDocumentation(description = "The url to navigate to the skill page in the android alexa app.", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "https://alexa.amazon.com/spa/index.html#skills/dp/SKILL_ASIN_PLACEHOLDER", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_ANDROID_SKILL_PAGE_URL = "C2C.Alexa.AccountLinking.Android.Skillpage.Url";

    /**
     * The default uses a custom app scheme instead of https, so unlike the other two skill page
     * keys it is not meant to be opened in a browser.
     */
    @ServicePropertyDocumentation(description = "The url to navigate to the skill page in the ios alexa app.", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "alexa://vendorApp?spa=index.html#skills/dp/SKILL_ASIN_PLACEHOLDER", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_IOS_SKILL_PAGE_URL = "C2C.Alexa.AccountLinking.iOs.Skillpage.Url";

    /**
     * Used when the app is not installed, per its description; it carries the same
     * SKILL_ASIN_PLACEHOLDER token as the two app-specific variants.
     */
    @ServicePropertyDocumentation(description = "The url to navigate to the skill page if alexa app is not installed.", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "https://www.amazon.com/dp/SKILL_ASIN_PLACEHOLDER", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.PARTNER)
    String C2C_ALEXA_ACCOUNT_LINKING_FALLBACK_SKILL_PAGE_URL = "C2C.Alexa.AccountLinking.Fallback.Skillpage.Url";

    // Hue
    @ServicePropertyDocumentation(description = "Maximum number of Philips Hue devices supported in a Homematic IP installation", section = PropertyDocumentationSection.C2C, subject = PropertyDocumentationSubject.CLOUD, optional = true, defaultsTo = "15", syntax = PropertyDocumentationValueSyntax.INT, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_HUE_DEVICE_LIMIT = "C2C.Hue.Device.Limit";

    /**
     * Required like the other client ID keys (optional = false, no default), but its subject is
     * CLOUD only, unlike the linking keys above that also list LOCAL_PLATFORM.
     */
    @ServicePropertyDocumentation(description = "OAuth client ID for linking with Philips Hue", section = PropertyDocumentationSection.C2C, subject = PropertyDocumentationSubject.CLOUD, optional = false, syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_HUE_ACCOUNT_LINKING_CLIENT_ID = "C2C.Hue.AccountLinking.ClientId";

    /**
     * Only {clientId} is a placeholder here; the default has no redirect parameter, unlike the
     * template at the top of the interface.
     */
    @ServicePropertyDocumentation(description = "The url template for account linking with Philips Hue with placeholder for client id", section = PropertyDocumentationSection.C2C, subject = PropertyDocumentationSubject.CLOUD, optional = true, defaultsTo = "https://api.meethue.com/v2/oauth2/authorize?client_id={clientId}&response_type=code", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_HUE_ACCOUNT_LINKING_URL_TEMPLATE = "C2C.Hue.AccountLinking.UrlTemplate";

    /**
     * The value is an INT count of seconds between status requests; with the default of 30, each
     * linked device is polled twice a minute.
     */
    @ServicePropertyDocumentation(description = "Status Request Polling interval for Philips Hue devices in a Homematic IP installation", section = PropertyDocumentationSection.C2C, subject = PropertyDocumentationSubject.CLOUD, optional = true, defaultsTo = "30", syntax = PropertyDocumentationValueSyntax.INT, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_HUE_POLLING_INTERVAL_SECONDS = "C2C.Hue.Polling.Interval.Seconds";

    // Doorbird
    @ServicePropertyDocumentation(description = "OAuth client ID for linking with Doorbird", section = PropertyDocumentationSection.C2C, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = false, syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_DOORBIRD_ACCOUNT_LINKING_CLIENT_ID = "C2C.Doorbird.AccountLinking.ClientId";

    /**
     * Only {clientId} is a placeholder; the default fixes the state and redirect_uri parameters as
     * literal text, so changing either means overriding the whole template.
     */
    @ServicePropertyDocumentation(description = "The url template for account linking with Doorbird with placeholder for client id", section = PropertyDocumentationSection.C2C, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, defaultsTo = "https://api.doorbird.io/auth/authorize?response_type=code&client_id={clientId}&scope=deviceViewer&state=mystate&redirect_uri=https://redirect.vendor.example/", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_DOORBIRD_ACCOUNT_LINKING_URL_TEMPLATE = "C2C.Doorbird.AccountLinking.UrlTemplate";

    /**
     * Works together with the per-linking device limit below: with both defaults at 1, an
     * installation can hold 1 linking × 1 device = 1 device in total.
     */
    @ServicePropertyDocumentation(description = "Maximum number of Doorbird account linkings supported in a Homematic IP installation", section = PropertyDocumentationSection.C2C, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, defaultsTo = "1", syntax = PropertyDocumentationValueSyntax.INT, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_DOORBIRD_ACCOUNT_LINKING_LIMIT = "C2C.Doorbird.AccountLinking.Limit";

    /**
     * Counted per account linking, not per installation, so the installation-wide device maximum
     * is this value times the linking limit above.
     */
    @ServicePropertyDocumentation(description = "Maximum number of Doorbird devices supported per Doorbird account linking", section = PropertyDocumentationSection.C2C, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, defaultsTo = "1", syntax = PropertyDocumentationValueSyntax.INT, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_DOORBIRD_DEVICE_LIMIT = "C2C.Doorbird.Device.Limit";

    /**
     * Given in milliseconds, so the default of 100000 is 100 seconds; its description requires it
     * to exceed the sum of the adapter's OAuth and API request timeouts, so raising either of
     * those may require raising this too.
     */
    @ServicePropertyDocumentation(description = "Timeout (in milliseconds) for Doorbird getInfo requests. Should be greater than the sum of C2C Adapter properties C2C.Doorbird.OAuth.Request.Timeout and C2C.Doorbird.API.Request.Timeout", section = PropertyDocumentationSection.C2C, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, defaultsTo = "100000", syntax = PropertyDocumentationValueSyntax.INT, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_DOORBIRD_GET_INFO_TIMEOUT = "C2C.Doorbird.GetInfo.Timeout";

    /**
     * Required key (optional = false, no default); it pairs with the URL template below, whose
     * {clientId} token it is meant to fill according to that template's description.
     */
    @ServicePropertyDocumentation(description = "OAuth client ID for linking with myUplink API", section = PropertyDocumentationSection.C2C, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = false, syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_MYUPLINK_ACCOUNT_LINKING_CLIENT_ID = "C2C.MyUplink.AccountLinking.ClientId";

    /**
     * Only {clientId} is a placeholder in the default; response_type is fixed as literal text in
     * the template.
     */
    @ServicePropertyDocumentation(description = "URL template for account linking with myUplink API (includes placeholder for client ID)", section = PropertyDocumentationSection.C2C, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, defaultsTo = "https://api.myuplink.com/oauth/authorize?client_id={clientId}&response_type=code", syntax = PropertyDocumentationValueSyntax.STR, visibility = PropertyDocumentationVisibility.INTERNAL)
    String C2C_MYUPLINK_ACCOUNT_LINKING_URL_TEMPLATE = "C2C.MyUplink.AccountLinking.UrlTemplate";

    // User rights management--------------------------------------------------------------------

    @ServicePropertyDocumentation(description = "Flags if user rights management feature are enabled", section = PropertyDocumentationSection.USER_RIGHTS_MANAGEMENT, subject = { PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM }, optional = true, defaultsTo = "false", syntax = PropertyDocumentationValueSyntax.BOOL, visibility = PropertyDocumentationVisibility.PARTNER)
    String USER_RIGHTS_MANAGEMENT_ENABLED = "UserRightsManagement.Enabled";

    // hue

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = PropertyDocumentationSubject.CLOUD, section = PropertyDocumentationSection.HUE, syntax = PropertyDocumentationValueSyntax.BOOL, description = "Flags if hue linking is enabled", defaultsTo = "false", optional = true)
    String HUE_LINKINK_ENABLED = "Hue.Linking.Enabled";

    // Development--------------------------------------------------------------------

    @ServicePropertyDocumentation(description = "Indicates if server is started in development mode (which enables certain development specific mechanisms like dummy containers)", visibility = PropertyDocumentationVisibility.INTERNAL, section = PropertyDocumentationSection.DEVELOPMENT, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, syntax = PropertyDocumentationValueSyntax.BOOL)
    String DEVELOPMENT_MODE_ACTIVE = "Development.Mode.Active";

    @ServicePropertyDocumentation(description = "Indicates that the server automatically creates container on connection of the access points", visibility = PropertyDocumentationVisibility.INTERNAL, section = PropertyDocumentationSection.DEVELOPMENT, subject = {
            PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, optional = true, defaultsTo = "false", syntax = PropertyDocumentationValueSyntax.BOOL)
    String AUTOMATIC_CONTAINER_CREATION_ACTIVE = "Automatic.Container.Creation.Active";

    /**
     * Has no defaultsTo, so when it is not set no mapping file is named; per the description each
     * entry in the file has the form SGTIN=LOCAL_KEY.
     */
    @ServicePropertyDocumentation(description = "Path to a file with SGTIN=LOCAL_KEY mappings, used for local inclusion of known devices", visibility = PropertyDocumentationVisibility.INTERNAL, section = PropertyDocumentationSection.DEVELOPMENT, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, syntax = PropertyDocumentationValueSyntax.STR, optional = true)
    String SGTIN_LOCALKEY_MAPPING_FILE = "SGTIN.LocalKey.MappingFile";

    // SHELL --------------------------------------------------------------------

    @ServicePropertyDocumentation(description = "Enable development shell UI for event bus communication", visibility = PropertyDocumentationVisibility.INTERNAL, section = PropertyDocumentationSection.DEVELOPMENT, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, syntax = PropertyDocumentationValueSyntax.BOOL, optional = true)
    String EVENTBUS_COMMAND_SHELL_ENABLED = "Eventbus.Command.Shell.Enabled";

    @ServicePropertyDocumentation(description = "Access point SGTIN that is unsed by default by the event bus shell", visibility = PropertyDocumentationVisibility.INTERNAL, section = PropertyDocumentationSection.DEVELOPMENT, subject = {
            PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM
    }, syntax = PropertyDocumentationValueSyntax.STR, optional = true)
    String EVENTBUS_COMMAND_SHELL_ACCESS_POINT = "Eventbus.Command.Shell.AccessPoint";

    /**
     * Defaults to "false", so plugin API functionality stays off unless set; the port, limit and
     * namespace keys that follow share its PLUGIN_API section.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = {
            PropertyDocumentationSubject.LOCAL_PLATFORM, PropertyDocumentationSubject.CLOUD
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.BOOL, defaultsTo = "false", description = "Enables Plugin API functionality", optional = true)
    String PLUGIN_API_ENABLED = "Plugin.API.Enabled";

    /**
     * Default port 9000 for the plain websocket server; the secure variant below defaults to 9001,
     * so by default the two keys never name the same port.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = {
            PropertyDocumentationSubject.LOCAL_PLATFORM, PropertyDocumentationSubject.CLOUD
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.INT, defaultsTo = "9000", description = "Plugin API websocket server port", optional = true)
    String PLUGIN_API_WEBSOCKET_SERVER_PORT = "Plugin.API.Websocket.Server.Port";

    /**
     * Separate from the plain websocket port key above; keeping the two values different matches
     * the defaults of 9000 and 9001.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = {
            PropertyDocumentationSubject.LOCAL_PLATFORM, PropertyDocumentationSubject.CLOUD
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.INT, defaultsTo = "9001", description = "Plugin API websocket server port", optional = true)
    String PLUGIN_API_SECURE_WEBSOCKET_SERVER_PORT = "Plugin.API.Secure.Websocket.Server.Port";

    /**
     * Counted per plugin and per second: with the default of 10, each plugin is limited to ten
     * requests within any one second. The subject is LOCAL_PLATFORM only, unlike the port keys
     * above, which also list CLOUD.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = {
            PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.INT, defaultsTo = "10", description = "Plugin API request limit for each plugin per second ", optional = true)
    String PLUGIN_API_REQUEST_LIMIT_PER_SECOND = "Plugin.API.Request.Limit.Per.Second";

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = {
            PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.STR, description = "Path to the Plugin API partner filter file", optional = true)
    String PLUGIN_API_PARTNER_FILTER_FILE = "Plugin.API.Partner.Filter.File";

    /**
     * The value is a STR holding restricted plugin IDs, and the subject is LOCAL_PLATFORM only, so
     * this key is documented only for that platform and not for the cloud service.
     */
    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = {
            PropertyDocumentationSubject.LOCAL_PLATFORM
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.STR, defaultsTo = "", description = "Plugin API restricted pluginIDs", optional = true)
    String PLUGIN_RESTRICTED_NAMESPACES = "Plugin.Restricted.Namespaces";

    // LOGGING

    @ServicePropertyDocumentation(visibility = PropertyDocumentationVisibility.INTERNAL, subject = PropertyDocumentationSubject.LOCAL_PLATFORM, section = PropertyDocumentationSection.LOGGING, syntax = PropertyDocumentationValueSyntax.STR, defaultsTo = "DEFAULT_DISABLED", description = "Default value for hcu telemetry", optional = true)
    String TELEMETRY_DEFAULT_ENABLED = "Telemetry.Default.Enabled";
}
