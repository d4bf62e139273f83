package com.cisco.pdm.platform;

/**
 * What the managed platform lets the interface screens offer.
 */
public final class DeviceMode {

    private DeviceMode() {
    }

    /**
     * Interfaces can be dedicated to management traffic ("management-only"); the interface
     * editor shows its Management Only check when this holds. Every platform offers it.
     */
    public static boolean isManagementOnlySupported() {
        return true;
    }
}
