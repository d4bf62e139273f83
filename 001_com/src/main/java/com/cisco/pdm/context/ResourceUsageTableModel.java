/*
 * Table model over RankedValue rows that sums their values as rows are added, so column 2 can show
 * each row's whole-number share of the total.
 */
package com.cisco.pdm.context;

import com.cisco.dnd.VectorTableModel;

class ResourceUsageTableModel extends VectorTableModel {

	protected long total = 0;
	
	public void addRow(RankedValue entry) {
		total += entry.value.longValue();
		getRows().add(entry);
	}

	public void clear() {
		getRows().removeAllElements();
		total = 0;
	}

	public Object getValueAt(int row, int col) {
		RankedValue entry = (RankedValue) getRowAt(row);
		switch (col) {
		case 0:
			return entry.label;
		case 1:
			return entry.value;
		case 2:
			// The division truncates: a value of 1 out of a total of 3 shows 33, and a zero total
			// shows 0.
			return total == 0 ? new Long(0) : new Long(
					(entry.value.longValue() * 100) / total);
		case 3:
			return entry.secondaryValue;
		}
		return null;
	}

}
