package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.nat.AbstractRule;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;

/**
 * Holds a source rule and a target ACE for subclasses.
 */
public abstract class BaseFilterView
		extends BaseRuleRow2
{
	AbstractRule source;
	ExtendedAce target;

	public BaseFilterView(final AbstractRule rule,
						  final ExtendedAce ace)
	{
		source = rule;
		target = ace;
	}
}
