/*
 * Immutable pair of a numeric type identifier and a logging type, built per supported value key
 * and read back through getters.
 */
package de.eq3.ccu.server.internal.measurement;

public class BidCosDataSourceType {

	private final int typeIdentifier;
	private final int loggingType;
	
	public BidCosDataSourceType(int typeIdentifier, int loggingType) {
		this.typeIdentifier = typeIdentifier;
		this.loggingType = loggingType;
	}

	public int getTypeIdentifier() {
		return typeIdentifier;
	}

	public int getLoggingType() {
		return loggingType;
	}
}
