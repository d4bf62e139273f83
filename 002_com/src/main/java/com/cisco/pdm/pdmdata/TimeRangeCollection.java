package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

public class TimeRangeCollection extends TypedKeyMap<TimeRange> {

    public TimeRangeCollection(AbstractDMObject it) {
        super(it);
    }

    /**
     * Locates the time-range object, or creates it with this container as owner and adds it to this container.
     * 
     * @param name The identifier.
     */
    public TimeRange getOrCreateTimeRange(String name) {
        TimeRange timeRange = get(name);
        // A time range is created only when none exists under that name. Repeated calls return the
        // same instance.
        if (timeRange == null) {
            timeRange = new TimeRange(this, name);
            putItem(name, timeRange);
        }
        return timeRange;
    }

}
