/*
 * Builds the installed-firmware page. getHTML turns the list from
 * DeviceFirmwareController.fetchAvailableFirmware into table rows, and index passes those rows as
 * deviceRow to the AvailableFirmware.ftl template through WebUIDetailPage. Each row shows the
 * device name, firmware version and minimum CCU version, with buttons calling the client-side
 * deleteFirmware and showChangelog with the package's type code.
 */
package de.eq3.ccu.system.http.service;

import de.eq3.lib.webui.WebUIDetailPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceFirmwarePage {

    private static String getHTML() {
        List<DeviceFirmwareController.Firmware> availableFirmware = DeviceFirmwareController.fetchAvailableFirmware();
        // An empty firmware list gives an empty string, so the template receives no rows.
        String s = "";
        // The iterator only counts steps, while each row reads its element by this index.
        // iterator.next() at the end of the body keeps the two in step, so each package is
        // rendered once.
        Integer loop = 0;
        Iterator<DeviceFirmwareController.Firmware> iterator = availableFirmware.iterator();

        while (iterator.hasNext()) {
            // The trimmed name serves as image id suffix, alt text and DEV_PATHS key, while the
            // remove button passes the untrimmed name.
            String devName = availableFirmware.get(loop).getDevName().trim();
            s += "<tr class=\"DeviceListRow\">";
            s += "<td class='DeviceListThumbnail'><div><img" +
                    " id='id" + devName + "'" +
                    " src='' alt='" + devName + "'" +
                    "></div></td>";
            s += "<td class='DeviceListCell'>" + devName + "</td>";
            s += "<td class='DeviceListCell'>" + availableFirmware.get(loop).getDevFw() + "</td>";
            s += "<td class='DeviceListCell'>" + availableFirmware.get(loop).getCCUMinVers() + "</td>";
            s += "<td class='DeviceListCell'>";
            s += "<div class='DeviceListButton j_translate'" +
                    " name='btnRemove'" +
                    " onclick='deleteFirmware(\"" + availableFirmware.get(loop).getTypeCode() + "\",\"" + availableFirmware.get(loop).getDevName() + "\");'>${btnRemove}</div>";
            s += "<div class='DeviceListButton j_translate'" +
                    " name='btnChanglog'" +
                    " onclick='showChangelog(\"" + availableFirmware.get(loop).getTypeCode() + "\");'>${btnChangelog}</div>";
            s += "</td>";
            // The inline script looks up this device name's '50' entry in DEV_PATHS and sets it as
            // the thumbnail's src. A missing entry throws inside the try and is only logged to the
            // console.
            s += "</tr>" +
                    "<script type='text/javascript'>" +
                    "try{" +
                    "if(DEV_PATHS['" + devName + "']['50'] != 'undefined') {" +
                    "picPath = DEV_PATHS['" + devName + "']['50'];" +
                    "jQuery('[id=\"id" + devName + "\"]').attr('src', picPath);" +
                    "}" +
                    "} catch(e){console.log(e)}" +
                    "</script>";
            loop++;
            iterator.next();

        }

        return s;
    }

    public String get(String sid) {
        return index(sid);
    }

    public String index(String sid) {
        Map<String, Object> prefilledData = new HashMap<>();
        // Rows are rebuilt on each request, so the page reflects the firmware directory at that
        // moment.
        prefilledData.put("deviceRow", getHTML());

        Object value = "";
        WebUIDetailPage webUIDetailPage = new WebUIDetailPage("DeviceFirmwarePage", value, "AvailableFirmware.ftl");
        return webUIDetailPage.toHTML(prefilledData);
    }

}
