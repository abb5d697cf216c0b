/*
 * Declares the configuration property keys that the service reads, each a string constant paired
 * with a ServicePropertyDocumentation annotation giving its section, subjects, value syntax,
 * default and visibility. Because interface fields are implicitly public static final, each key is
 * a compile-time constant that Java inlines into the classes that use it, so changing a key string
 * only takes effect in callers once they are recompiled. The interface extends
 * RuntimeChangeableServicePropertyIdentifier, so its implementers and users see both sets of keys
 * under one type. The keys are grouped by comments into cloud-to-cloud linking, user rights,
 * development, shell, plugin API and logging blocks.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

/**
 * Holds no methods, only constants plus their annotations, so any documentation or listing built
 * from it must read the annotations by reflection rather than call anything here; the key strings
 * are the only values code gets directly.
 */
public interface ServicePropertyIdentifier extends RuntimeChangeableServicePropertyIdentifier {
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
    }, syntax = PropertyDocumentationValueSyntax.BOOL, optional = true)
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
    }, section = PropertyDocumentationSection.PLUGIN_API, syntax = PropertyDocumentationValueSyntax.INT, defaultsTo = "10", description = "Plugin API request limit for each plugin per second ", optional = true)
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
