/*
 * Holds one inline interface pair as a pair name, two interface names and a description.
 * loadFromSubinterface fills all four fields from a map entry. The getters turn null into an empty
 * string. equals compares all four fields. getObjectKey keys the object by its pair name.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * A single pair of inline sensors, along with all the information required
 * to describe the sensor instance.
 *
 */

public class InlineInterfacePair extends IDSObject
{
	private String pairName;
	private String interface1;
	private String interface2;
	private String description;

	public InlineInterfacePair()
	{
		super();
	}

	public InlineInterfacePair(IDSObject owner)
	{
		super(owner);
	}

	// Loads this pair from the specified inline interface map entry
	public void loadFromSubinterface(MapData.MapEntry entry)
	{
		// The entry's own value is its map key, which becomes the pair name and so the object key.
		pairName = entry.getValue();
		// Each path is the inline-interface prefix plus a field name, e.g. "inline-interface/" +
		// "interface1" gives "inline-interface/interface1".
		interface1 = ((VariableItem)entry.findItem(InterfaceSettings.INLINE_INTERFACE_PATH + InterfaceSettings.INTERFACE1)).getValue();
		interface2 = ((VariableItem)entry.findItem(InterfaceSettings.INLINE_INTERFACE_PATH + InterfaceSettings.INTERFACE2)).getValue();
		description = ((VariableItem)entry.findItem(InterfaceSettings.INLINE_INTERFACE_PATH + InterfaceSettings.INLINE_INTERFACE_DESCRIPTION)).getValue();
	}

	public String getPairName()
	{
		// Null is mapped to an empty string only on read; the field itself stays null.
		return (pairName == null) ? "" : pairName;
	}

	/**
	 * Returns the value just stored, which unlike getPairName can be null.
	 */
	public String setPairName(String name)
	{
		pairName = name;
		return pairName;
	}

	public String getInterface1()
	{
		return (interface1 == null) ? "" : interface1;
	}

	public void setInterface1(String interface1)
	{
		this.interface1 = interface1;
	}

	public String getInterface2()
	{
		return (interface2 == null) ? "" : interface2;
	}

	public void setInterface2(String interface2)
	{
		this.interface2 = interface2;
	}

	public String getDescription()
	{
		return (description == null) ? "" : description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}


	// Returns the pair name
	public String getObjectKey()
	{
		// Returns the raw field, so this is null when no name is set, where getPairName would give
		// an empty string.
		return pairName;
	}

	public boolean equals(Object obj)
	{
		if (obj != null && (obj instanceof InlineInterfacePair))
		{
			InlineInterfacePair ip = (InlineInterfacePair)obj;

			// All four fields must match, each compared through objectsEqual; the owner is not
			// compared.
			return InputValidator.objectsEqual(pairName, ip.pairName)
					&& InputValidator.objectsEqual(interface1, ip.interface1)
					&& InputValidator.objectsEqual(interface2, ip.interface2)
					&& InputValidator.objectsEqual(description, ip.description);
		}

		return false;
	}

	public String describe()
	{
		StringBuffer buffer;
		buffer = new StringBuffer();
		// Appends the raw fields, so an unset interface prints as "null", e.g. interface1 "a" with
		// no interface2 gives "Inline:  a<->null".
		buffer.append("Inline:  ").append(interface1).append("<->").append(interface2);

		return buffer.toString();
	}

  public void generateDelta(IDSObject old) throws Exception {
  }

  public void generateDelete() throws Exception {
  }

}
