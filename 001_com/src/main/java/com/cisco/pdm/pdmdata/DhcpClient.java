package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * The DHCP client of an interface: on top of the route options of a ConfigBlock (setroute, the
 * route distance kept as the metric, the tracked SLA entry) it holds whether the client is on and
 * the interface named as client id. An empty client id means none is set.
 */
public class DhcpClient extends ConfigBlock
{
    private boolean enabled = false;
    private String clientId = "";

    public DhcpClient()
    {
        super();
    }

    public DhcpClient(ConfigObject owner)
    {
        super(owner);
    }

    @Override
    public Object clone()
    {
        DhcpClient obj = (DhcpClient) super.clone();
        obj.enabled = this.enabled;
        obj.clientId = this.clientId;
        return obj;
    }

    /**
     * The own fields are compared first; only if they match is the route block compared.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof DhcpClient) {
            DhcpClient other = (DhcpClient) obj;
            return enabled == other.enabled && clientId.equals(other.clientId) && super.equals(obj);
        }
        return false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getClientId()
    {
        return clientId;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    /**
     * Whether the default route learned from the DHCP server is installed ("setroute").
     */
    public boolean isRouteOverride()
    {
        return getDefaultRoute();
    }

    public void setRouteOverride(boolean routeOverride)
    {
        setDefaultRoute(routeOverride);
    }

    /**
     * The administrative distance of the learned route is kept as the block's metric.
     */
    public void setDistance(int distance)
    {
        setMetric(distance);
    }

    public void setTrackId(int trackId)
    {
        setPrimaryTrackId(trackId);
    }

    public void setTracked(boolean tracked)
    {
        setTrackingEnabled(tracked);
    }

    /**
     * The client-id removal is issued outside any mode; the distance and track removals run in
     * the owning interface's mode. The distance is removed only when it is above the default.
     */
    @Override
    public void generateDelete(Vector commands)
    {
        if (clientId.length() > 0) {
            setModeCommand(null);
            appendLine(commands, "no dhcp-client client-id interface " + clientId);
        }
        setModeCommand(((ConfigObject) getOwner()).getModeCommand());
        if (getMetric() > DEFAULT_METRIC)
            appendLine(commands, "no dhcp client route distance " + getMetric());
        if (getTrackingEnabled())
            appendLine(commands, "no dhcp client route track " + getPrimaryTrackId());
        setModeCommand(null);
    }

    /**
     * Writes the distance and track lines that changed against old (all set ones for a new
     * client), then "ip address dhcp [setroute]", all in the interface mode modeCmd; the client-id
     * line follows outside the mode.
     */
    public void generateDeltaWithMode(ConfigObject old, Vector commands, String modeCmd)
    {
        DhcpClient that = (DhcpClient) old;
        setModeCommand(modeCmd);
        if (that != null) {
            if (that.getMetric() != getMetric()) {
                if (getMetric() > DEFAULT_METRIC)
                    appendLine(commands, "dhcp client route distance " + getMetric());
                else
                    appendLine(commands, "no dhcp client route distance " + that.getMetric());
            }
            if (that.getTrackingEnabled() != getTrackingEnabled() || that.getPrimaryTrackId() != getPrimaryTrackId()) {
                if (getTrackingEnabled())
                    appendLine(commands, "dhcp client route track " + getPrimaryTrackId());
                else
                    appendLine(commands, "no dhcp client route track " + that.getPrimaryTrackId());
            }
        } else {
            if (getMetric() > DEFAULT_METRIC)
                appendLine(commands, "dhcp client route distance " + getMetric());
            if (getTrackingEnabled())
                appendLine(commands, "dhcp client route track " + getPrimaryTrackId());
        }
        appendLine(commands, "ip address dhcp" + (isRouteOverride() ? " setroute" : ""));

        // the client-id command lives outside the interface mode
        setModeCommand(null);
        if (that != null) {
            if (!that.clientId.equals(clientId)) {
                if (clientId.length() > 0)
                    appendLine(commands, "dhcp-client client-id interface " + clientId);
                else
                    appendLine(commands, "no dhcp-client client-id interface " + that.clientId);
            }
        } else if (clientId.length() > 0) {
            appendLine(commands, "dhcp-client client-id interface " + clientId);
        }
    }
}
