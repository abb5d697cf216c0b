/*
 * Chooses a default converter from a logical and physical type pair; only pairs with physical
 * INTEGER yield a converter, and every other pair, including any STRING or ENUM logical type,
 * raises NoSuchTypeConverterException. Each call returns a new instance, so callers share no
 * converter state. The no-argument constructors are used, so DoubleToInteger applies no factor or
 * offset and BoolToInteger maps true to 1 and false to 0 with a full byte mask.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.LongToInteger;

public class DefaultTypeConverterFactory {

  public static ITypeConverter createDefaultTypeConverter( final LogicalType logicalType,
      final PhysicalType physicalType ) throws NoSuchTypeConverterException {
    // A null logicalType throws NullPointerException at this switch, before any case is reached.
    switch (logicalType) {
    case FLOAT:
      switch (physicalType) {
      case INTEGER:
        return new DoubleToInteger();
      default:
        throw new NoSuchTypeConverterException(logicalType, physicalType);
      }
    case INTEGER:
      switch (physicalType) {
      case INTEGER:
        return new IntegerToInteger();
      default:
        throw new NoSuchTypeConverterException(logicalType, physicalType);
      }
    case LONG:
      switch (physicalType) {
      case INTEGER:
        return new LongToInteger();
      default:
        throw new NoSuchTypeConverterException(logicalType, physicalType);
      }
    case BOOLEAN:
      switch (physicalType) {
      case INTEGER:
        return new BoolToInteger();
      default:
        throw new NoSuchTypeConverterException(logicalType, physicalType);
      }
    case STRING:
      throw new NoSuchTypeConverterException(logicalType, physicalType);
    case ENUM:
      throw new NoSuchTypeConverterException(logicalType, physicalType);
    // ACTION reuses the boolean mapping, so an action value is written as the single byte 1 or 0.
    case ACTION:
			switch (physicalType) {
			case INTEGER:
				return new BoolToInteger();
			default:
				throw new NoSuchTypeConverterException(logicalType, physicalType);
			}
    default:
      throw new NoSuchTypeConverterException(logicalType, physicalType);
    }
  }
}
