package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.KeyedCollection.CollectionEnumerator;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Holds VPDN groups (entries) and VPDN usernames (items). Mutators call setModified so delta
 * generation sees the change.
 */
public class RuleSetConfig extends ConfigObject {
    private KeyedCollection<VpdnGroup> entries = new KeyedCollection<VpdnGroup>();

    private KeyedCollection<VpdnUsername> items = new DeltaCollector();

    public RuleSetConfig() {
    }

    public RuleSetConfig(ConfigObject previous) {
        super(previous);
    }

    public boolean sameAs(RuleSetConfig other) {
        if (other == null)
            return false;
        // Cheap size checks come before full equality of both collections.
        if (entries.size5() != other.entries.size5())
            return false;
        if (items.size5() != other.items.size5())
            return false;
        if (!entries.equals(other.entries))
            return false;
        if (!items.equals(other.items))
            return false;
        return true;
    }

    public KeyedCollection<VpdnGroup> getEntries() {
        return entries;
    }

    /**
     * Named entries are groups with an accept-dialin value, and bound entries are groups with a
     * request-dialout value. A group can be both.
     */
    public Vector<VpdnGroup> getNamedEntries() {
        Vector<VpdnGroup> result = new Vector<VpdnGroup>();
        for (CollectionEnumerator e = entries.getValueEnumeration(); e.hasMoreElements();) {
            VpdnGroup g = (VpdnGroup) e.nextElement();
            if (g.getAcceptDialin() != null)
                result.addElement(g);
        }

        return result;
    }

    public Vector<VpdnGroup> getBoundEntries() {
        Vector<VpdnGroup> result = new Vector<VpdnGroup>();
        for (CollectionEnumerator e = entries.getValueEnumeration(); e.hasMoreElements();) {
            VpdnGroup g = (VpdnGroup) e.nextElement();
            if (g.getRequestDialout() != null)
                result.addElement(g);
        }

        return result;
    }

    public VpdnGroup findEntry(String name) {
        if (name == null)
            return null;

        VpdnGroup result = null;
        // Linear scan where the first group with that name wins.
        for (CollectionEnumerator e = entries.getValueEnumeration(); e.hasMoreElements();) {
            VpdnGroup g = (VpdnGroup) e.nextElement();
            if (name.equals(g.getName())) {
                result = g;
                break;
            }
        }

        return result;
    }

