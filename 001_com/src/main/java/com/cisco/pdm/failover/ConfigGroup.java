/*
 * Holds a named failover group of interface entries with a priority and an enabled flag, plus an
 * optional context entry. validate looks for a missing standby address: it checks the context only
 * when the device is in secondary state, then checks each item. When feature 127 is enabled, IPv6
 * addresses that are not EUI-64 also need a standby address. cleanup clears the modified flags on
 * the context and on every item.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

public class ConfigGroup {

    public ConfigGroup(String name, int priority, boolean enabled) {
        this.name = name;
        this.priority = priority;
        this.enabled = enabled;
        this.items = new ArrayList<InterfaceConfig>();
    }

    public ConfigGroup(String name, boolean enabled) {
        // Groups built without a priority get priority 1.
        this(name, 1, enabled);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void addItem(InterfaceConfig item) {
        items.add(item);
    }

    /**
     * Stops at the first entry with a missing standby address, shows the matching error and
     * returns false; it returns true only when nothing is missing.
     */
    public boolean validate() {
        Firewall device = MainFrameController.currentDevice();
        // validate context settings
        if (device.isSecondaryState() && context != null) {
            if (context.getActiveIp() != null
                && context.getStandbyIp() == null) {
                StandbyIpTableModel.showMissingStandbyError("context " + name);
                return false;
            }
            // validate ipv6 addresses in context
            if (device.isFeatureEnabled(127)) {
                if (context.subInterfaces != null) {
                    // iterate ipv6 addresses
                    for (Ipv6InterfaceAddress ipv6addr : context.subInterfaces.getAddresses()) {
                        // EUI-64 addresses are skipped, so they need no standby address.
                        if (!ipv6addr.isEui64() && ipv6addr.getStandbyAddress() == null) {
                            StandbyIpTableModel.showMissingStandbyError("context " + name);
                            return false;
                        }
                    }
                }
            }
        }
        for (InterfaceConfig item : items) {
            if (item.getActiveIp() != null
                && item.getStandbyIp() == null) {
                // The error names the active address and a "group/interface" label, for example
                // "g1/inside" for group g1 and item inside.
                StandbyIpTableModel.showMissingStandbyInterfaceError(item.getActiveIp(), name + "/" + item.getName());
                return false;
            }
            // validate ipv6 addresses for this interface
            if (device.isFeatureEnabled(127)) {
                if (item.subInterfaces != null) {
                    // iterate ipv6 addresses
                    for (Ipv6InterfaceAddress ipv6addr : item.subInterfaces.getAddresses()) {
                        if (!ipv6addr.isEui64() && ipv6addr.getStandbyAddress() == null) {
                            StandbyIpTableModel.showMissingStandbyInterfaceError(ipv6addr.getAddress(), name + "/" + item.getName());
                            return false;
                        }
                    }

                }
            }
        }
        return true;
    }

    public List<InterfaceConfig> getItems() {
        return items;
    }

    public void setIpContext(IpAddress activeIp, NetworkMask netmask, IpAddress standbyIp) {
        // Replaces any earlier context with an unnamed entry built from the given IPv4 values.
        this.context = new InterfaceConfig("", "", activeIp, netmask, standbyIp);
    }

    public void setStaticContext(Ipv6InterfaceInfo info) {
        // Replaces any earlier context with an entry that has only IPv6 info and null IPv4 fields.
        this.context = new InterfaceConfig("", "", null, null, null, info);
    }

    public void cleanup() {
        if (context != null) {
            context.resetModified();
        }
        for (InterfaceConfig item : items) {
            item.resetModified();
        }
    }

    String name;
    int priority;
    private final List<InterfaceConfig> items;
    boolean enabled;
    boolean required;
    /**
     * Null until setIpContext or setStaticContext is called; while it is null, validate and
     * cleanup skip it.
     */
    InterfaceConfig context;
}
