/*
 * Indexes SsoServer objects by their SSO name in a HashCollection tied to a parent validator and
 * returns them by that key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Index of objects stored under a key taken from the object.
 */
public class ObjectIndex extends HashCollection {
    
    public ObjectIndex(ValidatorBase parent) {
        super(parent);
    }
    
    public ModelElement putObject(SsoServer al) {
        if (al == null) {
            throw new IllegalArgumentException();
        }
        // Servers that share an SSO name are stored under the same key.
        return put(al.getSsoName(), al);
    }
    
    public ModelElement getByKey(String key) {
        return get(key);
    }
    
}
