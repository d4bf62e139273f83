/*
 * Parses vpn-sessiondb limit commands and writes the chosen limit into the VPN system options of
 * the Firewall's feature configuration. The constructor builds the tree and registers under
 * vpn-sessiondb. execute reads the limit type from slot 1 and the number from slot 2.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;

public class SessionDbConfig extends StateMachine {

	private CommandStack registry;

   /**
    * The OP_ constants serve both as the codes written into slot 1 (1 max-session-limit, 2
    * max-webvpn-session-limit, 3 anyconnect, 4 other-vpn) and as slot indices: OP_ONE is the code
    * slot and OP_TWO the value slot.
    */
   public final static int OP_ONE = 1;
   
   public final static int OP_TWO = 2;
   
   public final static int OP_THREE = 3;
   
   public final static int OP_FOUR = 4;

   /**
    * IDs 0 to 5 are assigned in order, and ROOT_ID is 6 because it also increments the counter.
    */
   private static int nextId = 0;

   public final static int SESSIONDB_ID = nextId++;

   public final static int MAX_SESSION_LIMIT_ID = nextId++;
   
   public final static int WEBVPN_LIMIT_ID = nextId++;
   
   public final static int ANYCONNECT_LIMIT_ID = nextId++;
   
   public final static int OTHER_VPN_LIMIT_ID = nextId++;
   
   public final static int SESSION_LIMIT_ID = nextId++;
   
   public final static int ROOT_ID = nextId++;

	public SessionDbConfig(final CommandStack registry)
	{
		this.registry = registry;
		defineSchema();
		register();
	}

	private void register()
	{
		registry.register("vpn-sessiondb", this);
	}

	@Override
	public Object execute(CommandArgs command)
	{
		final VpnSystemOption vpn = command.getConfig().getFeatureConfig();
		
		final int op = command.getInt(OP_ONE);
		// For example, vpn-sessiondb max-webvpn-session-limit 500 leaves 2 in slot 1 and 500 in
		// slot 2, which reaches setMaxWebvpnSessionLimit(500).
		final int arg = command.getInt(OP_TWO);
	
      switch (op)
      {
      	case OP_ONE:
      		vpn.setMaxSessionLimit(arg);
      		break;
      	case OP_TWO:
      		vpn.setMaxWebvpnSessionLimit(arg);
      		break;
      	case OP_THREE:
      		vpn.getAnyconnectLimit().setValue(arg);
      		break;
      	case OP_FOUR:
      		vpn.setMaxSessionLimit(arg);
      		break;
      	default:
      		break;
      }

		return null;
	}

	public void defineSchema()
	{
		resetToEmpty(ROOT_ID);
		
		// All four limit keywords lead to this one value node, so every limit accepts 0 to 30000.
		addRange(SESSION_LIMIT_ID, ROOT_ID, -1, OP_TWO, 0, 30000, "session limit");
		addLiteralRange(OTHER_VPN_LIMIT_ID, SESSION_LIMIT_ID, -1, OP_ONE, OP_FOUR, "max-other-vpn-limit", null);
		addLiteralRange(ANYCONNECT_LIMIT_ID, SESSION_LIMIT_ID, OTHER_VPN_LIMIT_ID, OP_ONE, OP_THREE, "max-anyconnect-premium-or-essentials-limit", null);
		addLiteralRange(WEBVPN_LIMIT_ID, SESSION_LIMIT_ID, ANYCONNECT_LIMIT_ID, OP_ONE, OP_TWO, "max-webvpn-session-limit", "WebVPN session limit");
		addLiteralRange(MAX_SESSION_LIMIT_ID, SESSION_LIMIT_ID, WEBVPN_LIMIT_ID, OP_ONE, OP_ONE, "max-session-limit", "IPSec limit");
		addLiteral(SESSIONDB_ID, MAX_SESSION_LIMIT_ID, -1, "vpn-sessiondb", "VPN Session DB");
		
	}
}
