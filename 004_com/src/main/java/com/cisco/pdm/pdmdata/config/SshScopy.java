/*
 * Holds the on/off state of SSH secure copy and emits ssh scopy enable when the state differs from
 * a reference copy; the removal line is the no form.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SshScopy extends ValidatorBase
{
/*** variables ***/

	private boolean enabled = false;

/*** methods ***/

	public SshScopy(ValidatorBase parent2) { super(parent2); }

	public void setEnabled(boolean yesno)
	{
		if (enabled != yesno)
		{
			enabled = yesno;
			propagateModified();
		}
	}

	public boolean isEnabled() { return enabled; }


	public boolean equals(Object val)
	{
		if (val == null || !(val instanceof SshScopy))
			return false;
		return enabled == ((SshScopy)val).enabled && super.equals(val);
	}

	public void collectChanges(Vector changes)
	{
	    addNewMessage(changes, "no ssh scopy enable");
	}
	
	public void diffAgainst(ValidatorBase val, Vector changes)
	{
		if (val != null && !(val instanceof SshScopy))
			throw new IllegalArgumentException();

		// compareBooleans receives the reference value first and the current value second, along
		// with the command text for the enabled state.
		compareBooleans(changes, ((SshScopy)val).isEnabled(), enabled, "ssh scopy enable");
	}
}
