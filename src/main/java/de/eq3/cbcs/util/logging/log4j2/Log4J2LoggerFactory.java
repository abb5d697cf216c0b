package de.eq3.cbcs.util.logging.log4j2;

import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.IMarker;
import de.eq3.cbcs.util.LogLevel;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 *
 * This factory simplifies the creation of loggers that use log4j2 as backend
 *
 */
public class Log4J2LoggerFactory {



  /**
   * Unique private constructor
   */
  private Log4J2LoggerFactory() {}



  /**
   * Return a new {@link IEQ3Logger} of type {@link EQ3Log4J2Logger}
   *
   * @param clazz The clazz this logger is used for
   * @return The created logger. Will never be null
   */
  public static IEQ3Logger getLogger(final Class<?> clazz) {
    return new EQ3Log4J2Logger(clazz);
  }



  /**
   * Return a new marker object that contains the given string.
   * It's used to add additional information to a logging statement.
   * On how to interpret the marker, it's up to the individual logging backend and {@link IEQ3Logger}.
   *
   * @param name The marker string
   * @return The created Marker
   */
  public static IMarker getMarker(final String name) {
    return new EQ3Log4J2Marker(name);
  }



  /**
   * Reconfigure the log4j2 backend with the given {@code loggerConfigurationFilePath} to a log4j2.properties file.
   * If it starts with file it will be treated as uri, else as path.
   *
   * @param loggerConfigurationFilePath The configuration file path. May be an URI.
   */
  public static void reconfigureLogger(final String loggerConfigurationFilePath) {

    try {
      final URI uri;
      final String pathStr = loggerConfigurationFilePath;
      if (pathStr.startsWith("file://")) {
        uri = URI.create(loggerConfigurationFilePath);
      }
      else {
        uri = Path.of(loggerConfigurationFilePath).toUri();
      }

      if (Files.isReadable(Path.of(uri))) {
        System.out.println("Reconfiguring logger with " + uri.getPath());
        Configurator.reconfigure(uri);
      }
      else {
        System.err.println("Cannot read log4j properties file.");
      }
    }
    catch (final Exception e) {
      System.err.println("Error reading log4 properties from file: " + e);
      e.printStackTrace();
    }
  }



  /**
   * Set the log level of the root-logger to the given level
   *
   * @param logLevel The loglevel to set
   */
  public static void setRootLogLevel(final LogLevel logLevel) {
    System.out.println("Log4J2LoggerFactory::setRootLogLevel(): Configuring root-logger.");
    Configurator.setRootLevel(logLevelToLevel(logLevel));
  }



  /**
   * Sets the log level of all loggers that are part of the given {@code packageName} to the given level.
   *
   * @param packageName The name of the package to set the level for
   * @param logLevel The loglevel to set
   */
  public static void setPackageLogLevel(final String packageName, final LogLevel logLevel) {
    System.out.println(String.format("Log4J2LoggerFactory::setRootLogLevel(): Configuring log-level for package %s",
        ((packageName != null) ? packageName : "null")));
    Configurator.setAllLevels(packageName, logLevelToLevel(logLevel));
  }



  /**
   * Converts the given LogLevel to the corresponding log4j2 Level
   *
   * @param logLevel The LogLevel to convert
   * @return The converted loglevel
   */
  private static Level logLevelToLevel(final LogLevel logLevel) {
    return switch (logLevel) {
      case ERROR -> Level.ERROR;
      case WARN -> Level.WARN;
      case INFO -> Level.INFO;
      case DEBUG -> Level.DEBUG;
      case TRACE -> Level.TRACE;
      default -> {
        System.err.println("Slf4jLog4J2LoggerFactory::logLevelToLevel(): Unhandled case.");
        yield Level.DEBUG;
      }
    };
  }



}
