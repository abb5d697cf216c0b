/*
 * Fills the shared local map "devicemanagement.hmip.devices.keys" with per-SGTIN keys read as
 * properties (SGTIN=key text), turning each key text into bytes with ByteArrayUtils.getBytes.
 * loadKeyMapIfNeeded reuses a map that already has entries. clearAndReloadKeyMap empties the map
 * and loads it again. Loading happens only when KeyServer.Mode is LOCAL or KEYSERVER_LOCAL; in any
 * other mode the map is returned unchanged, which after a clear means empty. The source is the
 * file named by "SGTIN.LocalKey.MappingFile", or the classpath resource "SGTINLocalKey.map" when
 * that property is empty.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Helper class for loading SGTIN-specific local keys. 
 * The map is loaded if the key server mode is LOCAL or KEYSERVER_LOCAL.
 *
 */
public class DeviceKeyMapUtil {

	static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceKeyMapUtil.class);

	public static LocalMap<String, byte[]> loadKeyMapIfNeeded(Vertx vertx) {
		return loadKeyMap(vertx, true, false);
	}

	public static LocalMap<String, byte[]> clearAndReloadKeyMap(Vertx vertx) {
		return loadKeyMap(vertx, false, true);
	}

	private static LocalMap<String, byte[]> loadKeyMap(Vertx vertx, boolean skipIfNotEmpty, boolean clear) {
		// Every caller in the same Vert.x instance gets this one map by name, so a clear here
		// affects all of its readers.
		LocalMap<String, byte[]> sgtinLocalKeyMap = vertx.sharedData().getLocalMap("devicemanagment.hmip.devices.keys");
		if (clear) {
			logger.debug("SYSTEM: Local key map is cleared");
			sgtinLocalKeyMap.clear();
		}
		// With clear set, skipIfNotEmpty is always false, so a reload is never skipped.
		if (skipIfNotEmpty && !sgtinLocalKeyMap.isEmpty()) {
			return sgtinLocalKeyMap;
		}
		String keyServerMode = ServiceProperties.get("KeyServer.Mode", "KEYSERVER");
		if (keyServerMode.equals("LOCAL") || keyServerMode.equals("KEYSERVER_LOCAL")) {
			String mappingFile = ServiceProperties.get("SGTIN.LocalKey.MappingFile");
			if (mappingFile.isEmpty()) {
				@SuppressWarnings("resource")
				InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("SGTINLocalKey.map");
				if (is != null) {
					initializeSGTINLocalKeyMap(is, sgtinLocalKeyMap);
				} else {
					logger.debug("SYSTEM: Local key map is undefined, start with empty list");
				}
			} else {
				initializeSGTINLocalKeyMap(mappingFile, sgtinLocalKeyMap);
			}
			// The count is the size after loading. A missing or unreadable source leaves the map
			// as it was.
			logger.debug("SYSTEM: Local key map loaded with {} entries",  sgtinLocalKeyMap.size());
		}
		return sgtinLocalKeyMap;
	}

	private static void initializeSGTINLocalKeyMap(InputStream is, LocalMap<String, byte[]> sgtinLocalKeyMap) {
		Properties props = new Properties();
		try (InputStream in = is) {
			props.load(in);
			// Properties keeps only the last value for a repeated SGTIN. Each put overwrites any
			// entry the map already holds for that SGTIN.
			for (Map.Entry<Object, Object> entry : props.entrySet()) {
				String sgtin = (String) entry.getKey();
				String keyString = (String) entry.getValue();
				byte[] key = ByteArrayUtils.getBytes(keyString);
				sgtinLocalKeyMap.put(sgtin, key);
			}
		} catch (IOException e) {
			logger.debug("Error reading mapping/properties file");
		}
	}

	private static void initializeSGTINLocalKeyMap(String mappingFile, LocalMap<String, byte[]> sgtinLocalKeyMap) {
		File f = new File(mappingFile);
		// An unreadable file is only logged and leaves the map unchanged.
		if (f.canRead()) {
			try {
				initializeSGTINLocalKeyMap(new FileInputStream(f), sgtinLocalKeyMap);
			} catch (FileNotFoundException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Can't find file " + mappingFile);
				}
			}
		} else {
			logger.debug("Cannot read " + mappingFile);
		}
	}

}
