package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * The top-level collection of all Interface Manager objects.
 *
 */

public class InterfaceManager extends SortedObjectContainer
{
	public static final String PHYSICAL_INTERFACES = "physical-interfaces";
	public static final String COMMAND_CONTROL = "command-control";
	public static final String INLINE_VLAN_PAIR = "inline-vlan-pair";
	public static final String NONE = "none";
	public static final String SUBINTERFACE = "subinterface";
	public static final String INLINE_VLAN_PATH = "inline-vlan/";
	public static final String SUBINTERFACE_NUMBER = "subinterface-number";
	public static final String DESCRIPTION = "description";
	public static final String VLAN1 = "vlan1";
	public static final String VLAN2 = "vlan2";



	// Interface component configuration
	private ConfigManager interfaceComponent;

	/**
	 * interfaceComponent stays null until parse or loadInterfaceComponent runs, so the update,
	 * replace and remove methods need one of these first.
	 */
	public InterfaceManager(IDSObject parent)
	{
		super(parent);
		this.interfaceComponent = null;
	}

	/**
	 * Parses the content of the tree for interface information.
	 */
	public void parse() throws Exception
	{
		// Clearing first keeps a reparse from duplicating pairs. The component must be loaded
		// before loadInlinePairs, which reads it.
		clear();

		loadInterfaceComponent();

		loadInlinePairs();
	}

	/**
	 * Pulls the working copy of the interface component into this object.
	 */
	public void loadInterfaceComponent()
	{
    Sensor sensor = (Sensor)getRoot();
		// Throws when the sensor has no interface component. Assumes the root is a Sensor.
		interfaceComponent = sensor.getComponentIdconf("interface");
		if (interfaceComponent == null)
			throw new IllegalArgumentException();
	}

	/**
	 * Updates or creates a new subinterface with the data of the specified
	 * inline VLAN pair object.  A new subinterface will be created if one
	 * doesn't exist under the specified interface.
	 *
	 * @param ivp the inline VLAN pair data.
	 */
	public void updateSubinterface(InlineVlanPair ivp) throws Exception
	{
		if (ivp == null)
			throw new IllegalArgumentException();

		Vector v = new Vector();

		// Locate the interface by name
		SchemaItem item = interfaceComponent.getWorkingRoot().findItem(PHYSICAL_INTERFACES + "(" + ivp.getInterfaceName() + ")");
		// Lookup example: interface "int1" gives "physical-interfaces(int1)". Only a missing
		// interface throws; any other shape mismatch below returns silently with no change.
		if (item != null && item instanceof MapData.MapEntry)
		{
			MapData.MapEntry interfaceMapEntry = (MapData.MapEntry)item;

			// Get the subinterface-type union from this interface
			SchemaItem sitem = interfaceMapEntry.findItem(InterfaceSettings.PHYSICAL_INTERFACE_PATH + InterfaceSettings.SUBINTERFACE_TYPE);
			if (sitem != null && sitem instanceof UnionData)
			{
				UnionData ud = (UnionData)sitem;
				// Get the first item -- should be either an inline VLAN pair or a "none" item
				Object o;
				Iterator iter = ud.iterator2();
				StructData data;
				// Only the first member of the union is examined.
				if (iter.hasNext())
				{
					o = iter.next();
					if (o instanceof StructData)
					{
						data = (StructData)o;
						// If not an inline VLAN pair, we need to convert it into one.
						if (!data.getName().equals(INLINE_VLAN_PAIR))
						{
							// Any other member, such as none, is replaced here by a newly created
							// inline-vlan-pair member.
							data = (StructData)ud.createItem(INLINE_VLAN_PAIR);
						}

						item = data.findItem(SUBINTERFACE);
						if (item instanceof MapData)
						{
							MapData md = (MapData)item;

							// The entry for the subinterface number is obtained before validation,
							// because validation runs against that entry.
							MapData.MapEntry me = (MapData.MapEntry)md.createItem(ivp.getSubinterfaceNumber());
							// validation step
							if (!validateSubinterface(me, ivp, v))
							{
								String message = ConfigUtil.formatErrors(v);
								throw new Exception(message);
							}
							// Fields are applied only after validation passes; failure throws with
							// the formatted error list.
							applyVlanFields(me, ivp);
							// Both the map entry and the union member are flagged as changed.
							md.applyFlag((SchemaItem)me, true);
							ud.applyFlag(data, true);
						}
					}
				}
			}
		}
		else
			throw new Exception("Cannot find interface " + ivp.getInterfaceName() + " in idconf.");
	}

