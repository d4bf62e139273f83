/*
 * Lays out a switch port table inside a scroll pane, with Add, Edit and Delete buttons, and hands
 * out the table and buttons through the ToolbarButtons getters. The panel only builds widgets, and
 * wiring actions to the buttons is left to the caller.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel contains the table used to show switchports along with the add, edit
 * and delete buttons that operate on the table
 */
public class SwitchPortListPanel extends JPanel implements ToolbarButtons {

    private final EnhancedTable table = new EnhancedTable();
    private final JButton addButton = new JButton("Add");
    private final JButton deleteButton =  new JButton("Delete");
    private final JButton editButton = new JButton("Edit");
    /**
     * Field initializers run in order, so the table already exists when it is wrapped here.
     */
    private final JScrollPane scrollPane = new JScrollPane(table);

    public SwitchPortListPanel() {
        try {
            initLayout();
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

    private void initLayout() throws Exception {
        // The buttons are passed in Add, Edit, Delete order, and the row that holds the scroll
        // pane is set to grow.
        ScrollPaneFormBuilder scrollPaneBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[]{addButton, editButton, deleteButton});
        scrollPaneBuilder.setGrowRow();

        // A single growing column and a growing row let the table take all the extra space in this
        // panel.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.append(scrollPaneBuilder.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
