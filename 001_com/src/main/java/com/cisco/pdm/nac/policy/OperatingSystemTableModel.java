/*
 * Table model for NAC posture exemption entries, with columns for list name, enabled flag and
 * filter. Every row must be a NacExemptListEntry, or the cast in getValueAt fails.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.nac.NacExemptListEntry;

class OperatingSystemTableModel extends BoundTableModel
{
	public static final int osColumn = 0;
	public static final int enabledColumn = 1;
	public static final int filterColumn = 2;
	private KeyedCollection policy;

	OperatingSystemTableModel(KeyedCollection policy)
	{
		setColumnNames("Operating System", "Enabled", "Filter");
		setColumnClass(1, yesNoType);
		this.policy = policy;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		NacExemptListEntry oe = (NacExemptListEntry)getRowAt(row);
		switch(column)
		{
		case 0:
			return oe.getListName();
		case 1:
			// The Enabled column is declared yesNoType and gets the string "Yes" or "No". Any
			// column number outside 0 to 2 returns an empty string.
			if(oe.isEnabled())
				return "Yes";
			else
				return "No";
		case 2:
			return oe.getFilter();
		default:
			return "";
		}
	}

	@Override
	public void setRow(int row, Object value)
	{
		super.setRow(row, value);
	}
}
