package de.eq3.cbcs.devicemanagement;

/**
 * Release stage of a firmware image, from the least to the most stable.
 */
public enum FirmwareStage {
	DAILY,
	INTEGRATION,
	CANDIDATE,
	PRODUCTION
}
