/*
 * Handles "priority-queue <name>" for two parsers. Each constructor keeps a node snapshot from its
 * parser. Execute creates a PriorityQueueConfig with the parsed name and adds it to the
 * configuration's priority queues. It then stores the queue on the snapshot node and hands that
 * node back to the parser, so handlers registered through addListener or addSubcommand can read
 * the queue through getQueue or getPriorityQueue.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;
import com.cisco.pdm.pdmdata.collection.TypedCollection;

public class PriorityQueueCommand extends StateMachine
{
	private CommandStack parser;
	private CommandNode queue;
	/**
	 * These are node ids: 0 and 1 for the two words, with 2 as the final state. The name node
	 * stores its text in string slot 0.
	 */
	private static final int priorityQueueKeyword = 0;
	private static final int insideKeyword = 1;
	private static final int slotTwo = 2;
	
	public PriorityQueueCommand(CommandStack parser)
	{
		this.parser = parser;
		// The snapshot is taken before this command's grammar is defined; execute later passes it
		// back to restore.
		queue = parser.snapshot();
		defineSyntax();
		registerCommand();
	}
	
	private void registerCommand()
	{
		parser.register("priority-queue", this);
	}
	
	public void addListener(String name, CommandCallback callback)
	{
		queue.registerHandler(name, callback);
	}
	
	public PriorityQueueConfig getQueue()
	{
		return (PriorityQueueConfig) queue.getValue();
	}
	
	@Override
	public Object execute(CommandArgs args)
	{
		String queueName = args.getString(0);
		TypedRepository queueTable = args.getConfig().getExtraSettings().getPriorityQueues();
		PriorityQueueConfig newQueue = new PriorityQueueConfig(queueName);

		queueTable.addItem(newQueue);
		queue.setValue(newQueue);
		parser.restore(queue);
		return null;
	}
	
	public void defineSyntax()
	{
		setFinalState(slotTwo);
		addString(insideKeyword, slotTwo, -1, 0, "inside");
		addKeyword(priorityQueueKeyword, insideKeyword, -1, "priority-queue", "");
	}

	/*
	 * The older generation's parser: "priority-queue <name>" creates a queue and sends the
	 * following lines to the subcommands added through addSubcommand.
	 */
	private CommandNode commandTree;

	public PriorityQueueCommand(final HandlerChain registry)
	{
		this.commandTree = registry.snapshot();
		registry.addHandler("priority-queue", new CommandTree() {
			public Object execute(TokenReader tk) {
				// priorityQueueKeyword is 0, so this reads string slot 0, where the name node
				// stored the name.
				String priority_name = tk.getString(priorityQueueKeyword);
				TypedCollection classmap = tk.getConfig().getReferences().getPriorityQueues();
				PriorityQueueConfig priorityQueue = new PriorityQueueConfig(priority_name);
				classmap.add(priorityQueue);
				commandTree.setData(priorityQueue);
				registry.setCurrent(commandTree);
				return null;
			}

			{
				initRootNode(slotTwo);
				addElseNode(insideKeyword, slotTwo, -1, 0, "inside");
				addHelpNode(priorityQueueKeyword, insideKeyword, -1, "priority-queue", "");
			}
		});
	}

	public void addSubcommand(String keyword, CommandHandler handler) {
		commandTree.registerHandler(keyword, handler);
	}

	public PriorityQueueConfig getPriorityQueue() {
		return (PriorityQueueConfig) commandTree.getData();
	}
}
