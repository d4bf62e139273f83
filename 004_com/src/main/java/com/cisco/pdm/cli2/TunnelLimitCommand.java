package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

/**
 * The class is an object implementation of the CLI command
 * tunnel-limit <counter>
 *
 */
//-------------------------------------------------------------------
//
//    TunnelLimitCommand : TUNNEL_LIMIT_KEYWORD Number config-mode
//                         Handler
//-------------------------------------------------------------------
class TunnelLimitCommand
        extends CommandTree
{
    private GtpMapCommand gtpMapRegistrar;
    static int constantCounter = 0;
    private final static int TUNNEL_LIMIT_KEYWORD = constantCounter++;
    private final static int TUNNEL_LIMIT_VALUE_NODE = constantCounter++;
    /**
     * There is no increment here: ROOT_NODE reads the counter after the two node constants, so it
     * is 2, the last slot. A node constant added after this line with constantCounter++ would also
     * get 2, so new node constants belong before it.
     */
    private final static int ROOT_NODE = constantCounter;
    private final static int TUNNEL_LIMIT_MIN = 1;
    /**
     * Inclusive bounds for the limit value.
     */
    private final static int TUNNEL_LIMIT_MAX = 9999999;
    /**
    * The constructor builds the TunnelLimitCommand grammar and registers
    * the command.
    */
    public TunnelLimitCommand(GtpMapCommand reg)
    {
        this.gtpMapRegistrar = reg;
        buildGrammar();
        registerCommand();
    }

    /**
     * Registers its Commands with the GTP map command
     */
    private void registerCommand()
    {
        gtpMapRegistrar.putHandler("tunnel-limit", this);
    }

    /**
     * Executes the indexed TUNNEL_LIMIT_KEYWORD command for the current mode
     * definition
     * @exception CommandException
     */
    public Object execute(TokenReader reader)
            throws CommandException
    {
        reader.getConfig();
        GtpMap gtpMap = gtpMapRegistrar.getGtpMap();
        // With no current GTP map, the value is dropped without an error.
        if( gtpMap != null ) {
            gtpMap.setTunnelLimit(reader.getInt(1));
        }
        return null;
    }

    /**
     * The CLI grammar for TunnelLimitCommand follows. Its derivation is covered in
     * {@link #execute}
     */
    public void buildGrammar()
    {
        initRootNode(ROOT_NODE);

        // The value goes into int slot 1, which execute reads.
        addRangeNode(TUNNEL_LIMIT_VALUE_NODE, ROOT_NODE, -1,
                1,TUNNEL_LIMIT_MIN, TUNNEL_LIMIT_MAX, "tunnel-limit value");

        // TUNNEL_LIMIT_KEYWORD NODE
        // -------------
        addHelpNode(TUNNEL_LIMIT_KEYWORD, TUNNEL_LIMIT_VALUE_NODE, -1,
                "tunnel-limit", "tunnel-limit keyword");
    }
}
