/*
 * Handles the fragment command, which sets one of three per-interface fragment limits (size, chain
 * or timeout) on one named interface or on every interface in the firewall config. The constructor
 * builds the syntax tree and then registers this handler under "fragment" in the given
 * HandlerChain. execute reads the slots that the tree's nodes fill: the mode in int slot 1, the
 * limit in int slot 2 and the optional interface name in string slot 3. applyLimit turns the mode
 * into the matching FragmentConfig setter.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.FragmentConfig;

public class FragmentCommand extends CommandTree {
    private HandlerChain registry;

    /**
     * The static initializers run in declaration order, so fragmentToken is 0 and
     * interfaceNameToken is 6; rootToken takes the counter without incrementing it, giving 7.
     */
    static int tokenCounter = 0;
    public static final int fragmentToken = tokenCounter++;
    public static final int fragmentInterfaceToken = tokenCounter++;
    public static final int sizeToken = tokenCounter++;
    public static final int chainToken = tokenCounter++;
    public static final int timeoutToken = tokenCounter++;
    public static final int fragmentLimitToken = tokenCounter++;
    public static final int interfaceNameToken = tokenCounter++;

    public static final int rootToken = tokenCounter;

    /**
     * These are the mode values that the size, chain and timeout keyword nodes store in int slot
     * 1, and that applyLimit switches on.
     */
    public static final int sizeMode = 0;
    public static final int chainMode = 1;
    public static final int timeoutMode = 2;

    public FragmentCommand(HandlerChain parent) {
        registry = parent;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand() {
        registry.addHandler("fragment", this);
    }

    public Object execute(TokenReader reader) {
        FirewallConfig config = reader.getConfig();
        int mode = reader.getInt(1);
        int limit = reader.getInt(2);
        String interfaceName = reader.getString(3);

        // With no interface name in slot 3, the limit goes to each interface returned by
        // copyInterfaces; an empty array changes nothing.
        if (interfaceName != null) {
            Interface ifsetting = config.findInterfaceByNameliteral(interfaceName);
            // An unknown name returns an error text and applies nothing; success returns null.
            if (ifsetting == null)
                return new StringBuffer("Cannot find interface: ").append(interfaceName).toString();
            applyLimit(ifsetting, mode, limit);
        } else {
            Interface ifsettings[] = config.copyInterfaces();
            for (int i = 0; i < ifsettings.length; i++)
                applyLimit(ifsettings[i], mode, limit);
        }

        return null;
    }

    private void applyLimit(Interface ifsetting, int mode, int limit) {
        FragmentConfig cfg = ifsetting.getFragmentConfig();
        // A mode other than 0, 1 or 2 matches no case and leaves the config unchanged.
        switch (mode) {
        case sizeMode:
            cfg.setFragmentSize(limit);
            break;
        case chainMode:
            cfg.setFragmentChain(limit);
            break;
        case timeoutMode:
            cfg.setFragmentTimeout(limit);
            break;
        }
    }

    public void buildSyntaxTree() {
        initRootNode(rootToken);
        addElseNode(interfaceNameToken, rootToken, -1, 3, "interface name");
        addEndNode(fragmentInterfaceToken, rootToken, interfaceNameToken);

        // The limit accepts 0 through Integer.MAX_VALUE into int slot 2, and the size, chain and
        // timeout keywords write their mode into slot 1; for "fragment chain 24 outside" that
        // gives mode 1, limit 24 and interface "outside".
        addRangeNode(fragmentLimitToken, fragmentInterfaceToken, -1, 2, 0, Integer.MAX_VALUE, "fragment size/chain/timeout limit");
        addRangeHelpNode(timeoutToken, fragmentLimitToken, -1, 1, timeoutMode, "timeout", "timeout");
        addRangeHelpNode(chainToken, fragmentLimitToken, timeoutToken, 1, chainMode, "chain", "chain");
        addRangeHelpNode(sizeToken, fragmentLimitToken, chainToken, 1, sizeMode, "size", "size");
        addHelpNode(fragmentToken, sizeToken, -1, "fragment", "fragment");
    }
}
