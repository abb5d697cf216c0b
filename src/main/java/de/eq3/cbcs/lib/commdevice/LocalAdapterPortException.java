package de.eq3.cbcs.lib.commdevice;

import de.eq3.cbcs.lib.hmiptrxcommadapter.AccessPointErrorType;

/**
 * The port of the local radio module could not be used.
 */
public class LocalAdapterPortException extends CommDeviceException
{
	private static final long serialVersionUID = 1L;

	private final AccessPointErrorType errorType;

	public LocalAdapterPortException(AccessPointErrorType errorType, String port, Throwable cause)
	{
		super(errorType + ": " + port, cause);
		this.errorType = errorType;
	}

	public AccessPointErrorType getErrorType()
	{
		return errorType;
	}
}
