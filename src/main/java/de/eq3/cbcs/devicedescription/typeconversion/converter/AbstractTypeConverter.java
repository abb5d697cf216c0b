/*
 * Base class for the converters, giving a lookup from a simple class name to a converter class and
 * a way to read back an instance's simple class name. The two round-trip for the listed
 * converters: getConverterClass(c.getClassName()) returns c's class, so a name stored as text can
 * be resolved back to a type.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;

public abstract class AbstractTypeConverter implements ITypeConverter {

  /**
   * Matching is exact and case-sensitive; a null name throws NullPointerException from the string
   * switch, and any unlisted name throws IllegalArgumentException with no message.
   */
  public static Class<? extends AbstractTypeConverter> getConverterClass( final String className ) {
    switch (className) {
    case "AsciiStringToInteger":
      return AsciiStringToInteger.class;
		case "BoolTo24BitInteger":
			return BoolTo24BitInteger.class;
    case "BoolToInteger":
      return BoolToInteger.class;
    case "DateStringToInteger":
      return DateStringToInteger.class;
		case "DoubleToDirectExecutionTime":
			return DoubleToDirectExecutionTime.class;
    case "DoubleToInteger":
      return DoubleToInteger.class;
    case "DoubleToSignedInteger":
      return DoubleToSignedInteger.class;
    case "HexStringToInteger":
      return HexStringToInteger.class;
    case "IntegerToInteger":
      return IntegerToInteger.class;
    case "IntegerToSignedInteger":
      return IntegerToSignedInteger.class;
    case "IPv4StringToInteger":
      return IPv4StringToInteger.class;
    case "LongToInteger":
      return LongToInteger.class;
		case "NumericStringToInteger":
			return NumericStringToInteger.class;
		case "StringEnumToInteger":
			return StringEnumToInteger.class;
		case "UnicodeStringToInteger":
			return UnicodeStringToInteger.class;
		case "UnicodeStringWgdStateToInteger":
			return UnicodeStringWgdStateToInteger.class;
		case "Utf8StringToInteger":
			return Utf8StringToInteger.class;
		case "VersionStringToInteger":
			return VersionStringToInteger.class;

    default:
      throw new IllegalArgumentException();
    }
  }

  public String getClassName() {
    // super.getClass() still returns the runtime class, so a subclass reports its own name, for
    // example BoolToInteger.
    return super.getClass().getSimpleName();
  }
}
