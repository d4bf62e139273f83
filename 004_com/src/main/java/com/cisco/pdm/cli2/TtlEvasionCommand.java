/*
 * Turns off TTL evasion protection on the TCP map held by the TcpMapCommand this handler registers
 * with. The single keyword node is built with slot 1 and value 1. execute disables the protection
 * only when int slot 1 holds exactly 1, and any other value changes nothing.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class TtlEvasionCommand extends CommandTree {

    private TcpMapCommand registry;

    static int codeCounter = 0;

    /**
     * By declaration order, ttlEvasionCode is 0 and the root is 1.
     */
    public static final int ttlEvasionCode = codeCounter++;
    public static final int ttlEvasionRootCode = codeCounter;

    final int oneValue = 1;

    public TtlEvasionCommand(TcpMapCommand registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        registry.addEntry("ttl-evasion-protection", this);
    }

    public Object execute(TokenReader p) {
        p.getConfig();
        final TcpMap store = registry.getTcpMapStore();
        final int ttlEvasionProtection = p.getInt(oneValue);

        if (oneValue == ttlEvasionProtection)
            store.setTtlEvasionProtection(false);

        return null;
    }

    public void buildGrammar(){
        initRootNode(ttlEvasionRootCode);

        addRangeHelpNode(ttlEvasionCode, ttlEvasionRootCode, -1, 1, 1, "ttl-evasion-protection", "ttl-evasion-protection keyword ");
    }
}
