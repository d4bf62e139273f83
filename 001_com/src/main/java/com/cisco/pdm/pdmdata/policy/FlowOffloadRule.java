/*
 * Policy action that turns flow offload on or off: the command text is fixed, the enabled flag
 * travels only through equals and the action data, and dispatch ignores every verb.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Vector;

/**
 * Jackson skips the three properties the base class annotates for output.
 */
@JsonIgnoreProperties(value = {"display","actionType","actionData"})
public class FlowOffloadRule extends ConfigObject implements MessageCodes {

    private boolean enabled = false;

    public FlowOffloadRule(boolean enabled) {
        this.enabled = enabled;
    }

    // The key lacks the "-offload" suffix that toCommand adds and stays the same whatever the
    // enabled value.
    @Override
    public String getObjectKey() {return getOffloadKeyword();}

    public static String getOffloadKeyword() {return "set connection advanced-options flow";}

    @Override
    public String toCommand() {
        String cmd = new String();
        cmd = getOffloadKeyword()+"-offload";
        return cmd;
    }

    @Override
    public String getDisplay() {
        String cmd = new String();
        cmd = "Enable flow-offload";
        return cmd;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && enabled == ((FlowOffloadRule) o).enabled;
    }

    @Override
    public String toString() {return toCommand();}

    @Override
    public void dispatch(int verb, String name, Vector<Assignment> experienced) {
    }

    public boolean isEnabled() {return enabled;}

    public void setEnabled(boolean value) {enabled = value;}

    // Adds the flag under "flowoffload"; ConfigObject.getActionData calls this with an empty map.
    public void fillActionData (HashMap<String, Object> data) {
        data.put("flowoffload", isEnabled());
    }
}
