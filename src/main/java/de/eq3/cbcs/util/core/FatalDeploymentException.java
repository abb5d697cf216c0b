/*
 * Unchecked exception that makes a deployment fail completely. It needs no throws clause, and its
 * constructors only pass the message, cause and the suppression and stack-trace flags to
 * RuntimeException.
 */
package de.eq3.cbcs.util.core;

/**
 * A deployment shall fail completely, because of this.
 *
 */

public class FatalDeploymentException extends RuntimeException {

	private static final long serialVersionUID = 3207207963209916144L;

	public FatalDeploymentException(String message) {
		super(message);
	}

	public FatalDeploymentException() {
		super();
	}

	public FatalDeploymentException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public FatalDeploymentException(String message, Throwable cause) {
		super(message, cause);
	}

	public FatalDeploymentException(Throwable cause) {
		super(cause);
	}

}
