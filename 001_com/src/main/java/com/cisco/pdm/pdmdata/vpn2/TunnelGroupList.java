/*
 * Holds the tunnel groups by name in insertion order and seeds the built-in default groups on
 * construction. Every add2 goes through the override here, which after storing a group calls
 * notifyChecks on a ValidatedModel whose delta methods emit no commands. Callers of
 * getChangeTracker therefore get a model whose checks are notified on each addition without any
 * configuration being written.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class TunnelGroupList extends KeyedCollection<TunnelGroup> implements DeltaGenerator
{

    protected Map<String, TunnelGroup> createMap()
    {
        return new LinkedHashMap<>();
    }

    public TunnelGroupList(ConfigObject configobject)
    {
        super(configobject);
        // The tracker must exist before the add2 calls below, since add2 casts and uses it.
        changeTracker = new NoOpChangeTracker();
        TunnelGroup tunnelgroup = new TunnelGroup("DefaultL2LGroup");
        TunnelGroup tunnelgroup1 = new TunnelGroup("DefaultRAGroup");
        TunnelGroup tunnelgroup2 = new TunnelGroup("DefaultADMINGroup");
        tunnelgroup2.setTunnelType("None");
        tunnelgroup.setTypeCode((byte)1);
        tunnelgroup1.setTypeCode((byte)3);
        // The remote-access default group is only seeded when DeviceContext.isEb() or
        // single-context mode holds; the site-to-site and admin defaults are always added.
        if(DeviceContext.isEb() || MainFrameController.isSingleContextMode())
        {
            add2(tunnelgroup1);
        }
        add2(tunnelgroup);
        add2(tunnelgroup2);
        // The web VPN default group is added only when the firewall reports support for feature
        // 43.
        if(getFirewall().supportsFeature(43))
        {
            TunnelGroup tunnelgroup3 = new TunnelGroup("DefaultWEBVPNGroup");
            tunnelgroup3.setTypeCode((byte)5);
            add2(tunnelgroup3);
        }
    }

    public String nextTunnelGroupName()
    {
        // Tries TunnelGroup1 upward and returns the first name with no stored group, falling back
        // to an empty string if names 1 through 9999 are all taken.
        for(int i = 1; i < 10000; i++)
        {
            String s = "TunnelGroup" + i;
            if(get3(s) == null)
                return s;
        }

        return "";
    }

    public synchronized TunnelGroup add2(TunnelGroup tunnelgroup)
    {
        TunnelGroup tunnelgroup1 = super.add2(tunnelgroup);
        ((NoOpChangeTracker)changeTracker).notifyChecks();
        return tunnelgroup1;
    }

    public ValidatedModel getChangeTracker()
    {
        return changeTracker;
    }

    public static final String DEFAULT_L2L_GROUP_NAME = "DefaultL2LGroup";
    public static final String DEFAULT_RA_GROUP_NAME = "DefaultRAGroup";
    public static final String DEFAULT_WEBVPN_GROUP_NAME = "DefaultWEBVPNGroup";
    public static final String DEFAULT_ADMIN_GROUP_NAME = "DefaultADMINGroup";
    public static final String NONE_GROUP_NAME = "None";
    private ValidatedModel changeTracker;

    static class NoOpChangeTracker extends ValidatedModel {

        public void notifyChecks()
        {
            super.notifyChecks();
        }

        public void generateDelta(ConfigObject configobject, Vector<ConfigSetting> vector)
        {
        }

        public void generateDelete(Vector<ConfigSetting> vector)
        {
        }
    }
}
