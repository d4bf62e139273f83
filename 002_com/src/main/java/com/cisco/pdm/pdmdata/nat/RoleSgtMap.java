/*
 * Models one mapping from an IP address, with an optional prefix length, to a numeric SGT, and
 * writes it out as cts role-based sgt-map commands. Setters flag the object as modified only when
 * a value actually changes. Identity for lookups comes from getObjectKey, which ignores the SGT
 * and the enabled flag.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.Vector;

public class RoleSgtMap extends RuleHolder {

    private IpAddress address;

    private int sgt;

    private boolean enabled;

    /**
     * -1 means no prefix; the key then ends in /-1 and the CLI lines carry no prefix part.
     */
    private int prefixLength = -1;

    public RoleSgtMap(IpAddress address, int sgt, int prefixLength) {
        this.address = address;
        this.sgt = sgt;
        this.prefixLength = prefixLength;
    }

    public IpAddress getAddress() {
        return address;
    }

    public void setAddress(IpAddress address) {
        // The new address must not be null, since the comparison is invoked on it.
        if (!address.isSameAddress(this.address)) {
            this.address = address;
            setModified();
        }
    }

    public int getSgt() {
        return sgt;
    }

    public void setSgt(int sgt) {
        if (this.sgt != sgt) {
            this.sgt = sgt;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    public void setPrefixLength(int prefixLength) {
        if (this.prefixLength != prefixLength) {
            this.prefixLength = prefixLength;
            setModified();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoleSgtMap)) {
            return false;
        }
        RoleSgtMap other = (RoleSgtMap) obj;
        // Unlike keyEquals, compares every field, the enabled flag included.
        return (equalsNullable(address, other.address) && (sgt == other.sgt) && (enabled == other.enabled) && (prefixLength == other.prefixLength));
    }

    @Override
    public boolean keyEquals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof RoleSgtMap)) {
            return false;
        }
        // Two maps for the same address and prefix are key-equal even when their SGT values
        // differ.
        return equalsNullable(getObjectKey(), ((RoleSgtMap) object).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return normalizeKey(address.toString() + "/" + prefixLength);
    }

    public static String normalizeKey(String key) {
        return key.toLowerCase();
    }

    @Override
    public void generateDelete(Vector<CliCommand> cmds) {
        // The prefix part is added only when a prefix length is set.
        String prefixPart = "";
        if (prefixLength != -1) {
            prefixPart = "/" + prefixLength + " ";
        }
        addLine(cmds, "no cts role-based sgt-map " + address + prefixPart + " sgt "
                + sgt);
    }

    @Override
    public void generateDelta(AbstractDMObject obj, Vector<CliCommand> cmds) {
        // Emits the add form whatever the previous object was; the enabled flag is not part of the
        // command.
        String prefixPart = "";
        if (prefixLength != -1) {
            prefixPart = "/" + prefixLength + " ";
        }
        addLine(cmds, "cts role-based sgt-map " + address + prefixPart + " sgt "
                + sgt);
    }

}
