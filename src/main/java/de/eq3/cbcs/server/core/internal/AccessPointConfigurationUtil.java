/*
 * Works out the update server settings an access point should have and sends them as a device
 * configuration command on "backend.command.hmip".
 * updateConfigurationSpecificAPConfigurationIfNeeded compares the wanted URL, interval and token
 * with the values the access point currently reports. Only when one of them differs does it call
 * setConfigurationSpecificAPConfiguration, which rebuilds the whole value map and sends it. Both
 * methods choose the URL in the same order: the hawkBit server first, then
 * "AccessPoint.Update.Server.URL", then "IPServices.Firmware.Update.URL".
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;

import io.vertx.core.Vertx;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for access point configuration, e.g. for setup of update server
 *
 */
public class AccessPointConfigurationUtil {

	private static final String SGTIN = "SGTIN";
	private static final String UNDEFINED = "undefined";

	public static void updateConfigurationSpecificAPConfigurationIfNeeded(Vertx vertx, String accessPointId,
			String deviceId, Map<String, Object> maintenanceConfigurationParameterValues, boolean hawkBitUpdate) {
		// The default of 12 is used only for this comparison; the map that is sent includes the
		// interval only when the property is actually set.
		int updateServerInterval = ServiceProperties.getInt("IPServices.Firmware.Update.Interval", 12);
		// If no URL source is configured, the wanted URL stays "undefined", so any current URL
		// other than that exact string leads to a resend.
		String updateServerUrl = UNDEFINED;
		String updateServerToken = "";
		if (hawkBitUpdate) {
			updateServerUrl = getHawkBitUpdateServerUrl(accessPointId);
			updateServerToken = getHawkBitUpdateServerToken();
		} else if (ServiceProperties.has("AccessPoint.Update.Server.URL")) {
			updateServerUrl = getAccessPointUpdateServerUrl(accessPointId);
		} else if (ServiceProperties.has("IPServices.Firmware.Update.URL")) {
			updateServerUrl = getCloudAccessPointUpdateServerUrl();
		}
		Object currentUpdateServerInterval = maintenanceConfigurationParameterValues
				.get("UPDATE_SERVER_REQUEST_INTERVAL");
		Object currentUpdateServerUrl = maintenanceConfigurationParameterValues.get("UPDATE_SERVER_URL");
		Object currentUpdateServerToken = maintenanceConfigurationParameterValues.get("UPDATE_SERVER_TOKEN");
		// The interval and the token count as different only when the access point reports them
		// (non-null). A missing current URL always counts as different, because equals(null) is
		// false.
		if ((currentUpdateServerInterval != null && !currentUpdateServerInterval.equals(updateServerInterval))
				|| !updateServerUrl.equals(currentUpdateServerUrl) || (hawkBitUpdate
						&& currentUpdateServerToken != null && !currentUpdateServerToken.equals(updateServerToken))) {
			// Passing false means ACCESSPOINT_PRIOR is never part of this automatic resend.
			setConfigurationSpecificAPConfiguration(vertx, accessPointId, deviceId, false, hawkBitUpdate);
		}
	}

	public static void setConfigurationSpecificAPConfiguration(Vertx vertx, String accessPointId, String deviceId,
			boolean disableAccessPointPriority, boolean hawkBitUpdate) {
		HashMap<String, Object> apValues = new HashMap<>();
		if (hawkBitUpdate) {
			apValues.put("UPDATE_SERVER_URL", getHawkBitUpdateServerUrl(accessPointId));
			apValues.put("UPDATE_SERVER_TOKEN", getHawkBitUpdateServerToken());
		} else if (ServiceProperties.has("AccessPoint.Update.Server.URL")) {
			apValues.put("UPDATE_SERVER_URL", getAccessPointUpdateServerUrl(accessPointId));
		} else if (ServiceProperties.has("IPServices.Firmware.Update.URL")) {
			apValues.put("UPDATE_SERVER_URL", getCloudAccessPointUpdateServerUrl());
		}
		if (ServiceProperties.has("IPServices.Firmware.Update.Interval")) {
			apValues.put("UPDATE_SERVER_REQUEST_INTERVAL", ServiceProperties.getInt("IPServices.Firmware.Update.Interval", 12));
		}
		if (disableAccessPointPriority) {
			// 255 is sent only when the caller explicitly asks to disable the access point
			// priority.
			apValues.put("ACCESSPOINT_PRIOR", 255);
		}
		// The command targets channel 0 with caller "ConfigChanger" and request id -1, and carries
		// every collected value in one config set.
		DeviceChannelValuesCommandDTO apCommandDTO = new DeviceChannelValuesCommandDTO(accessPointId, deviceId, 0,
				"ConfigChanger", -1, BackendCommandType.DEVICE_CONFIG_SET, apValues);
		vertx.eventBus().send("backend.command.hmip", apCommandDTO.toJson());
	}

	private static String getAccessPointUpdateServerUrl(String accessPointId) {
		String updateServerUrl = ServiceProperties.get("AccessPoint.Update.Server.URL", UNDEFINED);
		// Every "SGTIN" placeholder is replaced by the access point id, for example "a/SGTIN/b"
		// with id "AP1" becomes "a/AP1/b".
		updateServerUrl = updateServerUrl.replace(SGTIN, accessPointId);
		return updateServerUrl;
	}

	private static String getCloudAccessPointUpdateServerUrl() {
		return ServiceProperties.get("IPServices.Firmware.Update.URL", UNDEFINED);
	}

	private static String getHawkBitUpdateServerUrl(String accessPointId) {
		// Unlike the other URL sources, the default here is an empty string and not UNDEFINED.
		String updateServerUrl =  ServiceProperties.get("AccessPoint.HawkBit.Update.Server.URL", "");
		updateServerUrl = updateServerUrl.replace(SGTIN, accessPointId);
		return updateServerUrl;
	}

	private static String getHawkBitUpdateServerToken() {
		return ServiceProperties.get("AccessPoint.HawkBit.Update.Server.Token", "");
	}
}
