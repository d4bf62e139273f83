package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;

/**
 * Grammar "priority-queue <name>". State 1 reads the name into string slot 0, and state 2 is
 * final.
 */
public class PriorityQueueCommand extends StateMachine
{
	private CommandStack parser;
	private CommandNode queue;
	private static final int priorityQueueKeyword = 0;
	private static final int insideKeyword = 1;
	private static final int slotTwo = 2;
	
	public PriorityQueueCommand(CommandStack parser)
	{
		this.parser = parser;
		// One node is reused for every queue and each execute replaces its value. getQueue
		// therefore returns the latest queue, and handlers added through addListener stay attached
		// to that node.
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
}
