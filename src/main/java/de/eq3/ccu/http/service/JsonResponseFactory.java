/*
 * Eagerly created singleton that builds JsonResponse objects; the session-invalid response pairs
 * the INVALID_SESSION code with the HTML page from HttpErrorCodes, while other errors take
 * caller-supplied code and content.
 */
package de.eq3.ccu.http.service;

public class JsonResponseFactory
{
	private static JsonResponseFactory INSTANCE = new JsonResponseFactory();

	private JsonResponseFactory()
	{
	}

	public static JsonResponseFactory getInstance()
	{
		return INSTANCE;
	}

	public JsonResponse getSessionInvalidResponse()
	{
		return new JsonResponse(HttpErrorCodes.INVALID_SESSION, HttpErrorCodes.INVALID_SESSION_PAGE);
	}

	public JsonResponse getValidResponse(String content)
	{
		return new JsonResponse(true, content);
	}

	public JsonResponse getInvalidResponse(String errorCode, String content)
	{
		return new JsonResponse(errorCode, content);
	}

}
