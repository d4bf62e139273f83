/*
 * Holds a keyed list of child config objects together with one nested AutoUpdateConfig, and writes
 * their delta commands in a fixed order: the child list first, then the nested auto-update
 * entries. Cloning copies the nested object and points its owner at the new container.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ContainerConfig extends ChildList {

    private AutoUpdateConfig entries;

    public ContainerConfig(ConfigObject parrent) {
        // The nested config is created with this container as its owner, which is the same link
        // that clone sets again on the copy.
        entries = new AutoUpdateConfig(this);
        setKeyed(true);
    }

    public AutoUpdateConfig getEntries() {
        return this.entries;
    }

    public void generateDelta(ConfigObject o, Vector buf) {
        if ((null != o) && !(o instanceof ContainerConfig)) {
            throw new IllegalArgumentException();
        } else {
            super.generateDelta(o, buf);
            ContainerConfig old = (ContainerConfig)o;
            // A null old container gives a null old entries object, so the entries compute their
            // delta against nothing.
            this.entries.generateDelta((null != old) ? old.entries : null, buf);
        }
    }


    public Object clone() {
        ContainerConfig i = (ContainerConfig) super.clone();
        i.entries = (AutoUpdateConfig) i.entries.clone();
        i.entries.setOwner(i);
        return i;
    }

    public boolean hasConflictingKey(String key, ConfigObject o) {
        for (int i = 0; i < getChildCount(); i++) {
            ConfigObject next = getChildAt(i);
            // A key conflicts only when a different child, judged by equals, already uses it; a
            // null o never conflicts.
            if (null != next && null != next.getObjectKey() && next.getObjectKey().equals(key) &&
                null != o && !o.equals(next)) {
                return true;
            }
        }
        return false;
    }
}
