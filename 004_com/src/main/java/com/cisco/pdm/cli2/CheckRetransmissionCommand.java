/*
 * Handles the check-retransmission subcommand of a TcpMapCommand. The constructor builds a
 * one-keyword parse tree and then registers it, and execute turns on retransmission checking in
 * the TcpMap held by that TcpMapCommand when integer slot 1 equals flagValue.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

/**
 * CheckRetransmissionCommand
 * 
 * <CODE>CheckRetransmissionCommand</CODE> handles the 
 * check-retransmission command from the CLI for the PIX.
 * 
 * <h3> check-retransmission command </h3>
 * <ul>
 * <li> check-retransmission </li>
 * </ul>
 * 
 */

public class CheckRetransmissionCommand extends CommandTree {

    private TcpMapCommand registry;
    
    static int nextCode = 0;
    /**
     * Uses this class's own static counter, so ID_CHECK_RETRANSMISSION is 0 and ID_CHECK_ROOT,
     * read without incrementing, is 1.
     */
    public static final int ID_CHECK_RETRANSMISSION = nextCode++;
    public static final int ID_CHECK_ROOT = nextCode;
    
    final int flagValue = 1;
    
    public CheckRetransmissionCommand(TcpMapCommand registry) {
        this.registry = registry;
        defineCommands();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.addEntry("check-retransmission", this);
    }
    
    public Object execute(TokenReader tk) { 
        tk.getConfig();
        TcpMap tcpmap = registry.getTcpMapStore();
        // Any other value in slot 1 leaves the TcpMap unchanged; execute never sets the flag back
        // to false.
        int id_check_retransmission = tk.getInt(1);
        if(id_check_retransmission == flagValue ) // value = 1
            tcpmap.setCheckRetransmission(true);;
        return null;
    }

    public void defineCommands() {
        initRootNode(ID_CHECK_ROOT);
        // flagValue (1) and 1 are the slot and value that execute later tests with tk.getInt(1) ==
        // flagValue.
        addRangeHelpNode(ID_CHECK_RETRANSMISSION, ID_CHECK_ROOT, 
                -1, flagValue, 1, 
                "check-retransmission", "check-retransmission keyword ");
    }
}
