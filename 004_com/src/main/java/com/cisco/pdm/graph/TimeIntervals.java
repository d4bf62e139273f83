/*
 * Holds one SampleSeries for each entry of INTERVAL_SECONDS, in array order, together with a
 * listener list that allows no duplicates. Lookups by interval type scan for the series whose
 * getViewType matches. setIntervalData and setDefaultData add timestamp and value pairs through
 * that lookup.
 */
package com.cisco.pdm.graph;

import java.util.Vector;

public class TimeIntervals
{
   public static final int DEFAULT_INTERVAL = 0;
    
   /**
    * Seconds for each interval, with 0 for the default view. The array's length fixes the interval
    * count at five.
    */
   static final int[] INTERVAL_SECONDS = new int[] {
       0,        // default
       10,       // 10 seconds 
       60,       // 1 minute
       720,      // 12 minutes
       7200      // 2 hours
   };

   private SampleSeries[] intervals;
   
   private Vector listeners = new Vector();

   public TimeIntervals() {
      intervals = new SampleSeries[INTERVAL_SECONDS.length];
      for( int ii = 0; ii < INTERVAL_SECONDS.length; ii++ ) {
         intervals[ii] = new SampleSeries( INTERVAL_SECONDS[ii] );
      }
   }

   public static int getIntervalCount(){
      return INTERVAL_SECONDS.length;
   }

   /**
    * Maps a number of seconds to its position; for example, 60 gives 2 and 30 gives -1.
    */
   public static int indexOfInterval( int second_value ) {
      for ( int ii = 0; ii < INTERVAL_SECONDS.length; ii++ ) {
         if ( INTERVAL_SECONDS[ii] == second_value ) {
            return ii;
         }
      }
      return -1;
   }

   public Vector getEnabledIntervals() {
      Vector rVal = new Vector();
      for( int ii = 0; ii < intervals.length; ii++ ) {
         if( intervals[ii].isAllowPopulate() ){
            // Collects the view type of each series that allows populating.
            rVal.addElement( new Integer(intervals[ii].getViewType()) );
         }
      }
      return rVal;
   }

   /**
    * Matches on getViewType, not on array position, and returns null when no series matches.
    */
   public SampleSeries getIntervalFor( int type ) {
      for( int ii = 0; ii < intervals.length; ii++ ) {
         if( intervals[ii].getViewType() == type ){
            return intervals[ii];
         }
      } 
      return null;
   }
   
   public int getIntervalValue( int interval ) {
      // A type with no matching series throws NullPointerException here and in setIntervalData.
      return ( getIntervalFor( interval ) ).getCount();
   }
   
   public int getFirstValue() {
       // Uses array position 0 directly, whereas setDefaultData looks up the series whose view
       // type is DEFAULT_INTERVAL.
       return intervals[DEFAULT_INTERVAL].getCount();
   }

  public void setIntervalData( int interval, long timestamp, long value ) {
       ( getIntervalFor( interval ) ).add( timestamp, value );
   }

   public void setDefaultData( long timestamp, long value ) {
      ( getIntervalFor( DEFAULT_INTERVAL ) ).add( timestamp, value );
   }

   public void reloadAll() {
      // Clears the samples of every series; listeners are left as they are.
      for( int ii = 0; ii < intervals.length; ii ++ ) {
         intervals[ii].clear();
      }
   }
   
   
   public int getListenerCount() {
      return listeners.size();
   }

   public void addListener( Object listener ) {
      // contains compares with equals, so a listener equal to one already registered is not added
      // again.
      if( !listeners.contains( listener ) ){
         listeners.addElement( listener );
      }
   }

   public void removeListener( Object listener ) {
      listeners.removeElement( listener );
   }
}
