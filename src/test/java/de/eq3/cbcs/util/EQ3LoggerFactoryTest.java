/*
 * Checks that a logger from EQ3LoggerFactory writes through Log4j 2 with its name, formatted
 * message and marker intact. A capturing appender is attached to the root logger of the current
 * context, one warn call is made, and the appender is removed in finally. Only then is the single
 * captured event inspected.
 */
package de.eq3.cbcs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class EQ3LoggerFactoryTest {

    @Test
    void loggerFromFactoryWritesThroughLog4j2WithMarker() {
        List<LogEvent> events = new ArrayList<>();
        // The name "capture" is what removeAppender uses later. There is no filter or layout, and
        // true makes the appender ignore exceptions.
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // other tests' clients may still log on other threads: only this test's logger counts
                if (EQ3LoggerFactoryTest.class.getName().equals(event.getLoggerName())) {
                    // toImmutable copies the event, because Log4j may reuse a mutable event object
                    // after append returns.
                    events.add(event.toImmutable());
                }
            }
        };
        appender.start();
        // The cast to the core LoggerContext is what exposes getConfiguration for adding an
        // appender at run time.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        // Without updateLoggers, existing loggers would keep their old configuration and never
        // reach the new appender.
        context.updateLoggers();
        try {
            IEQ3Logger logger = EQ3LoggerFactory.getLogger(EQ3LoggerFactoryTest.class);
            // The {} placeholders are filled in order, giving "device 3014F711 has 2".
            logger.warn(EQ3LoggerFactory.getMarker("AUDIT"), "device {} has {}", "3014F711", 2);
        } finally {
            context.getConfiguration().getRootLogger().removeAppender("capture");
            context.updateLoggers();
        }

        assertEquals(1, events.size());
        assertEquals(EQ3LoggerFactoryTest.class.getName(), events.get(0).getLoggerName());
        assertEquals("device 3014F711 has 2", events.get(0).getMessage().getFormattedMessage());
        assertEquals("AUDIT", events.get(0).getMarker().getName());
    }
}
