package com.cisco.pdm.config.widgets.table;

import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;

/**
 * Gives access to a table's delete, edit and add buttons and to the table itself.
 */
public interface ToolbarButtons {
    AbstractButton getDeleteButton();

    AbstractButton getEditButton();

    AbstractButton getAddButton();

    EnhancedTable getTable();
}
