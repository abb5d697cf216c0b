package de.eq3.cbcs.devicedescription;

/**
 * The role of the link, e.g. if this is sender or receiver
 */
public enum LinkRole {
	RECEIVER,
	SENDER,
	NONE;

}
