/*
 * Stores arbitrary values per device and data id in a static map, loaded lazily from a JSON file
 * under Persistence.Home and rewritten whole after each change. Keys are "deviceId:dataId", so one
 * entry can be read, set or removed, all entries for one data id can be listed across devices, and
 * all entries of one device can be dropped. Values are typed Object, so after a reload they come
 * back as whatever Jackson builds from the JSON, such as maps, lists, strings or numbers.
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

public class MetadataUtil {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(MetadataUtil.class);

    /**
     * Json container object, required to serialize map
     */
    private static class Metadatas {
        private HashMap<String, Object> metaData = new HashMap<>();

        public Metadatas() {
        }

        public HashMap<String, Object> getMetaData() {
            return metaData;
        }

        public void setMetaData(HashMap<String, Object> metaData) {
            this.metaData = metaData;
        }
    }

    private final static ObjectMapper mapper = new ObjectMapper();

    /**
     * Null means not yet loaded; every public method loads it on first use.
     */
    private static HashMap<String, Object> metaData = null;


    public static void setMetaData(String deviceId, String dataId, Object value) {
        if (metaData == null) {
            load();
        }
        String identifier = getIdentifier(deviceId, dataId);
        // put replaces any earlier value; a stored null reads back the same as a missing entry.
        metaData.put(identifier, value);
        save();
    }


    public static Object getMetaData(String deviceId, String dataId) {
        if (metaData == null) {
            load();
        }
        if (metaData != null) {
            String identifier = getIdentifier(deviceId, dataId);
            Object data = metaData.get(identifier);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    public static HashMap<String, Object> getMetaDataWithDataId(String dataId) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        // The leading colon makes the match cover the whole data id, so "color" matches
        // "dev1:color" but not "dev1:bgcolor".
        String dataIdentifier = ":" + dataId;

        if (metaData == null) {
            load();
        }
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                if (key.endsWith(dataIdentifier)) {
                    // Result keys are the device part: "dev1:color" becomes "dev1". The result is
                    // a new map, but its values are the stored objects themselves.
                    result.put(key.substring(0, key.lastIndexOf(":")), metaData.get(key));
                }
            }
        }

        return result;
    }


    public static void removeMetaData(String deviceId, String dataId) {
        if (metaData == null) {
            load();
        }
        String key = getIdentifier(deviceId, dataId);

        if (metaData != null) {
            metaData.remove(key);
        }
        // Saves even when nothing was removed.
        save();
    }


    public static void removeAllMetaData(String deviceId) {
        if (metaData == null) {
            load();
        }
        // Matching keys are gathered before removal to avoid modifying the map while iterating its
        // key set.
        List<String> removeIdentifiers = new LinkedList<>();
        for (String key : metaData.keySet()) {
            // The colon keeps prefixes apart: removing "dev1" drops "dev1:x" but keeps "dev10:x".
            if (key.startsWith(deviceId + ":")) {
                removeIdentifiers.add(key);
            }
        }
        for (String removeIdentifier : removeIdentifiers) {
            metaData.remove(removeIdentifier);
        }
        save();
    }


    private static String getIdentifier(String deviceId, String dataId) {
        // "dev1" and "color" give "dev1:color".
        return String.format("%s:%s", deviceId, dataId);
    }


    private static void save() {
        try {
            Metadatas metadatas = new Metadatas();
            metadatas.setMetaData(metaData);

            mapper.writeValue(getPersistenceFile(), metadatas);
        } catch (IOException e) {
            logger.error("Could not write meta data", e);
        }
    }


    private static void load() {
        try {
            File persistenceFile = getPersistenceFile();
            // A missing or unreadable file yields an empty map; the read error is logged and the
            // next save overwrites the file.
            if (persistenceFile.exists()) {
                Metadatas metadatas = mapper.readValue(persistenceFile, Metadatas.class);
                metaData = metadatas.getMetaData();
            } else {
                metaData = new HashMap<>();
            }
        } catch (IOException e) {
            logger.error("Could not read meta data", e);
            metaData = new HashMap<>();
        }
    }


    private static File getPersistenceFile() {
        // With Persistence.Home set to "/data" this is "/data/metaData.conf".
        return new File(ServiceProperties.get("Persistence.Home") + File.separatorChar + "metaData" + ".conf");
    }

}
