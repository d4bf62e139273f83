package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;

/**
 * Integrate queue-limit and tx-ring-limit to
 * packet queue.
 *
 */
public class QueueLimitCommand2
    extends StateMachine
{
    private PriorityQueueCommand registry;

    private static final int QUEUE_LIMIT_STATE=0;
    private static final int QUEUE_LIMIT_VALUE_STATE=1;
    private static final int TX_RING_LIMIT_STATE=2;
    private static final int TX_RING_LIMIT_VALUE_STATE=3;
    private static final int END_STATE=4;
    /**
     * Position 1 holds the keyword code, 1 for queue-limit and 2 for tx-ring-limit. Position 2
     * holds the packet count.
     */
    private static final int KEYWORD_POSITION=1;
    private static final int VALUE_POSITION=2;
    private static final int QUEUE_LIMIT=1;
    private static final int TX_RING_LIMIT=2;


    /**
     * Called to register tertiary action listeners to the
     * command stack. This one routes 'tx-ring-limit', 'queue-limit' commands
     * to this class. Stage two just sets the variable in the underlying data object.
     * @param stack the 'priq' currently enabled command node stack. Provides
     * access to the variable
     */

    public QueueLimitCommand2(PriorityQueueCommand stack )
    {
        this.registry = stack;
        buildQueueTree();
        registerQueueLimits();
    }

    /**
     * Connect to the priority queue command tree for both keywords.
     */

    private  void registerQueueLimits()
    {
        registry.addListener( "queue-limit", this );
        registry.addListener("tx-ring-limit", this );
    }

    /**
     * Called to insert the values into the variable data.
     * @param args the command line arguments, from the
     * tertiary callback.
     * @return always null.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        PriorityQueueConfig config = registry.getQueue();
        switch ( args.getInt(KEYWORD_POSITION) )
        {
            // The case numbers match QUEUE_LIMIT and TX_RING_LIMIT as installed by the keyword
            // literals.
            case 1:
                config.setQueueLimit( args.getInt(VALUE_POSITION) );
                break;
            case 2:
                config.setTxRingLimit( args.getInt(VALUE_POSITION ) );
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Builds the parse tree, in prefix construction order.
     */
    private void buildQueueTree()
    {
        resetToEmpty(END_STATE);
        // tx-ring-limit accepts 3 or more packets, while queue-limit below accepts 0 or more.
        addRange(TX_RING_LIMIT_VALUE_STATE, END_STATE,-1, 2, 3, Integer.MAX_VALUE, "tx-ring-limit <number of packets>");
        addLiteralRange(TX_RING_LIMIT_STATE, TX_RING_LIMIT_VALUE_STATE,-1, 1, 2, "tx-ring-limit", "tx-ring-limit keyword");
        addRange(QUEUE_LIMIT_VALUE_STATE, END_STATE,-1, 2, 0, Integer.MAX_VALUE, "queue-limit <number of packets>");
        // tx-ring-limit is the alternative to queue-limit, so either keyword can start the clause.
        addLiteralRange(QUEUE_LIMIT_STATE, QUEUE_LIMIT_VALUE_STATE,TX_RING_LIMIT_STATE, 1, 1, "queue-limit", "queue-limit keyword");
    }
}
