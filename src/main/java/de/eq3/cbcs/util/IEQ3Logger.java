/*
 * Logging interface with five levels, each offering the same set of methods, in the pattern of the
 * SLF4J Logger. Each level has an enablement check, with and without a marker, and message methods
 * that take a plain string, one or two arguments, varargs, or a Throwable. Every one of these also
 * has a variant with an IMarker first. EQ3LoggerFactory.getLogger returns instances through the
 * configured factory class.
 */
package de.eq3.cbcs.util;

public interface IEQ3Logger {

    String getName();

    /**
     * EQ3LoggerOutputStream calls this before trace so the line is only logged when the level is
     * enabled.
     */
    boolean isTraceEnabled();

    boolean isTraceEnabled(IMarker marker);

    void trace(String message);

    void trace(String format, Object arg);

    /**
     * A call with exactly two extra arguments resolves to this fixed-arity overload before the
     * varargs form is considered.
     */
    void trace(String format, Object arg1, Object arg2);

    void trace(String format, Object... arguments);

    /**
     * When the extra argument's static type is Throwable, Java picks this overload over
     * trace(String, Object) as the more specific one.
     */
    void trace(String msg, Throwable t);

    /**
     * Markers here are IMarker values such as those returned by EQ3LoggerFactory.getMarker.
     */
    void trace(IMarker marker, String msg);

    void trace(IMarker marker, String format, Object arg);

    void trace(IMarker marker, String format, Object arg1, Object arg2);

    /**
     * The marker varargs overload takes the same overload choices as the plain forms above.
     */
    void trace(IMarker marker, String format, Object... argArray);

    void trace(IMarker marker, String msg, Throwable t);

    boolean isDebugEnabled();

    boolean isDebugEnabled(IMarker marker);

    void debug(String message);

    void debug(String format, Object arg);

    void debug(String format, Object arg1, Object arg2);

    void debug(String format, Object... arguments);

    void debug(String msg, Throwable t);

    void debug(IMarker marker, String msg);

    void debug(IMarker marker, String format, Object arg);

    void debug(IMarker marker, String format, Object arg1, Object arg2);

    void debug(IMarker marker, String format, Object... arguments);

    void debug(IMarker marker, String msg, Throwable t);

    boolean isInfoEnabled();

    boolean isInfoEnabled(IMarker marker);

    void info(String msg);

    void info(String info, Object arg);

    void info(String info, Object arg1, Object arg2);

    void info(String info, Object... arguments);

    void info(String msg, Throwable t);

    void info(IMarker marker, String msg);

    void info(IMarker marker, String format, Object arg);

    void info(IMarker marker, String format, Object arg1, Object arg2);

    void info(IMarker marker, String format, Object... arguments);

    void info(IMarker marker, String msg, Throwable t);

    boolean isWarnEnabled();

    boolean isWarnEnabled(IMarker marker);

    void warn(String info);

    void warn(String msg, Object arg);

    void warn(String format, Object arg1, Object arg2);

    void warn(String format, Object... arguments);

    void warn(String msg, Throwable t);

    void warn(IMarker marker, String msg);

    void warn(IMarker marker, String format, Object arg);

    void warn(IMarker marker, String format, Object arg1, Object arg2);

    void warn(IMarker marker, String format, Object... arguments);

    void warn(IMarker marker, String msg, Throwable t);

    boolean isErrorEnabled();

    boolean isErrorEnabled(IMarker marker);

    /**
     * The error methods mirror the four levels above, including the Throwable and marker variants.
     */
    void error(String msg);

    void error(String msg, Object arg);

    void error(String msg, Object arg1, Object arg2);

    void error(String msg, Object... arguments);

    void error(String msg, Throwable t);

    void error(IMarker marker, String msg);

    void error(IMarker marker, String msg, Object arg);

    void error(IMarker marker, String msg, Object arg1, Object arg2);

    void error(IMarker marker, String format, Object... arguments);

    void error(IMarker marker, String msg, Throwable t);

}
