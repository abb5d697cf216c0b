/*
 * Reconciles a device's live update state and its stored available firmware version with the
 * version on offer, and returns true when anything changed. Both methods first set
 * LIVE_UPDATE_NOT_SUPPORTED for device types that lack the feature, and lift that state to
 * UP_TO_DATE for types that have it. They then apply a transition for the current state, and both
 * write the same available-version field. The server variant treats 0 as no offer and refuses
 * moves to a lower major version.
 */
package de.eq3.cbcs.server.core.otau.util;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.FirmwareVersion;

public class VersionChecker {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(VersionChecker.class);

	/**
	 * Versions are compared as raw ints; firmwareUploaded decides whether the stored available
	 * version becomes availableVersion or 0.
	 */
	public static boolean checkAndUpdateLiveUpdateState(HMIPDevice device, int availableVersion, boolean firmwareUploaded) {
		boolean dirty = false;
		if (!device.getDeviceType().isLiveUpdateable()) {
			if (device.getLiveUpdateState() != HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED) {
				device.setLiveUpdateState(HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED);
				dirty = true;
			}
		} else {
			// The lifted state is UP_TO_DATE, so the switch below applies that case in the same
			// call.
			if (device.getDeviceType().isLiveUpdateable() && device.getLiveUpdateState() == HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED) {
				device.setLiveUpdateState(HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE);
				dirty = true;
			}
			switch (device.getLiveUpdateState()) {
				case DELIVER_FIRMWARE_IMAGE:
					// The state stays as it is; only the stored available version is synced.
					if (device.getAvailableFirmwareVersion() != availableVersion) {
						device.setAvailableFirmwareVersion(firmwareUploaded ? availableVersion : 0);
						dirty = true;
					}
					break;
				case NEW_FIRMWARE_AVAILABLE:
					if (device.getFirmwareVersion() == availableVersion) {
						device.setLiveUpdateState(HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE);
						device.setAvailableFirmwareVersion(firmwareUploaded ? availableVersion : 0);
						dirty = true;
					} else if (availableVersion != device.getAvailableFirmwareVersion()) {
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					}
					break;
				case UP_TO_DATE:
					// A differing version moves the device to NEW_FIRMWARE_AVAILABLE regardless of
					// firmwareUploaded; otherwise the stored version is synced. For example,
					// firmware 5 with an offer of 6 stores 6 in the new state.
					if (device.getFirmwareVersion() != availableVersion) {
						device.setLiveUpdateState(HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE);
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					} else if (!firmwareUploaded && device.getAvailableFirmwareVersion() != 0) {
						device.setAvailableFirmwareVersion(0);
						dirty = true;
					} else if (firmwareUploaded && device.getAvailableFirmwareVersion() != availableVersion) {
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					}
					break;
				default:
			}
		}
		return dirty;
	}

	public static boolean checkAndUpdateLiveServerUpdateState(HMIPDevice device, int availableVersion) {
		boolean dirty = false;
		if (!device.getDeviceType().isLiveServerUpdateable()) {
			if (device.getLiveServerUpdateState() != HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED) {
				device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED);
				dirty = true;
			}
		} else {
			if (device.getDeviceType().isLiveServerUpdateable() && device.getLiveServerUpdateState() == HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED) {
				device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE);
				dirty = true;
			}
			// Only the major part is compared. If the current version is 2.x and the offer is 1.y,
			// the method logs and returns before the switch, so only the lift above counts; a
			// lower minor within the same major passes.
			if (device.getFirmwareVersion() != availableVersion && availableVersion != 0) {
				FirmwareVersion available = new FirmwareVersion(availableVersion);
				FirmwareVersion current = new FirmwareVersion(device.getFirmwareVersion());
				if (available.getMajor() < current.getMajor()) {
					logger.warn("SYSTEM: Device {} - prevented downgrade to lower major version from {} to {}",
							device.getID(),
							current.getVersionAsMajorMinorPatch(),
							available.getVersionAsMajorMinorPatch());
					return dirty;
				}
			}
			switch (device.getLiveServerUpdateState()) {
				case DELIVER_FIRMWARE_IMAGE:
					// Any differing nonzero offer leads to NEW_FIRMWARE_AVAILABLE with that
					// version, whatever was stored before, and otherwise the state becomes
					// UP_TO_DATE. Either way, a change is reported.
					if (device.getFirmwareVersion() != availableVersion && availableVersion != 0) {
						if (device.getAvailableFirmwareVersion() != availableVersion) {
							device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE);
							device.setAvailableFirmwareVersion(availableVersion);
							dirty = true;
						} else if (device.getAvailableFirmwareVersion() == availableVersion) {
							device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE);
							device.setAvailableFirmwareVersion(availableVersion);
							dirty = true;
						}
					} else {
						device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE);
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					}
					break;
				case NEW_FIRMWARE_AVAILABLE:
					// Reaching the offered version, or an offer of 0, ends at UP_TO_DATE, and the
					// stored value becomes the offer, which may be 0.
					if (device.getFirmwareVersion() == availableVersion || availableVersion == 0) {
						device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE);
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					} else if (availableVersion != device.getAvailableFirmwareVersion()) {
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					}
					break;
				case UP_TO_DATE:
					// An offer of 0 or of the current version only syncs the stored value.
					if (device.getFirmwareVersion() != availableVersion && availableVersion != 0) {
						device.setLiveServerUpdateState(HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE);
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					} else if (device.getAvailableFirmwareVersion() != availableVersion) {
						device.setAvailableFirmwareVersion(availableVersion);
						dirty = true;
					}
					break;
				default:
			}
		}
		return dirty;
	}

}
