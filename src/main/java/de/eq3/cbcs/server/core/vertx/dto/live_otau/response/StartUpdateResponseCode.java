package de.eq3.cbcs.server.core.vertx.dto.live_otau.response;

public enum StartUpdateResponseCode {
	OK,

	/**
	 * The access point to which the device is connected is not connected
	 */
	ACCESS_POINT_NOT_CONNECTED,

	/**
	 * The device with the given id is unknown to the access point
	 */
	UNKNOWN_DEVICE,

	/**
	 * The device who should perform the update is currently not reachable.
	 */
	DEVICE_UNREACHABLE,

	/**
	 * No update slot is available for the access point and the device is not
	 * currently updating.
	 */
	UPDATE_SLOT_NOT_AVAILABLE,

	/**
	 * No update file is available yet for the device.
	 */
	UPDATE_FILE_NOT_AVAILABLE,

	/**
	 * An unexpected internal server error has occurred.
	 */
	INTERNAL_ERROR;
}
