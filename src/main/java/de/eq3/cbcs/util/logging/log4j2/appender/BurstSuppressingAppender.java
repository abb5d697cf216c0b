package de.eq3.cbcs.util.logging.log4j2.appender;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginConfiguration;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.ParameterizedMessage;
import org.apache.logging.log4j.message.ReusableMessage;
import org.apache.logging.log4j.message.SimpleMessage;

/**
 * Log4j2 appender that suppresses log events per logging source when logging bursts occur.
 * <p>
 * For each unique log event source (logger name + message semantics) the appender tracks
 * the number of log invocations within a time window. Once the configured threshold
 * is exceeded, log events originating from that source are suppressed for a configurable
 * penalty/blocking period. This protects log appenders with costly I/O operations from
 * overload during logging bursts.
 * </p>
 * <p>
 * The implementation avoids global locking so that unrelated log sources remain unaffected.
 * State is stored inside a {@link ConcurrentHashMap} and entries that have not been used for
 * a while are periodically evicted to avoid memory leaks.
 * </p>
 * <p>
 * Each logging source that is throttled produces two control log entries:
 * (1) when suppression starts and (2) when suppression ends (including the number of
 * suppressed messages).
 * </p>
 * <p>
 * The "delegate" appender will receive the events that pass the throttling.
 * </p>
 */
@Plugin(
        name = "BurstSuppressingAppender",
        category = "Core",
        elementType = "appender",
        printObject = true
)
public final class BurstSuppressingAppender extends AbstractAppender {

  private final int threshold;
  private final long windowMillis;
  private final long blockMillis;
  private final long evictionMillis;
  private final String delegateName;
  private final Configuration configuration;
  private final Pattern[] whitelistPatterns;
  private final Pattern[] dynamicKeyPatterns;

  private volatile Appender delegate;
  private final ConcurrentHashMap<String, RateLimitState> states = new ConcurrentHashMap<>();
  private final AtomicLong lastCleanup = new AtomicLong();

  /**
   * Constructor for the {@link BurstSuppressingAppender} class.
   * The burst protection will be activated if the same type of LogEvent has been logged
   * more than {@code threshold} times within {@code windowMillis} milliseconds time.
   * Once the burst limit has been reached logging this specific type of logmessage will be supressed
   * for {@code blockingMillis} milliseconds. Every {@code evictionMillis} milliseconds the cache will be cleaned up.
   * Will log only once that the burst started and once that it ended, no matter how often the output has been blocked.
   *
   * @param name The name of the appender
   * @param filter A filter that can be configured for this appender
   * @param layout The Logging Layout that may be used to log the different log messages
   * @param ignoreExceptions Should exceptions be ignored?
   * @param threshold The max Number of times the same kind of event can be logged within the windowMillis before the burst-protection activates
   * @param windowMillis The number of milliseconds within the same event may be logged {@code threshold} times
   * @param blockMillis The number of milliseconds the same event type will be blocked once {@code threshold} has been exceeded.
   * @param evictionMillis Under which idletime a burst (hash-map entry) should be removed from the map
   * @param delegateName The name of the appender that this appender forwards to
   * @param configuration The log4j2 configuration
   * @param whitelistPatterns A list of patterns that, if matched, will be always forwarded and will never be checked against pattern source keys
   * @param dynamicKeyPatterns A list of patterns that will be removed before calculating the hash for a known bad log message
   */
  private BurstSuppressingAppender(final String name, final Filter filter, final Layout<?> layout, final boolean ignoreExceptions, final int threshold,
      final long windowMillis, final long blockMillis, final long evictionMillis, final String delegateName, final Configuration configuration, final Pattern[] whitelistPatterns,
      final Pattern[] dynamicKeyPatterns) {

    super(name, filter, layout, ignoreExceptions, Property.EMPTY_ARRAY);
    this.threshold = threshold;
    this.windowMillis = windowMillis;
    this.blockMillis = blockMillis;
    this.evictionMillis = evictionMillis;
    this.delegateName = delegateName;
    this.configuration = configuration;
    this.whitelistPatterns = whitelistPatterns;
    this.dynamicKeyPatterns = dynamicKeyPatterns;
  }



