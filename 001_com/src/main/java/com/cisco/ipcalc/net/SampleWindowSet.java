package com.cisco.ipcalc.net;

import java.util.Vector;

public class SampleWindowSet
{
	public static final int DEFAULT_VIEW = 0;
	
	/**
	 * The view intervals in seconds, one sample window per entry.
	 * DEFAULT_VIEW stands for the default interval.
	 */
	static final int[] INTERVALS = 
		{
			DEFAULT_VIEW,
			10,
			60,
			60 * 12,
			60 * 120
		};
	/**
	 * One window per INTERVALS entry, at the same index. Views 0 and 10 both sample every 10
	 * seconds but are separate windows.
	 */
	private SampleWindow[] windows;
	
	public SampleWindowSet()
	{
		windows = new SampleWindow[INTERVALS.length];
		for ( int i = 0 ; i < INTERVALS.length ; i++ )
		{
			windows[i] = new SampleWindow(INTERVALS[i]);
		}
	}
	
	/**
	 * Answer the number of windows that this set holds.
	 * 
	 * @return total number of windows including the default view window.
	 */ 
	public static int getWindowCount()
	{
		return INTERVALS.length;
	}
	
	/**
	 * Answer the <b>index</b> of the given interval
	 * value (not the value itself).
	 * 
	 * @param value a valid interval in <code>INTERVALS</code>
	 * @return index of interval, or -1 if value not found
	 */
	public static int indexOfInterval(int value)
	{
		for ( int i = 0 ; i < INTERVALS.length ; i++ )
		{
			// Matches the view value, so 0 gives index 0 and 10 gives index 1.
			if ( INTERVALS[i] == value )
				return i;
		}
		return -1;
	}

	public Vector getPopulatedViews()
	{
		Vector answer = new Vector();
		for ( int i = 0 ; i < windows.length ; i++ )
		{
			if ( windows[i].isAllowPopulate() )
				answer.addElement(new Integer(windows[i].getView()));
		}
		return answer;
	}
	public SampleWindow getWindow(int view)
	{
		for ( int i = 0 ; i < windows.length ; i++ )
		{
			if ( windows[i].getView() == view )
			{
				return windows[i];
			}
		}
		// An unknown view answers null.
		return null;
	}

	public int getCountForView(int view)
	{
		// An unknown view makes this throw NullPointerException, and the same holds for
		// recordInView.
		return getWindow(view).getCount();
	}

	public int getDefaultCount()
	{
		// Index 0 is the DEFAULT_VIEW window because INTERVALS starts with it.
		return windows[0].getCount();
	}
	
	public void recordInView(int view, long timestamp, long count)
	{
		getWindow(view).recordAt(timestamp, count);
	}
	
	public void recordDefault(long timestamp, long count)
	{
		getWindow(DEFAULT_VIEW).recordAt(timestamp, count);
	}
	
	public void disableAll()
	{
		for ( int i = 0 ; i < windows.length ; i++ )
		{
			windows[i].disable();
		}
	}
						
	private Vector listeners = new Vector();
	public int getListenerCount()
	{
		return listeners.size();
	}
	
	public void addListener(Object newListener)
	{
		// Duplicates are ignored, compared with equals.
		if ( ! listeners.contains(newListener) )
		{
			listeners.addElement(newListener);
		}
	}
	
	public void removeListener(Object doomed)
	{
		// Removes only the first equal element. An absent listener is a no-op.
		listeners.removeElement(doomed);
	}
}
