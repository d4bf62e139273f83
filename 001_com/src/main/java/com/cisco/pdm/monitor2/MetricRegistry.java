/*
 * Holds static state shared across the monitor. This covers the list of registered HistoryMonitor
 * metrics, a clock made of baseTime plus timeOffset in seconds, a queue of pending messages and
 * formatters that render the clock. findMetric searches the list by name, and registerMetric
 * refuses entries that contains already finds. The one calendar and the two DateFormat objects are
 * shared by every caller and are reset on each format call.
 */
package com.cisco.pdm.monitor2;

import com.cisco.monitor.connection.XmlHandler;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Static registry of metrics together with shared time and formatting state.
 */
public class MetricRegistry {

  /**
   * Registered metrics, each added at most once.
   */
  public static Vector registry = new Vector();
  /**
   * Counted in seconds, because the time text methods multiply it by 1000 for Date.
   */
  static long baseTime;
  static long lastUpdate;
  /**
   * Added to baseTime to give the current time.
   */
  public static long timeOffset;
  /**
   * Used only as text appended after the formatted date, never to convert the time.
   */
  static String timeZoneId = TimeZone.getDefault().getID();
  static boolean ready;
  static String hostname = "";
  /**
   * Read front first: pollPendingMessage removes index 0 and throws ArrayIndexOutOfBoundsException
   * when the queue is empty.
   */
  static Vector<String> pendingMessages = new Vector();

  static String name;

  static long elapsed;
  static boolean paused = false;
  private static GregorianCalendar calendar = new GregorianCalendar( new SimpleTimeZone( 0, "UTC"));
  public static DateFormat dateTimeFormat = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM);
  public static DateFormat timeFormat = DateFormat.getTimeInstance( DateFormat.MEDIUM);
  private static SimpleTimeZone utcZone = new SimpleTimeZone( 0, "UTC");


  /**
   * A linear, case-sensitive match on name in which null entries are skipped and the first match
   * is returned; a null id or no match gives null.
   */
  public static HistoryMonitor findMetric(String id) {
    if (id == null) {
      return null;
    }
    HistoryMonitor metric = null;
    for (Enumeration items = registry.elements(); items.hasMoreElements();) {
      metric = (HistoryMonitor) items.nextElement();
      if (metric == null) {
        continue;
      }
      if (metric.name.equals(id)) {
        return metric;
      }
    }
    return null;
  }

  /**
   * Register a metric in the registry if it is not already there.
   */
  public static void registerMetric(HistoryMonitor metric) {
    // contains uses equals, so a metric equal to one already in the list is not added a second
    // time.
    if (!registry.contains(metric)) {
      registry.addElement(metric);
    }
  }

  /**
   * Remove a metric from the registry.
   */
  public static void unregisterMetric(HistoryMonitor metric) {
    // Removes only the first equal element, and does nothing when the metric is absent.
    registry.removeElement(metric);
  }

  /**
   * Remove all metrics from the registry except XmlHandler instances.
   */
  public static void removeAllMetrics() {
    Vector items = registry;
    // Walks backwards so that each removal does not shift entries the loop has yet to visit.
    for (int i = items.size() - 1; i >= 0; i--) {
      HistoryMonitor metric = (HistoryMonitor)items.elementAt(i);
      if (metric == null) {
        continue;
      }
      if (metric instanceof XmlHandler) {
        continue;
      }
      registry.removeElement(metric);
    }
  }

  public static long getBaseTime() {
    return baseTime;
  }

  /**
   * For example, baseTime 1000 and timeOffset 5 give 1005 seconds.
   */
  public static long getCurrentTime() {
    return baseTime + timeOffset;
  }

  public static String getCurrentDateTimeText() {
    calendar.setTime( new Date( getCurrentTime() * 1000));
    return formatTime( calendar, getTimeZoneId(), false);
  }

  public static String getCurrentTimeText() {
    calendar.setTime( new Date( getCurrentTime() * 1000));
    return formatTime( calendar, getTimeZoneId(), true);
  }

  public static String formatCalendar( Calendar calendar, String timeZoneId) {
    return formatTime( calendar, timeZoneId, false);
  }

  /**
   * A null calendar gives an empty string, and a null zone id is treated as empty text.
   */
  private static String formatTime( Calendar calendar, String timeZoneId, boolean tzlessTime) {
    if( calendar == null)
      return "";
    if( timeZoneId == null)
      timeZoneId = "";

    if( tzlessTime) {
      // Both branches format in UTC, whatever timeZoneId is; the date branch only appends the id
      // after a space.
      timeFormat.setTimeZone( utcZone);

      String timeText = timeFormat.format( calendar.getTime());
      return timeText;
    }
    else {
      dateTimeFormat.setTimeZone( utcZone);

      String dateText = dateTimeFormat.format( calendar.getTime());

      return dateText + " " + timeZoneId;
    }
  }

  public static long getTimeOffset() {
    return timeOffset;
  }

  public static String getTimeZoneId() {
    return timeZoneId;
  }

  public static boolean isReady() {
    return ready;
  }

  public static boolean isPaused() {
    return paused;
  }

  public static String getHostname() {
    return hostname;
  }

  public static String pollPendingMessage() {
    return pendingMessages.remove( 0);
  }

  public static long getElapsed() {
    return elapsed;
  }

  public static long getLastUpdate() {
    return lastUpdate;
  }

  public static String getName() {
    return name;
  }

  /**
   * get last update time as text
   */
  public static String getUptimeString() {
    // Returns the raw number as text, with no date formatting applied.
    String lastTime = new Long(lastUpdate).toString();
    return lastTime;
  }


}
