/*
 * Copies a TimeRange3 into display strings once per load call, so a later change to the range
 * shows only after load runs again. Each column index maps to one cached field, and the entries
 * column returns a list of the range's entry strings.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.jidesoft.grid.AbstractRow;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Table row showing a time range's name, start, end and entries.
 */
public class ScheduleRow extends AbstractRow {
    public final static int COL_NAME = 0;
    public final static int COL_START = 1;
    public final static int COL_END = 2;
    public final static int COL_ENTRIES = 3;

    public final static String STARTED_TEXT = "-- Started --";
    public final static String NEVER_END_TEXT = "-- Never End --";

    TimeRange3 source;

    String name;
    String startText;
    String endText;
    ArrayList entries;    

    public ScheduleRow(TimeRange3 source) {
        load(source);
    }

    public void load(TimeRange3 source) {
        this.source = source;
        name = source.getName();
        // STARTED_TEXT and NEVER_END_TEXT are passed to formatTime as the alternative texts for
        // the start and end times.
        startText = TimeRange3.formatTime(source.getStart(), "", STARTED_TEXT);
        endText = TimeRange3.formatTime(source.getEnd(), "", NEVER_END_TEXT);
        // Each entry is stored as its toString text, not as the entry object.
        entries = new ArrayList();
        Enumeration enu = source.getEntries();
        while (enu.hasMoreElements()) {
            TimeRange2 entry = (TimeRange2) enu.nextElement();
            entries.add(entry.toString());
        }
    }


    @Override
    public Object getValueAt(int col) {
        switch (col) {
            case COL_NAME:
                return name;
            case COL_START:
                return startText;
            case COL_END:
                return endText;
            case COL_ENTRIES:
                return this.entries;
        }
        // Any column outside the four known ones shows an empty string.
        return "";
    }

    @Override
    public Class getCellClassAt(int column) {
        // The entries column reports ArrayList, matching the list that getValueAt returns; every
        // other column reports String.
        if (column == COL_ENTRIES) {
            return ArrayList.class;
        } else {
            return String.class;
        }
    }
}
