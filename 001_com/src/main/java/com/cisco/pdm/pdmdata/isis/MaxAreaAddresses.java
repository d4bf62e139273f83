/*
 * Holds the router's max-area-addresses count and writes it as a command in the router section.
 * The count starts at AreaAddressLimit.MIN; generateDelta compares whole objects with equals and,
 * when they differ, writes the full command with the current count. The owner must be a
 * RouterIsis, because the mode command comes from it.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class MaxAreaAddresses extends ConfigObject  {
    public enum AreaAddressLimit {
        /**
         * Bounds of the accepted count, 3 to 254; setAreaAddresses stores any int without checking
         * against them.
         */
        MIN(3), MAX(254);
        private int value;
        private AreaAddressLimit(int value) {
            this.value = value;
        }
        public String toString() {
            return Integer.toString(value);
        }
        public int getValue() {
            return value;
        }
    }

    private int areaAddresses = AreaAddressLimit.MIN.getValue();

    public MaxAreaAddresses() {
    }

    public MaxAreaAddresses(RouterIsis router) {
        super(router);
    }

    /**
     * Used by the RouterIsis copy constructor; only the count is carried over from p, and the new
     * router becomes the owner.
     */
    public MaxAreaAddresses(RouterIsis router, MaxAreaAddresses p) {
        super(router);
        this.areaAddresses = p.areaAddresses;
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis) super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        // Example: a count of 3 writes "no max-area-addresses 3" under the router section.
        setModeCommand(getOwner().getCommand());
        appendLine(vector,"no " + buildAreaCommand());
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        // Example: an old count of 3 and a new count of 10 differ, so "max-area-addresses 10" is
        // written; equal counts write nothing.
        if (bothEqual(this, configObject)) {
            return;
        }
        setModeCommand(getOwner().getCommand());
        appendLine(vector,buildAreaCommand());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MaxAreaAddresses))
            return false;
        MaxAreaAddresses other = (MaxAreaAddresses) obj;
        // Equality rests on the count alone, not on owner or modified state.
        return other.areaAddresses == this.areaAddresses;
    }

    public int getAreaAddresses() {
        return areaAddresses;
    }

    public void setAreaAddresses(int areaAddresses) {
        if (areaAddresses != this.areaAddresses) {
            this.areaAddresses = areaAddresses;
            setModified();
        }
    }

    private String buildAreaCommand() {
        StringBuilder builder = new StringBuilder("max-area-addresses ");
        builder.append(areaAddresses);
        return builder.toString();
    }
}
