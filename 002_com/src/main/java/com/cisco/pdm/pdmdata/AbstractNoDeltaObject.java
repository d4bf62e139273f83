/*
 * Config object whose delta and delete generation add nothing, so subclasses that keep these two
 * methods produce no commands.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public abstract class AbstractNoDeltaObject extends ConfigObject {
    public AbstractNoDeltaObject() {
    }

    public AbstractNoDeltaObject(ConfigObject owner) {
        super(owner);
    }

    public void generateDelta(ConfigObject dmObject, Vector commands) {
    }

    public void generateDelete(Vector commands) {
    }
}
