/*
 * Lists RIP routes in a six-column view and adds a summarized-route toggle button that starts with
 * the show label. The column index constants match positions in columnNames and columnWidths.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.panels.ListViewPanel;

import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Implements the rip routes list view.
 */
public final class RipRoutesPanel extends ListViewPanel {
    /**
     * Column names of the table.
     */
    public String [] columnNames = {"Type", "Network", "Netmask", "Gateway",
                                   "Interface", "Last Updated"};

    /**
     * Pixel widths, in the same order as columnNames.
     */
    public static final int [] columnWidths = { 100, 100, 100, 100, 120, 100 };

    /** Column indexes */
    public static final int TYPE_COLUMN = 0;
    public static final int NETWORK_COLUMN = 1;
    public static final int NETMASK_COLUMN = 2;
    public static final int GATEWAY_COLUMN = 3;
    public static final int INTERFACE_COLUMN = 4;
    public static final int LAST_UPDATED_COLUMN = 5;

    public static final String SHOW_LABEL = "Show Summarized Routes";
    public static final String HIDE_LABEL = "Hide Summarized Routes";
    JButton toggleButton = new JButton(SHOW_LABEL);

    public RipRoutesPanel() {
        super("RIP Routes",
                   "Each row represents a route in the RIP routing database.");

        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bounds place the button at a fixed position. If this throws, the constructor prints the
     * exception and still finishes.
     */
    private void layoutComponents() throws Exception {
        toggleButton.setBounds(new Rectangle(380, 400, 190, 28));
        add(toggleButton);
    }
}
