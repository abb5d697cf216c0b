/*
 * Adds the smallest logical step the converter's physical encoding can represent.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

public interface INumberTypeConverter extends ITypeConverter {
	public double getStepGranularity();
}
