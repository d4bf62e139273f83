/*
 * Handles the "queue-limit" and "tx-ring-limit" subcommands of a priority-queue block by writing a
 * packet count into the PriorityQueueConfig held by the owning PriorityQueueCommand. One grammar
 * tree is registered for both keywords.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;

public class QueueLimitConfig extends CommandTree {
    private PriorityQueueCommand queueHandler;

    public QueueLimitConfig(PriorityQueueCommand tree) {
        queueHandler = tree;
        buildGrammar();
        registerKeywords();
    }

    private void registerKeywords() {
        queueHandler.addSubcommand("queue-limit", this);
        queueHandler.addSubcommand("tx-ring-limit", this);
    }

    public Object execute(TokenReader val) {
        PriorityQueueConfig queue = queueHandler.getQueue();
        // Slot 1 names the keyword (1 for queue-limit, 2 for tx-ring-limit) and slot 2 holds the
        // count. For example, "tx-ring-limit 64" gives 2 and 64 and calls setTxRingLimit(64). Any
        // other slot 1 value changes nothing.
        switch (val.getInt(1)) {
        case 1: {
            queue.setQueueLimit(val.getInt(2));
            break;
        }
        case 2: {
            queue.setTxRingLimit(val.getInt(2));
            break;
        }
        default: break;
        }
        return null;
    }


    //============= Grammar code to parse and execute commands for this subsystem

    private static final int unusedZero = 0;
    private static final int unusedOne = 1;
    private static final int unusedTwo = 2;
    private static final int unusedThree = 3;
    private static final int unusedFour = 4;

    private static final int unusedFirst = 1;
    private static final int unusedSecond = 2;
    private static final int unusedThird = 1;
    private static final int unusedFourth = 2;

    /**
     * Node ids are literals: 4 is the root, 0 and 2 are the alternative keywords, and 1 and 3 are
     * their counts. queue-limit accepts 0 or more packets, while tx-ring-limit accepts at least 3.
     */
    private void buildGrammar() {
        initRootNode(4);
        addRangeNode(3, 4, -1, 2, 3, Integer.MAX_VALUE, "tx-ring-limit <number of packets>");
        addRangeHelpNode(2, 3, -1, 1, 2, "tx-ring-limit", "tx-ring-limit keyword");
        addRangeNode(1, 4, -1, 2, 0, Integer.MAX_VALUE, "queue-limit <number of packets>");
        addRangeHelpNode(0, 1, 2, unusedFirst, unusedFirst, "queue-limit", "queue-limit keyword");
    }
}
