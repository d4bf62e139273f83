/*
 * Builds the security contexts layout from top to bottom in one constructor: the context table
 * with its buttons, an optional ACL partition field, the MAC auto-assignment options and optional
 * session limits. Which rows appear is decided by feature checks on the current device when the
 * panel is constructed. The fields have package access. The only listener attached in this file is
 * the table's mouse listener.
 */
package com.cisco.pdm.context;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.tlsproxy.ui.MaxSessionsPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Layout of the security contexts page (ContextPanel): the context table with its buttons, the
 * ACL partition count, the MAC address auto-assignment options and the session limits. The
 * MAC options come in two forms: a prefix check box, or (newLayout) legacy/prefix radio buttons.
 */
class FailoverMacPanel extends JPanel {

    /**
     * The context table. A double click sends the double-click command to the listener, as the
     * Edit button does.
     */
    static class ContextTable extends EnhancedTable {
        private ActionListener doubleClickListener;
        /**
         * Stays an empty string until setDoubleClickCommand is called; events still fire carrying
         * it.
         */
        private String doubleClickCommand = "";

        ContextTable() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only a click count of exactly 2 fires, so a triple click (count 3) does not.
                    // A double click with no listener set, or with no row selected
                    // (getSelectedRow() is -1), also does nothing.
                    if (e.getClickCount() == 2 && doubleClickListener != null && getSelectedRow() != -1) {
                        // The event's source is the table itself, and its command is the current
                        // double-click command.
                        doubleClickListener.actionPerformed(new ActionEvent(ContextTable.this,
                                ActionEvent.ACTION_PERFORMED, doubleClickCommand));
                    }
                }
            });
        }

        public void setDoubleClickListener(ActionListener l) {
            doubleClickListener = l;
        }

        public void setDoubleClickCommand(String command) {
            doubleClickCommand = command;
        }

        public String getDoubleClickCommand() {
            return doubleClickCommand;
        }

        /**
         * Replaces any selection with the single given row, then scrolls so that row is visible.
         */
        public void setSelectedRow(int row) {
            getSelectionModel().setSelectionInterval(row, row);
            scrollToRow(row);
        }
    }

    ContextTable contextTable = new ContextTable();
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton changeModeButton = new JButton("Change Firewall Mode...");

    NumberField partitionField = new NumberField(5);

    JPanel macOptionsPanel = new JPanel();
    JCheckBox autoMacCheckBox = new JCheckBox("Mac-Address auto");
    JCheckBox prefixCheckBox = new JCheckBox("Prefix");
    JRadioButton legacyMacRadio = new JRadioButton("Use legacy auto-generation format");
    JLabel legacyMacLabel = new JLabel("(This format is not supported in failover configurations.)");
    JRadioButton prefixMacRadio = new JRadioButton("Use prefix");
    JLabel prefixLabel = new JLabel("Prefix:");
    NumberField prefixField = new NumberField(5);

    MaxSessionsPanel sessionLimitPanel = new MaxSessionsPanel();

    FailoverMacPanel(boolean newLayout) {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);

        // The Change Firewall Mode button is offered only when feature 77 is enabled on the
        // current device; otherwise the table gets three buttons.
        JButton[] buttons = MainFrameController.currentDevice().isFeatureEnabled(77)
                ? new JButton[] {addButton, editButton, deleteButton, changeModeButton}
                : new JButton[] {addButton, editButton, deleteButton};
        ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(new JScrollPane(contextTable), buttons);
        // The table spans all four columns of "pref, lgap, pref, filler".
        builder.appendLineWithSpan(tableBuilder.getPanel(), 4);

        if (MainFrameController.currentDevice().isFeatureEnabled(56)) {
            builder.appendLinePair(new JLabel("Number of ACL Partitions:"), partitionField);
        }

        // The MAC options get their own panel with the same column spec. That panel is then placed
        // across the outer form as one row, below the auto check box.
        ExtendedFormBuilder macBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", macOptionsPanel);
        if (newLayout) {
            // The group makes the legacy and prefix radios mutually exclusive; neither is selected
            // here.
            ButtonGroup group = new ButtonGroup();
            group.add(legacyMacRadio);
            group.add(prefixMacRadio);
            macBuilder.appendLineWithSpan(legacyMacRadio, 4);
            macBuilder.appendLineWithSpan(legacyMacLabel, 4);
            macBuilder.appendLineWithSpan(prefixMacRadio, 4);
            macBuilder.appendLinePair(prefixLabel, prefixField);
        } else {
            // In the older layout the prefix check box stands in the label's place beside the same
            // prefix field. The radio buttons and their labels stay out of the layout.
            macBuilder.appendLinePair(prefixCheckBox, prefixField);
        }
        builder.appendLineWithSpan(autoMacCheckBox, 4);
        builder.appendLineWithSpan(macOptionsPanel, 4);

        if (MainFrameController.currentDevice().isFeatureEnabled(173)) {
            builder.appendLineWithSpan(sessionLimitPanel, 4);
        }
    }
}
