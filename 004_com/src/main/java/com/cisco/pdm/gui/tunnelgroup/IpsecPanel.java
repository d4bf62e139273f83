/*
 * Lays out the IPSec settings form with absolute positions. It holds pre-shared key, trustpoint
 * and peer-ID validation fields, a certificate-chain check box, an ISAKMP keepalive box with three
 * mutually exclusive radio buttons and two interval fields, and a client software update table.
 * The table reads and writes the panel's own clientRows array through the nested
 * ClientRevisionTableModel, so edits land directly in that array, one row per client type. The
 * combo boxes start empty and non-editable.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.pdm.gui.widgets.ToolTipTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;

/**
 * IPSec configuration panel
 */
class IpsecPanel extends JPanel
{
    /**
     * Numbers for the three keepalive choices, in the same top-to-bottom order as their radio
     * buttons.
     */
    static final int KEEPALIVE_DISABLED = 0;

    static final int KEEPALIVE_MONITOR = 1;

    static final int KEEPALIVE_HEAD_END = 2;

    /**
     * Column indexes matching the order of COLUMN_NAMES and of the cells in each clientRows row.
     */
    static final int COLUMN_CLIENT_TYPE = 0;

    static final int COLUMN_REVISIONS = 1;

    static final int COLUMN_IMAGE_URL = 2;

    private static final String[] COLUMN_NAMES = { 
        "Client Type", "VPN Client Revisions", "Image URL"
    };

    /**
     * Backing data for the update table, with revision and URL cells starting as empty strings.
     * ClientRevisionTableModel edits this array in place, so its length fixes the number of table
     * rows.
     */
    private final String[][] clientRows = {
        {"All Windows Platforms", "", ""},
        {"Windows 95/98/ME", "", ""},
        {"Windows NT4.0/2000/XP", "", ""},
        {"VPN3002 Hardware Client", "", ""}
    };

    JLabel preSharedKeyLabel = new JLabel();

    JTextField preSharedKeyField = new JTextField();

    JLabel peerIdLabel = new JLabel();

    JComboBox peerIdValidationCombo = new JComboBox();

    JLabel trustpointLabel = new JLabel();

    JCheckBox certChainCheckBox = new JCheckBox();

    JLabel clientUpdateLabel = new JLabel();

    JComboBox trustpointCombo = new JComboBox();

    /**
     * The table is first given clientRows and COLUMN_NAMES; initComponents then replaces its model
     * with a ClientRevisionTableModel over the same array.
     */
    JTable clientUpdateTable = new ToolTipTable(clientRows, COLUMN_NAMES);

    JScrollPane clientUpdateScroll = new JScrollPane(clientUpdateTable);

    TitledGroupBox keepalivePanel = new TitledGroupBox();

    JLabel confidenceIntervalLabel = new JLabel();

    JTextField confidenceField = new JTextField();

    JTextField retryIntervalField = new JTextField();

    JLabel retryIntervalLabel = new JLabel();

    JRadioButton disableKeepalivesRadio = new JRadioButton();

    JRadioButton monitorKeepalivesRadio = new JRadioButton();

    JRadioButton headEndRadio = new JRadioButton();

    /**
     * Grouping the three radio buttons lets only one keepalive choice be selected at a time.
     */
    ButtonGroup keepaliveGroup = new ButtonGroup();

    JLabel secondsLabel = new JLabel();

    JLabel secondsLabel2 = new JLabel();

