/*
 * Describes a two-column table page that lists applet names and hit counts. The column indexes and
 * widths follow the order of columnNames, and the constructor places the scroll pane at fixed
 * pixel bounds.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public class EemAppletsView extends TablePage {
    private static String description = "Each row represents one EEM Applet and the Hit Count value.";

    public static final int[] columnWidths = { 15, 15 };

    public static final int COL_APPLET_NAME = 0;

    public static final int COL_HIT_COUNT = 1;

    public static final String TITLE = "EEM Applets";

    public String[] columnNames = { "Applet Name", "Hit Count" };

    public EemAppletsView() {
        super(TITLE, description);
        this.scrollPane.setBounds(32, 70, 545, 350);
    }
}
