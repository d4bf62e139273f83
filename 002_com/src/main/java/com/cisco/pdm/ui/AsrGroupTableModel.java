/*
 * Table model that shows each FirewallInterface as a row with its name and ASR group. Only the
 * group column can be edited, and edits are written straight onto the interface object. When an
 * edit changes the stored value, the supplied apply button is enabled. setEntries must load rows
 * before the table reads or edits them.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

import javax.swing.JButton;

class AsrGroupTableModel extends EntryTableModel {

	 static final int COLUMN_INTERFACE = 0;

	 static final int COLUMN_ASR_GROUP = 1;

	 private JButton applyButton;

	 private EditorContext editorContext = new EditorContext("IPAuditBindingTableModel");

	 AsrGroupTableModel(JButton applyButton) {

	    setColumnNames("Interface", "ASR Group ID");
	    this.applyButton = applyButton;
	 }

	 void setEntries(FirewallInterface[] interfaces) {

	    // A null array leaves the current rows in place rather than clearing them.
	    if ( interfaces == null )
	        return;

	    Vector entries = new Vector();
	    for (int i=0; i < interfaces.length; i++)
			entries.addElement(interfaces[i]);

	    setRows(entries);
	 }

	 @Override
	 public boolean isCellEditable(int row, int column) {
	    return column == COLUMN_ASR_GROUP;
	 }

	 @Override
	 public Object getValueAt(int row, int column) {

	    FirewallInterface rowEntry = (FirewallInterface) getEntry(row);
	    switch (column) {

	    case COLUMN_INTERFACE:
	        return rowEntry.getNameIf();

	    case COLUMN_ASR_GROUP:
	    	// Group 0 means no group and shows as "-- None --"; any other value shows as its
	    	// digits, e.g. 5 shows as "5".
	    	return rowEntry.getAsrGroup() == 0 ? "-- None --" : "" + rowEntry.getAsrGroup();
	    default:
	        return "";
	    }
	}

	 @Override
	 public void setValueAt(Object value, int row, int col) {

	    FirewallInterface rowEntry = (FirewallInterface) getEntry(row);

	    // Text that is not a number clears the group (0).
	    try {
	        int groupId = Integer.parseInt((String)value);
	        // The apply button is enabled only when the stored group really differs, so
	        // re-entering the same number leaves it alone.
	        if (groupId != rowEntry.getAsrGroup()) {
	            rowEntry.setAsrGroup(groupId);
	            applyButton.setEnabled(true);
	        }
	    } catch ( NumberFormatException e) {
	        int groupId = 0;
	        if (groupId != rowEntry.getAsrGroup()) {
	            rowEntry.setAsrGroup(groupId);
	            applyButton.setEnabled(true);
	        }
	    }
	}

	@Override
	public EditorContext getEditorContextAt(int row, int col) {
		// Column 0 (interface) gets no editor context; every other column shares the single
		// context field.
		return col > 0 ? editorContext : null;
	}
}
