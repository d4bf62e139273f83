package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Base for objects that never produce CLI. Delta and delete both leave the command list unchanged.
 */
public abstract class AbstractNoDeltaObject extends AbstractDMObject {
    public AbstractNoDeltaObject() {
    }

    public AbstractNoDeltaObject(AbstractDMObject owner) {
        super(owner);
    }

    public void generateDelta(AbstractDMObject dmObject, Vector commands) {
    }

    public void generateDelete(Vector commands) {
    }
}
