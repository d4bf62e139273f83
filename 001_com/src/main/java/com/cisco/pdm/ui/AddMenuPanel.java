/*
 * Context menu for a table edit pane that rebuilds the inherited items, then replaces the first
 * entry with an "Add" submenu filled by ContextMenu.addMenuItems; the pane must be a
 * MountPointPanel or the cast fails.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import javax.swing.JMenu;

class AddMenuPanel extends TableContextMenu {
    AddMenuPanel(TableEditPane panel) {
        super(panel);
    }

    protected void refreshMenu(TableEditPane panel) {
        super.populateMenu(panel);
        remove(0); // remove Add item.
        JMenu addMenu = new JMenu("Add");
        ContextMenu.addMenuItems(addMenu, (MountPointPanel)panel);
        add(addMenu, 0);
    }
}
