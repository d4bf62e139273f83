/*
 * Describes one named MAC address pool bounded by a start and an end address and renders it as a
 * "mac-address pool" command. Hashing and the object key use the name alone, while equals also
 * requires both bounds to match, so pools that are equal always share a hash. generateDelta emits
 * the full command whenever the pool is new or differs from the previous one, and generateDelete
 * emits the same command prefixed by "no ".
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class MacAddressPool extends ConfigObject {
    private String name;
    private MacAddress startAddress;
    private MacAddress endAddress;

    public MacAddressPool(String name, MacAddress startAddress, MacAddress endAddress) {
        this.name = name;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    public MacAddressPool(String name, String startAddress, String endAddress) {
        this.name = name;
        this.startAddress = new MacAddress(startAddress);
        this.endAddress = new MacAddress(endAddress);
    }

    public String getName() {
        return this.name;
    }

    public MacAddress getStartAddress() {
        return this.startAddress;
    }

    public MacAddress getEndAddress() {
        return this.endAddress;
    }

    public String getObjectKey() {
        return this.name;
    }

    public String toString() {
        return this.name;
    }

    public int hashCode() {
        return this.getObjectKey().hashCode();
    }

    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        } else if (!(rhs instanceof MacAddressPool)) {
            return false;
        } else {
            MacAddressPool other = (MacAddressPool) rhs;
            // The name comparison is case-sensitive, and the bounds are compared through
            // MacAddress.matches rather than equals.
            return other.getName().equals(this.name) && other.getStartAddress().matches(this.startAddress) && other.getEndAddress().matches(this.endAddress);
        }
    }

    public void generateDelete(Vector<ConfigSetting> commands) {
        this.addLine(commands, "no " + this.toCommandString());
    }

    public String toCommandString() {
        // Produces "mac-address pool NAME START - END", with both bounds in MacAddress.toString
        // form.
        StringBuilder sb = new StringBuilder();
        sb.append("mac-address pool ");
        sb.append(this.name);
        sb.append(" ");
        sb.append(this.startAddress.toString());
        sb.append(" - ");
        sb.append(this.endAddress.toString());
        return sb.toString();
    }

    public void generateDelta(ConfigObject dmObject, Vector<ConfigSetting> commands) {
        // A null previous pool counts as a new pool, so the command is emitted; an equal previous
        // pool emits nothing.
        if (dmObject != null) {
            if (!(dmObject instanceof MacAddressPool)) {
                throw new IllegalArgumentException();
            }

            if (this.equals(dmObject)) {
                return;
            }
        }

        this.addLine(commands, this.toCommandString());
    }
}
