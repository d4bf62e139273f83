/*
 * Wraps a setting whose value is an ItemList of config objects, so a list of items can be
 * inherited or owned locally like any other setting. Items get the collection's mode command when
 * added and again before deltas are generated, so their own lines go under that mode. Reset, clone
 * and delta generation touch the list only when the setting is not inherited. Delta generation
 * either deletes every old item when this side has become inherited, or diffs the local list
 * against the old one.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemList;

import java.util.Enumeration;
import java.util.Vector;

public class ConfigCollection<T extends ConfigObject> extends Setting {

    
    /**
     * Empty until setModeCommand is called; it is copied onto each item.
     */
    private String modeCommand = "";

    public ConfigCollection(String fieldName) {
        super(fieldName);
    }

    /** The items write their own lines (generateDelta); the collection's own line is its label. */
    @Override
    public String toCliString() {
        return getLabel();
    }

    public String getDisplayName() {
        return "";
    }
    
    public void setModeCommand(String modeCommand) {
        this.modeCommand = modeCommand;
    }
    
    public String getModeCommand() {
        return modeCommand;
    }

    /**
     * Also clears the modified flag of the owned list, so the list's changes are not reported
     * again.
     */
    public void resetModified() {
        super.resetModified();
        if (!isInherited() && getValue() != null) {
            ConfigObject dmObj = (ConfigObject) getValue();
            dmObj.resetModified();
        }
    }
    
    /**
     * The list is cloned and re-owned by the clone, so edits made through the clone do not change
     * the original's list.
     */
    public Object clone() {
        ConfigCollection<T> clone = (ConfigCollection<T>) super.clone();
        if (!isInherited() && getValue() != null) {
            ItemList<T> list = (ItemList<T>) ((ItemList<T>) getValue()).clone();
            list.setOwner(clone);
            clone.setRawValue(list);
        }
        return clone;
    }

    /**
     * An inherited setting first gets a new empty local list, so the first local add starts from
     * nothing rather than from the inherited items.
     */
    public void addItem(T newValue) {
        if (isInherited()) {
            createItems();
        }
        ItemList<T> list = (ItemList<T>) getValue();
        newValue.setModeCommand(getModeCommand());
        list.add(newValue);
    }

    public void replaceItem(T prevValue, T newValue) {
        // Nothing happens, and the modified flag is not set, when both values are equal under
        // bothEqual; an item not found in the list is also ignored.
        if (bothEqual(prevValue, newValue)) {
            return;
        }
        ItemList<T> list = getItems();
        int index = list.indexOf(prevValue);
        if (index != -1) {
            list.setAt(newValue, index);
            setModified();
        }
    }

    /**
     * Removing an item that is not present does nothing.
     */
    public void removeItem(T previousValue) {
        ItemList<T> list = getItems();
        if (list.indexOf(previousValue) != -1) {
            list.remove(previousValue);
        }
    }

    public ItemList<T> getItems() {
        return (ItemList<T>) getValue();
    }

    public void setItems(ItemList<T> list) {
        storeValue(list);
    }

    public void createItems() {
        ItemList<T> list = new ItemList<T>();
        list.setOwner(this);
        storeValue(list);
    }

    public void generateDelta(ConfigObject oldObj, Vector commands) {
        if (oldObj != null && !(oldObj instanceof ConfigCollection<?>)) {
            throw new IllegalArgumentException();
        }    
        // An inherited setting with no previous state emits nothing.
        if (oldObj == null && isInherited()) {
            return;
        }
        if (equals(oldObj)) {
            return;
        }

        ConfigCollection<T> oldCfg = (ConfigCollection<T>)oldObj;

        // Both sides get the mode command, so the delete and add lines land in the same mode.
        propagateModeCommand();

        if (oldCfg != null) {
            oldCfg.propagateModeCommand();
        }

        // When this side is now inherited, all old items are deleted; oldCfg cannot be null here
        // because the null-and-inherited case has already returned.
        if (isInherited()) {
            ItemList<T> oldItems = (ItemList<T>) oldCfg.getValue();
            oldItems.generateDelete(commands);
        } else {
            ItemList<T> oldItems = null;
            // An inherited old side's value is not used; null is passed in its place.
            if (oldCfg != null && !oldCfg.isInherited()) {
                oldItems = (ItemList<T>) oldCfg.getValue();
            }
            ((ItemList<T>) getValue()).generateDelta(oldItems, commands);
        }
    }

    private void propagateModeCommand() {
        if (isInherited()) {
            return;
        }
        Enumeration<T> items = ((ItemList<T>) getValue()).elements();
        while (items.hasMoreElements()) {
            T item = items.nextElement();
            item.setModeCommand(getModeCommand());
        }
    }

}
