package de.eq3.cbcs.legacy.communication.rpc.util;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Utility for precondition checks (basically a lightweight assertion class)
 * 
 * 
 */
public final class Ensure {

  private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(Ensure.class);


  // -------------------------------------------------------------------------
  // Object
  // -------------------------------------------------------------------------

  /**
   * Ensure that an object reference passed as a parameter to the calling method is not null.
   * 
   * @param object
   *          the object reference to check for nullity
   * @param message
   *          formatable message to throw when the check fails
   * @param parameter
   *          the formatting parameter
   */
  public static void ensureNotNull(Object object, String message, Object... parameter) {
    ensureNotNull(object, IllegalArgumentException.class, message, parameter);
  }


  /**
   * Ensure that an object reference passed as a parameter to the calling method is not null.
   * 
   * @param object
   *          the object reference to check for nullity
   * @param exceptionClass
   *          the exception class to throw on testfailure, must have a constructor
   *          <code>exceptionClass(String message)</code>
   * @param message
   *          formatable message to throw when the check fails
   * @param parameter
   *          the formatting parameter
   */
  public static void ensureNotNull(Object object, Class<? extends RuntimeException> exceptionClass, String message, Object... parameter) {
    ensure(object != null, exceptionClass, message, parameter);
  }

  
  // -------------------------------------------------------------------------
  // String
  // -------------------------------------------------------------------------
  
  /**
   * Ensure that a string passed as a parameter to the calling method is neither null nor empty.
   * 
   * @param string
   *          the String reference to check for nullity and emptiness
   * @param message
   *          formatable message to throw when the check fails
   * @param parameter
   *          the formatting parameter
   */
  public static void ensureNotEmpty(String string, String message, Object... parameter) {
    ensureNotEmpty(string, IllegalArgumentException.class, message, parameter);
  }
  
  /**
   * Ensure that a string passed as a parameter to the calling method is neither null nor empty.
   * 
   * @param string
   *          the String reference to check for nullity and emptiness
   * @param exceptionClass
   *          the exception class to throw on testfailure, must have a constructor
   *          <code>exceptionClass(String message)</code>
   * @param message
   *          formatable message to throw when the check fails
   * @param parameter
   *          the formatting parameter
   */
  public static void ensureNotEmpty(String string, Class<? extends RuntimeException> exceptionClass, String message, Object... parameter) {
    ensure(string != null && !string.isEmpty(), exceptionClass, message, parameter);
  }


  // -------------------------------------------------------------------------
  // Fail
  // -------------------------------------------------------------------------

  /**
   * Fail
   * 
   * @param message
   *          formatable message to throw when the check fails
   * @param params
   *          the formatting parameter
   */
  public static void fail(String message, Object... params) {
    fail(IllegalArgumentException.class, message, params);
  }


  /**
   * Fail
   * 
   * @param exceptionClass
   *          the exception class to throw on testfailure, must have a constructor
   *          <code>exceptionClass(String message)</code>
   * @param message
   *          formatable message to throw when the check fails
   * @param params
   *          the formatting parameter
   */
  public static void fail(Class<? extends RuntimeException> exceptionClass, String message, Object... params) {
    ensure(false, exceptionClass, message, params);
  }


  // -------------------------------------------------------------------------
  // Assertion
  // -------------------------------------------------------------------------

  /**
   * Ensures that <code>fact</code> is true.
   * 
   * <p>
   * Throws an illegal argument exception with the given message if fact is
   * <code>false</code>.
   * </p>
   * 
   * @param fact
   *          assertion to ensure
   * @param message
   *          formatable message to throw when the check fails
   * @param parameter
   *          the formatting parameter
   */
  public static void ensure(boolean fact, String message, Object... parameter) {
    ensure(fact, IllegalArgumentException.class, message, parameter);
  }


  /**
   * Ensures that <code>fact</code> is true.
   * 
   * <p>
   * Throws an exception of the given class with the given message if fact is <code>false</code>.
   * Falls back to an illegal argument exception if that class can not be instantiated.
   * </p>
   * 
   * @param fact
   *          assertion to ensure
   * @param exceptionClass
   *          the exception class to throw on testfailure, must have a constructor
   *          <code>exceptionClass(String message)</code>
   * @param message
   *          formatable message to throw when the check fails
   * @param parameter
   *          the formatting parameter
   */
  public static void ensure(boolean fact, Class<? extends RuntimeException> exceptionClass, String message, Object... parameter) {
    if (!fact) {
      String ensureMessage = String.format(message, parameter);

      try {
        Constructor<? extends RuntimeException> constructor = exceptionClass.getConstructor(String.class);

        throw constructor.newInstance(ensureMessage);
      } catch (InvocationTargetException e) {
        log.error("Can not create custom assertion exception!", e);

        throw new IllegalArgumentException(ensureMessage);
      } catch (NoSuchMethodException e) {
        log.error("Can not create custom assertion exception!", e);

        throw new IllegalArgumentException(ensureMessage);
      } catch (InstantiationException e) {
        log.error("Can not create custom assertion exception!", e);

        throw new IllegalArgumentException(ensureMessage);
      } catch (IllegalAccessException e) {
        log.error("Can not create custom assertion exception!", e);

        throw new IllegalArgumentException(ensureMessage);
      }
    }
  }

}
