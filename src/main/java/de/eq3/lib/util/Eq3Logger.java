/*
 * A thin wrapper that forwards each call unchanged to an IEQ3Logger, obtained from
 * EQ3LoggerFactory once per instance for the given class. Format strings and their arguments are
 * passed through as they are, so placeholder handling belongs to the backing logger.
 */
package de.eq3.lib.util;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

/**
 * Logger for the CCU parts, backed by a logger of {@link EQ3LoggerFactory}.
 * 
 */
public class Eq3Logger {

	private final IEQ3Logger logger;

	public Eq3Logger(Class<?> clazz) {
		this.logger = EQ3LoggerFactory.getLogger(clazz);
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public void trace(String format, Object... arguments) {
		logger.trace(format, arguments);
	}

	public void debug(String format, Object... arguments) {
		logger.debug(format, arguments);
	}

	public void info(String format, Object... arguments) {
		logger.info(format, arguments);
	}

	public void warn(String format, Object... arguments) {
		logger.warn(format, arguments);
	}

	/**
	 * A call such as warn("text", exception) binds to this overload rather than the varargs one,
	 * because Java tries the non-varargs candidates first.
	 */
	public void warn(String msg, Throwable t) {
		logger.warn(msg, t);
	}

	public void error(String format, Object... arguments) {
		logger.error(format, arguments);
	}

	public void error(String msg, Throwable t) {
		logger.error(msg, t);
	}
}
