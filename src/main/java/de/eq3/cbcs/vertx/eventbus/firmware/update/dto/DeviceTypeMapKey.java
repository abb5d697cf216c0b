/*
 * Pairs a manufacturer code with a device type ID as a map key; being Shareable, it can also go
 * into Vert.x local shared maps. No setter exists, so both numbers are fixed at construction and a
 * key's hash cannot change while the key sits in a map. equals and hashCode use exactly these two
 * numbers.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto;

import io.vertx.core.shareddata.Shareable;

/**
 * {@link Shareable} map key identifying a device type by manufacturer code and device type ID.
 */
public class DeviceTypeMapKey implements Shareable {

	private int manufacturerCode;

	private int deviceTypeID;


	private DeviceTypeMapKey() {
	}

	public DeviceTypeMapKey(final int manufacturerCode, final int deviceTypeID) {
		this.manufacturerCode = manufacturerCode;
		this.deviceTypeID = deviceTypeID;
	}

	public int getManufacturerCode() {
		return this.manufacturerCode;
	}

	public int getDeviceTypeID() {
		return this.deviceTypeID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// deviceTypeID is mixed in first, so swapped values hash apart: manufacturer 2 with type 5
		// gives 31*(31+5)+2 = 1118, while manufacturer 5 with type 2 gives 31*(31+2)+5 = 1028.
		result = prime * result + this.deviceTypeID;
		result = prime * result + this.manufacturerCode;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because this checks the exact class, an instance of a subclass never equals a
		// DeviceTypeMapKey, even with the same numbers.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DeviceTypeMapKey other = (DeviceTypeMapKey) obj;
		if (this.deviceTypeID != other.deviceTypeID) {
			return false;
		}
		if (this.manufacturerCode != other.manufacturerCode) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "DeviceType [manufacturerCode=" + this.manufacturerCode + ", deviceTypeID=" + this.deviceTypeID + "]";
	}

}
