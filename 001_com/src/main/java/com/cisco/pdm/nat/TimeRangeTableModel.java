/*
 * Table model listing the device's time ranges, one ScheduleRow per range, with either all four
 * columns or just the name column. loadRows replaces the rows from a device configuration, and
 * findRowByName searches those same rows.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NamedObjectMap;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class TimeRangeTableModel extends TreeTableModel {

	public static String [] COLUMN_NAMES =
	{
		"Name",
		"Start Time",
		"End Time",
		"Recurring Entries"
	};

	public static String [] NAME_COLUMN_NAMES =
	{
		"Name"
	};

	/**
	 * One width per column of COLUMN_NAMES, in the same order.
	 */
	public static int [] COLUMN_WIDTHS =
	{
		100, 150, 150, 250
	};

	protected boolean nameOnly = false;

	public TimeRangeTableModel(){
    	this(false);
    }

    /**
     *
     * @param nameOnly whether only the name column is shown
     */
    public TimeRangeTableModel(boolean nameOnly) {
        super();
        this.nameOnly = nameOnly;
    }

    /**
     *
     * @return int
     */
    @Override
    public int getColumnCount() {
        return (nameOnly) ? NAME_COLUMN_NAMES.length : COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        // In name-only mode only column 0 is valid; higher indexes fall outside the one-element
        // array.
        return (nameOnly) ? NAME_COLUMN_NAMES[column] : COLUMN_NAMES[column];
    }


    public void loadRows(Firewall devcfg) {

        List<ScheduleRow> scheduleRows = new ArrayList<ScheduleRow>();

        NamedObjectMap objd = devcfg.getTimeRanges();
		// Rows follow the map's key enumeration order, and each key is looked up again to get its
		// TimeRange3.
		Enumeration e = objd.getKeyEnumeration();
		while(e.hasMoreElements()) {
            String key = e.nextElement().toString();
		 	TimeRange3 obj = objd.get3(key);
            scheduleRows.add(new ScheduleRow(obj));
		}
        setOriginalRows(scheduleRows);

    }

    public ScheduleRow findRowByName(String name) {
        List list = getOriginalRows();
        // Linear scan that returns the first row whose source name equals name exactly, or null
        // when none matches.
        for (int i=0; i<list.size(); i++) {
            ScheduleRow sr = (ScheduleRow) list.get(i);
            if (sr.source.getName().equals(name)) {
                return sr;
            }
        }
        return null;
    }
}
