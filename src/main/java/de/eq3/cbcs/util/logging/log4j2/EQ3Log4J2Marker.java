package de.eq3.cbcs.util.logging.log4j2;

import de.eq3.cbcs.util.IMarker;

import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

/**
 *
 * This class is used to wrap a log4j2 Marker into an {@link IMarker}
 *
 */
public class EQ3Log4J2Marker implements IMarker {

  /**
   * The log4j2 marker this class wraps
   */
  private Marker marker;



  /**
   * Creates an instance with the given marker name
   *
   * @param name The name of the marker
   */
  public EQ3Log4J2Marker(final String name) {
    this.marker = MarkerManager.getMarker(name);
  }



  /**
   * Return the log4j2 marker class this IMarker wraps
   *
   * @return The log4j2 marker
   */
  @Override
  public Object getMarker() {
    return marker;
  }



}
