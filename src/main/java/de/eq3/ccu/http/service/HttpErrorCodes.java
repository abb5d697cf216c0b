/*
 * Error codes and response content the HTTP service sends back to clients, combined with a success
 * flag in JsonResponse.
 */
package de.eq3.ccu.http.service;

public interface HttpErrorCodes
{
	public static final String INVALID_SESSION = "42";

	/**
	 * The ${sessionInvalid} and ${forward} placeholders are left unresolved in this constant.
	 */
	public static final String INVALID_SESSION_PAGE = "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";

	public static final String NO_SERIAL_NUMBER = "43";

	public static final String NO_GROUP_TYPES = "44";

	public static final String NO_GROUP_TYPES_CONTENT = "errorNoGroupDefinitions";

	public static final String NOT_INITIALIZED = "not_initialized";
}
