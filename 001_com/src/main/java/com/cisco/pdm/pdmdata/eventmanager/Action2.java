/*
 * Models one numbered action of an applet: an id fixed at construction and a mutable command
 * string, held in an ActionList whose owner is an Applet2. Key lookups use the id encoded by
 * encodeLong, while equals also compares the command. Both delta and delete first set the mode
 * command taken from the owning applet, so the action must sit in a list owned by an applet before
 * either is called.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Vector;

public final
class Action2 extends ValidatedModel implements Comparable<Action2>
{
	public static final long MIN_ACTION_ID = 0L;

	public static final long MAX_ACTION_ID = 4294967295L;

	private final long id;

	private String cliCommand;

	public
	Action2(final long aid)
	{
		id=aid;
	}

	Action2(
		final long aid,
		final String cliCommand
	)
	{
		this(aid);

		this.cliCommand=cliCommand;
	}

	private
	Action2(final Action2 other)
	{
		id=other.id;

		cliCommand=other.cliCommand;
	}

	public Action2
	clone()
	{
		return (new Action2(this));
	}

	public int
	compareTo(final Action2 other)
	{
		return (SortedCollection.compareTokens(
			getObjectKey(),
			other.getObjectKey(),
			-1
		));
	}

	public void
	copyCliCommandFrom(final Action2 other)
	{
		setCliCommand(other.getCliCommand());
	}

	public boolean
	equals(final Object o)
	{
		if (o==this)
		{
			return true;
		}
		;

		if (!(o instanceof Action2))
		{
			return false;
		}
		;

		final Action2 that=(Action2)o;

		// Full equality needs both the id and the command to match; keyEquals below looks only at
		// the id key.
		return (
			(id==that.id)

			&& bothEqual(
				cliCommand,
				that.cliCommand
			)
		);
	}

	public boolean
	keyEquals(final Object o)
	{
		if (o==this)
		{
			return true;
		}
		;

		if (!(o instanceof Action2))
		{
			return false;
		}
		;

		return (bothEqual(
			getObjectKey(),
			((Action2)o).getObjectKey()
		));
	}

	public String
	getObjectKey()
	{
		return (encodeLong(id));
	}

	public ActionList
	getOwner()
	{
		return ((ActionList)(super.getOwner()));
	}

	public Applet2
	getApplet()
	{
		return (getOwner().getApplet());
	}

	public String
	getCliCommand()
	{
		return (cliCommand);
	}

	public void
	setCliCommand(final String cliCommand)
	{
		// Only a real change marks the model modified, so setting the same command twice leaves
		// the flag as it was.
		if (!bothEqual(
			this.cliCommand,
			cliCommand
		))
		{
			this.cliCommand=cliCommand;

			setModified();
		}
		;
	}

	public long
	getId()
	{
		return (id);
	}

	public String
	describe()
	{
		return ("action "+id);
	}

	public void
	generateDelete(
		final Vector<ConfigSetting> script
	)
	{
		setModeCommand(getApplet().getModeCommand4());

		appendLine(
			script,
			"no "+describe()
		);
	}

	public void
	generateDelta(
		final ConfigObject other,
		final Vector<ConfigSetting> script
	)
	{
		// A null other means the action is new; either way the full line is written, so id 3
		// yields "action 3 cli command " followed by the command as returned by quoteString.
		if ((other==null)
			|| !equals(other))
		{
			setModeCommand(getApplet().getModeCommand4());

			appendLine(
				script,
				describe()+" cli command "+quoteString(cliCommand)
			);
		}
		;
	}
}
