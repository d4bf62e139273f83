/*
 * A titled table page for EIGRP neighbors that sets eight column headers with matching index
 * constants and a width table, and places a "Clear Neighbors" button at fixed coordinates on the
 * page.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.TablePage;
import com.cisco.pdm.ui.widgets.ActionButton;

import java.awt.Dimension;

public final class EigrpNeighborsPanel2 extends TablePage  {
    ActionButton clearButton = new ActionButton("Clear Neighbors");

    public String[] columnNames = { "Address", "Interface", "Holdtime", "UpTime", "Queue Length", "Sequence", "SRTT", "RTO" };
    public static final int[] columnWidths = {100, 65, 100, 80, 100, 100};

    public static final int COL_ADDRESS = 0;
    public static final int COL_INTERFACE = 1;
    public static final int COL_HOLDTIME = 2;
    public static final int COL_UPTIME = 3;
    public static final int COL_QUEUE_LENGTH = 4;
    public static final int COL_SEQUENCE = 5;
    public static final int COL_SRTT = 6;
    public static final int COL_RTO = 7;

    public EigrpNeighborsPanel2() {
        super("EIGRP Neighbors", "Each row represents one EIGRP Neighbor.  Please click the help button for a description of the states.");

        // A failure while placing the button is only printed, and the constructor still completes.
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        this.clearButton.setSize(new Dimension(140, 24));
        // The button's right edge is pinned at x 577. With its 140-pixel width, the left edge
        // lands at 437, and the button sits 410 pixels down.
        this.clearButton.setLocation(577 - this.clearButton.getBounds().width, 410);

        add(this.clearButton);
    }
}
