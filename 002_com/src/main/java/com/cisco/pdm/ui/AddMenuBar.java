/*
 * Builds the table page's menu bar from the shared default menus, swapping the first menu for an
 * "Add" menu that AddMenuBuilder fills.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import javax.swing.JMenu;

class AddMenuBar extends PageHandler {

    AddMenuBar(AbstractProfileTablePanel p) {
	super(p);
    }

    protected void buildMenus(AbstractProfileTablePanel p) {

	super.buildDefaultMenus(p);
	// Replace the first entry with an "Add" menu.
	remove(0);
	JMenu addMenu = new JMenu("Add");
	// The cast requires the panel to be a MountPointPanel; any other panel type throws
	// ClassCastException here.
	AddMenuBuilder.populate(addMenu, (MountPointPanel)p);
	add(addMenu, 0);

    }
}
