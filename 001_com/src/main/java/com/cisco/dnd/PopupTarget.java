package com.cisco.dnd;

import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

/**
 * A table that carries its own popup menu. TableEnhancer shows the menu on a popup trigger, after
 * moving a single selection to the clicked cell; the table methods it uses for that are listed
 * here too.
 */
public interface PopupTarget {

	public void setPopupMenu(JPopupMenu menu);

	public JPopupMenu getPopupMenu();

	public void scrollToRow(int row);

	public void addActionListener(ActionListener l);

	/**
	 * When true, TableEnhancer gives each column exactly its fixed width; otherwise a column is
	 * at least as wide as its header. Tables that say nothing fit their headers.
	 */
	public default boolean useFixedWidths() {
		return false;
	}

	public ListSelectionModel getSelectionModel();

	public int rowAtPoint(Point point);

	public int columnAtPoint(Point point);

	public int getSelectedRow();

	public int getSelectedColumn();

	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend);

	public void clearSelection();

	public TableCellEditor getCellEditor();

	public boolean isEnabled();
}
