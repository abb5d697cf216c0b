package de.eq3.cbcs.server.core.task.objectmodel;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * Sets the cyclic timeout interval of a device: the time after which a device sending cyclic info messages counts as
 * unreachable when none arrived. It follows the maintenance channel configuration: CYCLIC_INFO_MSG switches the
 * messages on, CYCLIC_INFO_MSG_DIS is the number of suppressed messages between two sent ones and
 * CYCLIC_INFO_MSG_OVERDUE_THRESHOLD the number of messages that may be missed. 0 leaves the device unsupervised.
 */
public class DirectCyclicTimeoutUpdate {

	/** Time between two cyclic info messages of a device without suppressed messages. */
	public static final long CYCLIC_INFO_MESSAGE_PERIOD = 180000L;

	private static final String CYCLIC_INFO_MSG = "CYCLIC_INFO_MSG";
	private static final String CYCLIC_INFO_MSG_DIS = "CYCLIC_INFO_MSG_DIS";
	private static final String CYCLIC_INFO_MSG_OVERDUE_THRESHOLD = "CYCLIC_INFO_MSG_OVERDUE_THRESHOLD";

	private final Vertx vertx;
	private final String deviceId;

	public DirectCyclicTimeoutUpdate(Vertx vertx, String deviceId) {
		this.vertx = vertx;
		this.deviceId = deviceId;
	}

	/**
	 * Calculates the interval from the default configuration of the device.
	 */
	public void calculateAndSetCyclicTimeoutInterval() {
		calculateAndSetCyclicTimeoutIntervalOnStartup(null);
	}

	/**
	 * Calculates the interval from the stored configuration of the maintenance channel (parameter name to value);
	 * parameters missing there take their default value.
	 */
	public void calculateAndSetCyclicTimeoutIntervalOnStartup(JsonObject deviceConfiguration) {
		LocalMap<String, IDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
		IDevice device = deviceMap.get(deviceId);
		if (device == null || device.getChannel(0) == null) {
			return;
		}
		IChannel channel = device.getChannel(0);
		long enabled = getValue(channel, deviceConfiguration, CYCLIC_INFO_MSG, -1);
		long suppressed = getValue(channel, deviceConfiguration, CYCLIC_INFO_MSG_DIS, -1);
		if (enabled <= 0 || suppressed < 0) {
			device.setCyclicTimeoutInterval(0);
			return;
		}
		long threshold = Math.max(1, getValue(channel, deviceConfiguration, CYCLIC_INFO_MSG_OVERDUE_THRESHOLD, 1));
		device.setCyclicTimeoutInterval(CYCLIC_INFO_MESSAGE_PERIOD * (suppressed + 1) * threshold);
	}

	private static long getValue(IChannel channel, JsonObject configuration, String name, long missing) {
		Object value = configuration != null ? configuration.getValue(name) : null;
		if (value == null) {
			ConfigurationParameter parameter = channel.getConfigurationParameter(name);
			if (parameter == null) {
				return missing;
			}
			value = parameter.getDefaultValue();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return missing;
	}
}
