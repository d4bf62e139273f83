/*
 * Handles the "mac-address" subcommand of an interface mode, setting the active, standby and
 * per-site MAC addresses and the cluster-pool name on the interface the parent mode holds. The
 * constructor builds the syntax and then registers this object as a child command of that parent.
 * execute reads the parsed values back from numbered slots.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.MacAddress;

public class MacAddressCommand extends StateMachine
{
    private InterfaceCommand parentMode;

    static int constantCounter = 0;

    public static final int macAddressKeyword          = constantCounter++; // mac-address
    public static final int activeMacKeyword           = constantCounter++; // active mac address
    public static final int standbyKeyword             = constantCounter++; // standby
    public static final int standbyMacAddressKeyword   = constantCounter++; // standby address
    public static final int clusterPoolKeyword         = constantCounter++; // cluster-pool
    public static final int clusterPoolArgKeyword      = constantCounter++; // cluster pool name
    public static final int siteIdKeyword              = constantCounter++; // site-id
    public static final int siteIdValueKeyword         = constantCounter++; // site-id value
    public static final int rootKeyword                = constantCounter;

    public MacAddressCommand(InterfaceCommand  parentMode )
    {
        this.parentMode = parentMode;
        buildSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
        parentMode.addChildCommand("mac-address", this);
    }

    @Override
    public Object execute( CommandArgs args )
    {
        // The parent's current configuration object must be a FirewallInterface; when it is null,
        // a message string is returned and nothing changes.
        FirewallInterface fi = (FirewallInterface)parentMode.getSystemConfig();
        
        if( fi == null )
        	return "Interface is not known in submode.";
        
        // The digit states use their token ids as slot numbers, so the active MAC sits in slot 1
        // and the standby MAC in slot 3.
        MacAddress activeMac = (MacAddress) args.getAny( activeMacKeyword );
        int siteId = args.getInt(1);
        if (activeMac != null) {
			// A non-zero site id, for example 3, stores the MAC text under key 3 in the
			// interface's site map; zero sets the interface's own MAC.
			if (siteId != 0)
				fi.getMacSiteIds().put(siteId, activeMac.toString());
			else
				fi.setMacAddress(activeMac.toString());
        }

        
        MacAddress standbyMac = (MacAddress) args.getAny( standbyMacAddressKeyword );
        // The standby address is written only when one was parsed.
        if( null != standbyMac )
            fi.setStandbyMacAddress(standbyMac.toString());

        // The cluster-pool name shares slot 1; the interface keeps it as its MAC cluster pool.
        String securityGroupName = args.getString(1);
        if (securityGroupName != null)
            fi.setClusterPoolName(securityGroupName);
        return null;
    }

	public void buildSyntax()
	{
		resetToEmpty( rootKeyword );
        addNot( clusterPoolArgKeyword, rootKeyword, rootKeyword, 1, "mac-address cluster-pool <cluster_pool_name>" );
        addLiteral( clusterPoolKeyword, clusterPoolArgKeyword, -1, "cluster-pool", "mac-address cluster-pool" );
        // site-id accepts 1 to 8 and writes the value to slot 1.
        addRange( siteIdValueKeyword, rootKeyword, -1, 1, 1, 8, "site-id value" );
        addLiteral( siteIdKeyword, siteIdValueKeyword, rootKeyword, "site-id", "site-id" );
        addDigit( standbyMacAddressKeyword, rootKeyword, -1, standbyMacAddressKeyword, "standby mac address" );
        addLiteral( standbyKeyword, standbyMacAddressKeyword, siteIdKeyword, "standby", "standby" );
        addDigit( activeMacKeyword, standbyKeyword, clusterPoolKeyword, activeMacKeyword, "active mac address" );
        addLiteral( macAddressKeyword, activeMacKeyword, -1, "mac-address", "mac-address" );
	}
}
