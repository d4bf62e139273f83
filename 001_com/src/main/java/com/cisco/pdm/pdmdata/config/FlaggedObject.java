/*
 * A SortedCollection with one public active flag, false by default, that callers set and read
 * directly.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class FlaggedObject extends SortedCollection {
    public boolean active = false;

    public FlaggedObject() {
    }

    public FlaggedObject(ConfigObject parent) {
        super(parent);
    }
}
