/*
 * Keeps two keyed collections of ExtendedAccessList objects for a firewall configuration. The
 * primary entries are the access lists proper and drive deltas, deletes, removals and message
 * dispatch. The sealed secondary entries have their deltas run only in local scope. The localScope
 * flag picks which access-list name pool is used, both to resolve clashing names and to record
 * added primary names. Each added entry is attached and linked back as a child, so removals return
 * through childRemoved and item events through the ItemListener2 methods, which pass them on to
 * this registry's listeners.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class NamedObjectRegistry extends
        ListenableNode implements ItemListener2, MessageCodes {

    /**
     * Access lists keyed by object key; this is the only collection that childRemoved,
     * deleteEntry, dispatch and generateDelete act on.
     */
    private KeyedCollection<ExtendedAccessList> primaryEntries;
    /**
     * Sealed entries added through addSecondary.
     */
    private KeyedCollection<ExtendedAccessList> secondaryEntries;
    private boolean pending = false;
    /**
     * When true, names come from the firewall's AccessListManager; otherwise they come from its
     * session AccessListManager.
     */
    private boolean localScope;
    private SortedCollection<ExtendedAccessList> viewIndex =
            new SortedCollection<ExtendedAccessList>(this);
    /**
     * Holds at most one clone per list name, filled by getOrCloneEntry.
     */
    private SortedCollection<ExtendedAccessList> cloneCache =
            new SortedCollection<ExtendedAccessList>(this);

    private ListenerList<ItemListener2> listeners;

    public NamedObjectRegistry(ConfigObject parent) {
        super(parent);
        primaryEntries = new KeyedCollection<ExtendedAccessList>(this);
        secondaryEntries = new KeyedCollection<ExtendedAccessList>(this);
        listeners = new ListenerList<ItemListener2>();
    }

    public Object clone() {
        NamedObjectRegistry o = (NamedObjectRegistry)super.clone();
        // Both collections are rebuilt from the originals with the clone as owner, and listeners
        // start empty.
        o.primaryEntries = new KeyedCollection<ExtendedAccessList>(o, primaryEntries);
        o.secondaryEntries = new KeyedCollection<ExtendedAccessList>(o, secondaryEntries);
        o.listeners = new ListenerList<ItemListener2>();
        return o;
    }

    public void updateReferences() {
        primaryEntries.updateReferences();
        // Every entry in both collections gets this registry as check and child, so its events and
        // removal reach here.
        for (ExtendedAccessList item : primaryEntries) {
            item.addCheck(this);
            item.addChild(this);
        }

        secondaryEntries.updateReferences();
        for (ExtendedAccessList item : secondaryEntries) {
            item.addCheck(this);
            item.addChild(this);
        }
    }

    public void resetModified() {
        super.resetModified();
        primaryEntries.resetModified();
        secondaryEntries.resetModified();
    }

    /**
     * Re-keys a renamed list from oldName to its current name, so lookups by the new name find it.
     */
    void registerPrimary(ExtendedAccessList acl, String oldName) {
        primaryEntries.renameEntry(oldName, acl, acl.getName());
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public ExtendedAccessList findPrimary(String name) {
        return primaryEntries.getEntry(name);
    }

    public ExtendedAccessList findSecondary(String name) {
        return secondaryEntries.getEntry(name);
    }

    public ExtendedAccessList addNewEntry(String name) {
        return addPrimary(new ExtendedAccessList(name));
    }

    public ExtendedAccessList addEntryResolved(String name) {
        String resolvedName = resolveName(name);
        return addPrimary(new ExtendedAccessList(resolvedName));
    }

    /**
     * Returns a name not yet used in the pool chosen by localScope, as worked out by that
     * manager's uniqueName.
     */
    public String resolveName(String name) {
        return (isLocalScope() ? getFirewall().getAccessListManager() : getFirewall().getSessionAccessListManager())
                .uniqueName(name);
    }

    public ExtendedAccessList addPrimary(ExtendedAccessList acl) {
        ExtendedAccessList entry = findPrimary(acl.getObjectKey());
        if (entry != null) {
            // An equal list under the same key is returned as it is. A different one gets a fresh
            // name from resolveName and is stored under its new key.
            if (entry.equals(acl)) // Already added
                return entry;
            acl.setName4(resolveName(acl.getName()));
        }

        primaryEntries.putEntry(acl.getObjectKey(), acl);
        // The name pool is chosen by isLocalScope(), matching resolveName.
        if (isLocalScope())
            getFirewall().getAccessListManager().addName(acl.getName());
        else
            getFirewall().getSessionAccessListManager().addName(acl.getName());
        // Only the new list's own references are refreshed, unlike the whole-collection refresh in
        // updateReferences; the list is then linked back as a child of this registry.
        super.attach(acl);
        acl.updateReferences();
        acl.addChild(this);
        return acl;
    }

    public ExtendedAccessList addSecondary(ExtendedAccessList osg) {
        ExtendedAccessList e = findSecondary(osg.getObjectKey());
        if (e != null) {
            if (e.equals(osg)) // Already added
                return e;
            osg.setName4(resolveName(osg.getName()));
        }

        // Secondary entries are sealed before they are stored and are keyed by name. Unlike
        // primary entries, their names are not added to a name pool.
        osg.setSealed(true);
        secondaryEntries.putEntry(osg.getName(), osg);
        super.attach(osg);
        osg.updateReferences();
        osg.addChild(this);
        return osg;
    }

    public ExtendedAccessList deleteEntry(ExtendedAccessList acl) {
        ExtendedAccessList entry = findPrimary(acl.getObjectKey());
        // Only primary entries can be deleted here. The stored entry processes itself, removal
        // from the map is left to childRemoved, and null means no such key.
        if (entry != null)
            entry.process();
        return entry;
    }

    public List<ExtendedAccessList> getRootEntries() {
        List<ExtendedAccessList> rootEntries = new ArrayList<ExtendedAccessList>();
        for(ExtendedAccessList entry : primaryEntries) {
            // A list counts as a root entry only when validate() returns 0.
            if(entry.validate() == 0)
                rootEntries.add(entry);
        }
        return rootEntries;
    }

    public boolean isLocalScope() {
        return localScope;
    }

    public void setLocalScope(boolean localScope) {
        this.localScope = localScope;
    }

    public ExtendedAccessList[] getPrimaryArray() {
        return primaryEntries.copyToArray(
                new ExtendedAccessList[primaryEntries.entryCount()]);
    }

    public KeyedCollection<ExtendedAccessList> getPrimaryMap() {
        return primaryEntries;
    }

    public SortedCollection<ExtendedAccessList> getIndexView() {
        return viewIndex;
    }

    public SortedCollection<ExtendedAccessList> getCloneCache() {
        return cloneCache;
    }

    public ExtendedAccessList getOrCloneEntry(ExtendedAccessList acl) {
        // The first request for a name clones the list and caches the clone. Later requests for
        // that name return the same cached clone, even if the source list has changed since.
        ExtendedAccessList clone = getCloneCache().getByName(acl.getName());
        if (clone == null) {
            clone = acl.clone();
            getCloneCache().addEntry(clone);
        }
        return clone;
    }

    public ExtendedAccessList[] getSecondaryArray() {
        return secondaryEntries.copyToArray(
                new ExtendedAccessList[secondaryEntries.entryCount()]);
    }

    public void collectModifiedDeltas(Stack<ConfigSetting> deferred, Vector<ConfigSetting> scripts) {
        // Skips the scan unless the collection is flagged modified. Each modified list then adds
        // its own delta; nothing is compared with an old copy here.
        if (primaryEntries.isModified()) {
            for (String key : primaryEntries.getKeys()) {
                ExtendedAccessList item = primaryEntries.getEntry(key);
                if (item.isModified())
                    item.generateModifiedDelta(deferred, scripts);
            }
        }
    }

    public void generateDelta(ConfigObject obj, Stack<ConfigSetting> deferred, Vector<ConfigSetting> scripts) {
        NamedObjectRegistry old = (NamedObjectRegistry)obj;

        // Primary lists are diffed as a collection against the old registry's, or against null
        // when there is none.
        if (primaryEntries.isModified())
            primaryEntries.generateDelta(old == null ? null : old.primaryEntries,
                    deferred, scripts);

        // Secondaries are handled only in local scope. There the old registry must be non-null,
        // because its secondary collection is read without a check.
        if (isLocalScope() && secondaryEntries.isModified()) {
            KeyedCollection<ExtendedAccessList> oldSecondaries = old.secondaryEntries;
            for (ExtendedAccessList entry : secondaryEntries) {
                // For a secondary that existed before or is not read-only, a delete is emitted for
                // each rule not found in the old entry, or for every rule when there is no old
                // entry. A read-only secondary that is new gets one delete for the whole entry.
                if ((oldSecondaries.containsKey(entry.getObjectKey()) ||
                        !entry.isReadOnly())) {
                    ExtendedAccessRule[] rules = entry.getEntries();
                    ExtendedAccessList oldEntry =
                            oldSecondaries.getEntry(entry.getObjectKey());
                    for (ExtendedAccessRule rule : rules) {
                        if (oldEntry == null ||
                                oldEntry.findEntry(rule) == null)
                            rule.generateDelete(scripts);
                    }
                }
                else
                    entry.generateDelete(scripts);
            }
        }
    }

    public void generateDelete(Vector<ConfigSetting> scripts) {
        primaryEntries.generateDelete(scripts);
    }

    public void generateDelta(ConfigObject oldObject, Vector<ConfigSetting> scripts) {
        // Do nothing
    }

    public void childRemoved(ValidatedModel child) {
        // Every child must be an ExtendedAccessList, and the removal is applied to the primary
        // collection only.
        ExtendedAccessList entry = (ExtendedAccessList)child;
        primaryEntries.removeObject(entry);
        super.childRemoved(entry);
    }

    public void addListener(ItemListener2 listener) {
        // Null is rejected, and a listener already present is not added twice.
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

    /**
     * Each event goes to every registered listener with the original source and indexes.
     */
    protected void fireAdded(ConfigObject source, ValidatedModel item, int index) {
        for(ItemListener2 listener : listeners)
            listener.onItemAdded(source, item, index);
    }

    protected void fireMoved(ConfigObject source, ValidatedModel item,
                             int oldIndex, int newIndex) {
        for(ItemListener2 listener : listeners)
            listener.onItemMoved(source, item, oldIndex, newIndex);
    }

    protected void fireRemoved(ConfigObject source, ValidatedModel item, int index) {
        for(ItemListener2 listener : listeners)
            listener.onItemRemoved(source, item, index);
    }

    protected void fireChanged(ConfigObject source, ValidatedModel item, int index) {
        for(ItemListener2 listener : listeners)
            listener.onItemChanged(source, item, index);
    }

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

    /**
     * Messages are passed on to the primary lists only.
     */
    public void dispatch(int messageCode, String message, Vector<Assignment> parameters) {
        primaryEntries.dispatch(messageCode, message, parameters);
    }


    // Names the ACL callers use for the members above (the primary entries are the access lists).
    public ExtendedAccessList findAccessList(String name) { return findPrimary(name); }
    /**
     * Unlike findAccessList, this creates an empty list when the name is unknown.
     */
    public ExtendedAccessList getAccessList(String name) { return getOrCreateAcl(name); }
    public ExtendedAccessList addAccessList(ExtendedAccessList acl) { return addPrimary(acl); }
    public ExtendedAccessList[] getLists() { return getPrimaryArray(); }
    public void addItemListener(ItemListener2 listener) { addListener(listener); }
    /** The list of that name, added (empty) when there is none. */
    public ExtendedAccessList getOrCreateAcl(String name) {
        ExtendedAccessList acl = findPrimary(name);
        // A missing name goes through addNewEntry and addPrimary, so the new list is also recorded
        // in the name pool of the current scope.
        return acl != null ? acl : addNewEntry(name);
    }
}
