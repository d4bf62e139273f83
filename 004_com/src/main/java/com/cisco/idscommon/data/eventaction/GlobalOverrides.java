/*
 * Keeps an in-memory set of OverrideItem objects read from the "overrides" map of a sensor's
 * "eventActionRules" component, along with the global overrides status, and writes edits back into
 * that map. parse must run first, because it sets ruleComponent. Overrides have no ordering list:
 * each is stored under its key and holds a status and a risk rating range. Values are validated
 * against the map entry before they are copied, and a failed check throws an Exception with the
 * formatted errors.
 */
package com.cisco.idscommon.data.eventaction;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;
import java.util.Vector;

public class GlobalOverrides extends SortedObjectContainer
{
	// schema item names
	public final static String overridesName = "overrides";
	public final static String globalStatusName = "general/global-overrides-status";

	// object data
	private String status;

	// interface links
	private ConfigManager ruleComponent = null;
	
	public GlobalOverrides(IDSObject parent)
	{
		super(parent);
	}
	
	// parse
	
	public void parse() throws Exception
	{
		// Clearing before loading lets a second parse start over instead of adding duplicates.
		clear();

		loadComponent();

		loadGlobalStatus();
		loadOverrides();
	}
	
	// component

	public void loadComponent()
	{
		ruleComponent = ((Sensor)getRoot()).getComponentIdconf("eventActionRules");
		if (ruleComponent == null)
			throw new IllegalArgumentException();
	}

	// CRUD operations

	public void updateOverride(OverrideItem override) throws Exception
	{
		// Writes the status and risk rating into the existing entry "(key)", so the key must
		// already name an entry in the map. The in-memory container is not touched.
		if (override == null)
			throw new IllegalArgumentException();

		// update values
		Vector errors = new Vector();
		SchemaItem parent = ruleComponent.getWorkingRoot().findItem(overridesName);
		if ((parent != null) && (parent instanceof MapData))
		{
			MapData root = (MapData)parent;
			MapData.MapEntry entry = (MapData.MapEntry)root.findItem("(" + override.getObjectKey() + ")");
			if (!validateItemValues(entry, override, errors))
			{
				String errorString = ConfigUtil.formatErrors(errors);
				throw new Exception(errorString);
			}
			copyItemValues(entry, override);
		}
	}

	public void saveOverride(OverrideItem override) throws Exception
	{
		// Creates a map entry under the override's key, validates and copies the two values, then
		// calls applyFlag on it. A validation failure throws before any value is copied. The
		// OverrideItem is not added to this container here.
		if (override == null)
			throw new IllegalArgumentException();

		// update values
		Vector errors = new Vector();
		SchemaItem parent = ruleComponent.getWorkingRoot().findItem(overridesName);
		if ((parent != null) && (parent instanceof MapData))
		{
			MapData root = (MapData)parent;

			MapData.MapEntry entry = (MapData.MapEntry)root.createItem(override.getObjectKey());
			if (!validateItemValues(entry, override, errors))
			{
				String errorString = ConfigUtil.formatErrors(errors);
				throw new Exception(errorString);
			}
			copyItemValues(entry, override);
			root.applyFlag(entry, true);
		}
	}

	public void removeOverride(OverrideItem override) throws Exception
	{
		if (override == null)
			throw new IllegalArgumentException();

		// remove value
		SchemaItem parent = ruleComponent.getWorkingRoot().findItem(overridesName);
		if ((parent != null) && (parent instanceof MapData))
		{
			MapData root = (MapData)parent;
			root.matchesName(override.getObjectKey());
		}
	}

	public void resetOverrideStatus(OverrideItem override) throws Exception
	{
		if (override == null)
			throw new IllegalArgumentException();

		// The path is built from the working root, for example key 5 gives
		// "overrides(5)/override-item/override-item-status". Nothing changes when the override
		// already holds the no-value or the item is absent.
		Sensor sensor = (Sensor)getRoot();
		String oldStatus = sensor.getEventActionTypes().getOverrideItemStatus().getNoValue();
		if (!override.getStatus().equals(oldStatus))
		{
			String statusName = overridesName + "(" + override.getObjectKey() + ")" + "/"
													+ "override-item/" + "override-item-status";
			SchemaItem item = ruleComponent.getWorkingRoot().findItem(statusName);
			if ((item != null) && (item instanceof VariableItem))
			{
				VariableItem status = (VariableItem)item;
				status.setValueChecked(oldStatus, true);

				override.setStatus(oldStatus);
				override.propagateModified();
			}
		}
	}

