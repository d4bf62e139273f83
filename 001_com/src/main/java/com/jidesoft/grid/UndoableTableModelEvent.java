package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * UndoableTableModelEvent extends TableModelEvent to provide undo/redo
 * support.
 */
public class UndoableTableModelEvent extends TableModelEvent implements UndoableEdit {
	private static final long serialVersionUID = 3431442868294186078L;

	/**
	 * An undoable edit on the table model
	 */
	class TableModelEdit {
		/**
		 * Row index
		 */
		private int _rowIndex;

		/**
		 * Column index
		 */
		private int _columnIndex;

		/**
		 * Old Row data for edit
		 */
		private Vector<Object> _oldRowData;

		/**
		 * New row data for edit
		 */
		private Vector<Object> _newRowData;

		/**
		 * Old cell data for edit
		 */
		private Object _oldCellData;

		/**
		 * New cell data for edit
		 */
		private Object _newCellData;

		/**
		 * Constructor to create a undoable table model edit on a row
		 * 
		 * @param rowIndex
		 *            row index
		 * @param oldRowData
		 *            row data before edit
		 * @param newRowData
		 *            row data after edit
		 */
		public TableModelEdit(int rowIndex, Vector<Object> oldRowData, Vector<Object> newRowData) {
			_rowIndex = rowIndex;
			// -1 marks a row-level edit. undo, redo and getEventType all branch on column < 0.
			_columnIndex = -1;
			_oldRowData = oldRowData;
			_newRowData = newRowData;
		}

		/**
		 * Constructor to create a undoable table model edit on a cell
		 * 
		 * @param rowIndex
		 *            row index
		 * @param columnIndex
		 *            column index
		 * @param oldCellData
		 *            cell data before edit
		 * @param newCellData
		 *            cell data after edit
		 */
		public TableModelEdit(int rowIndex, int columnIndex, Object oldCellData, Object newCellData) {
			_rowIndex = rowIndex;
			_columnIndex = columnIndex;
			_oldCellData = oldCellData;
			_newCellData = newCellData;
		}

		/**
		 * Get row index
		 * 
		 * @return row index int
		 */
		public int getRowIndex() {
			return _rowIndex;
		}

		/**
		 * Get column index
		 * 
		 * @return column index int
		 */
		public int getColumnIndex() {
			return _columnIndex;
		}

		/**
		 * Get old row data
		 * 
		 * @return old row data Vector
		 */
		public Vector<Object> getOldRowData() {
			return _oldRowData;
		}

		/**
		 * Get new row data
		 * 
		 * @return new row data Vector
		 */
		public Vector<Object> getNewRowData() {
			return _newRowData;
		}

		/**
		 * Get old cell data
		 * 
		 * @return old cell data Object
		 */
		public Object getOldCellData() {
			return _oldCellData;
		}

		/**
		 * Get new cell data
		 * 
		 * @return new cell data Object
		 */
		public Object getNewCellData() {
			return _newCellData;
		}
	}

	/**
	 * Has this change been done (or undone)?
	 */
	private boolean _hasBeenDone = true;

	/**
	 * Is this change still alive?
	 */
	private boolean _alive = true;

	/**
	 * Are we performing undo/redo type of event?
	 */
	private boolean _undoRedo = false;

	/**
	 * Collections of edits
	 */
	private List<TableModelEdit> _edits;

	/**
	 * Construct a undoable/redoable table model event for the given source
	 * 
	 * @param source
	 *            source table model
	 */
	public UndoableTableModelEvent(TableModel source) {
		super(source);
	}

	/**
	 * Construct a undoable/redoable table model event for the given source and
	 * row
	 * 
	 * @param source
	 *            source table model
	 * @param row
	 *            row index
	 */
	public UndoableTableModelEvent(TableModel source, int row) {
		super(source, row);
	}

	/**
	 * Construct a undoable/redoable table model event for the given source and
	 * row range
	 * 
	 * @param source
	 *            source table model
	 * @param firstRow
	 *            first row
	 * @param lastRow
	 *            last row
	 */
	public UndoableTableModelEvent(TableModel source, int firstRow, int lastRow) {
		super(source, firstRow, lastRow);
	}

