/*
 * Parses vpnclient commands and writes them into the VPN client settings of the Firewall's feature
 * configuration. The constructor builds a keyword tree and registers under vpnclient. Each
 * top-level keyword writes an operation code from 0 to 11 into slot 1, and the words that follow
 * are captured into other slots. execute switches on that code and reads only the slots that
 * operation fills.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;

import java.util.StringTokenizer;

/**
 * Firewall configuration tree for VPN client configuration.
 *
 */

public final class VpnClientConfig extends StateMachine {

	private CommandStack registry;

   /**
    * IDs 0 to 41 are assigned in declaration order; ROOT_ID is 42.
    */
   private static int nextId = 0;

   private final static int VPNCLIENT_ID = nextId++;
   private final static int VPNGROUP_ID = nextId++;
   private final static int VPNGROUP_ENTRY_ID = nextId++;
   private final static int SECOND_PASSWORD_ID = nextId++;
   private final static int SECOND_ENCRYPTION_LEVEL_ID = nextId++;
   private final static int SECOND_CREDENTIAL_GROUP_ID = nextId++;
   private final static int USERNAME_ID = nextId++;
   private final static int CREDENTIAL_GROUP_ID = nextId++;
   private final static int PASSWORD_ID = nextId++;
   private final static int ENCRYPTION_LEVEL_ID = nextId++;
   private final static int CREDENTIALS_ID = nextId++;
   private final static int SERVER_ID = nextId++;
   private final static int SERVER_LIST_ID = nextId++;
   private final static int LEVEL_1_ID = nextId++;
   private final static int LEVEL_2_ID = nextId++;
   private final static int LEVEL_3_ID = nextId++;
   private final static int LEVEL_4_ID = nextId++;
   private final static int LEVEL_5_ID = nextId++;
   private final static int LEVEL_6_ID = nextId++;
   private final static int LEVEL_7_ID = nextId++;
   private final static int LEVEL_8_ID = nextId++;
   private final static int LEVEL_9_ID = nextId++;
   private final static int LEVEL_10_ID = nextId++;
   private final static int MODE_ID = nextId++;
   private final static int CLIENT_MODE_ID = nextId++;
   private final static int NETWORK_EXTENSION_MODE_ID = nextId++;
   private final static int ENABLE_ID = nextId++;
   private final static int MAC_EXEMPT_ID = nextId++;
   private final static int MAC_GROUP_ID = nextId++;
   private final static int MANAGEMENT_ID = nextId++;
   private final static int TUNNEL_ID = nextId++;
   private final static int TUNNEL_GROUP_ID = nextId++;
   private final static int CLEAR_ID = nextId++;
   private final static int TRUSTPOINT_ID = nextId++;
   private final static int CHAIN_GROUP_ID = nextId++;
   private final static int CHAIN_ID = nextId++;
   private final static int IPSEC_OVER_TCP_ID = nextId++;
   private final static int PORT_ID = nextId++;
   private final static int PORT_GROUP_ID = nextId++;
   private final static int SERVER_CERTIFICATE_ID = nextId++;
   private final static int CERTIFICATE_GROUP_ID = nextId++;
   private final static int NEM_AUTOCONNECT_ID = nextId++;
   private final static int ROOT_ID = nextId++;


	public VpnClientConfig(final CommandStack registry)
	{
		this.registry = registry;
		defineSchema();
		register();
	}

	private void register()
	{
		registry.register("vpnclient", this);
	}


