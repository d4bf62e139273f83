/*
 * Applies an interface-mode "pim" line to the PIM entry of the parent's current interface. The
 * parser records which option matched in int slot 1 (join-prune-interval 1, dr-priority 2,
 * hello-interval 3, neighbor-filter 4, bidir-neighbor-filter 5, bsr-border 6) and puts its value
 * in a slot of its own. execute switches on slot 1, and when no option matched it sets the
 * interface's PIM enable flag from slot 0. bsr-border is stored as a new record in a separate
 * interface collection rather than on the PIM entry. The constructor also builds a second,
 * anonymous CommandTree with a three-option grammar.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.multicast.InterfaceCollection;
import com.cisco.pdm.pdmdata.multicast.PimBsrBorderInterface;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.pdmdata.multicast.PimInterface;

public class PimCommand extends StateMachine {
    private InterfaceCommand registry;

    // parser state ids, numbered in declaration order; ROOT is the final state
    private static int nextId = 0;
    private static final int PIM_KEYWORD = nextId++;
    private static final int JOIN_PRUNE_INTERVAL_KEYWORD = nextId++;
    private static final int PRUNE_INTERVAL = nextId++;
    private static final int DR_PRIORITY_KEYWORD = nextId++;
    private static final int DR_PRIORITY = nextId++;
    private static final int HELLO_INTERVAL_KEYWORD = nextId++;
    private static final int HELLO_INTERVAL = nextId++;
    private static final int NEIGHBOR_FILTER_KEYWORD = nextId++;
    private static final int BIDIR_NEIGHBOR_FILTER_KEYWORD = nextId++;
    private static final int ACL_ID = nextId++;
    private static final int BSR_BORDER_KEYWORD = nextId++;
    private static final int ROOT = nextId;

    /**
     * Mode values double as slot numbers here: MODE_ONE reads the ACL name from string slot 1, and
     * MODE_TWO to MODE_FOUR are the slots of the prune interval, dr-priority and hello interval
     * values.
     */
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;
    private static final int MODE_FOUR = 4;
    private static final int MODE_FIVE = 5;
    private static final int MODE_SIX = 6;

    public PimCommand(InterfaceCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerCommand();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
		    // These ids count from 0 inside the anonymous class and do not depend on the outer
		    // state ids.
		    static private int codeCounter = 0;
		    static private final int pimCode = codeCounter++;
		    static private final int joinPruneIntervalCode = codeCounter++;
		    static private final int pruneIntervalCode = codeCounter++;
		    static private final int drPriorityCode = codeCounter++;
		    static private final int drPriorityValueCode = codeCounter++;
		    static private final int helloIntervalCode = codeCounter++;
		    static private final int helloIntervalValueCode = codeCounter++;
		    static private final int pimRootCode = codeCounter;
		
		    static private final int oneValue = 1;
		    static private final int twoValue = 2;
		    static private final int threeValue = 3;
		
		    private void registerCommand() {
		        registry.addChild("pim", this);
		    }
		
		    public Object execute(TokenReader p) {
		        // An interface without a name leaves the entry untouched and reports nothing.
		        final String ifName = registry.getInterfaceConfig().getName();
		        if (null == ifName) {
		            return null;
		        }
		
		        final PimInterface pim = p.getConfig().getPoolConfig().getPimComponent().getInterfaceTable().getPimInterfaceByKey(ifName);
		        if (null == pim) {
		            return "Cannot find interface entry in PIM in parser.";
		        }
		
		        // The dispatch matches the outer execute for the first three options, with values
		        // read from slots 2, 3 and 4.
		        switch (p.getInt(oneValue)) {
		            case oneValue:
		                pim.setJoinPruneInterval(p.getInt(twoValue));
		                break;
		            case twoValue:
		                pim.setDrPriority(p.getInt(threeValue));
		                break;
		            case threeValue:
		                pim.setHelloInterval(p.getInt(4));
		                break;
		            default:
		                pim.setEnabled(0 != p.getInt(0));
		        }
		
		        return null;
		    }
		
		    private void buildGrammar(){
		        initRootNode(pimRootCode);
		
		        addRangeNode(helloIntervalValueCode, pimRootCode, -1, 4, 1, 3600, "hello interval");
		        addRangeHelpNode(helloIntervalCode, helloIntervalValueCode, pimRootCode, 1, 3, "hello-interval", "configure hello interval");
		
		        // Here dr-priority is read as an int, so its range stops at Integer.MAX_VALUE.
		        addRangeNode(drPriorityValueCode, pimRootCode, -1, 3, 0, Integer.MAX_VALUE, "dr-priority");
		        addRangeHelpNode(drPriorityCode, drPriorityValueCode, helloIntervalCode, 1, 2, "dr-priority", "configure dr-priority");
		
		        addRangeNode(pruneIntervalCode, pimRootCode, -1, 2, 10, 600, "prune interval");
		        addRangeHelpNode(joinPruneIntervalCode, pruneIntervalCode, drPriorityCode, 1, 1, "join-prune-interval", "prune interval");
		
		        addHelpNode(pimCode, joinPruneIntervalCode, -1, "pim", "configure pim protocol.");
		    }

			{
		        // buildGrammar and registerCommand are declared above but called from this block
		        // at the end. The static ids and constants are already set when it runs.
		        buildGrammar();
		        registerCommand();
			}
		};
	}
    private void registerCommand() {
       registry.addChildCommand("pim", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // The parent must hold a device config here, since it is used without a null check; its
        // nameif is the lookup key into the PIM table.
        com.cisco.pdm.pdmdata.FirewallInterface deviceConfig =
            registry.getDeviceConfig();
        String interfaceName = deviceConfig.getNameIf();
        boolean enablePim = false;
        // With no nameif, nothing is changed and null is returned, the same result as success.
        if (null != interfaceName) {
            PimConfig pimConfig = args.getConfig().getMulticastRouting().getInterfaces();
            PimInterface pimIf = pimConfig.getInterfaceTable().findPimInterfaceByShortName(interfaceName);
            if (null == pimIf) {
                return "Cannot find interface entry in PIM in parser.";
            }

            // Example: "pim dr-priority 100" sets slot 1 to 2 and long slot 3 to 100, which leads
            // to setDrPriority(100).
            switch (args.getInt(1)) {
                case MODE_ONE:
                    pimIf.setJoinPruneInterval(args.getInt(2));
                    break;
                case MODE_TWO:
                    pimIf.setDrPriority(args.getLong(3));
                    break;
                case MODE_THREE:
                    pimIf.setHelloInterval(args.getInt(4));
                    break;
                case MODE_FOUR:
                    pimIf.setNeighborFilter(args.getString(MODE_ONE));
                    break;
                case MODE_FIVE:
                    pimIf.setBidirNeighborFilter(args.getString(MODE_ONE));
                    break;
                case MODE_SIX:
                    // bsr-border builds a new record keyed by the display name rather than nameif
                    // and puts it into the collection returned by getMsdp. A nonzero slot 0 turns
                    // the border flag on.
                    boolean found = args.getInt(0) != 0;
                    String key = deviceConfig.getDisplayName();

                    InterfaceCollection ifc = pimConfig.getMsdp();

                    PimBsrBorderInterface pimBsrBorder = new PimBsrBorderInterface(ifc);
                    pimBsrBorder.setInterfaceName(key);
                    pimBsrBorder.setBsrBorder(found);
                    ifc.putInterface(pimBsrBorder,false);
                    break;
                // No option keyword matched: a nonzero slot 0 enables PIM on the interface, and
                // zero disables it.
                default:
                    enablePim = 0 != args.getInt(0);
                    pimIf.setEnabled(enablePim);
            }
        }
        return null;
    }

    private void defineSyntax()
      {
        initStates(ROOT);

        // Both filter keywords lead to this single ACL state, which writes the name into string
        // slot 1.
        addNameState(ACL_ID,ROOT,-1, 1, "ACL id");

        // bidir-neighbor-filter is the last alternative, and its fallback is ROOT, so a bare "pim"
        // line ends with no mode written.
        addKeywordState(BIDIR_NEIGHBOR_FILTER_KEYWORD, ACL_ID, ROOT, 1, MODE_FIVE, "bidir-neighbor-filter",
            "neighbor-filter key word");

        addKeywordState(NEIGHBOR_FILTER_KEYWORD, ACL_ID, BIDIR_NEIGHBOR_FILTER_KEYWORD, 1, MODE_FOUR, "neighbor-filter",
            "neighbor-filter key word");

        addIntRangeState(HELLO_INTERVAL,ROOT,-1, MODE_FOUR,
                    1, 3600, "hello interval");

        addKeywordState(HELLO_INTERVAL_KEYWORD, HELLO_INTERVAL,
             NEIGHBOR_FILTER_KEYWORD, 1, MODE_THREE,
            "hello-interval", "configure hello interval");

        // The upper bound is above Integer.MAX_VALUE, so this state uses a long range and execute
        // reads it with getLong.
        addLongRange(DR_PRIORITY, ROOT,-1, MODE_THREE, 0, 4294967295L,
                        "dr-priority");

        addKeywordState(DR_PRIORITY_KEYWORD, DR_PRIORITY,
                            HELLO_INTERVAL_KEYWORD, 1, MODE_TWO,
            "dr-priority", "configure dr-priority");

        addIntRangeState(PRUNE_INTERVAL, ROOT,-1, MODE_TWO, 10,
                600, "prune interval");

        addKeywordState(JOIN_PRUNE_INTERVAL_KEYWORD, PRUNE_INTERVAL,
                        DR_PRIORITY_KEYWORD, 1, MODE_ONE,
                        "join-prune-interval", "prune interval");

        // bsr-border is tried first after pim and takes no value.
        addKeywordState(BSR_BORDER_KEYWORD, ROOT, JOIN_PRUNE_INTERVAL_KEYWORD,  1, MODE_SIX,
                        "bsr-border", "border-bsr keyword");

        addKeyword(PIM_KEYWORD, BSR_BORDER_KEYWORD, -1,
            "pim", "configure pim protocol.");
      }
}
