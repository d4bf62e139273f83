package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.PeriodicSchedule;

/**
 * The list of recurring ranges that PeriodicTimeRangePanel checks a new or changed range against.
 */
public interface RecurringRangeList
{
    /**
     * True when the list already holds a range with the same key.
     */
    public boolean containsRange(PeriodicSchedule range);
}
