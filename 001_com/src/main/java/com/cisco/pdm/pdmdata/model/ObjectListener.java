/*
 * Callbacks for configuration objects being added, removed or updated.
 */
package com.cisco.pdm.pdmdata.model;

public interface ObjectListener {
    void onAdded(ConfigObject o);

    void onRemoved(ConfigObject o);

    void onUpdated(ConfigObject o);
}
