/*
 * Holds one passive-interface setting of an EIGRP process and writes the matching line in that
 * process's router mode. Both generate methods fetch the process by id through
 * Firewall.getInstance().getEigrpManager(), so the process must be registered before lines are
 * generated. Which form they write depends on whether that process has passive-interface default
 * set.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PassiveInterface extends ConfigObject {
    private String name;
    private int processId;
    private boolean passive = false;

    PassiveInterface() {
    }

    public PassiveInterface(String name, int processId) {
        this();
        this.name = name;
        this.processId = processId;
        setModeCommand(EigrpProcess.getProcessCommand(processId));
    }

    public int getProcessId() {
        return processId;
    }

    /**
     * Changing the id also re-points the mode command, so lines go to the new process's router
     * mode.
     */
    public void setProcessId(int id) {
        this.processId = id;
        setModeCommand(EigrpProcess.getProcessCommand(id));
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public String getName() {
        return name;
    }

    public boolean isPassive() {
        return passive;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer("passive interface ");
        ret.append(" in process ");
        ret.append(processId);
        ret.append(" with name ");
        ret.append(name);
        return ret.toString();
    }

    /**
     * Only name and processId count; the passive flag is ignored, and getObjectKey uses the name
     * alone.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassiveInterface)) {
            return false;
        }
        PassiveInterface i = (PassiveInterface) obj;
        if (!name.equals(i.name)) {
            return false;
        }
        if (processId != i.processId) {
            return false;
        }
        return true;
    }

    public String getObjectKey() {
        return name;
    }

    public void generateDelete(Vector result) {
        String para = "passive-interface " + name;

        // With passive-interface default set this emits "passive-interface <name>"; without it,
        // "no passive-interface <name>".
        if (!(!Firewall.getInstance().getEigrpManager().getByProcessId(processId).isPassiveInterfaceDefault())) {
        
        }else
        	para = "no " + para;
        appendLine(result, para);
    }

    public void generateDelta(ConfigObject old, Vector result) {
        if (equals(old)) {
            return;
        }
        String para = "passive-interface " + name;

        // The reverse of generateDelete: with the default set it emits "no passive-interface
        // <name>", otherwise "passive-interface <name>". An equal old object produces nothing.
        if (!(!Firewall.getInstance().getEigrpManager().getByProcessId(processId).isPassiveInterfaceDefault()))
        
        	para = "no " + para;
        appendLine(result, para);
    }
}
