/*
 * Parses rip commands and records a RipConfig per interface name in the configuration's object
 * cache. The tree reads an interface name, a default or passive choice, a version, and
 * authentication with a key and key id. Execute turns the collected slots into a RipConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.RipConfig;

/**
 * Handles the rip command.
 *
 */
public class RipCommand extends CommandTree {

    private HandlerChain registry;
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

    public RipCommand(HandlerChain registry) {
        this.registry = registry;
        buildTree();
        register();
    }

    private void register() {
        registry.addHandler("rip", this);
    }

    public Object execute(TokenReader input) {
        FirewallConfig config = input.getConfig();
        // A slot 0 value of zero ends the command with no change; only a nonzero value builds or
        // updates an entry.
        boolean negate = (input.getInt(0) == 0) ? true : false;

        if (negate == true) {
            return null;
        }

        // Slot 1 holds default as 1 or passive as 2, slot 2 the version 1 or 2, slot 3 text as 1
        // or md5 as 2, and slot 4 the key id 1 through 255. String slot 0 holds the interface name
        // and string slot 1 the key.
        int intfc = input.getInt(1);
        int version = input.getInt(2);
        int auth = input.getInt(3);
        int keyid = input.getInt(4);

        String ifname = input.getString(0);
        String key = input.getString(1);

        RipConfig r = null;

        // An entry already cached under this interface name is reused with only its mode set to 3,
        // so the other values typed this time are not applied to it. A new entry takes all of
        // them.
        if (config.getObjectCache().containsKey(ifname)) {
            r = (RipConfig) config.getObjectCache().get(ifname);
            r.setMode(3);
        } else {
            r = new RipConfig(ifname, intfc, version, auth, key, keyid);
        }
        // The entry is added back to the cache on both paths.
        config.getObjectCache().add(r);

        return null;
    }

    /**
     * Built leaf-first so each referenced id already exists. The order is: key id, auth key, md5
     * and text, authentication, then version, the default or passive choice, the interface name
     * and the rip keyword.
     */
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
}
