package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * One named smart tunnel network list of the webvpn configuration: the "smart-tunnel network
 * NAME {ip ADDRESS [MASK] | host HOST}" lines sharing NAME. The entries are SmartTunnelNetwork
 * objects keyed by their host or network; each entry emits its own line and takes the list name
 * from its owner (this list's object key), so renaming the list makes the parent collection
 * delete the old lines and add the new ones.
 *
 * The lists are held in WebvpnConfig.getPortForwardList() (webvpn/commands/SmartTunnelParser adds
 * them there) and edited by vpn/ui/SmartTunnelListEditor2.
 */
public class SmartTunnelNetworkList extends KeyedCollection<SmartTunnelNetwork> {

    /** The name "smart-tunnel network" lists are limited to on the device. */
    public static final int MAX_NAME_LENGTH = 64;

    private String name;

    public SmartTunnelNetworkList(String name) {
        if (name == null)
            throw new NullPointerException();
        this.name = name;
    }

    /** The list name. */
    public String getName5() {
        return name;
    }

    public String getName() {
        return name;
    }

    /** Renames the list; a changed name marks the list modified. */
    public void setName2(String name) {
        if (name == null)
            throw new NullPointerException();
        if (!this.name.equals(name)) {
            this.name = name;
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /** Equal when the names and the network entries are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmartTunnelNetworkList))
            return false;
        return name.equals(((SmartTunnelNetworkList) o).name) && super.equals(o);
    }

    /**
     * True when the device takes smart tunnel network lists and tunnel policies ("smart-tunnel
     * network", "smart-tunnel tunnel-policy"): release 8.3(1) and later. Callers lay out the
     * smart tunnel rows only then.
     */
    public static boolean isSmartTunnelSupported(Firewall firewall) {
        return firewall != null && firewall.compareVersion(8.3f, 1, 0) >= 0;
    }

    /**
     * Makes sure the device's smart tunnel applications hold the AllExternalApplications list a
     * policy names ("smart-tunnel enable AllExternalApplications"). Its wildcard line stays on the
     * device as it is (the parser does not store it and the list is never deleted), so the entry
     * holds no application and adds no line.
     */
    public static void configureAllExternalApplications(Firewall firewall) {
        ApplicationList applications = firewall.getWebvpnConfig().getApplications();
        if (!applications.containsName(SmartTunnelSetting.ALL_EXTERNAL_APPLICATIONS)) {
            applications.addNamedObject(new NamedObject(SmartTunnelSetting.ALL_EXTERNAL_APPLICATIONS));
        }
    }
}
