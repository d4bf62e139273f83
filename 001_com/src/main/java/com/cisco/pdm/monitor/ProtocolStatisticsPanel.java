/*
 * Lays out the protocol statistics page with absolute bounds: a selector and its caption above the
 * inherited table, and two session-count labels below it.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.ui.widgets.DMChoice;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProtocolStatisticsPanel extends TablePage {
    
    public static final String TITLE = "Protocol Statistics";
    static final String DESCRIPTION = "Each row represents one VPN protocol type.";
    
    /**
     * Both labels start at 0; because they are public, other code can replace their text.
     */
    public JLabel cumulativeSessionsLabel = new JLabel("Cumulative Sessions: 0");
    public JLabel totalActiveSessionsLabel = new JLabel("Total Active Sessions: 0");
    public DMChoice statisticsSelector = new DMChoice(28);
    public JLabel showStatsLabel = new JLabel("Show Statistics For:");
    public JPanel panel = new JPanel();
    public String[] columnNames = { "Protocol", "Sessions", "Percentage" };
    public static final int[] columnWidths = { 233, 155, 155};
    
    /**
     * Indexes into columnNames: Protocol, Sessions, Percentage.
     */
    public static final int COLUMN_PROTOCOL = 0;
    public static final int COLUMN_SESSIONS = 1;
    public static final int COLUMN_PERCENTAGE = 2;
    
    public ProtocolStatisticsPanel() {
        super(TITLE, DESCRIPTION);
        
        layoutComponents();
    }
    
    private void layoutComponents() {
        // The table spans y 100 to 420, so the active-sessions label starts just under it and the
        // cumulative label sits 25 pixels lower.
        scrollPane.setBounds(32, 100, 545, 320);
        showStatsLabel.setBounds(32, 70, 120, 28);
        // Places the selector at x 162 and y 72, to the right of its caption.
        statisticsSelector.setBounds(32 + 130, 68 + 4, 200, 25);
        statisticsSelector.setEditable(false);
        totalActiveSessionsLabel.setBounds(32, 420, 300, 25);
        cumulativeSessionsLabel.setBounds(32, 445, 300, 25);

        add(statisticsSelector);
        add(showStatsLabel);
        add(totalActiveSessionsLabel);
        add(cumulativeSessionsLabel);
    }
}
