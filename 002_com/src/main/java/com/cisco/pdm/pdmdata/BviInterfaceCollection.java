/*
 * Holds BviInterface entries and looks them up by number or by name, creating one on demand;
 * number lookups match the name 'bvi' plus the number, ignoring case.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

import java.util.Vector;

public class BviInterfaceCollection extends ModelContainer<BviInterface>
{
	public BviInterfaceCollection(AbstractDMObject parent)
	{
		super(parent);
	}

	/**
	 * Returns the existing entry or adds a new one named 'bvi' plus the number, so asking twice
	 * for 4 yields the same object.
	 */
	public BviInterface getOrCreateBviInterface(int bviNumber)
	{
		BviInterface bvi = findBviInterface(bviNumber);
		if (bvi == null)
		{
			bvi = addInterface(new BviInterface(getFirewall(),("bvi" + bviNumber)));
		}
		return bvi;
	}

	public BviInterface addInterface(BviInterface newBvi)
	{
		return add3(newBvi);
	}

	public void removeInterface(BviInterface bviToRemove)
	{
		removeItem(bviToRemove);
	}

	public BviInterface findBviInterface(int bviNumber)
	{
		// -1 is treated as no number and never matches.
		if(bviNumber == -1)
		{
			return null;
		}
		else
		{
			// find the interface named 'bvi' followed by the number
			for (BviInterface bvi : values())
			{
				String name = bvi.getName();
				// Case is ignored, so an entry named 'BVI4' matches number 4.
				if (name.equalsIgnoreCase(("bvi" + bviNumber)))
				{
					return bvi;
				}
			}
		}
		return null;
	}

	public BviInterface findInterfaceByName(String interfaceName)
	{
		// names are compared case-insensitively
		for (BviInterface bvi : values())
		{
			String name = bvi.getName();
			if (name.equalsIgnoreCase(interfaceName))
			{
				return bvi;
			}
		}
		return null;
	}
	
	/**
	 * Builds the id list from each entry's getBviNumber as decimal strings, in values() order.
	 */
	public Vector<String> getInterfaceIds()
	{
		Vector ids = new Vector();
		for (BviInterface bvi : values())
		{
			ids.add(Integer.toString(bvi.getBviNumber()));
		}
		return ids;
	}
}
