/*
 * Parses mac-address commands for the interface being configured. It writes the active, standby or
 * per-site MAC addresses, or a MAC cluster pool name, onto that interface. The grammar is built
 * before the command registers under mac-address. Token ids double as argument slots, so execute
 * reads the active MAC, the standby MAC and the site IP at the slots equal to their token values.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.MacAddressSite;

public class MacAddressCommand extends CliCommand {

    private InterfaceCommand context;
    static int counter = 0;
    public static final int MAC_ADDRESS_TOKEN = counter++;
    public static final int ACTIVE_MAC_ADDRESS_TOKEN = counter++;
    public static final int STANDBY_TOKEN = counter++;
    public static final int STANDBY_MAC_ADDRESS_TOKEN = counter++;
    public static final int CLUSTER_POOL_TOKEN = counter++;
    public static final int CLUSTER_POOL_NAME_TOKEN = counter++;
    public static final int SITE_ID_TOKEN = counter++;
    public static final int SITE_ID_VALUE_TOKEN = counter++;
    public static final int SITE_IP_TOKEN = counter++;
    public static final int SITE_IP_VALUE_TOKEN = counter++;
    /**
     * Ids run from 0 to 9 and ROOT_TOKEN reuses 10. ACTIVE_MAC_ADDRESS_TOKEN 1,
     * STANDBY_MAC_ADDRESS_TOKEN 3 and SITE_IP_VALUE_TOKEN 9 are also the slots that hold their
     * values.
     */
    public static final int ROOT_TOKEN = counter;


    /**
     * Constructor
     *
     * @param context
     */
    public MacAddressCommand(InterfaceCommand context) {
        this.context = context;
        defineGrammar();
        registerWithContext();
    }


    /**
     * Registers command with InterfaceCommand
     */
    private void registerWithContext() {
        context.setProperty("mac-address", this);
    }


    /**
     * Applies the mac-address settings to the current interface
     */
    @Override
    public Object execute(CommandArgs args) {
        FirewallInterface ethernet = (FirewallInterface) context.getCurrentInterface();
        if (ethernet == null) {
            // Without a current interface, the command returns this text instead of null and
            // changes nothing.
            return "Interface is not known in submode.";
        }

        MacAddress activeAddress = (MacAddress) args.getObject(ACTIVE_MAC_ADDRESS_TOKEN);
        int siteId = args.getInt(1);

        if (activeAddress != null) {
            // Site ids are parsed in the range 1 to 8, so a zero in the site slot means site-id
            // was not given, and the address becomes the interface's active MAC. Otherwise, a site
            // entry keyed by the id, holding the site-ip value, is put in the MAC map.
            if (siteId != 0) {
                IpAddress siteIp = args.getIpAddress(SITE_IP_VALUE_TOKEN);
                MacAddressSite macAddressSite = new MacAddressSite(siteId, activeAddress, siteIp);
                ethernet.getMacMap().put(siteId, macAddressSite);
            } else {
                ethernet.setActiveMacAddress(activeAddress.toString());
            }
        }

        MacAddress standbyAddress = (MacAddress) args.getObject(STANDBY_MAC_ADDRESS_TOKEN);
        if (null != standbyAddress) {
            ethernet.setStandbyMacAddress(standbyAddress.toString());
        }

        // String slot 1 is filled only by the cluster-pool path, so a null here leaves the
        // existing pool name alone.
        String macClusterPool = args.getString(1);

        if (macClusterPool != null) {
            ethernet.setMacClusterPool(macClusterPool);
        }
  
        return null;
    }


    /**
     * Constructs grammar for command
     */
    public void defineGrammar() {
        defineRoot(ROOT_TOKEN);

        defineString(CLUSTER_POOL_NAME_TOKEN, ROOT_TOKEN, ROOT_TOKEN, 1, "mac-address cluster-pool <cluster_pool_name>");

        defineLiteral(CLUSTER_POOL_TOKEN, CLUSTER_POOL_NAME_TOKEN, -1,
            "cluster-pool", "mac-address cluster-pool");

        defineIp(SITE_IP_VALUE_TOKEN, ROOT_TOKEN, -1, SITE_IP_VALUE_TOKEN,
                     "site-ip value");

        defineLiteral(SITE_IP_TOKEN, SITE_IP_VALUE_TOKEN, ROOT_TOKEN, "site-ip",
                      "site-ip");

        defineInt(SITE_ID_VALUE_TOKEN, SITE_IP_TOKEN, -1, 1, 1, 8, "site-id value");

        defineLiteral(SITE_ID_TOKEN, SITE_ID_VALUE_TOKEN, ROOT_TOKEN, "site-id", "site-id");

        defineMac(STANDBY_MAC_ADDRESS_TOKEN, ROOT_TOKEN, -1, STANDBY_MAC_ADDRESS_TOKEN, "standby mac address");

        defineLiteral(STANDBY_TOKEN, STANDBY_MAC_ADDRESS_TOKEN, SITE_ID_TOKEN, "standby", "standby");

        // Nodes are added leaf-first. After mac-address the grammar accepts an active MAC,
        // optionally followed by standby or site-id, or else cluster-pool with a name.
        defineMac(ACTIVE_MAC_ADDRESS_TOKEN, STANDBY_TOKEN, CLUSTER_POOL_TOKEN, ACTIVE_MAC_ADDRESS_TOKEN, "active mac address");

        defineLiteral(MAC_ADDRESS_TOKEN, ACTIVE_MAC_ADDRESS_TOKEN, -1, "mac-address", "mac-address");
    }
}
