/*
 * Parses the ntp command in four forms: server, authentication-key, trusted-key and authenticate.
 * The keyword after ntp writes its form number, 1 to 4, into slot 1, and execute switches on that
 * number and reads the remaining tokens from fixed slots. Settings go to the config's NTP
 * authentication when a config is present, and to the session default otherwise. The second
 * constructor builds an equivalent CommandTree for the HandlerChain parser, which writes into
 * NtpConfig instead.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.NtpConfig;

import com.cisco.pdm.pdmdata.config.NtpAuthentication;

public class NtpCommand extends StateMachine {
    private CommandStack registry;

    static int nodeCounter = 0;
    private static final int NTP_NODE = nodeCounter++;
    private static final int SERVER_NODE = nodeCounter++;
    private static final int AUTHENTICATION_KEY_NODE = nodeCounter++;
    private static final int TRUSTED_KEY_NODE = nodeCounter++;
    private static final int AUTHENTICATE_NODE = nodeCounter++;
    private static final int SERVER_ADDRESS_NODE = nodeCounter++;
    private static final int SERVER_GROUP_NODE = nodeCounter++;
    private static final int KEY_NODE = nodeCounter++;
    private static final int KEY_NUMBER_NODE = nodeCounter++;
    private static final int SOURCE_GROUP_NODE = nodeCounter++;
    private static final int SOURCE_NODE = nodeCounter++;
    private static final int INTERFACE_NAME_NODE = nodeCounter++;
    private static final int PREFER_GROUP_NODE = nodeCounter++;
    private static final int PREFER_NODE = nodeCounter++;
    private static final int KEY_NUMBER_ARG_NODE = nodeCounter++;
    private static final int MD5_NODE = nodeCounter++;
    private static final int ENCRYPTION_NODE = nodeCounter++;
    private static final int MD5_VALUE_NODE = nodeCounter++;
    private static final int TRUSTED_KEY_WORD_NODE = nodeCounter++;
    /**
     * ROOT_NODE takes the counter without incrementing it, so the root is 19, one past the last
     * node id.
     */
    private static final int ROOT_NODE = nodeCounter;

    public NtpCommand(CommandStack registry) {
        this.registry = registry;
        this.defineSyntax();
        this.register();
    }

    private void register() {
        this.registry.register("ntp", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        NtpAuthentication auth;
        // Without a config, the session's default NTP authentication object receives the data,
        // just as the HandlerChain tree falls back to the parser's host settings.
        auth = args.getConfig() == null ? args.getSession().getDefaultNtpAuthentication() : args.getConfig().getExtraSettings().getNtpAuthentication();
        Object result = null;
        // Any form number other than 1 to 4 changes nothing.
        switch (args.getInt(1)) {
            case 1: {
                // In the server form, slot 0 is the server address, slot 3 the key number, slot 4
                // the source interface and slot 5 the prefer word. For example, ntp server ADDR
                // key 5 source IF prefer fills slots 0, 3, 4 and 5.
                auth.addKey(args.getObject(0).toString(),
                        args.getString(3),
                        args.getString(4),
                        args.getString(5));
                break;
            }
            case 2: {
                // In the authentication-key form, slot 2 is the key number, and slot 4 is read
                // both as the md5 string and as an int.
                auth.addKeyEntry(args.getString(2),
                        args.getString(4),
                        args.getInt(4),
                        false);
                break;
            }
            case 3: {
                // In the trusted-key form, only the key number in slot 2 is used, and true is
                // passed as the last flag where authentication-key passes false.
                auth.addKeyEntry(args.getString(2),
                        null,
                        0,
                        true);
                break;
            }
            case 4: {
                auth.setAuthenticationEnabled(true);
                break;
            }
        }

        return null;
    }

    private void defineSyntax() {
        this.resetToEmpty(ROOT_NODE);
        // The trusted-key number is any word taken into slot 2, followed by the root.
        addNot(TRUSTED_KEY_WORD_NODE, ROOT_NODE, -1, 2, "trusted_key keyword");
        addNot(MD5_VALUE_NODE, ROOT_NODE, -1, 4, "<md5 value>");
        // This is the optional encryption level between the md5 word and the value. It is a range
        // into slot 4 that admits only 8, and the md5 value itself also lands in slot 4.
        addRange(ENCRYPTION_NODE,
                MD5_VALUE_NODE,
                MD5_VALUE_NODE,
                4,
                8,
                8,
                "optional encryption level");
        // The authentication-key chain takes the key number into slot 2, the md5 word into slot 3,
        // an optional 8, and then the value into slot 4.
        addNot(MD5_NODE, ENCRYPTION_NODE, -1, 3, "md5 keyword");
        addNot(KEY_NUMBER_ARG_NODE, MD5_NODE, -1, 2, "<key number>");
        addNot(PREFER_NODE, ROOT_NODE, -1, 5, "prefer");
        // The three empty group nodes chain the optional clauses after the server address in a
        // fixed order: key N, then source IF, then prefer. Each clause can be skipped back to the
        // root.
        addEmpty(PREFER_GROUP_NODE, ROOT_NODE, PREFER_NODE);
        addNot(INTERFACE_NAME_NODE, PREFER_GROUP_NODE, -1, 4, "interface name");
        addLiteral(SOURCE_NODE,
                INTERFACE_NAME_NODE,
                PREFER_GROUP_NODE,
                "source",
                "source");
        addEmpty(SOURCE_GROUP_NODE, ROOT_NODE, SOURCE_NODE);
        addNot(KEY_NUMBER_NODE, SOURCE_GROUP_NODE, -1, 3, "key number");
        addLiteral(KEY_NODE,
                KEY_NUMBER_NODE,
                SOURCE_NODE,
                "key",
                "key keyword");
        addEmpty(SERVER_GROUP_NODE, ROOT_NODE, KEY_NODE);
        addChar(SERVER_ADDRESS_NODE, SERVER_GROUP_NODE, -1, 0, "server ip address");
        // Each form keyword writes its number into slot 1 and names the next form keyword as its
        // alternative: server 1, authentication-key 2, trusted-key 3, authenticate 4.
        addLiteralRange(AUTHENTICATE_NODE,
                ROOT_NODE,
                -1,
                1,
                4,
                "authenticate",
                "authenticate");
        addLiteralRange(TRUSTED_KEY_NODE,
                TRUSTED_KEY_WORD_NODE,
                AUTHENTICATE_NODE,
                1,
                3,
                "trusted-key",
                "trusted-key");
        addLiteralRange(AUTHENTICATION_KEY_NODE,
                KEY_NUMBER_ARG_NODE,
                TRUSTED_KEY_NODE,
                1,
                2,
                "authentication-key",
                "authentication-key");
        addLiteralRange(SERVER_NODE,
                SERVER_ADDRESS_NODE,
                AUTHENTICATION_KEY_NODE,
                1,
                1,
                "server",
                "ntp server");
        // The next node, 1, is SERVER_NODE, the head of the form keyword chain.
        addLiteral(NTP_NODE,
                1,
                -1,
                "ntp",
                "ntp");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public NtpCommand(final HandlerChain register) {
		// The tree's initializer builds the grammar before registering it under ntp on the chain.
		new CommandTree() {
			{
			buildGrammar();
			registerCommand();
			}
		
		
		    private void registerCommand() {
			register.addHandler("ntp", this);
		    }
		
		//-------------------------------------------------------------------------------------
		
		    public Object execute(TokenReader reader) {
			NtpConfig ntpConfig;
			String result = null;
			
			if( reader.getConfig()==null ) { // ConfigParser
			    ntpConfig = reader.getParser().getHostSettings();
			} else { // CLI
			    ntpConfig = reader.getConfig().getReferences().getNtpConfig();
			}
		
		
			int mode = reader.getInt(1);
			switch (mode) {
		
			case 1: {
			    String server = reader.getString(2);
		
		
			    String version = reader.getString(3);
		
			    String key = reader.getString(4);
			    String source = reader.getString(5);
		
			    // This server form reads the address from slot 2, which node 5 below fills. Slots
			    // 3, 4 and 5 carry the key number, interface name and prefer word.
			    ntpConfig.addServer(server, version, key, source);
			    break;
			}
			case 2: { // authentication-key
			    String secretKey = reader.getString(2);
		
			    // Slot 4 is the md5 value that node 16 takes.
			    ntpConfig.putServer(secretKey, reader.getString(4), false);
			    break;
			}
			case 3: { // trusted-key
			    String key = reader.getString(2);
		
			    ntpConfig.putServer(key, null, true);
			    break;
			}
			case 4: // authenticate
			    ntpConfig.setAuthenticate(true);
			    break;
			}
			return null;
		    }
		
		//-------------------------------------------------------------------------------------
		
		    private void buildGrammar() {
			// Raw node numbers with 18 as the root. There is no optional encryption-level node
			// between md5 and its value here.
			initRootNode(18);
			addElseNode(17, 18, -1, 2, "trusted_key");
			addElseNode(16, 18, -1, 4, "number");
			addElseNode(15, 16, -1, 3, "number");
			addElseNode(14, 15, -1, 2, "number");
			addElseNode(13, 18, -1, 5, "prefer");
			addNullNode(12, 18, 13);
			addElseNode(11, 12, -1, 4, "interface name");
			addHelpNode(10, 11, 12, "source", "source");
			addNullNode(9, 18, 10);
			addElseNode(8, 9, -1, 3, "key number");
			addHelpNode(7, 8, 10, "key", " key");
			addNullNode(6, 18, 7);
			addElseNode(5, 6, -1, 2, "server ip address");
			addRangeHelpNode(4, 18, -1, 1, 4, "authenticate", "authenticate");
			addRangeHelpNode(3, 17, 4, 1, 3, "trusted-key", "trusted-key");
			addRangeHelpNode(2, 14, 3, 1, 2, "authentication-key", "authentication-key");
			addRangeHelpNode(1, 5, 2, 1, 1, "server", "ntp server");
			addHelpNode(0, 1, -1, "ntp", "ntp");
		    }
		};
	}
}
