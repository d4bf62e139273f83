/*
 * Base row that holds an abstract rule and an extended access rule, stored as given in
 * package-visible fields.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.nat.AbstractRule;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;

public abstract class BaseFilterView
		extends ExpandableRow2
{
	AbstractRule source;
	ExtendedAccessRule target;

	public BaseFilterView(final AbstractRule rule,
						  final ExtendedAccessRule ace)
	{
		source = rule;
		target = ace;
	}
}
