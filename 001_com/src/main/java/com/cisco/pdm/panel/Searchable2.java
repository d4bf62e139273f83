package com.cisco.pdm.panel;

/**
 * Add additional to TreeItem item properties.
 * @see TreeItem
 */
public interface Searchable2 {

    /**
     * Provide list of tree node gui text.
     * Provide as an array of text items.
     */
    public String[] getKeywords();

    /**
     * Perform action when found one of keyword by user typed query.
     */
    public void activate();

}
