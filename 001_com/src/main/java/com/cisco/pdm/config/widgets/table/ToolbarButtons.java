package com.cisco.pdm.config.widgets.table;

import com.cisco.gui.swing.component.table.DataTable;

import javax.swing.AbstractButton;

/**
 * Gives access to a table and the three toolbar buttons placed with it.
 */
public interface ToolbarButtons {
    AbstractButton getTertiaryButton();

    AbstractButton getSecondaryButton();

    AbstractButton getPrimaryButton();

    DataTable getTable();
}
