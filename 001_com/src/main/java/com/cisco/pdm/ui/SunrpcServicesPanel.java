/*
 * Table in a scroll pane with Add, Edit and Delete buttons, laid out by ScrollPaneFormBuilder
 * under a section header. The getters hand the table and buttons to ToolbarButtons users; this
 * class registers no actions on them.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SunrpcServicesPanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public SunrpcServicesPanel() {
        // Build errors are printed and the panel stays partly built.
        try {
            buildUi();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        // The builder gets the same button instances that the getters return, so listeners added
        // through the getters act on the buttons that are shown.
        ScrollPaneFormBuilder panelBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[]{addButton, editButton, deleteButton}, this);
        panelBuilder.setSectionHeader("Specify what SUNRPC services are allowed to traverse the firewall and their specific timeout, on a per server basis.");
        panelBuilder.setGrowRow();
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
