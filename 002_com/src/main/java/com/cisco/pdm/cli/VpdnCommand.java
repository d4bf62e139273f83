/*
 * Parses the "vpdn" command family and writes each parsed line into the firewall's VPDN
 * configuration. defineVpdnCommands builds a node graph whose keywords leave selector numbers in
 * integer slots. Slot 1 picks group, username or enable; slot 2 picks the group setting; slots 3
 * and 4 narrow it further. Names, addresses and numbers go into their own string, address and
 * number slots. execute reads the selectors in the same nesting and calls the matching setter, so
 * the values passed in the definitions and the case labels in execute must stay in step.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.VpdnGroup;

/**
 * This class supports the following commands:<P>
 *
 * vpdn
 *   group <vpdn group name> accept dialin <protocol>
 *   group <vpdn group name> request dialout <protocol>
 *   group <vpdn group name> ppp authentication <protocol>
 *   group <vpdn group name> ppp encryption mppe <value> [required]
 *   group <vpdn group name> client configuration address local <ip-pool-name>
 *   group <vpdn group name> client configuration dns <ip address> [<ip address>]
 *   group <vpdn group name> client configuration wins <ip address> [<ip address>]
 *   group <vpdn group name> client authentication local | aaa <server group>
 *   group <vpdn group name> client accounting <server group>
 *   group <vpdn group name> pptp echo <value>
 *   group <vpdn group name> l2tp tunnel hello <value>
 *   group <vpdn group name> localname <name>
 *   username <name> password [<encryption level>] <password> [store-local]
 *   enable <interface name>
 *   */
public class VpdnCommand extends CliCommand {
    private CommandRegistry registry;
    static int idCounter=0;
	static final int  vpdnId=idCounter++;
	static final int  vpdnGroupId=idCounter++;
	static final int  vpdnGroupNameId=idCounter++;
	static final int  acceptId=idCounter++;
	static final int  requestId=idCounter++;
	static final int  dialinId=idCounter++;
	static final int  dialinProtocolId=idCounter++;
	static final int  dialoutId=idCounter++;
	static final int  dialoutProtocolId=idCounter++;
	static final int  pppId=idCounter++;
	static final int  pppAuthenticationId=idCounter++;
	static final int  pppGroupId=idCounter++;
	static final int  encryptionId=idCounter++;
	static final int  mppeId=idCounter++;
	static final int  mppeValueId=idCounter++;
	static final int  requiredId=idCounter++;
	static final int  clientId=idCounter++;
	static final int  configurationId=idCounter++;
	static final int  addressId=idCounter++;
	static final int  localAddressId=idCounter++;
	static final int  localAddressValueId=idCounter++;
	static final int  dnsId=idCounter++;
	static final int  dnsServerId=idCounter++;
	static final int  dnsGroupId=idCounter++;
	static final int  winsId=idCounter++;
	static final int  winsServerId=idCounter++;
	static final int  winsGroupId=idCounter++;
	static final int  authenticationId=idCounter++;
	static final int  localId=idCounter++;
	static final int  aaaId=idCounter++;
	static final int  aaaGroupId=idCounter++;
	static final int  accountingId=idCounter++;
	static final int  accountingGroupId=idCounter++;
	static final int  pptpId=idCounter++;
	static final int  echoId=idCounter++;
	static final int  echoGroupId=idCounter++;
	static final int  l2tpId=idCounter++;
	static final int  tunnelId=idCounter++;
	static final int  helloId=idCounter++;
	static final int  helloGroupId=idCounter++;
	static final int  localnameId=idCounter++;
	static final int  localUsernameId=idCounter++;
	static final int  usernameId=idCounter++;
	static final int  usernameValueId=idCounter++;
	static final int  passwordId=idCounter++;
	static final int  optionalEncryptionLevelId=idCounter++;
	static final int  storeLocalValueId=idCounter++;
	static final int  storeLocalId=idCounter++;
	static final int enableId=idCounter++;
	static final int enableValueId=idCounter++;
	/**
	 * rootId equals the number of node ids above (50). It sizes the node table, and as a next or
	 * alt target it marks where a command may end.
	 */
	static final int rootId=idCounter;

