/*
 * Keeps the applets of a Firewall keyed by name in a LinkedHashMap, so iteration follows insertion
 * order. Every applet added, and every applet again when references are refreshed, gets this list
 * registered through addCheck. The ChildContainer callbacks let a removed child take itself out of
 * the list, and removing by key runs process on the removed applet.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SiteMacEditor;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final
class AppletList
	extends KeyedCollection<Applet2>
	implements SiteMacEditor,ChildContainer
{
	public
	AppletList(
		final Firewall config
	)
	{
		super(config);
	}

	public
	AppletList(
		final Firewall config,
		final AppletList other
	)
	{
		super(
			config,
			other
		);
	}

	public
	AppletList(final AppletList other)
	{
		super(
			null,
			other
		);
	}

	public Object
	clone()
	{
		return (new AppletList(this));
	}

	protected Map<String,Applet2>
	createMap()
	{
		return (new LinkedHashMap<String,Applet2>());
	}

	public Applet2
	createApplet(
		final String name
	)
	{
		final Applet2 applet=new Applet2(name);

		add2(applet);

		return (applet);
	}

	public Applet2
	getApplet(final String name)
	{
		return (get3(name));
	}

	public boolean
	hasApplet(final String name)
	{
		return (containsKey(name));
	}

	public Applet2
	add2(final Applet2 applet)
	{
		applet.addCheck(this);

		return (super.add2(applet));
	}

	public Applet2
	remove2(final String key)
	{
		final Applet2 applet=super.remove2(key);

		if (applet!=null)
		{
			applet.process();
		}
		;

		return (applet);
	}

	public void
	updateReferences()
	{
		super.updateReferences();

		for (final Applet2 applet : getObjects())
		{
			applet.addCheck(this);
		}
		;
	}

	public int
	childIndex(final ValidatedModel child)
	{
		// Every child reports the same index 0, so an applet's position in the map is not exposed
		// through this interface.
		return (0);
	}

	public void
	childChanged(final ValidatedModel child)
	{
	}

	public void
	childRemoved(final ValidatedModel child)
	{
		removeObject((Applet2)child);
	}
}
