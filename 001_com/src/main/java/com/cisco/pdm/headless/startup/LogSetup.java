/*
 * Sets up log4j for the process. install clears the existing log4j configuration and adds a
 * console appender only when DeviceContext.isCb() is true. It always adds MemoryAppender, which
 * forwards each event to DebugAppender, and sets the root level to ALL. It then replaces
 * System.out and System.err with streams that turn println(String) calls into debug and error log
 * entries.
 */
package com.cisco.pdm.headless.startup;

import java.io.PrintStream;

import com.cisco.pdm.rest.syslog.DebugAppender;
import com.cisco.pdm.support.DeviceContext;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class LogSetup {
  private static LogSetup instance = new LogSetup();
  // appender that forwards log events to the DebugAppender
  private MemoryAppender memoryAppender = null;

  public class MemoryAppender extends AppenderSkeleton {

    /**
     * Numbers forwarded events in order, so DebugAppender receives an increasing sequence number
     * with each one.
     */
    private volatile long eventCount = 0;

    /**
     * Marks this appender as closed.
     */
    @Override
    public synchronized void close() {
      if (closed)
        return;
      closed = true;
    }

    @Override
    public boolean requiresLayout() {
      return true;
    }

    @Override
    public void append(final LoggingEvent event) {
      // Events are dropped once closed or while no layout is set, because DebugAppender needs the
      // layout.
      if ((closed) || (layout == null)) return;
      eventCount++;
      DebugAppender.getInstance().append(eventCount, event, getLayout());
    }

  }

  protected LogSetup() {
    memoryAppender = new MemoryAppender();
  }

  public static LogSetup getInstance() {
    return instance;
  }

  private void configureAppenders() {
    // remove configured appenders
    Logger.getRootLogger().getLoggerRepository().resetConfiguration();

    // create console appender
    if (DeviceContext.isCb()) {
      ConsoleAppender console = new ConsoleAppender(); //create appender
      //configure the appender
      String PATTERN = "%d [%p] %m%n";
      console.setLayout(new PatternLayout(PATTERN));
      console.setThreshold(Level.DEBUG);
      console.activateOptions();

      Logger.getRootLogger().addAppender(console);
    }
    // The single instance built in the constructor is reused, so a repeated configure re-registers
    // the same appender after the reset.
    MemoryAppender memAppender = memoryAppender;
    memAppender.setName("MemoryAppender");
    memAppender.setLayout(new PatternLayout("%d %-5p [%c{1}] %m%n"));
    memAppender.setThreshold(Level.DEBUG);
    memAppender.activateOptions();
    Logger.getRootLogger().addAppender(memAppender);
    LogManager.getRootLogger().setLevel(Level.ALL);
  }

  public void install() {
    configureAppenders();
    // The console appender is activated before System.out is replaced, so it keeps writing to the
    // original stream instead of feeding back into the logger.
    PrintStream out = new ConsoleRedirectStream(System.out, false);
    System.setOut(out);
    PrintStream err = new ConsoleRedirectStream(System.err, true);
    System.setErr(err);
  }

  /**
   * Only println(String) is redirected; other print methods still write to the wrapped original
   * stream.
   */
  class ConsoleRedirectStream extends PrintStream {
    private Logger logger;
    boolean isError = true;
    boolean includeStack = false;

    public void setIncludeStack(boolean includeStack) {
      this.includeStack = includeStack;
    }

    public ConsoleRedirectStream(PrintStream out, boolean isError) {
      super(out);
      this.logger = Logger.getLogger(this.getClass().getPackage().getName());
      this.isError = isError;

    }

    @Override
    public void println(String x) {
      String message = x;
      if (includeStack) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Element 0 is getStackTrace and element 1 this println, so element 2 is the caller.
        StackTraceElement e = stackTrace[2];
        message = e + ": " + x;
      }
      if (!isError) {
        logger.debug(message);
      } else {
        logger.error(message);
      }
    }
  }
}
