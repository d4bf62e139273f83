/*
 * Models the max-area-addresses setting of router isis mode as a single int that starts at 3. It
 * emits the setting line when the value differs from the original, and a no form on delete.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/** Class defines max address
 * 
 */

public class MaxAreaAddresses extends ConfigObject {
    /**
     * MIN supplies the default below; toString renders the bare number.
     */
    public enum AreaLimit {
        MIN(3), MAX(254);
        private int value;

        AreaLimit(int value) {
            this.value = value;
        }

        public String toString() {
            return Integer.toString(value);
        }

        public int getValue() {
            return this.value;
        }
    }

    private int value = AreaLimit.MIN.getValue();

    /**
     * Leaves the owner unset, while generateDelete and generateDelta call getOwner().getCommand()
     * and so need a RouterIsis owner.
     */
    public MaxAreaAddresses() {
    }

    public MaxAreaAddresses(RouterIsis owner) {
        super(owner);
    }

    public MaxAreaAddresses(RouterIsis owner, MaxAreaAddresses other) {
        super(owner);
        this.value = other.value;
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis) super.getOwner();
    }

    /**
     * Enters router isis mode first, then emits for example "no max-area-addresses 3" for the
     * default value.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> list) {
        setModeCommand(getOwner().getCommand());
        addLine(list, "no " + this.commandText());
    }

    /**
     * bothEqual relies on equals, which compares only value; going from 3 to 10 emits
     * "max-area-addresses 10", and an unchanged value emits nothing.
     */
    @Override
    public void generateDelta(ConfigObject origObj, Vector<ConfigSetting> list) {
        if (bothEqual(this, origObj))
            return;
        setModeCommand(getOwner().getCommand());
        addLine(list, commandText());
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof MaxAreaAddresses)) {
            return ((MaxAreaAddresses) obj).value == this.value;
        }
        return false;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Marks the object modified only on a real change; the value is stored as given.
     */
    public void setValue(int value) {
        if (value != this.value) {
            this.value = value;
            setModified();
        }
    }

    private String commandText() {
        return "max-area-addresses " + this.value;
    }
}
