/*
 * Models a named local address pool given by a start address, an optional end address and an
 * optional mask, and produces the command that creates or replaces it. Most setters call
 * propagateModified when the value changes. buildPoolEntry turns the start-to-end range into a
 * single network object with a covering mask. isSameAs compares all four fields and treats a
 * missing end or mask as a value of its own. diffAgainst emits the full pool command for a new
 * pool, and otherwise hands the old and new field texts to compareStringArrays.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class IpLocalPool extends com.cisco.pdm.pdmdata.collection.ValidatorBase {
    private String poolName;
    private IpAddress startAddress;
    private IpAddress endAddress;
    private SubnetMask mask;
    /**
     * Holds the network objects attached through addRule; nothing else in this class reads or
     * changes the list.
     */
    private Vector rules = new Vector();

    public IpLocalPool(String poolName, IpAddress start, IpAddress end, SubnetMask mask) {
        this.poolName = poolName;
        this.startAddress = start;
        this.endAddress = end;
        this.mask = mask;
    }

    public IpLocalPool(String poolName, String start, String end, String mask) {
        this.poolName = poolName;

        startAddress = new IpAddress(start);

        // A null or blank end or mask string means the pool has none, stored as null.
        if ((end != null) && (end.trim().length() > 0)) {
            endAddress = new IpAddress(end);
        } else {
            endAddress = null;
        }

        if ((mask != null) && (mask.trim().length() > 0)) {
            this.mask = new SubnetMask(mask);
        } else {
            this.mask = null;
        }
    }

    public void setPoolName(String s) {
        if (s == null)
            throw new IllegalArgumentException();

        poolName = s;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setStartAddress(IpAddress v) {
        if (startAddress.equalsAddress(v) == false) {
            startAddress = v;
            propagateModified();
        }
    }

    public void setStartAddress(String str) {
        if (str == null) {
            throw new IllegalArgumentException();
        }

        // Compares text against the current start's toString, so a string spelled differently from
        // that output counts as a change even for the same address.
        if (!startAddress.toString().equals(str)) {
            startAddress = new IpAddress(str);
            propagateModified();
        }
    }

    public IpAddress getStartAddress() {
        return startAddress;
    }

    public String getStartAddressText() {
        return startAddress.toString();
    }

    public void setEndAddress(IpAddress v) {
        if ((endAddress == null) || (endAddress.equalsAddress(v) == false)) {
            endAddress = v;
            propagateModified();
        }
    }

    public void setEndAddress(String str) {
        // A null string clears the end address. Unlike the IpAddress overload, this marks the pool
        // modified even when nothing changed.
        endAddress = (str == null ? null : new IpAddress(str));
        propagateModified();
    }

    public IpAddress getEndAddress() {
        return endAddress;
    }

    public String getEndAddressText() {
        return (endAddress != null ? endAddress.toString() : null);
    }

    public SubnetMask getMask() {
        return mask;
    }

    public String getMaskText() {
        return (mask != null ? mask.toString() : null);
    }

    public void setMask(SubnetMask v) {
        if ((mask == null) || (mask.equalsMask(v) == false)) {
            mask = v;
            propagateModified();
        }
    }

    public void setMask(String str) {
        mask = (str == null ? null : new SubnetMask(str));
    }

    public NetworkObjectNode buildPoolEntry() {
        int start = startAddress.getIntValue();
        int end = (endAddress == null ? start : endAddress.getIntValue());
        int diff = start ^ end;

        // Widen the mask by one bit for every bit up to the highest one
        // in which the start and end addresses differ.
        int mask = 0xffffffff;

        while (diff != 0) {
            diff >>>= 1;
            mask <<= 1;
        }

        SubnetMask smask = new SubnetMask(mask);
        return new NetworkObjectNode("", null, startAddress, smask);
    }

    public void addRule(NetworkObjectNode rule) {
        rules.addElement(rule);
    }

    public Vector getRules() {
        return rules;
    }

    /*
     * Return true if the parameter pool has all the fields with the same values.
     */
    public boolean isSameAs(IpLocalPool ipool) {
        if (ipool == null)
            return false;

        if (ipool.getPoolName().equals(poolName) == false)
            return false;

        if (ipool.getStartAddress().equalsAddress(startAddress) == false)
            return false;

        // This check and the similar mask check reject a pool where exactly one side has the
        // value; the values themselves are compared only when both sides have one.
        if (((ipool.getEndAddress() == null) && (endAddress != null)) || ((ipool.getEndAddress() != null) && (endAddress == null)))
            return false;

        if ((ipool.endAddress != null) && (ipool.getEndAddress().equalsAddress(endAddress) == false))
            return false;

        if (((ipool.getMask() == null) && (mask != null)) || ((ipool.getMask() != null) && (mask == null)))
            return false;

        if ((ipool.mask != null) && (ipool.getMask().equalsMask(mask) == false))
            return false;

        return true;
    }

    public void collectChanges(Vector v) {
    }

    public void diffAgainst(ValidatorBase vb, Vector v) {
        IpLocalPool i2 = (IpLocalPool) vb;

        if (i2 == null) {
            addNewMessage(v, ("ip local pool " + poolName + " " + startAddress.toString() + ((endAddress != null) ? ("-" + endAddress.toString()) : "") + ((mask != null) ? (" mask " + mask.toString()) : "")));
        } else {
            String[] oldfields = {
                i2.getStartAddressText(), i2.getEndAddressText(), i2.getMaskText()
            };
            String[] newfields = {
                startAddress.toString(), ((endAddress != null) ? endAddress.toString() : ""), ((mask != null) ? (" mask " + mask.toString()) : "")
            };

            // compareStringArrays receives both field arrays, the add command built from the
            // current values, and the "no" command built from the base pool's values.
            compareStringArrays(v, oldfields, newfields, "ip local pool " + getPoolName() + " " + startAddress.toString() + ((endAddress != null) ? ("-" + endAddress.toString()) : "") + ((mask != null) ? (" mask " + mask.toString()) : ""), "no ip local pool " + i2.getPoolName() + " " + i2.getStartAddressText() + ((i2.getEndAddress() != null) ? ("-" + i2.getEndAddress().toString()) : "") + ((i2.getMask() != null) ? (" mask " + i2.getMaskText()) : ""), true);
        }
    }
}
