package com.cisco.pdm.support;

/**
 * Whether the program is connected to a service module, and whether only to the module (no
 * firewall configuration). MainMenuBar reads these to open file management and local upgrade on a
 * restricted config and to hide the firewall wizards. Both are off unless a module connection sets
 * them.
 */
public final class ModuleContext {

    private static boolean moduleConnected = false;

    private static boolean moduleOnly = false;

    private ModuleContext() {
    }

    public static boolean isModuleConnected() {
        return moduleConnected;
    }

    public static boolean isModuleOnly() {
        return moduleOnly;
    }
}
