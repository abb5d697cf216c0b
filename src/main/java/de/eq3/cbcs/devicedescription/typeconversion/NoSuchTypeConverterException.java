/*
 * Reports that no converter exists, either for a given name or for a logical and physical type
 * pair.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;

public class NoSuchTypeConverterException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchTypeConverterException(String converterName) {
		super("No type converter with name " + converterName);
	}
	
	public NoSuchTypeConverterException(LogicalType logicalType, PhysicalType physicalType) {
		// A null type prints as an empty string rather than the word null.
		super("No type converter for logical type " + (logicalType == null ? "" : logicalType.toString()) + " and physical type " + (physicalType == null ? "" : physicalType.toString()));
	}

}
