package com.cisco.search;

import java.util.LinkedHashSet;

/**
 * This class will hold the items found during the searching over any source.
 */
public class ResultGroup {

    /**
     * These names are what SearchResults.findGroup looks up. SearchEngine names task results
     * GROUP_HDI and feature results GROUP_FEATURES.
     */
    public static final String GROUP_FEATURES = "features";
    public static final String GROUP_HDI = "hdi";
    private String groupName = null;
    /**
     * Keeps insertion order and drops any item equal to one already added.
     */
    private LinkedHashSet items = new LinkedHashSet();

    /**
     * Creates an empty group with the given name.
     * @param nm String.
     */
    public ResultGroup(String nm) {
        groupName = nm;
    }

    /**
     * This method will return the name of this ResultGroup.
     * @return String with the name of this ResultGroup.
     */
    public String getName() {
        return groupName;
    }

    /**
     * This method will add a result item to this ResultGroup.
     * @param item SearchItem.
     * @return true if the item was not already in this group.
     */
    public boolean addItem(SearchItem item) {
        return items.add(item);
    }

    /**
     * Return the number of items hold by this ResultGroup.
     * @return Number of items hold.
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * Return the actual items.
     * @return set of items in this group.
     */
    public LinkedHashSet getItems() {
        // Returns the live set, so changes made by the caller change this group.
        return items;
    }
}
