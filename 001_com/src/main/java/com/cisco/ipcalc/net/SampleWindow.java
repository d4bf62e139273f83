package com.cisco.ipcalc.net;

import java.util.Date;

/**
 * <p>
 * Data object for a single set of samples over a particular interval.
 * This supports a single "view" of an interval, in which the data
 * values are only recorded periodically.  Samples are kept in two
 * parallel bounded vectors of timestamps and counts.
 * </p><p>
 * A "view" of "0" means the default view, which uses the default interval.
 * </p>
 */
public class SampleWindow
{
	/**
	 * Both vectors are capped at this size. Past it, the oldest sample is dropped.
	 */
	public static final int MAX_SAMPLES = 60;
	public static final int DEFAULT_INTERVAL = 10;		// seconds
	
	/**
	 * view is a number of seconds in which updates to this scale occur.
	 */
	private int view;
	/**
	 * In seconds. A value of -1 means no baseline has been set.
	 */
	private long lastTimestamp;
	private boolean allowPopulate;
	
	/** 
	 * Both vectors here have a uniform size and are parallel: each entry
	 * implies the existence on the same index of the other.
	 */
	private BoundedVector timestamps;
	private BoundedVector counts;

	/**
	 * Construct a sample window with the given view (measured in seconds
	 * per sample).
	 * @param makeWindowView the interval between samples
	 */
	public SampleWindow(int makeWindowView)
	{
		view = makeWindowView;
		allowPopulate = false;
		lastTimestamp = -1;
		
		timestamps = new BoundedVector(MAX_SAMPLES);
		counts = new BoundedVector(MAX_SAMPLES);
	}

	/**
	 * Answer true if this window accepts new samples.  It becomes true
	 * on initialize or enablePopulate and false on disable.
	 * 
	 * @return true if samples may be recorded in this window.
	 */
	public boolean isAllowPopulate()
	{
		return allowPopulate;
	}

	/**
	 * Answer the number of samples currently in this window.
	 *
	 * @return how many samples have been recorded.
	 */
	public int getCount()
	{
		return counts.size();
	}
	
	public int getView()
	{
		return view;
	}

	/** view intervals are stored internally but the default view
	 * answers the default interval.
	 */
	public int getInterval()
	{
		// The default view is 0, and advancing by 0 would stamp every sample alike, so 10 seconds
		// is used instead.
		if ( view == SampleWindowSet.DEFAULT_VIEW )
			return SampleWindow.DEFAULT_INTERVAL;
		return view;
	}

	/** convenience returns the default interval if not the value of the view */
	public static int intervalOrDefault(int view)
	{
		if ( view == SampleWindowSet.DEFAULT_VIEW )
			return SampleWindow.DEFAULT_INTERVAL;
		return view;
	}

	public BoundedVector getTimestamps()
	{
		return timestamps;
	}

	public long getLastTimestamp()
	{
		return lastTimestamp;
	}

	public BoundedVector getCounts()
	{
		return counts;
	}

	public long getCountAt( int index )
	{
		// Elements are Long as added here. A bad index throws ArrayIndexOutOfBoundsException.
		return ((Long) counts.elementAt( index )).longValue();
	}

	/**
	 * Initialize this sample window with a starting time and a
	 * starting count.  This method causes the timestamp and count
	 * vectors to be purged and restarted.  The provided values become
	 * the first values in the new vectors.
	 *
	 * @param    startingTimestamp a time value in seconds, before any
	 *   samples are to be recorded
	 * @param    baseline the first count of this series
	 */
	public void initialize(long startingTimestamp, long baseline)
	{
		lastTimestamp = startingTimestamp;
		// Both vectors are cleared and refilled together so their indexes stay parallel.
		timestamps.removeAllElements();
		counts.removeAllElements();
		// Date takes milliseconds, so the seconds are multiplied by 1000 in long arithmetic.
		timestamps.addElement(new Date(lastTimestamp*1000));
		counts.addElement(new Long(baseline));
		allowPopulate = true;
	}

	/**
	 * Turn "on" the recording of future samples without purging
	 * the samples already recorded.
	 */
	public void enablePopulate()
	{
		allowPopulate = true;
	}
	
	/**
	 * Record a new observation in this window, where the timestamp here
	 * is the default value, i.e., an input of -1 in the method call.
	 *
	 * @param    count the new sample
	 */
	public void recordNext(long count)
	{
	    this.recordAt(-1, count);
	}

	/**
	 * Record a new observation in this window, using a timestamp
	 * rather than the default value.  Nothing is recorded unless
	 * population is allowed.
	 * @param    timestamp absolute time value in seconds to which the 
	 *  	sample applies, or -1 for default, next-period value
	 * @param    count the new sample
	 */
	public void recordAt(long timestamp, long count)
	{
		if (!allowPopulate)
			return;

		// For example, a last timestamp of 100 in a 60-second view gives 160. After enablePopulate
		// with no initialize, the first default sample lands at interval - 1.
		if (timestamp == -1)
			lastTimestamp += getInterval();
		else
			lastTimestamp = timestamp;
		// Both vectors share one capacity and are appended together, so they evict in step and
		// stay parallel.
		timestamps.addEvicting(new Date(lastTimestamp*1000));
		counts.addEvicting(new Long(count));
	}

	/**
	 * Disable this sample set and purge all samples.  A new baseline
	 * must be provided before new samples are saved.
	 * 
	 * @see #initialize(long, long)
	 */
	public void disable()
	{
		allowPopulate = false;
		lastTimestamp = -1;
		timestamps.removeAllElements();
		counts.removeAllElements();
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer("[view="+view+","+"interval="+getInterval()+","
			+"allowPopulate="+allowPopulate+","+"count="+counts.size() );
		for (int i = 0 ; i < counts.size() ; i++)
		{
			buff.append(","+((Date)timestamps.elementAt(i)).getTime()+","+counts.elementAt(i));
		}
		buff.append("]");
		return buff.toString();
	}
}
