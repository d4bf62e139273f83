package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.CryptoMapAnnotation;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Helpers that tie a site-to-site connection profile (tunnel group) to the crypto map entry that
 * carries its tunnel. A profile is linked to its entry by the crypto map annotation of its general
 * attributes, by a static entry whose peer is the group name, or by a dynamic map named after the
 * group (as IpsecL2lProfile creates them).
 */
public class TunnelGroupUtil {

    private TunnelGroupUtil() {
    }

    /** The crypto map list of the current device. */
    public static CryptoMapList2 getTunnelConfig() {
        return MainFrameController.currentDevice().getCommandRegistry().getCryptoMaps();
    }

    /**
     * Whether the current device runs VPN tunnel groups: feature 15, the flag that also gates the
     * tunnel-group selection of the client update page.
     */
    public static boolean isTunnelGroupEnabled() {
        return MainFrameController.currentDevice().isFeatureEnabled(15);
    }

    public static boolean isValidAddress(String address) {
        return IpAddress.isValidAddress(address);
    }

    /**
     * The crypto map entry of the profile, or null when it has none.
     */
    public static DynamicCryptoMapEntry findProfile(TunnelGroup group) {
        CryptoMapList2 maps = getTunnelConfig();
        CryptoMapAnnotation link = group.getGeneralAttributes().getProxyConfig();
        if (link != null && link.getCryptoMapName() != null) {
            DynamicCryptoMap map = maps.findInterfaceMap(link.getCryptoMapName());
            DynamicCryptoMapEntry entry = (map == null) ? null : map.findBySequence(link.getCryptoMapSequence());
            if (entry != null) {
                return entry;
            }
        }
        String name = group.getGroupName();
        for (int i = 0; i < maps.getCount(); i++) {
            DynamicCryptoMap map = (DynamicCryptoMap) maps.getEntry(i);
            if (map.isDynamic()) {
                if (name.equals(map.getName()) && map.getCount() > 0) {
                    return (DynamicCryptoMapEntry) map.getEntry(0);
                }
                continue;
            }
            for (int j = 0; j < map.getCount(); j++) {
                DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry) map.getEntry(j);
                if (entry.getPeer().contains(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * The interface crypto map that holds the entry: its own map when static, else the map whose
     * static entry refers to the entry's dynamic map.
     */
    public static CryptoMap getOwnerGroup(DynamicCryptoMapEntry entry) {
        Object owner = entry.getOwner();
        if (owner instanceof CryptoMap) {
            return (CryptoMap) owner;
        }
        if (owner instanceof DynamicCryptoMap) {
            String dynamicName = ((DynamicCryptoMap) owner).getName();
            CryptoMapList2 maps = getTunnelConfig();
            for (int i = 0; i < maps.getCount(); i++) {
                if (maps.getEntry(i) instanceof CryptoMap
                        && ((CryptoMap) maps.getEntry(i)).findEntry(dynamicName) != null) {
                    return (CryptoMap) maps.getEntry(i);
                }
            }
        }
        return null;
    }

    /**
     * The interfaces the profile's crypto map is applied to, or null when it has no crypto map.
     */
    public static LimitedStringSet getRoutes(TunnelGroup group) {
        DynamicCryptoMapEntry entry = findProfile(group);
        CryptoMap map = (entry == null) ? null : getOwnerGroup(entry);
        return (map == null) ? null : map.getInterfaceNames();
    }

    /**
     * The static crypto map entry of the profile: the entry itself, or the one that refers to its
     * dynamic map.
     */
    public static CryptoMapStaticEntry findL2lTunnel(TunnelGroup group) {
        DynamicCryptoMapEntry entry = findProfile(group);
        if (entry == null || entry instanceof CryptoMapStaticEntry) {
            return (CryptoMapStaticEntry) entry;
        }
        CryptoMap map = getOwnerGroup(entry);
        return (map == null) ? null : map.findEntry(((DynamicCryptoMap) entry.getOwner()).getName());
    }

    /**
     * When the peer address lies in the local or remote network of the tunnel, asks whether to go
     * on; true when there is no such overlap or the user agrees.
     */
    public static boolean confirmOverlap(Component parent, String peer, AbstractNetworkObject local,
                                         AbstractNetworkObject remote) {
        if (peer == null || !IpAddress.isValidAddress(peer.trim())) {
            return true;
        }
        NetworkObject peerHost = new NetworkObject(new IpAddress(peer.trim()));
        if ((local == null || !local.overlaps(peerHost)) && (remote == null || !remote.overlaps(peerHost))) {
            return true;
        }
        return JOptionPane.showConfirmDialog(parent,
                "The peer address " + peer.trim() + " lies within the networks protected by this connection.\n"
                        + "Do you want to continue?",
                "Warning", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
