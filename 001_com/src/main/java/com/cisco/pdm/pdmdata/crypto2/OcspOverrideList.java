/*
 * Keeps OcspOverride entries keyed by match name and copies the owner's mode command so its
 * entries generate their lines under the right trustpoint.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Stack;
import java.util.Vector;

/**
* OcspOverrideList is a collection of OcspOverride objects, keyed by match name.
*/
public class OcspOverrideList extends KeyedCollection
{
	public OcspOverrideList()
	{
		super();
	}

	public OcspOverrideList(ConfigObject owner)
	{
		super(owner);
		// Only a Trustpoint owner sets the mode command here, built from its name.
		if (owner != null && owner instanceof Trustpoint)
			setModeCommand("crypto ca trustpoint " + ((Trustpoint) owner).getTrustpointName());
	}

	@Override
	public void setOwner(ModelObject owner)
	{
		super.setOwner(owner);
		// A null mode command on the owner leaves this list's mode command as it was.
		if (owner instanceof ConfigObject)
			if (((ConfigObject) owner).getModeCommand() != null)
				setModeCommand((((ConfigObject) owner).getModeCommand()));
	}

	public ConfigObject addOverride(OcspOverride override)
	{
		if (override == null) throw new IllegalArgumentException();
		// The key is the override's match name, and a null override is rejected.
		return put2(override.getMatchName(), override);
	}

	public void removeOverride(OcspOverride override)
	{
		// A null argument does nothing.
		if (override != null)
			remove2(override.getMatchName());
	}

	public boolean hasOverride(String objectKey)
	{
		return containsKey(objectKey);
	}

	public ConfigObject findOverride(String objectKey)
	{
		return get3(objectKey);
	}

	// takes the owner's mode command before generating the commands
	@Override
	public void generateDelete(Vector commandLines)
	{
		// The owner's mode command is copied fresh on each call, even when it is null.
		String oldModeCommand = ((ConfigObject) getOwner()).getModeCommand();
		setModeCommand(oldModeCommand);
		super.generateDelete(commandLines);
	}

	@Override
	public void generateDelta(ConfigObject oldValue, Vector commandLines)
	{
		Stack cancelStack = new Stack();
		this.generateDelta(oldValue, cancelStack, commandLines);
		// Cancel lines are added after the main lines.
		commandLines.addAll(cancelStack);
	}
	
	// takes the owner's mode command before generating the commands
	@Override
	public void generateDelta(ConfigObject oldValue, Stack cancelStack, Vector commandLines)
	{
		// As with generateDelete, the owner's current mode command is taken first, and the base
		// class then builds the lines.
		String oldModeCommand = ((ConfigObject) getOwner()).getModeCommand();
		setModeCommand(oldModeCommand);
		super.generateDelta(oldValue, cancelStack, commandLines);
	}
}
