package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

/**
 * Table page for the PIM neighbors ("show pim neighbor"), filled by PimNeighborTable. Names and
 * widths describe the same five columns, in the order of the controller's row model: neighbor
 * address, interface, uptime, expiry and the DR option column of the device output.
 */
public final class PimBsrNeighborPanel extends TablePage {
    public String[] columnNames = {"Neighbor Address", "Interface", "Uptime", "Expires", "DR"};
    public static final int[] columnWidths = {110, 100, 90, 90, 60};

    public static final int COLUMN_ADDRESS = 0;
    public static final int COLUMN_INTERFACE = 1;
    public static final int COLUMN_UPTIME = 2;
    public static final int COLUMN_EXPIRES = 3;
    public static final int COLUMN_DR = 4;

    public PimBsrNeighborPanel() {
        super("PIM Neighbors", "Each row represents one PIM neighbor discovered on an interface.");
    }
}
