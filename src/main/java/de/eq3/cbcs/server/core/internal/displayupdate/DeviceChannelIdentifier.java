/*
 * Immutable value key made of a device id and a channel index. equals and hashCode both use the
 * two fields, so two instances with the same id and index match as map or set keys.
 */
package de.eq3.cbcs.server.core.internal.displayupdate;

import java.util.Objects;

public class DeviceChannelIdentifier {

	private final String deviceId;
	private final int channelIndex;

	public DeviceChannelIdentifier(String deviceId, int channelIndex) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DeviceChannelIdentifier)) {
			return false;
		}
		final DeviceChannelIdentifier other = (DeviceChannelIdentifier) obj;
		// Objects.equals lets a null device id match another null id instead of throwing, so a key
		// with no id still compares.
		return channelIndex == other.channelIndex && Objects.equals(deviceId, other.deviceId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(deviceId, channelIndex);
	}

}
