package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class TimeRangeCollection extends SortedCollection<TimeRange3> {

    public TimeRangeCollection(ConfigObject it) {
        super(it);
    }

    /**
     * Locates the time-range object, or creates it with this container as owner and adds it to this container.
     * 
     * @param name The identifier.
     */
    public TimeRange3 getOrCreateTimeRange(String name) {
        TimeRange3 timeRange = get(name);
        // A time range is created only when none exists under that name. Repeated calls return the
        // same instance.
        if (timeRange == null) {
            timeRange = new TimeRange3(this, name);
            putEntry(name, timeRange);
        }
        return timeRange;
    }

}
