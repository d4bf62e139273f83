/*
 * Lays out a statistics table page with absolute pixel bounds: a target selector and its label sit
 * above the inherited scroll pane, and the column constants describe a two-column statistic and
 * value table for code that fills it.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.ui.widgets.DMChoice;

import javax.swing.JLabel;

public class GlobalIkeStatsPanel extends TablePage {
    public static final String TITLE = "Global IKE/IPsec Statistics";

    static final String DESCRIPTION = "Each row represents one global statistic.";

    public DMChoice targetSelector = new DMChoice(28);

    public JLabel targetLabel = new JLabel("Show Statistics For:");

    public String columnNames[] = { "Statistic", "Value" };

    /**
     * The two widths total 543 pixels, which fits inside the 545-pixel-wide scroll pane set in the
     * constructor.
     */
    public static final int[] columnWidths = { 350, 193 };

    public static final int STATISTIC_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    public GlobalIkeStatsPanel() {
        super(TITLE, DESCRIPTION);
        this.scrollPane.setBounds(32, 100, 545, 320);
        this.targetLabel.setBounds(32, 70, 120, 28);
        this.targetSelector.setBounds(162, 72, 200, 25);
        this.targetSelector.setEditable(false);
        this.add(targetSelector);
        this.add(targetLabel);
    }
}
