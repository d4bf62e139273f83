/*
 * Maps a "reserved-bits allow|clear|drop" line inside a TCP map block onto the map's reserved-bits
 * action. The chosen keyword writes 1, 2 or 3 into int slot 1, and execute turns that number into
 * ALLOW, CLEAR or DROP on the parent's current TcpMap. The constructor also builds an anonymous
 * CommandTree with the same three choices, registered through addEntry and applied to the parent's
 * TcpMap store.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class ReservedBitsCommand extends StateMachine
{
    private TcpMapCommand registry;
    // parser state ids, numbered in declaration order; ROOT is the final state
    static int nextId = 0;
    public static final int RESERVED_BITS_KEYWORD = nextId++;
    public static final int ALLOW_KEYWORD = nextId++;
    public static final int CLEAR_KEYWORD = nextId++;
    public static final int DROP_KEYWORD = nextId++;
    public static final int ROOT = nextId;

    /**
     * Values written to int slot 1 are allow 1, clear 2 and drop 3; this numbering does not follow
     * the order in which the grammar tries the keywords.
     */
    final int MODE_ONE = 1;
    final int MODE_TWO = 2;
    final int MODE_THREE = 3;

    public ReservedBitsCommand(TcpMapCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        registerCommand();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		    // This field is set in the initializer below before registerCommand runs, because
		    // registerCommand dereferences it.
		    private TcpMapCommand contextHolder;
		
		    static int tokenCounter = 0;
		
		    public static final int reservedBitsToken = tokenCounter++;
		    public static final int allowToken = tokenCounter++;
		    public static final int clearToken = tokenCounter++;
		    public static final int dropToken = tokenCounter++;
		
		    public static final int rootToken = tokenCounter;
		
		    final int allowValue = 1;
		    final int clearValue = 2;
		    final int dropValue = 3;
		
		    private void registerCommand() {
		        contextHolder.addEntry("reserved-bits", this);
		    }
		
		    public Object execute(TokenReader reader) {
		        com.cisco.pdm.pdmdata.gtpmap.TcpMap map = contextHolder.getTcpMapStore();
		
		        // The slot 1 value maps to the store's Alt constants; any other value leaves the
		        // setting unchanged.
		        if (reader.getInt(1) == allowValue)
		            map.setReservedBits(com.cisco.pdm.pdmdata.gtpmap.TcpMap.allowAlt);
		        else if (reader.getInt(1) == dropValue)
		            map.setReservedBits(com.cisco.pdm.pdmdata.gtpmap.TcpMap.dropAlt);
		        else if (reader.getInt(1) == clearValue)
		            map.setReservedBits(com.cisco.pdm.pdmdata.gtpmap.TcpMap.clearAlt);
		
		        return null;
		    }
		
		    public void buildSyntaxTree() {
		        initRootNode(rootToken);
		        // Here allowValue, which is 1, serves as the slot index for all three keywords,
		        // and the second number is the value written.
		        addRangeHelpNode(clearToken, rootToken, -1, allowValue, clearValue, "clear", "clear keyword ");
		        addRangeHelpNode(dropToken, rootToken, clearToken, allowValue, dropValue, "drop", "drop keyword ");
		        addRangeHelpNode(allowToken, rootToken, dropToken, allowValue, allowValue, "allow", "allow keyword ");
		        addHelpNode(reservedBitsToken, allowToken, -1, "reserved-bits", "reserved-bits keyword ");
		    }

			{
		        contextHolder = registry;
		        buildSyntaxTree();
		        registerCommand();
			}
		};
	}

    private void registerCommand()
    {
        registry.registerSubcommand("reserved-bits", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        TcpMap tcpMap = registry.getTcpMap();
        // Example: "reserved-bits drop" leaves 3 in slot 1, which reaches the MODE_THREE branch
        // and sets DROP.
        if (args.getInt(1) == MODE_ONE)
        {
            tcpMap.setReservedBits(TcpMap.ALLOW);

        }
        else if (args.getInt(1) == MODE_THREE)
        {
           tcpMap.setReservedBits(TcpMap.DROP);
        }
        else if (args.getInt(1) == MODE_TWO)
        {
            tcpMap.setReservedBits(TcpMap.CLEAR);
        }

        return null;
    }

    public void defineSyntax()
    {
        initStates(ROOT);

        // Keywords are added bottom-up: allow is tried first, then drop, then clear, whose -1
        // means there is no further alternative.
        addKeywordState(CLEAR_KEYWORD, ROOT, -1, 1, MODE_TWO, "clear",
                "clear keyword ");

        addKeywordState(DROP_KEYWORD, ROOT, CLEAR_KEYWORD, 1, MODE_THREE,
                "drop", "drop keyword ");

        addKeywordState(ALLOW_KEYWORD, ROOT, DROP_KEYWORD, 1, MODE_ONE,
                "allow", "allow keyword ");

        addKeyword(RESERVED_BITS_KEYWORD, ALLOW_KEYWORD, -1, "reserved-bits",
                       "reserved-bits keyword ");
    }
}
