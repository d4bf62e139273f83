package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
Implements basic methods required for observers to communicate
with and receive data from the model. Depends on DiffableContainer
for the model itself.
**/
public abstract class ListTableModel extends DMTableModel {

	protected DiffableContainer source;

	/**
	 * Rows mirror the container's children by index, so each change below updates the container
	 * first, then the rows.
	 */
	public void setSource(DiffableContainer source) {
		this.source = source;
		// rebuild the rows from the container's children
		Vector rows = new Vector();
		for (int i = 0; i < source.size(); i++)
			rows.addElement(source.childAt(i));
		setRows(rows);
	}

	public void setRow(int rowIndex, Object rowObject) {
		source.setChild((ValidatorBase) rowObject, rowIndex);
		super.setRow(rowIndex, rowObject);
	}

	public void insertRow(int rowIndex, Object rowObject) {
		source.insertChild((ValidatorBase) rowObject, rowIndex);
		super.insertRow(rowIndex, rowObject);
	}

	public void removeRow(int rowIndex) {
		source.removeChildAt(rowIndex);
		super.removeRow(rowIndex);
	}

	public void clearRows() {
		source.removeAll();
		super.clearRows();
	}

	/**
	 * Only moves between adjacent rows are accepted; the container moves the child at fromIndex
	 * one step toward toIndex.
	 */
	public void moveRow(int fromIndex, int toIndex) {
		if (Math.abs(fromIndex - toIndex) != 1) throw new IllegalArgumentException();
		if (fromIndex < toIndex) {
			source.moveChildDownAt(fromIndex);
		} else {
			source.moveChildUpAt(fromIndex);
		}
		super.moveRow(fromIndex, toIndex);
	}

}
