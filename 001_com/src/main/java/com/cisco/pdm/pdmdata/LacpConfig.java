package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Holds the LACP system priority ("lacp system-priority"), which starts at
 * 32768 and is marked modified only when the setter really changes it.
 */
public class LacpConfig extends ConfigObject {
    private int systemPriority = 32768;

    public LacpConfig() {
    }

    public LacpConfig(ConfigObject owner) {
        super(owner);
    }

    public int getSystemPriority() {
        return systemPriority;
    }

    public void setSystemPriority(int systemPriority) {
        if (systemPriority != this.systemPriority) {
            this.systemPriority = systemPriority;
            setModified();
        }
    }

    @Override
    public String toString() {
        return "LACPData [ systemPriority=" + systemPriority + " ]";
    }

    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    // Emitted only where the device has the LACP feature (201), and only when the priority
    // differs from the other object's or there is no other object.
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> commands) {
        if (!Firewall.getInstance().isFeatureEnabled(201)) {
            return;
        }
        if (other != null && !(other instanceof LacpConfig)) {
            throw new IllegalArgumentException();
        }
        LacpConfig that = (LacpConfig) other;
        if (that == null || that.getSystemPriority() != getSystemPriority()) {
            addLine(commands, "lacp system-priority " + getSystemPriority());
        }
    }
}
