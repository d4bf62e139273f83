/*
 * Parses the http command family and writes each form into the firewall model: host access
 * entries, server enable and port, timeouts, authentication certificates, redirects,
 * username-from-certificate settings, basic-auth clients and connection idle timeout.
 * defineHttpSyntax builds a node graph in which the leading keyword of each form stores an action
 * code in int slot 1. execute switches on that code to choose the model update. Argument nodes
 * fill further string, int and object slots, which the matching case then reads.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.AuthSettings;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.HttpAuthCertificate;
import com.cisco.pdm.pdmdata.settings.HttpBasicAuthClient;
import com.cisco.pdm.pdmdata.settings.ItemList;
import com.cisco.pdm.pdmdata.settings.ItemRef;
import com.cisco.pdm.pdmdata.vpn.tunnelgroup.TunnelGroup;

public class HttpCommand extends StateMachine {
	/**
	 * The command stack this handler registers with under the word "http".
	 */
	private CommandStack registry;
	
	/**
	 * This counter starts at the int default of 0. Each constant below takes the next value, so
	 * every grammar node gets a distinct id and ROOT comes last.
	 */
	private static int counter;
	private static final int HTTP_KW = counter++;
	private static final int SERVER_KW = counter++;
	private static final int ENABLE_KW = counter++;
	private static final int PORT_VALUE = counter++;
	private static final int IDLE_TIMEOUT_KW = counter++;
	private static final int IDLE_TIMEOUT_VALUE = counter++;
	private static final int SESSION_TIMEOUT_KW = counter++;
	private static final int SESSION_TIMEOUT_VALUE = counter++;
	private static final int CONNECTION_IDLE_KW = counter++;
	private static final int SESSION_TIMEOUT_ARG = counter++;
	private static final int HOST_ADDRESS = counter++;
	private static final int NETMASK = counter++;
	private static final int INTERFACE_NAME = counter++;
	private static final int AUTH_CERT_KW = counter++;
	private static final int MATCH_INTERFACE = counter++;
	private static final int MATCH_KW = counter++;
	private static final int MATCH_MAP = counter++;
	private static final int REDIRECT_KW = counter++;
	private static final int CONNECTION_KW = counter++;
	private static final int HTTP_INTERFACE = counter++;
	private static final int HTTP_PORT = counter++;
	private static final int IPV6_ADDRESS = counter++;
	private static final int USERNAME_CERT_KW = counter++;
	private static final int PRIMARY_DN_KW = counter++;
	private static final int SECONDARY_DN_KW = counter++;
	private static final int USE_ENTIRE_NAME_KW = counter++;
	private static final int USE_SCRIPT_KW = counter++;
	private static final int PREFILL_USERNAME_KW = counter++;
	private static final int BASIC_AUTH_CLIENT_KW = counter++;
	private static final int BASIC_AUTH_INTERFACE = counter++;
	private static final int ROOT = counter++;
	
	private static final int CODE_TWO = 2;
	private static final int CODE_THREE = 3;
	private static final int CODE_FOUR = 4;
	private static final int CODE_FIVE = 5;

	/**
	 * The INDEX_ constants serve both as slot numbers and as the values that literals write. For
	 * example, use-entire-name stores INDEX_SEVEN in slot INDEX_TWO.
	 */
	private static final int INDEX_ZERO = 0;
	private static final int INDEX_ONE = 1;
	private static final int INDEX_TWO = 2;
	private static final int INDEX_THREE = 3;
	private static final int INDEX_FOUR = 4;
	private static final int INDEX_FIVE = 5;
	private static final int INDEX_SIX = 6;
	private static final int INDEX_SEVEN = 7;
	private static final int INDEX_EIGHT = 8;
	private static final int INDEX_NINE = 9;
	private static final int INDEX_TEN = 10;
	private static final int INDEX_ELEVEN = 11;
	private static final int INDEX_TWELVE = 12;
	private static final int INDEX_THIRTEEN = 13;
	
	public HttpCommand(CommandStack registry) {
		this.registry = registry;
		defineHttpSyntax();
		registerHttpHandler();
	}

	private void registerHttpHandler() {
		registry.register("http", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		Firewall firewall = args.getConfig();
		// The auth settings are fetched once, before the switch, and are shared by the
		// username-from-certificate cases.
		AuthSettings as = args.getConfig().getAttributes().getAuthSettings();
		switch (args.getInt(1)) {
		case 0:
			// The host-access form passes the word "http", the address from object slot 0, a mask
			// built from object slot 1 and the interface name from string slot 0 on to the
			// failover config.
			firewall.getAttributes().getFailoverConfig().tokenReplication("http",
					args.getObject(0), new NetworkMask(args.getObject(1)), args
							.getString(0));
			break;
		case 1:
			// "server enable" writes 1 to slot 1. args.flag decides whether this enables or
			// disables.
			if (args.flag) {
				firewall.setCompressionEnabled(true);
				int port = args.getInt(2);
				// The port is range-checked to 1-65535, so 0 means no port was typed and the
				// stored port is kept.
				if (port != 0) {
					firewall.setHttpServerPort(port);
				}
			} else {
				firewall.setCompressionEnabled(false);
			}
			break;
		case 2:
			// The idle-timeout value is limited to 1-86400 and arrives in int slot 3.
			firewall.setHttpIdleTimeout(args.getInt(3));
			break;
		case 3:
			// The session-timeout value is limited to 1-1440 and also uses int slot 3. It is
			// stored through setMaxAuthTries.
			firewall.setMaxAuthTries(args.getInt(3));
			break;
		// authentication-certificate and authentication-certificate
		// match map interface
		case 4:
		case 10: {
			// The interface name comes from string slot 0. A missing match map name becomes the
			// "-- None --" placeholder. The certificate is added both to the config and to the
			// certificates collection.
			String key = args.getString(0);
			HttpAuthCertificate ac = new HttpAuthCertificate(key);
			ac.setMatchName(args.getString(1) == null ? "-- None --" : args
					.getString(1));
			KeyedCollection nc = firewall.getAttributes().getCertificates();
			firewall.getConfig().addAuthCertificate(ac);
			nc.add2(ac);
		}
		break;
		case 5: {
			// id to store the value
			String key = args.getString(0);
			ItemList pc = firewall.getAttributes().getItemList();
			ItemRef entry = (ItemRef)pc.get(key);
			if (entry == null) {
				entry = new ItemRef(key);
				pc.addItem(entry);
			}
			entry.setEnabled(true);
			int priority = args.getInt(2);
			// The optional port after the interface is in slot 2 (1-65535). A value of 0 keeps the
			// entry's previous priority.
			if (priority != 0) {
				entry.setPriority(priority);
			}
		}
			break;
		case 6: {
			// primary-dn stores the index of the chosen name in slot 3, and secondary-dn stores
			// its index in slot 4.
			int primaryDn = args.getInt(INDEX_TWO);
			int secondaryDn = args.getInt(INDEX_FIVE);
			// use-entire-name writes 7 to slot 2 and use-script writes 8 to slot 5. Either one
			// takes the place of the DN attribute choice.
			if (primaryDn == INDEX_SEVEN || secondaryDn == INDEX_EIGHT) {
				as.setUseEntireName(args.getInt(INDEX_TWO) == INDEX_SEVEN);
				as.setUseScript(args.getInt(INDEX_FIVE) == INDEX_EIGHT);
			} else {
				as.setDnAttribute(TunnelGroup.DN_ATTRIBUTE_NAMES[args.getInt(INDEX_THREE)]);
				// A secondary index of 0 sets the secondary attribute to null rather than choosing
				// DN_ATTRIBUTE_NAMES[0]. An index of 2 would choose DN_ATTRIBUTE_NAMES[2].
				int index = args.getInt(INDEX_FOUR);
				as.setSecondaryDnAttribute(index > 0 ? TunnelGroup.DN_ATTRIBUTE_NAMES[index] : null);
			}
			// pre-fill-username writes 9 into slot 10, so this is true only when that keyword was
			// typed.
			as.setPrefillUsername(args.getInt(INDEX_TEN) == INDEX_NINE);
		}
			break;
		case 7:
			as.setUseEntireName(true);
			as.setPrefillUsername(args.getInt(INDEX_TEN) == INDEX_NINE);
			break;
		case 8:
			as.setUseScript(true);
			as.setPrefillUsername(args.getInt(INDEX_TEN) == INDEX_NINE);
			break;
		case 9:
			as.setPrefillUsername(true);
			break;
		case 11:
		{
			HttpBasicAuthClient u;
			KeyedCollection cc;
			// The client is keyed by the interface string in slot 0, which falls back to
			// HttpBasicAuthClient.DEFAULT_VALUE when omitted. It is added to the firewall's client
			// list and to the keyed collection.
			u = new HttpBasicAuthClient(args.getString(0));
			cc = firewall.getAttributes().getBasicAuthClients();
			firewall.getHttpBasicAuthClients().addBasicAuthClient(u);
			cc.add2(u);
		}
			break;
		case 12:
			// The connection idle-timeout literal writes 12 to slot 1, and its 10-86400 value goes
			// to slot 3.
			firewall.setMacPrefixIndex(args.getInt(3));
			break;
		}

		return null;
	}
	
	private void defineHttpSyntax() {
		// Nodes are declared leaf first, because each call names its successor (second argument)
		// and its alternative (third argument, -1 for none), and both must already exist. In
		// literal and range calls, the later int arguments give the slot, followed by the written
		// value or the bounds.
		resetToEmpty(ROOT);
		addRange(SESSION_TIMEOUT_ARG, ROOT, -1,INDEX_THREE, 10, 86400, "Session timeout in minutes");
		addLiteralRange(CONNECTION_IDLE_KW, SESSION_TIMEOUT_ARG, BASIC_AUTH_CLIENT_KW,
				INDEX_ONE, INDEX_TWELVE, "idle-timeout", "Connection Idle timeout in minutes");
		addLiteralRange(CONNECTION_KW, CONNECTION_IDLE_KW, -1, INDEX_ONE,
				INDEX_THIRTEEN, "connection", "http connection");

		// Redirect path: redirect, then the interface name into string slot 0, then an optional
		// port into int slot 2.
		addRange(HTTP_PORT, ROOT, ROOT, INDEX_TWO, 1, 65535,
				"http port");
		addNot(HTTP_INTERFACE, HTTP_PORT, ROOT, 0, "interface name");
		addLiteralRange(REDIRECT_KW, HTTP_INTERFACE, CONNECTION_KW, INDEX_ONE,
				INDEX_FIVE, "redirect", "redirect http to https");
		
		addNot(INTERFACE_NAME, ROOT, ROOT, 0, "interface name");
		addAddressArgument(IPV6_ADDRESS, INTERFACE_NAME, REDIRECT_KW, 0,
				INDEX_ONE, "ipv6 address for http access");

		addMaskArgument(NETMASK, INTERFACE_NAME, INTERFACE_NAME, INDEX_ONE,
				"netmask");
		addHostArgument(HOST_ADDRESS, NETMASK, IPV6_ADDRESS, 0,
				"ip address of a host which can access PIX via http");

		addObjectArgument(BASIC_AUTH_INTERFACE, ROOT, -1, 0, "",
				HttpBasicAuthClient.DEFAULT_VALUE, "interface name");
		addLiteralRange(BASIC_AUTH_CLIENT_KW, BASIC_AUTH_INTERFACE, -1,
				INDEX_ONE, INDEX_ELEVEN, "basic-auth-client", "basic auth client");
		addRange(SESSION_TIMEOUT_VALUE, ROOT, -1, INDEX_THREE, 1, 1440,
				"Session timeout in minutes");
		addLiteralRange(SESSION_TIMEOUT_KW, SESSION_TIMEOUT_VALUE,
				BASIC_AUTH_CLIENT_KW, INDEX_ONE, INDEX_THREE, "session-timeout",
				"Session timeout in minutes");

		addRange(IDLE_TIMEOUT_VALUE, ROOT, -1, INDEX_THREE, 1, 86400,
				"Idle timeout in minutes");
		addLiteralRange(IDLE_TIMEOUT_KW, IDLE_TIMEOUT_VALUE,
				SESSION_TIMEOUT_KW, INDEX_ONE, INDEX_TWO, "idle-timeout",
				"Idle timeout in minutes");

		addRange(PORT_VALUE, ROOT, ROOT, INDEX_TWO, 1, 65535,
				"");
		addKeyword(ENABLE_KW, PORT_VALUE, IDLE_TIMEOUT_KW,
				"enable", "");
		addLiteralRange(SERVER_KW, ENABLE_KW, HOST_ADDRESS, 1,
				INDEX_ONE, "server", "enable http server");

		// After username-from-certificate, use-entire-name, use-script and primary-dn are
		// alternatives. Each one can be followed by pre-fill-username. primary-dn can additionally
		// be followed by secondary-dn.
		addLiteralRange(USE_SCRIPT_KW, PREFILL_USERNAME_KW,
				PRIMARY_DN_KW, INDEX_FIVE, INDEX_EIGHT, "use-script", "script");
		
		addLiteralRange(USE_ENTIRE_NAME_KW, PREFILL_USERNAME_KW,
				USE_SCRIPT_KW, INDEX_TWO, INDEX_SEVEN, "use-entire-name", "use-entire-name");
		addLiteralRange(PREFILL_USERNAME_KW, ROOT, SECONDARY_DN_KW, INDEX_TEN, INDEX_NINE,
				"pre-fill-username", "prefill username");
		addDnArgument(SECONDARY_DN_KW, PREFILL_USERNAME_KW, ROOT, INDEX_FOUR, TunnelGroup.DN_ATTRIBUTE_NAMES, "secondary-dn");
		addDnArgument(PRIMARY_DN_KW, PREFILL_USERNAME_KW, SECONDARY_DN_KW, INDEX_THREE, TunnelGroup.DN_ATTRIBUTE_NAMES, "primary-dn");
		// username-from-certificate writes action code 6 to slot 1.
		addLiteralRange(USERNAME_CERT_KW, USE_ENTIRE_NAME_KW, SERVER_KW, 1, 6,
				"username-from-certificate", "username from cert");
		addNot(MATCH_MAP, ROOT, ROOT, INDEX_ONE, "match <map>");
		addLiteralRange(MATCH_KW, MATCH_MAP, ROOT, INDEX_ONE, INDEX_TEN, "match",
				"http authentication-certificate match");
		addNot(MATCH_INTERFACE, MATCH_KW, -1, 0, "interface name");
		addLiteralRange(AUTH_CERT_KW, MATCH_INTERFACE, USERNAME_CERT_KW, 1,
				4, "authentication-certificate", "user cert authentication");
		// "http" is the entry node. Its successor is authentication-certificate, and the remaining
		// forms are reached through that node's alternative chain.
		addKeyword(HTTP_KW, AUTH_CERT_KW, -1, "http",
				"console access via telnet");
	}

}
