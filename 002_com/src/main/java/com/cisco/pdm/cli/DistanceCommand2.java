/*
 * Parses "distance ospf" with optional intra-area, inter-area and external distances, and writes
 * the chosen values into the OSPF configuration that the registry returns. The constructor builds
 * the grammar and then registers the command under "distance". Each area keyword stores the value
 * 1 in its own int slot (1, 3 or 5) and its distance argument fills the next slot (2, 4 or 6).
 * execute reads these slots in pairs and updates only the distances whose keyword flag is 1.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.routing.OspfConfig;

/**
 * Handles the OSPF "distance" command.
 * 
 */
public class DistanceCommand2 extends CliCommand {

	private DistanceRegistry registry;

	/**
	 * Static initializers run in order, so the nodes are numbered DISTANCE_KEYWORD 0 through
	 * EXTERNAL_DISTANCE_ARG 7, and KEYWORD_COUNT becomes 8; inserting a constant renumbers every
	 * later one.
	 */
	static int keywordCounter = 0;
	public static final int DISTANCE_KEYWORD = keywordCounter++;
	public static final int OSPF_KEYWORD = keywordCounter++;
	public static final int INTRA_AREA_KEYWORD = keywordCounter++;
	public static final int INTRA_AREA_DISTANCE_ARG = keywordCounter++;
	public static final int INTER_AREA_KEYWORD = keywordCounter++;
	public static final int INTER_AREA_DISTANCE_ARG = keywordCounter++;
	public static final int EXTERNAL_KEYWORD = keywordCounter++;
	public static final int EXTERNAL_DISTANCE_ARG = keywordCounter++;
	public static final int KEYWORD_COUNT = keywordCounter;

	final int INTRA_DISTANCE_DEFAULT = 1;
	final int INTER_DISTANCE_DEFAULT = 1;
	final int EXTERNAL_DISTANCE_DEFAULT = 1;

	/**
	 * Handles the "distance ospf" command.
	 * 
	 * @param session
	 *            the distance command registry
	 */
	public DistanceCommand2(DistanceRegistry session) {
		this.registry = session;
		defineGrammar();
		registerCommand();
	}

	private void registerCommand() {
		registry.register("distance", this);
	}

	/**
	 * Execute the distance command
	 * 
	 * @param args
	 *            the command arguments
	 * @return always null
	 */
	@Override
	public Object execute(CommandArgs args) {

		// The OspfConfig comes from the registry, not from args, so this command edits whatever
		// OSPF object the registry currently holds.
		OspfConfig cmd = registry.getOspfConfig();
		
		// Example: "distance ospf intra-area 110 external 120" sets slots 1/2 and 5/6, so only the
		// intra-area and external distances change and the inter-area distance keeps its old
		// value.
		if (args.getInt(1) == 1) {
			cmd.setIntraAreaDistance(args.getInt(2));
		}
		if (args.getInt(3) == 1) {
			cmd.setInterAreaDistance(args.getInt(4));
		}
		if (args.getInt(5) == 1) {
			cmd.setExternalDistance(args.getInt(6));
		}

		return null;
	}

	/**
	 * Define the grammar for the distance command
	 */
	public void defineGrammar() {
		// KEYWORD_COUNT (8) is both the node count here and, in the calls below, the index of the
		// node that lies past the last real node.
		setNodeCount(KEYWORD_COUNT);

		// Distance arguments accept 0 through Integer.MAX_VALUE; the argument slots 6, 4 and 2
		// match the getInt calls in execute.
		addIntArg(EXTERNAL_DISTANCE_ARG, KEYWORD_COUNT, -1,
				6, 0, Integer.MAX_VALUE, "external d3");
		// As in KeywordMatcher2.apply, a matched action keyword writes its value (1) into the slot
		// it names (5), which is the flag that execute tests.
		addActionKeyword(EXTERNAL_KEYWORD, EXTERNAL_DISTANCE_ARG, KEYWORD_COUNT,
				5, 1, "external", "external keyword");

		addIntArg(INTER_AREA_DISTANCE_ARG, EXTERNAL_KEYWORD, -1,
				4, 0, Integer.MAX_VALUE,
				"inter area d2");
		addActionKeyword(INTER_AREA_KEYWORD, INTER_AREA_DISTANCE_ARG, EXTERNAL_KEYWORD,
				3, 1, "inter-area",
				"inter-area keyword");
		addIntArg(INTRA_AREA_DISTANCE_ARG, INTER_AREA_KEYWORD, -1,
				2, 0, Integer.MAX_VALUE,
				"intra area d1");
		addActionKeyword(INTRA_AREA_KEYWORD, INTRA_AREA_DISTANCE_ARG, INTER_AREA_KEYWORD,
				1, 1, "intra-area", "intra-area keyword");
		addKeyword(OSPF_KEYWORD, INTRA_AREA_KEYWORD, INTRA_AREA_KEYWORD, "ospf",
				"ospf keyword ");
		addKeyword(DISTANCE_KEYWORD, OSPF_KEYWORD, -1, "distance", "distance keyword ");

	}
}
