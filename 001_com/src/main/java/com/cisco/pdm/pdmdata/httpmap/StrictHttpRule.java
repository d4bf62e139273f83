/*
 * Strict-http rule of an http-map. It has no enabled flag and is never removed. It starts as reset
 * with logging on, and generateDelta emits a strict-http line from the action and log fragments.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents a strict HTTP rule.
 */
public class StrictHttpRule extends ActionRule
{
	StrictHttpRule(ConfigObject parent)
	{
		super( parent );
		// Setting the fields directly skips setModified. The start state gives the fragments
		// "action reset" and "log".
		action = getActionNames()[RESET];
		log = true;
	}

	@Override
	public void generateDelete(Vector vCMD_in)
	{
		//This rule always exists.  It doesn't need to be removed.
	}

	@Override
	public void generateDelta(ConfigObject other_in, Vector vCMD_in)
	{
		StrictHttpRule tOther = null;
		if (null != other_in)
		{
			if (! (other_in instanceof StrictHttpRule))
				throw new IllegalArgumentException();
			else
				tOther = (StrictHttpRule) other_in;
		}
		setModeCommand("http-map " + ((HttpMap) getOwner()).getName());
		// Passes null as the removal command, since this rule has no "no" form here.
		addPairDeltaNoDefault( vCMD_in, 
							actionLine( tOther ), actionLine(this),
                      		logLine( tOther ),  logLine(this), 
                      		"strict-http {0} {1}" , null);
	}
}
