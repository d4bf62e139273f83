/*
 * Holds the MAC address table settings: an aging time limited to 5 through 720, and a hashed set
 * of entries. Each entry is built as a NatRule from an interface and a MAC address and is found by
 * its object key. diffAgainst emits an aging-time command when the two aging times differ, then
 * leaves entry differences to the inherited collection diff.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Holds the MAC address table entries and the aging time.
 * mac-address-table aging-time 30
 */
public final class MacAddressTableConfig extends HashCollection {

    private int agingTime = DEFAULT_AGING_TIME;

    /**
     * DEFAULT_AGING_TIME also serves as the lowest value isInRange accepts.
     */
    public static final int DEFAULT_AGING_TIME = 5;
    public static final int MAX_AGING_TIME = 720;

    public static final String MAC_TABLE_KEY = "mac-address-table";

    public MacAddressTableConfig(ValidatorBase paren) {
        super(paren);
    }

    public MacAddressTableConfig() {
        super();
    }

    public int getAgingTime() {
        return agingTime ;
    }
    
    /**
     * Out-of-range values such as 4 or 721 throw; an in-range value reports a change only when it
     * differs from the current one.
     */
    public void setAgingTime(int aTime) {
        if(!isInRange(aTime)) {
            throw new IllegalArgumentException();
        } else if(agingTime != aTime) {
            agingTime = aTime;
            propagateModified();
        }
    }

    /**
     * Check for a valid aging time value.
     */
    public static boolean isValidAgingTime(String time) {
        int pTime = 0;
        try {
            // Text that is not a plain integer, including null or " 30" with a leading space,
            // makes parseInt throw, and the check returns false.
            pTime = Integer.parseInt(time);
        } catch (NumberFormatException exc) {
            return false;
        }
        return isInRange(pTime);
    }

    /**
     * Check for an aging time within the allowed range.
     */
    public static boolean isInRange(int aTime) {
        return ( aTime >=DEFAULT_AGING_TIME) &&
               ( aTime <=MAX_AGING_TIME);
    }

    private String buildAgingCommand(int time) {
        return "mac-address-table aging-time " + time;
    }

    //----------------------------------------------------
    public ModelElement addEntry(String aInterface, String aMacAddress) {
        return add(new NatRule(aInterface, aMacAddress));
    }


    //------------------------------------------
    public void removeEntry(String aInterface, String aMacAddress) {
        // A new NatRule with the same fields yields the same object key, which is what remove2
        // uses.
        removeEntry(new NatRule(aInterface, aMacAddress));
    }

    public void removeEntry(NatRule entry) {
        if(entry != null) {
            remove2(entry.getObjectKey());
        }
    }

    //--------------------------------------------
    public void diffAgainst(ValidatorBase other, Vector cmdBuffer) {
        // Requires a non-null MacAddressTableConfig source and an object not nested in its parent;
        // the emitted command carries this object's aging time, not the source's.
        if ((other == null) ||
            !(other instanceof MacAddressTableConfig) ||
            isNestedInParent()) {
            throw new IllegalArgumentException();
        }

        MacAddressTableConfig srcMs = (MacAddressTableConfig)other;
        if(agingTime != srcMs.agingTime) {
            FirewallUtils.addEntry(cmdBuffer, buildAgingCommand(getAgingTime()));
        }
        
        super.diffAgainst(other, cmdBuffer);
    }

    public boolean containsEntry(String aInterface, String aMacAddress) {
        return containsKey(new NatRule(aInterface, aMacAddress).getObjectKey());
    }
    
}
