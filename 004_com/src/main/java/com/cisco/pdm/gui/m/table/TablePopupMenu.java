/*
 * Gives a table a right-click menu whose Add, Edit, Delete, Copy and Paste items send the
 * controller's action commands to one ActionListener. Mouse listeners on the table and on its
 * parent open the menu on the platform's popup trigger. They first select the row under the
 * pointer or clear the selection, then set each item's state from the Edit and Delete buttons or
 * from the shared copied value.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.pdm.gui.widgets.ValueHolder;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TablePopupMenu extends JPopupMenu {

	// these buttons determine the states of the menu items
	private JButton editButton;
	private JButton deleteButton;
	private Class entryClass;

	public TablePopupMenu(ActionListener actionListener, Class entryClass,
	                      JTable table, JButton editButton, JButton deleteButton) {
		super();
		this.entryClass = entryClass;
		this.deleteButton = deleteButton;
		this.editButton = editButton;
		createMenuItems();
		installListeners(actionListener, table);
	}

	protected void createMenuItems() {
		JMenuItem item = new JMenuItem("Add...");
		item.setActionCommand(TableCommandController.ADD_COMMAND);
		add(item);
		item = new JMenuItem("Edit...");
		item.setActionCommand(TableCommandController.EDIT_COMMAND);
		add(item);
		item = new JMenuItem("Delete");
		item.setActionCommand(TableCommandController.DELETE_COMMAND);
		add(item);
		addSeparator();
		item = new JMenuItem("Copy");
		item.setActionCommand(TableCommandController.COPY_COMMAND);
		add(item);
		item = new JMenuItem("Paste...");
		item.setActionCommand(TableCommandController.PASTE_COMMAND);
		add(item);
	}

	protected void installListeners(ActionListener listener, JTable table) {
		// popup should be triggered from the table area (but empty area as
		// well)...
		table.addMouseListener(new TableMouseListener(this, table));
		// table.getParent() must already exist, so the table has to be inside its container, such
		// as a scroll pane viewport, before this menu is built.
		table.getParent().addMouseListener(new ParentMouseListener(this, table));
		// Listeners go only on the items present now, so items added later get none.
		addActionListeners(listener, getComponents());
	}

	/**
	 * Walks nested JMenus recursively so items inside submenus also get the listener.
	 */
	protected void addActionListeners(ActionListener listener, Component[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu) {
				addActionListeners(listener, ((JMenu) items[i]).getMenuComponents());
			} else if (items[i] instanceof JMenuItem) {
				((JMenuItem) items[i]).addActionListener(listener);
			}
		}
	}

	protected void showPopup(JTable table, MouseEvent e) {
		if (!e.isPopupTrigger()) return;
		int idx = table.rowAtPoint(new Point(e.getX(), e.getY()));
		// The selection is set before updateMenuItems, which copies the Edit and Delete button
		// states.
		if (idx == -1) {
			table.clearSelection();
		} else {
			table.getSelectionModel().setSelectionInterval(idx, idx);
		}
		updateMenuItems();
		show(e.getComponent(), e.getX(), e.getY());
	}

	protected boolean isButtonEnabled(JButton btn) {
		return btn != null && btn.isEnabled();
	}
	/**
	 * Add has no rule here and keeps its state. Copy and Edit follow the Edit button, Delete
	 * follows the Delete button, and Paste is enabled only when the shared value is an instance of
	 * entryClass.
	 */
	protected void updateMenuItems() {
		Component[] items = getComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)items[i];
				String command = item.getActionCommand();
				if (command.equals(TableCommandController.COPY_COMMAND)) {
					item.setEnabled(isButtonEnabled(editButton));
				} else if (command.equals(TableCommandController.PASTE_COMMAND)) {
					item.setEnabled(entryClass != null &&
						entryClass.isInstance(ValueHolder.getShared()));
				} else if (command.equals(TableCommandController.EDIT_COMMAND)) {
					item.setEnabled(isButtonEnabled(editButton));
				} else if (command.equals(TableCommandController.DELETE_COMMAND)) {
					item.setEnabled(isButtonEnabled(deleteButton));
				}

			}
		}
	}


}
