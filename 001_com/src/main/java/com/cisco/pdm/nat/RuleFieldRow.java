/*
 * Presents one StandardAce as a table row. Fixed column constants map to the entry's address, its
 * permit-or-deny action and its remark lines, and copy produces an independent row for editing.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;

public class RuleFieldRow extends ExpandableRow2
{

	public static final int COL_INDEX = 0;
	public static final int COL_ENABLED = 1;
	public static final int COL_ACTION = 2;
	public static final int COL_VALUES = 3;

	StandardAce source;
	String[] values;
	
//==========
	public RuleFieldRow(StandardAce source)
	{
		this.source = source;

		// The remarks array is read once here and reused by getValueAt.
		values = source.getRemarks();
	}

	@Override
	public Class getCellClassAt(int column)
	{
		if(column == COL_ENABLED)
			return AbstractNetworkObject.class;
		else if(column == COL_ACTION)
			return RuleType.class;
		else if(column == COL_VALUES)
			return String[].class;
		else return String.class;
	}

	@Override
	public Object getValueAt(int column)
	{
		if(column == COL_INDEX)
		{
			// The index column shows depth as text.
			return String.valueOf(depth);
		}
		else if (column == COL_ENABLED)
		{
			return source.getAddress();
		}
		else if (column == COL_ACTION)
		{
			// An action of 0 maps to permit; any other value maps to deny.
			return source.getAction()==0?RuleType.ACCESS_PERMIT:RuleType.ACCESS_DENY;
		}
		else if (column == COL_VALUES)
		{
			return values;
		}
		else return "";
	}

	//===========

	public RuleFieldRow copy()
	{
		RuleFieldRow copiedRow = new RuleFieldRow(source.copyDetached());
		// The copy gets its own cloned array, so editing its remark slots leaves this row's values
		// untouched.
		copiedRow.values = values.clone();
		return copiedRow;
	}

}
