/*
 * Holds an interface's DHCP client settings, a flag and a client ID, on top of the route distance,
 * tracking and default-route values from ConfigBlock, and turns them into CLI lines. addModeDelta
 * and generateDelete set the mode command before the lines that belong under the interface and
 * clear it before the client-id line, which is written at the top level. The mode command is state
 * shared across calls, so each generator resets it to null when it finishes. getSlaTracking reads
 * the current device's track table for JSON output.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class DhcpClient extends ConfigBlock {
    private boolean dhcpEnabled = false;
    private String clientId = "";

    public DhcpClient() {
    }

    public DhcpClient(ConfigObject other) {
        super(other);
    }

    /**
     * Copies the two local fields after ConfigBlock's clone copies the inherited ones.
     */
    public Object clone() {
        DhcpClient obj = (DhcpClient) super.clone();
        obj.dhcpEnabled = this.dhcpEnabled;
        obj.clientId = this.clientId;
        return obj;
    }

    /**
     * Both the flag and the client ID must match before ConfigBlock's equals is asked.
     */
    public boolean equals(Object rhs) {
        if (rhs != null && rhs instanceof DhcpClient) {
            DhcpClient obj = (DhcpClient) rhs;
            return this.dhcpEnabled != obj.dhcpEnabled || !this.clientId.equals(obj.clientId) ?
                    false : super.equals(rhs);
        } else {
            return false;
        }
    }

    public boolean isEnabled() {
        return this.dhcpEnabled;
    }

    public void setEnabled(boolean dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    // The names the interface model and the REST address call the DHCP flag, the distance and the
    // mode delta by.
    public boolean isRouteOverride() {
        return isEnabled();
    }

    public void setRouteOverride(boolean routeOverride) {
        setEnabled(routeOverride);
    }

    public void setDistance(int distance) {
        setMetric(distance);
    }

    public void generateDeltaWithMode(ConfigObject old, Vector commands, String modeCmd) {
        addModeDelta(old, commands, modeCmd, false);
    }

    /**
     * The client-id removal is written with no mode command. The owner must be a
     * FirewallInterface, whose mode command then applies to the distance and track removals. The
     * distance is removed only above 1; for example, a metric of 3 gives "no dhcp client route
     * distance 3".
     */
    public void generateDelete(Vector commands) {
        if (!this.getClientId().equals("")) {
            this.setModeCommand(null);
            this.appendLine(commands, "no dhcp-client client-id interface " + this.getClientId());
        }

        this.setModeCommand(((FirewallInterface) this.getOwner()).getModeCommand());
        if (this.getMetric() > 1) {
            this.appendLine(commands, "no dhcp client route distance " + this.getMetric());
        }

        if (this.getTrackingEnabled()) {
            this.appendLine(commands, "no dhcp client route track ");
        }

        this.setModeCommand(null);
    }

    /**
     * Writes nothing; this class's lines come from addModeDelta, which needs a mode command.
     */
    public void generateDelta(ConfigObject other, Vector commands) {
    }

    /**
     * buddyObj is the earlier state, and null means the client is new. The "ip address" line is
     * written in both cases. delete only skips the distance and track lines.
     */
    public void addModeDelta(ConfigObject buddyObj, Vector commands, String modeCmd, boolean delete) {
        DhcpClient buddyRoute = (DhcpClient) buddyObj;
        this.setModeCommand(modeCmd);
        if (null != buddyRoute) {
            if (!delete) {
                this.addStringDeltaSimple(commands, Integer.toString(buddyRoute.getMetric()), Integer.toString(this.getMetric()), " dhcp client route distance {0}");
                // A changed flag or a changed track ID rewrites the track line. For example,
                // tracking turning on with ID 3 gives "dhcp client route track 3".
                if (buddyRoute.getTrackingEnabled() != this.getTrackingEnabled() || buddyRoute.getPrimaryTrackId() != this.getPrimaryTrackId()) {
                    if (this.getTrackingEnabled()) {
                        this.appendLine(commands, "dhcp client route track " + this.getPrimaryTrackId());
                    } else {
                        this.appendLine(commands, "no dhcp client route track ");
                    }
                }
            }

            this.appendLine(commands, this.getDhcpCommand());
        } else {
            Firewall firewall = this.getFirewall();
            if (!delete) {
                // A new client writes its distance only when the metric is set (not -1) and
                // feature 76 is enabled.
                if (this.getMetric() != -1 && firewall != null && firewall.isFeatureEnabled(76)) {
                    this.appendLine(commands, "dhcp client route distance " + this.getMetric());
                }

                if (this.getTrackingEnabled()) {
                    this.appendLine(commands, "dhcp client route track " + this.getPrimaryTrackId());
                }
            }

            this.appendLine(commands, this.getDhcpCommand());
        }

        // the client-id command lives outside the interface mode
        this.setModeCommand(null);
        // A line is written only when the ID goes from empty to set (add) or from set to empty
        // (remove, naming the old ID).
        if (buddyObj != null) {
            if (buddyRoute.clientId.equals("") && !this.clientId.equals("")) {
                this.appendLine(commands, "dhcp-client client-id interface " + this.clientId);
            } else if (!buddyRoute.clientId.equals("") && this.clientId.equals("")) {
                this.appendLine(commands, "no dhcp-client client-id interface " + buddyRoute.clientId);
            }
        } else if (!this.clientId.equals("")) {
            this.appendLine(commands, "dhcp-client client-id interface " + this.clientId);
        }

    }

    /**
     * A default route gives "ip address  dhcp setroute"; without one the result ends in "dhcp "
     * with nothing after it.
     */
    public String getDhcpCommand() {
        String cmd = "ip address  ";
        String setRoute = this.getDefaultRoute() ? "setroute" : "";
        cmd = cmd + "dhcp " + setRoute;
        return cmd;
    }

    @JsonProperty("slaTrackingSettings")
    @JsonIgnoreProperties({"interface"})
    public KeyEntry getSlaTracking() {
        // Returns null when tracking is off or the track table has no monitor for the primary
        // track ID.
        if (this.getTrackingEnabled()) {
            int trackNumber = this.getPrimaryTrackId();
            KeyEntry monitor = MainFrameController.currentDevice().getTrackTable().getSlaMonitor(trackNumber);
            if (null != monitor) {
                return monitor;
            }
        }

        return null;
    }

    @JsonProperty("slaTrackingSettings")
    public void setSlaTracking(KeyEntry monitor) {
        this.setSlaMonitor(monitor);
    }
}
