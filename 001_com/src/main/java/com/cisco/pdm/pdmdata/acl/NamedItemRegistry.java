/*
 * Holds named AccessRuleList items keyed by name, keeps each one wired back to the registry as a
 * child, and turns the collection into configuration deltas and deletes. Adding goes through
 * putItem, which resolves name clashes. Removal starts by asking the stored item to process
 * itself, and the map entry is dropped in childRemoved. Item events from the children arrive
 * through the ItemListener2 methods and are passed unchanged to the registry's own listeners.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * Keyed registry of AccessRuleList items that forwards item events from its children to its own listeners.
 */
public class NamedItemRegistry extends
        ListenableNode implements ItemListener2 {
    /**
     * Items keyed by name and owned by this registry, so a clone has to point its copy at itself.
     */
    KeyedCollection items;
    private ListenerList<ItemListener2> listeners;

    public NamedItemRegistry(ConfigObject parent) {
        super(parent);
        items = new KeyedCollection<AccessRuleList>(this);
        listeners = new ListenerList<ItemListener2>();
    }
    
    public Object clone() {
        NamedItemRegistry g = (NamedItemRegistry)super.clone();
        // The cloned collection is given the new registry as owner. Listeners are not carried
        // over, so the clone starts with none.
        g.items = (KeyedCollection)items.clone();
        g.items.setOwner(g);
        g.listeners = new ListenerList<ItemListener2>();
        return g;
    }

    /**
     * Re-resolves references for the whole collection, then registers this registry as check and
     * child on each item so their notifications reach it.
     */
    public void updateReferences() {
        items.updateReferences();        
        Iterator i = items.getObjects().iterator();
        while (i.hasNext()) {
            AccessRuleList entry = (AccessRuleList)i.next();
            entry.addCheck(this);
            entry.addChild(this);
        }
    }

    public void resetModified() {
        super.resetModified();
        items.resetModified();
    }
    
    public AccessRuleList findItem(String name) {
        return (AccessRuleList)items.getEntry(name);
    }
    
    public AccessRuleList createItem(String name) {
        return putItem(new AccessRuleList(name));
    }
    
    /**
     * Keeps asking AccessListManager.nextName until findItem finds nothing under the name, then
     * adds a new empty list under that free name.
     */
    public AccessRuleList addUniqueItem(String name) {
        while (findItem(name) != null)
            name = AccessListManager.nextName(name);
        return putItem(new AccessRuleList(name));
    }
    
    /**
     * Runs the same search as addUniqueItem without adding anything; a name that is already free
     * comes back unchanged.
     */
    public String uniqueName(String name) {
        while (findItem(name) != null)
            name = AccessListManager.nextName(name);
        return name;
    }

    public AccessRuleList putItem(AccessRuleList item) {
        AccessRuleList entry = findItem(item.getKey());
        if (entry != null) {
            // An equal item under the same key counts as already present, and the stored one is
            // returned. A different item is renamed to the next free name rather than replacing
            // the stored one.
            if (entry.equals(item)) // Already added
                return entry;
            item.setKey(uniqueName(item.getKey()));
        }
        items.putEntry(item.getKey(), item);
        super.attach(item);
        // References are refreshed for the whole collection, not just the new item, before the
        // item is linked back to this registry.
        items.updateReferences();
        item.addChild(this);
        return item;                
    }
    
    public AccessRuleList removeItem(AccessRuleList item) {                                
        // Nothing is removed from the map here. The stored entry, not the argument, is asked to
        // process itself, and null is returned when the key is unknown.
        AccessRuleList entry = findItem(item.getKey());
        if (entry != null)
            entry.process();
        return entry;
    }
    
    public AccessRuleList[] getItems() {
        return (AccessRuleList[])items.copyToArray(new AccessRuleList[items.entryCount()]);
    }
    
    public void generateDelta(ConfigObject obj, Stack deferred, Vector scripts) {
        NamedItemRegistry old = null;
        if (obj != null)
            old = (NamedItemRegistry)obj;
                
        // Deltas are generated only when the collection is flagged modified; a missing old
        // registry is passed on as null.
        if (items.isModified())
            items.generateDelta(old == null ? null : old.items, deferred, scripts);
    }
    
    public void generateDelete(Vector scripts) {
        items.generateDelete(scripts);
    }

    public void generateDelta(ConfigObject oldObject, Vector scripts) {
        // Do nothing
    }
    
    public void childRemoved(ValidatedModel child) {
        // Drops the child from the map before the base class handles the removal.
        items.removeObject(child);
        super.childRemoved(child);
    }

    public void addListener(ItemListener2 listener) {
        // Null listeners are rejected and duplicates ignored, so each listener gets one call per
        // event.
        if (listener == null)
            throw new NullPointerException();
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ItemListener2 listener) {
        listeners.remove(listener);
    }

    protected void clearItemListeners() {
        listeners.clear();
    }

    public boolean hasItemListeners() {
        return !listeners.isEmpty();
    }

    protected void fireAdded(ConfigObject source, ValidatedModel item, int index) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 listener = listeners.get(i);
            listener.onItemAdded(source, item, index);
        }
    }

    protected void fireMoved(ConfigObject source, ValidatedModel item,
                             int oldIndex, int newIndex) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 listener = listeners.get(i);
            listener.onItemMoved(source, item, oldIndex, newIndex);
        }
    }

    protected void fireRemoved(ConfigObject source, ValidatedModel item, int index) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 listener = listeners.get(i);
            listener.onItemRemoved(source, item, index);
        }
    }

    protected void fireChanged(ConfigObject source, ValidatedModel item, int index) {
        for (int i = 0; i < listeners.size(); i++) {
            ItemListener2 listener = listeners.get(i);
            listener.onItemChanged(source, item, index);
        }
    }

    /**
     * Events from any child are forwarded with their original source and indexes; they are not
     * re-sourced to this registry.
     */
    public void onItemAdded(ConfigObject source, ValidatedModel item, int index) {
        fireAdded(source, item, index);
    }

    public void onItemMoved(ConfigObject source, ValidatedModel item,
                            int oldIndex, int newIndex) {
        fireMoved(source, item, oldIndex, newIndex);
    }

    public void onItemRemoved(ConfigObject source, ValidatedModel item, int index) {
        fireRemoved(source, item, index);
    }

    public void onItemChanged(ConfigObject source, ValidatedModel item, int index) {
        fireChanged(source, item, index);
    }

}
