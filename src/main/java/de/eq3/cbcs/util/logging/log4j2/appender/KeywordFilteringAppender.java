package de.eq3.cbcs.util.logging.log4j2.appender;

import java.io.Serializable;

import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginConfiguration;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * This class is a log4j2 appender that filters out log events that use a certain keyword
 *
 */
@Plugin(name = "KeywordFilteringAppender", category = "Core", elementType = "appender", printObject = true)
public class KeywordFilteringAppender extends AbstractAppender {

  /**
   * The keyword to check for
   */
  private final String keyword;

  /**
   * The name of the delegate appender to forward events to
   */
  private final String delegateName;

  /**
   * The Configuration object to get the delegate appender from
   */
  private final Configuration configuration;

  /**
   * The delegate appender reference
   */
  private Appender delegate;

  /**
   * Constructs a new KeywordFilteringAppender.
   *
   * @param name             Name of the appender.
   * @param filter           Filter to apply to events.
   * @param layout           Layout for formatting.
   * @param ignoreExceptions Whether to ignore exceptions.
   * @param keyword          Keyword to filter out.
   * @param delegateName     Name of the delegate appender.
   * @param configuration    Log4j configuration.
   */
  protected KeywordFilteringAppender(
      final String name,
      final Filter filter,
      final Layout<? extends Serializable> layout,
      final boolean ignoreExceptions,
      final String keyword,
      final String delegateName,
      final Configuration configuration) {
    super(name, filter, layout, ignoreExceptions, Property.EMPTY_ARRAY);
    this.keyword = keyword;
    this.delegateName = delegateName;
    this.configuration = configuration;
  }



  /**
   * @see AbstractAppender#start()
   */
  @Override
  public void start() {
    super.start();
    this.delegate = configuration.getAppender(delegateName);
    if (this.delegate == null) {
      LOGGER.error("Delegate appender '{}' not found for {}", delegateName, getName());
    }
  }



  /**
   * Processes the log event, filters out messages containing the keyword,
   * and forwards the rest to the delegate appender.
   *
   * @param event The log event.
   */
  @Override
  public void append(final LogEvent event) {
    if (this.delegate == null) {
      return; // Cannot forward if delegate is not available
    }

    final String message = event.getMessage().getFormattedMessage();
    if (message != null && !message.contains(keyword)) {
      delegate.append(event);
    }
  }



  /**
   * Creates a new instance of the KeywordFilteringAppender.
   * This method is used by Log4j2's plugin system.
   *
   * @param name          The name of the appender.
   * @param keyword       The keyword to filter out.
   * @param delegateName  The name of the delegate appender.
   * @param layout        The layout to format the log events.
   * @param filter        The filter to apply to the log events.
   * @param configuration The Log4j configuration.
   * @return A new instance of KeywordFilteringAppender, or null if a required attribute is missing.
   */
  @PluginFactory
  public static KeywordFilteringAppender createAppender(
      @PluginAttribute("name") final String name,
      @PluginAttribute("keyword") final String keyword,
      @PluginAttribute("delegate") final String delegateName,
      @PluginElement("Layout") Layout<? extends Serializable> layout,
      @PluginElement("Filter") final Filter filter,
      @PluginConfiguration final Configuration configuration) {
    if (name == null || keyword == null || delegateName == null) {
      LOGGER.error("Missing required attributes for KeywordFilteringAppender");
      return null;
    }

    if (layout == null) {
      layout = PatternLayout.createDefaultLayout();
    }

    return new KeywordFilteringAppender(name, filter, layout, true, keyword, delegateName, configuration);
  }
}
