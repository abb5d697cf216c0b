/*
 * Creates slf4j-backed loggers and markers and changes Log4j2 logging at runtime. The level and
 * reconfigure methods each load Log4j2's Configurator class by name, look up one of its static
 * methods and invoke it with a null target. Because of this, only the Log4j2 Level type is
 * referenced directly. Caught exceptions are printed to stderr and swallowed rather than passed to
 * the caller.
 */
package de.eq3.cbcs.util.logging.slf4j.log4j2;

import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.IMarker;
import de.eq3.cbcs.util.LogLevel;
import de.eq3.cbcs.util.logging.slf4j.EQ3Slf4jLogger;
import de.eq3.cbcs.util.logging.slf4j.EQ3Slf4jMarker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Level;

/**
 * Slf4j/Log4j2 specific logger factory.
 *
 */
public class Slf4jLog4j2LoggerFactory {

    // we are using Log4J2 specific classes via reflection to avoid dependencies
    public static final String CLASS_NAME_CONFIGURATOR = "org.apache.logging.log4j.core.config.Configurator";

    private Slf4jLog4j2LoggerFactory() {

    }

    /**
     * Each call builds a new logger; nothing is cached here.
     */
    public static IEQ3Logger getLogger(Class<?> clazz) {
        return new EQ3Slf4jLogger(clazz);
    }

    public static IMarker getMarker(String name) {
        return new EQ3Slf4jMarker(name);
    }

    /**
     * accepts a path of the form [file://]path/to/file or /path/to/file
     */
    public static void reconfigureLogger(String loggerConfigurationFilePath) {
        try {
            URI uri;
            String pathStr = loggerConfigurationFilePath;
            if (pathStr.startsWith("file://")) {
                uri = Path.of(pathStr.substring("file://".length())).toUri();
            } else uri = Path.of(loggerConfigurationFilePath).toUri();

            // An unreadable or missing file only prints a message, and the current configuration
            // stays in place.
            if (Files.isReadable(Path.of(uri))) {
                System.out.println("Reconfiguring logger with " + uri.getPath());
                // Use reflection to call org.apache.logging.log4j.core.config.Configurator.reconfigure()
                // org.apache.logging.log4j.core.config.Configurator.reconfigure(URI configLocation)

                Class<?> clazz = Slf4jLog4j2LoggerFactory.class.getClassLoader().loadClass(CLASS_NAME_CONFIGURATOR);
                // loadClass throws ClassNotFoundException instead of returning null, so a missing
                // class ends in the catch block below.
                if (clazz == null) {
                    // should never happen
                    System.err.println("Class Configurator not found.");
                    return;
                }
                Method method = clazz.getDeclaredMethod("reconfigure", URI.class);
                // The target is null because reconfigure is static.
                method.invoke(null, uri);
            } else {
                System.err.println("Cannot read log4j properties file.");
            }
        } catch (Exception e) {
            System.err.println("Error reading log4 properties from file: " + e);
            e.printStackTrace();
        }
    }

    public static void setRootLogLevel(LogLevel logLevel) {
        System.out.println("Slf4jLog4J2LoggerFactory::setRootLogLevel(): Configuring root-logger.");
        try {
            // Use reflection to call org.apache.logging.log4j.core.config.Configurator.setRootLevel()
            // org.apache.logging.log4j.core.config.Configurator.setRootLevel(Level level)

            Class<?> clazz = Slf4jLog4j2LoggerFactory.class.getClassLoader().loadClass(CLASS_NAME_CONFIGURATOR);
            if (clazz == null) {
                // should never happen
                System.err.println("Class Configurator not found.");
                return;
            }

            Method method = clazz.getDeclaredMethod("setRootLevel", Level.class);
            // A null logLevel makes the switch in logLevelToLevel throw NullPointerException,
            // which the RuntimeException clause below catches.
            method.invoke(null, logLevelToLevel(logLevel));

        } catch (ClassNotFoundException | NoSuchMethodException | RuntimeException | InvocationTargetException | IllegalAccessException e) {
            System.err.println("Caught exception while setting root level: " + e);
        }
    }

    public static void setPackageLogLevel(String packageName, LogLevel logLevel) {
        System.out.println(String.format("Slf4jLog4J2LoggerFactory::setRootLogLevel(): Configuring log-level for package %s", (packageName != null ? packageName : "null")));
        try {
            // Use reflection to call org.apache.logging.log4j.core.config.Configurator.setAllLevels()
            // static void setAllLevels(String loggerName, Level level)

            Class<?> clazz = findClass(Slf4jLog4j2LoggerFactory.class.getClassLoader(), CLASS_NAME_CONFIGURATOR);
            if (clazz == null) {
                System.err.println("Class Configurator not found.");
                return;
            }

            // setAllLevels sets the named logger and its descendant loggers, so a package name
            // also covers its subpackages.
            Method method = clazz.getDeclaredMethod("setAllLevels", String.class, Level.class);
            method.invoke(null, packageName, logLevelToLevel(logLevel));
        } catch (NoSuchMethodException | RuntimeException | InvocationTargetException | IllegalAccessException e) {
            System.err.println("Caught exception while setting PackageLogLevel: " + e);
        }
    }

    // walks up the class loader hierarchy until the class is found
    private static Class<?> findClass(ClassLoader classLoader, String className) {
        // A loader is asked only while it has a parent. Once the current loader's parent is null,
        // the loop ends without asking that loader and returns null. A successful load stops the
        // loop at once.
        ClassLoader cl = classLoader;
        Class<?> clazz = null;
        while ((clazz == null) && (cl.getParent() != null)) {
            try {
                clazz = cl.loadClass(className);
            } catch (ClassNotFoundException e) {
                cl = cl.getParent();
            }
        }
        return clazz;
    }


    /**
     * Maps the five named levels one to one; any other value prints a message and falls through to
     * DEBUG.
     */
    private static Level logLevelToLevel(LogLevel logLevel) {
        switch (logLevel) {
            case ERROR:
                return Level.ERROR;
            case WARN:
                return Level.WARN;
            case INFO:
                return Level.INFO;
            case DEBUG:
                return Level.DEBUG;
            case TRACE:
                return Level.TRACE;
            default:
                System.err.println("Slf4jLog4J2LoggerFactory::logLevelToLevel(): Unhandled case.");
        }
        return Level.DEBUG;
    }
}
