/*
 * Collects interface names in plain string order. When Firewall has a system configuration, the
 * set starts from the system's unconfigured interfaces; otherwise it is filled from the device's
 * port list. Callers then add or remove names one at a time: addIfValid accepts only interfaces
 * with a negative VLAN id, and removeEntry drops the name matching a failover MAC pair's interface
 * id.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Comparator;
import java.util.TreeSet;

public class ContextNames extends TreeSet {

    /**
     * Orders by String.compareTo and throws for anything that is not a non-null String, so the set
     * can hold only strings; the comparator is equal only to itself.
     */
    private static class NameComparator implements Comparator {
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof NameComparator) {
                return this == obj;
            }
            return false;
        }

        public int compare(Object obj1, Object obj2) {
            if (obj1 == null || !(obj1 instanceof String) || obj2 == null ||
                        !(obj2 instanceof String)) {
                throw new IllegalArgumentException();
            }
            return ((String) obj1).compareTo((String) obj2);
        }
    }

    /**
     * Only one source is used, system interfaces or device ports, and null or empty names are
     * skipped in both.
     */
    public ContextNames() {
        super(new NameComparator());
        SystemConfig sys = Firewall.getInstance().getSystem();
        if (sys != null) {
            InterfaceConfig[] sysInterfaces = sys.getInterfaces();
            for (int i = 0; i < sysInterfaces.length; ++i) {
                InterfaceConfig icfg = sysInterfaces[i];
                if (icfg != null && icfg.isUnconfigured()) {
                    String ifaceName = icfg.getName();
                    if (ifaceName != null && ifaceName.length() > 0) {
                        add(ifaceName);
                    }
                }
            }
        } else {

            // When this feature is enabled, every named service is added. Otherwise only services
            // that are physical are added.
            boolean anyIface = Firewall.getInstance().isFeatureEnabled(67);

            FirewallInterface[] intfcs = Firewall.getInstance().copyPorts();
            for (int i = 0; i < intfcs.length; ++i) {
                FirewallInterface ispec = intfcs[i];
                if (ispec != null) {
                    String specName = ispec.getDisplayName();
                    if (specName != null && specName.length() > 0) {
                        if (anyIface) {
                            add(specName);
                        } else if (ispec.isPhysical()) {
                            add(specName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only interfaces with a negative VLAN id have their name added and are returned; any other
     * gives null and leaves the set unchanged.
     */
    public InterfaceBase addIfValid(InterfaceBase iface) {
        if (iface.getVlanId() < 0) {
            addName(iface.getName());
            return iface;
        } else {
            return null;
        }
    }

    public void addName(String name) {
        super.add(name);
    }

    public void removeName(String name) {
        remove(name);
    }

    /**
     * Removes the name equal to the pair's interface id; an absent name leaves the set unchanged.
     */
    public void removeEntry(FailoverMacPair pair) {
        String ifid = pair.getInterfaceId();
        removeName(ifid);
    }
}
