/*
 * Handles "track <id> rtr <entry> reachability". It builds that keyword chain and registers this
 * instance under "track". On execute, it creates a TrackSettings for the configuration's track
 * map, sets the id from slot 1 and the rtr entry from slot 2, and stores the object under the id
 * written as a string.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.IndexedEntryMap;
import com.cisco.pdm.pdmdata.TrackSettings;

public class TrackCommand extends CliCommand  
{
    private CommandRegistry registry; 	
	
	//key counter initial value
	static int keyCounter = 0;
	
	//for each node, increase keyCounter by one
	
	static int trackNode = keyCounter++;
	/**
	 * Node ids follow declaration order, running from track at 0 to rootNode at 5. Moving a line
	 * renumbers the tree.
	 */
	static int trackIdNode = keyCounter++;
	static int rtrNode = keyCounter++;
	static int rtrEntryNode = keyCounter++;
	static int reachabilityNode = keyCounter++;
	static int rootNode = keyCounter++;
	

	public TrackCommand( CommandRegistry registry ) {
		
		this.registry = registry;
		
		defineKeywords();
		
		registerHandler();
	}
	
	/**
	 * Register the command to listen provided the key-word sequence
	 */
	private void registerHandler() {
		
		registry.register("track", this);
		
	}
	
	@Override
	public Object execute( CommandArgs  args ) throws CodedException  
	{
		IndexedEntryMap trackM = args.getConfiguration().getTracks();
		

		TrackSettings track = new TrackSettings(trackM);
		
		// Slot 1 holds the tracking id, which trackIdNode limits to 0 to 500.
		int trackId =args.getInt(1);
		track.setTrackId(trackId);
		
		// Slot 2 holds the rtr entry number, limited by rtrEntryNode to 1 to Integer.MAX_VALUE.
		int notOrEq = args.getInt(2);
		track.setRtrEntry(notOrEq);
		
		
		// The map key is the decimal id, so track 10 is stored under "10".
		trackM.putEntry( Integer.toString( trackId ), track );
				
		return null;
	}
	
	
	
	private void defineKeywords(){

		initNodes( TrackCommand.rootNode);
		
		//reachablility entry below track
		addKeywordNode( TrackCommand.reachabilityNode, TrackCommand.rootNode, -1, 3, 
			TrackCommand.reachabilityNode, "reachability", "Reachability String" );
		
		addNumberNode( TrackCommand.rtrEntryNode, TrackCommand.reachabilityNode, -1, 2, 1, Integer.MAX_VALUE, 
				"Response time reporter Entry" );
		
		addCommandNode( TrackCommand.rtrNode, TrackCommand.rtrEntryNode, -1, "rtr", "Response time reporter" );
			
		//add track entry below the root
		addNumberNode( TrackCommand.trackIdNode, TrackCommand.rtrNode, -1, 1, 0, 500, "Tracking id" );
		
		addCommandNode( TrackCommand.trackNode, TrackCommand.trackIdNode, -1, "track", "enter track ids" );
	}
}
