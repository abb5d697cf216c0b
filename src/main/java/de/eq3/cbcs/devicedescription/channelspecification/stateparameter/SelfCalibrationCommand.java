/*
 * Lists calibration and motion commands and hands out two fixed subsets of their names, picked by
 * ordinal through getEnumNamesAtIndices, so each returned array follows declaration order.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum SelfCalibrationCommand {
	STOP,
	START,
	CLEAR_SAVED_POSITIONS,
	CLEAR_SAVED_TOP_POSITION,
	CLEAR_SAVED_BOTTOM_POSITION,
	SAVE_TOP_POSITION,
	SAVE_BOTTOM_POSITION,
	REVERSE_MOTION,
	START_MOTION_WITH_LEVEL_SHORT,
	START_MOTION_WITH_LEVEL_LONG,
	START_MOTION_WITH_LEVEL_AND_DURATION,
	STOP_MOTION;

	/**
	 * Ordinals 2 and 5 to 11, that is CLEAR_SAVED_POSITIONS and SAVE_TOP_POSITION through
	 * STOP_MOTION, skipping 3 and 4; reordering the constants changes which names come back.
	 */
	protected final static int[] manualSelfCalibrationIndices = { 2, 5, 6, 7, 8, 9, 10, 11 };
	private final static int[] startStopnIndices = { 0, 1 };

	public static String[] getStartStopCommands() {
		return getEnumNamesAtIndices(startStopnIndices);
	}

	public static String[] getManualSelfCalibrationCommands() {
		return getEnumNamesAtIndices(manualSelfCalibrationIndices);
	}

	/**
	 * Maps each ordinal to its constant's name; an index outside 0..11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String[] getEnumNamesAtIndices(int[] indices) {
		final SelfCalibrationCommand values[] = SelfCalibrationCommand.values();
		String[] result = new String[indices.length];
		for (int i = 0; i < indices.length; i++) {
			result[i] = values[indices[i]].name();
		}
		return result;
	}
}
