/*
 * Renders the storage settings dialog from the StorageSettingsDialog.ftl template through
 * WebUIDetailPage. get and index serve it with an empty data map after a session check, while
 * StorageSettingsController passes its own SD card status map to toHTML.
 */
package de.eq3.ccu.system.http.service;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.webui.WebUIDetailPage;

import java.util.HashMap;

/**
 * Renders the storage settings dialog.
 */
public class StorageSettingsDialog {

    /**
     * @return the html page
     */
    public String get(String sid) {
		return index(sid);
	}

    public String index(String sid) {
        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script>"+
			"<p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
		}
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
        // An empty map gives the template no storage status values.
        return toHTML(dataMap);
    }

	public String toHTML(HashMap<String, Object> dataMap) {
		WebUIDetailPage webUIDetailPage = new WebUIDetailPage("StorageSettingsDialog", null, "StorageSettingsDialog.ftl");
		return webUIDetailPage.toHTML(dataMap);
	}
}
