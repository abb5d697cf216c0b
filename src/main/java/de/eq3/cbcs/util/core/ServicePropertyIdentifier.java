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
}
