package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
 * Sets how the tcp-map held by registry treats reserved bits.
 */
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

    final int MODE_ONE = 1;
    final int MODE_TWO = 2;
    final int MODE_THREE = 3;

    public ReservedBitsCommand(TcpMapCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
        registry.registerSubcommand("reserved-bits", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        TcpMap tcpMap = registry.getTcpMap();
        // Slot 1 holds allow 1, clear 2 or drop 3. Any other value leaves the map unchanged.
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

        // Exactly one keyword must follow: allow, drop and clear are tried in that order, and
        // clear has no alternative (-1).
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
