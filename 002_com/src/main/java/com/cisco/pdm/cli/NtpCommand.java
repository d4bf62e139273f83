/*
 * Parses ntp lines through a keyword tree and applies each one to an NtpConfig: adding a server,
 * adding an authentication key or trusted key, or turning authentication on. The constructor
 * builds the tree and then registers itself under "ntp". Each top keyword stores its case number
 * in int slot 1. execute switches on that number and reads the string, int and address slots that
 * the tree filled.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.settings.NtpConfig;

public class NtpCommand extends CliCommand {
	/**
	 * Used only to register this command under the "ntp" keyword.
	 */
	private CommandRegistry registry;

	public NtpCommand(CommandRegistry registry) {
		this.registry = registry;
        registerTree();
        registerName();
	}

    private void registerName() {
        registry.register("ntp", this);
    }

	@Override
	public Object execute(CommandArgs args) {

        // The firewall's settings are used when args carries a firewall; otherwise the device
        // config's NTP settings are used.
        NtpConfig ntp = args.getFirewall() == null ?
                args.getDeviceConfig().getNtpSettings() :
                args.getFirewall().getSettings().getNtpConfig();

        // Slot 1 selects the action, and a value other than 1 to 4 changes nothing.
        switch (args.getInt(1)) {
			case 1: { // server
                // Address slot 0 holds the IPv4 or IPv6 server address. The key number, source
                // interface name and prefer token that follow on the server line fill string slots
                // 3, 4 and 5.
                ntp.addServer(args.getAddress(0).toString(),
                        args.getString(3), args.getString(4), args.getString(5));
                break;
            }
			case 2: { // authentication-key
                // The key number comes from string slot 2 and the md5 keyword token from slot 3.
                // Slot 4 holds the md5 value as a string and, when given, the encryption level as
                // an int.
                ntp.addAuthKey(args.getString(2), args.getString(4),
                        args.getInt(4), false, args.getString(3));

                break;
            }
			case 3: { // trusted-key
                // A trusted key is stored as an auth key that carries only its number and the
                // trusted flag.
                ntp.addAuthKey(args.getString(2), null, 0, true, null);
                break;
            }
			case 4: { // authenticate
                ntp.setAuthenticationEnabled(true);
                break;
            }
		}
		return null;
	}

	/**
	 * Builds argument nodes first, then the four top keywords. The third argument links those
	 * keywords in the order server, authentication-key, trusted-key, authenticate.
	 */
	private void registerTree() {
		// Set the root as the current node
		setRoot(ROOT);

		// ntp trusted-key trusted_key_keyword
		addString(TRUSTED_KEY_KEYWORD, ROOT, -1, 2, "trusted_key keyword");
		addString(MD5_VALUE, ROOT, -1, 4, "<md5 value>");
		// The encryption level accepts only 8 (the range is 8 to 8) and writes int slot 4. The md5
		// value uses string slot 4.
		addNumber(OPTIONAL_ENCRYPTION_LEVEL, MD5_VALUE, MD5_VALUE, 4, 8, 8, "optional encryption level");

		addString(MD5_KEYWORD, OPTIONAL_ENCRYPTION_LEVEL, -1, 3, "md5 keyword");
		addString(AUTHENTICATION_KEY_NUMBER, MD5_KEYWORD, -1, 2, "<key number>");
		addString(PREFER,  ROOT,  -1, 5, "prefer");

		//SOURCE_INTERFACE
		addBranch(SOURCE_INTERFACE, ROOT, PREFER);
		addString(SOURCE_INTERFACE_NAME, SOURCE_INTERFACE, -1, 4, "interface name");
		addKeyword(SOURCE, SOURCE_INTERFACE_NAME, SOURCE_INTERFACE, "source", "source");
		//KEY_NODE
		addBranch(KEY_NODE, ROOT, SOURCE);
		//Defines key
		addString(KEY_NUMBER,  KEY_NODE,  -1, 3, "key number");
		// On a server line, key, source and prefer follow the address in that order.
		addKeyword(KEY, KEY_NUMBER, SOURCE, "key", "key keyword");
		//IPV6_NODE
		addBranch(IPV6_NODE, ROOT, KEY);
		//Defines ipv6 address
		addIpv6Address(IPV6_ADDRESS, IPV6_NODE, -1, 0, "ipv6 address");
		//SERVER_NODE
		addBranch(SERVER_NODE, ROOT, KEY);
		//Defines the IP address of the NTP server
		addIpAddress(SERVER_IP_ADDRESS, SERVER_NODE, IPV6_ADDRESS, 0, "server ip address");




		// ntp authenticate
		addKeywordValue(AUTHENTICATE, ROOT, -1, 1, 4, "authenticate", "authenticate");



		// ntp trusted-key 
		addKeywordValue(TRUSTED_KEY, TRUSTED_KEY_KEYWORD, AUTHENTICATE,
				1, 3, "trusted-key", "trusted-key");
		
		// ntp authentication-key
		addKeywordValue(AUTHENTICATION_KEY, AUTHENTICATION_KEY_NUMBER, TRUSTED_KEY,
				1, 2, "authentication-key", "authentication-key");
		
		// ntp server
		addKeywordValue(SERVER, SERVER_IP_ADDRESS, AUTHENTICATION_KEY, 
				1, 1, "server", "ntp server");
		addKeyword(NTP, SERVER, -1, "ntp", "ntp");
	}


	/**
	 * Node ids follow the order of the static initializers, so ROOT equals the node count, 21, and
	 * nextId is not advanced past it.
	 */
	static int nextId = 0;

    private final static int NTP = nextId++;
    private final static int SERVER = nextId++;
    private final static int AUTHENTICATION_KEY = nextId++;
    private final static int TRUSTED_KEY = nextId++;
    private final static int AUTHENTICATE = nextId++;
    private final static int SERVER_IP_ADDRESS = nextId++;
    private final static int SERVER_NODE = nextId++;
    private final static int KEY = nextId++;
    private final static int KEY_NUMBER = nextId++;
    private final static int KEY_NODE = nextId++;
    private final static int SOURCE = nextId++;
    private final static int SOURCE_INTERFACE_NAME = nextId++;
    private final static int SOURCE_INTERFACE = nextId++;
    private final static int PREFER = nextId++;
    private final static int AUTHENTICATION_KEY_NUMBER = nextId++;
    private final static int MD5_KEYWORD = nextId++;
    private final static int OPTIONAL_ENCRYPTION_LEVEL = nextId++;
    private final static int MD5_VALUE = nextId++;
    private final static int TRUSTED_KEY_KEYWORD = nextId++;
    private final static int IPV6_ADDRESS = nextId++;
    private final static int IPV6_NODE = nextId++;

    private final static int ROOT = nextId;
}
