/*
 * Models one named applet: a name that is also its key, an optional description, a sorted list of
 * events, a sorted list of actions and an output setting. Events and actions are created through
 * the owned lists so each child gets this applet as owner, which their delta code needs for the
 * mode command. generateDelta compares against an older copy, or against a fresh applet of the
 * same name when there is none, and writes description, event, action and output lines under the
 * applet's mode command.
 */
package com.cisco.pdm.pdmdata.eventmanager;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.SiteMacEditor;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Stack;
import java.util.Vector;

public final
class Applet2 extends ValidatedModel implements SiteMacEditor
{
	public static final int MAX_NAME_LENGTH = 255;

	public static final int MAX_DESCRIPTION_LENGTH = 31;

	/**
	 * Shared default with no owning applet; each new applet copies it with itself as owner.
	 */
	public static final Output DEFAULT_OUTPUT=new Output();

	private final String name;

	private String description;

	private final EventList events;

	private final ActionList actions;

	private Output output;

	Applet2(
		final String name
	)
	{
		this.name=name;

		actions=new ActionList(this);

		events=new EventList(this);

		output=new Output(this,DEFAULT_OUTPUT);
	}

	private
	Applet2(final Applet2 other)
	{
		name=other.name;

		// Lists and output are rebuilt with this applet as owner, so the clone's children look up
		// the clone when they generate lines.
		actions=new ActionList(
			this,
			other.actions
		);

		events=new EventList(
			this,
			other.events
		);

		description=other.description;

		output=new Output(
			this,
			other.output
		);
	}

	public Applet2
	clone()
	{
		return (new Applet2(this));
	}

	public boolean
	equals(final Object o)
	{
		if (o==this)
		{
			return true;
		}
		;

		if (!(o instanceof Applet2))
		{
			return false;
		}
		;

		final Applet2 that=(Applet2)o;

		return (
			bothEqual(name,that.name)

			&& bothEqual(
				actions,
				that.actions
			)

			&& bothEqual(
				description,
				that.description
			)

			&& bothEqual(
				events,
				that.events
			)

			&& bothEqual(
				output,
				that.output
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

		if (!(o instanceof Applet2))
		{
			return false;
		}
		;

		return (bothEqual(
			getObjectKey(),
			((Applet2)o).getObjectKey()
		));
	}

	public String
	getObjectKey()
	{
		return (name);
	}

	public void
	resetModified()
	{
		super.resetModified();

		actions.resetModified();

		events.resetModified();
	}

	public Action2
	addAction(
		final long aid,
		final String cliCommand
	)
	{
		return (actions.createAction(
			aid,
			cliCommand
		));
	}

	public ActionList
	getActions()
	{
		return (actions);
	}

	public String
	getDescription()
	{
		return (description);
	}

	public void
	setDescription(String description)
	{
		// Empty descriptions are stored as null so an empty input and an absent description
		// compare equal and do not mark the applet modified.
		if (isEmptyString(description))
		{
			description=null;
		}
		;

		if (!bothEqual(
			this.description,
			description
		))
		{
			this.description=description;

			setModified();
		}
		;
	}

	public Event
	addEvent(
		final Event.EventType type
	)
	{
		return (events.createEvent(type));
	}

	public EventList
	getEvents()
	{
		return (events);
	}

	public String
	getName()
	{
		return (name);
	}

	public void
	setOutput(final Output.Destination destination)
	{
		replaceOutput(new Output(this,destination));
	}

	public void
	setOutput(
		final Output.Destination destination,
		final Output.FileMode mode
	)
	{
		replaceOutput(new Output(
			this,
			destination,
			mode
		));
	}

	public void
	setOutput(
		final Output.Destination destination,
		final Output.FileMode mode,
		final int rotateCount
	)
	{
		replaceOutput(new Output(
			this,
			destination,
			mode,
			rotateCount
		));
	}

	public void
	setOutput(
		final Output.Destination destination,
		final Output.FileMode mode,
		final String fileName
	)
	{
		replaceOutput(new Output(
			this,
			destination,
			mode,
			fileName
		));
	}

	private void
	replaceOutput(final Output newOutput)
	{
		// Output objects have only final fields, so a change swaps the whole object; equality
		// ignores fields the destination and mode do not use, so going from rotate 100 to rotate
		// 50 while the destination is console leaves the applet unmodified.
		if (!bothEqual(
			output,
			newOutput
		))
		{
			output=newOutput;

			setModified();
		}
		;
	}

	public Output
	getOutput()
	{
		return (output);
	}

	public boolean
	hasNoneEvent()
	{
		for (final Event evt : events)
		{
			if (
				evt.getType()
				==Event.EventType.NONE
			)
			{
				return (true);
			}
			;
		}
		;

		return (false);
	}

	String
	getModeCommand4()
	{
		return (
			"event manager applet "
			+name
		);
	}

	public void
	generateDelete(
		final Vector<ConfigSetting> script
	)
	{
		appendLine(
			script,
			"no "+getModeCommand4()
		);
	}

	public void
	generateDelta(
		final ConfigObject other,
		final Vector<ConfigSetting> script
	)
	{
		// Lines that must come after the main ones collect on this stack and are appended once the
		// delta is complete.
		final Stack<ConfigSetting> postScript
			=new Stack<ConfigSetting>();

		generateDelta(
			other,
			postScript,
			script
		);

		script.addAll(postScript);
	}

	public void
	generateDelta(
		final ConfigObject other,
		final Stack<ConfigSetting> postScript,
		final Vector<ConfigSetting> script
	)
	{
		final int scriptSize=script.size();

		final int postScriptSize=postScript.size();

		Applet2 old=(Applet2)other;

		// With no old applet, comparing against a fresh one of the same name means only settings
		// that differ from the defaults produce lines.
		if (old==null)
		{
			old=new Applet2(name);
		}
		;

		setModeCommand(getModeCommand4());

		addNegatedStringDelta(
			script,
			postScript,
			old.description,
			description,
			"description {0}"
		);

		events.generateDelta(
			old.events,
			postScript,
			script
		);

		actions.generateDelta(
			old.actions,
			postScript,
			script
		);

		output.generateDelta(
			old.output,
			script
		);

		setModeCommand(null);

		// A new applet whose settings all match the defaults would otherwise emit nothing, so its
		// mode command line is written on its own; comparing against the sizes taken at entry
		// keeps lines already in the buffers from counting.
		if ((other==null)
			&& (script.size()==scriptSize)
			&& (postScript.size()==postScriptSize))
		{
			appendLine(
				script,
				getModeCommand4()
			);
		}
		;
	}
}
