package com.cisco.search;

import java.util.Vector;

/**
 * This class contains search results from the searched sources.
 */
public class SearchResults {

    /**
     * Set once by the constructor. getSearchLabel resets it to 0 once it reaches Long.MAX_VALUE.
     */
    private long searchId = 0;
    /**
     * Groups stay in the order they were added, so getGroup(0) is the first source searched.
     */
    private Vector groups = new Vector();

    /**
     * Creates the results of one search.
     * @param id long search Id.
     */
    public SearchResults(long id) {
        searchId = id;
    }

    /**
     * Adds an ResultGroup to the groups.
     * @param group ResultGroup.
     */
    public void addGroup(ResultGroup group) {
        groups.add(group);
    }

    /**
     * This method will return the ResultGroup at the specified index.
     * @param index int.
     * @return ResultGroup specified group.
     */
    public ResultGroup getGroup(int index) {
        // An index outside 0..getGroupCount()-1 throws ArrayIndexOutOfBoundsException.
        return (ResultGroup)groups.elementAt(index);
    }

    /**
     * This method will return the ResultGroup indicated by the name.
     * @param groupName String.
     * @return ResultGroup specified group.
     */
    public ResultGroup findGroup(String groupName) {

        ResultGroup group = null;

        // Returns the first group whose name matches, or null when none does.
        for (int i = 0; i < groups.size(); i++) {
            group = (ResultGroup)groups.elementAt(i);
            if (group.getName().equals(groupName)) {
                return group;
            }
        }
        return null;
    }

    /**
     * This method will provide the number of groups hold in this object.
     * @return The number of groups in this object.
     */
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * This method will return the label of the search, for identification purposes.
     * @return the search's label.
     */
    public String getSearchLabel() {
        if (searchId == Long.MAX_VALUE) {
            searchId = 0;
        }
        return "Search#:" + searchId;
    }
}
