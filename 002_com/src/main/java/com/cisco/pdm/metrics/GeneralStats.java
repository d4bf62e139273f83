/*
 * Reports device-wide facts (uptime, device clock, version string, memory size, mode and transport
 * name) as JSON properties. Each getter reads its value live from the device objects when it is
 * called. The PerfmonBase hooks for history, graphs, commands and sample parsing are stubs because
 * nothing here is sampled.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.Vector;

public class GeneralStats extends PerfmonBase {
    public static String GENERAL_STATS_NAME = "General Stats";
    public static String TRANSPARENT_MODE = "Transparent";
    public static String ROUTER_MODE = "Router";

    public GeneralStats(DeviceContext context) {
        super(context);
    }

    @JsonProperty("upTimeinSeconds")
    public long getUpTimeInSeconds() throws CliException, IOException {
        // A new checker re-reads the version on every call, so each serialization queries again
        // and can throw CliException or IOException.
        DeviceChecker dev = new DeviceChecker(AsdmMainWindow.getFirePowerDevice().getDatabase());
        dev.fetchVersion(true);
        dev.reparseVersion();
        // Uptime is converted from milliseconds to seconds by integer division, so any fraction is
        // dropped.
        return dev.getUptimeMillis() / 1000;
    }

    @JsonProperty("currentTimeinSeconds")
    public long getCurrentTimeInSeconds()
            throws CliException, IOException {
        // The device clock is converted from the calendar's epoch milliseconds to whole seconds.
        return Firewall.getInstance().getLwsSettings().currentCalendar().getTimeInMillis() / 1000;
    }

    @JsonProperty("asaVersion")
    public String getAsaVersion() {
        return Firewall.parseVersionString();
    }

    @JsonProperty("totalFlashinMB")
    public int getTotalFlashInMb() {
        return Firewall.getInstance().getMemoryMegabytes();
    }

    @JsonProperty("firewallMode")
    public String getFirewallMode() {
        // Every mode other than MODE_FAILOVER maps to ROUTER_MODE.
        if (Firewall.getInstance().getMode() == Firewall.MODE_FAILOVER)
            return TRANSPARENT_MODE;
        else
            return ROUTER_MODE;
    }

    @JsonProperty("deviceType")
    public String getDeviceType() {
        return Firewall.getInstance().getTransportName();
    }

    /**
     * The null returns mean this class supplies no history settings, graph entries or command text
     * to callers.
     */
    @Override
    public HistoryInfo historyInfo(String metricName) {
        return null;
    }

    @Override
    public Vector graphEntries() {
        return null;
    }

    /**
     * Samples are ignored; all values come from the getters instead.
     */
    @Override
    public void parseData(String data) {

    }

    @Override
    public String commandFor(String metricName, int index) {
        return null;
    }

    @Override
    public ObjectKind objectKind() {
        return ObjectKind.GENERAL_STATS;
    }
}
