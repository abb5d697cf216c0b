/*
 * OutputStream that collects written bytes into lines and sends each line to a logger at a fixed
 * level. write appends each byte as a char until it sees a newline or carriage return, and then
 * flush logs the buffered text. After close, write throws, but close itself still flushes what is
 * left.
 */
package de.eq3.cbcs.util;

import java.io.IOException;
import java.io.OutputStream;

public class EQ3LoggerOutputStream extends OutputStream {
    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(EQ3LoggerOutputStream.class);
    private final LogLevel logLevel;
    private boolean closed = false;

    /**
     * Nested enum, separate from the package-level LogLevel; inside this class the name refers to
     * this one.
     */
    public enum LogLevel {
        TRACE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    private final StringBuilder sb;

    public EQ3LoggerOutputStream(final LogLevel logLevel) {
        this.logLevel = logLevel;
        this.sb = new StringBuilder(2024);
    }

    @Override
    public void write(final int b) throws IOException {
        if (closed) {
            throw new IOException("EQ3LoggerOutputStream has been closed.");
        }

        final char c = (char) b;

        // Both line endings flush, so "ab\r\nc" logs "ab" once, the second break finds the buffer
        // empty and logs nothing, and "c" waits for the next break, flush or close.
        if (c == '\n' || c == '\r') {
            this.flush();
        } else {
            sb.append((char) b);
        }
    }

    @Override
    public void flush() {
        if (sb.length() > 0) {
            switch (this.logLevel) {
                case TRACE:
                    if (this.logger.isTraceEnabled()) {
                        this.logger.trace(sb.toString());
                    }
                    break;
                case DEBUG:
                    if (this.logger.isDebugEnabled()) {
                        this.logger.debug(sb.toString());
                    }
                    break;
                case INFO:
                    if (this.logger.isInfoEnabled()) {
                        this.logger.info(sb.toString());
                    }
                    break;
                case WARN:
                    if (this.logger.isWarnEnabled()) {
                        this.logger.warn(sb.toString());
                    }
                    break;
                case ERROR:
                    if (this.logger.isErrorEnabled()) {
                        this.logger.error(sb.toString());
                    }
                    break;
            }

            // Runs even when the level is disabled, so suppressed text is dropped rather than kept
            // for later.
            sb.setLength(0);
        }
    }

    @Override
    public void close() {
        closed = true;
        flush();
    }
}
