package com.cisco.pdm.ui.db;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.MapEditorPanel;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;

/**
 * MapEditorPanel with Move Up / Move Down buttons: the order of the table's rows is the order of
 * the map's entries (the DNS server lists). getInsertIndex() adds the entry createEntryEditor()
 * gives and returns its row; getRemoveIndex() removes the selected row and returns the row then
 * selected; subclasses override them to refuse an add or a delete.
 */
public abstract class ReorderableTableSupport extends MapEditorPanel
{
	protected Action moveUpAction;
	protected Action moveDownAction;

	public ReorderableTableSupport(EnhancedTable table, JButton addButton, JButton deleteButton,
		JButton moveUpButton, JButton moveDownButton, String[] columnNames)
	{
		super(table, addButton, deleteButton, columnNames);
		moveUpAction = new AbstractAction(moveUpButton == null ? "Move Up" : moveUpButton.getText())
		{
			public void actionPerformed(ActionEvent e)
			{
				moveSelected(-1);
			}
		};
		moveDownAction = new AbstractAction(moveDownButton == null ? "Move Down" : moveDownButton.getText())
		{
			public void actionPerformed(ActionEvent e)
			{
				moveSelected(1);
			}
		};
		bindButton(moveUpButton, moveUpAction);
		bindButton(moveDownButton, moveDownAction);
		moveUpAction.setEnabled(false);
		moveDownAction.setEnabled(false);
	}

	protected int onAdd()
	{
		return getInsertIndex();
	}

	protected int onDelete()
	{
		return getRemoveIndex();
	}

	/**
	 * Appends the new entry (MapEditorPanel's add) and returns its row, -1 when none was given.
	 */
	protected int getInsertIndex()
	{
		return super.onAdd();
	}

	/**
	 * Removes the selected row (MapEditorPanel's delete) and returns the row selected after it,
	 * -1 when no row is selected.
	 */
	protected int getRemoveIndex()
	{
		if (table.getSelectedRow() == -1) {
			return -1;
		}
		return super.onDelete();
	}

	/**
	 * Moves the selected row one place up (-1) or down (1): the rows from the upper of the two
	 * places on are taken out and put back in the new order, so the map keeps the table's order.
	 */
	protected void moveSelected(int delta)
	{
		int row = table.getSelectedRow();
		int target = row + delta;
		DelegatingSortableTableModel model = table.getSortableModel();
		if (row == -1 || target < 0 || target >= model.getRowCount()) {
			return;
		}
		int first = Math.min(row, target);
		Vector rows = new Vector();
		while (model.getRowCount() > first) {
			rows.add(model.getValue(first));
			model.removeRow(first);
		}
		Object moved = rows.remove(row - first);
		rows.add(target - first, moved);
		for (int i = 0; i < rows.size(); i++) {
			model.setRowValue(model.getRowCount(), rows.get(i));
		}
		table.getSelectionModel().setSelectionInterval(target, target);
		table.scrollToRow(target);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		super.valueChanged(e);
		if (moveUpAction == null) {
			return;
		}
		int row = table.getSelectedRow();
		moveUpAction.setEnabled(row > 0);
		moveDownAction.setEnabled(row != -1 && row < table.getRowCount() - 1);
	}
}
