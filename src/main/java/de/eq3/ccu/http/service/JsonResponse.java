/*
 * Response body that Gson serializes from its three fields, so their names become the JSON keys.
 * The success constructor sets a blank error code, while the error constructor always marks the
 * response as failed.
 */
package de.eq3.ccu.http.service;

import com.google.gson.Gson;

public class JsonResponse
{
	private boolean isSuccessful;

	private String errorCode;

	private String content;

	public JsonResponse(boolean isSuccessful, String content)
	{
		this.isSuccessful = isSuccessful;
		this.content = content;
		this.errorCode = "";
	}

	public JsonResponse(String errorCode, String content)
	{
		this.isSuccessful = false;
		this.errorCode = errorCode;
		this.content = content;
	}

	public boolean isSuccessful()
	{
		return isSuccessful;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getContent()
	{
		return content;
	}

	public String toJson()
	{
		return new Gson().toJson(this);
	}

}
