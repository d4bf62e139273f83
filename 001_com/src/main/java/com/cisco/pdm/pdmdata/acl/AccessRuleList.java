package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One MAC access list: the MacAclEntry lines ("mac-list NAME permit|deny SOURCE MASK") of one name,
 * kept by the device's NamedItemRegistry. Item events go to the listeners added with addChild, and
 * the AaaMacExempt rules that use the list register as its checks.
 */
public class AccessRuleList extends ValidatedModel {
    private String key;
    private List<MacAclEntry> items = new ArrayList<MacAclEntry>();
    private ListenerList<ItemListener2> listeners = new ListenerList<ItemListener2>();

    public AccessRuleList(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        setModified();
    }

    @Override
    public String getObjectKey() {
        return key;
    }

    public int getCount() {
        return items.size();
    }

    public MacAclEntry getEntry(int index) {
        return items.get(index);
    }

    public MacAclEntry[] getItemArray() {
        return items.toArray(new MacAclEntry[items.size()]);
    }

    public int indexOfItem(MacAclEntry item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** The entry of this list equal to the given one, or null. */
    public MacAclEntry findItem(MacAclEntry item) {
        for (MacAclEntry entry : items) {
            if (entry.equals(item)) {
                return entry;
            }
        }
        return null;
    }

    public int addItem(MacAclEntry item) {
        return insertItem(items.size(), item);
    }

    public int insertItem(int index, MacAclEntry item) {
        items.add(index, item);
        item.setOwner(this);
        setModified();
        for (ItemListener2 listener : listeners) {
            listener.onItemAdded(this, item, index);
        }
        return index;
    }

    /** Swaps the entry with the one above (up) or below it; false when it is already at that end. */
    public boolean moveItem(int index, boolean up) {
        int target = up ? index - 1 : index + 1;
        if (index < 0 || index >= items.size() || target < 0 || target >= items.size()) {
            return false;
        }
        MacAclEntry item = items.remove(index);
        items.add(target, item);
        setModified();
        for (ItemListener2 listener : listeners) {
            listener.onItemMoved(this, item, index, target);
        }
        return true;
    }

    public void addChild(ItemListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChild(ItemListener2 listener) {
        listeners.remove(listener);
    }

    @Override
    public Object clone() {
        AccessRuleList copy = (AccessRuleList) super.clone();
        copy.items = new ArrayList<MacAclEntry>();
        for (MacAclEntry entry : items) {
            MacAclEntry entryCopy = (MacAclEntry) entry.clone();
            entryCopy.setOwner(copy);
            copy.items.add(entryCopy);
        }
        copy.listeners = new ListenerList<ItemListener2>();
        return copy;
    }

    /** A new list of the same name holding copies of the entries, with no owner. */
    public AccessRuleList copy() {
        AccessRuleList copy = new AccessRuleList(key);
        for (MacAclEntry entry : items) {
            copy.addItem(entry.copy());
        }
        return copy;
    }

    /** The list of this name that the given device holds, else this one. */
    @Override
    public ValidatedModel bind(Firewall value) {
        AccessRuleList bound = value == null ? null : value.getMacLists().findItem(key);
        return bound != null ? bound : this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AccessRuleList)) {
            return false;
        }
        AccessRuleList other = (AccessRuleList) obj;
        return key.equals(other.key) && items.equals(other.items);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
        for (MacAclEntry entry : items) {
            entry.generateDelete(lines);
        }
    }

    /** The lines keep their order on the device, so a changed list is removed and written again. */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> lines) {
        if (old != null) {
            if (equals(old)) {
                return;
            }
            old.generateDelete(lines);
        }
        for (MacAclEntry entry : items) {
            entry.generateDelta(null, lines);
        }
    }
}
