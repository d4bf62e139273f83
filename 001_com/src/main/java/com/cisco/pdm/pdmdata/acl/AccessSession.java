/*
 * Named session model that holds a policy name plus enabled and monitor switches; both its key and
 * its equality come from the name alone. setPolicy and setEnabled mark the object modified only
 * when the value changes, while setMonitor never does. Delta output appears only when there is no
 * counterpart; it enters the session and clears its access setting, and delete writes nothing.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Vector;

public class AccessSession extends ValidatedModel {

    String name;
    String policy;
    private boolean enabled = false;
    private boolean monitor = false;
    public AccessSession(String name){
        this.name =name;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        // This compares references rather than contents, so an equal but distinct string still
        // counts as a change and sets modified.
        if ( this.policy != policy){
            this.policy = policy;
            setModified();
        }
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled) {
        if ( this.enabled!= enabled){
            this.enabled= enabled;
            setModified();
        }
    }
    public boolean isMonitor() {
        return monitor;
    }

    public void setMonitor(boolean monitor) {
        this.monitor= monitor;
    }

    public static final int DEFAULT_PRIORITY = 3;

    @Override
    public String getObjectKey(){
        return name;
    }
    /**
     * Policy, enabled and monitor are ignored, so two sessions with the same name are equal even
     * when their settings differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AccessSession))
            return false;
        AccessSession other = (AccessSession) obj;

        return getName().equals(other.getName());
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> r) {
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> r) {
        if ( other == null) {
            appendLine(r, "configure session  "+ name);
            appendLine(r, "clear session "+ name + " access");
        }


    }

}