    /**
     * Creates new IpsecPanel
     */
    public IpsecPanel()
    {
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes the UI components.
     */

    private void initComponents() throws Exception
    {
        // Non-editable combos limit the user to the items placed in them.
        peerIdValidationCombo.setEditable(false);
        trustpointCombo.setEditable(false);
        
        preSharedKeyLabel.setText("Pre-shared Key:");
        preSharedKeyLabel.setBounds(new Rectangle(13, 19, 96, 15));
        preSharedKeyField.setBounds(new Rectangle(160, 15, 122, 22));

        trustpointLabel.setText("Trustpoint Name:");
        trustpointLabel.setBounds(new Rectangle(320, 19, 103, 15));
        trustpointCombo.setBounds(new Rectangle(425, 15, 122, 22));

        peerIdLabel.setText("IKE Peer ID Validation:");
        peerIdLabel.setBounds(new Rectangle(13, 45, 140, 15));
        peerIdValidationCombo.setBounds(new Rectangle(160, 41, 200, 22));

        certChainCheckBox.setText("Enable sending certificate chain");
        certChainCheckBox.setBounds(new Rectangle(13, 70, 215, 23));
        clientUpdateLabel.setText("Client VPN Software Update Table");
        clientUpdateLabel.setBounds(new Rectangle(13, 245, 300, 15));
        // Swapping in this model makes the first column read-only and sends cell edits into
        // clientRows.
        ClientRevisionTableModel revisionModel =
                new ClientRevisionTableModel(this);
        clientUpdateTable.setModel(revisionModel);
        clientUpdateTable.setRowHeight(24);
        // One tooltip per column, in column order; the client-type column gets none.
        String[] toolTips = {
            null,
            "Enter revsion number(s) of the VPN client software. " +
                "Use comma as delimiter(s).",
            "Enter URL for the location of the VPN client software."
        };
        ((ToolTipTable) clientUpdateTable).setToolTips(toolTips);
        // No horizontal scroll bar is shown, so the three columns must share the scroll pane's
        // 554-pixel width.
        clientUpdateScroll.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        clientUpdateScroll.setBounds(new Rectangle(13, 265, 554, 121));
        
        keepaliveGroup.add(disableKeepalivesRadio);
        keepaliveGroup.add(monitorKeepalivesRadio);
        keepaliveGroup.add(headEndRadio);
        disableKeepalivesRadio.setLabel("Disable keepalives");
        disableKeepalivesRadio.setBounds(new Rectangle(19, 20, 136, 23));
        monitorKeepalivesRadio.setLabel("Monitor keepalives");
        monitorKeepalivesRadio.setBounds(new Rectangle(19, 44, 136, 23));
        headEndRadio.setLabel(
                "Head end will never initiate keepalive monitoring");
        // The gap between y 44 and y 92 holds the interval labels and fields at y 66 to 68,
        // placing them under the monitor option and above the head-end option.
        headEndRadio.setBounds(new Rectangle(19, 92, 450, 23));
        
        keepalivePanel.setTitle("ISAKMP Keepalive");
        keepalivePanel.setBounds(new Rectangle(13, 100, 554, 125));
        confidenceIntervalLabel.setText("Confidence Interval:");
        confidenceIntervalLabel.setBounds(new Rectangle(70, 68, 125, 23));
        confidenceField.setBounds(new Rectangle(195, 66, 45, 23));
        retryIntervalLabel.setText("Retry Interval:");
        retryIntervalLabel.setBounds(new Rectangle(335, 68, 90, 23));
        retryIntervalField.setBounds(new Rectangle(420, 66, 45, 23));
        secondsLabel.setText("(seconds)");
        secondsLabel2.setText("(seconds)");
        secondsLabel.setBounds(new Rectangle(250, 68, 60, 23));
        secondsLabel2.setBounds(new Rectangle(475, 68, 60, 23));
        
        keepalivePanel.add(disableKeepalivesRadio, null);
        keepalivePanel.add(monitorKeepalivesRadio, null);
        keepalivePanel.add(headEndRadio, null);
        keepalivePanel.add(confidenceIntervalLabel, null);
        keepalivePanel.add(confidenceField, null);
        keepalivePanel.add(retryIntervalLabel, null);
        keepalivePanel.add(retryIntervalField, null);
        keepalivePanel.add(secondsLabel, null);
        keepalivePanel.add(secondsLabel2, null);

        this.add(preSharedKeyLabel, null);
        this.add(preSharedKeyField, null);
        this.add(trustpointLabel, null);
        this.add(trustpointCombo, null);
        this.add(peerIdLabel, null);
        this.add(peerIdValidationCombo, null);
        this.add(certChainCheckBox, null);
        this.add(keepalivePanel, null);
        this.add(clientUpdateLabel, null);
        this.add(clientUpdateScroll, null);
        // With no layout manager, every child keeps the bounds set above.
        setLayout(null);

        setSize(new Dimension(580, 480));
        setPreferredSize(getSize());
        setName("IPSec");
    }

    /**
     * Holds the owning panel rather than a copy of its rows, so every read and write goes straight
     * to panel.clientRows.
     */
    static class ClientRevisionTableModel extends AbstractTableModel
    {
        private final IpsecPanel panel;

        ClientRevisionTableModel(IpsecPanel owner)
        {
            panel = owner;
        }

        public Object getValueAt(int row, int column)
        {
            return panel.clientRows[row][column];
        }

        public void setValueAt(Object value, int row, int column)
        {
            // A null edit is stored as an empty string, so every cell stays a String and the cast
            // below and getColumnClass keep working.
            if (value == null) {
                value = "";
            }
            panel.clientRows[row][column] = (String) value;
            // Tells the table that this one cell changed so it repaints with the new value.
            fireTableCellUpdated(row, column);
        }

        public int getRowCount()
        {
            return panel.clientRows.length;
        }

        public int getColumnCount()
        {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column)
        {
            return COLUMN_NAMES[column];
        }

        public boolean isCellEditable(int row, int column)
        {
            // Only the client-type column is locked; revisions and image URL are editable.
            return column != 0;
        }

        public Class getColumnClass(int column)
        {
            // Takes each column's class from row 0. Every cell holds a String, so each column
            // reports String.class, and this needs at least one row.
            return getValueAt(0, column).getClass();
        }
    }
}
