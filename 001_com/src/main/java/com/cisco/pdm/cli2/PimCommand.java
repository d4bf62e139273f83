package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.multicast.InterfaceCollection;
import com.cisco.pdm.pdmdata.multicast.PimBsrBorderInterface;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.pdmdata.multicast.PimInterface;

/**
 * Handles the per-interface "pim" subcommand. execute returns null when it finishes, or a message
 * string when the interface has no PIM entry.
 */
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
     * The MODE values are also argument slot numbers in defineSyntax: prune interval goes to int
     * slot 2, dr-priority to long slot 3, hello interval to int slot 4, and the ACL name to string
     * slot 1. Renumbering one breaks both the syntax and execute.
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
    }
    private void registerCommand() {
       registry.addChildCommand("pim", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        com.cisco.pdm.pdmdata.FirewallInterface deviceConfig =
            registry.getDeviceConfig();
        String interfaceName = deviceConfig.getNameIf();
        boolean enablePim = false;
        // When the interface has no nameif, nothing is changed and null is returned.
        if (null != interfaceName) {
            PimConfig pimConfig = args.getConfig().getMulticastRouting().getInterfaces();
            PimInterface pimIf = pimConfig.getInterfaceTable().findPimInterfaceByShortName(interfaceName);
            if (null == pimIf) {
                return "Cannot find interface entry in PIM in parser.";
            }

            // Slot 1 holds the MODE value written by the matched keyword. Any other value falls to
            // the default branch, which only switches PIM on or off.
            switch (args.getInt(1)) {
                case MODE_ONE:
                    pimIf.setJoinPruneInterval(args.getInt(2));
                    break;
                case MODE_TWO:
                    // dr-priority accepts up to 4294967295, the unsigned 32-bit maximum, so it is
                    // read as a long.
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
                    // A new border entry is built on every call. Its on/off state comes from slot
                    // 0, as in the default branch.
                    boolean found = args.getInt(0) != 0;
                    String key = deviceConfig.getDisplayName();

                    InterfaceCollection ifc = pimConfig.getMsdp();

                    PimBsrBorderInterface pimBsrBorder = new PimBsrBorderInterface(ifc);
                    pimBsrBorder.setInterfaceName(key);
                    pimBsrBorder.setBsrBorder(found);
                    ifc.putInterface(pimBsrBorder,false);
                    break;
                default:
                    // A nonzero slot 0 enables PIM on the interface; zero disables it.
                    enablePim = 0 != args.getInt(0);
                    pimIf.setEnabled(enablePim);
            }
        }
        return null;
    }

    private void defineSyntax()
      {
        initStates(ROOT);

        addNameState(ACL_ID,ROOT,-1, 1, "ACL id");

        // The two filter keywords share string slot 1 for the ACL name. execute tells them apart
        // by MODE_FOUR or MODE_FIVE in int slot 1.
        addKeywordState(BIDIR_NEIGHBOR_FILTER_KEYWORD, ACL_ID, ROOT, 1, MODE_FIVE, "bidir-neighbor-filter",
            "neighbor-filter key word");

        addKeywordState(NEIGHBOR_FILTER_KEYWORD, ACL_ID, BIDIR_NEIGHBOR_FILTER_KEYWORD, 1, MODE_FOUR, "neighbor-filter",
            "neighbor-filter key word");

        // Hello interval is limited to 1..3600 seconds; prune interval below is limited to
        // 10..600.
        addIntRangeState(HELLO_INTERVAL,ROOT,-1, MODE_FOUR,
                    1, 3600, "hello interval");

        addKeywordState(HELLO_INTERVAL_KEYWORD, HELLO_INTERVAL,
             NEIGHBOR_FILTER_KEYWORD, 1, MODE_THREE,
            "hello-interval", "configure hello interval");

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

        addKeywordState(BSR_BORDER_KEYWORD, JOIN_PRUNE_INTERVAL_KEYWORD, -1,  1, MODE_SIX,
                        "bsr-border", "border-bsr keyword");

        addKeyword(PIM_KEYWORD, BSR_BORDER_KEYWORD, -1,
            "pim", "configure pim protocol.");
      }
}
