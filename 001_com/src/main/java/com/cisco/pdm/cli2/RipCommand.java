/*
 * Records per-interface RIP settings in the firewall's RIP table, from "rip <interface>
 * default|passive [version 1|2] [authentication text|md5 <key> <key-id>]". The CommandStack
 * constructor builds the tree on this state machine and registers "rip". The HandlerChain
 * constructor builds the same tree in an anonymous CommandTree that writes into the
 * configuration's object cache instead. In both, the tree fills int slots 1 to 4 and string slots
 * 0 and 1, and execute turns them into a RipConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.RipConfig;

public class RipCommand extends StateMachine {

    private CommandStack registry;

    /**
     * Node ids are written out rather than counted, so any new node needs an unused number
     * distinct from ROOT_NODE.
     */
    public static final int RIP_KEYWORD_NODE         = 0;
    public static final int INTERFACE_NAME_NODE      = 1;
    public static final int DEFAULT_NODE      = 2;
    public static final int PASSIVE_NODE    = 3;
    public static final int VERSION_NODE             = 4;
    public static final int VERSION_NUMBER_NODE      = 5;
    public static final int AUTHENTICATION_NODE      = 6;
    public static final int TEXT_NODE                = 7;
    public static final int MD5_NODE                 = 8;
    public static final int AUTH_KEY_NODE              = 9;
    public static final int KEY_ID_NODE              = 10;


    // Root node
    public static final int ROOT_NODE                = 11;


    /**
     * Constructor sets up the parser and registers keywords that we are
     * interested in
     *
     */
    public RipCommand(CommandStack rootRegistry) {
        registry = rootRegistry;

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.register("rip", this);

    }

    @Override
    public Object execute(CommandArgs args) {

        Firewall config = args.getConfig();
        // A zero in int slot 0, which this tree never writes, makes the command change nothing.
        if(args.getInt(0) == 0)
        	return null;
        // Slot 1 is 1 for default or 2 for passive, slot 2 is the version (1 or 2), slot 3 is 1
        // for text or 2 for md5 authentication, and slot 4 is the key id (1 to 255).
        int routeMode    = args.getInt(1);
        int version      = args.getInt(2);
        int authType     = args.getInt(3);
        int keyId        = args.getInt(4);

        String interfaceName = args.getString(0);
        String keyValue    = args.getString(1);

        RipConfig rc = null;
        // An interface already in the table keeps its entry, with mode forced to 3 and the new
        // version, authentication and key ignored. For example, "rip outside default" then "rip
        // outside passive" leaves mode 3. Either way the entry is passed to add2.
        if (config.getRipTable().containsKey(interfaceName)) {
        	rc = config.getRipTable().get3(interfaceName);
        	rc.setMode(3);
        } else {
        	rc = new RipConfig(interfaceName, routeMode, version, authType, keyValue, keyId);
        }
        config.getRipTable().add2(rc);

        return null;
    }

    private void buildSyntaxTree() {

        // create the root node
        resetToEmpty(ROOT_NODE);

        // Read from the leading keyword down: rip, interface name, default or passive, an optional
        // version with its number, then optional authentication with text or md5, key and key id.
        // The ROOT_NODE fallbacks on authentication and the version number let a line stop after
        // either part.
        addRange(KEY_ID_NODE, ROOT_NODE, -1, 4, 1, 255, "key id");
        addNot(AUTH_KEY_NODE, KEY_ID_NODE, -1, 1, "auth key");
        addLiteralRange(MD5_NODE, AUTH_KEY_NODE, -1, 3, 2, "md5", "md5");
        addLiteralRange(TEXT_NODE, AUTH_KEY_NODE, MD5_NODE, 3, 1, "text", "text");
        addLiteral(AUTHENTICATION_NODE, TEXT_NODE, ROOT_NODE, "authentication", "authentication");
        addRange(VERSION_NUMBER_NODE, AUTHENTICATION_NODE,  ROOT_NODE, 2, 1, 2, "XX version");
        addLiteral(VERSION_NODE, VERSION_NUMBER_NODE, AUTHENTICATION_NODE,  "version", "version");
        addLiteralRange(PASSIVE_NODE, VERSION_NODE, ROOT_NODE, 1, 2, "passive", "enable passive RIP");
        addLiteralRange(DEFAULT_NODE, VERSION_NODE, PASSIVE_NODE, 1, 1, "default", "broadcase a default route on the interface");
        addNot(INTERFACE_NAME_NODE, DEFAULT_NODE, -1, 0, "interface name");
        addLiteral(RIP_KEYWORD_NODE, INTERFACE_NAME_NODE, -1, "rip", "RIP setting");

    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public RipCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        // This initializer runs before the constant declarations below, which works
		        // because they are compile-time constants.
		        buildTree();
		        register();
			}
		
		
		    public static final int RIP_KEYWORD = 0;
		    public static final int INTERFACE_NAME_ARG = 1;
		    public static final int DEFAULT_KEYWORD = 2;
		    public static final int PASSIVE_KEYWORD = 3;
		    public static final int VERSION_KEYWORD = 4;
		    public static final int VERSION_NUMBER_KEYWORD = 5;
		    public static final int AUTHENTICATION_KEYWORD = 6;
		    public static final int TEXT_KEYWORD = 7;
		    public static final int MD5_KEYWORD = 8;
		    public static final int AUTH_KEY_ARG = 9;
		    public static final int KEY_ID_ARG = 10;
		
		    public static final int RIP_ROOT = 11;
		
		    private void register() {
		        registry.addHandler("rip", this);
		    }
		
		    public Object execute(TokenReader input) {
		        FirewallConfig config = input.getConfig();
		        // negate is true when int slot 0 is zero, matching the early return in the execute
		        // above.
		        boolean negate = (input.getInt(0) == 0) ? true : false;
		
		        if (negate == true) {
		            return null;
		        }
		
		        int intfc = input.getInt(1);
		        int version = input.getInt(2);
		        int auth = input.getInt(3);
		        int keyid = input.getInt(4);
		
		        String ifname = input.getString(0);
		        String key = input.getString(1);
		
		        RipConfig r = null;
		
		        // Same merge as the primary path, against the object cache: an existing entry for
		        // the name gets mode 3, otherwise a new RipConfig is built, and the result is
		        // added back.
		        if (config.getObjectCache().containsKey(ifname)) {
		            r = (RipConfig) config.getObjectCache().get(ifname);
		            r.setMode(3);
		        } else {
		            r = new RipConfig(ifname, intfc, version, auth, key, keyid);
		        }
		        config.getObjectCache().add(r);
		
		        return null;
		    }
		
		    private void buildTree() {
		        initRootNode(RIP_ROOT);
		
		        addRangeNode(KEY_ID_ARG, RIP_ROOT, -1, 4, 1, 255, "key id");
		        addElseNode(AUTH_KEY_ARG, KEY_ID_ARG, -1, 1, "auth key");
		        addRangeHelpNode(MD5_KEYWORD, AUTH_KEY_ARG, -1, 3, 2, "md5", "md5");
		        addRangeHelpNode(TEXT_KEYWORD, AUTH_KEY_ARG, MD5_KEYWORD, 3, 1, "text", "text");
		        addHelpNode(AUTHENTICATION_KEYWORD, TEXT_KEYWORD, RIP_ROOT, "authentication", "authentication");
		
		        addRangeNode(VERSION_NUMBER_KEYWORD, AUTHENTICATION_KEYWORD, RIP_ROOT, 2, 1, 2, "XX version");
		        addHelpNode(VERSION_KEYWORD, VERSION_NUMBER_KEYWORD, AUTHENTICATION_KEYWORD, "version", "version");
		        addRangeHelpNode(PASSIVE_KEYWORD, VERSION_KEYWORD, RIP_ROOT, 1, 2, "passive", "enable passive RIP");
		        addRangeHelpNode(DEFAULT_KEYWORD, VERSION_KEYWORD, PASSIVE_KEYWORD, 1, 1, "default", "broadcase a default route on the interface");
		        addElseNode(INTERFACE_NAME_ARG, DEFAULT_KEYWORD, -1,
		                0, "interface name");
		        addHelpNode(RIP_KEYWORD, INTERFACE_NAME_ARG, -1, "rip", "RIP setting");
		        return;
		
		    }
		};
	}
}
