/*
 * Lays out a sessions view: a session table at the top, a three-row summary block beneath it, and
 * a bottom bar holding the base dialog's refresh button. The summary rows pair captions with value
 * labels for total active and backup sessions plus a cumulative total, device VPN capacity, and
 * device load, all starting at zero. With forTreePane set, the summary and bottom panels are built
 * but never added, so only the table shows. getDeviceCapacity reads the VPN session limit from the
 * device configuration.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VpnSessionSummaryPanel2 extends BaseDialog {

    // Constants
    public static final String TITLE = "Sessions";
    public ListTable sessionTable = new ListTable();
    public JScrollPane tableScroll = new JScrollPane(sessionTable);
    public JLabel deviceLoadLabel = new JLabel("Device Load", JLabel.LEFT);
    public JLabel deviceLoadValue = new JLabel("0%", JLabel.RIGHT);
    public JLabel capacityLabel = new JLabel("Device Total VPN Capacity", JLabel.LEFT);
    public JLabel capacityValue = new JLabel("0", JLabel.RIGHT);
    public JLabel activeBackupLabel = new JLabel("Total Active and Backup", JLabel.LEFT);
    public JLabel activeBackupValue = new JLabel("0", JLabel.RIGHT);
    /**
     * Unlike the other values, the cumulative total shares one label with its caption, so changing
     * the number means setting the whole text.
     */
    public JLabel cumulativeLabel = new JLabel("Total Cumulative :  0", JLabel.RIGHT);
    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
    JPanel activeBackupPanel = new JPanel();
    JPanel deviceLoadPanel = new JPanel();
    JPanel capacityPanel = new JPanel();
    private JPanel summaryPanel = new JPanel(new GridBagLayout());
    JPanel sessionsPanel = new JPanel();

    public VpnSessionSummaryPanel2(boolean forTreePane) {
        super();

        MainFrameController.currentDevice().isMultiContext();

        setLayout(new BorderLayout(10, 10));
        setPreferredSize(new Dimension(110, 130));

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BorderLayout());
        listPanel.add(tableScroll, BorderLayout.CENTER);
        // In the NORTH slot the table keeps its preferred height, and the summary block in CENTER
        // takes any extra space.
        add(listPanel, BorderLayout.NORTH);

        activeBackupPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
        activeBackupLabel.setMaximumSize(new Dimension(30, 5));

        // add total active and backup fields to a panel
        activeBackupPanel.add(activeBackupLabel);
        activeBackupValue.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        activeBackupPanel.add(activeBackupValue);
        activeBackupPanel.add(cumulativeLabel);
        activeBackupValue.setMaximumSize(new Dimension(10, 5));

        // Add the Device Capacity panel
        capacityPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
        capacityLabel.setMaximumSize(new Dimension(30, 5));
        capacityPanel.add(capacityLabel);
        capacityPanel.add(capacityValue);
        capacityValue.setMaximumSize(new Dimension(10, 5));

        // Add the Device Load panel
        deviceLoadPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
        deviceLoadLabel.setMaximumSize(new Dimension(30, 5));
        deviceLoadPanel.add(deviceLoadLabel);
        deviceLoadPanel.add(deviceLoadValue);
        deviceLoadValue.setMaximumSize(new Dimension(10, 5));

        // add the three panels to the summary panel
        summaryPanel.add(activeBackupPanel,
                new GridBagConstraints(
                    0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        // Each summary row uses gridwidth 0, which is GridBagConstraints.REMAINDER, so it ends its
        // grid row; gridy 0, 1 and 2 stack active/backup, capacity and load from top to bottom.
        summaryPanel.add(capacityPanel,
                new GridBagConstraints(
                    0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        summaryPanel.add(deviceLoadPanel,
                new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

        // the tree pane only shows the session table
        if (forTreePane) {
            // Returning here leaves summaryPanel and bottomPanel out of the layout, and the
            // refresh button is never added.
            return;
        }

        add(summaryPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(getRefreshButton());
    }

    int getDeviceCapacity() {
        // Stays -1 when any call in the chain throws, including a NullPointerException from a
        // missing step, so callers get -1 instead of an exception.
        int vpnLimit = -1;
        try {
            vpnLimit = MainFrameController.currentDevice().getConfigRoot().getPlatform()
                    .getOtherVpnLicense().getSessionLimit();
        } catch (Exception e) {
        }
        return vpnLimit;
    }
}
