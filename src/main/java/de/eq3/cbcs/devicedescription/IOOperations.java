/*
 * Wraps a byte bitmask of the operations a parameter allows, read 1, write 2 and event 4, with
 * read alone as the default. The is... methods each test one bit, and toString names the
 * combination.
 */
package de.eq3.cbcs.devicedescription;

/**
 * IO operations.
 */
public class IOOperations {

	/**
	 * Powers of two so they can be ORed, e.g. 3 means read and write.
	 */
	public static byte READ = 1;
	public static byte WRITE = 2;
	public static byte EVENT = 4;

	private byte operations = READ;

	public IOOperations() {
	}

	public IOOperations(byte operations) {
		this.operations = operations;
	}

	public boolean isReadable() {
		return (operations & READ) == READ;
	}

	public boolean isWritable() {
		return (operations & WRITE) == WRITE;
	}

	public boolean isEventable() {
		return (operations & EVENT) == EVENT;
	}

	public byte getValue() {
		return operations;
	}

	@Override
	public String toString() {

		// Values 1 to 7 cover every combination of the three bits; 0 or any value with a higher
		// bit prints undefined, even though 9, for example, still reports isReadable true.
		switch (operations) {
		case 1:
			return "read";

		case 2:
			return "write";

		case 3:
			return "read,write";

		case 4:
			return "event";

		case 5:
			return "read,event";

		case 6:
			return "write,event";

		case 7:
			return "read,write,event";

		default:
			return "undefined";
		}

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + operations;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IOOperations other = (IOOperations) obj;
		if (operations != other.operations)
			return false;
		return true;
	}
}
