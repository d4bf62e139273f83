/*
 * Polls the current device's handler stream on a background thread and turns each line into parser
 * calls and listener notifications. getInstance keeps one instance per Session and stops the old
 * one when the session changes. start launches the thread, whose run loop calls poll, waits out a
 * pause, sleeps 10 seconds and reopens the stream. poll reads until stop, pause or end of stream,
 * dispatches ASYNC_MSG topics, XML statistics blocks and METRICS_INFO sections, and records each
 * metrics timestamp in history. Listeners get kind codes on the Swing event thread, and the
 * running flag is mirrored into CliMetricsParser.running.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.auth.LineReadable;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.threatstats.StatsParser;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.security.ProviderException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Poller extends TimeWindow implements Runnable
{
  /**
   * Topic names that follow ASYNC_MSG| and select a handler in poll.
   */
  public static final String RELOAD_TAG = "RELOAD";
  public static final String FAILOVER_TAG = "FAILOVER";
  public static final String CLUSTER_STATE_TAG = "CLUSTER_STATE";
  public static final String SMART_LICENSING_TAG = "SMART_LICENSING";

  ///////////////////////////////////////////////////////////////////////////////
  // Lifecycle
  ///////////////////////////////////////////////////////////////////////////////

  private static Poller instance = null;
  /**
   * The thread currently allowed to poll; run() returns once its own thread no longer matches, so
   * replacing or clearing this field retires a thread after its current cycle.
   */
  private volatile Thread pollThread;
  /**
   * Session polled by the current instance.
   */
  private static Session currentDb = null;

  /**
   * Both gates and the 60-entry history are created per instance, so a session change starts with
   * empty history and no listeners.
   */
  private Poller()
  {
    listeners = new Vector<>();
    stateMonitor = new ResourceGate(1);
    pausedMonitor = new ResourceGate(2);
    history = new BoundedVector(60);
  }

  public static synchronized Poller getInstance(Session paramSession)
  {
    // A different session replaces the singleton; stopPolling(true) only clears the old instance's
    // flags, so its thread ends after its current cycle, and its listeners are not carried over.
    if (instance == null || !paramSession.equals(currentDb))
    {
      currentDb = paramSession;
      if (instance != null)
        instance.stopPolling(true);
      instance = new Poller();
    }
    return instance;
  }

  public static Poller peekInstance()
  {
    return instance;
  }

  /**
   * Same object as peekInstance, typed as the TimeWindow base; null before getInstance or after
   * stop or reset.
   */
  public static TimeWindow currentBase()
  {
    return instance;
  }

  public synchronized void reset()
  {
    // Only forgets the singleton and the session; a running thread and its stream are left alone.
    instance = null;
    currentDb = null;
  }

  public synchronized void stop()
  {
    try
    {
      // Closes the stream, forgets the singleton and session, and clears pollThread; running stays
      // set, so the thread leaves through the identity check in run() rather than through the
      // flag.
      if (streamReader != null)
        streamReader.close();
    }
    catch (Exception ex)
    {
      DeviceContext.logWarning("Error in closing connection in stopPoller " + ex.getMessage());
    }
    instance = null;
    currentDb = null;
    if (pollThread != null)
    {
      try
      {
        pollThread.interrupt();
      }
      catch (Exception ex)
      {
      }
      pollThread = null;
    }
  }

  public synchronized void start()
  {
    // In headless mode with no session and no device there is nothing to poll.
    if (currentDb == null && DeviceContext.isHeadless() && (!DeviceContext.hasDevice()))
      return;
    // isRunning tests the thread and isStopped tests the flag: a live thread whose flag was
    // cleared is discarded and replaced, while a live running thread is only released from a
    // pause.
    if (isRunning())
    {
      if (isStopped())
        stopPolling(false);
      else
      {
        if (this.paused)
        {
          this.pausedMonitor.release(2);
          this.paused = false;
        }
        return;
      }
    }
    this.running = true;
    this.paused = false;
    // Shared with the metrics parser so that it sees the start and the stop too.
    CliMetricsParser.running = true;
    // Replacing pollThread makes any older thread fail the identity check in run() and return.
    pollThread = new Thread(this, "Poller");
    pollThread.start();
  }

  public void suspend()
  {
    // Clears the flags but keeps the thread and the stream; the cycle in progress ends at its next
    // line, and run() then returns.
    stopPolling(true);
  }

  /**
   * Stops polling. Unless keepRunning is set, the polling thread is also
   * interrupted and the stream is closed.
   */
  public synchronized void stopPolling(boolean keepRunning)
  {
    if (currentDb == null && DeviceContext.isHeadless() && (!DeviceContext.hasDevice()))
      return;
    // Clearing running ends poll() at its next line; the state gate is released, and a paused
    // thread is released so that it can see the flag.
    this.running = false;
    CliMetricsParser.running = false;
    this.stateMonitor.release(1);
    Poller.suspended = false;
    if (this.paused)
    {
      this.paused = false;
      this.pausedMonitor.release(2);
    }
    // Only a full stop drops the thread reference, interrupts the thread and closes the stream.
    if (!keepRunning)
    {
      if (pollThread != null)
      {
        try
        {
          pollThread.interrupt();
        }
        catch (Exception ex)
        {
        }
        pollThread = null;
      }
      try
      {
        if (streamReader != null)
          streamReader.close();
      }
      catch (Exception ex)
      {
        DeviceContext.logWarning("Error in closing connection in stopPoller " + ex.getMessage());
      }
    }
  }

  public boolean isRunning()
  {
    // True while a thread exists and is alive, whatever the running flag says.
    return pollThread != null && pollThread.isAlive();
  }

  public void requestPause()
  {
    // Only sets the flag: poll() breaks at its next line and skips KIND_SIX, and run() then
    // acquires pausedMonitor, which resume(), start() and stopPolling() release.
    this.paused = true;
  }

  public void resume()
  {
    this.paused = false;
    // Releases the gate even when no pause is pending.
    this.pausedMonitor.release(2);
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Flag methods
  ///////////////////////////////////////////////////////////////////////////////

  private volatile boolean running = false;
  private volatile boolean paused = false;

  /** Set for a single poll cycle; polling then stops after the top-N statistics. */
  private volatile boolean pollOnce = false;

  /**
   * Acquired by the polling thread around each METRICS_INFO block's parsing and notifications, and
   * released by stopPolling; exposed through getStateMonitor.
   */
  private ResourceGate stateMonitor;
  private ResourceGate pausedMonitor;

  public boolean isStopped()
  {
    return !this.running;
  }

  public ResourceGate getStateMonitor()
  {
    return this.stateMonitor;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Time window methods
  ///////////////////////////////////////////////////////////////////////////////

  private BoundedVector history;

  public BoundedVector getHistory()
  {
    return this.history;
  }

  @Override
  public long getWindowSeconds()
  {
    // The last history entry is the metrics base time times 1000, so this returns that base time
    // in seconds, e.g. 5000 for a base time of 5000; it returns -1 before the first metrics block.
    if (this.history.size() > 0)
    {
      return ((java.util.Date) this.history.lastElement()).getTime() / 1000L;
    }
    return -1;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Polling thread
  ///////////////////////////////////////////////////////////////////////////////

  private final String handlerName = "asdm_handler".intern();
  public static boolean suspended = false;

  /**
   * Shared by all instances; the XML blocks read from the stream are handed to these parsers.
   */
  static StatsParser statsHandler = new StatsParser();
  static MemCheckParser memCheckParser = new MemCheckParser();

  @Override
  public void run()
  {
    while (true)
    {
      try
      {
        while (true)
        {
          // A thread that has been replaced by start() must not poll again.
          if (Thread.currentThread() != pollThread)
            return;
          pollOnceCycle(); // Returns when the stream ends or fails

          // Only the current thread with running still set goes on; DISCONNECT, stopPolling or a
          // replacement thread ends the loop here.
          if (this.running && Thread.currentThread() == pollThread)
          {
            if (this.paused)
            {
              // Acquires the pause gate that resume(), start() and stopPolling() release before
              // the next cycle starts.
              this.pausedMonitor.acquire(2);
            }
            try
            {
              // 10-second gap between cycles; an interrupt cuts it short and is otherwise ignored.
              Thread.sleep(10000);
            }
            catch (InterruptedException e)
            {
            }
          }
          else
          {
            return;
          }
        }
      }
      catch (Exception ex)
      {
        // Any other exception restarts the inner loop, so the thread ends only through the returns
        // above.
        ex.printStackTrace();
      }
    }
  }

  /**
   * Returns if java version is 1.3.1 or later (odd convention!)
   */
  public static boolean isJava131OrLater()
  {
    return DeviceContext.getJavaVersion() >= 1.31f;
  }

  /**
   * pollCurrentDevice
   *
   * Polls the current device once.
   **/
  public static void pollCurrentDevice()
  {
    // Starts from the firewall's session; in multiple-context mode with the System view shown, the
    // context manager's session is polled instead.
    Session dev = Firewall.getInstance().getDatabase();

    if (DeviceContext.isMultipleContextMode())
    {
      boolean isSystem = MainFrameController.getInstance2().getCurrentMode().equals("System");
      ManagerApplet manager = ApiStartup.getInstance().getContextManager();

      // If multiple context is turned ON, then check for context switching
      if (manager != null && manager.getSession() != null && isSystem)
      {
        dev = manager.getSession().getDatabase();
      }
    }

    // getInstance may replace the singleton if the chosen session differs.
    Poller poller = Poller.getInstance(dev);
    poller.pollIfDue();
  }

  private long lastPollTime = 0;

  /** Executes poll once if device Poller is not already running. */
  public void pollIfDue()
  {
    final long currentTime = System.currentTimeMillis();
    // minimum time between polls
    final int interval = 10000;
    synchronized (this)
    {
      if (isRunning())
      {
        // Do not double-poll.
        return;
      }

      // Needs more than 10 seconds since the last poll; lastPollTime starts at 0, so the first
      // call passes.
      if (!(lastPollTime >= 0 && currentTime - lastPollTime > interval))
        return;
      // Claims the interval so that a concurrent caller does not start a second poll.
      lastPollTime = currentTime;
      // Sets the flags a started thread would have, plus pollOnce, so poll() ends after the first
      // top-N block.
      running = true;
      paused = false;
      pollOnce = true;
      CliMetricsParser.running = true;
    }
    {
      // The cycle runs synchronously on the caller's thread. Afterwards stopPolling(false) closes
      // the stream; the singleton and its listeners are kept.

      // poll(false) indicates that this is a single cycle
      poll(false);
      // Clears the flags, drops any dead thread reference and closes the stream before pollOnce is
      // cleared.
      stopPolling(false);
      pollOnce = false;
      // Measured from the start of the call; integer division truncates, so 12,500 ms is reported
      // as "12".
      lastPollTime = System.currentTimeMillis();
      final String report = String.valueOf((lastPollTime - currentTime) / 1000);
      DeviceContext.log(
          "Poller ",
          "Time taken to poll is " + report + " seconds",
          4);
    }
  }

  /**
   * Opened by poll() and closed by poll(), stop() and stopPolling(), which may run on other
   * threads.
   */
  private LineReadable streamReader = null;

  private void pollOnceCycle()
  {
    poll(true);
  }

  private void poll(boolean fRestart)
  {
    // Without a session the cycle ends with no notification.
    if (currentDb == null)
      return;

    String line = null;
    boolean firstLoop = false;      // set after the first iteration around the poll loop
    boolean stats = false;

    // Taken once per cycle and handed to the metrics parser, which is followed by a stall check.
    TransferState transferState = currentDb.getConnection();

    try
    {
      // Phase-two devices reached over HTTP use an exec stream. Otherwise the FileDispatch cast
      // and openWriter sit in one try, so a session of another type or a failed open falls back to
      // openReader.
      if (MainFrameController.currentDevice().isPhaseTwo() && (this.currentDb instanceof HttpMessenger))
      {
        streamReader = ((HttpMessenger) this.currentDb).openExecStreamQuiet(this.handlerName);
      }
      else
      {
        // Use openWriter() to get remote file input stream.
        try
        {
          streamReader = ((FileDispatch) this.currentDb).openWriter(this.handlerName, fRestart);
        }
        catch (Exception e)
        {
          // Fall back to a plain stream.
          streamReader = currentDb.openReader(this.handlerName);
        }

      }

      // Sent once the stream is open, before any line is read.
      notifyListeners(Poller.KIND_FIVE);

      while (true)
      {
        try
        {
          line = streamReader.readLine();
        }
        catch (InterruptedIOException e)
        {
          // A read timeout closes the stream, waits 5 seconds, reopens the stream with openReader
          // and keeps reading; an interrupt during that sleep goes to the outer handler.
          DeviceContext.log("Poller", "Exception " + e, 2);
          Session.closeQuietly(streamReader);
          Thread.sleep(5000);
          // Retry and loop on to see if we can find data.
          streamReader = currentDb.openReader(this.handlerName);
          continue;
        }
        catch (NullPointerException npe)
        {
          // A NullPointerException from the read ends the cycle without logging.
          break;
        }

        // Stop, pause and end of stream all end the cycle, and the line just read is dropped.
        if (!this.running || this.paused || line == null)
        {
          break;
        }
        if (line.equals(""))
        {
          continue;
        }
        // The first "|"-separated field picks the handler; XML block lines are matched on the
        // whole line instead.
        StringTokenizer tokens = new StringTokenizer(line, "|");
        String token = tokens.nextToken();

        if (token.equals("DISCONNECT"))
        {
          // DISCONNECT clears running, so run() does not reopen the stream after this cycle.
          notifyListeners(Poller.KIND_EIGHT);
          this.running = false;
          break;
        }
        if (token.equals("ASYNC_MSG"))
        {
          // The format is ASYNC_MSG|topic|count, with count lines following; a missing or
          // non-numeric count stays -1, so no lines are read for the topic.
          String topic = null;
          int lineCount = -1;
          if (tokens.hasMoreElements())
          {
            topic = tokens.nextToken();
          }
          try
          {
            if (tokens.hasMoreElements())
            {
              lineCount = Integer.parseInt(tokens.nextToken());
            }
          }
          catch (NumberFormatException e)
          {
            e.printStackTrace();
          }
          if (topic != null && topic.equals(RELOAD_TAG))
          {
            // The reload text replaces MetricRegistry.hostname: each non-empty line, minus a
            // leading 0x07 character, is appended with a newline.
            MetricRegistry.hostname = "";
            for (; lineCount > 0; lineCount--)
            {
              line = streamReader.readLine();
              if (line.length() > 0)
              {
                if ((line.charAt(0) == 0x07))
                  line = line.substring(1);
                MetricRegistry.hostname += line + "\n";
              }
            }
            notifyListeners(Poller.KIND_TEN);
            continue;
          }
          else if (topic != null && topic.equals(FAILOVER_TAG))
          {
            // Each following line that contains "egin" sends KIND_ELEVEN.
            for (; lineCount > 0; lineCount--)
            {
              line = streamReader.readLine();
              if (line.indexOf("egin") >= 0)
                notifyListeners(Poller.KIND_ELEVEN);
            }
            continue;
          }
          else if (topic != null && topic.equals(SMART_LICENSING_TAG))
          {
            for (; lineCount > 0; lineCount--)
            {
              line = streamReader.readLine();
              // Each line containing "Entitlement" becomes MetricRegistry.name and is announced,
              // so the last one wins.
              if (line.indexOf("Entitlement") >= 0)
              {
                MetricRegistry.name = line;
                notifyListeners(KIND_EIGHTEEN);
              }
            }
            continue;
          }
          else if (topic != null && topic.equals(CLUSTER_STATE_TAG))
          {
            // Reading stops at the first non-empty line, which is queued in pendingMessages; the
            // rest of the counted lines are left to the main loop, where unmatched lines are
            // skipped.
            boolean foundNonEmptyLine = false;
            while (lineCount > 0 && !foundNonEmptyLine)
            {
              line = streamReader.readLine();
              if (line.length() > 0)
              {
                MetricRegistry.pendingMessages.add(line);
                foundNonEmptyLine = true;
              }
              lineCount--;
            }
            notifyListeners(Poller.KIND_SEVENTEEN);
            continue;
          }
          else if (topic != null)
          {
            // Consume the lines of any other ASYNC_MSG
            for (; lineCount > 0; lineCount--)
            {
              line = streamReader.readLine();
            }
          }
        }
        else if (line.startsWith("<threat-detection>"))
        {
          // XML blocks are gathered line by line up to the closing tag or end of stream, joined
          // with newlines and passed whole to the parser; stats records that KIND_FOURTEEN is owed
          // after the next metrics block.
          StringBuffer tdxml = new StringBuffer();
          tdxml.append(line);
          while (!line.startsWith("</threat-detection>"))
          {
            line = streamReader.readLine();
            if (line == null)
              break;
            tdxml.append("\n" + line);
          }
          statsHandler.parseThreatDetectionXml(tdxml.toString());
          stats = true;
        }
        else if (line.startsWith("<dynamic-filter>"))
        {
          StringBuffer dyn = new StringBuffer();
          dyn.append(line);
          while (!line.startsWith("</dynamic-filter>"))
          {
            line = streamReader.readLine();
            if (line == null)
              break;
            dyn.append("\n" + line);
          }

          statsHandler.parseDynamicFilterXml(dyn.toString());
          stats = true;
        }
        else if (line.startsWith("<topN-statistics>"))
        {
          StringBuffer tns = new StringBuffer();
          tns.append(line);
          while (!line.startsWith("</topN-statistics>"))
          {
            line = streamReader.readLine();
            if (line == null)
              break;
            tns.append("\n" + line);
          }
          // Same parser as the cluster block below, which passes true instead.
          statsHandler.parseTopNXml(tns.toString(), false);
          stats = true;

          // A single poll cycle ends after the top-N statistics.
          if (pollOnce)
            break;
        }
        else if (line.startsWith("<cluster-topN-statistics>"))
        {
          StringBuffer additional = new StringBuffer();
          additional.append(line);
          while (!line.startsWith("</cluster-topN-statistics>"))
          {
            line = streamReader.readLine();
            if (line == null)
              break;
            additional.append("\n" + line);
          }
          statsHandler.parseTopNXml(additional.toString(), true);
          stats = true;
        }
        else if (line.startsWith("<idfw>"))
        {
          StringBuilder idfwXml = new StringBuilder();
          idfwXml.append(line);
          while (!line.startsWith("</idfw>"))
          {
            line = streamReader.readLine();
            if (line == null)
              break;
            idfwXml.append("\n" + line);
          }

          statsHandler.parseIdfwXml(idfwXml.toString());
          stats = true;
        }
        else if (line.startsWith("<platform-mem-check>"))
        {
          StringBuffer additional = new StringBuffer();
          additional.append(line);
          while (!line.startsWith("</platform-mem-check>"))
          {
            line = streamReader.readLine();
            if (line == null)
              break;
            additional.append("\n" + line);
          }
          // Mode 1 makes MemCheckParser store the value; listeners then get KIND_THREE, the same
          // kind that is sent after metrics.
          memCheckParser.parseMemCheck(additional.toString(), 1);
          notifyListeners(Poller.KIND_THREE);
        }
        else if (token.indexOf("METRICS_INFO") != -1)
        {
          // Extract next token.
          token = tokens.nextToken();
          // Only the BEGIN marker starts a metrics section; other METRICS_INFO lines are skipped
          // and do not count as handled.
          if (!token.equals("BEGIN"))
            continue;
          // The gate is held through the parsing and every notification below, and it is released
          // in finally even when parsing throws.
          stateMonitor.acquire(1);
          try
          {
            notifyListeners(Poller.KIND_TWO);

            String topic = "";
            if (tokens.hasMoreElements())
            {
              // Switches the tokenizer's delimiter to a space to read the topic.
              topic = tokens.nextToken(" ");
            }

            try
            {
              // The parser is handed streamReader and transferState and reads the section itself.
              CliMetricsParser.parseMetricInfo(streamReader, topic, transferState);

              // A stalled transfer sends KIND_SIXTEEN only while the session status is -1; status
              // 2 is set back to -1.
              if (transferState.isStalled())
              {
                if (currentDb.getStatusCode() == -1)
                {
                  notifyListeners(KIND_SIXTEEN);
                }
              }

              if (currentDb.getStatusCode() == 2)
              {
                currentDb.setStatusCode(-1);
              }
            }
            catch (MonitorException e)
            {
              // MonitorException is announced as KIND_THIRTEEN, and any other exception is printed
              // only in debug mode; either way the history entry and the notifications below still
              // happen.
              notifyListeners(KIND_THIRTEEN);
            }
            catch (Exception e)
            {
              if (DeviceContext.isDebugEnabled())
                e.printStackTrace();
            }

            //Add to history
            this.history.addBounded(new java.util.Date(MetricRegistry.baseTime * 1000L));
            //Notify listeners
            notifyListeners(Poller.KIND_THREE);
            // KIND_FOURTEEN follows only if an XML statistics block was parsed since the last
            // metrics section.
            if (stats)
            {
              notifyListeners(KIND_FOURTEEN);
              stats = false;
            }

            // KIND_FOUR is the last notification of each metrics section.
            notifyListeners(Poller.KIND_FOUR);
          }
          finally
          {
            stateMonitor.release(1);
          }
        }
        else
        {
          continue;
        }

        // The first handled line of a cycle sends KIND_ONE once. Empty, unknown and skipped lines
        // do not count, nor do the four handled ASYNC_MSG topics, while ASYNC_MSG lines of other
        // topics do.
        if (!firstLoop)
        {
          firstLoop = true;
          notifyListeners(KIND_ONE);
        } // !firstLoop
      }   // while()
    }
    catch (ProviderException e)
    {
      // A ProviderException ends the cycle with KIND_TWELVE.
      notifyListeners(Poller.KIND_TWELVE);
    }
    catch (Exception e)
    {
      // An HTTP 503 from the stream shows an error dialog and ends the whole process.
      if (e instanceof IOException && e.getMessage() != null && e.getMessage().startsWith("Server returned HTTP response code: 503"))
      {
        String msg = AsdmDeviceUtils.getProductName() + " is not able to access asdm_handler service on device " + DeviceContext.getHost() + ".\n" +
                     "It is likely that the user password has expired or the maximum number of sessions has been exceeded on that device.";
        MessageDialogs.showErrorAndFocus(MainFrameController.getMainFrame(), MainFrameController.getMainFrame(), msg);
        // We cannot continue without an asdm_handler connection
        System.exit(-1);
      }
      // Other failures are logged with the last line read, but only while running, so a stop in
      // progress is not reported.
      if (this.running)
      {
        DeviceContext.logErrorWithContext("Poller", "Exception on asdm_handler stream line: " + line);
        DeviceContext.logErrorMessage("Exception : " + e.getMessage());
      }
    }
    if (this.running)
    {
      DeviceContext.log("Poller ", new Date() + " : Exiting.", 2);
    }
    // KIND_SIX marks the end of a cycle unless it was paused, and the stream is closed in all
    // cases.
    if (!this.paused)
      notifyListeners(Poller.KIND_SIX);
    Session.closeQuietly(streamReader);
  }

  ///////////////////////////////////////////////////////////////////////////////
  // MetricSource Listener Support
  ///////////////////////////////////////////////////////////////////////////////

  private Vector<MetricSource> listeners = null;

  @Override
  public synchronized boolean matchesSample(MetricSource listenee)
  {
    // Removes the first matching registration, so a listener added twice stays registered once.
    if (listenee != null)
      return listeners.removeElement(listenee);
    return false;
  }

  @Override
  public synchronized boolean includesSample(MetricSource listener)
  {
    if (listener != null)
    {
      // Duplicates are allowed, and a listener added twice gets each kind twice.
      listeners.addElement(listener);
      return true;
    }
    return false;
  }

  /** Registers the listener for notifyListeners (includesSample under the name the screens use). */
  public boolean addListener(MetricSource listener)
  {
    return includesSample(listener);
  }

  /** Removes one registration of the listener (matchesSample under the name the screens use). */
  public boolean removeListener(MetricSource listener)
  {
    return matchesSample(listener);
  }

  public synchronized boolean hasListener(MetricSource listener)
  {
    // null is never registered, so it gets false.
    if (listener != null)
      return listeners.contains(listener);
    return false;
  }

  public synchronized void notifyListeners(final int kind)
  {
    // Each listener is called later on the Swing event thread, in the order the kinds were sent. A
    // listener removed before its turn is skipped, and an exception in one listener is logged
    // without affecting the others.
    int size = this.listeners.size();
    for (int i = 0; i < size; i++)
    {
      final MetricSource listener = this.listeners.elementAt(i);
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            if (listeners.indexOf(listener) != -1)
              listener.setIndex(kind);

          }
          catch (Exception ex)
          {
            DeviceContext.logErrorWithContext(
                "Poller",
                "Exception while serving client "
                    + listener.getListenerName());
            ex.printStackTrace();
          }
        }
      });
    }

  }

  public synchronized int getListenerCount()
  {
    return listeners.size();
  }

  @Override
  public long getStartTime()

  {

    // Start time, offset and zone come from MetricRegistry, not from this instance.
    return MetricRegistry.getBaseTime();
  }

  @Override
  public long getOffsetSeconds()
  {

    return MetricRegistry.getTimeOffset();
  }

  @Override
  public String getZoneId()
  {

    return MetricRegistry.getTimeZoneId();

  }

}
