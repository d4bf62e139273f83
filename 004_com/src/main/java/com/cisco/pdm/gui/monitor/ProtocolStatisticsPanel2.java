/*
 * Lays out a table panel for VPN session counts by protocol, with a statistics choice and two
 * session-total labels, all placed at fixed coordinates.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.Label;
import java.awt.Panel;

public class ProtocolStatisticsPanel2 extends TablePanel {

    public static final String TITLE = "Protocol Statistics";
    static final String DESCRIPTION = "Each row represents one VPN protocol type.";

    public ProtocolStatisticsPanel2() {
        
        super(TITLE, DESCRIPTION);
        // The three arrays are parallel: header, alignment and width for each of the three
        // columns.
        setTableData(new String[] { "Protocol", "Sessions", "Percentage" },
                    new String[] { "Left", "Right", "Right" },
                    new String[] { "233", "155", "155" });
        applyRowAction(1, 0);
        table.setBounds(12, 70, 545, 300);
        showStatsLabel.setBounds(12, 40, 120, 28);
        showStatsChoice.setBounds(142, 42, 200, 25);
        
        totalActiveSessionsLabel.setBounds(12, 370, 300, 25);
        cumulativeSessionsLabel.setBounds(12, 395, 300, 25);
        add(showStatsChoice);
        add(showStatsLabel);
        add(totalActiveSessionsLabel);
        add(cumulativeSessionsLabel);
        
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so these
     * components already exist when the constructor positions and adds them.
     */
    public Label cumulativeSessionsLabel = new Label("Cumulative Sessions: 0");
    public Label totalActiveSessionsLabel = new Label("Total Active Sessions: 0");
    public TruncatingChoice showStatsChoice = new TruncatingChoice(28);
    public Label showStatsLabel = new Label("Show Statistics For:");
	public java.awt.Panel statisticsPanel = new java.awt.Panel();
}
