/*
 * Declares the column headings, widths and index constants for an OSPF neighbor table, and passes
 * a title and description to the titled table panel; it adds no rows itself.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.panel.TitledTablePanel;

/**
 * Panel to show an OSPF Neighbors table
 */

public final class OspfNeighborsPanel extends TitledTablePanel {
    public String[] columnNames = {"Neighbor", "Priority", "State", "Dead Time", "Address", "Interface"};
    /**
     * The six widths sum to 545.
     */
    public static final int[] columnWidths = {100, 65, 100, 80, 100, 100};

    /**
     * Indexes into columnNames, in heading order.
     */
    public static final int COL_NEIGHBOR = 0;
    public static final int COL_PRIORITY = 1;
    public static final int COL_STATE = 2;
    public static final int COL_DEAD_TIME = 3;
    public static final int COL_ADDRESS = 4;
    public static final int COL_INTERFACE = 5;

    public OspfNeighborsPanel() {
       super("OSPF Neighbors", "Each row represents one OSPF Neighbor.  Please click the help button for a description of the states.");
    }

}
