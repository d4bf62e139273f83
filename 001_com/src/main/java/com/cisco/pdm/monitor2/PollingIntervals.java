/*
 * Keeps one SampleHistory per fixed polling interval, finds a bucket by the interval value its
 * getView reports, and holds a listener list that ignores duplicates.
 */
package com.cisco.pdm.monitor2;

import java.util.Vector;

public class PollingIntervals {
	public static final int NO_INTERVAL = 0;	

	/**
	 * Buckets are created in this array's order, so buckets[0] is the one built for 0.
	 */
	static final int[]	INTERVALS	=	{0,10,60,720,7200};

	private SampleHistory[] buckets;

    public PollingIntervals() {
    	buckets = new SampleHistory[INTERVALS.length];
    	
    	for (int i=0 ; i<INTERVALS.length ; i++) {
    		buckets[i] = new SampleHistory(INTERVALS[i]);
    	}
    }
    
    public static int getIntervalCount() {
    	return INTERVALS.length;
    }
    
    /**
     * Returns the position in INTERVALS or -1; for example, 60 gives 2 and 30 gives -1.
     */
    public static int indexOfInterval(int val) {
    	int i;
    	
    	for (i=0 ; i<INTERVALS.length; i++) {
    		if (INTERVALS[i] == val) break;
    	}
    	
    	return (i < INTERVALS.length) ? i: -1;
    }
    
    public Vector getEnabledIntervals() {
    	Vector list = new Vector();
    	
    	for (int i=0; i<buckets.length; i++) {
    		// Only buckets whose isPopulateAllowed is true are listed, each as an Integer of its
    		// view.
    		if (buckets[i].isPopulateAllowed()) {
    			list.addElement(new Integer(buckets[i].getView()));
    		}
    	}
    
    	return list;
    }
    
    /**
     * Linear search on getView; an interval with no bucket returns null, and getBucketValue and
     * setValues then throw NullPointerException.
     */
    public SampleHistory getBucket(int interval) {
    	for (int i=0; i<buckets.length; i++) {
    		if (buckets[i].getView() == interval) return (buckets[i]);
    	}
    	
    	return null;
    }
    
    public int getBucketValue(int interval) {
    	return getBucket(interval).getCount();
    }
    
    public int getFirstValue() {
    	return buckets[0].getCount();
    }
    
    public void setValues(int interval, long value, long time) {
    	getBucket(interval).appendAt(value,time);
    }
    
    public void setFirstValues(long value, long time) {
    	getBucket(0).appendAt(value,time);
    }
    
    public void resetAll() {
    	for (int i=0; i<buckets.length; i++) {
    		buckets[i].clear();
		}	
    }
    
    private java.util.Vector listeners = new java.util.Vector();
    
public int getListenerCount() {
	return listeners.size();
}

public void addListener(Object newListener) {
	// Adds the listener only if no equal one is already present.
	if (!listeners.contains(newListener))
		listeners.addElement(newListener);
}

public void removeListener(Object oldListener) {
	listeners.removeElement(oldListener);
}

}
