package com.cisco.pdm.pdmdata.model;

import java.util.Collection;

/**
 * Provides the sets of added and removed items compared to another configuration object.
 */
public interface ChangeSetProvider {
    /**
     * Returns the items that were added compared to the specified object.
     */
    public Collection<Mergeable> getAddedItems(ConfigObject compareTo);

    /**
     * Returns the items that were removed compared to the specified object.
     */
    public Collection<Mergeable> getRemovedItems(ConfigObject compareTo);
}
