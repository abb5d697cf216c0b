/*
 * Checked exception for an application frame payload that cannot be handled. It carries the
 * ApplicationHeader of that frame so that a catcher can still read it.
 */
package de.eq3.cbcs.protocol.hmip;

import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;

public class InvalidApplicationFramePayloadException extends Exception {
	private static final long serialVersionUID = -2859213484807113721L;

	/**
	 * Each constructor sets this once and never checks it for null, so getApplicationHeader
	 * returns whatever the thrower passed in.
	 */
	private final ApplicationHeader applicationHeader;

	public InvalidApplicationFramePayloadException(ApplicationHeader applicationHeader, String message) {
		super(message);
		this.applicationHeader = applicationHeader;
	}

	public InvalidApplicationFramePayloadException(ApplicationHeader applicationHeader, String message, Throwable t) {
		super(message, t);
		this.applicationHeader = applicationHeader;
	}

	public InvalidApplicationFramePayloadException(ApplicationHeader applicationHeader, Throwable t) {
		super(t);
		this.applicationHeader = applicationHeader;
	}

	public ApplicationHeader getApplicationHeader() {
		return applicationHeader;
	}
}
