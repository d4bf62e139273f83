package com.cisco.pdm.pdmdata.model;

/**
 * An object which holds children.
 */
public interface ChildHolder {
    /**
     * Value used for an object which has no ID associated with it.
     */
    public static final int NO_ID = -1;
    /**
     * Value used for an object which is not an element of an array.
     */
    public static final int NO_INDEX = -1;

    /**
     * Adds a child to this object.
     * @param child child to add
     */
    public void addChild(ItemListener2 child);

    /**
     * Removes a child from this object.
     * @param child child to remove
     */
    public void removeChild(ItemListener2 child);

    /**
     * Determines if there are any children.
     * @return true, if there is at least one child
     */
    public boolean hasChildren();
}
