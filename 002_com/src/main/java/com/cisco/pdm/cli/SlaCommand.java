/*
 * Handles "sla monitor <entry>". The constructor takes the registry's session config, builds the
 * keyword tree and registers this instance under "sla". execute creates an SlaMonitor for the
 * configuration's SLA monitor collection and adds it to the session. It then has the registry
 * apply the session and files the monitor in the collection under the entry number written as a
 * string. putValue, getValue and newSession all work from the same session field.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.EntryCollection;
import com.cisco.pdm.pdmdata.SlaMonitor;
import com.cisco.pdm.pdmdata.TimeRange;

public class SlaCommand extends CliCommand 
{
	private CommandRegistry registry;
	
	private CommandConfig session;

	static int keyCounter = 0;
	
	public SlaCommand(CommandRegistry registry)  
	{
		this.registry = registry;
		// The session is fetched from the registry once, at construction. Later putValue calls and
		// execute act on this stored object.
		session = registry.getSessionConfig();
		
		defineKeywords();
		registerHandler();
	}
	
	private void registerHandler() 
    {
		registry.register("sla", this);
    }
	
	public CommandRegistry getRegistry()  
	{
		return registry;
	}
	    
    public void putValue( String key, CommandAction value) {
    	session.putAction(key, value);
    }
	
	/**
	 * Each call builds a new CommandConfig from the session through the CommandConfig constructor,
	 * instead of handing out the session field itself.
	 */
	public CommandConfig newSession() {
    	return new CommandConfig(session);
    }
	
	public Object getValue() {
    	return session.getValue();
    }
	
	public static final int slaNode = keyCounter++;
	public static final int spareNode = keyCounter++;
	public static final int monitorNode = keyCounter++;
	public static final int entryNode = keyCounter++;
	public static final int scheduleNode = keyCounter++;
	public static final int ageoutNode = keyCounter++;
	public static final int ageoutSecondsNode = keyCounter++;
	public static final int lifeNode = keyCounter++;
	public static final int foreverNode = keyCounter++;
	public static final int lifeSecondsNode = keyCounter++;
	public static final int recurringNode = keyCounter++;
	public static final int startTimeNode = keyCounter++;
	public static final int afterNode = keyCounter++;
	public static final int nowNode = keyCounter++;
	public static final int pendingNode = keyCounter++;
	public static final int hhmmNode = keyCounter++;
	public static final int hhmmssAfterNode = keyCounter++;
	public static final int daysOfMonthNode = keyCounter++;
	public static final int monthNamesNode = keyCounter++;
	/**
	 * Equals the number of nodes declared above it, which is 19, because each declaration
	 * increments the counter in order.
	 */
	public static final int rootNode = keyCounter++;	
	
	/**
	 * Records the SLA monitor entry given in the command and applies the session configuration.
	 */
	@Override
	public Object execute(CommandArgs args) throws CodedException  
	{
		EntryCollection sm = args.getConfiguration().getSlaMonitors();
		SlaMonitor monitor = new SlaMonitor(sm);
		// Slot 1 holds the number that entryNode stores, from 1 to Integer.MAX_VALUE.
		// Integer.toString(entry) becomes the collection key, so entry 7 is filed under "7".
		int entry =args.getInt(1);
		monitor.setSlaId(entry);
		
		session.addEntry(monitor);
		
		// The collection receives the monitor only after applyConfig returns. If applyConfig
		// throws, the monitor stays in the session but is never put into the collection.
		registry.applyConfig(session);
		
		sm.putEntry( Integer.toString( entry ), monitor );
		return null;
	}
	
	private void defineKeywords(){

		initNodes( SlaCommand.rootNode);

		//start-time
		addKeywordNode( SlaCommand.pendingNode, SlaCommand.ageoutNode, SlaCommand.rootNode, 7, 3, "pending", "pending schdule");
		addKeywordNode( SlaCommand.nowNode, SlaCommand.ageoutNode, SlaCommand.pendingNode, 7, 2, "now", "start now");
		addNumberNode( SlaCommand.daysOfMonthNode, SlaCommand.monthNamesNode, -1, 9, 1,31, "days of the month");
		
		addChoiceNode( SlaCommand.monthNamesNode, SlaCommand.ageoutNode, -1, 8, TimeRange.MONTH_ABBREVIATIONS,"Month names as in CLI");
		addTimeNode( SlaCommand.hhmmNode, SlaCommand.daysOfMonthNode, SlaCommand.nowNode, 7, "hh:mm");
		
		addDelayNode( SlaCommand.hhmmssAfterNode, SlaCommand.ageoutNode, SlaCommand.rootNode, 7, "hh:mm:ss after");
		addKeywordNode( SlaCommand.afterNode, SlaCommand.hhmmssAfterNode, SlaCommand.hhmmNode, 6, 1, "after", "after"); 
		addCommandNode( SlaCommand.startTimeNode, SlaCommand.afterNode, SlaCommand.ageoutNode, "start-time", "start-time");
		
		//life
		addKeywordNode( SlaCommand.recurringNode, SlaCommand.rootNode, SlaCommand.startTimeNode, 5, 5,"recurring", "recurring");
		// life takes either forever (slot 3, code 3) or a seconds count in slot 4. Both are
		// followed by the recurring keyword (slot 5, code 5).
		addNumberNode( SlaCommand.lifeSecondsNode, SlaCommand.recurringNode, SlaCommand.rootNode, 4, 1, Integer.MAX_VALUE, "life seconds" );
		addKeywordNode( SlaCommand.foreverNode, SlaCommand.recurringNode, SlaCommand.lifeSecondsNode, 3, 3, "forever", "forever");
		addCommandNode( SlaCommand.lifeNode, SlaCommand.foreverNode, SlaCommand.recurringNode, "life", "life" );
		 
		//ageout
		addNumberNode( SlaCommand.ageoutSecondsNode, SlaCommand.lifeNode, -1, 2, 1, 2073600, "ageout in seconds");
		addCommandNode( SlaCommand.ageoutNode, SlaCommand.ageoutSecondsNode, SlaCommand.lifeNode, "ageout", "ageout");
		 
		//entry
		addNumberNode( SlaCommand.entryNode, SlaCommand.rootNode, -1, 1, 1, Integer.MAX_VALUE, "sla monitor entry number" );
		addCommandNode( SlaCommand.scheduleNode, SlaCommand.entryNode, -1, "schedule", "schedule task" );
		addCommandNode( SlaCommand.monitorNode, SlaCommand.entryNode, -1, "monitor", "monitor" );
		addCommandNode( SlaCommand.slaNode, SlaCommand.monitorNode, -1, "sla", "sla entrance" );
	}
}
