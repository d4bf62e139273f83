/*
 * Titled panel with a text field, a two-column table in a scroll pane, Add and Remove buttons and
 * an Enable checkbox, all placed by fixed bounds. A TableEntryEditor subclass wires these
 * package-private components together to add, remove and toggle table entries.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class TableAddRemovePanel extends TitledPanel {
    JLabel availableLabel = new JLabel();
    JTextField  entryField = new JTextField();
    DMTable entryTable = new DMTable();
    /**
     * The table sits inside the scroll pane, and only the scroll pane is added to the panel.
     */
    JScrollPane tableScroll = new JScrollPane(entryTable);
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JCheckBox enableCheck = new JCheckBox();

    TableAddRemovePanel(String name) {
        super(name);

        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        entryField.setBounds(new Rectangle(13, 64, 158, 21));
        availableLabel.setBounds(new Rectangle(18, 42, 150, 16));
        tableScroll.setBounds(new Rectangle(295, 21, 255, 116));
        addButton.setBounds(new Rectangle(185, 44, 95, 25));
        addButton.setText("Add >>");
        // Add starts disabled; the entry editor's caret listener enables it once the field holds
        // text and the table has room.
        addButton.setEnabled(false);
        removeButton.setBounds(new Rectangle(185, 82, 95, 25));
        removeButton.setText("<< Remove");
        removeButton.setEnabled(false);
        // Checked by default, so new entries are created with the enabled value unless the user
        // unchecks it.
        enableCheck.setSelected(true);
        enableCheck.setText("Enable");
        enableCheck.setBounds(new Rectangle(13, 96, 93, 25));
        this.add(entryField);
        this.add(availableLabel);
        this.add(tableScroll);
        this.add(addButton);
        this.add(removeButton);
        this.add(enableCheck);
    }
}
