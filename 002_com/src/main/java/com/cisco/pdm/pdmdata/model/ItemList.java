/*
 * Keeps an ordered list of config objects that belong to this list, tracks modification through
 * it, and turns the difference against an older list into config commands. Every add, insert or
 * set makes this list the item's owner and marks both the item and the list modified.
 * generateDelta picks a plain positional walk or a move-aware walk based on useMoveDiff, and both
 * walks match items through sameItem, which compares by key or by equals depending on matchByKey.
 * Modification resets, deep marking, reference updates and message dispatch are passed on to every
 * item.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class ItemList<T extends ConfigObject> extends ConfigObject implements Iterable<T>, MessageCodes {
	
	/**
	 * Order is significant: equals, detectChanges and both delta walks pair items by position.
	 */
	protected Vector<T> 	items;

    /**
     * When true, generateDelta uses generateDeltaByMove instead of generateDeltaByIndex.
     */
    @FieldTag
	protected boolean	    useMoveDiff		= false;
    /**
     * When true, sameItem compares object keys, and a matched item that is itself modified still
     * emits its own delta against the old counterpart.
     */
    @FieldTag
	protected boolean	    matchByKey		= false;
	
	public ItemList() {
		items = new Vector<T>();
    }

    public ItemList(ConfigObject owner) {
        super(owner);
		items = new Vector<T>();
    }

    public void setUseMoveDiff(boolean val) { useMoveDiff = val; }
    public void setMatchByKey(boolean val) { matchByKey = val; }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public Enumeration<T> elements() {
        return items.elements();
    }


    public T get(int posn) {
    	return items.elementAt(posn);
    }
    
    /**
     * newItem must not be null, since it is stored first and then given its owner.
     */
    public synchronized void add(T newItem) {
        items.addElement(newItem);
        newItem.setOwner(this);
        newItem.setModified();
        setModified();
    }

    /**
     * posn must lie between 0 and size(), otherwise the Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public synchronized void insertAt(T newItem, int posn) {
        items.insertElementAt(newItem, posn);
        newItem.setOwner(this);
        newItem.setModified();
        setModified();
    }

    /**
     * Does nothing when oldItem is absent, because indexOf returns -1, and it places the new item
     * after the first item equal to oldItem.
     */
    public void insertAfter(T newItem, T oldItem) {
        int posn = indexOf(oldItem);
        if(posn >= 0) insertAt(newItem, posn + 1);
    }

    public void insertBefore(T newItem, T oldItem) {
        int posn = indexOf(oldItem);
        if(posn >= 0) insertAt(newItem, posn);
    }

    public synchronized void setAt(T newItem, int posn) {
        items.setElementAt(newItem, posn);
        newItem.setOwner(this);
        newItem.setModified();
        setModified();
    }

    /**
     * Removing first and then inserting at index-1 works because the removal leaves earlier
     * positions unchanged: [a,b,c] with moveUp(c) finds index 2, becomes [a,b], then [a,c,b].
     * Returns false for the first item or an absent one.
     */
    public synchronized boolean moveUp(T r) {
        int index = indexOf(r);
        if (index > 0) {
            remove(r);
            insertAt (r, index - 1);
            return true;
        }
        return false;
    }

    /**
     * Returns false instead of throwing when the index is 0 or out of range.
     */
    public synchronized boolean moveUpAt(int index) {
        if (index > 0 && index < size()) {
            T rule = get(index);
            removeAt(index);
            insertAt (rule, index - 1);
            return true;
        }
        return false;
    }

    /**
     * After the removal, inserting at index+1 lands right behind the former next item: [a,b,c]
     * with moveDown(a) becomes [b,c], then [b,a,c].
     */
    public synchronized boolean moveDown(T r) {
        int index = indexOf(r);
        if (index >= 0 && index < size()-1) {
            remove(r);
            insertAt (r, index+1);
            return true;
        }
        return false;
    }

    public synchronized boolean moveDownAt(int index) {
        if (index >= 0 && index < size()-1) {
            T rule = get(index);
            removeAt(index);
            insertAt (rule, index+1);
            return true;
        }
        return false;
    }

    /**
     * Matches with equals, not identity, so the first equal item wins.
     */
    public int indexOf(T ruleToFind) {
    	return items.indexOf(ruleToFind);
    }
    
    public int indexOfFrom(T ruleToFind, int startIndex) {
    	return items.indexOf(ruleToFind, startIndex);
    }
    
    public int lastIndexOf(T ruleToFind) {
    	return items.lastIndexOf(ruleToFind);
    }
    
    public int lastIndexOfFrom(T ruleToFind, int startIndex) {
    	return items.lastIndexOf(ruleToFind, startIndex);
    }
    
    public synchronized boolean contains(T item) {
        return items.contains(item);
    }

    // Remove given item
    public synchronized boolean remove(T rule) {
        // The list is marked modified before the removal, so the flag is set even when no item was
        // removed.
        setModified();     
        boolean success = items.removeElement(rule);
        return success;
    }

    public synchronized void removeAt(int index) {
    	items.removeElementAt(index);
        setModified();     
    }

    public synchronized void clear() {
        items.removeAllElements();
        setModified();
    }

    // helpers

    // check for an object with the key attribute equal to param String.
    public synchronized boolean containsKey(String key) {
        // key must not be null; an item key that is null simply does not match.
        for(int item = 0; item < this.size(); item++) {
            if (key.equals(this.get(item).getObjectKey()))
                return true;
        }
        return false;
    }

    // find object with the key attribute equal to param String.
    public synchronized T getByKey (String key) {
        // Linear scan that returns the first item whose key matches, or null.
        for(int item = 0; item < this.size(); item++) {
            if (key.equals(this.get(item).getObjectKey()))
                return this.get(item);
        }
        return null;
    }

    /**
     * Clears the list's own flag and then each item's flag.
     */
    @Override
    public void resetModified() {
		super.resetModified();
        for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
            ConfigObject dmObject = (ConfigObject) itemIt.next();
            dmObject.resetModified();
        }
    }

    @Override
    public void setModifiedDeep() {
		super.setModifiedDeep();
        for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
            ConfigObject dmObject = (ConfigObject) itemIt.next();
            if (dmObject != null) {
                dmObject.setModifiedDeep();
            }
        }
    }

	/**
	 * An old version that is not an ItemList is treated as an empty list and counts as a change.
	 * For example, current [a,b] against old [a]: the sizes differ, a equals a, and b is compared
	 * against null.
	 */
	protected boolean detectChanges(ConfigObject oldVersion) {
		boolean rt = false;
		if (!(oldVersion instanceof ItemList)) {
			oldVersion = new ItemList();
			rt = true;
		}
		ItemList oldItems = (ItemList)oldVersion;
		if (size() != oldItems.size())rt = true;

        // Items are paired by position, and an item with no counterpart is compared against null.
        // Every item is compared, also after a change has been found.
        for (int i=0;i<size(); i++ ) {
			ConfigObject currentItem = get(i);
			ConfigObject oldItem = (oldItems.size() > i) ? oldItems.get(i) : null;
            if (currentItem == null) {
                rt |= oldItem != null;
            } else {
			    rt |= !currentItem.equals(oldItem);
            }
        } 
		
        return rt;
    }

    // Object overrides
    @Override
    public boolean equals(Object o) {
        // Besides super.equals, both lists need the same size and pairwise equal items, where a
        // null item matches only a null item.
        if(o == null || ! (o instanceof ItemList))
            return false;
        if(! super.equals(o))
            return false;
        ItemList ti = (ItemList) o;
        if(this.size() != ti.size())
            return false;
        for(int i = 0; i < this.size(); i++){
            ConfigObject thisItem = this.get(i);
            ConfigObject extItem = ti.get(i);
            if(thisItem != null && extItem != null){
                if(! thisItem.equals(extItem))
                    return false;
            }else if(thisItem != null || extItem != null)
                return false;  // One of them is null, but not the other
        }
        return true;
    }

    /**
     * Gives the copy its own Vector of cloned items, each reparented to the copy, so edits to
     * either list do not touch the other; both flags are copied explicitly.
     */
    @Override
    public Object clone() {
        ItemList c = (ItemList) super.clone();
        c.items = new Vector<T>();
		c.setMatchByKey(matchByKey);
		c.setUseMoveDiff(useMoveDiff);
        for (int i=0; i<size(); i++) {
			T item = get(i);
			item = (T)item.clone();
			item.setOwner((ConfigObject)c);
			c.items.insertElementAt(item, i);
        }
        return (Object) c;
    }

	//
	// generate configuration commands
	//
	@Override
	public void generateDelete(Vector<ConfigSetting> out) {
        // Each item emits its own delete commands, in list order.
        for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
            ConfigObject dmObject = (ConfigObject) itemIt.next();
            dmObject.generateDelete(out);
        }
	 }
	
	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting>out) {
        // A null other means there is no previous version, so every item is generated as new.
        if (other != null && !(other instanceof ItemList))throw new IllegalArgumentException();
        ItemList otherItems = (ItemList)other;
        
        if (other == null) {
            for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
                ConfigObject dmObject = (ConfigObject) itemIt.next();
                dmObject.generateDelta(null, out);
            }
        }
        else if (useMoveDiff){
            generateDeltaByMove(otherItems, out);
        }
        else {
            generateDeltaByIndex(otherItems, out);
        }
	}
	
    /**
     * Moves one forward cursor through the old list: for each current item it deletes skipped old
     * items until it finds a match. Example: old [a,b,c] and new [a,c,d] give a match for a, then
     * delete b, match c, and add d. Reordered items are deleted and added again: old [a,b] and new
     * [x,a] delete a and b while looking for x, then add x and a.
     */
    private void generateDeltaByIndex(ItemList<T> other, Vector<ConfigSetting>out) {
        int otherIndex = 0;

        for (int thisIndex = 0; thisIndex < size(); thisIndex++) {
            T thisItem = get(thisIndex);
            boolean found = false;
            T otherItem = null;
            
            // look for exact match for our item in other site list
            for (; otherIndex < other.size(); otherIndex++) {
                otherItem = other.get(otherIndex);
                if (sameItem(otherItem, thisItem)) {
                    // The break skips the loop increment, so the cursor has to be moved past the
                    // matched item here.
                    otherIndex++;
                    found = true;
                    break;
                }
                otherItem.generateDelete(out);
            }
            if (!found) {
                thisItem.generateDelta(null, out);
            } else if (matchByKey && thisItem.isModified()) {
                thisItem.generateDelta(otherItem, out);
            }
        }
        // delete everything left in other list (starting at otherIndex)
        for (; otherIndex < other.size(); otherIndex++) {
            other.get(otherIndex).generateDelete(out);
        }
    }
	
	/**
	 * Works on a reset, ownerless clone of the old list, so the index shifting below never touches
	 * the caller's list. A forward greedy scan and a backward greedy scan each collect the old
	 * items they cannot match in order, the smaller set is deleted, and a final walk adds the
	 * current items that remain unmatched.
	 */
	private void generateDeltaByMove(ItemList<T> other, Vector<ConfigSetting>out) {
        int thisIndex, otherIndex;
		ItemList<T> orig = (ItemList<T>)other.clone();
        orig.setOwner(null);
        orig.resetModified();
		Vector<Integer> removeEnd = new Vector<Integer>();
		Vector<Integer> removeStart = new Vector<Integer>();
		removeEnd.removeAllElements();
		removeStart.removeAllElements();
		
		int start = 0, end = 0;
		// first, see from start -- only orig list
		for (otherIndex = 0; otherIndex < orig.size(); otherIndex++) {
			boolean found = false;
			for (thisIndex = start; thisIndex < size(); thisIndex++) {
				if (sameItem(get(thisIndex), orig.get(otherIndex))){
					found = true;
					start = thisIndex+1;
					break;
				}
			}
			if (!found) {
				// removeStart receives old indices in ascending order.
				removeStart.add(new Integer(otherIndex));
			}
		}
		// now, from end -- from both lists
        end = size()-1;
		// Example: old [a,b,c] against new [b,c,a]. The forward scan matches a at 2, then cannot
		// match b or c, so removeStart is {1,2}. The backward scan matches c and b, leaving
		// removeEnd as {0}.
		for (otherIndex = orig.size()-1; otherIndex >= 0; otherIndex--) {
			boolean found = false;
			for (thisIndex = end; thisIndex >= 0; thisIndex--) {
				if (sameItem(get(thisIndex), orig.get(otherIndex))) {
					found = true;
					end = thisIndex-1;
					break;
				}
			}
			if (!found) {
				// remove item in old list
				removeEnd.add(new Integer(otherIndex));
				
			}
		}
		// see if removing more items from end is shorter or from start
        Object rteEntryDummy = null;

        // The set with fewer deletions wins, and a tie goes to removeStart; in the example, a is
        // deleted.
        int endOrStart = removeEnd.size() < removeStart.size() ? 1 : 0;
        Vector<Integer> toRemove = (endOrStart != 0) ? removeEnd : removeStart;

		int tmpIndex = 0;
		for (int i=0; i<toRemove.size(); i++) {
			int index = toRemove.elementAt(i);
			// Delete commands come from the untouched old list, whose indices still line up with
			// the collected ones.
			other.get(index).generateDelete(out);
		
			if (endOrStart != 0) {
				// removeEnd is in descending order, so each removal leaves the smaller indices
				// still to come unshifted.
				orig.removeAt(index);
			}
			else {
				// Ascending removals shift later indices down by one each time: {1,2} removes 1,
				// then 2-1=1.
				orig.removeAt(index-tmpIndex++);
			}
		}
		otherIndex = 0;
		// Current items that do not match the next remaining old item are emitted as new. The loop
		// stops once the old items run out: in the example, b and c match, and the walk ends at a.
		for (thisIndex=0; thisIndex<size() && otherIndex<orig.size(); thisIndex++) {
			ConfigObject thisItem = get(thisIndex);
			ConfigObject otherItem = orig.get(otherIndex);
			if (sameItem(thisItem, otherItem)) {
                if (matchByKey && thisItem.isModified()) {
                    thisItem.generateDelta(otherItem, out);
                }
                ++otherIndex;
			} else {
				thisItem.generateDelta(null, out);
			}
		}
		// Each current item left over is new; in the example, a is added again after its delete.
		while (thisIndex < size()) {
			ConfigObject thisItem = get(thisIndex++);
			thisItem.generateDelta(null, out);
		}
	}
	
  	/**
  	 * Key matching uses compareTo, so both keys must be non-null.
  	 */
  	private boolean sameItem(ConfigObject o1, ConfigObject o2) {
        if (matchByKey) {
            return o1.getObjectKey().compareTo(o2.getObjectKey()) == 0;
        }
        else {
            return o1.equals(o2);
        }
	}

	// Update references now, after original data is loaded.
	@Override
	public void updateReferences() {
		// The list's own references are updated before those of its items.
		super.updateReferences();
        for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
            ConfigObject item = (ConfigObject) itemIt.next();
            item.updateReferences();
        }
    }

	@Override
	public void dispatch(int op, String text, Vector<Assignment> entries) {
		// Only items that implement MessageCodes receive the message; the others are passed over.
		for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
			Object obj = itemIt.next();
            if (obj instanceof MessageCodes) {
                ((MessageCodes) obj).dispatch(op, text, entries);
			}
		}
	}
}
