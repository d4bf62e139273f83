/*
 * Stand-in for JIDE's com.jidesoft.grid.HierarchicalExpandableCell (commercial, not served by any registry):
 * the cell holding the expand handle of one row of a hierarchical table.
 */
package com.jidesoft.grid;

public class HierarchicalExpandableCell implements ExpandableCell {
	private final HierarchicalTableModel _model;
	private final HierarchicalTableSupport _table;
	private final int _row;
	private final String _text;
	private Expandable _parent;

	/**
	 * @param row the row of the hierarchical table model
	 */
	public HierarchicalExpandableCell(HierarchicalTableModel model, HierarchicalTableSupport table, int row, String text) {
		_model = model;
		_table = table;
		_row = row;
		_text = text;
	}

	public int getRow() {
		return _row;
	}

	/** Whether the row has a child that can be shown. */
	public boolean isExpandable() {
		return _model != null && _row >= 0 && _model.isExpandable(_row) && _model.hasChild(_row);
	}

	/** Whether the row's child is shown; looked up through the table, which knows the view rows. */
	public boolean isExpanded(int viewRow) {
		return _table != null && _table.isExpanded(viewRow);
	}

	public Expandable getParent() {
		return _parent;
	}

	public void setParent(Expandable parent) {
		_parent = parent;
	}

	public boolean isEditable() {
		return false;
	}

	@Override
	public String toString() {
		return _text;
	}
}
