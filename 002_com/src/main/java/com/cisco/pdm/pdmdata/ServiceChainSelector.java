/*
 * Models one service-chain app-id entry made of a class id, a selector id and a permit or deny
 * flag. It emits the add or remove command in service-chain mode, and its setters mark the object
 * modified only when a value actually changes.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.Vector;

public class ServiceChainSelector extends RuleHolder {
    
    private int classId = 0;
    private long selectorId = 0;
    private boolean permit = false;
    public ServiceChainSelector(int classType, long selId, boolean p) {
        classId = classType;
        selectorId = selId;
        permit = p;
    }
    
    /**
     * For example, class 5, selector 12 and deny produce "no app-id class-id 5 selector-id 12
     * deny".
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        setModeCommand("service-chain");
        String type = "";
        if (permit) {
            type = "permit";
        } else {
            type = "deny";
        }
        addLine(cmds, "no app-id class-id " + classId + " selector-id " + selectorId + " " + type);
    }

    /**
     * The other object is not compared here; the full add line is always written, using the same
     * format as the delete line without "no".
     */
    @Override
    public void generateDelta(ConfigObject ogw, Vector<ConfigSetting> cmds) {
        setModeCommand("service-chain");
        String type = "";
        if (permit) {
            type = "permit";
        } else {
            type = "deny";
        }

        addLine(cmds, "app-id class-id " + classId + " selector-id " + selectorId + " " + type);
    }
    
    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        // An unchanged value leaves the modified flag untouched, so setting the same value again
        // does not trigger a new delta.
        if (this.classId != classId) {
            this.classId = classId;
            setModified();
        }
    }
    
    public long getSelectorId() {
        return selectorId;
    }

    public void setSelectorId(long selectorId) {
        if (this.selectorId != selectorId) {
            this.selectorId = selectorId;
            setModified();
        }
    }
    
    public boolean isPermit() {
        return permit;
    }

    public void setPermit(boolean permit) {
        if (this.permit != permit) {
            this.permit = permit;
            setModified();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceChainSelector)) {
            return false;
        }
        ServiceChainSelector ocl = (ServiceChainSelector)o;
        // Full equality needs all three fields to match. keyEquals, by contrast, ignores permit,
        // so "5/12 permit" and "5/12 deny" are key-equal but not equal.
        return ocl.permit == permit
            && ocl.selectorId == selectorId
            && ocl.classId == classId;
    }

    @Override
    public boolean keyEquals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceChainSelector)) {
            return false;
        }
        return bothEqual(getObjectKey(), ((ServiceChainSelector)o).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        // The key is the class id's decimal digits, a "/" separator, then the selector id's, e.g. 5
        // and 12 give "5/12".
        return normalizeKey(Integer.valueOf(classId).toString() + "/" + Long.valueOf(selectorId).toString());
    }

    /**
     * The key is returned unchanged.
     */
    public static String normalizeKey(String cset) {
        return cset;
    }

}
