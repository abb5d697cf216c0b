package de.eq3.cbcs.util.core;

/**
 * When a parameter of a method has an invalid length,
 * this is thrown.
 *
 */

public class InvalidParameterLengthException extends Exception {

	private static final long serialVersionUID = -2353953017082888013L;

	public InvalidParameterLengthException(String string) {
		super(string);
	}

	public InvalidParameterLengthException(String string, Throwable t) {
		super(string, t);
	}

	public InvalidParameterLengthException(Throwable t) {
		super(t);
	}

}