	public VpdnCommand(CommandRegistry cmdRegistry) {
		registry = cmdRegistry;
	    defineVpdnCommands();
	    registerVpdn();
    }
	@Override
	public Object execute(CommandArgs args) {
		Firewall firewall = args.getFirewall();
		// Slot 1 is 1 after "group", 2 after "username" and 3 after "enable", per the keyword
		// values given in defineVpdnCommands.
		int cmd = args.getInt(1);
		if (cmd == 1) {
			// Groups are looked up by name and created only when missing, so successive "vpdn
			// group G ..." lines add settings to the same group.
			VpdnGroup g = firewall.getVpdnConfig().findGroup(args.getString(1));
			if (g == null)
				g = firewall.getVpdnConfig().createGroup(args.getString(1));
			// Slot 2 holds 1 for accept, 2 for request, 3 for ppp, 4 for client, 5 for pptp, 6 for
			// l2tp and 7 for localname.
			switch (args.getInt(2)) {
			case 1:
				g.setAcceptDialin(args.getString(2));
				break;
			case 2:
				g.setRequestDialout(args.getString(2));
				break;
			case 3:
				// Slot 3 is 1 after "ppp authentication" and 2 after "ppp encryption". An
				// authentication protocol other than the four names tested here sets nothing.
				if (args.getInt(3) == 1) { //authentication
					if (args.getString(2).equals("pap"))
						g.setPap(true);
					else if (args.getString(2).equals("chap"))
						g.setChap(true);
					else if(args.getString(2).equals("mschap"))
						g.setMsChap(true);
					else if (args.getString(2).equals("ms-chap-v2"))
						g.setMsChapV2(true);
					break;
				}
				else { //encryption
		  			g.setMppeEncryption(args.getString(2));  // mppe value
		  			// The "required" keyword stores 3 in slot 4, so its presence makes this true.
		  			g.setMppeRequired(args.getInt(4)>0? true: false);
					break;
				}
			case 4:
				// For client lines, slot 3 picks configuration (1), authentication (2) or
				// accounting (3), and slot 4 picks the option within it.
				int cmd2 = args.getInt(3);
				int cmd3 = args.getInt(4);
				if (cmd2 == 1) { // client configuration
					switch (cmd3) {
					case 1: // local
						g.setClientAddressPool(args.getString(2)); // local pool name
						break;
					case 2: // dns
					case 3: // wins
						// dns and wins share this path. The grammar requires the first address and
						// allows the second to be omitted, so only ip2 is checked for null.
						IpAddress ip1 = (IpAddress)args.getAddress(1);
						IpAddress ip2 = (IpAddress)args.getAddress(2);
						if (cmd3 == 2) {
							g.setClientDns(ip1.toString());
							if (ip2 != null)
								g.setClientDnsSecondary(ip2.toString());
						}
						else {
							g.setClientWins(ip1.toString());
							if (ip2 != null)
								g.setClientWinsSecondary(ip2.toString());
						}
					 }
					 break;
				}
				else if (cmd2 == 2) { // client authentication
					switch (cmd3) {
					case 1: // local
						g.setClientAuthentication("local");
						break;
					case 2: // aaa
						g.setClientAuthentication("aaa");
						// Only the aaa option reads string slot 2, which holds the server-group
						// name that must follow "aaa".
						g.setClientAuthenticationSecondary(args.getString(2));
						break;
					}
					break;
				}
				else if (cmd2 == 3) {
					g.setClientAccounting(args.getString(2)); // accounting server group
					break;
				}
				break;
			case 5: // pptp echo
		  		// pptp echo and l2tp tunnel hello both set the same tunnel timer, but the grammar
		  		// bounds them differently: echo accepts 0 through Integer.MAX_VALUE, hello 10
		  		// through 300.
		  		g.setTunnelTimer(args.getInt(3));
		  		break;
		  	case 6: // l2tp tunnel hello
		  		g.setTunnelTimer(args.getInt(3));
		  		break;
		  	case 7: // localname
		  		g.setLocalname(args.getString(2));
		  		break;
		  	}//end switch2 group config
		}//end group config
		else if (cmd == 2){ // localusername
  			String name = args.getString(1);
  			String password = args.getString(2);
  			// Slot 5 holds the encryption level, which the grammar accepts only as 8.
  			// "store-local" sets slot 2 to 1, and that becomes the boolean passed as encrypt. For
  			// example, "vpdn username u1 password 8 pw store-local" gives name "u1", password
  			// "pw", mode 8 and encrypt true.
  			int mode=args.getInt(5);
 			boolean encrypt = args.getInt(2)==1? true: false;
  			firewall.getVpdnConfig().addLocalUser(name, password,
  					mode, encrypt);
  		} // end of outer else-if cmd == 2
  		else if (cmd == 3) { // enable vpdn
  			FirewallInterface iface = null;
  			// An interface key that matches nothing is ignored without a message.
  			iface = firewall.getInterfaceByKey(args.getString(1));
  			if (iface != null)
  				iface.setVpdnEnabled(true);
  		}
		return null;
	}

