/*
 * Describes one device type: label, numeric id, manufacturer code, OEM string, update settings and
 * a firmware version window, plus a reference back to the device description that holds it. The
 * description reference is filled in after construction through the protected
 * setDeviceDescription, which HMIPDeviceDescription calls for each type it holds.
 * findDeviceTypeByVersion picks the first type in a collection whose version window contains a
 * given firmware version. The two copy constructors derive a variant with another manufacturer
 * code or other update settings, keeping the remaining fields and the description reference.
 * equals and hashCode compare id, manufacturer code, version bounds, label and the updatable flag.
 */
package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.util.core.FirmwareVersion;

import java.util.Collection;

public class DeviceType {

	/**
	 * Bit flags combined in updateMode and each tested by one of the is...Updateable or
	 * isUsingDataExtended methods, e.g. an updateMode of 0x05 means background and live-server
	 * update but not live update.
	 */
	public static final int BACKGROUND_UPDATE_FLAG = 0x01;
	public static final int LIVE_UPDATE_FLAG = 0x02;
	public static final int LIVE_SERVER_UPDATE_FLAG = 0x04;
	public static final int UPDATE_DATA_EXTENDED_FLAG = 0x08;

	private final String label;
	private final int id;
	private final int manufacturerCode;
	private final String oem;
	private boolean updatable;
	private final int updateMode;
	/**
	 * Raw integer version bounds; a maxVersion of 0 means there is no upper bound, as
	 * isVersionMatching shows.
	 */
	private final int minVersion;
	private final int maxVersion;

	private IDeviceDescription deviceDescription;

	public DeviceType(String label, int id, int manufacturerCode, String oem, boolean updatable, int updateMode,
			int minVersion, int maxVersion) {
		this.label = label;
		this.id = id;
		this.manufacturerCode = manufacturerCode;
		this.oem = oem;
		this.updatable = updatable;
		this.updateMode = updateMode;
		this.minVersion = minVersion;
		this.maxVersion = maxVersion;
	}

	/**
	 * Leaves maxVersion at 0, so every firmware version at or above minVersion matches this type.
	 */
	public DeviceType(String label, int id, int manufacturerCode, String oem, boolean updatable, int updateMode,
			int minVersion) {
		this.label = label;
		this.id = id;
		this.manufacturerCode = manufacturerCode;
		this.oem = oem;
		this.updatable = updatable;
		this.updateMode = updateMode;
		this.minVersion = minVersion;
		this.maxVersion = 0;
	}

	/**
	 * Copies every field except the manufacturer code and shares the same description reference;
	 * the copy is not added to that description's type list.
	 */
	public DeviceType(DeviceType deviceType, int manufacturerCode) {
		this.label = deviceType.label;
		this.id = deviceType.id;
		this.oem = deviceType.oem;
		this.updatable = deviceType.updatable;
		this.updateMode = deviceType.updateMode;
		this.minVersion = deviceType.minVersion;
		this.maxVersion = deviceType.maxVersion;
		this.deviceDescription = deviceType.deviceDescription;
		this.manufacturerCode = manufacturerCode;
	}

	/**
	 * updatable is always taken from the argument, but updateMode is replaced only when the new
	 * type is updatable; otherwise the source's mode is kept.
	 */
	public DeviceType(DeviceType deviceType, boolean updatable, int updateMode) {
		this.label = deviceType.label;
		this.id = deviceType.id;
		this.oem = deviceType.oem;
		this.updatable = updatable;
		this.manufacturerCode = deviceType.manufacturerCode;
		this.minVersion = deviceType.minVersion;
		this.maxVersion = deviceType.maxVersion;
		this.deviceDescription = deviceType.deviceDescription;
		if (updatable) {
			this.updateMode = updateMode;
		} else {
			this.updateMode = deviceType.updateMode;
		}
	}

	public String getLabel() {
		return label;
	}

	public int getId() {
		return id;
	}

	public int getManufacturerCode() {
		return manufacturerCode;
	}

	public String getOem() {
		return oem;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public int getUpdateMode() {
		return updateMode;
	}

	public IDeviceDescription getDeviceDescription() {
		return deviceDescription;
	}

	protected void setDeviceDescription(IDeviceDescription deviceDescription) {
		this.deviceDescription = deviceDescription;
	}

	/**
	 * Each call builds a new FirmwareVersion from the stored integer.
	 */
	public FirmwareVersion getMinVersion() {
		return new FirmwareVersion(minVersion);
	}

	public FirmwareVersion getMaxVersion() {
		return new FirmwareVersion(maxVersion);
	}

	/**
	 * Inclusive window check: with minVersion 100 and maxVersion 0, version 250 matches; with
	 * maxVersion 200, 250 fails while 100 and 200 both match.
	 */
	boolean isVersionMatching(int firmwareVersion) {
		return (firmwareVersion >= minVersion) && ((maxVersion == 0) || (firmwareVersion <= maxVersion));
	}

	/**
	 * Returns the first match in the collection's iteration order, so with overlapping windows the
	 * order decides; a null or empty collection, or no match, gives null.
	 */
	public static DeviceType findDeviceTypeByVersion(final Collection<DeviceType> deviceTypes, int firmwareVersion) {
		if (deviceTypes != null) {
			for (DeviceType devType : deviceTypes) {
				if (devType.isVersionMatching(firmwareVersion)) {
					return devType;
				}
			}
		}
		return null;
	}

	/**
	 * oem, updateMode and deviceDescription are left out, as in equals, so types that differ only
	 * there are equal and hash alike; 1231 and 1237 are the values Boolean.hashCode uses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + manufacturerCode;
		result = prime * result + maxVersion;
		result = prime * result + minVersion;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + (updatable ? 1231 : 1237);
		return result;
	}

	/**
	 * @return true if it is possible to update the Device via a LiveServer-Update
	 */
	public boolean isLiveServerUpdateable() {
		return (updateMode & LIVE_SERVER_UPDATE_FLAG) == LIVE_SERVER_UPDATE_FLAG;
	}

	/**
	 * @return true if it is possible to update the Device via a Live-Update
	 */
	public boolean isLiveUpdateable() {
		return (updateMode & LIVE_UPDATE_FLAG) == LIVE_UPDATE_FLAG;
	}

	/**
	 * @return true if it is possible to update the Device via a background-update
	 */
	public boolean isBackgroundUpdateable() {
		return (updateMode & BACKGROUND_UPDATE_FLAG) == BACKGROUND_UPDATE_FLAG;
	}

	/**
	 * @return true if this updatePack uses a data Extended structure
	 */
	public boolean isUsingDataExtended() {
		return (updateMode & UPDATE_DATA_EXTENDED_FLAG) == UPDATE_DATA_EXTENDED_FLAG;
	}

	/**
	 * Compares exactly the fields hashCode uses, keeping the two consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceType other = (DeviceType) obj;
		if (id != other.id)
			return false;
		if (manufacturerCode != other.manufacturerCode)
			return false;
		if (maxVersion != other.maxVersion)
			return false;
		if (minVersion != other.minVersion)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (updatable != other.updatable)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DeviceType [label=" + label + ", id=" + id + ", manufacturerCode=" + manufacturerCode + ", updatable="
				+ updatable + ", minVersion=" + minVersion + ", maxVersion=" + maxVersion + "]";
	}
}
