/*
 * Holds the dual power-supply flag and emits it as a "power-supply dual" flag delta; delete emits
 * nothing.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PowerSupply extends ConfigObject {
    /**
     * Public, and read directly from the previous object in generateDelta; assigning it directly
     * skips setModified.
     */
    public boolean dualPower = false;

    public PowerSupply() {
        this(null);
    }

    public PowerSupply(ConfigObject owner) {
        super(owner);
    }

    public boolean isDualPower() {
        return this.dualPower;
    }

    public void setDualPower(boolean set) {
        if (this.dualPower != set) {
            this.dualPower = set;
            this.setModified();
        }

    }

    @Override
    public void generateDelta(ConfigObject dmObject, Vector<ConfigSetting> commands) {
        if (dmObject != null && !(dmObject instanceof PowerSupply)) {
            throw new IllegalArgumentException();
        } else {
            // A null previous object counts as dual power off.
            this.addFlagDelta(commands, dmObject != null && ((PowerSupply) dmObject).dualPower, this.dualPower,
                    "power-supply dual");
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

}
