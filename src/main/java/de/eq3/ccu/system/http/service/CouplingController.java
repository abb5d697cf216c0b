/*
 * Serves the coupling dialog's HTTP actions by checking the session id and then handing gateway
 * scanning, gateway registration and device lookups to the HmESHBridge singleton. Every public
 * method first asks SessionVerifier whether the sid is alive. If it is not, the method returns a
 * small HTML page with the sessionInvalid and forward placeholders and a link to /index.htm
 * instead of JSON. Valid requests get JsonResponseFactory's valid-response JSON wrapping a string
 * result, except show, which returns the dialog page rendered by CouplingDialog.
 */
package de.eq3.ccu.system.http.service;

import com.google.gson.Gson;

import de.eq3.ccu.eshbridge.HmESHBridge;
import de.eq3.ccu.http.service.JsonResponseFactory;
import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.util.Eq3Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller Class for the Coupling Dialog
 */
public class CouplingController {
    private static Eq3Logger log = new Eq3Logger(CouplingController.class);

    public String show(String sid) {

        // The session check runs before any bridge call, so an expired session never reaches the
        // bridge.
        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }

        return showCouplingPage();
    }

    /**
     * bodyParams is not read here, and the response is "0" once the scan has been requested, so
     * callers learn about scan progress through isScanning.
     */
    public String scanGateway(String bindingId, String sid, String bodyParams) {

        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }

        log.debug("***** scanGateway: {} *****", bindingId);
        HmESHBridge.getInstance().scanGateway(bindingId);
        return JsonResponseFactory.getInstance().getValidResponse("0").toJson();
    }

    public String addGateway(String bindingId, String sid, String bodyParams) {

        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }
        Gson gson = new Gson();
        // The body must be a JSON object containing gateWayIP. Gson fills a generic map, and
        // toString turns the stored value back into text.
        Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

        String gatewayIP = parameter.get("gateWayIP").toString();
        log.debug("***** addGateway *****");

        HmESHBridge.getInstance().addGateway(bindingId, gatewayIP);
        return JsonResponseFactory.getInstance().getValidResponse("0").toJson();
    }

    /**
     * Returns the IP the bridge reports for this binding as the response value, unchanged.
     */
    public String getGatewayIP(String bindingId, String sid) {

        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }

        log.debug("***** getGatewayIP: {} *****", bindingId);
        String result = HmESHBridge.getInstance().getGatewayIP(bindingId);
        return JsonResponseFactory.getInstance().getValidResponse(result).toJson();
    }

    public String isScanning(String sid) {
        log.debug("***** isScanning *****");

        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }

        String result = "false";
        // The bridge's boolean becomes the text "true" or "false" in the response.
        result = String.valueOf(HmESHBridge.getInstance().isScanning());
        return JsonResponseFactory.getInstance().getValidResponse(result).toJson();
    }


    public String isDeviceAvailable(String sid, String bodyParams) {
        log.debug("***** isDeviceAvailable *****");

        if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
            return "<html><head></head><body><script type=\"text/javascript\">translatePage();</script><p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>";
        }

        Gson gson = new Gson();
        Map<String, Object> parameter = gson.fromJson(bodyParams, Map.class);

        // deviceAddress must be present in the JSON body, and the bridge's boolean answer is sent
        // back as "true" or "false".
        String deviceAddress = parameter.get("deviceAddress").toString();
        String result = "false";
        result = String.valueOf(HmESHBridge.getInstance().isDeviceAvailable(deviceAddress));
        return JsonResponseFactory.getInstance().getValidResponse(result).toJson();
    }

    /**
     * Renders the dialog with an empty data map, unlike CouplingDialog.index, which prefills
     * gateWayIP.
     */
    private String showCouplingPage() {
        CouplingDialog couplingDialog = new CouplingDialog();
        HashMap<String, Object> dataMap = new HashMap<>();
        return couplingDialog.toHTML(dataMap);
    }

}
