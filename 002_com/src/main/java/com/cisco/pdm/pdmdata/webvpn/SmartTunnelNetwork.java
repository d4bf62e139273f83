/*
 * Describes one smart-tunnel network entry: an IP address with an optional mask, or a host name.
 * It belongs to an owner whose key names the network in every command. generateDelta emits the add
 * line and first deletes the old entry when its key differs. generateDelete emits the same line
 * prefixed with "no". Both set webvpn mode first.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class SmartTunnelNetwork extends AbstractDMObject
{
    private String ip;
    private String mask;
    private String host;

    private static final String SMART_TUNNEL_PREFIX = "smart-tunnel network ";

    /**
     * The IP form leaves host null, which makes isHostBased false.
     */
    public SmartTunnelNetwork(String ip, String mask)
    {
        this.ip = ip;
        this.mask = mask;
    }

    public SmartTunnelNetwork(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public String getHost() {
        return host;
    }

    public boolean isHostBased() {
        return host != null;
    }

    public void generateDelete(Vector vector)
    {
        setModeCommand("webvpn");
        addLine(vector, "no " + buildCommand());
    }

    public void generateDelta(AbstractDMObject other, Vector vector)
    {
        // An unchanged entry produces no lines.
        if(equals(other))
            return;
        // When the key changed, the old entry is removed before the new one is added. An entry
        // with the same key is only re-added.
        if(other != null && !getObjectKey().equals(other.getObjectKey()))
            ((SmartTunnelNetwork)other).generateDelete(vector);
        setModeCommand("webvpn");
        addLine(vector, buildCommand());
    }

    public String getObjectKey()
    {
        // A host entry and an IP entry with the same text share the same key.
        return isHostBased() ? host : ip;
    }

    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof SmartTunnelNetwork))
        {
            return false;
        } else
        {
            SmartTunnelNetwork other = (SmartTunnelNetwork)obj;
            return equalsNullable(ip, other.ip) && equalsNullable(mask, other.mask) && equalsNullable(host, other.host);
        }
    }

    private String buildCommand()
    {
        String s = SMART_TUNNEL_PREFIX + quoteTrimmed(getOwner().getObjectKey());
        if (isHostBased()) {
            s += " host " + host;
        } else {
            s += " ip " + ip;
            // a dotted mask is separated by a space, a prefix length by a slash
            if(!isNullOrEmpty(mask))
                if(mask.indexOf(".") != -1)
                    s = s + ' ' + mask;
                else
                    s = s + '/' + mask;
        }
        return s;
    }
}