	public void applyOverrideStatus(OverrideItem override) throws Exception
	{
		if (override == null)
			throw new IllegalArgumentException();

		// Works like resetOverrideStatus, but sets the status type's yes-value.
		Sensor sensor = (Sensor)getRoot();
		String newStatus = sensor.getEventActionTypes().getOverrideItemStatus().getYesValue();
		if (!override.getStatus().equals(newStatus))
		{
			String statusName = overridesName + "(" + override.getObjectKey() + ")" + "/"
													+ "override-item/" + "override-item-status";
			SchemaItem item = ruleComponent.getWorkingRoot().findItem(statusName);
			if ((item != null) && (item instanceof VariableItem))
			{
				VariableItem status = (VariableItem)item;
				status.setValueChecked(newStatus, true);

				override.setStatus(newStatus);
				override.propagateModified();
			}
		}
	}

	public OverrideItem getOverrideTemplate() throws Exception
	{
		OverrideItem override = new OverrideItem();

		// create new entry
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(overridesName);
		// The values come from the map's default entry. If the map is missing, an empty
		// OverrideItem is returned.
		if ((item != null) && (item instanceof MapData))
			override.loadFromEntry((MapData.MapEntry)((MapData)item).createDefaultItem());
		return override;
	}

	// global status
	
	public void setStatus(String status) throws Exception
	{
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(globalStatusName);
		if ((item != null) && (item instanceof VariableItem))
			((VariableItem)item).setValueChecked(status, true);

		// The cached status and the modified flag change even when the status variable is not
		// found.
		this.status = status;
		propagateModified();
	}

	// get/set

	public String getStatus()
	{
		return ((status == null)  ?  "" : status);
	}

	// helpers

	private void copyItemValues(MapData.MapEntry item, OverrideItem override) throws Exception
	{
		// change values in item manually
		VariableItem var = (VariableItem)item.findItem("override-item/override-item-status");
		// Both items must exist in the entry, because the lookups are cast and used without a
		// check. Values are written even when they are unchanged.
		var.setValue(override.getStatus());
		var = (VariableItem)item.findItem("override-item/risk-rating-range");
		var.setValue(override.getRiskRating());
	}

	/**
	 * Validation goes through the entry's validateItem for both paths. The result is true only if
	 * errors was empty on entry and neither check added a message.
	 */
	private boolean validateItemValues(MapData.MapEntry item, OverrideItem override, Vector errors)
	{
		// validate manually
		item.validateItem("override-item/override-item-status", override.getStatus(), errors);
		item.validateItem("override-item/risk-rating-range", override.getRiskRating(), errors);
		return (errors.size() == 0);
	}

	private void loadGlobalStatus()
	{
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(globalStatusName);
		if ((item != null) && (item instanceof VariableItem))
			status = ((VariableItem)item).getValue();
	}

	private void loadOverrides()
	{
		SchemaItem parent = ruleComponent.getWorkingRoot().findItem(overridesName);
		if ((parent != null) && (parent instanceof MapData))
		{
			// Each entry of the map becomes one OverrideItem, which is added to the container.
			Iterator i = ((MapData)parent).iterator2();
			while (i.hasNext())
			{
				MapData.MapEntry entry = (MapData.MapEntry)i.next();
				OverrideItem item = new OverrideItem();
				item.loadFromEntry(entry);
				addObject(item);
			}
		}
	}

    /**
     * Orders by String.compareTo and counts equal strings as ordered. Non-String arguments make
     * the casts throw ClassCastException.
     */
    protected boolean isOrdered(Object o1, Object o2)
    {
        String value1 = (String)o1;
        String value2 = (String)o2;
        return (value1.compareTo(value2) <= 0);
    }
}