	/** Registers the vpdn command on registry.
	 *
	 */
	public void registerVpdn()
	{
		registry.register("vpdn", this);
	}
	public void defineVpdnCommands() {
		int tmp = rootId;
		initNodes(tmp);
	      // "enable <name>" stores 3 in slot 1 and the interface name in string slot 1.
	      defineString(enableValueId, tmp, -1, 1, "");
	      defineKeywordValue(enableId, enableValueId, -1, 1, 3, "enable", "");

	      // With next and alt both set to rootId, "store-local" is optional and can only come
	      // last.
	      defineKeywordValue(storeLocalId, tmp, tmp, 2, 1, "store-local", "");

	      defineString(storeLocalValueId, storeLocalId, -1, 2, "");

	      // The next and alt targets are both the password string, so the level may be omitted;
	      // the range 8 to 8 accepts only 8.
	      defineNumber(optionalEncryptionLevelId, storeLocalValueId, storeLocalValueId,
	                           5, 8, 8, "optional encryption level");

	      defineKeyword(passwordId, optionalEncryptionLevelId, -1, "password", "");

	      defineString(usernameValueId, passwordId, -1, 1, "");

	      // After "vpdn" the alternatives chain from group to username to enable; the username
	      // goes into string slot 1.
	      defineKeywordValue(usernameId, usernameValueId, enableId, 1,
	         2, "username", "");

	      defineString(localUsernameId, tmp, -1, 2, "local username");

	      defineKeywordValue(localnameId, localUsernameId, -1, 2,
	         7, "localname", "");

	      // The hello interval is bounded to 10 through 300 and stored in number slot 3, the slot
	      // execute reads for case 6.
	      defineNumber(helloGroupId, tmp, -1, 3,
	                    10, 300, "");
	      defineKeyword(helloId, helloGroupId, -1,"hello", "");
	      defineKeyword(tunnelId, helloId, -1, "tunnel", "");
	      defineKeywordValue(l2tpId, tunnelId, localnameId, 2,
	                6, "l2tp", "");

	      defineNumber(echoGroupId, tmp, -1, 3,
	                    0, Integer.MAX_VALUE, "");

	      defineKeyword(echoId, echoGroupId, -1, "echo", "");
	      defineKeywordValue(pptpId, echoId, l2tpId, 2,
	                5, "pptp", "");

	      defineString(accountingGroupId, tmp, -1, 2, "");
	      defineKeywordValue(accountingId, accountingGroupId, -1, 3,
	         3, "accounting", "");

	      defineString(aaaGroupId, tmp, -1, 2, "");
	      defineKeywordValue(aaaId, aaaGroupId, -1, 4, 2, "aaa", "");

	      // "local" ends the line with slot 4 set to 1. Its alt "aaa" stores 2 and then requires a
	      // server-group name in string slot 2.
	      defineKeywordValue(localId, tmp, aaaId, 4, 1, "local", "");

	      defineKeywordValue(authenticationId, localId, accountingId, 3,
	             2, "authentication", "");


	      // The second WINS address has rootId as both next and alt, so it is optional; the DNS
	      // pair below has the same layout.
	      defineAddress(winsGroupId, tmp, tmp, 2, "");

	      defineAddress(winsServerId, winsGroupId, -1, 1, "");
	      defineKeywordValue(winsId, winsServerId, -1, 4, 3, "wins", "");

	      defineAddress(dnsGroupId, tmp, tmp, 2, "");

	      defineAddress(dnsServerId, dnsGroupId, -1, 1, "");
	      defineKeywordValue(dnsId, dnsServerId, winsId, 4, 2, "dns", "");

	      defineString(localAddressValueId, tmp, -1, 2, "");
	      defineKeyword(localAddressId, localAddressValueId, -1, "local", "");

	      // Under "client configuration", slot 4 is 1 for "address local <pool>", 2 for dns and 3
	      // for wins, matching the inner switch in execute.
	      defineKeywordValue(addressId, localAddressId, dnsId, 4, 1, "address", "");

	      defineKeywordValue(configurationId, addressId, authenticationId, 3,
	         1, "configuration", "");

	      defineKeywordValue(clientId, configurationId, pptpId, 2, 4, "client", "");

	      // "required" is optional and final, and stores 3 in slot 4 after the MPPE value.
	      defineKeywordValue(requiredId, tmp, tmp, 4, 3, "required", "");

	      defineString(mppeValueId, requiredId, -1, 2, "");

	      defineKeyword(mppeId, mppeValueId, -1, "mppe", "");

	      defineKeywordValue(encryptionId, mppeId, -1, 3, 2, "encryption", "");

	      defineString(pppGroupId, tmp, -1, 2, "");

	      defineKeywordValue(pppAuthenticationId, pppGroupId, encryptionId, 3, 1, "authentication", "");

	      // "ppp" stores 3 in slot 2 and then branches to "authentication <protocol>" (slot 3 = 1)
	      // or "encryption mppe <value>" (slot 3 = 2).
	      defineKeywordValue(pppId, pppAuthenticationId, clientId, 2, 3, "ppp", "");

	      defineString(dialoutProtocolId, tmp, -1, 2, "dialout protocol");
	      defineKeyword(dialoutId, dialoutProtocolId, -1, "dialout", "");

	      defineKeywordValue(requestId, dialoutId, pppId, 2, 2, "request", "");

	      defineString(dialinProtocolId, tmp, -1, 2, "dialin protocol");
	      defineKeyword(dialinId, dialinProtocolId, -1, "dialin", "");

	      defineKeywordValue(acceptId, dialinId, requestId, 2, 1, "accept", "");

	      // The group name goes into string slot 1, which execute uses to find or create the
	      // group.
	      defineString(vpdnGroupNameId, acceptId, -1, 1, "");

	      defineKeywordValue(vpdnGroupId, vpdnGroupNameId, usernameId, 1,
	         1, "group", "");

	      defineKeyword(vpdnId, vpdnGroupId, -1, "vpdn", "");
	}
}
