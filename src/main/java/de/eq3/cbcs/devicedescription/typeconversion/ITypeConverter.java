/*
 * Converts parameter values both ways between a logical Java object and its raw byte encoding,
 * failing with ConversionException.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

public interface ITypeConverter {

  public byte[] convertLogicalToPhysical( final Object logicalValue ) throws ConversionException;

  public Object convertPhysicalToLogical( final byte[] physicalValue ) throws ConversionException;

}
