/*
 * Stores MountConfig objects in a keyed collection under their getName value. It can look them up,
 * check them or remove them by that name, and can also remove one by the object itself. Null
 * requests are rejected with IllegalArgumentException.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ObjectService extends KeyedCollection {
    public ObjectService(ConfigObject m) {
        super(m);
    }

    public ConfigObject createFromRequest(MountConfig req) {
        if (req == null) throw new IllegalArgumentException();
        return putObject(req.getName(), req);
    }

    public void deleteFromRequest(MountConfig req) {
        if (req == null) throw new IllegalArgumentException();
        removeObject(req);
    }

    public void deleteByKey(String name) {
        removeEntry(name);
    }

    public boolean exists(String name) {
        return containsKey(name);
    }

    public ConfigObject getByKey(String name) {
        return getObject(name);
    }
}
