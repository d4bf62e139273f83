package com.cisco.pdm.gui.tunnelgroup;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTable;

import com.cisco.pdm.gui.m.table.TablePopupMenu;

/**
 * AddMenuPanel is a TablePopupMenu specialization whose first item is
 * replaced by an "Add" JMenu containing the items of an AddMenu.
 */
class AddMenuPanel extends TablePopupMenu
{
	/**
	 *	Construct a TablePopupMenu
	 *	@param listener listener for menu item actions
	 *	@param entryClass class of item added to or removed from table
	 *	@param table table containing entries
	 *	@param addButton add button
	 *	@param deleteButton delete button
	 */
	AddMenuPanel(ActionListener listener, Class entryClass,
			JTable table, JButton addButton, JButton deleteButton)
	{
		super(listener, entryClass, table, addButton, deleteButton);
	}	

	/** Construct and initialize a new menu.  The first item is replaced
	 *	by an "Add" submenu.
	 */
	protected void createMenuItems()
	{
		super.createMenuItems();
		// Index 0 must exist, so the superclass must create at least one item. The item it places
		// first is the one dropped.
		remove(0);
		
		JMenu menu = new JMenu("Add");
		// addMenuItems creates the items with their action commands only; it attaches no
		// listeners.
		AddMenu.addMenuItems(menu);
		// Inserting at index 0 puts the "Add" submenu in the place of the removed item.
		add(menu, 0);
	}	
}
