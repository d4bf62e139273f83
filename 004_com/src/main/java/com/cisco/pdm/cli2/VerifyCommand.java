/*
 * Sets unicast reverse-path verification on a named interface, for lines made of verify,
 * reverse-path, interface and then a name. The name comes from string slot 0, and the on/off state
 * from whether int slot 0 is nonzero.
 */
package com.cisco.pdm.cli2;

public class VerifyCommand extends CommandTree {

    private IpCommand registry;

    public static final int zeroCode = 0;
    public static final int oneCode = 1;
    public static final int twoCode = 2;
    public static final int threeCode = 3;
    public static final int fourCode = 4;

    public VerifyCommand(IpCommand registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        registry.addEntry("verify", this);
    }

    public Object execute(TokenReader parser) {
        // The named interface must exist, because the lookup result is used without a null check.
        parser.getConfig().findInterfaceByNameliteral(parser.getString(zeroCode))
                .setVerifyReversePath(parser.getInt(zeroCode) != 0);
        return null;
    }

    private void buildGrammar() {
        initRootNode(fourCode);
        addElseNode(threeCode, fourCode, -1, zeroCode, "interface name");
        addHelpNode(twoCode, threeCode, -1, "interface", "");
        addHelpNode(oneCode, twoCode, -1, "reverse-path", "");
        addHelpNode(zeroCode, oneCode, -1, "verify", "unicast RPF");
    }

}
