/*
 * Holds an on/off flag for the service-acceleration advanced connection option, with a fixed key.
 * toCommand and getDisplay consult the owning firewall's feature 157 and return an empty string
 * when it is not enabled, so the object needs a firewall before they are called. setEnabled always
 * marks the object modified.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.Firewall;

public class ServiceAcceleration extends ConfigObject {
    private boolean enabled = false;

    public ServiceAcceleration(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getObjectKey() {
        return serviceAccelerationCommand();
    }

    public static String serviceAccelerationCommand() {
        return "set connection advanced-options service-acceleration";
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setModified();
    }

    @Override
    public String toCommand() {
        String command = new String();
        Firewall firewallConfig = getFirewall();
        // With the feature off, the empty string built above is returned, and toString returns the
        // same.
        if (firewallConfig.isFeatureEnabled(157)) {
            command = "set connection advanced-options service-acceleration";
        }
        return command;
    }

    @Override
    public String getDisplay() {
        String displayString = new String();
        Firewall firewallConfig = getFirewall();
        if (firewallConfig.isFeatureEnabled(157)) {
            displayString = "Enable Service Acceleration";
        }
        return displayString;
    }

    @Override
    public boolean equals(Object obj) {
        // Same pattern as the other options: the cast runs only after super.equals succeeds.
        return super.equals(obj) && (enabled == ((ServiceAcceleration) obj).enabled);
    }

    @Override
    public String toString() {
        return toCommand();
    }

}
