/*
 * Handles priority-queue NAME. Each line creates a PriorityQueueConfig, adds it to the priority
 * queues in the config's references, and makes the CommandNode from registry.snapshot() current
 * with that queue as its data. Handlers added through addSubcommand go on that node and reach the
 * queue through getPriorityQueue.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;

/**
 * PriorityQueueCommand
 * 
 * <CODE>PriorityQueueCommand</CODE> handles the priority-queue command from
 * the CLI for the PIX.
 * 
 * <h3> priority-queue commands </h3>
 * <ul>
 * <li> priority-queue &lt; name &gt; </li>
 * </ul>
 * 
 */

public class PriorityQueueCommand extends CommandTree {
    private HandlerChain registry;
    private CommandNode commandTree;
    /**
     * Literal IDs. ID_PRIORITY_QUEUE also serves in execute as string slot 0, the slot that the
     * else node ID_INSIDE fills with the name.
     */
    private final static int ID_PRIORITY_QUEUE = 0;
    private final static int ID_INSIDE = 1;
    private final static int ID_PRIORITY_QUEUE_ROOT = 2;

    public PriorityQueueCommand(HandlerChain registry) {
        this.registry = registry;
        this.commandTree = registry.snapshot();
        defineCommands();
        registerKeyword();
    }
    
    private void registerKeyword() {
        registry.addHandler("priority-queue", this);
    }
    
    public void addSubcommand(String keyword, CommandHandler handler) {
        commandTree.registerHandler(keyword, handler);
    }
    
    /**
     * Returns the queue stored by the latest execute call.
     */
    public PriorityQueueConfig getPriorityQueue() {
        return (PriorityQueueConfig) commandTree.getData();
    }

    public Object execute(TokenReader tk) {
        String priority_name = tk.getString(ID_PRIORITY_QUEUE);
        TypedCollection classmap = tk.getConfig().getReferences().getPriorityQueues();
        // A new queue is built on every line, even when a queue of that name was added before.
        PriorityQueueConfig priorityQueue = new PriorityQueueConfig(priority_name);
        classmap.add(priorityQueue);
        commandTree.setData(priorityQueue);
        registry.setCurrent(commandTree);
        return null;
    }

    public void defineCommands() {
        initRootNode(ID_PRIORITY_QUEUE_ROOT);
        addElseNode(ID_INSIDE, ID_PRIORITY_QUEUE_ROOT, -1, 0, "inside");
        addHelpNode(ID_PRIORITY_QUEUE, ID_INSIDE, -1, "priority-queue", "");
    }
}