    public VpdnGroup findNamedEntry(String name) {
        VpdnGroup result = null;
        Vector<VpdnGroup> namedEntries = getNamedEntries();
        for (int i = 0; i < namedEntries.size(); i++) {
            VpdnGroup item = namedEntries.elementAt(i);
            // getNamedEntries guarantees a non-null accept-dialin here, and a null name simply
            // matches nothing.
            if (item.getAcceptDialin().equals(name)) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * Create a new entry
     * 
     * @param name Name for the new entry
     * 
     * @return <CODE>VpdnGroup</CODE> for the entry added.
     * 
     */
    public VpdnGroup createEntry(String name) {
        VpdnGroup result = new VpdnGroup();
        setModified();
        result.setName(name);
        entries.add2(result);

        return result;
    }

    /**
     * Add an entry. Reference semantics. Pointer in the collection points to the object the caller passed in.
     * 
     * @param newEntry <CODE>VpdnGroup</CODE> object to be added
     * 
     */
    public void addEntry(VpdnGroup newEntry) {
        setModified();
        entries.add2(newEntry);
    }

    /**
     * Remove a NamedEntry, specified by name
     * 
     * @param name Name of the object to be removed
     * 
     */
    public void removeEntryByName(String name) {
        // Marks modified even when no group of that name exists.
        setModified();
        VpdnGroup g = findEntry(name);
        if (g != null)
            removeEntry(g);
    }

    /**
     * Remove a NamedEntry, specified by object pointer.
     * 
     * @param victim <CODE>VpdnGroup</CODE> the object to be removed
     * 
     */
    public void removeEntry(VpdnGroup victim) {
        setModified();
        entries.removeObject(victim);
    }

    /**
     * Remove all the entries from the list, in memory only
     * 
     */
    public void clearEntries() {
        setModified();
        entries.clear4();
    }

    /**
     * Remove all the bound entries, in memory only
     */
    public void removeBoundEntries() {
        // The snapshot is taken first, so removals inside the loop do not disturb the iteration.
        // Each bound group's username item, found by local name, is removed along with it.
        Vector bndEntries = getBoundEntries();
        int iSize = bndEntries.size();
        setModified();
        for (int i = 0; i < iSize; i++) {
            VpdnGroup g = (VpdnGroup) bndEntries.elementAt(i);
            VpdnUsername e = findItem(g.getLocalname());
            if (e != null)
                removeItem(e);

            removeEntry(g);
        }
    }

    /**
     * Unbind an interface
     */
    public void unbindInterface(FirewallInterface iface) {
        String group = iface.getVpdnSettings().getGroupName();
        // Nothing happens when the interface names no group or the group no longer exists.
        if (null == group || group.length() <= 0)
            return;

        VpdnGroup eGroup = findEntry(group);
        if (eGroup == null)
            return;

        // Remove the username item
        VpdnUsername eUserName = findItem(eGroup.getLocalname());
        if (eUserName != null) {
            removeItem(eUserName);
            setModified();
        }

        // Remove the group if no other interfaces are bound to it.
        // Otherwise, only remove the specific entry of this interface
        List entries = eGroup.getEntries();
        if (entries.contains(iface)) {
            entries.remove(iface);
            if (entries.size() == 0) {
                removeEntry(eGroup);
                setModified();
            }
        }
    }

    // -----------------------------------------------
    // Methods for generic username/password definitions
    // -----------------------------------------------
    public KeyedCollection<VpdnUsername> getItems() {
        return items;
    }

    public VpdnUsername findItem(String name) {
        if (name == null)
            return null;
        VpdnUsername result = null;
        for (CollectionEnumerator e = items.getValueEnumeration(); e.hasMoreElements();) {
            VpdnUsername u = (VpdnUsername) e.nextElement();
            if (name.equals(u.getUsername())) {
                result = u;
                break;
            }
        }

        return result;
    }

    /**
     * Create a new vpdn group item.
     * 
     * @param name Name of new item
     * @param password Password of new item
     * @param privilege Privilege of new item
     * @param store Store of new item
     * 
     * @return New Vpdn group item
     * 
     */
    public VpdnUsername createItem(String name, String password, int privilege, boolean store) {
        VpdnUsername result = new VpdnUsername(name, password, privilege, store);
        addItem(result);
        setModified();

        return result;
    }

    public void addItem(VpdnUsername item) {
        // Like createItem, this calls setModified.
        setModified();
        items.add2(item);
    }

    public void removeItemByName(String name) {
        VpdnUsername u = findItem(name);
        if (u != null)
            removeItem(u);
    }

    public void removeItem(VpdnUsername victim) {
        setModified();
        items.removeObject(victim);
    }

    public void clearItems() {
        setModified();
        items.clear4();
    }

    // -----------------------------------------------
    // Implementation of ConfigObject abstract methods
    // -----------------------------------------------
    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
        entries.generateDelete(delta);
        items.generateDelete(delta);
    }

    @Override
    public void generateDelta(ConfigObject ref, Stack<ConfigSetting> deleteEntries, Vector<ConfigSetting> addedEntries) {
        RuleSetConfig base = (RuleSetConfig) ref;

        entries.generateDelta(base.getEntries(), deleteEntries, addedEntries);

        items.generateDelta(base.getItems(), deleteEntries, addedEntries);
    }

    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> delta) {
        // Deletions are collected separately and appended before all additions.
        Stack<ConfigSetting> deleteList = new Stack<ConfigSetting>();
        Vector<ConfigSetting> addList = new Vector<ConfigSetting>();
        generateDelta(ref, deleteList, addList);
        delta.addAll(deleteList);
        delta.addAll(addList);
    }

    @Override
    public RuleSetConfig clone() {
        // Builds a fresh instance, so state held by the superclass is not copied from this object.
        RuleSetConfig result = new RuleSetConfig();
        result.entries = (KeyedCollection<VpdnGroup>) entries.clone();
        result.items = (KeyedCollection<VpdnUsername>) items.clone();

        return result;
    }

    @Override
    public boolean isModified() {
        // Entries and items both report their own modified state, as does this object.
        return super.isModified() || entries.isModified() || items.isModified();
    }

    @Override
    public void updateReferences() {
        entries.updateReferences();
        items.updateReferences();
    }

} // class RuleSetConfig
