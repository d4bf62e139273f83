/*
 * Keeps an ordered Vector of child config objects owned by this list. Lifecycle calls for modified
 * flags, reference updates, cloning, message dispatch and change sets are passed on to each
 * non-null child. Adding or replacing an item makes the list its owner and marks the item
 * modified, and removing an item detaches it. Delta generation pairs children by position: a
 * modified child is compared with the old list's item at the same index, and a null slot turns the
 * old item there into delete lines. Null entries are allowed and are skipped by the loops.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class ModelList<T extends ConfigObject> extends ConfigObject implements Iterable<T>, MessageCodes, ChangeSetProvider
{
	/**
	 * Positions matter: generateDelta pairs each item with the old list's item at the same index.
	 */
	protected Vector<T> items;

	public ModelList()
	{
		this(null);
	}

	public ModelList(ConfigObject parent)
	{
		super(parent);
		items = new Vector<T>();
	}

	// Vector wrappers

	@Override
	public Iterator<T> iterator()
	{
		return items.iterator();
	}

	public boolean isListEmpty()
	{
		return items.isEmpty();
	}

	public Enumeration<T> elements()
	{
		return items.elements();
	}

	public int itemCount()
	{
		return items.size();
	}

	public boolean containsItem(Object compare)
	{
		return items.contains(compare);
	}

	public int indexOfItem(Object object)
	{
		return items.indexOf(object);
	}

	@SuppressWarnings("unchecked")
	public T get(int index)
	{
		return items.elementAt(index);
	}

	public void set(T item, int index)
	{
		// A non-null item is marked modified itself, so the next delta regenerates it. A null slot
		// marks the list instead.
		items.setElementAt(item, index);
	    if (item != null) {
	    	item.setOwner(this);
	    	item.setModified();
	    }
	    else {
	    	setModified();
	    }
	}

	public void insert(T item, int index)
	{
		items.insertElementAt(item, index);
	    if (item != null) {
	    	item.setOwner(this);
	    	item.setModified();
	    }
	    else {
	    	setModified();
	    }
	}

	public int addItem(T item)
	{
		items.addElement(item);
	    if (item != null) {
	    	item.setOwner(this);
	    	item.setModified();
	    }
	    else {
	    	setModified();
	    }
	    // Returns the new item's index; appending to a list of two items returns 2.
	    return items.size()-1;
	}

	/*
	 * Callers name addItem and get in these forms too.
	 */
	public int add(T item) { return addItem(item); }
	public int add3(T item) { return addItem(item); }
	public int addSetting(T item) { return addItem(item); }
	public int addMember(T item) { return addItem(item); }
	public int addComponent(T item) { return addItem(item); }
	public T getSection(int index) { return get(index); }
	public int addEntry(T item) { return addItem(item); }
	public int addSection(T item) { return addItem(item); }
	public int addChild(T item) { return addItem(item); }
	public int childCount() { return itemCount(); }
	public int settingCount() { return itemCount(); }
	public int getSize() { return itemCount(); }
	public int getEntryCount() { return itemCount(); }

	/**
	 * Takes the item at index out of the list; like clearItems, its owner is detached and the list
	 * is marked modified.
	 */
	public T removeChildAt(int index)
	{
		// Vector.remove throws ArrayIndexOutOfBoundsException for a bad index. The list is marked
		// modified even when the removed slot held null.
		T item = items.remove(index);
		if (item != null) {
			item.setOwner(null);
		}
		setModified();
		return item;
	}

	public void clearItems()
	{
	    // Only call setModified when the list has contents.
		if (items.size() > 0) {

		    // Owners are detached and the list is marked modified before the items are dropped.
		    for (ConfigObject obj : items) {
		        if (obj != null)
		            obj.setOwner(null);
		    }

		    setModified();
			items.removeAllElements();
		}
	}

	@Override
	public void resetModified()
	{
	    // Resets the children too, so after a reset the next delta only sees later changes.
	    super.resetModified();
	    for(ConfigObject obj : items ) {
	    	if (obj != null)
	    		obj.resetModified();
	    }
	}

	@Override
	public void setModifiedDeep()
	{
		super.setModifiedDeep();
	    for(ConfigObject obj : items ) {
	    	if (obj != null)
	    		obj.setModifiedDeep();
	    }
	}

	@Override
	public boolean equals(Object o)
	{
	    if (!( o instanceof ModelList)) {
	        return false;
	    }

		if (!super.equals(o)) {
	        return false;
	    }

		// Lists compare item by item in order, so the same items in a different order are not
		// equal.
		ModelList<?> list = (ModelList<?>) o;
	    if (items.size() != list.items.size())
	    	return false;

	    // compare each item
	    int size = items.size();
	    for(int i = 0; i < size; i++) {
	        if (!bothEqual(items.elementAt(i), list.items.elementAt(i))) {
	        	return false;
	        }
	    }

		return true;
	}

	/**
	 * Deep-clone all items in list.
	 */
	@Override @SuppressWarnings("unchecked")
	public Object clone()
	{
		ModelList<T> result = (ModelList<T>) super.clone();
	    // A fresh Vector keeps the clone from sharing items. Null slots are copied as null at the
	    // same index, so positions still line up for a later delta against the clone.
	    result.items = new Vector<T>();

	    int size = items.size();
	    for (int i = 0; i < size; i++) {
	        T item = items.elementAt(i);
	        ConfigObject newitem= null;
	        if( item != null) {
	        	newitem = (ConfigObject) item.clone();
		        newitem.setOwner(result);
	        }
	    	result.items.addElement((T) newitem);
	    }
	    return result;
	}

	@Override
	public void updateReferences()
	{
	    super.updateReferences();
	    for(ConfigObject obj : items ) {
	    	if (obj != null)
	    		obj.updateReferences();
	    }
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> settings)
	{
	    for (ConfigObject item : items) {
	    	if (item != null)
	    		item.generateDelete(settings);
	    }
	}

	@Override
	public void generateDelta(ConfigObject oldLookup, Vector<ConfigSetting> settings)
	{
		ModelList<?> old = null;
	    if (oldLookup != null) {
			// Any old object other than a ModelList is rejected. A null old list means each
			// modified child is compared with null.
			if (!(oldLookup instanceof ModelList))
				throw new IllegalArgumentException();
			old = (ModelList<?>) oldLookup;
	    }

	    int size = items.size();
	    for (int i = 0; i < size; i++) {

	        ConfigObject newItem = items.elementAt(i);
	        // Unmodified children produce nothing. Old [A, B, C] against new [A2, null] with A2
	        // modified compares A2 with A and writes B's deletes; index 2 is never visited, so C
	        // produces no lines.
	        if (newItem != null && newItem.isModified()) {

	            ConfigObject oldItem = null;
	            if (old != null && i < old.items.size()) {
	                oldItem = old.get(i);
	            }
	            newItem.generateDelta(oldItem, settings);
	        }
	        else if (newItem == null && old != null) {
	            if (i < old.items.size()) {
	            	ConfigObject oldItem = old.get(i);
	            	if (oldItem != null)
	            		oldItem.generateDelete(settings);
	            }
	        }
	    }
	}

	@Override
	public void generateDelta(ConfigObject oldLookup, Stack<ConfigSetting> undelete, Vector<ConfigSetting> settings)
	{
	    // Here the old object is cast without a type check, so any other type throws
	    // ClassCastException.
	    ModelList<?> old = (ModelList<?>) oldLookup;

	    int size = items.size();
	    for (int i = 0; i < size; i++) {

	        ConfigObject newItem = items.elementAt(i);
	        if (newItem != null && newItem.isModified()) {

	            ConfigObject oldItem = null;
	            if (old != null && i < old.items.size()) {
	                oldItem = old.get(i);
	            }

	            // Only DeltaGenerator children receive the undelete stack; the others use the
	            // two-argument form.
	            if (newItem instanceof DeltaGenerator) {
	                newItem.generateDelta(oldItem, undelete, settings);
	            }
	            else {
	                newItem.generateDelta(oldItem, settings);
	            }
	        }
	        else if (newItem == null && old != null) {
	            if (i < old.items.size()) {
	            	ConfigObject oldItem = old.get(i);
	            	// In this form, delete lines for a null slot go to the undelete stack instead
	            	// of settings.
	            	if (oldItem != null)
	            		oldItem.generateDelete(undelete);
	            }
	        }
	    }
	}

	@Override
	public void dispatch(int index, String text, Vector<Assignment> errors)
	{
	    for (ConfigObject item : items) {
	        // Only children that implement MessageCodes receive the message; null slots fail the
	        // instanceof test.
	        if (item instanceof MessageCodes)
	            ((MessageCodes)item).dispatch(index, text, errors);
	    }
	}


	@Override
	public Collection<Mergeable> getAddedItems(ConfigObject oldLookup)
	{
	    Collection<Mergeable> added = new ArrayList<Mergeable>();

	    for (ConfigObject item : this) {
			if (item instanceof ChangeSetProvider) {
				ChangeSetProvider changingItem = (ChangeSetProvider) item;
	            // Each child gets the whole old object, not its positional counterpart. Children
	            // that are not ChangeSetProviders add nothing.
	            added.addAll(changingItem.getAddedItems(oldLookup));
			}
		}
	    return added;
	}

	@Override
	public Collection<Mergeable> getRemovedItems(ConfigObject oldLookup)
	{
		Collection<Mergeable> removed = new ArrayList<Mergeable>();

	    for (ConfigObject item : this) {

			if (item instanceof ChangeSetProvider) {
				ChangeSetProvider changingItem = (ChangeSetProvider) item;
				// Collected the same way as the added items, from ChangeSetProvider children only.
				removed.addAll(changingItem.getRemovedItems(oldLookup));
			}
	    }
	    return removed;
	}
}
