package com.cisco.pdm.gui.m.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Handles both press and release because the popup trigger arrives on either, depending on the
 * platform.
 */
class TableMouseListener extends MouseAdapter {

	private final JTable table;
	private final TablePopupMenu popupMenu;

	TableMouseListener(TablePopupMenu popupMenu, JTable table) {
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
