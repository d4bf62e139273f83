package com.cisco.pdm.monitor2;

import java.util.Date;

/**
 * History of metric values over time, with a timestamp for each sample.
 * Samples are kept in bounded vectors of DEFAULT_CAPACITY entries.
 */
public class SampleHistory {
  public static final int DEFAULT_CAPACITY = 60;
  /**
   * Seconds between samples when view is 0.
   */
  public static final int DEFAULT_INTERVAL = 10;

  private int view;
  private boolean populateAllowed;
  private long lastTime;
  private BoundedVector timestamps;
  private BoundedVector values;

  /**
   * A view of 0 means a 10-second interval, and any other view is the interval itself. New
   * histories ignore appends until start or allowPopulate is called.
   */
  public SampleHistory(int view) {
    this.view = view;
    this.populateAllowed = false;
    this.lastTime = -1;
    this.timestamps = new BoundedVector( DEFAULT_CAPACITY);
    this.values =  new BoundedVector( DEFAULT_CAPACITY);
  }

  public boolean isPopulateAllowed() {
    return populateAllowed;
  }

  public int getCount() {
    return values.size();
  }

  public int getView() {
    return this.view;
  }

  public int getInterval() {
    return (this.view == 0) ? DEFAULT_INTERVAL : this.view;
  }

  public static int intervalOrDefault( int view) {
    return (view == 0) ? DEFAULT_INTERVAL : view;
  }

  public BoundedVector getTimestamps() {
    return this.timestamps;
  }

  public long getLastTime() {
    return this.lastTime;
  }

  public BoundedVector getValues() {
    return this.values;
  }

  /**
   * getValueAt the specified sampled time position in this collection
   * @param timePostion
   * @return value of the metric at the time position
   */
  public long getValueAt(int timePostion) {
    // Throws when timePostion is outside the stored samples.
    return ((Long)this.getValues().elementAt( timePostion)).longValue();
  }

  /**
   * Set up a new sample history record
   * @param time time at instance in seconds
   * @param value base metric value
   */
  public void start(long time, long value) {
    // Replaces all samples with this single one. The time is given in seconds and stored as a Date
    // in milliseconds.
    this.lastTime = time;
    this.timestamps.removeAllElements();
    this.values.removeAllElements();
    this.timestamps.addElement( new Date( this.lastTime*1000));
    this.values.addElement( new Long( value));
    populateAllowed = true;
  }

  public void allowPopulate() {
    this.populateAllowed =  true;
  }

  /**
   * adds a sample value at the next interval period
   */
  public void append(long value) {
    this.appendAt( -1, value);
  }

  /**
   * adds a sample value at the given time
   * if time is -1 add at last time + sample interval
   */
  public void appendAt(long time, long value) {
    // Samples are silently dropped until populating is allowed.
    if( !this.populateAllowed)
      return;
    // Example: with lastTime 100 and view 0, the next sample is stamped 110. After allowPopulate
    // without start, lastTime is still -1, so the first sample lands at -1 plus the interval.
    if( time==-1){
      this.lastTime += this.getInterval();
    }
    else {
      this.lastTime = time;
    }
    // Both vectors are added to in step, so index i in each refers to the same sample.
    this.timestamps.addBounded( new Date( this.lastTime*1000));
    this.values.addBounded( new Long( value));
  }

  /**
   * Delete all the samples and leave the history ready for re-population
   */
  public void clear() {
    // Unlike start, this also blocks appends until start or allowPopulate is called again.
    this.populateAllowed = false;
    this.lastTime = -1;
    this.getTimestamps().removeAllElements();
    this.getValues().removeAllElements();
  }

  @Override
  public String toString() {
    StringBuffer historyText = new StringBuffer( "[view="+this.view+",interval="+this.getInterval()+",allowPopulate="+this.populateAllowed+",count="+this.values.size());
    for( int i = 0; i < this.values.size(); i++) {
      historyText.append( ","+((Date)this.timestamps.elementAt(i)).getTime()+","+this.values.elementAt(i));
    }
    historyText.append( "]");
    return historyText.toString();
  }

}
