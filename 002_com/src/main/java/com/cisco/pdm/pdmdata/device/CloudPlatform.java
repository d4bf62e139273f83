package com.cisco.pdm.pdmdata.device;

/**
 * The public cloud a virtual device runs in, by name (Firewall.isFeatureEnabled compares it with
 * "Azure", ignoring case).
 */
public class CloudPlatform {
    private final String name;

    public CloudPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
