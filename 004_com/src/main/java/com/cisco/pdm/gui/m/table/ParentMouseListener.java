/*
 * Passes mouse presses and releases on the table's parent to the popup menu, so the popup also
 * opens outside the rows.
 */
package com.cisco.pdm.gui.m.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class ParentMouseListener extends MouseAdapter {

	private final JTable table;
	private final TablePopupMenu popupMenu;

	ParentMouseListener(TablePopupMenu popupMenu, JTable table) {
		this.popupMenu = popupMenu;
		this.table = table;
	}

	public void mouseReleased(MouseEvent e) {
		popupMenu.showPopup(table, e);
	}

	public void mousePressed(MouseEvent e) {
		popupMenu.showPopup(table, e);
	}

}
