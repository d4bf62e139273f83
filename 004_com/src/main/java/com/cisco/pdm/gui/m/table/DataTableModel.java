/*
 * Keeps a HashCollection and the table rows in step. setData fills the rows from the collection,
 * and each later row change is repeated on the collection unless readOnly is set.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;

import java.util.Enumeration;
import java.util.Vector;

/**
Implements basic methods required for observers to communicate
with and receive data from the model. Depends on HashCollection
for the model itself.
**/
public abstract class DataTableModel extends DMTableModel {

	protected HashCollection data;
	protected boolean readOnly = false; // FALSE implies editable (default
	                                    // state)

	public void setData(HashCollection data) {
		this.data = data;
		// A TokenComparator collection is walked by key, and each row is looked up by the key's
		// string form, so rows come in the order the key enumerator yields them. Other collections
		// use their value enumeration.
		if (data instanceof TokenComparator) {
			Vector rows = new Vector();
			Enumeration e = data.keyEnumerator();
			while (e.hasMoreElements()) {
				rows.addElement(data.get(e.nextElement().toString()));
			}
			setRows(rows);
		} else {
			setRowsFromEnumeration(this.data.valueEnumerator());
		}
	}

	public HashCollection getData() { return data; }

	public void setRows(Vector rows) {
		// Rows can be loaded only after data is set, though an empty vector is still accepted
		// while data is null.
		if (data == null && rows.size() > 0)
			throw new IllegalAccessError("Please use setData method instead!");
		super.setRows(rows);
	}

	public void setRowsFromEnumeration(Enumeration enumeration) {
		if (data == null)
			throw new IllegalAccessError("Please use setData method instead!");
		super.setRowsFromEnumeration(enumeration);
	}

	public void removeRow(int rowIndex) {
		if (!readOnly) {
			// The element is read from rows at this index and removed from the collection before
			// the row itself goes. In read-only mode only the table row is removed.
			Object rowObject = rows.get(rowIndex);
			data.removeObject((ModelElement) rowObject);
		}
		super.removeRow(rowIndex);
	}

	public void clearRows() {
		if (!readOnly) data.clear();
		super.clearRows();
	}

	public void insertRow(int rowIndex, Object rowObject) {
		if (!readOnly) {
			data.add((ModelElement) rowObject);
		}
		super.insertRow(rowIndex, rowObject);
	}

	public void setRow(int rowIndex, Object rowObject) {
		// Replacing a row swaps the old element for the new one in the collection, then in the
		// rows.
		Object target = rows.get(rowIndex);
		if (!readOnly) {
			data.removeObject((ModelElement) target);
			data.add((ModelElement) rowObject);
		}
		super.setRow(rowIndex, rowObject);
	}

}
