/*
 * Ordered, index-addressed list of child ConfigObjects that is itself a ConfigObject. Adding or
 * replacing an entry makes the list its owner and marks the entry modified, or marks the list
 * itself when the entry is null. Null slots are allowed and are skipped by the recursive
 * operations. Modification flags, reference updates, cloning and command generation pass down to
 * every non-null child, and deltas pair items by position, so item i is compared with the other
 * list's item i. Dispatch and listener collection go only to children that implement the matching
 * interface.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class ObjectList<T extends ConfigObject> extends ConfigObject implements Iterable<T>, MessageCodes, DeltaCollector {
    protected Vector<T> items;

    public ObjectList() {
        this(null);
    }

    public ObjectList(ConfigObject parent) {
        super(parent);
        items = new Vector<T>();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public boolean isEmpty2() {
        return items.isEmpty();
    }

    public Enumeration<T> elements() {
        return items.elements();
    }

    public int size2() {
        return items.size();
    }

    public boolean contains2(Object o) {
        return items.contains(o);
    }

    public int indexOf2(Object o) {
        return items.indexOf(o);
    }

    public T get(int index) {
        return items.elementAt(index);
    }

    /**
     * Replaces the slot in place; an out-of-range index throws from the Vector before any change
     * to ownership or the modified flag.
     */
    public void set(T element, int index) {
        items.setElementAt(element, index);
        if (element != null) {
            element.setOwner(this);
            element.setModified();
        }
        else {
            setModified();
        }
    }

    public void insert(T element, int index) {
        // Later entries move up by one, so their positional pairing in generateDelta moves with
        // them.
        items.insertElementAt(element, index);
        if (element != null) {
            element.setOwner(this);
            element.setModified();
        }
        else {
            setModified();
        }
    }

    public int add2(T entry) {
        items.addElement(entry);
        if (entry != null) {
            entry.setOwner(this);
            entry.setModified();
        }
        else {
            setModified();
        }
        // Returns the new entry's index, for example 0 after adding to an empty list.
        return items.size() - 1;
    }

    public void clear2() {
        // Ownership is released on every child before the list is emptied; an already empty list
        // is left unflagged.
        if (items.size() > 0) {
            for (Iterator<T> iter = items.iterator(); iter.hasNext();) {
                T item = iter.next();
                if (item != null) {
                    item.setOwner(null);
                }
            }
            setModified();
            items.removeAllElements();
        }
    }

    @Override
    public void resetModified() {
        // Clearing passes down the tree, so a whole subtree is marked clean at once;
        // setModifiedDeep below passes down the other way.
        super.resetModified();
        for (Iterator<T> iter = items.iterator(); iter.hasNext();) {
            T item = iter.next();
            if (item != null) {
                item.resetModified();
            }
        }
    }

    @Override
    public void setModifiedDeep() {
        super.setModifiedDeep();
        for (Iterator<T> iter = items.iterator(); iter.hasNext();) {
            T item = iter.next();
            if (item != null) {
                item.setModifiedDeep();
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected boolean differsFrom(ConfigObject dmo) {
        boolean result = false;
        ObjectList<T> other;
        if (dmo instanceof ObjectList<?>) {
            other = (ObjectList<T>) dmo;
        }
        else {
            other = new ObjectList<T>();
            result = true;
        }
        // Walks both lists in step. Example: this [A, B] against other [A, C, D] differs because B
        // is not equal to C, and would also differ because D is left over in other. A null entry
        // here never counts as a difference by itself. An argument that is not an ObjectList is
        // compared as if empty but always reports a difference.
        Iterator<T> iterThis = this.iterator();
        Iterator<T> iterOther = other.iterator();
        while (iterThis.hasNext()) {
            T item = iterThis.next();
            T otherItem = iterOther.hasNext() ? iterOther.next() : null;
            result |= item != null && !item.equals(otherItem);
        }
        return result | iterOther.hasNext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        // Beyond the superclass check, sizes must match and each slot must be equal under
        // bothEqual, in order.
        if (!(obj instanceof ObjectList)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ObjectList<T> other = (ObjectList<T>) obj;
        if (items.size() != other.items.size()) {
            return false;
        }
        for (int i = 0, s = items.size(); i < s; ++i) {
            if (!ConfigObject.bothEqual(items.elementAt(i), other.items.elementAt(i))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object clone() {
        // Each non-null child is cloned and given the new list as owner, so the copy shares no
        // children with this one; null slots stay null.
        ObjectList<T> result = (ObjectList<T>) super.clone();
        result.items = new Vector<T>();
        for (int i = 0, s = this.items.size(); i < s; ++i) {
            T item = items.elementAt(i);
            T clonedItem = null;
            if (item != null) {
                clonedItem = (T) item.clone();
                clonedItem.setOwner(result);
            }
            result.items.addElement(clonedItem);
        }
        return result;
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        for (Iterator<T> iter = items.iterator(); iter.hasNext();) {
            T item = iter.next();
            if (item != null) {
                item.updateReferences();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
        for (Iterator<T> iter = items.iterator(); iter.hasNext();) {
            T item = iter.next();
            if (item != null) {
                item.generateDelete(commands);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void generateDelta(ConfigObject dmo, Vector<ConfigSetting> commands) {
        // A null dmo means there is no remote counterpart, so each modified item builds its delta
        // against null; any other argument that is not an ObjectList is rejected.
        if (dmo != null && !(dmo instanceof ObjectList<?>)) {
            throw new IllegalArgumentException();
        }
        ObjectList<T> other = (ObjectList<T>) dmo;
        int s = items.size();
        for (int i = 0; i < s; ++i) {
            T item = items.elementAt(i);
            // Unmodified items emit nothing. A modified item is compared with the other list's
            // item at the same index, or with null when the other list is shorter.
            if (item != null && item.isModified()) {
                T otherItem = null;
                if ((other != null) && (i < other.items.size())) {
                    otherItem = other.get(i);
                }
                item.generateDelta(otherItem, commands);
            }
            else if ((item == null) && (other != null) && (i < other.items.size())) {
                T otherItem = other.get(i);
                if (otherItem != null) {
                    otherItem.generateDelete(commands);
                }
            }
        }
    }

    @Override
    public void generateDelta(ConfigObject dmo, Stack<ConfigSetting> deleteCommands, Vector<ConfigSetting> commands) {
        // Same positional walk as the two-argument form. Deletions are pushed onto deleteCommands,
        // and items that implement DeltaGenerator receive both outputs. This overload has no type
        // check, so a dmo that is not an ObjectList fails with ClassCastException at the cast.
        ObjectList<T> other = (ObjectList<T>) dmo;
        int s = items.size();
        for (int i = 0; i < s; ++i) {
            T item = items.elementAt(i);
            T otherItem = null;
            if (item != null && item.isModified()) {
                if ((other != null) && (i < other.items.size())) {
                    otherItem = other.get(i);
                }
                if (item instanceof DeltaGenerator) {
                    item.generateDelta(otherItem, deleteCommands, commands);
                }
                else {
                    item.generateDelta(otherItem, commands);
                }
            }
            else if ((item == null) && (other != null) && (i < other.items.size())) {
                T otherItem2 = other.get(i);
                if (otherItem2 != null) {
                    otherItem2.generateDelete(deleteCommands);
                }
            }
        }
    }

    @Override
    public void dispatch(int protocol, String indent, Vector<Assignment> commands) {
        Iterator<T> iter = items.iterator();
        while (iter.hasNext()) {
            ConfigObject dmo = iter.next();
            // Children that do not implement MessageCodes are skipped, and every dispatching child
            // writes into the same commands vector in list order.
            if (dmo instanceof MessageCodes) {
                ((MessageCodes) dmo).dispatch(protocol, indent, commands);
            }
        }
    }

	@Override
	public Collection<ConfigListener> collectAdded(ConfigObject dmo) {
		Collection<ConfigListener> rv = new ArrayList<ConfigListener>();
		// Each DeltaCollector child receives the same dmo, not its positional counterpart, and
		// results are joined in list order; collectRemoved follows the same pattern.
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof DeltaCollector) {
				rv.addAll(((DeltaCollector) obj).collectAdded(dmo));
			}
		}
		return rv;
	}

	@Override
	public Collection<ConfigListener> collectRemoved(ConfigObject dmo) {
		Collection<ConfigListener> rv = new ArrayList<ConfigListener>();
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof DeltaCollector) {
				rv.addAll(((DeltaCollector) obj).collectRemoved(dmo));
			}
		}
		return rv;
	}
}
