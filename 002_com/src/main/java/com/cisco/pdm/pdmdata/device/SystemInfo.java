package com.cisco.pdm.pdmdata.device;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.HardwareInfo;

/**
 * The device's identity as callers of Firewall.getSystemInfo() read it: host and domain name from
 * the device's system settings, and the hardware that "show version" reported.
 */
public class SystemInfo {
    private final Firewall firewall;

    public SystemInfo(Firewall firewall) {
        this.firewall = firewall;
    }

    public String getHostName() {
        return firewall.getExtraSettings().getHostname();
    }

    public String getDomainName() {
        return firewall.getExtraSettings().getDomainName();
    }

    public HardwareInfo getHardware() {
        return firewall.getHardwareInfo();
    }
}
