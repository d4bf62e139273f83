package com.cisco.pdm.pdmdata.model;

/**
 * An item which can be merged with another configuration object.
 */
public interface Mergeable {

    /**
     * Adds this object to the specified destination.
     */
    public void addTo(ConfigObject destination);

    /**
     * Removes this object from the specified destination.
     */
    public void removeFrom(ConfigObject destination);

    /**
     * Tests if this object can be merged with the specified destination.
     */
    public boolean canMerge(ConfigObject destination);

    /**
     * Tests if this object is merged with the other object.
     */
    public boolean isMerged(ConfigObject other);

    /**
     * Returns the key used to identify this object when merging.
     */
    public String getMergeKey();
}
