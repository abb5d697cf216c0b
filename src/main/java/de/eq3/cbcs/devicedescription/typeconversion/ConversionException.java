/*
 * Signals a failed value conversion, with a message naming the converter class and the direction,
 * where true means logical to physical.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

public class ConversionException extends Exception {

  private static final long serialVersionUID = 1L;


  public ConversionException( final Class<? extends ITypeConverter> converterClass, final boolean forwardConversion ) {
    super(converterClass.getName() + ": " + "Conversion failed. Direction "
        + (forwardConversion ? "logical to physical." : "physical to logical"));
  }

  /**
   * Builds the same message as the two-argument constructor but keeps the underlying exception as
   * the cause.
   */
  public ConversionException( final Class<? extends ITypeConverter> converterClass, final boolean forwardConversion,
      final Exception nestedException ) {
    super(converterClass.getName() + ": " + "Conversion failed. Direction "
        + (forwardConversion ? "logical to physical." : "physical to logical"), nestedException);
  }
}
