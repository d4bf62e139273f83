/*
 * Named, described container whose item list is created on the first addItem.
 */
package com.cisco.ui2;

import java.util.ArrayList;
import java.util.List;

public class Group {

    private String name;
    private List items;
    private String description;

    public Group(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates the list lazily, so getItems returns null until the first item is added.
     */
    public void addItem(Object o) {
        if (items == null) {
            items = new ArrayList();
        }

        items.add(o);
    }

    /**
     * Returns the live list, not a copy; changes made by callers show up in the group.
     */
    public List getItems() {
        return items;
    }
}