  /**
   * Starts the appender, resolving the delegate appender.
   * Throws an exception if the delegate is not found.
   */
  @Override
  public void start() {
    this.delegate = configuration.getAppender(delegateName);
    if (this.delegate == null) {
      throw new IllegalStateException("Delegate appender not found: " + delegateName);
    }
    super.start();
  }



  /**
   * Appends a log event to the delegate, subject to rate limiting.
   * Suppresses events if the configured threshold is exceeded within the time window.
   *
   * @param event The log event to append.
   */
  @Override
  public void append(final LogEvent event) {
    if (delegate == null) {
      return;
    }

    if (isWhitelisted(event)) {
      delegate.append(event);
      return;
    }

    final long now = System.currentTimeMillis();
    final String key = buildKey(event);
    final RateLimitState state = states.computeIfAbsent(key, k -> new RateLimitState(now));
    state.lastAccess = now;

    final boolean blockStarted;
    synchronized (state) {
      if (now < state.blockUntil) {
        // Suppress the event from being logged while the process is blocked for it
        state.suppressed.increment();
        return;
      }

      if (now - state.windowStart >= windowMillis) {
        // Resets the timer once the specified amount of time has been passed
        state.windowStart = now;
        state.windowCount.reset();
      }

      state.windowCount.increment();
      blockStarted = state.windowCount.sum() > threshold;
      if (blockStarted) {
        state.blockUntil = now + blockMillis;
        state.suppressed.increment();
      }
    }

    if (blockStarted) {
      // new burst detected -> signal once, subsequent blocked messages are summarized after unblocking
      delegate.append(createBlockEvent(event, threshold, windowMillis,  blockMillis,  key));
      return;
    }

    long suppressed = state.suppressed.sumThenReset();
    if (suppressed > 0) {
      delegate.append(createSummaryEvent(event, suppressed, key));
    }

    delegate.append(event);
    cleanupIfNeeded(now);
  }



  /**
   * Checks if the log event matches any whitelist pattern.
   * Whitelisted events always bypass rate limiting.
   * @param event The log event.
   * @return true if whitelisted, false otherwise.
   */
  private boolean isWhitelisted(final LogEvent event) {
    if (whitelistPatterns.length == 0) {
      return false;
    }
    final String message = event.getMessage().getFormattedMessage();
    for (Pattern pattern : whitelistPatterns) {
      if (pattern.matcher(message).find()) {
        return true;
      }
    }
    return false;
  }



  /**
   * Performs cleanup of stale rate limit states if eviction interval has elapsed.
   * Removes state entries not accessed within evictionMillis.
   * @param now The current system time in milliseconds.
   */
  private void cleanupIfNeeded(final long now) {
    long last = lastCleanup.get();
    if (now - last < evictionMillis) {
      return;
    }

    if (!lastCleanup.compareAndSet(last, now)) {
      return;
    }

    states.entrySet().removeIf(e -> now - e.getValue().lastAccess >= evictionMillis);
  }



  /**
   * Builds a key for a log event.
   * Uses logger name, level, message class, and parameterized message pattern/signature when possible.
   * Dynamic message content is sanitized using configured patterns.
   * @param event The log event.
   * @return Burst key string.
   */
  private String buildKey(final LogEvent event) {
    final Message msg = event.getMessage();
    StringBuilder key = new StringBuilder(128)
        .append(event.getLoggerName())
        .append('|')
        .append(event.getLevel().name())
        .append('|')
        .append(msg.getClass().getName())
        .append('|');

    if (msg instanceof final ParameterizedMessage pm) {
      key.append(pm.getFormat()).append('#').append(pm.getParameters() == null ? 0 : pm.getParameters().length);
    }
    else if (msg instanceof final ReusableMessage rm) {
      key.append(sanitize(rm.getFormattedMessage()));
    }
    else {
      final String sanitized = sanitize(msg.getFormattedMessage());
      key.append(sanitized == null ? 0 : sanitized.hashCode());
    }

    return key.toString();
  }



