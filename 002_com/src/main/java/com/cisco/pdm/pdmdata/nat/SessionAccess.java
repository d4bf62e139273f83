/*
 * Holds a named session's description together with its enabled and persistent flags, keyed by
 * name. Only creation produces CLI: generateDelta writes commands when there is no previous
 * object, and generateDelete writes nothing.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class SessionAccess extends com.cisco.pdm.pdmdata.model.RuleHolder {
    String name;
    String description;
    private boolean  enabled = false;
    private boolean  persistent = false;
    public SessionAccess(String name) {
        this.name = name;
    }
    
    public static final int MAX_LEVEL = 3;

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public String getDescription2() {
        return description;
    }

    public void setDescription2(String s) {
        if (description != s) {
            description = s;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Unlike the other setters, does not mark the object modified.
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Identity is the name alone; the argument is cast without a type check, so it must be a
        // SessionAccess.
        SessionAccess access = (SessionAccess) obj;
        return getName().equals(access.getName());
    }

    @Override
    public void generateDelete(Vector<CliCommand> cmds) {
    }

    @Override
    public void generateDelta(AbstractDMObject obj, Vector<CliCommand> cmds) {
        // A new session is first configured and then has its access cleared; an existing session
        // yields no commands.
        if (obj == null) {
            addLine(cmds, "configure session  " + name);
            addLine(cmds, "clear session " + name + " access");
        }
    }
}
