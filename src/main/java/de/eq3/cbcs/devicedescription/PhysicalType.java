package de.eq3.cbcs.devicedescription;

/**
 * The physical type describing the underlying data structure, does not have concrete byte lengths or something similar
 */
public enum PhysicalType {
	INTEGER,
	BOOLEAN,
	STRING;

	@Override
	public String toString() {
		switch (this) {
		case INTEGER:
			return "integer";
		case BOOLEAN:
			return "boolean";
		case STRING:
			return "string";
		}
		return "UNKNOWN";
	}

}
