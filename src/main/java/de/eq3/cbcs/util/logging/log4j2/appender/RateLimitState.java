package de.eq3.cbcs.util.logging.log4j2.appender;

import java.util.concurrent.atomic.LongAdder;

/**
 * Maintains runtime state for a single rate-limited log source.
 * Each instance represents one unique combination of logger name,
 * log level and message signature seen by the appender.
 * <p>
 * The state is intentionally synchronization-free by using
 * {@link LongAdder} and volatile fields. This ensures low contention
 * under high concurrency.
 * </p>
 *
 * <p>
 * Lifecycle:
 * <ul>
 *   <li>Created on first log event of a new source</li>
 *   <li>Retained for a configurable TTL</li>
 *   <li>Automatically evicted if inactive</li>
 * </ul>
 * </p>
 */
final class RateLimitState {

  /**
   * Number of log events received in the current window.
   */
  final LongAdder windowCount = new LongAdder();

  /**
   * Number of log events suppressed since the unblocking event.
   */
  final LongAdder suppressed = new LongAdder();

  /**
   * Start timestamp of the current rate window.
   */
  volatile long windowStart;

  /**
   * Timestamp until which suppression is active.
   */
  volatile long blockUntil;

  /**
   * Last access timestamp used for TTL-based eviction.
   */
  volatile long lastAccess;

  /**
   * Creates a new rate limit state.
   *
   * @param now Current system time in milliseconds
   */
  RateLimitState(final long now) {
    windowStart = now;
    lastAccess = now;
  }
}
