package com.cisco.pdm.monitor;

import com.cisco.gui.framework.panel.TitledTablePanel;
import com.cisco.gui.framework.widget.SelectComboBox;
import com.cisco.pdm.ui.AsdmMainWindow;

import javax.swing.JLabel;

/**
 * This class displays a composite view of view and model elements and shows
 * encryption algorithm statistics
 */
public class EncryptionStatsPanel extends TitledTablePanel {
    public static final String TITLE = "Encryption Statistics";

    final static String DESCRIPTION = "Each row represents one encryption algorithm type.";

    /////////////////
    // instance variables
    /////////////////

    public JLabel cumulativeSessionsLabel   = new JLabel("Cumulative Sessions: 0");
    public JLabel totalActiveSessionsLabel   = new JLabel("Total Active Sessions: 0");
    public JLabel statisticsForLabel     = new JLabel ("Show Statistics For:");
    public JLabel clusterMemberLabel     = new JLabel ("Cluster Member:");

    public SelectComboBox statisticsForField = new SelectComboBox(28);
    public SelectComboBox clusterMemberField = new SelectComboBox(28);

    /** Column headings for the table */
    public String[] columnNames = {
        "Encryption Algorithm",
        "Sessions",
        "Percentage"
    };

    /**
     * These indexes follow the order of columnNames.
     */
    public static final int COLUMN_ALGORITHM = 0,
                        COLUMN_SESSIONS = 1,
                        COLUMN_PERCENTAGE = 2;

    // width of each column in pixels
    public static final int[] COLUMN_WIDTHS = { 233, 155, 155 };

    /////////////////////
    // constructor sets up the visual representation
    /////////////////////
    public EncryptionStatsPanel () {
        super( TITLE, DESCRIPTION );
        initLayout();
    } // end constructor

    /////////////////
    // layout methods
    /////////////////

    /**
     * Places the table and the selection fields; the cluster member
     * field is only added when the device supports feature 385.
     */
    private void initLayout() {

        // The table starts at y=130, below the cluster row, which ends at 95 + 28 = 123. Its 545
        // px width fits the column widths 233 + 155 + 155 = 543.
        tablePane.setBounds(32, 130, 545, 320);

        /////////////////////////
        // build the component array for displaying in the dialog
        /////////////////////////
        statisticsForLabel.setBounds    (32, 65, 120, 28);
        statisticsForField.setBounds    (162, 65, 200, 25);
        statisticsForField.setEditable (false);

        // The cluster row sits 30 px below the statistics row.
        clusterMemberLabel.setBounds    (32, 95, 120, 28);
        clusterMemberField.setBounds    (162, 95, 200, 25);
        clusterMemberField.setEditable (false);

        add (statisticsForField);
        add (statisticsForLabel);
        // The cluster member controls get bounds either way, but they are added and shown only
        // when feature 385 is supported.
        if (AsdmMainWindow.getFirePowerDevice().supportsFeature(385)) {
            add (clusterMemberField);
            add (clusterMemberLabel);
        }
    } // end init layout

} // end EncryptionStatsPanel