	/**
	 * Replaces the data of the specified inline VLAN pair object with new data.  The new
	 * data may be under a different interface, and thus a different subinterface name.
	 * It fails with an exception if the interface cannot be found or the data is invalid.
	 *
	 * @param origIvp the original inline VLAN pair object.
	 * @param newIvp the replacement inline VLAN pair object.
	 */
	public void replaceSubinterface(InlineVlanPair origIvp, InlineVlanPair newIvp) throws Exception
	{
		if (origIvp == null || newIvp == null)
			throw new IllegalArgumentException();

		boolean added = false;
		boolean removed = false;

		Vector v = new Vector();

		// Locate the interface by name
		SchemaItem item = interfaceComponent.getWorkingRoot().findItem(PHYSICAL_INTERFACES + "(" + newIvp.getInterfaceName() + ")");
		// Only newIvp's interface is looked up; origIvp's interface name is not consulted.
		if (item != null && item instanceof MapData.MapEntry)
		{
			MapData.MapEntry interfaceMapEntry = (MapData.MapEntry)item;

			// Get the subinterface-type union from this interface
			SchemaItem sitem = interfaceMapEntry.findItem(InterfaceSettings.PHYSICAL_INTERFACE_PATH + InterfaceSettings.SUBINTERFACE_TYPE);
			if (sitem != null && sitem instanceof UnionData)
			{
				UnionData ud = (UnionData)sitem;
				// Get the first item -- should be either an inline VLAN pair or a "none" item
				Object o;
				Iterator iter = ud.iterator2();
				StructData data;
				if (iter.hasNext())
				{
					o = iter.next();
					if (o instanceof StructData)
					{
						// Unlike updateSubinterface, the first member is used as is, with no
						// conversion to inline-vlan-pair.
						data = (StructData)o;

						item = data.findItem(SUBINTERFACE);
						if (item instanceof MapData)
						{
							MapData md = (MapData)item;

							// Find the subinterface.  If there is that subinterface
							// in the new location, it just takes the existing one.
							// Otherwise, a new one is created.
							MapData.MapEntry me = null;
							// Try to find an existing key by its subinterface name string
							String key = new StringBuffer().append("(").append(newIvp.getSubinterfaceNumber()).append(")").toString();
							// Key example: subinterface number "5" gives "(5)".
							item = md.findItem(key);
							if (item == null)
							{
								// Not found, so create a new one.
								me = (MapData.MapEntry)md.createItem(newIvp.getSubinterfaceNumber());
								added = true;
							}
							else
								me = (MapData.MapEntry)item;

							// Validation step
							if (!validateSubinterface(me, newIvp, v))
							{
								String message = ConfigUtil.formatErrors(v);
								throw new Exception(message);
							}

							// Apply all the data
							applyVlanFields(me, newIvp);
              // Only a newly created entry causes the container update. When the key already
              // existed, the fields are overwritten and origIvp stays in this container.
              // removeEntry acts on the map under newIvp's interface.
              if (added) {
                // Drop the original subinterface number from this map
                md.matchesName(origIvp.getSubinterfaceNumber());
                md.applyFlag((SchemaItem)me, true);
                // Now delete the old one
                removeObject(origIvp);
                // Finally, add the new pair
                addObject(newIvp);
              }
						}
					}
				}
			}
		}
		else
		{
			// The physical interface of the inline pair must exist.
			throw new Exception("Cannot find interface " + newIvp.getInterfaceName() + " in idconf.");
		}
	}

