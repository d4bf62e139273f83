/*
 * Acts as a match field of kind 32 whose subtype bits select what it applies to. Bit 1 selects
 * source ports and bit 2 destination ports of traffic rules. Bit 4 selects entries flagged 0x380,
 * of which only flag 512 static routes can match, by their service. Subtypes 33 and 36 test the
 * original and translated services of NAT rules. prepare must compile the ServiceMatcher against
 * the firewall before any of the Any methods are used.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

public class XlateFilter extends MatchField
{
	ServiceMatcher matcher;

	public XlateFilter(int subtype, String name, int level)
	{
		super(32);
		this.subtype = subtype;
		this.level = level;
		this.name = name;
		matcher = new ServiceMatcher(name, level);
	}
	
	@Override
	public void prepare(Firewall config)
	{
		matcher.compile(config);
	}

	@Override
	public boolean matchesRule(TrafficRule rule)
	{
		return (subtype & 3) != 0;
	}

	@Override
	public boolean matchesContext(AccessEntry existingRule, Object context)
	{
		if ((existingRule.getFlags() & 0x380) == 0)
		{
			return false;
		}
		return (subtype & 4) != 0;
	}

	@Override
	public boolean matchesObject(NatRule2 rule)
	{
		return subtype == 33 || subtype == 36;
	}

	/**
	 * With both bits set, a rule matches when either its source port or its destination port
	 * matches.
	 */
	@Override
	public boolean matchesRuleAny(TrafficRule rule)
	{
		if ((subtype & 1) != 0 && matcher.matches(rule.getSourcePort()))
		{
			return true;
		}
		if ((subtype & 2) != 0 && matcher.matches(rule.getDestinationPort()))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean matchesContextAny(AccessEntry existingRule, Object context)
	{
		if (existingRule.getFlags() == 512)
		{
			NetworkService service = ((StaticRoute)existingRule).getService();
			if (service != null)
			{
				return matcher.matches(service);
			}
			else
			{
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean matchesObjectAny(NatRule2 rule)
	{
		switch (subtype)
		{
		case 33:
			// A missing original service is matched as ANY_PROTOCOL, so a rule without a protocol
			// still matches a filter for any protocol.
			ProtocolObject protocol = rule.getOriginalServiceObject();
			return matcher.matches(protocol == null
					? ProtocolObject.ANY_PROTOCOL
					: protocol);
		case 36:
			return matcher.matches(rule.getTranslatedServiceObject());
		default:
			return false;
		}
	}
}
