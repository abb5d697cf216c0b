/*
 * Serves the new-diagram dialog: get delegates to index, which checks the session id and, if it is
 * dead, returns a fixed link to the index page, else renders the dialog template.
 */
package de.eq3.ccu.measurement.http.service;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.webui.WebUIDetailPage;

import java.util.HashMap;

public class NewDiagrammDialog {

	public String get(String sid) {
		return index(sid);
	}

	public String index(final String sid) {
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			// This page bypasses WebUIDetailPage, so its ${...} placeholders are not filled by
			// toHTML.
			final String httpPage = "<html><head></head><body>"
					+ "<script type=\"text/javascript\">translatePage();</script>"
					+ "<p>${sessionInvalid}</p>"
					+ "<p><a href=\"/index.htm\">${forward}</a></p>"
					+ "</body></html>";
			return httpPage;
		}

		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		return toHTML(dataMap);
	}

	public String toHTML(HashMap<String, Object> dataMap) {

		WebUIDetailPage webUIDetailPage = new WebUIDetailPage(
				"NewDiagramDialog", null, "NewDiagramDialog.ftl");

		return webUIDetailPage.toHTML(dataMap);
	}
}
