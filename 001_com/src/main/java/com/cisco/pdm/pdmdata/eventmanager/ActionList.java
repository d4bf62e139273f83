/*
 * Holds an applet's actions in a SortedCollection owned by that Applet2; createAction builds an
 * Action2 with the given id and command, adds it through add2 and returns it so the caller can
 * keep editing it.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.model.SiteMacEditor;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public final
class ActionList
	extends SortedCollection<Action2>
	implements SiteMacEditor
{
	ActionList(final Applet2 applet)
	{
		super(applet);
	}

	ActionList(
		final Applet2 applet,
		final ActionList other
	)
	{
		super(
			applet,
			other
		);
	}

	public Applet2
	getOwner()
	{
		return ((Applet2)(super.getOwner()));
	}

	public Applet2
	getApplet()
	{
		return (getOwner());
	}

	public Action2
	createAction(
		final long aid,
		final String cliCommand
	)
	{
		final Action2 newAction=new Action2(
			aid,
			cliCommand
		);

		add2(newAction);

		return (newAction);
	}
}
