/*
 * Renders logging settings rows as three text columns: the destination label, the all-classes
 * target, and the per-class severities. The constructor rebuilds a static facility-to-label map
 * and first replaces the last destination's label with the product name. getDestinationLabel reads
 * that same static map.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

class SyslogSetupTableModel extends BoundTableModel
{
    private static final String[] COLUMN_NAMES = {"Logging\nDestination","Syslogs From\nAll Event Classes","Syslogs From\nSpecific Event Classes"};

    private static final int COLUMN_DESTINATION = 0;
    private static final int COLUMN_ALL_CLASSES = 1;
    private static final int COLUMN_SPECIFIC_CLASSES = 2;

    /**
     * Index of the last DESTINATIONS entry, whose label the constructor overwrites.
     */
    private static int ASDM_INDEX = 6;
    private static String[][] DESTINATIONS =
        {{"buffered", "Internal Buffer"}, {"console", "Console"},
         {"monitor", "Telnet and SSH Sessions"}, {"trap", "Syslog Servers"},
         {"history", "SNMP Trap"}, {"mail", "E-Mail"}, {"asdm", "Device-Manager"}};

    /**
     * Static and replaced by every constructor call, so all instances share the newest map.
     */
    private static Map labelsByDestination;

    private static final String DISABLED_TEXT = "-- Disabled --";
    private static final String SEVERITY_LABEL = "Severity";
    private static final String EVENT_LIST_LABEL = "Event List";

    SyslogSetupTableModel()
    {
        super();
        setColumnNames(COLUMN_NAMES);
        setColumnClass(COLUMN_SPECIFIC_CLASSES,multiLineClass);
        labelsByDestination = new HashMap();
        // Writes into the shared static array, so the change also stays for later instances.
        DESTINATIONS[ASDM_INDEX][1] = AsdmDeviceUtils.getProductName();
        for (int i = 0; i < DESTINATIONS.length; i++)
        {
            labelsByDestination.put(DESTINATIONS[i][0],DESTINATIONS[i][1]);
        }
    }

    /**
     * Returns null for an unknown facility; at least one instance must have been constructed,
     * since the map starts out null.
     */
    static String getDestinationLabel(String facility)
    {
        return (String)labelsByDestination.get(facility);
    }

    private String describeTarget(LoggingSettings config)
    {
        // Value type 0 means disabled, 1 a severity level and 2 an event list name; any other type
        // shows as blank.
        switch (config.getValueType())
        {
            case 0:
                return DISABLED_TEXT;
            case 1:
                int level = config.getLevel();
                // The stored level is used directly as an index into LEVEL_NAMES.
                return SEVERITY_LABEL + ": " + LoggingConfig.LEVEL_NAMES[level];
            case 2:
                return EVENT_LIST_LABEL + ": " + config.getStringValue();
            default:
                return "";
        }
    }

    private String describeSeverities(LoggingSettings config)
    {
        Hashtable severities = config.getOptions();
        String text = "";
        // The loop's update step appends "\n" after every entry, so options {a → 3} give "a : " +
        // LEVEL_NAMES[3] + "\n". An empty table gives "", and entries follow Hashtable key order,
        // which is not sorted.
        for (Enumeration i = severities.keys(); i.hasMoreElements(); text += "\n")
        {
            String facility = (String)i.nextElement();
            int severity = ((Integer)severities.get(facility)).intValue();
            String severityText = LoggingConfig.LEVEL_NAMES[severity];
            text += facility + " : " + severityText;
        }

        return text;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        LoggingSettings config = (LoggingSettings) getRowObject(row);
        switch (column)
        {
            case (COLUMN_DESTINATION) :
                // A facility missing from the map shows as a null cell.
                return labelsByDestination.get(config.getFacility());
            case (COLUMN_ALL_CLASSES) :
                return describeTarget(config);
            case (COLUMN_SPECIFIC_CLASSES) :
                return describeSeverities(config);
            default :
                return "";
        }
    }
}
