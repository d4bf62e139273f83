package com.cisco.pdm.graph;

import java.util.Date;

// SampleSeries is optimized for data sampled at a fixed interval.
//
public class SampleSeries
{
   /**
    * Matches ReportPanel.MAX_ROWS (60), so a full series fills every displayed row.
    */
   public static final int SAMPLE_COUNT = ReportPanel.MAX_ROWS;
   public static final int DEFAULT_INTERVAL = 10; /* seconds */

   private int viewType;
   private long lastTime;
   private boolean allowPopulate;
   private BoundedVector dates;
   private BoundedVector values;

   public SampleSeries(int viewType)
   {
      this.viewType = viewType;
      allowPopulate = false;
      // -1 means no time has been recorded yet.
      lastTime = -1;
      dates = new BoundedVector(SAMPLE_COUNT);
      values = new BoundedVector(SAMPLE_COUNT);
   }

   public boolean isAllowPopulate(){ return allowPopulate; }
   public int getCount()           { return values.size(); }
   public int getViewType()        { return viewType; }

   public int getInterval() {
      // A viewType of 0 selects the default interval, otherwise
      // it is the interval in seconds.
      return (viewType == 0) ? DEFAULT_INTERVAL : viewType;
   }
   /**
    * Same rule as getInterval, usable without an instance: 0 gives 10, 30 gives 30.
    */
   public static int intervalOrDefault(int viewType) {
      return (viewType == 0) ? DEFAULT_INTERVAL : viewType;
   }

   public BoundedVector getDates()   { return dates; }
   public long getLastTime()         { return lastTime; }
   public BoundedVector getValues()  { return values; }
   public long getValue(int i)       { return ((Long)values.elementAt(i)).longValue(); }

   /**
    * Resets the series to this one sample and opens it to add(). Times are Unix seconds; Date
    * takes milliseconds, so 1000 becomes 1000000.
    */
   public void setFirst(long unixTime, long firstValue)
   {
      lastTime = unixTime;
      dates.removeAllElements();
      values.removeAllElements();
      dates.addElement(new Date(lastTime*1000));
      values.addElement(new Long(firstValue));
      allowPopulate = true;
   }

   /*
    * Notes:
    * = A 'populate event' is an add to a series
    *   that populates the series (no missing data).
    * = Each metric series tracks whether it is currently
    *   the target of periodic updates.
    */
   public void enablePopulate()
   {
      allowPopulate = true;
   }

   /*
    * add() calls not providing a Unix time are interpreted
    * as the next periodic time tick. 
    */
   public void add(long value)
   {
      add(-1L, value);
   }

   /**
    * Ignored until setFirst or enablePopulate runs. Both vectors are bounded at SAMPLE_COUNT and
    * always grow together.
    */
   public void add(long unixTime, long value)
   {
      if (! allowPopulate) return;

      // A tick advances from the last time, e.g. 1000 with interval 10 gives 1010. After
      // enablePopulate alone lastTime is -1, so the first tick gives 9.
      if (unixTime == -1L) lastTime += getInterval();
      else lastTime = unixTime;

      dates.addDropOldest(new Date(lastTime*1000));
      values.addDropOldest(new Long(value));
   }

   /**
    * Blocks add() again until setFirst or enablePopulate.
    */
   public void clear()
   {
      allowPopulate = false;
      lastTime = -1;
      dates.removeAllElements();
      values.removeAllElements();
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(
         "[view=" + viewType +
         ",interval=" + getInterval() +
         ",allowPopulate=" + allowPopulate +
         ",count=" + values.size()
      );
      long unixTime;
      for (int i=0; i < values.size(); i++) {
         // getTime is in milliseconds, so printed times are 1000 times the stored Unix seconds.
         unixTime = ((Date)dates.elementAt(i)).getTime();
         sb.append(",")
           .append(unixTime).append(",")
           .append(values.elementAt(i));
      }
      sb.append("]");
      return sb.toString();
   }
}
