/*
 * Renders the coupling dialog from the CouplingDialog.ftl template through WebUIDetailPage. get
 * and index check the session first and prefill gateWayIP with a fixed address, while toHTML
 * renders whatever map it is given.
 */
package de.eq3.ccu.system.http.service;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.webui.WebUIDetailPage;

import java.util.HashMap;

public class CouplingDialog {

    public String get(String sid) {
        return index(sid);
    }

    public String index(String sid) {

        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("gateWayIP", "1.1.1.1");
        return toHTML(dataMap);
    }


    /**
     * Builds a new WebUIDetailPage on each call. CouplingController calls this with an empty map.
     */
    public String toHTML(HashMap<String, Object> dataMap) {
        WebUIDetailPage webUIDetailPage = new WebUIDetailPage("CouplingDialog", null, "CouplingDialog.ftl");
        return webUIDetailPage.toHTML(dataMap);
    }
}
