/*
 * Builds a table in a scroll pane with Add, Edit and Delete buttons laid out by a
 * ScrollPaneFormBuilder. Edit and Delete start disabled.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JScrollPane;

public class ListEditorPanel {
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    ScrollPaneFormBuilder buttonController = null;

    public ListEditorPanel() {
        // A layout failure is only printed, so the object is still created with whatever parts
        // were set up before the failure.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        buttonController =
        new ScrollPaneFormBuilder(scrollPane, new JButton[]{addButton, editButton,
                                                          deleteButton}, true);
        buttonController.setRowSpec(FormSpecs.prefRow);

        addButton.setText("Add");
        editButton.setText("Edit");
        // Nothing in this class enables these buttons again.
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);
    }
}
