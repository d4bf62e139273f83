/*
 * Provides a reusable table panel with Add, Edit and Delete buttons laid out by
 * ScrollPaneFormBuilder. It exposes the table and all three buttons through the ToolbarButtons
 * getters so other code can attach their actions.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  An edit/add/delete table editor panel
 */
public class ListEditorPanel extends JPanel implements ToolbarButtons
{
    /** The main table. */
    EnhancedTable rowTable = new EnhancedTable();
    /** Scroll pane for the table. */
    JScrollPane tableScrollPane = new JScrollPane(rowTable);
    /** Table toolbar buttons. */
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public ListEditorPanel()
    {
        // A failure while building is printed and swallowed, leaving the panel partly built.
        try {
            initControls();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initControls() throws Exception
    {
        // Edit starts disabled while Add and Delete start enabled, and this class never enables
        // Edit again.
        editButton.setEnabled(false);
        JButton[] buttons = { addButton, editButton, deleteButton};
        ScrollPaneFormBuilder formBuilder = new ScrollPaneFormBuilder(
            tableScrollPane, buttons, this, true);
        formBuilder.setGrowRow();
    }

    ///
    // ToolbarButtons implementation
    ///

    @Override
    public EnhancedTable getTable()
    {
        return rowTable;
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }
}
