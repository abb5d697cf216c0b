/*
 * Collects the string keys under which service properties are looked up, each as an interface
 * constant, and tags every key with a ServicePropertyDocumentation annotation. The annotation
 * records who may see the key, which deployment it applies to, its section, its value syntax,
 * whether it is optional and its documented default. These annotations are metadata only: nothing
 * here reads, parses or validates a value, so a defaultsTo entry takes effect only where other
 * code honours it. Keys are grouped into MongoDB, client API, C2C and push notification sections.
 * Some push keys contain a {0} segment, so they are patterns for one key per instance rather than
 * literal keys.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Every field here is implicitly public static final, so each key is a compile-time constant that
 * can be used in annotations and switch labels. Because this interface extends
 * RuntimeChangeableServicePropertyIdentifier, its users also see the keys declared there, and a
 * field here with the same name would hide the inherited one.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier {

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


}
