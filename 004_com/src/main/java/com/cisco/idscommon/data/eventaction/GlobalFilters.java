/*
 * Keeps an in-memory view of the filter list in a sensor's "eventActionRules" configuration
 * component and writes each edit back into that component's working tree. parse must run before
 * any other method, because it sets ruleComponent and creates filterKeys, which are null until
 * then. filterKeys holds the keys of enabled filters only, in their configured order. Every edit
 * that touches the order changes filterKeys and then pushes it to the list with setOrderingNames.
 * Field values are checked against the schema items before they are copied in, and a failed check
 * throws an Exception carrying the formatted errors.
 */
package com.cisco.idscommon.data.eventaction;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.ListElement;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;
import java.util.Vector;

public class GlobalFilters extends SortedObjectContainer
{
	// schema item names
	public final static String filtersName = "filters";
	public final static String globalStatusName = "general/global-filters-status";

	// object data
	private String status;
	/**
	 * Keys of enabled filters, in the list's ordering-name order. A filter counts as enabled
	 * exactly when its key appears here.
	 */
	private Vector filterKeys = null;

	// interface links
	private ConfigManager ruleComponent = null;

	public GlobalFilters(IDSObject parent)
	{
		super(parent);
	}
	
	// parse
	
	public void parse() throws Exception
	{
		// Clearing first means a repeated parse starts from an empty container instead of adding
		// each filter a second time.
		clear();

		// The component must load before the status and the filters, because both are read from
		// its working root. loadComponent throws IllegalArgumentException when the sensor has no
		// such component.
		loadComponent();

		loadGlobalStatus();
		loadFilters();
	}
	
	// component

	public void loadComponent()
	{
		ruleComponent = ((Sensor)getRoot()).getComponentIdconf("eventActionRules");
		if (ruleComponent == null)
			throw new IllegalArgumentException();
	}

	// CRUD operations
	
