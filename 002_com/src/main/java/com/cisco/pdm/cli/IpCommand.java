/*
 * Parses "ip address ..." under an interface context and applies the parsed values to whatever
 * object the parent command currently has selected. The constructor builds the node graph and
 * registers it with the parent under "ip". execute then reads the parsed slots: object slot 0
 * holds the address, slot 1 the netmask and slot 2 the standby address; integer slot 1 holds the
 * dhcp/pppoe choice and slot 2 the setroute flag. With no interface selected, the values go onto
 * the firewall itself. A BVI interface takes only the address and the standby address. A firewall
 * interface also takes cluster-pool, DHCP and PPPoE settings.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;

/** This class supports the ip command.
 *
 */
public class IpCommand extends StateMachine{
    private InterfaceCommand registry;
    static int idCounter=0;
	public static final int ipId = idCounter++;
	public static final int addressId = idCounter++;
	public static final int ipAddressId = idCounter++;
	public static final int netmaskId = idCounter++;
	public static final int dhcpId = idCounter++;
	public static final int setrouteTwoId = idCounter++;
	public static final int pppoeId = idCounter++;
	public static final int setrouteOneId = idCounter++;
	public static final int standbyId = idCounter++;
	public static final int standbyIpAddressId = idCounter++;
	public static final int clusterPoolId = idCounter++;
	public static final int ipAddressClusterPoolId = idCounter++;
	/**
	 * rootId equals the number of ids above (12). It sizes the node table, and as a next or alt
	 * target it marks where a command may end or a token may be skipped.
	 */
	public static final int rootId = idCounter;
	private static final int flagOne = 1;
	private static final int flagTwo = 2;

    public IpCommand(InterfaceCommand iface) {
        registry = iface;
        defineIpCommands();
        registerIp();
    }

    private void registerIp() {
        registry.addChildCommand("ip", this);
    }

    @Override
    public Object execute(CommandArgs args) {
		FirewallInterface iface = null;
		boolean enable;
        InterfaceBase intf = null;
        String argString = args.getString(1);

        Firewall firewall = args.getConfig();
        // try to get the destIp and subnet as IpAddress object first
        IpAddress destIp = args.getObject(0);
        SubnetMask subnet = (NetworkMask)args.getObject(1);
        IpAddress currentSecondaryAddress = (IpAddress)args.getObject(2);

        // Null means no interface context is selected, so the address, mask and secondary address
        // are applied at the firewall level.
        intf = registry.getSystemConfig();

		if (intf == null) {
			firewall.setIpAddress(destIp);
			firewall.setIpMask(subnet);
			firewall.setSecondaryAddress(currentSecondaryAddress);
			return null;
		}

		// Interface is defined.

		if (intf instanceof FirewallInterface) {
			iface = (FirewallInterface) intf;
		}
		else if (intf instanceof BviInterface) {
            BviInterface bviFace = (BviInterface)intf;
            bviFace.setIpAddress(destIp, subnet);
			bviFace.setStandbyAddress(currentSecondaryAddress);
			return null;
		}

		// Integer slot 1 holds flagOne after "dhcp" and flagTwo after "pppoe"; slot 2 holds 1 only
		// when "setroute" follows either keyword.
		int cliCmdState = args.getInt(1);
		enable = args.getInt(2) == 1;

		if (iface == null) {
		   return "Interface " + argString + " not found.";
		}
		// Process the ip command.
		if (!args.isPositive()) {
			iface.setIpAndMask(null, null);
			return null;
		}

		if (destIp != null) {
			iface.setIpAndMask(destIp, subnet);
		}

		if(currentSecondaryAddress != null)
		{
		    iface.setStandbyIp(currentSecondaryAddress);
		}
		// String slot 1 is filled only by the cluster-pool name, so a non-null value means
		// "cluster-pool <pool_name>" was typed.
		String cluster = args.getString(1);
		if (cluster != null) {
			iface.setIpClusterPool(cluster);
		}

		if (cliCmdState == flagOne) {
			iface.setDhcpClient(true);
			iface.createIpv6Address();
			ConfigLoader.refresh(iface);
			iface.getZoneDelta().setSetroute(enable);
		}
		else if (cliCmdState == flagTwo) {
			iface.setPppoeClient(true);
			iface.getPppoeSettings().setSetroute(enable);
			if (destIp == null) {
			    iface.createIpv6Address();
			    ConfigLoader.refresh(iface);
			    iface.getPppoeSettings().setObtainAddress(true);
			}
			else
			    iface.getPppoeSettings().setObtainAddress(false);
		}
		firewall.sortPorts();
		return null;
	}

	private void defineIpCommands() {
		// After "ip address" the grammar accepts either "<ip> <netmask>" followed optionally by
		// "standby <ip>", "cluster-pool <name>" or "pppoe", or "dhcp [setroute]", or "pppoe
		// [setroute]". The ipAddress node's alt is dhcp, and dhcp's alt is pppoe.
		int tmp = rootId;
	    resetToEmpty(tmp);
	    addLiteralRange(setrouteOneId, tmp, tmp, 2, flagOne, "setroute", "");
	    addLiteralRange(pppoeId, setrouteOneId, tmp, 1, flagTwo, "pppoe", "");
	    addLiteralRange(setrouteTwoId, tmp, tmp, 2, flagOne, "setroute", "");
	    addLiteralRange(dhcpId, setrouteTwoId, pppoeId, 1, flagOne, "dhcp", "");
        // The pool name is stored in string slot 1, the slot execute reads as the cluster name.
        addNot(ipAddressClusterPoolId, tmp, -1, 1, "ip address <ip_address> <netmask> cluster-pool <pool_name>");
        addLiteral(clusterPoolId, ipAddressClusterPoolId, pppoeId, "cluster-pool", "ip address <ip_address> <netmask> cluster-pool");
        addIpAddress(standbyIpAddressId, tmp, tmp, 2, "standby ip address");
        addLiteral(standbyId, standbyIpAddressId, clusterPoolId, "standby", "standby");
        defineNetmask(netmaskId, standbyId, -1, 1, "netmask");
        addIpAddress(ipAddressId, netmaskId, dhcpId, 0, "ip address");
        addLiteral(addressId, ipAddressId, -1, "address", "ip address for an interface");
        addLiteral(ipId, addressId, -1, "ip", "ip");
	}

}
