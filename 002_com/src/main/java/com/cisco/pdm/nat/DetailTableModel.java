/*
 * Table model for a service policy rule that overrides some columns with fixed values. The match
 * column shows NatActions.MATCH, source and destination both show one pool held in a static field,
 * and the service column shows the rule's class map, typed as ClassDefaultEntry. Other columns
 * fall back to the base model.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

public final class DetailTableModel extends BoundTableModel
{
	/**
	 * This field is static, so setGlobalPool affects every instance at once.
	 */
	private static NetworkObject globalPool;

	DetailColumns columns = new DetailColumns();

	public DetailTableModel(ServicePolicyRule rule)
	{
		super(rule);
	}

	@Override
	public BoundTableModel createCopy()
	{
		return new DetailTableModel(rule.copyRule());
	}

	public static void setGlobalPool(NetworkObject globalPool)
	{
		DetailTableModel.globalPool = globalPool;
	}

	@Override
	public Object getValueAt(int col)
	{
		if (col == columns.getMatchColumn())
			return NatActions.MATCH;
		else if (col == columns.getSourceColumn() || col == columns.getDestinationColumn())
			return globalPool;
		else if (col == columns.getServiceColumn())
			return rule.getClassMap();
		else
			return super.getValueAt(col);
	}

	@Override
	public Class<?> getCellClassAt(int col)
	{
		return col == columns.getServiceColumn() ? ClassDefaultEntry.class : super.getCellClassAt(col);
	}
}