	public void replaceFilter(FilterItem oldFilter, FilterItem newFilter) throws Exception
	{
		// Validates newFilter against the existing list entry "(key)" before anything is copied,
		// so a failed check leaves everything unchanged. The key must already name an entry in the
		// list. On success, newFilter's state is copied onto oldFilter, so the object already held
		// in the container stays the one in use.
		if ((oldFilter == null) || (newFilter == null))
			throw new IllegalArgumentException();

		// update values
		Vector errors = new Vector();
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			ListElement root = (ListElement)item;
			ListElement.ListEntry entry = (ListElement.ListEntry)root.findItem("(" + newFilter.getObjectKey() + ")");
			if (!validateItemValues(entry, newFilter, errors))
			{
				String errorString = ConfigUtil.formatErrors(errors);
				throw new Exception(errorString);
			}
			copyItemValues(entry, newFilter);

			// check ordering
			if (oldFilter.isEnabled() && !newFilter.isEnabled())
				filterKeys.removeElement(oldFilter.getObjectKey());
			else if (!oldFilter.isEnabled() && newFilter.isEnabled())
				filterKeys.addElement(newFilter.getObjectKey());
			// The order is written back even when the enabled flag did not change. Disabling
			// removes the key, and enabling appends it at the end, for example keys [a, b] plus
			// enabling c give [a, b, c].
			root.setOrderingNames(filterKeys);

			// change local filter
			copyFilterState(oldFilter, newFilter);
		}
	}

	// add
	
	public void addFilter(FilterItem filter) throws Exception
	{
		// updateFilterItem throws on a validation failure before the order or the container is
		// touched. An enabled filter's key goes to the end of the order.
		if (filter == null)
			throw new IllegalArgumentException();

		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			// add at end
			ListElement root = (ListElement)item;
			updateFilterItem(root, filter);

			insertFilterKeyAt(root, filter, filterKeys.size());
			addObject(filter);
		}
	}

	/**
	 * Puts an enabled filter at the position filterKey holds now and shifts the rest back, for
	 * example keys [a, b, c] and filterKey b give [a, new, b, c]. If filterKey is not in the
	 * order, for example because it names a disabled filter, the entry and the container object
	 * are still created but the order stays as it was.
	 */
	public void insertFilterBefore(String filterKey, FilterItem filter) throws Exception
	{
		if ((filterKey == null) || (filter == null))
			throw new IllegalArgumentException();

		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			ListElement root = (ListElement)item;
			updateFilterItem(root, filter);

			int index = filterKeys.indexOf(filterKey);
			if (index >= 0)
				insertFilterKeyAt(root, filter, index);
			addObject(filter);
		}
	}

	/**
	 * Works one slot later than insertFilterBefore, so keys [a, b, c] and filterKey b give [a, b,
	 * new, c]. With filterKey c the index equals size(), which insertElementAt accepts as an
	 * append.
	 */
	public void insertFilterAfter(String filterKey, FilterItem filter) throws Exception
	{
		if ((filterKey == null) || (filter == null))
			throw new IllegalArgumentException();

		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			ListElement root = (ListElement)item;
			updateFilterItem(root, filter);

			int index = filterKeys.indexOf(filterKey);
			if (index >= 0)
				insertFilterKeyAt(root, filter, index + 1);
			addObject(filter);
		}
	}

	// remove
	
	public void removeFilter(FilterItem filter) throws Exception
	{
		// The indexOf check lets a disabled filter, whose key is absent, pass without changing the
		// order. The order is still written back, and the object is removed from the container.
		if (filter == null)
			throw new IllegalArgumentException();

		// remove value
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			ListElement root = (ListElement)item;
			root.matchesName(filter.getObjectKey());
			if (filterKeys.indexOf(filter.getObjectKey()) >= 0)
				filterKeys.removeElement(filter.getObjectKey());
			root.setOrderingNames(filterKeys);
			removeObject(filter);
		}
	}

	// order

	public void moveFilterUp(FilterItem filter) throws Exception
	{
		// Removing the key and reinserting it at index-1 swaps the filter with the one before it.
		// For keys [a, b, c], moving c finds index 2, removal leaves [a, b], and insertion at 1
		// gives [a, c, b]. The first key (index 0) and keys not in the order (index -1) are left
		// alone.
		if (filter == null)
			throw new IllegalArgumentException();

		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			ListElement root = (ListElement)item;
			int index = filterKeys.indexOf(filter.getObjectKey());
			if (index > 0)
			{
				--index;
				filterKeys.removeElement(filter.getObjectKey());
				filterKeys.insertElementAt(filter.getObjectKey(), index);
				root.setOrderingNames(filterKeys);
				filter.propagateModified();
			}
		}
	}

	/**
	 * After the removal the Vector is one shorter, so inserting at index+1 lands after the former
	 * neighbour. For keys [a, b, c], moving b leaves [a, c], then gives [a, c, b]. The last key
	 * and disabled filters (index -1) fail the bounds check, and nothing changes.
	 */
	public void moveFilterDown(FilterItem filter) throws Exception
	{
		if (filter == null)
			throw new IllegalArgumentException();

		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
		{
			ListElement root = (ListElement)item;
			int index = filterKeys.indexOf(filter.getObjectKey());
			if ((index >= 0) && (index < filterKeys.size() - 1))
			{
				++index;
				filterKeys.removeElement(filter.getObjectKey());
				filterKeys.insertElementAt(filter.getObjectKey(), index);
				root.setOrderingNames(filterKeys);
				filter.propagateModified();
			}
		}
	}
	
	// filter status
	
	public void resetFilterStatus(FilterItem filter) throws Exception
	{
		// Sets the status to the status type's no-value in two places: the schema item
		// "(key)/filter-item/filter-item-status", found relative to the filters list, and the
		// FilterItem itself. Nothing happens when the filter already holds that value or the item
		// is not found.
		if (filter == null)
			throw new IllegalArgumentException();

		Sensor sensor = ((Sensor)getRoot());
		String oldStatus = sensor.getEventActionTypes().getFilterItemStatus().getNoValue();
		if (!filter.getFilterItemStatus().equals(oldStatus))
		{
			SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
			if ((item != null) && (item instanceof ListElement))
			{
				ListElement root = (ListElement)item;
				String statusName = "(" + filter.getObjectKey() + ")" + "/" + "filter-item/" + "filter-item-status";
				item = root.findItem(statusName);
				if ((item != null) && (item instanceof VariableItem))
				{
					VariableItem status = (VariableItem)item;
					status.setValueChecked(oldStatus, true);
					root.setOrderingNames(filterKeys);

					filter.setFilterItemStatus(oldStatus);
					filter.propagateModified();
				}
			}
		}
	}

	/**
	 * Works like resetFilterStatus with the yes-value, for example a filter keyed f1 is set at
	 * "(f1)/filter-item/filter-item-status".
	 */
	public void applyFilterStatus(FilterItem filter) throws Exception
	{
		if (filter == null)
			throw new IllegalArgumentException();
		
		Sensor sensor = ((Sensor)getRoot());
		String newStatus = sensor.getEventActionTypes().getFilterItemStatus().getYesValue();
		if (!filter.getFilterItemStatus().equals(newStatus))
		{
			SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
			if ((item != null) && (item instanceof ListElement))
			{
				ListElement root = (ListElement)item;
				String statusName = "(" + filter.getObjectKey() + ")" + "/" + "filter-item/" + "filter-item-status";
				item = root.findItem(statusName);
				if ((item != null) && (item instanceof VariableItem))
				{
					VariableItem status = (VariableItem)item;
					status.setValueChecked(newStatus, true);
					root.setOrderingNames(filterKeys);

					filter.setFilterItemStatus(newStatus);
					filter.propagateModified();
				}
			}
		}
	}

	/**
	 * The key is appended at the end, not put back at any earlier position. Skipping filters that
	 * are already enabled keeps a key from appearing twice in filterKeys.
	 */
	public void enableFilter(FilterItem filter) throws Exception
	{
		if (filter == null)
			throw new IllegalArgumentException();

		if (!filter.isEnabled())
		{
			SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
			if ((item != null) && (item instanceof ListElement))
			{
				ListElement root = (ListElement)item;
				filterKeys.addElement(filter.getObjectKey());
				root.setOrderingNames(filterKeys);
				
				filter.setEnabled(true);
				filter.propagateModified();
			}
		}
	}

	/**
	 * Only the key leaves the order. The list entry and the container object stay, so enableFilter
	 * can bring the filter back later.
	 */
	public void disableFilter(FilterItem filter) throws Exception
	{
		if (filter == null)
			throw new IllegalArgumentException();

		if (filter.isEnabled())
		{
			SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
			if ((item != null) && (item instanceof ListElement))
			{
				ListElement root = (ListElement)item;
				filterKeys.removeElement(filter.getObjectKey());
				root.setOrderingNames(filterKeys);

				filter.setEnabled(false);
				filter.propagateModified();
			}
		}
	}

	/**
	 * The FilterItem is loaded from a new entry made by the filters list, so it carries that
	 * entry's default values. If the list is not found, the FilterItem is returned as constructed.
	 */
	public FilterItem getFilterTemplate() throws Exception
	{
		FilterItem filter = new FilterItem();

		// create new template
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((item != null) && (item instanceof ListElement))
			filter.load((ListElement.ListEntry)((ListElement)item).createEntry());
		return filter;
	}

	// global status
	
	public void setStatus(String status) throws Exception
	{
		// The value, the cached status and the modified flag change only when the status variable
		// exists. Otherwise the call has no effect.
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(globalStatusName);
		if ((item != null) && (item instanceof VariableItem))
		{
			((VariableItem)item).setValueChecked(status, true);

			this.status = status;
			propagateModified();
		}
	}

	// get
	
	public Vector getFilterKeys()
	{
		// Returns the live Vector, not a copy, so changes made through it reach the configuration
		// the next time an edit calls setOrderingNames.
		return filterKeys;
	}

	public String getStatus()
	{
		// Empty string before parse, or when parse found no status variable.
		return ((status == null)  ?  "" : status);
	}

	// helpers

	private void copyItemValues(ListElement.ListEntry item, FilterItem filter) throws Exception
	{
		// change values in item manually
		SchemaItem var = item.findItem("filter-item/signature-id-range");
		// A field is written only when it differs from the item's current value. Fields whose
		// schema item is missing or is not a VariableItem are skipped.
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getSignatureIdRange()))
				value.setValue(filter.getSignatureIdRange());
		}

		var = item.findItem("filter-item/subsignature-id-range");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getSubsignatureIdRange()))
				value.setValue(filter.getSubsignatureIdRange());
		}

		var = item.findItem("filter-item/attacker-address-range");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getAttackerAddressRange()))
				value.setValue(filter.getAttackerAddressRange());
		}

		var = item.findItem("filter-item/victim-address-range");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getVictimAddressRange()))
				value.setValue(filter.getVictimAddressRange());
		}

		var = item.findItem("filter-item/attacker-port-range");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getAttackerPortRange()))
				value.setValue(filter.getAttackerPortRange());
		}

		var = item.findItem("filter-item/victim-port-range");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getVictimPortRange()))
				value.setValue(filter.getVictimPortRange());
		}

		var = item.findItem("filter-item/risk-rating-range");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getRiskRatingRange()))
				value.setValue(filter.getRiskRatingRange());
		}

		var = item.findItem("filter-item/actions-to-remove");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getActionsToRemove()))
				value.setValue(filter.getActionsToRemove());
		}

		var = item.findItem("filter-item/deny-attacker-percentage");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getDenyAttackerPercentage()))
				value.setValue(filter.getDenyAttackerPercentage());
		}

		var = item.findItem("filter-item/filter-item-status");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getFilterItemStatus()))
				value.setValue(filter.getFilterItemStatus());
		}

		var = item.findItem("filter-item/stop-on-match");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getStopOnMatch()))
				value.setValue(filter.getStopOnMatch());
		}

		var = item.findItem("filter-item/user-comment");
		if (var instanceof VariableItem)
		{
			VariableItem value = (VariableItem)var;
			if (!InputValidator.objectsEqual(value.getValue(), filter.getUserComment()))
				value.setValue(filter.getUserComment());
		}
	}

	/**
	 * Checks the same twelve fields that copyItemValues writes and appends any messages to errors.
	 * The result is true only when errors is empty, which is why every caller passes a new Vector.
	 */
	private boolean validateItemValues(ListElement.ListEntry item, FilterItem filter, Vector errors)
	{
		// validate manually
		SchemaItem var = item.findItem("filter-item/signature-id-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getSignatureIdRange());

		var = item.findItem("filter-item/subsignature-id-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getSubsignatureIdRange());

		var = item.findItem("filter-item/attacker-address-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getAttackerAddressRange());

		var = item.findItem("filter-item/attacker-port-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getAttackerPortRange());

		var = item.findItem("filter-item/victim-address-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getVictimAddressRange());

		var = item.findItem("filter-item/victim-port-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getVictimPortRange());

		var = item.findItem("filter-item/risk-rating-range");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getRiskRatingRange());

		var = item.findItem("filter-item/actions-to-remove");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getActionsToRemove());

		var = item.findItem("filter-item/deny-attacker-percentage");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getDenyAttackerPercentage());

		var = item.findItem("filter-item/filter-item-status");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getFilterItemStatus());

		var = item.findItem("filter-item/stop-on-match");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getStopOnMatch());

		var = item.findItem("filter-item/user-comment");
		if (var instanceof VariableItem)
			((VariableItem)var).validateInto(errors, filter.getUserComment());

		return (errors.size() == 0);
	}

	/**
	 * Disabled filters get no key, because filterKeys lists only enabled ones. The order is
	 * written back in both cases.
	 */
	private void insertFilterKeyAt(ListElement root, FilterItem filter, int index) throws Exception
	{
		// change order, but only if enabled
		if (filter.isEnabled())
		{
			filterKeys.insertElementAt(filter.getObjectKey(), index);
		}
		root.setOrderingNames(filterKeys);
	}
	
	/**
	 * Validation runs before copying, so an invalid filter throws with the formatted errors and no
	 * value is copied. applyFlag runs only after a successful copy.
	 */
	private void updateFilterItem(ListElement root, FilterItem filter) throws Exception
	{
		// update values
		Vector errors = new Vector();
		ListElement.ListEntry item = (ListElement.ListEntry)root.createEntryNamed(filter.getObjectKey());
		if (validateItemValues(item, filter, errors))
		{
			copyItemValues(item, filter);
			root.applyFlag(item, true);
		}
		else
		{
			String errorString = ConfigUtil.formatErrors(errors);
			throw new Exception(errorString);
		}
	}

	private void loadGlobalStatus()
	{
		// When the variable is absent, status keeps its previous value.
		SchemaItem item = ruleComponent.getWorkingRoot().findItem(globalStatusName);
		if ((item != null) && (item instanceof VariableItem))
			status = ((VariableItem)item).getValue();
	}

	private void loadFilters()
	{
		// Each load uses a new Vector, so the old order is replaced rather than extended.
		filterKeys = new Vector();

		SchemaItem parent = ruleComponent.getWorkingRoot().findItem(filtersName);
		if ((parent != null) && (parent instanceof ListElement))
		{
			ListElement list = (ListElement)parent;
			Iterator i = list.iterator2();
			while (i.hasNext())
			{
				ListElement.ListEntry entry = (ListElement.ListEntry)i.next();
				FilterItem filter = new FilterItem();
				filter.load(entry);
				// The enabled state comes from membership in the list's ordering names, not from
				// any field of the entry.
				markEnabledState(list, filter);
				addObject(filter);
			}
			// filterKeys copies the ordering names as Strings in their stored order. It is this
			// order, not the iteration order above, that defines filter order.
			int count = list.getOrderingNames().size();
			for (int index = 0; index < count; ++index)
				filterKeys.addElement(list.getOrderingNames().get(index).toString());
		}
	}

	/**
	 * Uses a linear search. A filter keyed b is enabled when the names are [a, b] and disabled
	 * when they are [a, c].
	 */
	private void markEnabledState(ListElement list, FilterItem filter)
	{
		boolean enabled = false;
		Vector ordered = list.getOrderingNames();
		for (int index = 0; index < ordered.size(); ++index)
		{
			if (filter.getObjectKey().equals(ordered.get(index).toString()))
			{
				enabled = true;
				break;
			}
		}
		filter.setEnabled(enabled);
	}
	
	/**
	 * Copies every field except the object key onto filter and marks it modified. The object
	 * itself stays the same.
	 */
	private void copyFilterState(FilterItem filter, FilterItem newFilter)
	{
		// copy items
		filter.setEnabled(newFilter.isEnabled());
		filter.setSignatureIdRange(newFilter.getSignatureIdRange());
		filter.setSubsignatureIdRange(newFilter.getSubsignatureIdRange());
		filter.setAttackerAddressRange(newFilter.getAttackerAddressRange());
		filter.setAttackerPortRange(newFilter.getAttackerPortRange());
		filter.setVictimAddressRange(newFilter.getVictimAddressRange());
		filter.setVictimPortRange(newFilter.getVictimPortRange());
		filter.setActionsToRemove(newFilter.getActionsToRemove());
		filter.setDenyAttackerPercentage(newFilter.getDenyAttackerPercentage());
		filter.setRiskRatingRange(newFilter.getRiskRatingRange());
		filter.setFilterItemStatus(newFilter.getFilterItemStatus());
		filter.setStopOnMatch(newFilter.getStopOnMatch());
		filter.setUserComment(newFilter.getUserComment());
		filter.propagateModified();
	}

	@Override
	public Object clone()
	{
		// The copy gets its own Vector of the same strings, so reordering the copy leaves the
		// original unchanged.
		GlobalFilters copy = (GlobalFilters)super.clone();
		copy.filterKeys = new Vector();

		// copy vector
		int size = filterKeys.size();
		for (int index = 0; index < size; ++index)
			copy.filterKeys.addElement(filterKeys.get(index).toString());
		return copy;
	}

	@Override
	public boolean equals(Object object)
	{
		// compare objects
		if ((object == null) || !(object instanceof GlobalFilters))
			return false;
		// Beyond the parent comparison, two instances are equal only when their filterKeys match
		// element by element in the same order. status is not compared.
		if (!super.equals(object))
			return false;

		GlobalFilters options = (GlobalFilters)object;
	
		// compare key lists
		int thisCount = filterKeys.size();
		int thatCount = options.filterKeys.size();
		if (thisCount != thatCount)
			return false;

		// compare each member
		for (int index = 0; index < thisCount; ++index)
		{
			String thisValue = filterKeys.get(index).toString();
			String thatValue = options.filterKeys.get(index).toString();
			if (!thisValue.equals(thatValue))
				return false;
		}
		return true;
	}

    /**
     * Orders objects by String.compareTo and counts equal strings as ordered. Both arguments must
     * be Strings, or the casts throw ClassCastException.
     */
    protected boolean isOrdered(Object o1, Object o2)
    {
        String value1 = (String)o1;
        String value2 = (String)o2;
        return (value1.compareTo(value2) <= 0);
    }
}
