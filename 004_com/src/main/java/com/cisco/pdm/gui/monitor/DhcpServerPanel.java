package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

import java.awt.Label;

/**
  * This class displays a table of dynamic DHCP results with labels, all
  * on a single panel.
  */

public class DhcpServerPanel extends TablePanel
{
    // Strings for building the panel.

    public final static String TITLE = "DHCP Server Table";
    static final String DESCRIPTION = "Each row represents one dynamic IP Address assigned to each DHCP client.";
    /**
     * Public and not final, so a change here alters the label on every panel.
     */
    public static String LEASE_COUNT_LABEL = "Number of Active Leases";

    public Label leaseCountLabel = new Label();

    public DhcpServerPanel()
    {
        super (TITLE, DESCRIPTION);

        String[] tableTitles = new String[] { "IP Addresss", "Client ID", "Lease Expiration" };
        String[] justification = new String[] { "Left", "Left", "Left" };
        String[] optimalWidth = new String[] { "105", "105", "333" };
        setTableData(tableTitles, justification, optimalWidth);

        super.applyRowAction (0, 1);

        // Placed below the table area.
        leaseCountLabel.setBounds(12, 343, 545, 28);
        add(leaseCountLabel);

    }

    // Puts a  note at the bottoms of the panel describing how many leases
    // are currently active.
    public void setLeaseCount(int active)
    {
        // For example, 4 gives "Number of Active Leases: 4".
        leaseCountLabel.setText(LEASE_COUNT_LABEL + ": " + active);
    }
}
