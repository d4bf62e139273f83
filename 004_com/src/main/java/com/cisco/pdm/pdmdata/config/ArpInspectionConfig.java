/*
 * Keeps the ARP inspection settings of one interface, an enabled flag and a flood flag, keyed by
 * the interface name. Each setter calls propagateModified only when the value really changes.
 * diffAgainst turns the difference between an older copy and this one into an enable command with
 * flood or no-flood, or into its no form, with ArpInspectionFilter as the origin during that
 * comparison.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class ArpInspectionConfig extends ValidatorBase {

    private String interfaceName = "";

    private boolean enabled;
    private boolean flood;

    /**
     * A null name is refused because the name is the object key and equals calls
     * interfaceName.equals on it.
     */
    public ArpInspectionConfig(String name) {
        if (name == null)
            throw new IllegalArgumentException();
        interfaceName = name;
        enabled = false;
        flood = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        // Setting the same value again leaves the modified state untouched.
        if (enabled != b) {
            enabled = b;
            propagateModified();
        }
    }

    public boolean isFlood() {
        return flood;
    }

    public void setFlood(boolean b) {
        if (flood != b) {
            flood = b;
            propagateModified();
        }
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getObjectKey() {
        return interfaceName;
    }

    /**
     * Determines if two ARP inspection configurations of the
     * same interface are equal.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ArpInspectionConfig)) {
            return false;
        }

        // compare the members of this.
        ArpInspectionConfig c = (ArpInspectionConfig)o;
        if (!interfaceName.equals(c.interfaceName)) {
            return false;
        }

        if (enabled != c.enabled) {
            return false;
        }
        if (flood != c.flood) {
            return false;
        }
        return true;
    }

    public void collectChanges(Vector messages) {
        throw new IllegalArgumentException();
    }

    public void diffAgainst(ValidatorBase obj, Vector messages) {
        if ((obj == null) && !(obj instanceof ArpInspectionConfig))
            throw new IllegalArgumentException();
        String oldValue = null;
        String newValue = null;
        // Equal configurations produce no messages.
        if (!equals(obj)) {
            ArpInspectionConfig c = (ArpInspectionConfig)obj;
            // Each side maps to null when disabled, otherwise to flood or no-flood; for example,
            // old disabled and new enabled with flood gives null and flood.
            if (c.enabled) {
                if (c.flood)
                    oldValue = "flood";
                else
                    oldValue = "no-flood";
            }
            if (enabled) {
                if (flood)
                    newValue = "flood";
                else
                    newValue = "no-flood";
            }


            // The origin is set just for this one comparison and reset right after it.
            setOrigin(new ArpInspectionFilter());
            compareStringsStrict(messages, oldValue, newValue, "arp-inspection " + interfaceName + " enable {0}",
                                 "no arp-inspection " + interfaceName + " enable");
            resetOrigin();
        }
    }
}
