package com.cisco.pdm.cli2;

/**
 * class for TCP MAP QUEUE LIMIT command
 */
//-------------------------------------------------------------------
//
//                   QUEUE_LIMIT_KEYWORD Counter
//-------------------------------------------------------------------

public class QueueLimitCommand
    extends CommandTree
{
    private TcpMapCommand tcpMapRegistrar;

    static int constantCounter = 0;
    public static final int QUEUE_LIMIT_KEYWORD = constantCounter++;
    public static final int QUEUE_LIMIT_VALUE_NODE = constantCounter++;
    public static final int ROOT_NODE = constantCounter++;


    /**
     * The constructor builds the QueueLimitCommand grammar and registers
     * the command.
     */
    public QueueLimitCommand(TcpMapCommand reg)
    {
        this.tcpMapRegistrar = reg;
        buildGrammar();
        registerCommand();
    }

    /**
     * Registers its Commands with the TCP map command
     */
    private void registerCommand()
    {
        tcpMapRegistrar.addEntry("queue-limit", this);
    }

    /**
     * Executes the QueueLimitCommand command: the counter from the user
     * is the "number of packets" set on the current TCP map
     */
    public Object execute(TokenReader reader)
    {
        reader.getConfig();
        // Slot 1 is filled by the range node, and the value is a number of packets.
        tcpMapRegistrar.getTcpMapStore().setQueueLimit(reader.getInt(1));
        return null;
    }

    /**
     * The CLI grammar for QueueLimitCommand follows. Its derivation is covered in
     * {@link #execute}
     */
    public void buildGrammar()
    {
        // The root is 2, giving three slots, and keyword node 0 is the entry. The range node
        // accepts 0 through Integer.MAX_VALUE, so 0 is allowed here, unlike tunnel-limit's minimum
        // of 1.
        int i = ROOT_NODE;

        //create root node
        initRootNode(i);

        // QUEUE_LIMIT_KEYWORD VALUE NODE
        // -------------

        // make sure it is a number having this syntax
        // Counter => Number
        addRangeNode(QUEUE_LIMIT_VALUE_NODE, i, -1, 1, 0, Integer.MAX_VALUE, "queue-limit <number of packets>");

        // QUEUE_LIMIT_KEYWORD NODE
        // -------------
        addHelpNode(QUEUE_LIMIT_KEYWORD, QUEUE_LIMIT_VALUE_NODE, -1, "queue-limit", "queue-limit keyword");
    }
}
