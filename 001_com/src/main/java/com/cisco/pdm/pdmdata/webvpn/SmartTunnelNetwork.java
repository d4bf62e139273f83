/*
 * Models one smart-tunnel network entry under its owning list, either a host or an ip network with
 * an optional mask, and emits the matching webvpn commands. The object key is the host for host
 * entries and the network otherwise. When that key has changed, generateDelta deletes the old
 * entry first and then writes the current line.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SmartTunnelNetwork extends ConfigObject {
    private String network;
    private String netmask;
    private String host;

    private static final String SMART_TUNNEL_NETWORK_PREFIX = "smart-tunnel network "; //$NON-NLS-1$
    
    public SmartTunnelNetwork(final String networkIn, final String netmaskIn) {
        network = networkIn;
        netmask = netmaskIn;
    }

    public SmartTunnelNetwork(final String hostIn) {
        host = hostIn;
    }
    
    public String getNetwork() {
        return network;
    }
    
    public String getNetmask() {
        return netmask;
    }
    
    public String getHost() {
        return host;
    }

    public boolean isHost() {
        return host != null;
    }
    
    public void generateDelete(final Vector cmds) {
        setModeCommand("webvpn");
        appendLine(cmds, "no " + networkCommand()); //$NON-NLS-1$
    }
    
    public void generateDelta(final ConfigObject old, Vector cmds) {
        // equals is false for null, so a new entry falls through and is always written.
        if (equals(old)) return;
        
        // Delete the old entry if its key changed
        if (old != null && !getObjectKey().equals(old.getObjectKey()))
            ((SmartTunnelNetwork)old).generateDelete(cmds);
        
        // When only the mask changes, the key stays the same, so the new line is written without a
        // delete first.
        setModeCommand("webvpn");
        appendLine(cmds, networkCommand());
    }
    
    public String getObjectKey() {
        return isHost() ? host : network;
    }
        
    public int hashCode() {
        return getObjectKey().hashCode();
    }
    
    public boolean equals(final Object obj) {
        if (!(obj instanceof SmartTunnelNetwork)) return false;
        final SmartTunnelNetwork other = (SmartTunnelNetwork)obj;
        return bothEqual(network, other.network) && bothEqual(netmask, other.netmask) &&
               bothEqual(host, other.host);
    }
    
    private String networkCommand() {
        // Needs an owner: the owner's object key names the list and goes through quoteIfSpaced.
        String netcmd = SMART_TUNNEL_NETWORK_PREFIX + quoteIfSpaced(getOwner().getObjectKey());
        if (isHost())
            netcmd += " host " + host; //$NON-NLS-1$
        else {
            netcmd += " ip " + network; //$NON-NLS-1$
            if (!isEmptyString(netmask)) {
                if (netmask.indexOf(".") != -1) //$NON-NLS-1$
                    netcmd += ' ' + netmask;
                else
                    netcmd += '/' + netmask;
            }
        }
        return netcmd;
    }
}
