/*
 * Checked exception for communication device failures; its constructors only pass the message and
 * cause on to Exception.
 */
package de.eq3.cbcs.lib.commdevice;

public class CommDeviceException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CommDeviceException()
	{
	}
	
	public CommDeviceException(String message)
	{
		super(message);
	}

	public CommDeviceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
