/*
 * Adapts the shared table popup menu so that its first item is an "Add" submenu offering the
 * internal and external group policy choices.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.m.table.TablePopupMenu;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTable;

class AddMenuToolbar extends TablePopupMenu {

	AddMenuToolbar(
		ActionListener listener,
		Class targetClass,
		JTable table,
		JButton addButton,
		JButton deleteButton)
	{
		super(listener, targetClass, table, addButton, deleteButton);
	}

	protected void createMenuItems() {
		super.createMenuItems();
		// Replaces whatever the parent put at index 0, inserting the submenu at the same position.
		remove(0);
		JMenu menu = new JMenu("Add");
		GroupPolicyMenu.addPolicyItems(menu);
		add(menu, 0);
	}
}
