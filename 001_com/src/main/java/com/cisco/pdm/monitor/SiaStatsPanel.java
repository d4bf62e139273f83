/*
 * Defines the SIA statistics table page: its title and subtitle, where its scroll pane sits, and
 * ten column names whose positions match the ten widths and the COL_ index constants.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public class SiaStatsPanel extends TablePage
{

    public SiaStatsPanel()
    {
        super("SIA Statistics", subtitle);
        scrollPane.setBounds(32, 70, 745, 360);
    }

    public String columnNames[] = {"#", "Service Class", "Interface", "Service Path", "Class ID", "Curr Seq", "Prev Seq", "Hop Count","PayLoad Type", "Registration"};

    public static final int columnWidths[] = {12, 65, 60, 20, 50, 50, 50, 60, 60, 60};

    public static final int COL_NUMBER = 0;

    public static final int COL_SERVICE_CLASS = 1;

    public static final int COL_INTERFACE = 2;

    public static final int COL_SERVICE_PATH = 3;

    public static final int COL_CLASS_ID = 4;

    public static final int COL_CURR_SEQ = 5;

    public static final int COL_PREV_SEQ = 6;

    public static final int COL_HOP_COUNT = 7;

    public static final int COL_PAYLOAD_TYPE = 8;

    public static final int COL_REGISTRATION = 9;

    public static final String TAB_NAME = "SIA Statistics";

    /**
     * Static so that the constructor can pass it to super(): instance fields can't be read before
     * the superclass constructor runs, but statics are already initialized by then.
     */
    private static String subtitle = "Service Class Statistics";

}
