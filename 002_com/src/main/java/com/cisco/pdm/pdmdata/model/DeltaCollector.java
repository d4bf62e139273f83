package com.cisco.pdm.pdmdata.model;

import java.util.Collection;

/**
 * Collects the configuration listeners for items added and removed relative to another object.
 * 
 *
 */
public interface DeltaCollector {
   /**
    * Both results are computed relative to other: one for added items, one for removed items.
    */
   Collection<ConfigListener> collectAdded(ConfigObject other);
   Collection<ConfigListener> collectRemoved(ConfigObject other);
}
