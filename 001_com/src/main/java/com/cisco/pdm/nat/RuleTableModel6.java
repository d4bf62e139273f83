/*
 * Wraps one WebTypeAce as a table row and maps each column index to a cell value and a cell class.
 * getCellClassAt and getValueAt must agree per column, e.g. column 2 holds a NetworkService only
 * when the entry has a port. Column names do not always match content: column 1 holds the address
 * and column 2 the port.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.NetworkService;

public class RuleTableModel6 extends ExpandableRow2
{
    public static final int ROW_NUMBER = 0;
	public static final int RULE_TYPE = 1;
	public static final int ADDRESS_COLUMN = 2;
	public static final int SERVICE_COLUMN = 3;
	public static final int ACTION_COLUMN = 4;
	public static final int STATUS_COLUMN = 5;
    public static final int OPTIONS_COLUMN = 6;

	WebTypeAce source;

	public RuleTableModel6(WebTypeAce source)
    {
		this.source = source;
	}


	@Override
	public Class getCellClassAt(int n)
	{
		// In URL mode the address column shows an empty string, so its class switches to String.
		if (n == RULE_TYPE)
		{
			return source.isUrlMode() ? String.class : AbstractNetworkObject.class;
		}
		else if (n == ADDRESS_COLUMN)
		{
            return source.getPort() != null ? NetworkService.class : String.class;
        }
		else if (n == SERVICE_COLUMN)
		{
            return String.class;
        }
        else if (n == ACTION_COLUMN)
        {
            return RuleType.class;
        }
        else if (n == OPTIONS_COLUMN)
        {
            return LogSettings.class;
        }
        else
        {
            return String.class;
        }
    }

	@Override
	public Object getValueAt(int n)
	{
        // The row number column shows the row's depth as text.
        if (n == ROW_NUMBER)
        {
            return String.valueOf(depth);
        }
        else if (n == RULE_TYPE)
		{
			if (source.isUrlMode())
			{
				return "";
			}
			else
			{
				return source.getAddress();
			}
		}
		else if (n == ADDRESS_COLUMN)
		{
			if (source.getPort() != null)
			{
				return source.getPort();
			}
			else
			{
				return "";
			}
		}
		else if (n == SERVICE_COLUMN)
		{
			return source.getUrl();
		}
		else if (n == ACTION_COLUMN)
		{
			// Action 0 shows as permit, and any other value shows as deny.
			return source.getAction() == 0 ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;
		}
		else if (n == STATUS_COLUMN)
		{
            return source.getTimeRange();
		}
        else if (n == OPTIONS_COLUMN)
        {
            return source.getOptions();
        }
        else
		{
			return "";
		}
	}

    /**
     * Builds a new row around source.cloneDetached() instead of reusing this row's source.
     */
    public RuleTableModel6 copy()
    {
        return new RuleTableModel6(source.cloneDetached());
    }
}
