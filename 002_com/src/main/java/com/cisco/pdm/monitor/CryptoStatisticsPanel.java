/*
 * Table panel with a two-column layout (statistic and value) and a read-only selector combo box
 * with its label in a row above the table. The constructor positions the label, selector and table
 * area by absolute bounds and adds the selector and label to the panel; column indices and widths
 * are exposed as constants.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.common.panels.TablePanel;
import com.cisco.gui.common.widgets.SelectComboBox;

import javax.swing.JLabel;

public class CryptoStatisticsPanel extends TablePanel {

    public static final String TITLE = "Crypto Statistics";

    static final String DESCRIPTION = "Each row represents one crypto statistic.";

    public SelectComboBox statisticsSelector = new SelectComboBox(28);

    public JLabel selectorLabel = new JLabel("Show Statistics For:");

    public String[] columnNames = {
            "Statistic",
            "Value"
    };

    public static final int[] COLUMN_WIDTHS = {
            350,
            193
    };

    public static final int COLUMN_STATISTIC = 0;
    public static final int COLUMN_VALUE = 1;

    public CryptoStatisticsPanel() {
        super(TITLE, DESCRIPTION);

        // The table area starts at y=100, just under the selector row; the label spans y=70 to 98
        // and x=32 to 152, so the selector at x=162 sits 10 px to its right.
        this.tableArea.setBounds(32, 100, 545, 320);

        selectorLabel.setBounds(32, 70, 120, 28);
        statisticsSelector.setBounds(162, 72, 200, 25);

        statisticsSelector.setEditable(false);

        add(statisticsSelector);
        add(selectorLabel);
    }
}
