package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.util.Enumeration;
import java.util.Vector;

/**
 * the ChildList impl is used to store the entries of <T>
 *
 * @param <T>
 */
public class WebvpnEntryGroup<T extends ConfigObject> extends Setting {
    /**
     * mode command applied to the items
     */
    private String modeCommand = ""; // $NON-NLS-1$

    public WebvpnEntryGroup(String command) {
        super(command);
    }

    @Override
    public String toCliString() {
        // The contained entries emit their own commands, so the group itself contributes no text.
        return ""; // since the entry handles the cli commands.
    }

    @Override
    public void setModeCommand(String m) {
        this.modeCommand = m;
    }

    @Override
    public String getModeCommand() {
        return this.modeCommand;
    }

    @Override
    public void resetModified() {
        super.resetModified();

        // Inherited or empty values are not this group's own list, so they are not reset.
        if (!isInherited() && getValue() != null)
            ((ConfigObject) getValue()).resetModified();
    }

    /**
     * This deep-copies the child list.
     */
    @Override
    public Object clone() {
        WebvpnEntryGroup<T> result = (WebvpnEntryGroup<T>) super.clone();
        if (!isInherited() && getValue() != null) {
            // The list copy is owned by the new group, not by the original.
            ChildList<T> list = (ChildList<T>) ((ChildList<T>) getValue()).clone();
            list.setOwner(result);
            result.setRawValue(list);
        }
        return result;
    }

    /**
     * Adds an item, applying this group's mode command to it.
     *
     * @param item
     */
    public void addItem(T item) {
        if (isInherited()) {
            // An inherited group first gets its own empty list, so the item is added locally, not
            // to the inherited value.
            initItemList();
        }

        ChildList<T> list = (ChildList<T>) getValue();

        // Each item takes the group's mode command before it joins the list.
        item.setModeCommand(getModeCommand());

        list.add(item);
    }

    /**
     * Replaces a object with a new one if it exists.
     * <p>
     * If the old and new objects are the same, does not do anything.
     *
     * @param oldObject Old object.
     * @param newObject New object.
     */
    public void replaceItem(T oldObject, T newObject) {
        if (bothEqual(oldObject, newObject)) {
            // Objects are identical, no need to replace.
            return;
        }

        ChildList<T> list = getItemList();

        int index = list.indexOf(oldObject);
        // If the old object is missing, nothing changes and the group is not marked modified.
        if (index != -1) {
            // Replace object in list.
            list.set(newObject, index);
            setModified();
        }
    }

    /**
     * Removes the specified object if it is in the list.
     *
     * @param object Object to remove.
     */
    public void removeItem(T object) {
        ChildList<T> list = getItemList();
        if (list.contains(object)) {
            list.remove(object);
        }
    }

    /**
     * Returns the current list of objects.
     *
     * @return Current list of objects in a group.
     */
    public ChildList<T> getItemList() {
        return (ChildList<T>) getValue();
    }

    /**
     * Sets the value to use for the children object list.
     *
     * @param list New list object.
     */
    public void setItemList(ChildList<T> list) {
        storeValue(list);
    }

    /**
     * Initializes the group with an empty list owned by this group.
     */
    public void initItemList() {
        ChildList<T> list = new ChildList();
        list.setOwner(this);
        storeValue(list);
    }

    /**
     * Generates the commands for the differences to the given group.
     *
     * @param e
     * @param ctx
     */
    @Override
    public void generateDelta(ConfigObject e, Vector ctx) {

        if ((e != null) && (!(e instanceof WebvpnEntryGroup))) {

            throw new IllegalArgumentException();
        }

        // Nothing was set before and nothing is set locally, so there is nothing to emit.
        if (e == null && isInherited()) {
            return;
        }

        if (equals(e)) {
            return;
        }

        WebvpnEntryGroup<T> group = (WebvpnEntryGroup<T>) e;

        // Mode commands are applied on both sides first, so emitted lines carry the current mode.
        applyModeCommands();

        if (group != null) group.applyModeCommands();

        if (isInherited()) {
            // group is not null here: a null group with an inherited value returned above
            ChildList<T> list = group.getItemList();
            // The local value now falls back to inheritance, so every previous item is deleted.
            list.generateDelete(ctx);
        } else {
            // With no previous group or an inherited previous value, the delta is taken against
            // null and every local item is added.
            ChildList<T> list =
                    (((group == null) || group.isInherited())) ?
                            null : group.getItemList();

            ((ChildList<T>) getValue()).generateDelta(list, ctx);
        }
    }

    /**
     * Applies this group's mode command to every item.
     */
    private void applyModeCommands() {
        // An inherited value has no local items to update.
        if (isInherited()) return;

        Enumeration<T> elems = ((ChildList) getValue()).elements();
        while (elems.hasMoreElements()) {
            elems.nextElement().setModeCommand(getModeCommand());
        }
    }
}
