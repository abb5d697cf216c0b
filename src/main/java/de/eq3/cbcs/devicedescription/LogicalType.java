/*
 * Logical data types a parameter exposes; toString returns each constant's name in upper case, and
 * the fallback text appears only for a constant without a case.
 */
package de.eq3.cbcs.devicedescription;

/**
 * Datatypes that HMIP devices expose
 */
public enum LogicalType {
	FLOAT,
	INTEGER,
	LONG,
	BOOLEAN,
	STRING,
	ENUM,
	ACTION;

	@Override
	public String toString() {
		switch (this) {
		case FLOAT:
			return "FLOAT";
		case INTEGER:
			return "INTEGER";
		case LONG:
			return "LONG";
		case BOOLEAN:
			return "BOOLEAN";
		case STRING:
			return "STRING";
		case ENUM:
			return "ENUM";
		case ACTION:
			return "ACTION";
		}
		return "Type not handled by toString yet";
	}
}
