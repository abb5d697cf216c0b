/*
 * Keeps a name and description for each link between two device channels in a static map that is
 * loaded lazily from a JSON file under the Persistence.Home directory and written back whole after
 * every change. Each public method calls load() while the map is still null. Setting and removing
 * touch two keys, one per direction, so a lookup in either order finds the same entry. A lookup
 * that misses returns a new default LinkData instead of null.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LinkUtil {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(LinkUtil.class);

    /**
     * Json container object, required to serialize map
     */
    private static class Links {
        /**
         * Jackson reaches this field through the getter and setter, so the file holds one object
         * whose "linkData" property maps identifiers to LinkData.
         */
        private HashMap<String, LinkData> linkData = new HashMap<>();

        public Links() {
        }

        public HashMap<String, LinkData> getLinkData() {
            return linkData;
        }

        public void setLinkData(HashMap<String, LinkData> linkData) {
            this.linkData = linkData;
        }
    }

    private final static ObjectMapper mapper = new ObjectMapper();

    /**
     * Null means not yet loaded; load() replaces it with the file's map or with an empty one.
     */
    private static HashMap<String, LinkData> linkData = null;


    public static void setLinkInfo(String deviceIdA, int channelIndexA, String deviceIdB, int channelIndexB, String name, String description) {
        if (linkData == null) {
            load();
        }
        // One instance is stored under both directions; after a save and reload, Jackson reads
        // them back as two separate objects.
        LinkData data = new LinkData(name, description);
        linkData.put(getIdentifier(deviceIdA, channelIndexA, deviceIdB, channelIndexB), data);
        linkData.put(getIdentifier(deviceIdB, channelIndexB, deviceIdA, channelIndexA), data);
        // The whole map is rewritten; a write failure is only logged, so the in-memory change
        // remains.
        save();
    }


    public static void removeLinkInfo(String deviceIdA, int channelIndexA, String deviceIdB, int channelIndexB) {
        if (linkData == null) {
            load();
        }
        linkData.remove(getIdentifier(deviceIdA, channelIndexA, deviceIdB, channelIndexB));
        linkData.remove(getIdentifier(deviceIdB, channelIndexB, deviceIdA, channelIndexA));
        save();
    }


    public static LinkData getLinkInfo(String deviceIdA, int channelIndexA, String deviceIdB, int channelIndexB) {
        if (linkData == null) {
            load();
        }
        // Guards against load() having left the map null, for example when the file's linkData
        // property is null.
        if (linkData != null) {
            LinkData data = linkData.get(getIdentifier(deviceIdA, channelIndexA, deviceIdB, channelIndexB));
            if (data != null) {
                return data;
            }
        }
        // Nothing is stored here; for devices "A" channel 1 and "B" channel 12 the name is "A:01
        // B:12".
        return new LinkData(getDefaultName(deviceIdA, channelIndexA, deviceIdB, channelIndexB), "NO_DESCRIPTION");
    }


    public static void removeAllLinkInfo(String deviceId) {
        if (linkData == null) {
            load();
        }
        // Keys are collected first and removed afterwards, because removing while iterating the
        // key set would throw ConcurrentModificationException.
        List<String> removeIdentifiers = new LinkedList<>();
        for (String key : linkData.keySet()) {
            // A plain substring test, so a key is removed when deviceId appears anywhere in it, on
            // either end of the link.
            if (key.contains(deviceId)) {
                removeIdentifiers.add(key);
            }
        }
        for (String removeIdentifier : removeIdentifiers) {
            linkData.remove(removeIdentifier);
        }
        save();
    }


    private static String getIdentifier(String deviceIdA, int channelIndexA, String deviceIdB, int channelIndexB) {
        // %02d pads to at least two digits: "A", 1, "B", 12 gives "A:01-B:12".
        return String.format("%s:%02d-%s:%02d", deviceIdA, channelIndexA, deviceIdB, channelIndexB);
    }


    private static String getDefaultName(String deviceIdA, int channelIndexA, String deviceIdB, int channelIndexB) {
        return String.format("%s:%02d %s:%02d", deviceIdA, channelIndexA, deviceIdB, channelIndexB);
    }


    private static void save() {
        try {
            Links links = new Links();
            links.setLinkData(linkData);

            mapper.writeValue(getPersistenceFile(), links);
        } catch (IOException e) {
            logger.error("Could not write link data", e);
        }
    }


    private static void load() {
        try {
            File persistenceFile = getPersistenceFile();
            // A missing file starts an empty map; a failed read is logged and also yields an empty
            // map, which the next save writes over the file.
            if (persistenceFile.exists()) {
                Links links = mapper.readValue(persistenceFile, Links.class);
                linkData = links.getLinkData();
            } else {
                linkData = new HashMap<>();
            }
        } catch (IOException e) {
            logger.error("Could not read link data", e);
            linkData = new HashMap<>();
        }
    }


    private static File getPersistenceFile() {
        // With Persistence.Home set to "/data" this is "/data/linkData.conf".
        return new File(ServiceProperties.get("Persistence.Home") + File.separatorChar + "linkData" + ".conf");
    }

}
