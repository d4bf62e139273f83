/*
 * One keyed entry in a MethodRuleList: a method, misuse type or encoding name, plus the inherited
 * action and log. Its commands read "<list type> <key>" followed by the action and log fragments.
 * They are issued in the mode of the owning list, so the owner must be a MethodRuleList.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents an  rfcmethod/extmethod/transfer-encoding rule.
 */
public class MethodRule extends ActionRule
{

	private String key;

	public MethodRule(ConfigObject parent, String key_in)
	{
		super(parent);
		key = key_in;
	}

	public MethodRule(String key_in)
	{
		this(null, key_in);
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public String getObjectKey()
	{
		return key;
	}

	@Override
	public void generateDelete(Vector vCMD_in)
	{
		// describe reads the owner's type. For example, type "request-method rfc" with key "get"
		// gives "request-method rfc get", so the removal is "no request-method rfc get".
		String tCMD = describe();
		setModeCommand(((MethodRuleList) getOwner()).getModeCommand());
		appendLine(vCMD_in,"no " + tCMD);
	}
	@Override
	public void generateDelta (ConfigObject other_in, Vector vCMD_in)
	{
		String tCMD = describe();
		MethodRule tOther = null;
		// A null previous object means the rule is new; any other type throws
		// IllegalArgumentException.
		if (null != other_in)
		{
			if (other_in instanceof MethodRule)
				tOther = (MethodRule) other_in;
			else
				throw new IllegalArgumentException();
		}
		setModeCommand(((MethodRuleList) getOwner()).getModeCommand());
		// Compares the action and log fragments of the old and new rule as one pair for the
		// "<type> <key> {0} {1}" pattern.
		addPairDeltaNoDefault( vCMD_in, 
							actionLine( tOther ), actionLine(this), 
                      		logLine( tOther ),  logLine(this), 
                      		tCMD+" {0} {1}","no " + tCMD );
	}

	private String describe()
	{
		return ((MethodRuleList) getOwner()).getType()+" "+key;
	}
}
