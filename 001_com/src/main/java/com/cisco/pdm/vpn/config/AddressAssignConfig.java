/*
 * Parses the vpn-addr-assign and ipv6-vpn-addr-assign commands into a keyword tree and applies
 * each one to the VPN address-assignment settings. The constructor builds the tree with
 * defineSchema and then registers this object with the command stack under both keywords, so one
 * instance serves IPv4 and IPv6. When a command matches, execute reads the mode code from slot 1
 * and updates the matching setting in the Firewall's feature configuration.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.crypto.VpnAddressAssignConfig;

public class AddressAssignConfig extends StateMachine {

	private CommandStack registry;
	  
   /**
    * Counter used only during static initialization: each ID below takes the next value, giving
    * node IDs 0 to 11, and ROOT_ID reads the counter without incrementing it, so it is 12.
    */
   static int nextId = 0;
   
   private final static int ADDR_ASSIGN_ID = nextId++;
   private final static int AAA_ID = nextId++;
   private final static int DHCP_ID = nextId++;
   private final static int LOCAL_ID = nextId++;
   private final static int REUSE_DELAY_ID = nextId++;
   private final static int REUSE_DELAY_GROUP_ID = nextId++;
   private final static int IPV6_ADDR_ASSIGN_ID = nextId++;
   private final static int AAA_V6_ID = nextId++;
   private final static int DHCP_V6_ID = nextId++;
   private final static int LOCAL_V6_ID = nextId++;
   private final static int REUSE_DELAY_V6_ID = nextId++;
   private final static int REUSE_DELAY_V6_GROUP_ID = nextId++;
   private final static int ROOT_ID = nextId;
   
   /**
    * Mode codes the literal nodes write into slot 1: 0 to 2 are the IPv4 keywords aaa, dhcp and
    * local, and 3 to 5 are the IPv6 keywords in the same order.
    */
   private final static int ASSIGN_MODE_AAA = 0;
   private final static int ASSIGN_MODE_DHCP = 1;
   private final static int ASSIGN_MODE_LOCAL = 2;
   private final static int ASSIGN_MODE_THREE = 3;
   private final static int ASSIGN_MODE_FOUR = 4;
   private final static int ASSIGN_MODE_FIVE = 5;
   
   /**
    * Slot indices: slot 1 holds the mode code and slot 2 holds the reuse-delay number.
    */
   private final static int ASSIGN_LEVEL_ONE = 1;
   private final static int ASSIGN_LEVEL_TWO = 2;

   
   public AddressAssignConfig(final CommandStack cr)
	{
		this.registry = cr;
		defineSchema();
		register();
	}

	private void register()
	{
		registry.register("vpn-addr-assign", this);
		registry.register("ipv6-vpn-addr-assign", this);
	}  


	@Override
	public Object execute(final CommandArgs command)throws ConfigException
	{		
		final VpnAddressAssignConfig aaconfig = command.getConfig().getFeatureConfig().getVpnAddressAssignConfig();
		final int mode = command.getInt(ASSIGN_LEVEL_ONE);
		switch (mode){
			case ASSIGN_MODE_AAA:
				aaconfig.getAaaAssign().setValue(false);
			break;
			case ASSIGN_MODE_DHCP:
				aaconfig.getDhcpAssign().setValue(false);
			break;
			case ASSIGN_MODE_LOCAL:
				// ASSIGN_MODE_AAA serves here both as slot index 0 and as the value compared
				// against. When slot 0 reads 0, the local assignment is stored as -1. Otherwise
				// the reuse-delay from slot 2, which the schema limits to 0..480, is stored, so a
				// delay of 30 becomes 30.
				int method = command.getInt(ASSIGN_MODE_AAA);
				if (method == ASSIGN_MODE_AAA){
					aaconfig.getLocalAssign().setValue(-1);	
				}else{
					aaconfig.getLocalAssign().setValue(command.getInt(ASSIGN_LEVEL_TWO));
				}
			break;
			case ASSIGN_MODE_THREE:
				aaconfig.getAaaIpv6Assign().setValue(false);
			break;
			case ASSIGN_MODE_FIVE:
				// Same rule as the IPv4 local case, applied to the IPv6 local setting.
				int methodv6 = command.getInt(ASSIGN_MODE_AAA);
				if (methodv6 == ASSIGN_MODE_AAA){
					aaconfig.getLocalIpv6Assign().setValue(-1);
				}else{
					aaconfig.getLocalIpv6Assign().setValue(command.getInt(ASSIGN_LEVEL_TWO));
				}
			break;
		}
      return null;
	}


	public void defineSchema()
	{
		resetToEmpty(ROOT_ID);

		// IPv6 branch, built from the leaf upward: local may be followed by reuse-delay and a
		// number from 0 to 480 in slot 2, and aaa, dhcp and local write 3, 4 and 5 into slot 1.
		addRange(REUSE_DELAY_V6_GROUP_ID, ROOT_ID, -1, ASSIGN_LEVEL_TWO, 0, 480, null);
		addLiteral(REUSE_DELAY_V6_ID, REUSE_DELAY_V6_GROUP_ID, ROOT_ID, "reuse-delay", "");
		addLiteralRange(LOCAL_V6_ID, REUSE_DELAY_V6_ID, -1, ASSIGN_LEVEL_ONE, ASSIGN_MODE_FIVE, "local", null);
		addLiteralRange(DHCP_V6_ID, ROOT_ID, LOCAL_V6_ID, ASSIGN_LEVEL_ONE, ASSIGN_MODE_FOUR, "dhcp", null);
		addLiteralRange(AAA_V6_ID, ROOT_ID, DHCP_V6_ID, ASSIGN_LEVEL_ONE, ASSIGN_MODE_THREE, "aaa", "assignment type aaa");
		addLiteral(IPV6_ADDR_ASSIGN_ID, AAA_V6_ID, -1, "ipv6-vpn-addr-assign", null);

		// IPv4 branch with the same shape; vpn-addr-assign passes IPV6_ADDR_ASSIGN_ID as its third
		// argument, linking both top keywords into one tree.
		addRange(REUSE_DELAY_GROUP_ID, ROOT_ID, -1, ASSIGN_LEVEL_TWO, 0, 480, "");
		addLiteral(REUSE_DELAY_ID, REUSE_DELAY_GROUP_ID, ROOT_ID, "reuse-delay", "");
		addLiteralRange(LOCAL_ID, REUSE_DELAY_ID, -1, ASSIGN_LEVEL_ONE, ASSIGN_MODE_LOCAL, "local", "assignment type local pool");
		addLiteralRange(DHCP_ID, ROOT_ID, LOCAL_ID, ASSIGN_LEVEL_ONE, ASSIGN_MODE_DHCP, "dhcp", "assignment type dhcp");
		addLiteralRange(AAA_ID, ROOT_ID, DHCP_ID, ASSIGN_LEVEL_ONE, ASSIGN_MODE_AAA, "aaa", "assignment type aaa");
		addLiteral(ADDR_ASSIGN_ID, AAA_ID, IPV6_ADDR_ASSIGN_ID, "vpn-addr-assign", "IP Assignment Management");
	}
}
