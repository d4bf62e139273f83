/*
 * Adapts one AaaRule to a table row: columns 2, 4 and 5 show the source address, destination
 * address and service of its TranslationRule, column 6 shows an action chosen from the rule type
 * and translation flag, column 7 shows the interface name, and every other column falls back to
 * the base model.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.rules.TranslationRule;

public class FilterRowView
		extends RuleTableModelBase
{
	AaaRule row;

	public FilterRowView(final AaaRule obj)
	{
		row = obj;
	}

	public FilterRowView getSubRow()
	{
		// Each call wraps the row's sub-row in a new view.
		return new FilterRowView(row.getSubRow());

	}

	@Override
	public int getColumnCount()
	{
		// Returns the rule type value, the same number that column 6 maps to an action.
		return row.getRuleType();
	}

	@Override
	public String getName()
	{
		return row.getName();
	}

	@Override
	public Class getCellClassAt(final int col)
	{
		if (col == 2
			|| col == 4)
		{
			return AbstractNetworkObject.class;
		}
		else if (col == 5)
		{
			return NetworkService.class;
		}

		return super.getCellClassAt(col);
	}

	@Override
	public Object getValueAt(final int col)
	{
		if (col == 2)
		{
			return ((TranslationRule)
					row.getRule()).getSourceAddress();
		}
		else if (col == 4)
		{
			return ((TranslationRule)
					row.getRule()).getDestinationAddress();
		}
		else if (col == 5)
		{
			return ((TranslationRule)
					row.getRule()).getService();
		}
		else if (col == 6)
		{
			final int type = row.getRuleType();
			final boolean translate = ((TranslationRule)
					row.getRule()).isTranslating();
			// Type 8 maps to static, 4 to identity and 16 to dynamic actions; any other type gets
			// the default action whatever the translation flag.
			if (type == 8)
			{
				return translate ?
						NatActions.STATIC_TRANSLATED :
						NatActions.STATIC_UNTRANSLATED;
			}
			else if (type == 4)
			{
				return translate ?
						NatActions.IDENTITY_TRANSLATED :
						NatActions.IDENTITY_UNTRANSLATED;
			}
			else if (type == 16)
			{
				return translate ?
						NatActions.DYNAMIC_TRANSLATED :
						NatActions.DYNAMIC_UNTRANSLATED;
			}
			return NatActions.DEFAULT_ACTION;
		}
		else if (col == 7)
		{
			return row.getInterfaceName();
		}

		return super.getValueAt(col);
	}
}
