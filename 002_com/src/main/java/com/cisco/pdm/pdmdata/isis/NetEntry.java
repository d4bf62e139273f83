/*
 * Represents one NET address of the router as an entry of IsisNets, keyed by the address text. It
 * emits "net <address>" or its no form inside the mode command of the router that owns the
 * collection.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.Ipv6Address;

import java.util.Vector;

public class NetEntry extends ConfigObject {

    private Ipv6Address address;

    /**
     * The owner must be an IsisNets, which is how the delta methods reach the router's mode
     * command.
     */
    @Override
    public IsisNets getOwner() {
        return (IsisNets) super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> list) {
        setModeCommand(getOwner().getRouter().getCommand());
        addLine(list, "no " + this.commandText());
    }

    @Override
    public void generateDelta(ConfigObject origObj, Vector<ConfigSetting> list) {
        // Equality looks only at the address, so an entry whose address is unchanged produces no
        // line.
        if (bothEqual(this, origObj))
            return;
        setModeCommand(getOwner().getRouter().getCommand());
        addLine(list, commandText());
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof NetEntry)) {
            NetEntry other = (NetEntry) obj;
            return (bothEqual(this.address, other.address));
        }
        return false;
    }

    /**
     * The address must be set before the entry is keyed, since a null address throws
     * NullPointerException at toString.
     */
    @Override
    public String getObjectKey() {
        return this.address.toString();
    }

    public Ipv6Address getAddress() {
        return this.address;
    }

    /**
     * Only an actual change of address marks the entry modified.
     */
    public void setAddress(Ipv6Address value) {
        if (!bothEqual(value, this.address)) {
            this.address = value;
            setModified();
        }
    }

    private String commandText() {
        return "net " + this.address.toString();
    }

}
