package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class PowerSupply extends AbstractDMObject {
    public boolean dualPower = false;

    public PowerSupply() {
        this(null);
    }

    public PowerSupply(AbstractDMObject owner) {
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

    /**
     * Emits "power-supply dual" when the flag differs from the old object's.
     */
    @Override
    public void generateDelta(AbstractDMObject dmObject, Vector<CliCommand> commands) {
        if (dmObject != null && !(dmObject instanceof PowerSupply)) {
            throw new IllegalArgumentException();
        } else {
            this.addFlagDeltaSimple(commands, ((PowerSupply) dmObject).dualPower, this.dualPower,
                    "power-supply dual");
        }
    }

    @Override
    public void generateDelete(Vector<CliCommand> commands) {
    }

}
