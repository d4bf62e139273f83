package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel that will be used to show information about the cluster &
 * their cluster member's status.
 *
 */
public class ClusterDistributionPanel extends BaseDialog {

    public static final String CLUSTER_TITLE =
        "Cluster Distribution";

    /**
     * Used for viewing the detailed information about the individual cluster members.
     */
    public ListTable sessionTable = new ListTable();

    public JScrollPane tableScroll = new JScrollPane(sessionTable);

    JPanel buttonPanel = new JPanel(new FlowLayout(
            FlowLayout.CENTER, 10, 0));

    /**
     * Creates the panel visually.
     */
    public ClusterDistributionPanel(boolean hideButtons) {
        // Result of this call is unused.
        MainFrameController.currentDevice().isMultiContext();
        this.setLayout(new BorderLayout(15, 15));
        // Preferred size is 810x630 pixels. The table sits in NORTH at its preferred height.
        this.setPreferredSize(new Dimension(810, 630));
        JPanel tablePanel = new JPanel(new BorderLayout());
        sessionTable.createDefaultColumnsFromModel();
        tablePanel.add(tableScroll, BorderLayout.CENTER);
        this.add(tablePanel, BorderLayout.NORTH);

        // With hideButtons true there is no button panel and no close button. ClusterSessionsCtrl
        // passes its clusterMode here.
        if (hideButtons)
            return;

        // Add the button panel
        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(getRefreshButton());
    }

    int getMemberCount() {
        // Stays -1 when the member count cannot be read; any exception is swallowed.
        int memberCount = -1;
        try {
            memberCount = MainFrameController.currentDevice().getInterfaceConfig()
                    .getMaxMemberCount();
        }
        catch (Exception e) {
        }

        return memberCount;
    }
}
