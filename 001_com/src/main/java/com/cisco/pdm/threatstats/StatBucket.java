/*
 * ArrayList that also records a depth and a label; ThreatStatistics keeps these in its map and
 * passes the rate interval as depth.
 */
package com.cisco.pdm.threatstats;

import java.util.ArrayList;

public class StatBucket<T> extends ArrayList<T> {

    public StatBucket( int depth )
    {
        // The single argument becomes the initial capacity while depth is 0: StatBucket(200) has
        // capacity 200 and getDepth() 0.
        this( depth, 0, "" );
    }

    public StatBucket( int depth, String label ) {
        this( 10, depth, label );
    }

    public StatBucket( int capacity, int depth, String label ) {
        super( capacity );
        this.depth = depth;
        this.label = label;
    }

    public int getDepth() {
        return depth;
    }

    public String getLabel() {
    	return label;
    }

    private int depth;
    private String label;
}
