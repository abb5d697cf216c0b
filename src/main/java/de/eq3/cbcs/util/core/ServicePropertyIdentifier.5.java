/*
 * Defines the string keys under which service configuration properties are looked up, and pairs
 * each key with a ServicePropertyDocumentation annotation. The annotation records which deployment
 * subjects use the key, its documentation section, its visibility, the syntax of its value, a
 * description, a default text and whether it may be omitted. Every member is a compile-time String
 * constant, which an interface makes implicitly public static final, so callers read the keys
 * directly. Keys that contain {0} are templates for per-broker settings, not literal keys. Three
 * unannotated constants list the accepted values of the key server mode property.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Any type implementing this interface sees these constants together with those of
 * RuntimeChangeableServicePropertyIdentifier. A constant declared here with the same name as one
 * in the parent would hide the parent's field for every reference made through this type.
 * Annotating a field only attaches documentation metadata: declaring a defaultsTo text does not by
 * itself give the property that value when it is read.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier
{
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
}
