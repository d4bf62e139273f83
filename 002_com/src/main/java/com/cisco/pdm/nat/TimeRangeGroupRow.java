/*
 * Builds an expandable row with one WebTypeAce child per item, for indexes 0 up to the owner's
 * capacity; every column shows the owner's name as a String.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.acl.WebTypeAce;

public class TimeRangeGroupRow extends ExpandableRuleRow
{
	AclOwner group;
	
	public TimeRangeGroupRow(AclOwner group)
	{
		super();
		this.group = group;
		for (int i = 0; i < group.getCapacity(); ++i)
		{
			addChild(new RuleTableModel6((WebTypeAce) group.get(i)));
		}
	}
	@Override
	public Object getValueAt(int column)
	{
		return group.getName();
	}
	@Override
	public Class getCellClassAt(int column)
	{
		return String.class;
	}
}
