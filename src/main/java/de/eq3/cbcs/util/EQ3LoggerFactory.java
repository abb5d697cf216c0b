/*
 * Static facade that passes logging calls by reflection to a factory class that can be swapped,
 * and can watch a configuration file to trigger reconfiguration. The factory class sits in
 * loggingFactory. The first call to any forwarding method loads it from the slf4j-based default
 * name, unless setLoggingFactory picked another class first. Each forwarding method looks up a
 * method by name and exact parameter types, such as getLogger(Class) or setRootLogLevel(LogLevel),
 * and invokes it. checkConfigurationFileForChanges blocks its caller until interrupted, so it
 * needs its own thread; each change to the file calls reconfigureLogger with the same path.
 */
package de.eq3.cbcs.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

public class EQ3LoggerFactory {
    /**
     * Every forwarding method checks loggingFactory for null, locks on this object and checks
     * again, so that concurrent first calls load the class only once.
     */
    private static Integer LockObject = 1;
    public static final String DEFAULT_LOGGING_FACTORY = "de.eq3.cbcs.util.logging.slf4j.log4j2.Slf4jLog4j2LoggerFactory";

    /**
     * Returns at once for a null path or a file that does not exist; otherwise it loops until the
     * thread is interrupted or the watch key becomes invalid.
     */
    public static void checkConfigurationFileForChanges(final String loggerConfigurationFilePath) throws IOException {
        if (loggerConfigurationFilePath != null) {
            if(!(new File(loggerConfigurationFilePath)).exists())
                return;

            try (final WatchService watchService = FileSystems.getDefault().newWatchService()) {

            // WatchService registers directories, not files, so the parent directory is watched;
            // toAbsolutePath comes first because a bare name such as "log.xml" has a null parent.
            final Path path = Paths.get(loggerConfigurationFilePath).toAbsolutePath().getParent();
            // Directory events carry only the relative file name as context, so only the name is
            // kept for comparison.
            final String logFileName = Paths.get(loggerConfigurationFilePath).getFileName().toString();


            path.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

            WatchKey watchKey;

            do {
                try {
                    // take blocks until an event arrives; an interrupt is the usual way to end the
                    // watch.
                    watchKey = watchService.take();
                } catch (InterruptedException ex) {
                    return;
                }

                for (WatchEvent<?> event : watchKey.pollEvents()) {
                    final WatchEvent.Kind<?> kind = event.kind();
                    // An OVERFLOW event can arrive even though it was not registered, and its
                    // context is null; it is only printed, and the name comparison is reached only
                    // for ENTRY_MODIFY.
                    final WatchEvent<Path> ev = (WatchEvent<Path>) event;
                    final Path fileName = ev.context();

                    System.out.println(kind.name() + ": " + fileName);

                    // only modifications of the configuration file itself trigger a reconfiguration
                    if (kind == StandardWatchEventKinds.OVERFLOW) {
                    } else if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                    } else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
                    } else if (kind == StandardWatchEventKinds.ENTRY_MODIFY &&
                            logFileName.equals(fileName.toString())) {
                        // A RuntimeException from reconfiguration propagates out of the loop and
                        // ends the watch.
                        reconfigureLogger(loggerConfigurationFilePath);
                    }
                }
            } while (watchKey.reset());
            }
        }
    }

    /**
     * The first load here uses the class loader of classToLog, while the other methods use this
     * class's own loader.
     */
    public static IEQ3Logger getLogger(final Class<?> classToLog) {
        Method getLoggerMethod = null;
        IEQ3Logger logger = null;

        try {
            if (loggingFactory == null) {
                synchronized (LockObject) {
                    if (loggingFactory == null) {
                        loggingFactory = classToLog.getClassLoader().loadClass(DEFAULT_LOGGING_FACTORY);
                    }
                }
            }

            // getDeclaredMethod finds only methods declared in the factory class itself, not
            // inherited ones. Because invoke receives the Class object as its target, the method
            // must be static, since an instance method would be rejected.
            getLoggerMethod = loggingFactory.getDeclaredMethod("getLogger", Class.class);
            logger = (IEQ3Logger) getLoggerMethod.invoke(loggingFactory, classToLog);

            return logger;
        } catch (final Exception e) {
            // Missing classes or methods, and exceptions thrown inside the invoked method (wrapped
            // by reflection), all surface here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static IMarker getMarker(final String markerName) {
        Method getMarkerMethod = null;
        IMarker marker = null;

        try {
            if (loggingFactory == null) {
                synchronized (LockObject) {
                    if (loggingFactory == null) {
                        loggingFactory = EQ3LoggerFactory.class.getClassLoader().loadClass(DEFAULT_LOGGING_FACTORY);
                    }
                }
            }

            getMarkerMethod = loggingFactory.getDeclaredMethod("getMarker", String.class);
            marker = (IMarker) getMarkerMethod.invoke(loggingFactory, markerName);

            return marker;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null until setLoggingFactory or the first forwarding call sets it.
     */
    private static Class<?> loggingFactory = null;

    /**
     * Another factory class name that can be passed to setLoggingFactory.
     */
    public static String TINYLOG_LOGGING_FACTORY = "de.eq3.cbcs.util.logging.tinylog.TinyLogLoggerFactory";

    private EQ3LoggerFactory() {
    }

    /**
     * Replaces the factory unconditionally, without the lock. Loggers already handed out keep
     * coming from the old factory. If loading fails, the previous value stays.
     */
    public static void setLoggingFactory(final String loggingFactoryClassName) throws ClassNotFoundException {
        loggingFactory = EQ3LoggerFactory.class.getClassLoader().loadClass(loggingFactoryClassName);
    }

    public static void reconfigureLogger(final String loggerConfigurationFilePath) {
        try {
            if (loggingFactory == null) {
                synchronized (LockObject) {
                    if (loggingFactory == null) {
                        loggingFactory = EQ3LoggerFactory.class.getClassLoader().loadClass(DEFAULT_LOGGING_FACTORY);
                    }
                }
            }

            Method method = loggingFactory.getDeclaredMethod("reconfigureLogger", String.class);
            method.invoke(loggingFactory, loggerConfigurationFilePath);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setRootLogLevel(final LogLevel logLevel) {
        try {
            if (loggingFactory == null) {
                synchronized (LockObject) {
                    if (loggingFactory == null) {
                        loggingFactory = EQ3LoggerFactory.class.getClassLoader().loadClass(DEFAULT_LOGGING_FACTORY);
                    }
                }
            }

            // The parameter type is this package's LogLevel, so the factory class must declare
            // setRootLogLevel with exactly that type.
            Method setRootLogLevelMethod = loggingFactory.getDeclaredMethod("setRootLogLevel", LogLevel.class);
            setRootLogLevelMethod.invoke(loggingFactory, logLevel);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setPackageLogLevel(final String packageName, final LogLevel logLevel) {
        try {
            if (loggingFactory == null) {
                synchronized (LockObject) {
                    if (loggingFactory == null) {
                        loggingFactory = EQ3LoggerFactory.class.getClassLoader().loadClass(DEFAULT_LOGGING_FACTORY);
                    }
                }
            }

            // The lookup needs both parameter types in this order: package name first, then level.
            Method setPackageLogLevelMethod = loggingFactory.getDeclaredMethod("setPackageLogLevel", String.class, LogLevel.class);
            setPackageLogLevelMethod.invoke(loggingFactory, packageName, logLevel);

        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
