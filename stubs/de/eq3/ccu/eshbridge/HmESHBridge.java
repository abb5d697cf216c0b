/*
 * Stand-in for the bridge to the lighting gateway, a separate program whose protocol this server
 * does not hold. It records the gateway address given for each binding, never scans and reports
 * no devices.
 */
package de.eq3.ccu.eshbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HmESHBridge {

	private static final HmESHBridge INSTANCE = new HmESHBridge();

	private final Map<String, String> gatewayIPs = new ConcurrentHashMap<>();

	private HmESHBridge() {
	}

	public static HmESHBridge getInstance() {
		return INSTANCE;
	}

	public void scanGateway(String bindingId) {
		// no gateway can be searched for, so a scan ends at once
	}

	public void addGateway(String bindingId, String ip) {
		gatewayIPs.put(String.valueOf(bindingId), ip);
	}

	public String getGatewayIP(String bindingId) {
		return gatewayIPs.getOrDefault(String.valueOf(bindingId), "");
	}

	public boolean isScanning() {
		return false;
	}

	public boolean isDeviceAvailable(String address) {
		return false;
	}
}
