/*
 * Lays out a table in a scroll pane with Add, Edit and Delete buttons under a fixed section
 * header. The table and buttons are handed out through the ToolbarButtons getters, so other code
 * can wire their behaviour; the panel itself attaches no listeners or data.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PriorityQueuePanel extends JPanel implements ToolbarButtons {

    JLabel descriptionLabel = new JLabel();
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public PriorityQueuePanel() {
        try {
            // A layout failure is printed rather than thrown, so construction always succeeds,
            // possibly with a partly built layout.
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
return;
    }

    private void buildLayout() throws Exception {

        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(scrollPane, new JButton[] {addButton,
                editButton, deleteButton});

        builder.setSectionHeader("Configure priority queue parameters on named interfaces. (Priority queue cannot be applied to VLAN interface.)");

        // The single column is at least 600 wide, or its preferred width if that is larger, and
        // the builder's panel is the only row added to this panel.
        ExtendedFormBuilder builderPanel = new ExtendedFormBuilder("max(600;pref)", this, true);
        builderPanel.appendLine(builder.getPanel());
return;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }
}
