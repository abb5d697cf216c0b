/*
 * Defines the status values a state parameter can report and offers name arrays for fixed subsets,
 * each built as a new array on every call so a caller can change its copy without affecting
 * others.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum StateParameterStatus {
	NORMAL, UNKNOWN, OVERFLOW, UNDERFLOW, ERROR, EXTERNAL, INVALID, UNUSED;

	public static String[] getNorUnknOverUnderErrNames() {
		return new String[] { NORMAL.name(), UNKNOWN.name(), OVERFLOW.name(), UNDERFLOW.name(), ERROR.name() };
	}

	public static String[] getNorUnknOverUnderNames() {
		return new String[] { NORMAL.name(), UNKNOWN.name(), OVERFLOW.name(), UNDERFLOW.name() };
	}

	public static String[] getNorUnknOverNames() {
		return new String[] { NORMAL.name(), UNKNOWN.name(), OVERFLOW.name() };
	}

	/**
	 * The only getter that leaves out UNKNOWN.
	 */
	public static String[] getNorOverUnderNames() {
		return new String[] { NORMAL.name(), OVERFLOW.name(), UNDERFLOW.name() };
	}

	public static String[] getNorUnknNames() {
		return new String[] { NORMAL.name(), UNKNOWN.name() };
	}

	/**
	 * The only subset containing EXTERNAL, placed after OVERFLOW and without UNDERFLOW.
	 */
	public static String[] getNorUnknOverExternalNames() {
		return new String[] { NORMAL.name(), UNKNOWN.name(), OVERFLOW.name(), EXTERNAL.name() };
	}
	
	/**
	 * The widest subset: every constant except EXTERNAL, in declaration order.
	 */
	public static String[] getShadeLevelStateNames() {
		return new String[] { NORMAL.name(), UNKNOWN.name(), OVERFLOW.name(), UNDERFLOW.name(), ERROR.name(), INVALID.name(), UNUSED.name() };			
	}
}
