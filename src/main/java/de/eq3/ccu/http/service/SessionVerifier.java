/*
 * Session check of the web pages. The sessions themselves belong to the WebUI and its logic layer,
 * a separate host program whose session store this server has no protocol for; in this plainest
 * form a session counts as alive whenever the request carries a non-empty sid.
 */
package de.eq3.ccu.http.service;

public class SessionVerifier
{
	private static final SessionVerifier INSTANCE = new SessionVerifier();

	private SessionVerifier()
	{
	}

	public static SessionVerifier getInstance()
	{
		return INSTANCE;
	}

	public boolean isSessionAlive(String sid)
	{
		return sid != null && !sid.isEmpty();
	}
}
