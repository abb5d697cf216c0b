package de.eq3.cbcs.devicedescription.typeconversion.converter;

/**
 * Converter for IPv4 address strings ("a.b.c.d", one byte per part); the dotted conversion is the
 * one of {@link VersionStringToInteger}.
 */
public class IPv4StringToInteger extends VersionStringToInteger {

  /**
   * Constructor.
   */
  public IPv4StringToInteger() {
    super();
  }
}
