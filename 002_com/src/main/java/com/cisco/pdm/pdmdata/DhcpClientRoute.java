package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Adds a DHCP flag and a client id to the static route. An empty client id means none is set.
 */
public class DhcpClientRoute extends StaticRoute3 {
    private boolean dhcpEnabled = false;
    private String clientId = "";

    public DhcpClientRoute() {
    }

    public DhcpClientRoute(AbstractDMObject other) {
        super(other);
    }

    public Object clone() {
        DhcpClientRoute obj = (DhcpClientRoute) super.clone();
        obj.dhcpEnabled = this.dhcpEnabled;
        obj.clientId = this.clientId;
        return obj;
    }

    public boolean equals(Object rhs) {
        if (rhs != null && rhs instanceof DhcpClientRoute) {
            DhcpClientRoute obj = (DhcpClientRoute) rhs;
            // The own fields are compared first; only if they match is the parent asked.
            return this.dhcpEnabled != obj.dhcpEnabled || !this.clientId.equals(obj.clientId) ?
                    false : super.equals(rhs);
        } else {
            return false;
        }
    }

    public boolean isDhcpEnabled() {
        return this.dhcpEnabled;
    }

    public void setDhcpEnabled(boolean dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The client-id removal is issued outside any mode. The distance and track removals run in the
     * owning interface's mode, so the owner must be a FirewallInterface. Distance is removed only
     * when it is above 1.
     */
    public void generateDelete(Vector commands) {
        if (!this.getClientId().equals("")) {
            this.setModeCommand(null);
            this.addLine(commands, "no dhcp-client client-id interface " + this.getClientId());
        }

        this.setModeCommand(((FirewallInterface) this.getOwner()).getModeCommand());
        if (this.getDistance() > 1) {
            this.addLineDelta(commands, "no dhcp client route distance " + this.getDistance());
        }

        if (this.isTrack()) {
            this.addLine(commands, "no dhcp client route track ");
        }

        this.setModeCommand(null);
    }

    public void generateDelta(AbstractDMObject other, Vector commands) {
    }

    /**
     * buddyObj is the old route, or null for a new one. With delete set, distance and track lines
     * are skipped, but the "ip address dhcp" line is always written.
     */
    public void addModeDelta(AbstractDMObject buddyObj, Vector commands, String modeCmd, boolean delete) {
        DhcpClientRoute buddyRoute = (DhcpClientRoute) buddyObj;
        this.setModeCommand(modeCmd);
        if (null != buddyRoute) {
            if (!delete) {
                this.addValueDeltaSimple(commands, Integer.toString(buddyRoute.getDistance()), Integer.toString(this.getDistance()), " dhcp client route distance {0}");
                if (buddyRoute.isTrack() != this.isTrack() || buddyRoute.getTrackNumber() != this.getTrackNumber()) {
                    if (this.isTrack()) {
                        this.addLine(commands, "dhcp client route track " + this.getTrackNumber());
                    } else {
                        this.addLine(commands, "no dhcp client route track ");
                    }
                }
            }

            this.addLine(commands, this.getDhcpCommand());
        } else {
            Firewall firewall = this.getFirewall();
            if (!delete) {
                // A distance of -1 means unset. It is written only when feature 76 is enabled on a
                // known firewall.
                if (this.getDistance() != -1 && firewall != null && firewall.isFeatureEnabled(76)) {
                    this.addLine(commands, "dhcp client route distance " + this.getDistance());
                }

                if (this.isTrack()) {
                    this.addLine(commands, "dhcp client route track " + this.getTrackNumber());
                }
            }

            this.addLine(commands, this.getDhcpCommand());
        }

        // the client-id command lives outside the interface mode
        this.setModeCommand(null);
        if (buddyObj != null) {
            if (buddyRoute.clientId.equals("") && !this.clientId.equals("")) {
                this.addLineDelta(commands, "dhcp-client client-id interface " + this.clientId);
            } else if (!buddyRoute.clientId.equals("") && this.clientId.equals("")) {
                this.addLineDelta(commands, "no dhcp-client client-id interface " + buddyRoute.clientId);
            }
        } else if (!this.clientId.equals("")) {
            this.addLine(commands, "dhcp-client client-id interface " + this.clientId);
        }

    }

    /**
     * For example, with setroute it yields "ip address  dhcp setroute", and without it "ip address
     * dhcp " with a trailing space.
     */
    public String getDhcpCommand() {
        String cmd = "ip address  ";
        String setRoute = this.isSetRoute() ? "setroute" : "";
        cmd = cmd + "dhcp " + setRoute;
        return cmd;
    }

    @JsonProperty("slaTrackingSettings")
    @JsonIgnoreProperties({"interface"})
    public SlaMonitor getSlaTracking() {
        if (this.isTrack()) {
            int trackNumber = this.getTrackNumber();
            SlaMonitor monitor = AsdmMainWindow.getFirePowerDevice().getLicenseInfo().getSlaMonitor(trackNumber);
            if (null != monitor) {
                return monitor;
            }
        }

        return null;
    }

    @JsonProperty("slaTrackingSettings")
    public void setSlaTracking(SlaMonitor monitor) {
        this.applySlaTracking(monitor);
    }
}