	/**
	 * Removes the specified subinterface from the idconf.
	 *
	 * @param ivp the inline VLAN pair paired with the subinterface.
	 * @exception Exception thrown on error.
	 */
	public void removeSubinterface(InlineVlanPair ivp) throws Exception
	{
		if (ivp == null)
			throw new IllegalArgumentException();

		MapData.MapEntry me;
		// Scans every interface by value. Nothing is removed and no error is raised if no
		// interface or subinterface matches.
		SchemaItem item = interfaceComponent.getWorkingRoot().findItem(PHYSICAL_INTERFACES);
		if (item != null && item instanceof MapData)
		{
			MapData md = (MapData)item;
			// Get all entries
			Iterator iter = md.iterator2();
			while(iter.hasNext())
			{
				me = (MapData.MapEntry)iter.next();
				// We found a match!
				if (me.getValue().equals(ivp.getInterfaceName()))
				{
					item = me.findItem(InterfaceSettings.PHYSICAL_INTERFACE_PATH + InterfaceSettings.SUBINTERFACE_TYPE);
					if (item instanceof UnionData)
					{
						UnionData ud = (UnionData)item;

						// Path example: "inline-vlan-pair" + "/" + "subinterface" gives
						// "inline-vlan-pair/subinterface".
						item = ud.findItem(INLINE_VLAN_PAIR + "/" + SUBINTERFACE);
						if (item instanceof MapData)
						{
							md = (MapData)item;
							String key = new StringBuffer().append("(").append(ivp.getSubinterfaceNumber()).append(")").toString();
							item = md.findItem(key);
							if (item instanceof MapData.MapEntry)
							{
								// Example: with minItems 1 and one entry, size equals the minimum,
								// so the whole union is switched to a none member rather than
								// dropping below the minimum.
								me = (MapData.MapEntry)item;
								// Apply delete flag to entry or whole union if the entry's the last one.
								if (md.size() == md.getMinItems())
									ud.applyFlag((StructData)ud.createItem(NONE), true);
								else
									md.isEnabled(me, true);
								// Stops at the first matching interface and subinterface.
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Creates an empty InlineVlanPair object for filling with data from an editor.
	 */
	public InlineVlanPair createInlineVlanPair() throws Exception
	{
		// The new pair has no owner and all fields unset, so its getters return "".
		return new InlineVlanPair();
	}

	/**
	 * Returns a Vector of all the inline VLAN pairs for the specified interface.
	 *
	 * @param ifName the name of the interface to find pairs for.
	 * @return a Vector of InlineVlanPairs.
	 */
	public Vector getPairsForInterface(String ifName)
	{
		// Assumes every object in this container is an InlineVlanPair. A null ifName never
		// matches, because getInterfaceName never returns null.
		Vector v = new Vector();

		InlineVlanPair ivp;
		Enumeration e = keys();
		while(e.hasMoreElements())
		{
			ivp = (InlineVlanPair)get2(e.nextElement().toString());
			if (ivp.getInterfaceName().equals(ifName))
				v.addElement(ivp);
		}

		return v;
	}

	/**
	 * Find an inline VLAN pair on a specific subinterface.
	 *
	 * @return the inline VLAN pair object if found, null otherwise.
	 */
	public InlineVlanPair findPair(String parent, String key)
	{
		// Linear scan that returns the first match. A null parent or key never matches.
		InlineVlanPair ivp = null;

		Enumeration e = elements();
		while(e.hasMoreElements())
		{
			ivp = (InlineVlanPair)e.nextElement();

			// * We have a match if interface name and subinterface number match
			if (ivp.getInterfaceName().equals(parent)
				&& ivp.getSubinterfaceNumber().equals(key))
			{
				return ivp;
			}
		}
		return null;
	}

	/**
	 * Applies the values in the inline VLAN pair object to the specified subinterface in the model.
	 */
	private void applyVlanFields(MapData.MapEntry me, InlineVlanPair ivp) throws Exception
	{
		// Each field is written only when it differs, so unchanged values are not set again. Items
		// that are missing or not variables are skipped without error.
		SchemaItem item = me.findItem(INLINE_VLAN_PATH + DESCRIPTION);
		if (item instanceof VariableItem)
		{
			if (!InputValidator.objectsEqual(((VariableItem)item).getValue(), ivp.getDescription()))
				((VariableItem)item).setValue(ivp.getDescription());
		}
		item = me.findItem(INLINE_VLAN_PATH + VLAN1);
		if (item instanceof VariableItem)
		{
			if (!InputValidator.objectsEqual(((VariableItem)item).getValue(), ivp.getVlan1()))
				((VariableItem)item).setValue(ivp.getVlan1());
		}
		item = me.findItem(INLINE_VLAN_PATH + VLAN2);
		if (item instanceof VariableItem)
		{
			if (!InputValidator.objectsEqual(((VariableItem)item).getValue(), ivp.getVlan2()))
				((VariableItem)item).setValue(ivp.getVlan2());
		}
	}

	/**
	 * Validates the inline VLAN pair data against the subinterface in the model.
	 *
	 * @param sub the subinterface to collect data in.
	 * @param ivp the new inline VLAN pair data.
	 * @param v a Vector to receive the errors.
	 * @return true if valid.
	 */
	private boolean validateSubinterface(MapData.MapEntry sub, InlineVlanPair ivp, Vector v)
	{
		// The subinterface number is checked against the key data, the rest against the entry. Any
		// exception counts as invalid, and v may then be empty, giving a blank error message.
		try
		{
			// Validate the subinterface number
			sub.getKeyData().validateItem(SUBINTERFACE_NUMBER, ivp.getSubinterfaceNumber(), v);
			sub.validateItem(INLINE_VLAN_PATH + DESCRIPTION, ivp.getDescription(), v);
			sub.validateItem(INLINE_VLAN_PATH + VLAN1, ivp.getVlan1(), v);
			sub.validateItem(INLINE_VLAN_PATH + VLAN2, ivp.getVlan2(), v);

			return v.size() == 0;
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Loads unique inline pair objects from each interface.
	 */
	private void loadInlinePairs()
	{
		// The interface named by command-control is never used as a source of pairs.
		String cc = "";
		SchemaItem item = interfaceComponent.getWorkingRoot().findItem(COMMAND_CONTROL);
		if (item != null && item instanceof VariableItem)
			cc = ((VariableItem)item).getValue();

		item = interfaceComponent.getWorkingRoot().findItem(PHYSICAL_INTERFACES);
		if (item != null && item instanceof MapData)
		{
			Iterator iter;
			Iterator unionIter;
			Object o;
			MapData.MapEntry me;
			UnionData ud;
			StructData data;

			// Get all entries
			MapData md = (MapData)item;
			iter = md.iterator2();
			while(iter.hasNext())
			{
				me = (MapData.MapEntry)iter.next();
				// Skip the command-control interface.
				if (!me.getValue().equals(cc))
				{
					item = me.findItem(InterfaceSettings.PHYSICAL_INTERFACE_PATH + InterfaceSettings.SUBINTERFACE_TYPE);
					if (item != null && item instanceof UnionData)
					{
						ud = (UnionData)item;

						unionIter = ud.iterator2();
						// Only the first union member counts; interfaces whose member is not
						// inline-vlan-pair add no pairs.
						if (unionIter.hasNext())
						{
							o = unionIter.next();
							if (o instanceof StructData)
							{
								data = (StructData)o;
								// Get the inline VLAN pair
								if (data.getName().equals(INLINE_VLAN_PAIR))
									loadPairsFrom(me.getValue(), data);
							}
						}
					}
				}
			}
		}
	}

	private void loadPairsFrom(String component, StructData data)
	{
		SchemaItem item;
		MapData.MapEntry me;
		Iterator iter;
		InlineVlanPair ivp;


		// One pair per subinterface entry. component is the interface name and becomes part of
		// each pair's key.
		item = data.findItem(SUBINTERFACE);
		if (item != null && item instanceof MapData)
		{
			iter = ((MapData)item).iterator2();
			while(iter.hasNext())
			{
				me = (MapData.MapEntry)iter.next();


				ivp = new InlineVlanPair();
				ivp.loadFromSubinterface(component, me);

				// Ordering is a plain string compare of keys, so "int1.10" sorts before "int1.2".
				addObject(ivp);
			}
		}
	}

	/**
	 * Compares the sort order of two objects.
	 * @param o1 the first object.
	 * @param o2 the second object.
	 * @return true if the objects are already in order.
	 */
	protected boolean isOrdered(Object o1, Object o2)
	{
		// InlineVlanPair  sort name is interface-name.subinterface-number
		// so we can just sort alphabetically
		return ((String)o1).compareTo((String)o2) <= 0;
	}

}
