/*
 * Levels ordered from most to least severe, so ERROR has ordinal 0 and TRACE the highest.
 */
package de.eq3.cbcs.util;

/**
 * This enum represents the standard slf4j log levels in order to provide an universal enum in a slf4j independent
 * fashion. Furthermore this are the lowest common log levels for different logging frameworks.
 */
public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
