package de.eq3.cbcs.protocol.hmip;

/**
 * Exception, that is thrown if a byte cannot be translated into an enum value.
 */
public class InvalidEnumValueException extends Exception {
	private static final long serialVersionUID = -7370887588947036350L;

	public InvalidEnumValueException(String message) {
		super(message);
	}

	public InvalidEnumValueException(String message, Throwable t) {
		super(message, t);
	}

	public InvalidEnumValueException(Throwable t) {
		super(t);
	}

}
