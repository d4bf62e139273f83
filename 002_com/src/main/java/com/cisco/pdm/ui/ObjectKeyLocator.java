package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.settings.HttpAuthCertificate;

/**
 * Map of HttpAuthCertificate entries keyed by name, owned by the parent object given to the
 * constructor.
 */
public class ObjectKeyLocator
extends TypedKeyMap {
    public ObjectKeyLocator(AbstractDMObject parent) {
        super(parent);
    }

    public AbstractDMObject addByName(String name) {
        return this.addByKey(new HttpAuthCertificate(this, name));
    }

    public AbstractDMObject addByKey(HttpAuthCertificate key) {
        // Adding null is rejected, while removeByKey silently ignores null.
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

    public AbstractDMObject findByName(String name) {
        return this.get(name);
    }
}
