/*
 * Keeps MacLearnConfig objects in a keyed collection. It creates them by name, optionally with an
 * enabled flag, and adds them to itself through addObject.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public final class ObjectFactory extends KeyedCollection {
    public ObjectFactory(ConfigObject par) {
        super(par);
    }

    public ObjectFactory() {
        super();
    }

    public MacLearnConfig newObject(String str) {
        MacLearnConfig c;
        c = new MacLearnConfig(str);
        createFrom(c);
        return c;
    }

    public ConfigObject createFrom(MacLearnConfig other) {
        return addObject(other);
    }

    public ConfigObject createNamed(String str, boolean vlanVisibility) {
        MacLearnConfig c;
        c = new MacLearnConfig(str);
        c.setEnabled(vlanVisibility);
        return addObject(c);
    }

    /**
     * Builds a temporary instance only to compute its key for the lookup; nothing is added to the
     * collection.
     */
    public boolean existsNamed(String str, boolean vlanVisibility) {
        MacLearnConfig c;
        c = new MacLearnConfig(str);
        c.setEnabled(vlanVisibility);
        return containsKey(c.getObjectKey());
    }
}
