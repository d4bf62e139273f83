/*
 * Lays out the SNMP map list page: a table in a scroll pane with Add, Edit and Delete buttons. The
 * ToolbarButtons getters hand these same component instances to the owning table pane, which
 * supplies their behaviour.
 */
package com.cisco.pdm.b.snmp.map;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * SNMP Version Maps
 */
public class SnmpMapListPanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    /**
     * The scroll pane wraps the table created just above, so the table must be initialised first.
     */
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public SnmpMapListPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The builder places the scroll pane and the three buttons; layout failures are printed by the
     * constructor rather than thrown.
     */
    void buildLayout() throws Exception {
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(
            scrollPane, new JButton[] {addButton, editButton, deleteButton}, this
        );
        // Lets the table row take up extra vertical space.
        builder.setGrowRow();
        builder.setSectionHeader("Define and configure properties for SNMP maps.");
    }

    @Override
    public EnhancedTable getTable() { return table; }
    @Override
    public AbstractButton getAddButton() { return addButton; }
    @Override
    public AbstractButton getEditButton() { return editButton; }
    @Override
    public AbstractButton getDeleteButton() { return deleteButton; }
}
