/*
 * Parses the dhcprelay command and applies it to the firewall configuration. The constructor
 * builds the grammar with defineSyntax and then registers this object with the Ipv6Command2
 * dispatcher under "dhcprelay". On execute, the action number in argument slot 1 picks one of
 * three updates: the relay-enable flag of a named interface, a server entry in the relay settings,
 * or the relay binding timeout.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;

	/** 
	 * Handles the dhcprelay command, which configures the DHCPv6 Relay Agent.
	 */
	public class DhcpRelayCommandHandler extends StateMachine {

		//valid state numbers
		private static int counter = 0;
		
		/**
		 * State numbers come from the static counter in declaration order, so dhcpRelayKeyword is
		 * 0 and dhcpRelayRoot is 8; counter must stay declared above them, and inserting a
		 * constant renumbers every later one.
		 */
		private static final int dhcpRelayKeyword = counter++;
		private static final int enableKeyword = counter++;
		private static final int enableInterface = counter++;
		private static final int serverKeyword = counter++;
		private static final int serverAddress = counter++;
		private static final int serverInterface = counter++;
		private static final int timeoutKeyword = counter++;
		private static final int timeoutValue = counter++;
		private static final int dhcpRelayRoot = counter++;

		private static final int actionEnable = 1;
		private static final int actionServer = 2;
		private static final int actionTimeout = 3;


		public DhcpRelayCommandHandler(Ipv6Command2 handler) {
			
			defineSyntax();
			handler.dispatch("dhcprelay", this);
		}

		@Override
		public Object execute(CommandArgs a) throws ConfigException {

			Firewall firewallConfig = a.getConfig();
			DhcpRelaySettings dhcpRelaySettings =
				firewallConfig.getExtraSettings().getDhcpRelaySettings();
			
			// actionEnable serves here only as slot number 1, where the keyword nodes put their
			// action value; any value other than 1, 2 or 3 matches no case and execute returns
			// null with nothing changed.
			int action = a.getInt(actionEnable);
			
			switch (action) {

			// dhcprelay enable <interface-name>
			case actionEnable:

				FirewallInterface iface = firewallConfig.getInterfaceByName(a.getString(0));
				if (iface != null) {
					iface.setDhcpRelayEnable(a.getInt(0) != 0);
				} else {
					return "Unknown interface for: " + a.getLine();
				}
				break;

				// dhcprelay server <ip> <interface-name>
			case actionServer:

				// find out if this address is already in the list
				IpAddress newAddress = new IpAddress(a.getObject(0));
				// If an equal address is already registered in the primary blocks, that existing
				// object is stored in the relay entry instead of the new one.
				IpAddress addr = firewallConfig.getPrimaryBlocks().getRegisteredAddress(newAddress);
				if (null != addr) {
					newAddress = addr;

				}
				dhcpRelaySettings.addEntry(newAddress, a.getString(0));
				break;

				// dhcprelay timeout <value>
			case actionTimeout:
				// Slot 2 is the slot given to the timeoutValue range of 1 to 3600.
				dhcpRelaySettings.setIpv6Timeout(a.getInt(2));
				break;
			}

			return null;
		}

		/**
		 * Adds nodes from the leaves back toward the dhcprelay literal, so each call names only
		 * nodes already added. The third argument links enableKeyword to serverKeyword and
		 * serverKeyword to timeoutKeyword. Each keyword passes slot 1 with its action number
		 * (enable 1, server 2, timeout 3), matching the slot execute reads.
		 */
		private void defineSyntax() {


			// Make all of the recies start over on return to this node.
	        resetToEmpty (dhcpRelayRoot);
	        
			/*  The timeout value
			 *  The timeout value is a number
			 */
			addRange (timeoutValue, dhcpRelayRoot, -1, 2,
	                1, 3600,
	                "Relay binding timeout value in seconds. Default is 60 seconds");

	        // dhcprelay timeout 
	        addLiteralRange (timeoutKeyword, timeoutValue, -1, 
	        		1, 3,
	                "timeout",
	                "Configure DHCPv6 Relay Binding timeout value");
	        
	        // dhcprelay server <ip>
	        addNot (serverInterface, dhcpRelayRoot, dhcpRelayRoot , 
					0, "Interface name");
			addSpace(serverAddress, serverInterface, -1, 0,
					"IPv6 name or address");  

	        // dhcprelay server <ip> <interface-name>
	        addLiteralRange (serverKeyword, serverAddress, timeoutKeyword, 
	                1, 2,
	                "server",
	                "Configure DHCPv6 server address");		

	        // dhcprelay enable <interface-name>
			addNot(enableInterface, dhcpRelayRoot, -1, 0, "Interface name");
			addLiteralRange(enableKeyword, enableInterface, serverKeyword, 
					actionEnable, 1, "enable", 
					"Enable DHCPv6 Relay Agent on a interface");

			// dhcprelay
			addLiteral(dhcpRelayKeyword, enableKeyword, -1, 
					"dhcprelay", "Configure DHCPv6 Relay Agent");

		}
	}
