package de.eq3.cbcs.util.logging.slf4j;

import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.IMarker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * Slf4j specific implementation of {@link de.eq3.cbcs.util.IEQ3Logger}. Markers must be
 * {@link EQ3Slf4jMarker}s.
 *
 */
public class EQ3Slf4jLogger implements IEQ3Logger {

    private final Logger logger;

    public EQ3Slf4jLogger(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    @Override
    public String getName() {
        return logger.getName();
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    @Override
    public boolean isTraceEnabled(final IMarker marker) {
        return logger.isTraceEnabled((Marker) marker.getMarker());
    }

    @Override
    public void trace(final String msg) {
        logger.trace(msg);
    }

    @Override
    public void trace(final String format, final Object arg) {
        logger.trace(format, arg);
    }

    @Override
    public void trace(final String format, final Object arg1, final Object arg2) {
        logger.trace(format, arg1, arg2);
    }

    @Override
    public void trace(final String format, final Object... arguments) {
        logger.trace(format, arguments);
    }

    @Override
    public void trace(final String msg, final Throwable t) {
        logger.trace(msg, t);
    }

    @Override
    public void trace(final IMarker marker, final String msg) {
        logger.trace((Marker) marker.getMarker(), msg);
    }

    @Override
    public void trace(final IMarker marker, final String format, final Object arg) {
        logger.trace((Marker) marker.getMarker(), format, arg);
    }

    @Override
    public void trace(final IMarker marker, final String format, final Object arg1, final Object arg2) {
        logger.trace((Marker) marker.getMarker(), format, arg1, arg2);
    }

    @Override
    public void trace(final IMarker marker, final String format, final Object... arguments) {
        logger.trace((Marker) marker.getMarker(), format, arguments);
    }

    @Override
    public void trace(final IMarker marker, final String msg, final Throwable t) {
        logger.trace((Marker) marker.getMarker(), msg, t);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    @Override
    public boolean isDebugEnabled(final IMarker marker) {
        return logger.isDebugEnabled((Marker) marker.getMarker());
    }

    @Override
    public void debug(final String msg) {
        logger.debug(msg);
    }

    @Override
    public void debug(final String format, final Object arg) {
        logger.debug(format, arg);
    }

    @Override
    public void debug(final String format, final Object arg1, final Object arg2) {
        logger.debug(format, arg1, arg2);
    }

    @Override
    public void debug(final String format, final Object... arguments) {
        logger.debug(format, arguments);
    }

    @Override
    public void debug(final String msg, final Throwable t) {
        logger.debug(msg, t);
    }

    @Override
    public void debug(final IMarker marker, final String msg) {
        logger.debug((Marker) marker.getMarker(), msg);
    }

    @Override
    public void debug(final IMarker marker, final String format, final Object arg) {
        logger.debug((Marker) marker.getMarker(), format, arg);
    }

    @Override
    public void debug(final IMarker marker, final String format, final Object arg1, final Object arg2) {
        logger.debug((Marker) marker.getMarker(), format, arg1, arg2);
    }

    @Override
    public void debug(final IMarker marker, final String format, final Object... arguments) {
        logger.debug((Marker) marker.getMarker(), format, arguments);
    }

    @Override
    public void debug(final IMarker marker, final String msg, final Throwable t) {
        logger.debug((Marker) marker.getMarker(), msg, t);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    @Override
    public boolean isInfoEnabled(final IMarker marker) {
        return logger.isInfoEnabled((Marker) marker.getMarker());
    }

    @Override
    public void info(final String msg) {
        logger.info(msg);
    }

    @Override
    public void info(final String format, final Object arg) {
        logger.info(format, arg);
    }

    @Override
    public void info(final String format, final Object arg1, final Object arg2) {
        logger.info(format, arg1, arg2);
    }

    @Override
    public void info(final String format, final Object... arguments) {
        logger.info(format, arguments);
    }

    @Override
    public void info(final String msg, final Throwable t) {
        logger.info(msg, t);
    }

    @Override
    public void info(final IMarker marker, final String msg) {
        logger.info((Marker) marker.getMarker(), msg);
    }

    @Override
    public void info(final IMarker marker, final String format, final Object arg) {
        logger.info((Marker) marker.getMarker(), format, arg);
    }

    @Override
    public void info(final IMarker marker, final String format, final Object arg1, final Object arg2) {
        logger.info((Marker) marker.getMarker(), format, arg1, arg2);
    }

    @Override
    public void info(final IMarker marker, final String format, final Object... arguments) {
        logger.info((Marker) marker.getMarker(), format, arguments);
    }

    @Override
    public void info(final IMarker marker, final String msg, final Throwable t) {
        logger.info((Marker) marker.getMarker(), msg, t);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    @Override
    public boolean isWarnEnabled(final IMarker marker) {
        return logger.isWarnEnabled((Marker) marker.getMarker());
    }

    @Override
    public void warn(final String msg) {
        logger.warn(msg);
    }

    @Override
    public void warn(final String format, final Object arg) {
        logger.warn(format, arg);
    }

    @Override
    public void warn(final String format, final Object arg1, final Object arg2) {
        logger.warn(format, arg1, arg2);
    }

    @Override
    public void warn(final String format, final Object... arguments) {
        logger.warn(format, arguments);
    }

    @Override
    public void warn(final String msg, final Throwable t) {
        logger.warn(msg, t);
    }

    @Override
    public void warn(final IMarker marker, final String msg) {
        logger.warn((Marker) marker.getMarker(), msg);
    }

    @Override
    public void warn(final IMarker marker, final String format, final Object arg) {
        logger.warn((Marker) marker.getMarker(), format, arg);
    }

    @Override
    public void warn(final IMarker marker, final String format, final Object arg1, final Object arg2) {
        logger.warn((Marker) marker.getMarker(), format, arg1, arg2);
    }

    @Override
    public void warn(final IMarker marker, final String format, final Object... arguments) {
        logger.warn((Marker) marker.getMarker(), format, arguments);
    }

    @Override
    public void warn(final IMarker marker, final String msg, final Throwable t) {
        logger.warn((Marker) marker.getMarker(), msg, t);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    @Override
    public boolean isErrorEnabled(final IMarker marker) {
        return logger.isErrorEnabled((Marker) marker.getMarker());
    }

    @Override
    public void error(final String msg) {
        logger.error(msg);
    }

    @Override
    public void error(final String format, final Object arg) {
        logger.error(format, arg);
    }

    @Override
    public void error(final String format, final Object arg1, final Object arg2) {
        logger.error(format, arg1, arg2);
    }

    @Override
    public void error(final String format, final Object... arguments) {
        logger.error(format, arguments);
    }

    @Override
    public void error(final String msg, final Throwable t) {
        logger.error(msg, t);
    }

    @Override
    public void error(final IMarker marker, final String msg) {
        logger.error((Marker) marker.getMarker(), msg);
    }

    @Override
    public void error(final IMarker marker, final String format, final Object arg) {
        logger.error((Marker) marker.getMarker(), format, arg);
    }

    @Override
    public void error(final IMarker marker, final String format, final Object arg1, final Object arg2) {
        logger.error((Marker) marker.getMarker(), format, arg1, arg2);
    }

    @Override
    public void error(final IMarker marker, final String format, final Object... arguments) {
        logger.error((Marker) marker.getMarker(), format, arguments);
    }

    @Override
    public void error(final IMarker marker, final String msg, final Throwable t) {
        logger.error((Marker) marker.getMarker(), msg, t);
    }
}