	/**
	 * Construct a undoable/redoable table model event for the given source,
	 * row, and column
	 * 
	 * @param source
	 *            source table model
	 * @param firstRow
	 *            first row
	 * @param lastRow
	 *            last row
	 * @param column
	 *            column
	 */
	public UndoableTableModelEvent(TableModel source, int firstRow, int lastRow, int column) {
		super(source, firstRow, lastRow, column);
	}

	/**
	 * Construct a undoable/redoable table model event for the given source,
	 * row, column, and edit type
	 * 
	 * @param source
	 *            source table model
	 * @param firstRow
	 *            first row
	 * @param lastRow
	 *            last row
	 * @param column
	 *            column
	 * @param type
	 *            update edit type
	 */
	public UndoableTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type) {
		super(source, firstRow, lastRow, column, type);
	}

	/**
	 * Add an edit to this table model event
	 * 
	 * @param rowIndex
	 *            row index
	 * @param oldRowData
	 *            old row data
	 * @param newRowData
	 *            new row data
	 */
	public void addEdit(int rowIndex, Vector<Object> oldRowData, Vector<Object> newRowData) {
		// The list is created on first use, so a null list means no edits.
		if (_edits == null)
			_edits = new ArrayList<TableModelEdit>();
		_edits.add(new TableModelEdit(rowIndex, oldRowData, newRowData));
	}

	/**
	 * Add an edit to this table model event
	 * 
	 * @param rowIndex
	 *            row index
	 * @param columnIndex
	 *            column index
	 * @param oldCellData
	 *            old cell data
	 * @param newCellData
	 *            new cell data
	 */
	public void addEdit(int rowIndex, int columnIndex, Object oldCellData, Object newCellData) {
		if (_edits == null)
			_edits = new ArrayList<TableModelEdit>();
		_edits.add(new TableModelEdit(rowIndex, columnIndex, oldCellData, newCellData));
	}

	/**
	 * Removes the last edit
	 */
	void removeLastEdit() {
		// This does nothing when no edits exist.
		if (_edits != null && _edits.size() > 0) {
			_edits.remove(_edits.size() - 1);
		}
	}

	/**
	 * Sign of death. Calling this makes an event unusable
	 */
	public void die() {
		// After this, both canUndo and canRedo return false permanently.
		_alive = false;
	}

	/**
	 * Undo the change done by this event
	 * 
	 * @throws javax.swing.undo.CannotUndoException
	 *             if you can't undo
	 */
	public void undo() throws CannotUndoException {
		// Undo is allowed only while alive and currently in the done state.
		if (!canUndo())
			throw new CannotUndoException();
		// The flag flips even when nothing is replayed below. That happens when there are no edits
		// or the source does not implement TableUndoableSupport.
		_hasBeenDone = false;
		if (_edits != null && getSource() instanceof TableUndoableSupport) {
			((TableUndoableSupport) getSource()).beginCompoundEdit(true);
			// Edits are reverted newest first, so each row index still refers to the table state
			// it was recorded against.
			for (int index = _edits.size() - 1; index >= 0; index--) {
				TableModelEdit edit = _edits.get(index);
				if (edit.getColumnIndex() < 0) {
					// Empty new data means the row was removed, so undo reinserts the old row.
					// Empty old data means the row was inserted, so undo removes it.
					if (edit.getNewRowData() == null || edit.getNewRowData().size() == 0) {
						((TableUndoableSupport) getSource()).undoableInsertRow(edit.getRowIndex(), edit.getOldRowData());
					}
					else if (edit.getOldRowData() == null || edit.getOldRowData().size() == 0) {
						((TableUndoableSupport) getSource()).undoableRemoveRow(edit.getRowIndex());
					}
					else {
						((TableUndoableSupport) getSource()).undoableUpdateRow(edit.getRowIndex(), edit.getOldRowData());
					}
				}
				else {
					((TableUndoableSupport) getSource()).undoableUpdateCell(edit.getRowIndex(), edit.getColumnIndex(),
							edit.getOldCellData());
				}
			}
			((TableUndoableSupport) getSource()).endCompoundEdit();
		}
	}

	/**
	 * Indicate whether or not this event can undo
	 * 
	 * @return true it possible to undo the change done by this event
	 */
	public boolean canUndo() {
		// The event starts in the done state, so the first permitted operation is undo. Undo and
		// redo then alternate.
		return _alive && _hasBeenDone;
	}

	/**
	 * Redo the change done by this event
	 * 
	 * @throws javax.swing.undo.CannotRedoException
	 *             if you can't redo
	 */
	public void redo() throws CannotRedoException {
		if (!canRedo())
			throw new CannotRedoException();
		_hasBeenDone = true;
		if (_edits != null && getSource() instanceof TableUndoableSupport) {
			((TableUndoableSupport) getSource()).beginCompoundEdit(true);
			// Redo replays edits in their original order, with the insert and remove roles swapped
			// back from undo.
			for (TableModelEdit edit : _edits) {
				if (edit.getColumnIndex() < 0) {
					if (edit.getNewRowData() == null || edit.getNewRowData().size() == 0) {
						((TableUndoableSupport) getSource()).undoableRemoveRow(edit.getRowIndex());
					}
					else if (edit.getOldRowData() == null || edit.getOldRowData().size() == 0) {
						((TableUndoableSupport) getSource()).undoableInsertRow(edit.getRowIndex(), edit.getNewRowData());
					}
					else {
						((TableUndoableSupport) getSource()).undoableUpdateRow(edit.getRowIndex(), edit.getNewRowData());
					}
				}
				else {
					((TableUndoableSupport) getSource()).undoableUpdateCell(edit.getRowIndex(), edit.getColumnIndex(),
							edit.getNewCellData());
				}
			}
			((TableUndoableSupport) getSource()).endCompoundEdit();
		}
	}

	/**
	 * Indicate whether or not this event can redo
	 * 
	 * @return true it possible to redo the change
	 */
	public boolean canRedo() {
		return _alive && !_hasBeenDone;
	}

	/**
	 * Add an UndoableEdit to this UndoableTableModelEvent
	 * 
	 * @param edit
	 *            the UndoableEdit to be added
	 * @return false
	 */
	public boolean addEdit(UndoableEdit edit) {
		// Returning false means this event never absorbs another edit, so an undo manager keeps
		// each one separate.
		return false;
	}

	/**
	 * Replace an UndoableEdit in this UndoableTableModelEvent
	 * 
	 * @param edit
	 *            the UndoableEdit to be replaced
	 * @return false
	 */
	public boolean replaceEdit(UndoableEdit edit) {
		// This event never takes the place of an earlier edit.
		return false;
	}

	/**
	 * Indicate whether or not this event is significant enough to be shown to a
	 * user, true by default
	 * 
	 * @return true if the event is significant
	 */
	public boolean isSignificant() {
		return true;
	}

	/**
	 * Get user readable presentation name for the UndoableTableModelEvent
	 * 
	 * @return empty String by default
	 */
	public String getPresentationName() {
		return "";
	}

	/**
	 * Get the presentation name for undo
	 * 
	 * @return the presentation name for undo
	 */
	public String getUndoPresentationName() {
		String result;
		String presentationName = getPresentationName();
		// With an empty presentation name, only the localized undo text is returned, with no
		// trailing space.
		if (!"".equals(presentationName)) {
			result = UIManager.getString("AbstractUndoableEdit.undoText") + " " + presentationName;
		}
		else {
			result = UIManager.getString("AbstractUndoableEdit.undoText");
		}
		return result;
	}

	/**
	 * Get the presentation name for redo
	 * 
	 * @return the presentation name for redo
	 */
	public String getRedoPresentationName() {
		String result;
		String presentationName = getPresentationName();
		if (!"".equals(presentationName)) {
			result = UIManager.getString("AbstractUndoableEdit.redoText") + " " + presentationName;
		}
		else {
			result = UIManager.getString("AbstractUndoableEdit.redoText");
		}
		return result;
	}

	/**
	 * Set whether this is in the process of undoRedo(), or other undoRedo type
	 * editing activities
	 * 
	 * @param undoRedo
	 *            true to set this in undoRedo mode
	 */
	public void setUndoRedo(boolean undoRedo) {
		_undoRedo = undoRedo;
	}

	/**
	 * Check whether undoRedo() is in process, or other undo redo type activity
	 * 
	 * @return true if we are performing undoRedo() , or other undoRedo type
	 *         activity
	 */
	public boolean isUndoRedo() {
		return _undoRedo;
	}

	/**
	 * Get the collection of edits associated with this event
	 * 
	 * @return array of table model edits
	 */
	public TableModelEdit[] getEdits() {
		// Never returns null. A fresh array is built on each call, and it is empty when no edit
		// was added.
		return _edits == null ? new TableModelEdit[0] : _edits.toArray(new TableModelEdit[_edits.size()]);
	}

	/**
	 * Set the event type
	 * 
	 * @param type
	 *            event type/edit mode
	 */
	public void setType(int type) {
		// This writes the protected TableModelEvent field, letting fireTableModelEvent reshape the
		// event before firing.
		this.type = type;
	}

	/**
	 * Set first row of the event
	 * 
	 * @param firstRow
	 *            first row
	 */
	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	/**
	 * Set last row of the event
	 * 
	 * @param lastRow
	 *            last row
	 */
	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	/**
	 * Set column of the event
	 * 
	 * @param column
	 *            column
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Row edits (column < 0) with null or empty old data count as INSERT. Otherwise null or empty
	 * new data counts as DELETE, and anything else counts as UPDATE. Old data is tested first, so
	 * a row edit with both sides empty counts as INSERT here. A null edit and any cell edit count
	 * as UPDATE.
	 */
	private static int getEventType(TableModelEdit edit) {
		int eventType = TableModelEvent.UPDATE;
		if (edit != null) {
			if (edit.getColumnIndex() < 0) {
				if (edit.getOldRowData() == null || edit.getOldRowData().size() == 0) {
					eventType = TableModelEvent.INSERT;
				}
				else if (edit.getNewRowData() == null || edit.getNewRowData().size() == 0) {
					eventType = TableModelEvent.DELETE;
				}
			}
			else {
				eventType = TableModelEvent.UPDATE;
			}
		}
		return eventType;
	}

	/**
	 * A helper method used by subclasses to fire table model event.
	 * 
	 * @param tableModel
	 *            the table model.
	 * @param tableModelEvent
	 *            the table model event.
	 * @see javax.swing.table.AbstractTableModel
	 */
	public static void fireTableModelEvent(AbstractTableModel tableModel, TableModelEvent tableModelEvent) {
		// Events whose source is a different model are dropped without firing, so a model never
		// announces changes on behalf of another.
		if (tableModelEvent.getSource() != tableModel) {
			return;
		}

		if (tableModelEvent instanceof UndoableTableModelEvent) {
			TableModelEdit[] edits = ((UndoableTableModelEvent) tableModelEvent).getEdits();
			if (edits != null) {
				// An undoable event with no recorded edits fires nothing. Non-undoable events skip
				// this block and are fired unchanged at the end.
				if (edits.length <= 0) {
					return;
				}
				else if (edits.length == 1) {
					((UndoableTableModelEvent) tableModelEvent).setFirstRow(edits[0].getRowIndex());
					((UndoableTableModelEvent) tableModelEvent).setLastRow(edits[0].getRowIndex());
					((UndoableTableModelEvent) tableModelEvent).setColumn(edits[0].getColumnIndex());
					((UndoableTableModelEvent) tableModelEvent).setType(getEventType(edits[0]));
					tableModel.fireTableChanged(tableModelEvent);
					return;
				}
				else {
					// MIN_VALUE means no type seen yet and MAX_VALUE means the edits mix types. A
					// mixed batch matches none of the branches below and falls through to firing
					// the event as constructed.
					int type = Integer.MIN_VALUE;
					for (TableModelEdit edit : edits) {
						int eventType = getEventType(edit);
						if (type == Integer.MIN_VALUE) {
							type = eventType;
						}
						else if (type != eventType) {
							type = Integer.MAX_VALUE;
						}
					}
					if (type == TableModelEvent.INSERT) {
						int firstRow = -1;
						int lastRow = -1;
						// Inserts are walked in recorded order. Each row must lie within
						// [firstRow, lastRow + 1], and every accepted edit grows the range by one.
						// Inserts at 3,4,5 or at 3,3,3 both give rows 3..5. Any other row sets
						// firstRow to -1 and falls back to the plain fire.
						for (TableModelEdit edit : edits) {
							if (getEventType(edit) == type && edit.getRowIndex() >= 0) {
								if (firstRow == -1 && lastRow == -1) {
									firstRow = edit.getRowIndex();
									lastRow = edit.getRowIndex();
								}
								else if (edit.getRowIndex() >= firstRow && edit.getRowIndex() <= lastRow + 1) {
									lastRow++;
								}
								else {
									firstRow = -1;
									break;
								}
							}
							else {
								firstRow = -1;
								break;
							}
						}
						if (firstRow >= 0 && lastRow >= firstRow) {
							((UndoableTableModelEvent) tableModelEvent).setFirstRow(firstRow);
							((UndoableTableModelEvent) tableModelEvent).setLastRow(lastRow);
							((UndoableTableModelEvent) tableModelEvent).setColumn(TableModelEvent.ALL_COLUMNS);
							((UndoableTableModelEvent) tableModelEvent).setType(type);
							tableModel.fireTableChanged(tableModelEvent);
							return;
						}
					}
					else if (type == TableModelEvent.DELETE) {
						int firstRow = -1;
						int lastRow = -1;
						// Deletes are walked from last to first with the same contiguity rule.
						// Deletes recorded at 7,6,5 are read as 5,6,7 and give rows 5..7. Deletes
						// recorded at 5,6,7 are read as 7 then 6, which breaks the run.
						for (int i = edits.length - 1; i >= 0; i--) {
							TableModelEdit edit = edits[i];
							if (getEventType(edit) == type && edit.getRowIndex() >= 0) {
								if (firstRow == -1 && lastRow == -1) {
									firstRow = edit.getRowIndex();
									lastRow = edit.getRowIndex();
								}
								else if (edit.getRowIndex() >= firstRow && edit.getRowIndex() <= lastRow + 1) {
									lastRow++;
								}
								else {
									firstRow = -1;
									break;
								}
							}
							else {
								firstRow = -1;
								break;
							}
						}
						if (firstRow >= 0 && lastRow >= firstRow) {
							((UndoableTableModelEvent) tableModelEvent).setFirstRow(firstRow);
							((UndoableTableModelEvent) tableModelEvent).setLastRow(lastRow);
							((UndoableTableModelEvent) tableModelEvent).setColumn(TableModelEvent.ALL_COLUMNS);
							((UndoableTableModelEvent) tableModelEvent).setType(type);
							tableModel.fireTableChanged(tableModelEvent);
							return;
						}
					}
					else if (type == TableModelEvent.UPDATE) {
						int firstRow = -1;
						int lastRow = -1;
						// Only whole-row updates are merged. A cell edit (column >= 0) sets
						// firstRow to -1 and falls back. A row inside the current range leaves the
						// range unchanged.
						for (int i = edits.length - 1; i >= 0; i--) {
							TableModelEdit edit = edits[i];
							if (getEventType(edit) == type && edit.getRowIndex() >= 0 && edit.getColumnIndex() < 0) {
								if (firstRow == -1 && lastRow == -1) {
									firstRow = edit.getRowIndex();
									lastRow = edit.getRowIndex();
								}
								else if (edit.getRowIndex() >= lastRow) {
									lastRow = edit.getRowIndex();
								}
								else if (edit.getRowIndex() <= firstRow) {
									firstRow = edit.getRowIndex();
								}
							}
							else {
								firstRow = -1;
								break;
							}
						}
						// The merged range is used only if its span is at most the number of
						// edits. For example, 3 updates on rows 2 and 10 span 8 > 3, so the event
						// is fired as constructed.
						if (firstRow >= 0 && lastRow >= firstRow && lastRow - firstRow <= edits.length) {
							((UndoableTableModelEvent) tableModelEvent).setFirstRow(firstRow);
							((UndoableTableModelEvent) tableModelEvent).setLastRow(lastRow);
							((UndoableTableModelEvent) tableModelEvent).setColumn(TableModelEvent.ALL_COLUMNS);
							((UndoableTableModelEvent) tableModelEvent).setType(type);
							tableModel.fireTableChanged(tableModelEvent);
							return;
						}
					}
				}
			}
		}
		// This is the fallback for non-undoable events, mixed types and ranges that could not be
		// merged. The event fields stay as they were, except for those set by the single-edit
		// path.
		tableModel.fireTableChanged(tableModelEvent);
	}
}
