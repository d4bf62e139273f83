package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ConfigItem extends AbstractDMObject
{
	/** Accumulates the commands required to make the corresponding
	    configuration on the firewall. */
	public abstract void generateCommands(Vector commands,
                                          Firewall firewall);
	public String getCommand()
	{
		// Default delete line is empty, and generateDeleteCommand adds it unchanged. Subclasses
		// override this to supply their own line.
		return "";
	}
	
    @Override
    public void generateDelete(Vector<CliCommand> commands)
    {
    }

    @Override
    public void generateDelta(AbstractDMObject other, Vector commands)
    {
    }

	public void generateDeleteCommand(Vector commands, Firewall firewall)
    {
		addLine(commands, getCommand());
	}




	/** Given the old and new vectors of items, matched by object key,
        generates the commands required to bring the state of one collection
		into the other. Removed items get their delete commands
		and generateCommands() is called for each element in the new collection*/
	protected void generateCollectionDelta(Vector commands, Vector oldItems,
											Vector newItems, Firewall firewall)
	{
		// Every delete is emitted before any new item's commands. Items are matched by object key,
		// comparing each old item against every new one.
		Enumeration old = oldItems.elements();
		while (old.hasMoreElements())
		{
			ConfigItem oldItem = (ConfigItem) old.nextElement();
			boolean removed = true;
			Enumeration nw = newItems.elements();
			while (nw.hasMoreElements())
			{
				ConfigItem newItem = (ConfigItem) nw.nextElement();
				if (oldItem.getObjectKey().equals(newItem.getObjectKey()))
				{
					removed = false;
					break;
				}
			}
			if (removed)
			{
				oldItem.generateDeleteCommand(commands, firewall);
			}
		}

		// All new items regenerate their commands, including ones whose key also existed in the
		// old collection.
		Enumeration nw = newItems.elements();
		while (nw.hasMoreElements())
		{
			ConfigItem item = (ConfigItem) nw.nextElement();
			item.generateCommands(commands, firewall);
		}
	}

	/** Generates the commands required to bring the state of old map
		into the new one. Removed items get their delete commands
		and generateCommands() is called for each element in the new collection*/
	protected  void generateMapDelta(Vector commands, String parentGroupName,
									Hashtable oldItems,
									Hashtable newItems,
									Firewall firewall)
	{
		// Items in both maps emit their new commands in old-map order, and items only in the new
		// map follow. Hashtable enumeration order is unspecified, so command order can vary.
		Enumeration old = oldItems.elements();
		while (old.hasMoreElements())
		{
			ConfigItem oldItem = (ConfigItem) old.nextElement();
			String name = oldItem.getObjectKey();
			if (!newItems.containsKey(name))
			{
				// if a collection item has been removed, generate delete
				// command for the item
				oldItem.generateDeleteCommand(commands, firewall);
			}
			else
			{
				// if it still exists, generate the commands of the
				// corresponding new collection item
				ConfigItem newItem = (ConfigItem) newItems.get(name);
				newItem.generateCommands(commands, firewall);
			}
		}

		// generate commands for items only present in the new collection
		Enumeration nw = newItems.elements();
		while (nw.hasMoreElements())
		{
			ConfigItem item = (ConfigItem) nw.nextElement();
			if (!oldItems.containsKey(item.getObjectKey()))
			{
				item.generateCommands(commands, firewall);
			}
		}
	}
	/** return true if both vectors contain the same elements in them */
	protected boolean sameElements(Vector first, Vector second)
	{
		// Sizes and containment by equals in both directions are checked. For example, [a, a] and
		// [a, b] do not count as the same.
		int size = first.size();
		if (size != second.size())
		{
			return false;
		}
		
		for (int idx = 0; idx < size; ++idx)
		{
			ConfigItem item = (ConfigItem) first.elementAt(idx);
			if (!second.contains(item) || !first.contains(second.elementAt(idx)))
			{
				// an element of one vector is not contained in the
				// other so return false
				return false;
			}
		}
		return true;
	}
}
