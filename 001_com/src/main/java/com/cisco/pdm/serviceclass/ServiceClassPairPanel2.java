/*
 * Lays out the service class table in a scroll pane with Add, Edit and Delete buttons under a
 * description header. The table and buttons are exposed through the ToolbarButtons getters so a
 * controller can attach models and listeners. The layout is built once, in the constructor.
 */
package com.cisco.pdm.serviceclass;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ServiceClassPairPanel2 extends JPanel implements ToolbarButtons {

    private static final String DESCRIPTION = "Define the inbound and outbound service classes and interfaces.";

    private final EnhancedTable table = new EnhancedTable();

    private final JButton addButton, deleteButton, editButton;

    private final JScrollPane scrollPane;

    public ServiceClassPairPanel2() {

        addButton = new JButton("Add");
        deleteButton = new JButton("Delete");
        editButton = new JButton("Edit");

        scrollPane = new JScrollPane(table);

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }

    private void buildLayout() throws Exception {
        // The buttons are passed in Add, Edit, Delete order, which differs from their creation
        // order.
        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[] { addButton,
                editButton, deleteButton });
        scrollBuilder.setSectionHeader(DESCRIPTION);
        scrollBuilder.setGrowRow();
        scrollPane.setPreferredSize(new Dimension(200, 200));

        // The outer form fills this panel with the scroll section in a single growing column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
        builder.append(scrollBuilder.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
