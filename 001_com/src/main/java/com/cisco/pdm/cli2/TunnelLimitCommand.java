package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

class TunnelLimitCommand extends StateMachine {
    /**
     * The object to notify when we have data to set.
     */
    private GtpMapCommand registry;

    static int nextIndex = 0;

    private static final int tunnelLimitKeyword = nextIndex++;

    private static final int tunnelLimitValue = nextIndex++;
    
    private static final int tunnelRoot = nextIndex;
    
    /**
     * This is both the slot number read in execute and the lowest accepted limit, matching the
     * slot 1 and minimum 1 passed to addRange. Changing it moves both.
     */
    private static final int defaultLimit = 1;
    
    private static final int maxLimit = 9999999;
    
    /**
     * Instantiate tunnel-limit command parse object.
     */
    public TunnelLimitCommand(GtpMapCommand reg) {
        registry = reg;
        defineTree();
        registerKeyword();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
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
		
		    /**
		     * Registers its Commands with the GTP map command
		     */
		    private void registerCommand()
		    {
		        reg.putHandler("tunnel-limit", this);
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
		        com.cisco.pdm.pdmdata.gtpmap.GtpMap gtpMap = reg.getGtpMap();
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

			{
		        buildGrammar();
		        registerCommand();
			}
		};
	}

    /**
     * Register our keywords with the parser.
     */
    private void registerKeyword() {
        registry.registerMap("tunnel-limit", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        GtpMap map = registry.currentMap();
        // When there is no current GTP map, the value is dropped.
        if (map != null)
            map.setTunnelLimit(args.getInt(defaultLimit));
        return null;
    }

    public void defineTree() {
        resetToEmpty(tunnelRoot);
        addRange(tunnelLimitValue, tunnelRoot, -1, 1, defaultLimit, maxLimit, "tunnel-limit value");
        addLiteral(tunnelLimitKeyword, tunnelLimitValue, -1, "tunnel-limit", "tunnel-limit keyword");
    }
}
