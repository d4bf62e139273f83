/*
 * Adapts one filter row and one access rule entry into a read-mostly table row. Columns 1–5 and
 * 8–9 read from the entry, column 6 combines the filter's priority with the entry's permit flag,
 * and column 7 reads the filter. Only column 1, the entry's active flag, can be edited, and the
 * row is enabled exactly when the entry is active.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.nat.field.ListFieldContexts;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.nat.FilterRow;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.List;

public final class RuleDetailsRow extends BaseRuleRow
{
	FilterRow filter;
	ExtendedAccessRule ace;
	
	public RuleDetailsRow(FilterRow row, ExtendedAccessRule ace)
	{
		super();
		this.filter = row;
		this.ace = ace;
	}
    /**
     * Builds a new row from whatever the filter's and entry's own copy methods return.
     */
    public RuleDetailsRow copy()
    {
        return new RuleDetailsRow(filter.copy(), ace.copy());
    }
    @Override
    public int getPriority()
    {
        return filter.getPriority();
    }
    @Override
    public String getName()
    {
        return filter.getName();
    }
	@Override
	public Class<?> getCellClassAt(int j)
	{
    	// Columns 1–5 and 9 get fixed cell classes; every other column defers to the base row.
    	switch(j)
    	{
    	case 1:
    		return Boolean.class;
    	case 2:
    		return com.cisco.pdm.pdmdata.acl.AbstractNetworkObject.class;
    	case 3:
    		return com.cisco.pdm.pdmdata.acl.AbstractNetworkObject.class;
    	case 4:
    		return com.cisco.pdm.pdmdata.acl.AbstractNetworkObject.class;
    	case 5:
    		return com.cisco.pdm.pdmdata.acl.NetworkService.class;
    	case 9:
    		return List.class;
    	default:
    		return super.getCellClassAt(j);
    	}
	}
	@Override
	public EditorContext getEditorContextAt(int j)
	{
		// Only the checkbox column and the remarks list column get a dedicated editor context; all
		// others get null.
		switch(j)
		{
		case 1:
			return BooleanCheckBoxCellEditor.CONTEXT;
		case 9:
			return ListFieldContexts.LIST_CONTEXT;
		default:
			return null;
		}
	}
	@Override
	public Object getValueAt(int j)
	{
		switch(j)
		{
		case 1:
			return Boolean.valueOf(ace.isActive());
		case 2:
			return ace.getSourceAddress();
		case 3:
			return ace.getUser();
		case 4:
			return ace.getDestinationAddress();
		case 5:
			return ace.getDestinationPort();
		case 6:
		{
			// Only priorities 4, 8 and 16 map to a permit/deny pair. For example, priority 8 with
			// a permitting entry yields PERMIT_TWO, while any other priority yields NONE whatever
			// the permit flag is.
			switch (filter.getPriority())
			{
			case 4:
				return ace.isPermit() ? NatActions.PERMIT_ONE : NatActions.DENY_ONE;
			case 8:
				return ace.isPermit() ? NatActions.PERMIT_TWO : NatActions.DENY_TWO;
			case 16:
				return ace.isPermit() ? NatActions.PERMIT_THREE : NatActions.DENY_THREE;
			default:
				return NatActions.NONE;
			}
		}
		case 7:
			// Identity-domain filters show a fixed placeholder instead of their label.
			if (filter.isIdentityDomain())
				return "-- Identity Domains --";
			return filter.getLabel();
		case 8:
			return ace.getTimeRange();
		case 9:
			return ace.getRemarks();
		default:
			return super.getValueAt(j);
		}
	}
	@Override
	public void setValueAt(Object value, int j)
	{
		// Writes to other columns are ignored, and the value here must be a Boolean because it is
		// cast and unboxed.
		if (j == 1)
			ace.setActive((Boolean) value);
	}
	@Override
	public boolean isCellEditable(int j)
	{
		return j == 1;
	}
    @Override
    public boolean isEnabled()
    {
        return ace.isActive();
    }
}