  /**
   * Sanitizes dynamic message content using configured patterns.
   * Removes ephemeral message parts to stabilize key generation.
   * @param input The input string.
   * @return Sanitized string.
   */
  private String sanitize(final String input) {
    if (input == null || dynamicKeyPatterns.length == 0) {
      return input;
    }

    String result = input;
    for (Pattern pattern : dynamicKeyPatterns) {
      result = pattern.matcher(result).replaceAll("");
    }
    return result;
  }



  /**
   * Creates a block event to inform downstream appenders that suppression has started.
   * @param original The original log event.
   * @param treshold The max Number of times the same kind of event can be logged within the windowMillis before the burst-protection activates
   * @param windowMillis The number of milliseconds within the same event may be logged {@code threshold} times
   * @param blockingMillis The number of milliseconds the same event type will be blocked once {@code threshold} has been exceeded.
   * @param key The burst key.
   * @return New log event indicating suppression start.
   */
  private static LogEvent createBlockEvent(final LogEvent original, final int treshold, final long windowMillis, final long blockingMillis, final String key) {
    return Log4jLogEvent.newBuilder()
        .setLoggerName(original.getLoggerName())
        .setLevel(original.getLevel())
        .setTimeMillis(System.currentTimeMillis())
        .setMessage(new SimpleMessage("SUPPRESSED: log messages exceeded threshold of " + treshold + " within " + windowMillis
            + "ms. Will suppress further logs for " + blockingMillis + "ms that match type \"" + key + "\""))
        .build();
  }



  /**
   * Creates a summary event to inform downstream appenders about suppressed messages.
   * @param original The last log event that brought the burst protection to an end.
   * @param suppressed The number of suppressed events.
   * @param key The burst key.
   * @return New log event summarizing suppression.
   */
  private static LogEvent createSummaryEvent(final LogEvent original, final long suppressed, final String key) {
    return Log4jLogEvent.newBuilder()
        .setLoggerName(original.getLoggerName())
        .setLevel(original.getLevel())
        .setTimeMillis(System.currentTimeMillis())
        .setMessage(new SimpleMessage("SUPPRESSED: " + suppressed + " repeated log messages of type \"" + key + "\""))
        .build();
  }



  /**
   * Compiles a comma-separated or newline-separated pattern specification into an array of Pattern objects.
   * @param spec The pattern specification string.
   * @return Array of compiled Pattern objects.
   */
  private static Pattern[] compilePatterns(final String spec) {
    if (spec == null || spec.isBlank()) {
      return new Pattern[0];
    }
    return spec.lines().flatMap(line -> Arrays.stream(line.split(","))).map(String::trim).filter(s -> !s.isEmpty()).map(Pattern::compile).toArray(Pattern[]::new);
  }



  /**
   * Log4j2 plugin factory for BurstSuppressingAppender.
   * Configures all appender parameters from the parsed configuration.
   */
  @PluginFactory
  public static BurstSuppressingAppender createAppender(@PluginAttribute("name") final String name,
      @PluginAttribute(value = "threshold", defaultInt = 10) final int threshold,
      @PluginAttribute(value = "windowMillis", defaultLong = 1000L) final long windowMillis,
      @PluginAttribute(value = "blockMillis", defaultLong = 5_000L) final long blockMillis,
      @PluginAttribute(value = "evictionMillis", defaultLong = 60_000L) final long evictionMillis,
      @PluginAttribute("whitelist") final String whitelistSpec,
      @PluginAttribute("dynamicKeyPatterns") final String dynamicPatternSpec,
      @PluginElement("Filter") final Filter filter,
      @PluginElement("Layout") final Layout<?> layout,
      @PluginElement("AppenderRef") final AppenderRef ref,
      @PluginConfiguration final Configuration config) {
    if (name == null) {
      throw new IllegalArgumentException("name is required");
    }

    if (ref == null || ref.getRef() == null) {
      throw new IllegalArgumentException("AppenderRef is required");
    }

    return new BurstSuppressingAppender(name, filter, layout, true, threshold, windowMillis, blockMillis, evictionMillis, ref.getRef(), config,
        compilePatterns(whitelistSpec), compilePatterns(dynamicPatternSpec));
  }

}
