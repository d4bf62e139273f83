/*
 * Adapts SettingHandler to a boolean host setting on a FirewallInterface. Keyword registration and
 * interface-config lookups are delegated to the SettingsHost. The host is stored before
 * initialize() is called, so any override invoked from there already sees it.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;

public class HostSettingCommand extends SettingHandler {
    private SettingsHost settingsHost;

    public HostSettingCommand(SettingsHost host) {
        settingsHost = host;
        initialize();
    }

    @Override
    void registerKeyword(String keyword) {
        settingsHost.registerSetting(keyword, this);
    }

    @Override
    public InterfaceConfig getInterfaceConfig() {
        return settingsHost.getInterfaceConfig();
    }

    @Override
    void applySetting(FirewallInterface firewallInterface, boolean value) {
        // The boolean is written as given, with no conversion.
        firewallInterface.setHostSetting(value);
    }
}