	@Override
	public Object execute(CommandArgs command)
	{
		final com.cisco.pdm.pdmdata.crypto.VpnClientConfig config = command.getConfig().getFeatureConfig().getVpnClientConfig();
		
		final int op = command.getInt(1);
		
      switch (op)
      {
      	case 0:
      	{
      		config.setAuthType(com.cisco.pdm.pdmdata.crypto.VpnClientConfig.AUTH_GROUP); // "vpngroup": group (pre-shared key) authentication
      		// The group name comes from slot 0, the key from slot 1 and the optional encryption
      		// level from slot 5.
      		config.setGroup(command.getString(0), command.getString(1),command.getInt(5));
      		break;
      	}
      	case 1:
      	{
      		// The user name, password and encryption level come from slots 0, 1 and 6.
      		config.setUser(command.getString(0),command.getString(1),command.getInt(6));
      		break;
      	}
      	case 2:
      	{
      		// Up to eleven server names are read in order from slots 0 to 10, and the first null
      		// slot ends the list. With two servers, setServer(0, ...) and setServer(1, ...) run,
      		// and the null in slot 2 stops the loop.
      		String server = null;
      		for (int i=0;i<11;i++)
      		{
      			server=command.getString(i);
      			if (server==null) break;
      			config.setServer(i, server);
      		}
      		break;
      	}
      	case 3:
      		// Slot 2 holds 1 for client-mode or 2 for network-extension-mode.
      		config.setMode(command.getInt(2));
      		break;
      	case 4:
   			config.setEnabled(true);
   			break;
      	case 5:
      		// The text in slot 2 is split on whitespace and consumed two tokens at a time, each
      		// pair joined as first/second. An odd token count makes the last nextToken throw
      		// NoSuchElementException. Null or blank text adds nothing.
      		String s = command.getString(2);
      		if (s!=null && s.trim().length()>0){
      			StringTokenizer stk = new StringTokenizer(s);
      			while (stk.hasMoreTokens()){
      				config.addMacExempt(stk.nextToken()+"/"+stk.nextToken());
      			}
      		}
      		break;
      	case 6:
      		// Management tunnel networks use the same pairing on slot 3, and the tunnel flag is
      		// set only when that text is not blank.
      		String t = command.getString(3);
      		if (t!=null && t.trim().length()>0){
      			config.setManagementTunnel(true);
      			StringTokenizer stk = new StringTokenizer(t);
      			while (stk.hasMoreTokens()){
      				config.addTunnelNetwork(stk.nextToken()+"/"+stk.nextToken());
      			}
      		}
      		break;
      	case 7:
      		// The trustpoint name in slot 3 is applied only when non-empty; slot 4 holds 1 only
      		// when the chain keyword was given.
      		final String tp = command.getString(3);
      		if(null!=tp && tp.length() >0)
      			{
      			config.setTrustpoint(tp);
      			}
      		final int chain = command.getInt(4);
      		if(chain == 1)
      		{
      			config.setTrustpointChain(true);
      		}
      		break;
      	case 8:
      		// The port in slot 3 is limited by the schema to 1 to 65535.
      		config.setIpsecTcpPort(command.getInt(3));
      		config.setIpsecOverTcp(true);
      		break;
      	case 9:
      		final String sc = command.getString(3);
      		if (null!= sc && sc.length()>0)
      		{
      			config.setServerCertificate(sc);
      		}
      		break;
      	case 10:
      		config.setManagementClear(true);
      		break;
      	case 11:
      		config.setAutoConnect(true);
      		break;
      	default:
      		break;
      }

		return null;
	}

