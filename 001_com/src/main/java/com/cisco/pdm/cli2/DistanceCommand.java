/*
 * Parses the EIGRP line "distance eigrp <internal> <external>" under a router process and writes
 * both numbers to the process that the registry holds. The first constructor builds the grammar
 * and then registers the command under "distance". Later, execute reads the two values from int
 * slots 1 and 2, which are the slots the grammar's range nodes name. The second constructor builds
 * an OSPF variant as an anonymous CommandTree. That tree registers itself with a RouterCommand and
 * sets up to three optional OSPF distances.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

/**
 * Sample distance command from an EIGRP process. 
 * 
 * <blockquote>
 * router eigrp 23
 * distance eigrp 250 300
 * </blockquote>
 *
 */
public class DistanceCommand extends StateMachine
{
    private RouterCommands registry;

    /**
     * Token ids come from this counter in declaration order: distance 0, eigrp 1, internal 2,
     * external 3 and root 4. The counter must be declared above them because static initializers
     * run top to bottom, and rootToken takes the last value without incrementing it.
     */
    static int counter = 0;
    private static final int distanceToken = counter++;
    private static final int eigrpToken = counter++;
    private static final int internalDistanceToken = counter++;
    private static final int externalDistanceToken = counter++;
    private static final int rootToken = counter;

    public DistanceCommand(RouterCommands registry) 
    {
        this.registry = registry;
        // The grammar is built before registration, so the command is complete by the time the
        // registry can route a line to it.
        defineGrammar();
        registerDistance();
    }

    private void registerDistance() 
    {
        registry.addTertiaryListener("distance", this);
    }

    @Override
    public Object execute(CommandArgs argv) 
    {
        // Slot 1 holds the internal distance and slot 2 the external one, so "distance eigrp 90
        // 170" sets 90 and 170.
        EigrpProcess process = registry.getPrimaryObject();
        process.setInternalDistance(argv.getInt(1));
        process.setExternalDistance(argv.getInt(2));
        return null;
    }

    public void defineGrammar() {
        // Nodes are added from the end of the line back to the start, because each node names its
        // successor, which must already exist. The alternative -1 is given everywhere here, so
        // every word is required.
        resetToEmpty(rootToken);
        addRange(externalDistanceToken, rootToken, -1, 2, 1, Integer.MAX_VALUE, "external distance");
        addRange(internalDistanceToken, externalDistanceToken, -1, 1, 1, Integer.MAX_VALUE, "internal distance");
        addLiteral(eigrpToken, internalDistanceToken, -1, "eigrp", "eigrp");
        addLiteral(distanceToken, eigrpToken, -1, "distance", "distance");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public DistanceCommand(final RouterCommand routercommand) {
		// The tree is not kept in a field; its initializer registers it through
		// routercommand.addProcessEntry. This DistanceCommand builds no grammar of its own in this
		// constructor.
		new CommandTree() {
		
		
		    private RouterCommand routerCommand;
		    static int nextConstant = 0;
		    public static final int DISTANCE_KEYWORD;
		    public static final int OSPF_KEYWORD;
		    public static final int INTRA_AREA_KEYWORD;
		    public static final int INTRA_AREA_VALUE;
		    public static final int INTER_AREA_KEYWORD;
		    public static final int INTER_AREA_VALUE;
		    public static final int EXTERNAL_KEYWORD;
		    public static final int EXTERNAL_VALUE;
		    public static final int ROOT;
		    final int intraArgs = 1;
		    final int interArgs = 1;
		    final int externalArgs = 1;
		
		    private void registerDistance() {
		        routerCommand.addProcessEntry("distance", this);
		    }
		
		    public Object execute(TokenReader tokenreader) {
		        tokenreader.getConfig();
		        OspfProcess ospfprocess = routerCommand.getOspfProcess();
		        // The keyword nodes store 1 in slot 1, 3 or 5 only when intra-area, inter-area or
		        // external appears, so each distance is set only if its keyword was given. For
		        // example, "distance ospf inter-area 110" sets only the inter-area distance, read
		        // from slot 4.
		        if(tokenreader.getInt(1) == 1)
		            ospfprocess.setIntraAreaDistance(tokenreader.getInt(2));
		        if(tokenreader.getInt(3) == 1)
		            ospfprocess.setInterAreaDistance(tokenreader.getInt(4));
		        if(tokenreader.getInt(5) == 1)
		            ospfprocess.setExternalDistance(tokenreader.getInt(6));
		        return null;
		    }
		
		    public void buildGrammar() {
		        initRootNode(ROOT);
		        // The third argument of each keyword node is the node tried when that keyword is
		        // absent. This makes the three parts optional, but they must keep the order
		        // intra-area, inter-area, external.
		        addRangeNode(EXTERNAL_VALUE, ROOT, -1, 6, 0, 0x7fffffff, "external d3");
		        addRangeHelpNode(EXTERNAL_KEYWORD, EXTERNAL_VALUE, ROOT, 5, 1, "external", "external keyword");
		        addRangeNode(INTER_AREA_VALUE, EXTERNAL_KEYWORD, -1, 4, 0, 0x7fffffff, "inter area d2");
		        addRangeHelpNode(INTER_AREA_KEYWORD, INTER_AREA_VALUE, EXTERNAL_KEYWORD, 3, 1, "inter-area", "inter-area keyword");
		        addRangeNode(INTRA_AREA_VALUE, INTER_AREA_KEYWORD, -1, 2, 0, 0x7fffffff, "intra area d1");
		        addRangeHelpNode(INTRA_AREA_KEYWORD, INTRA_AREA_VALUE, INTER_AREA_KEYWORD, 1, 1, "intra-area", "intra-area keyword");
		        addHelpNode(OSPF_KEYWORD, INTRA_AREA_KEYWORD, INTRA_AREA_KEYWORD, "ospf", "ospf keyword ");
		        addHelpNode(DISTANCE_KEYWORD, OSPF_KEYWORD, -1, "distance", "distance keyword ");
		    }
		
		    static  {
		        // The static block assigns DISTANCE_KEYWORD 0 through EXTERNAL_VALUE 7, and ROOT
		        // gets 8.
		        DISTANCE_KEYWORD = nextConstant++;
		        OSPF_KEYWORD = nextConstant++;
		        INTRA_AREA_KEYWORD = nextConstant++;
		        INTRA_AREA_VALUE = nextConstant++;
		        INTER_AREA_KEYWORD = nextConstant++;
		        INTER_AREA_VALUE = nextConstant++;
		        EXTERNAL_KEYWORD = nextConstant++;
		        EXTERNAL_VALUE = nextConstant++;
		        ROOT = nextConstant;
		    }

			{
		        // routerCommand is assigned before registerDistance runs, because that call
		        // dereferences it.
		        routerCommand = routercommand;
		        buildGrammar();
		        registerDistance();
			}
		};
	}
}
