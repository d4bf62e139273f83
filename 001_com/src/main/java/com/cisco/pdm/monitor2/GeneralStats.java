/*
 * Reports device-wide facts as JSON properties: uptime and clock time in seconds, software
 * version, memory size, firewall mode label and device model. Uptime and clock time are read from
 * the device on every call, not taken from stored values, so each serialization makes fresh reads
 * that can throw CliException or IOException. The history-monitor hooks return null or do nothing,
 * so this class builds no query, group or key and parses no response.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.Vector;

public class GeneralStats extends HistoryMonitor {
	
	public static String generalStatsName = "General Stats";
    public static String transparentMode = "Transparent";
    public static String routerMode = "Router";
	
	public GeneralStats(ServiceContext serviceContext) {
		super(serviceContext);
	}

	@JsonProperty("upTimeinSeconds")
	public long getUpTimeInSeconds() throws CliException, IOException {
		DeviceInfoReader deviceInfo = new DeviceInfoReader(MainFrameController.currentDevice().getDatabase());
        // The show-version output is read and reparsed on every call before the uptime is taken,
        // so the value is never older than this call.
        deviceInfo.readShowVersion(true);
        deviceInfo.reparseVersion();
        // Integer division by 1000 truncates, so a reported 90500 becomes 90.
        return deviceInfo.getUptime() / 1000;
	}
	
	@JsonProperty("currentTimeinSeconds")
	public long getCurrentTimeInSeconds() throws CliException, IOException {
        return Firewall.getInstance().getClockConfig().readClock().getTimeInMillis() / 1000;
	}
	
	@JsonProperty("asaVersion")
	public String getAsaVersion() {
		return Firewall.getSoftwareVersion2();
	}
	
	@JsonProperty("totalFlashinMB")
	public int getTotalFlashInMB() {
		return Firewall.getInstance().getMemoryMegabytes();
	}
	
	@JsonProperty("firewallMode")
	public String getFirewallMode() {
        // Returns one of the two static labels, so callers can compare the result against
        // transparentMode or routerMode.
        return Firewall.getInstance().isTransparentMode() ? transparentMode : routerMode;
	}
	
	@JsonProperty("deviceType")
	public String getDeviceType() {
        return Firewall.getInstance().getModel();
	}

	@Override
	public Measure createQuery(String not_used) {
		return null;
	}

	@Override
	public Vector getGroups() {
		return null;
	}

	@Override
	public void parseResponse(String response) {
	}

	@Override
	public String buildKey(String not_used, int uptime) {
		return null;
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.GENERAL_STATS;
	}
}