	private void defineSchema()
	{
		resetToEmpty(ROOT_ID);

		// The codes passed to addLiteralRange match the switch in execute: nem-st-autoconnect 11,
		// server-certificate 9, ipsec-over-tcp 8, trustpoint 7, clear 10, tunnel 6, mac-exempt 5,
		// enable 4, mode 3, server 2, username 1 and vpngroup 0.
		addLiteralRange(NEM_AUTOCONNECT_ID, ROOT_ID, ROOT_ID, 1, 11, "nem-st-autoconnect","");
		addNot(CERTIFICATE_GROUP_ID, ROOT_ID, -1, 3, "");
		addLiteralRange(SERVER_CERTIFICATE_ID, CERTIFICATE_GROUP_ID, NEM_AUTOCONNECT_ID, 1, 9, "server-certificate", "");
		addRange(PORT_GROUP_ID, ROOT_ID, -1, 3, 1, 65535, "");
		addLiteral(PORT_ID, PORT_GROUP_ID, -1, "port","");
		addLiteralRange(IPSEC_OVER_TCP_ID, PORT_ID, SERVER_CERTIFICATE_ID, 1, 8, "ipsec-over-tcp","");
		// chain writes 1 into slot 4 after the trustpoint name.
		addLiteralRange(CHAIN_ID, ROOT_ID, ROOT_ID, 4, 1, "chain","");
		addNot(CHAIN_GROUP_ID, CHAIN_ID, -1, 3, "");
		addLiteralRange(TRUSTPOINT_ID, CHAIN_GROUP_ID, IPSEC_OVER_TCP_ID, 1, 7, "trustpoint","");
		addLiteralRange(CLEAR_ID, ROOT_ID, ROOT_ID, 1, 10, "clear","");
		// The lookahead nodes capture the remaining text into slot 3 for the management tunnel and
		// into slot 2 for mac-exempt.
		addLookahead(TUNNEL_GROUP_ID, ROOT_ID, -1, 3, "",0,"");
		addLiteralRange(TUNNEL_ID, TUNNEL_GROUP_ID, CLEAR_ID, 1, 6, "tunnel","");
		addLiteral(MANAGEMENT_ID, TUNNEL_ID, TRUSTPOINT_ID, "management","");
		addLookahead(MAC_GROUP_ID, ROOT_ID, -1, 2, "",0,"");
		addLiteralRange(MAC_EXEMPT_ID, MAC_GROUP_ID, MANAGEMENT_ID, 1, 5, "mac-exempt","");
		addLiteralRange(ENABLE_ID, ROOT_ID, MAC_EXEMPT_ID, 1, 4, "enable","");
		addLiteralRange(NETWORK_EXTENSION_MODE_ID, ROOT_ID, -1, 2, 2, "network-extension-mode","");
		addLiteralRange(CLIENT_MODE_ID, ROOT_ID, NETWORK_EXTENSION_MODE_ID, 2, 1, "client-mode","");
		addLiteralRange(MODE_ID, CLIENT_MODE_ID, ENABLE_ID, 1, 3, "mode","");
		// Chain of ten capture nodes after the first server name puts names into slots 1 to 10;
		// each level also passes ROOT_ID as its third argument.
		addNot(LEVEL_10_ID, ROOT_ID, ROOT_ID, 10, "");
		addNot(LEVEL_9_ID, LEVEL_10_ID, ROOT_ID, 9, "");
		addNot(LEVEL_8_ID, LEVEL_9_ID, ROOT_ID, 8, "");
		addNot(LEVEL_7_ID, LEVEL_8_ID, ROOT_ID, 7, "");
		addNot(LEVEL_6_ID, LEVEL_7_ID, ROOT_ID, 6, "");
		addNot(LEVEL_5_ID, LEVEL_6_ID, ROOT_ID, 5, "");
		addNot(LEVEL_4_ID, LEVEL_5_ID, ROOT_ID, 4, "");
		addNot(LEVEL_3_ID, LEVEL_4_ID, ROOT_ID, 3, "");
		addNot(LEVEL_2_ID, LEVEL_3_ID, ROOT_ID, 2, "");
		addNot(LEVEL_1_ID, LEVEL_2_ID, ROOT_ID, 1, "");
		addNot(SERVER_LIST_ID, LEVEL_1_ID, -1, 0, "");
		addLiteralRange(SERVER_ID, SERVER_LIST_ID, MODE_ID, 1, 2, "server","");
		addNot(CREDENTIALS_ID, ROOT_ID, -1, 1, "");
		// The username password's encryption level goes to slot 6 and accepts only 8; the vpngroup
		// branch below uses slot 5 for the same purpose.
		addRange(ENCRYPTION_LEVEL_ID, CREDENTIALS_ID, CREDENTIALS_ID, 6, 8, 8, "optional encryption level");
		addLiteral(PASSWORD_ID, ENCRYPTION_LEVEL_ID, -1, "password","");
		addNot(CREDENTIAL_GROUP_ID, PASSWORD_ID, -1, 0, "");
		addLiteralRange(USERNAME_ID, CREDENTIAL_GROUP_ID, SERVER_ID, 1, 1, "username","");
		addNot(SECOND_CREDENTIAL_GROUP_ID, ROOT_ID, -1, 1, "");
		addRange(SECOND_ENCRYPTION_LEVEL_ID, SECOND_CREDENTIAL_GROUP_ID, SECOND_CREDENTIAL_GROUP_ID, 5, 8, 8, "optional encryption level");
		addLiteral(SECOND_PASSWORD_ID, SECOND_ENCRYPTION_LEVEL_ID, -1, "password","");
		addNot(VPNGROUP_ENTRY_ID, SECOND_PASSWORD_ID, -1, 0, "");
		addLiteralRange(VPNGROUP_ID, VPNGROUP_ENTRY_ID, USERNAME_ID, 1, 0, "vpngroup","");
		addLiteral(VPNCLIENT_ID, VPNGROUP_ID, -1, "vpnclient","");
      
   }
}
