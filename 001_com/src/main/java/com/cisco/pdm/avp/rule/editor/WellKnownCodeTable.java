/*
 * Shows a read-only code and name table, a heading and an input field. loadEntries picks the
 * application-ID rows when the message type is 1 and the command-code rows otherwise. Picking a
 * row copies its code into the input field, which a caller reads through getInputField.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Browse table of BrowseComboBox: the well-known Diameter application IDs (message type 1) or
 * command codes (any other type), with an input field that takes the code of the selected row.
 */
class WellKnownCodeTable extends JPanel implements ListSelectionListener
{
    /**
     * Code and name pairs; the code is kept as a string so it can be copied into the input field
     * as it is.
     */
    private static final Object[][] APPLICATION_IDS = {
        { "0", "Diameter common messages" }, { "1", "NASREQ" }, { "2", "Mobile IPv4" },
        { "3", "Diameter base accounting" }, { "4", "Diameter credit control" }, { "5", "Diameter EAP" },
        { "6", "Diameter SIP" }, { "16777216", "3GPP Cx" }, { "16777217", "3GPP Sh" },
        { "16777236", "3GPP Rx" }, { "16777238", "3GPP Gx" }, { "16777251", "3GPP S6a/S6d" },
        { "16777252", "3GPP S13" }, { "16777267", "3GPP S9" }, { "16777272", "3GPP S6b" } };

    private static final Object[][] COMMAND_CODES = {
        { "257", "Capabilities-Exchange" }, { "258", "Re-Auth" }, { "271", "Accounting" },
        { "272", "Credit-Control" }, { "274", "Abort-Session" }, { "275", "Session-Termination" },
        { "280", "Device-Watchdog" }, { "282", "Disconnect-Peer" }, { "316", "Update-Location" },
        { "317", "Cancel-Location" }, { "318", "Authentication-Information" },
        { "319", "Insert-Subscriber-Data" }, { "320", "Delete-Subscriber-Data" }, { "321", "Purge-UE" },
        { "322", "Reset" }, { "323", "Notify" } };

    /**
     * Fixed at construction; 1 selects the application-ID rows in loadEntries, and any other value
     * selects the command codes.
     */
    private final int messageType;
    private final JLabel headingLabel = new JLabel();
    /**
     * Cells are never editable, so a click only selects a row and never opens a cell editor.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[] { "Code", "Name" }, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JTable table = new JTable(model);
    private final JTextField inputField = new JTextField(25);

    WellKnownCodeTable(int messageType)
    {
        this.messageType = messageType;
        // With single selection, getSelectedRow in valueChanged always names the one picked row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        // A single growing column stacks the heading, the scrolling table and the input field.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", this);
        fb.appendLine(headingLabel);
        fb.appendLine(new JScrollPane(table));
        fb.appendLine(inputField);
    }

    /**
     * Fills the table with the codes of this table's message type.
     */
    void loadEntries()
    {
        // Clears the rows first, so calling this more than once does not add the codes twice.
        model.setRowCount(0);
        // For example, type 1 loads the 15 application-ID rows starting with "0", and type 2 loads
        // the 16 command-code rows starting with "257".
        Object[][] rows = messageType == 1 ? APPLICATION_IDS : COMMAND_CODES;
        for (int i = 0; i < rows.length; i++)
            model.addRow(rows[i]);
    }

    void setHeading(String heading)
    {
        headingLabel.setText(heading);
    }

    JTextField getInputField()
    {
        return inputField;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        int row = table.getSelectedRow();
        // Ignores events that are still adjusting and a cleared selection (row -1, as after
        // setRowCount(0)); picking the "258" row sets the field to "258".
        if (!e.getValueIsAdjusting() && row >= 0)
            inputField.setText(model.getValueAt(row, 0).toString());
    }
}
