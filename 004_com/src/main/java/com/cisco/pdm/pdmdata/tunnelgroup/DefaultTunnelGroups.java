/*
 * Keeps the collection of tunnel groups, seeded with four named default groups. It removes the
 * defaults whose features the device configuration lacks and makes up an unused name for a new
 * group.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.TypedCollection;

/**
 * Stores the default tunnel groups
 */
public class DefaultTunnelGroups
    extends TypedCollection {
    public static final String DEFAULT_L2L_GROUP_NAME = "DefaultL2LGroup";
    public static final String DEFAULT_RA_GROUP_NAME = "DefaultRAGroup";
    public static final String DEFAULT_L2TP_GROUP_NAME = "DefaultL2TPGroup";
    public static final String DEFAULT_WEBVPN_GROUP_NAME = "DefaultWEBVPNGroup";

    public DefaultTunnelGroups() {
        super(new TunnelGroup().getClass());
        TunnelGroup old_l2l =
            new TunnelGroup(DEFAULT_L2L_GROUP_NAME);
        TunnelGroup old_ra =
            new TunnelGroup(DEFAULT_RA_GROUP_NAME);
        TunnelGroup old_l2tp =
            new TunnelGroup(DEFAULT_L2TP_GROUP_NAME);
        TunnelGroup old_webvpn =
            new TunnelGroup(DEFAULT_WEBVPN_GROUP_NAME);
        // Each default group gets its own distinct type code before it is added.
        old_l2l.setType((byte) 3);
        old_ra.setType((byte) 1);
        old_l2tp.setType((byte) 2);
        old_webvpn.setType((byte) 4);
        add(old_ra);
        add(old_l2l);
        add(old_l2tp);
        add(old_webvpn);
    }

    public void ensureDefaultGroups() {
        // Add/remove defaults based on capabilities
        FirewallConfig config = (FirewallConfig)getRoot();
        // Only the WEBVPN and L2TP defaults depend on feature support; the remote-access and L2L
        // defaults are never removed here.
        if (!config.supportsFeature(45))
            remove2(DEFAULT_WEBVPN_GROUP_NAME);
        if (!config.supportsFeature(66))
            remove2(DEFAULT_L2TP_GROUP_NAME);
    }

    /**
     * Tries TunnelGroup1, TunnelGroup2 and so on up to TunnelGroup9999, and returns the first name
     * with no group; if all are taken it returns an empty string.
     */
    public String newGroupName() {
        for (int i = 1; i < 10000; i++) {
            String groupName = "TunnelGroup" + i;
            if (get(groupName) == null)
                return groupName;
        }

        return "";
    }
}
