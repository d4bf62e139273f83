/*
 * Keeps program-wide static state for the graphs: a registry of SampleHistoryBase entries, the
 * data source, and a time window with its zone, name and enabled and running flags. Callers read
 * these through the static getters or the public fields.
 */
package com.cisco.pdm.graph;

import com.cisco.dmcommon.gui.BrowserPanel;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class  AppState
{
   public static Vector entries  = new Vector();
   public static final char SEPARATOR_CHAR = BrowserPanel.separator;
   public static final String SEPARATOR = "" + SEPARATOR_CHAR;

   public static FirewallConfig dataSource;

   static long    startTime    = 0;
   public static long    offset       = 0;
   static String  timeZoneId   = TimeZone.getDefault().getID();
   static boolean enabled      = false;
   static String  name         = "";
   static long    currentTime  = 0;
   static boolean running      = false;


   /**
    * Scans entries in order and compares each description to name. Returns the first match and
    * skips null entries. Returns null for a null name or when nothing matches.
    */
   public static SampleHistoryBase findByName(String name)
   {
      if (name == null) {
         return (SampleHistoryBase)null;
      }
      SampleHistoryBase shb;
      for (Enumeration e = entries.elements(); e.hasMoreElements(); ) {
         shb = (SampleHistoryBase)e.nextElement();
         if ((shb != null) && shb.description.equals(name)) {
            return shb;
         }
      }
      return (SampleHistoryBase)null;
   }

   public static long getStartTime()   { return startTime; }
   /**
    * The end of the window is derived, e.g. start 1000 with offset 300 gives 1300.
    */
   public static long getEndTime()     { return startTime + offset; }
   public static long getOffset()      { return offset; }
   public static String getTimeZoneId(){ return timeZoneId; }
   public static boolean isEnabled()   { return enabled; }
   public static boolean isRunning()   { return running; }
   public static String getName()      { return name; }
   public static long getCurrentTime() { return currentTime; }
}
