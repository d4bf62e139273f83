/*
 * Builds a DHCP lease table page from the inherited TablePage, with its title and description,
 * plus a lease-count label and a Clear button placed below the table. The button's enabled state
 * is refreshed from the table's row count each time the page is activated, and the button is
 * exposed so other code can attach its handler.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.TablePage;

import javax.swing.JButton;
import javax.swing.JLabel;

public class DhcpServerTable extends TablePage
{
    public static final String TITLE = "DHCP Server Table";
    static final String DESCRIPTION = "Each row represents one dynamic IP Address assigned to each DHCP client.";

    public static String LEASE_COUNT_LABEL = "Number of Active Leases";

    public JLabel countLabel = new JLabel();
    private DbFailure clearButton = new DbFailure("Clear");

    public String[] columnNames = {"IP Address", "Client ID", "Lease Expiration"};

    public static final int[] columnWidths = {100,
                                              100,
                                              100,
                                             };
    public static final int IP_COLUMN = 0;
    public static final int CLIENT_ID_COLUMN = 1;
    public static final int EXPIRATION_COLUMN = 2;

    public DhcpServerTable()
    {
        super(TITLE,DESCRIPTION);
        countLabel.setBounds(32,393,545,28);
        add(countLabel);

        // The size must be set first, because the next line reads the width back from the bounds.
        clearButton.setSize(clearButton.getPreferredSize());
        // Right-aligns the button so its right edge is at x=577; for example, a preferred width of
        // 80 gives x=497.
        clearButton.setLocation(577 - clearButton.getBounds().width, 410);
        add(clearButton);
    }

    public JButton getClearButton() {
        return clearButton;
    }

    @Override
    public void setActive(boolean active) {
        // Re-evaluated on every activation so that an empty table leaves Clear disabled; this runs
        // before the superclass handles activation.
        clearButton.setEnabled(table.getRowCount() > 0);
        super.setActive(active);
    }

    public void setLeaseCount(int count)
    {
        // For example, a count of 3 yields "Number of Active Leases: 3".
        countLabel.setText(LEASE_COUNT_LABEL + ": " + count);
    }
}//end DhcpServerTable
