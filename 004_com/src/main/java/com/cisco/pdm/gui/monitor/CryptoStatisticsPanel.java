/*
 * Lays out a titled two-column Statistic/Value table, with a "Show Statistics For:" label and a
 * truncating choice placed above it at fixed pixel positions.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.Label;
import java.awt.Panel;

public class CryptoStatisticsPanel extends TablePanel {

    public static final String TITLE = "Crypto Statistics";

    static final String DESCRIPTION = "Each row represents one crypto statistic.";

    public TruncatingChoice showForField = new TruncatingChoice(28);

    public Label showForLabel = new Label("Show Statistics For:");

    public Panel filterPanel = new Panel();

    public CryptoStatisticsPanel() {
        super(TITLE, DESCRIPTION);
        // The arrays give each column's header, alignment and width; 350 plus 193 is 543, which
        // fits within the 545-pixel table width.
        setTableData(new String[] {"Statistic", "Value"},
                new String[] {"Left", "Right"}, new String[] {"350", "193"});
        this.applyRowAction(1, 0);
        table.setBounds(12, 70, 545, 300);

        showForLabel.setBounds(12, 40, 120, 28);
        showForField.setBounds(142, 42, 200, 25);
        add(showForField);
        add(showForLabel);
    }

}
