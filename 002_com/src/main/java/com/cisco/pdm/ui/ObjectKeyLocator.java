/*
 * Keeps a sorted collection of HttpAuthCertificate children keyed by name. addByName creates the
 * certificate with this collection as its parent, and removal and lookup go through the object
 * key.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.settings.HttpAuthCertificate;

public class ObjectKeyLocator
extends SortedCollection {
    public ObjectKeyLocator(ConfigObject parent) {
        super(parent);
    }

    public ConfigObject addByName(String name) {
        return this.addByKey(new HttpAuthCertificate(this, name));
    }

    public ConfigObject addByKey(HttpAuthCertificate key) {
        // A null key throws IllegalArgumentException, while removeByKey silently ignores null.
        if (key == null) {
            throw new IllegalArgumentException();
        }
        return this.addObject(key);
    }

    public void removeByName(String name) {
        this.removeKey(name);
    }

    public void removeByKey(HttpAuthCertificate key) {
        if (key != null) {
            this.removeKey(key.getObjectKey());
        }
    }

    public ConfigObject findByName(String name) {
        return this.get(name);
    }
}
