/*
 * Static entry points that delegate to the converter held by the parameter, so the encoding
 * depends entirely on which ITypeConverter that parameter returns.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

import de.eq3.cbcs.devicedescription.AbstractParameter;

public class TypeConverter {

  public static Object convertPhysicalToLogical( final AbstractParameter abstractParameter, final byte[] physicalValue )
      throws ConversionException {
    return abstractParameter.getTypeConverter().convertPhysicalToLogical(physicalValue);
  }

  public static byte[] convertLogicalToPhysical( final AbstractParameter abstractParameter,
      final Object logicalValue ) throws ConversionException {
    return abstractParameter.getTypeConverter().convertLogicalToPhysical(logicalValue);
  }

}
