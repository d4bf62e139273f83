/*
 * Parses the IS-IS prc-interval, set-overload-bit, spf-interval and "use external-metrics"
 * commands and writes them into the SPF settings of the current device's IS-IS router. The same
 * instance adds its keywords to both the router context and the address-family command. Execute
 * picks the target object through getLevel with the context's address-family flag. Each keyword
 * node stores its mode in ARG_OPTION, and execute switches on that value.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.IsisRouterConfig;
import com.cisco.pdm.ui.MainFrameController;

/**
 * 
 * Config class which uses manual defining to configure the route timers option.
 * 
 */
public class RouteTimersConfig extends StateMachine {

    /** The counter for IDs. */
    private static int idCounter         = 0;

    public static final String PRC_INTERVAL = "prc-interval";
    public static final String SET_OVERLOAD_BIT = "set-overload-bit";
    public static final String SPF_INTERVAL = "spf-interval";
    public static final String USE = "use";

    /**
     * Node ids run from 0 for USE_ID to 18 for PRC_ROOT_ID in declaration order; ROOT_ID takes the
     * counter without incrementing it and is 19.
     */
    private static final int USE_ID                        = idCounter++;
    private static final int EXTERNAL_METRICS_ID           = idCounter++;
    private static final int SPF_INTERVAL_ID                 = idCounter++;
    private static final int LEVEL_1_ID                 = idCounter++;
    private static final int LEVEL_2_ID                 = idCounter++;
    private static final int LEVEL_2_PARENT_ID                 = idCounter++;
    private static final int PRC_PARENT_ID = idCounter++;
    private static final int SPF_PARENT_ID = idCounter++;
    private static final int OVERLOAD_BIT_ID               = idCounter++;
    private static final int ON_STARTUP_ID              = idCounter++;
    private static final int WAIT_FOR_BGP_ID             = idCounter++;
    private static final int SUPPRESS_TIMER_ID                     = idCounter++;
    private static final int SUPPRESS_ID          = idCounter++;
    private static final int INTERLEVEL_ID             = idCounter++;
    private static final int EXTERNAL_ID               = idCounter++;
    private static final int PRC_INTERVAL_ID       = idCounter++;
    private static final int PRC_TIMER_ID              = idCounter++;
    private static final int PRC_GROUP_ID           = idCounter++;
    private static final int PRC_ROOT_ID       = idCounter++;
    private static final int ROOT_ID                   = idCounter;

    /**
     * The argument slots are instance fields numbered 1 to 9 in declaration order; instance
     * initializers run before the constructor body, so the slots are set by the time defineOptions
     * reads them.
     */
    private int fieldCounter = 1;
    private final int ARG_OPTION   = fieldCounter++;
    private final int LEVEL_ARG      = fieldCounter++;
    private final int ARG_TIMER   = fieldCounter++;
    private final int ARG_SUB   = fieldCounter++;
    private final int ARG_DELAY         = fieldCounter++;
    private final int SUPPRESS_ARG = fieldCounter++;
    private final int ARG_COUNT   = fieldCounter++;
    private final int ARG_TARGET = fieldCounter++;
    private final int ARG_LEVEL = fieldCounter;

    private final int MODE_NONE = 0;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;
    private final int MODE_FOUR = 4;

    /** The context for this instance. */
    private RouterIsisCommand context;
    
    /** The back reference to the object that registered us. */
    private AddressFamilyCommand registry;

    /**
     * Instantiates a new route timers config.
     *
     * @param context the context
     * @param registry the registry
     */
    public RouteTimersConfig(RouterIsisCommand context, AddressFamilyCommand registry) {
        this.context = context;
        this.registry = registry;
        // defineOptions runs before register, so the parse tree is complete before this instance
        // is handed to either command object.
        defineOptions();
        register();
    }

    /**
     * Register this option with the context.
     */
    private void register() {
        // register with the context
        context.addKeyword(PRC_INTERVAL, this);
        context.addKeyword(SET_OVERLOAD_BIT, this);
        context.addKeyword(SPF_INTERVAL, this);
        context.addKeyword(USE, this);
        // register with the registry
        registry.addKeyword(PRC_INTERVAL, this);
        registry.addKeyword(SET_OVERLOAD_BIT, this);
        registry.addKeyword(SPF_INTERVAL, this);
        registry.addKeyword(USE, this);
    }

    /**
     * Apply the options to the settings holder.
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // isAddressFamilyActive selects which level object getLevel returns, so the same command
        // writes to different settings depending on whether the address-family flag is set.
        IsisRouterConfig config = MainFrameController.currentDevice().getRouterIsis().getLevel(context.isAddressFamilyActive()).getSpf();
        switch (args.getInt(ARG_OPTION)) {
        case MODE_NONE:
            config.setUseExternalMetrics(args.isFlag());
            break;
        case MODE_THREE:
            int initial = args.getInt(ARG_TIMER);
            int shortWait = args.getInt(ARG_SUB);
            int longWait = args.getInt(ARG_DELAY);
            int level = 0;
            // The level-1 keyword maps to 1 and level-2 maps to 2; with neither, the SPF timers
            // apply to level 0.
            if (args.getInt(LEVEL_ARG) == LEVEL_1_ID) {
                level = 1;
            } else if (args.getInt(LEVEL_ARG) == LEVEL_2_ID) {
                level = 2;
            }
            config.setSpfInitial(initial, level);
            // The initial wait is always written, but the short and long waits are optional and 0
            // means not given, which keeps the stored value.
            if (shortWait != 0) {
                config.setSpfShort(shortWait, level);
            }
            if (longWait != 0) {
                config.setSpfLong(longWait, level);
            }
            break;
        case MODE_FOUR:
            // prc-interval has no level keyword, so its three timers are set without a level, with
            // the same rule that zero waits are skipped.
            initial = args.getInt(ARG_TIMER);
            shortWait = args.getInt(ARG_SUB);
            longWait = args.getInt(ARG_DELAY);
            config.setPrcInitialWait(initial);
            if (shortWait != 0) {
                config.setPrcShortWait(shortWait);
            }
            if (longWait != 0) {
                config.setPrcLongWait(longWait);
            }
            break;
        case MODE_TWO:
            config.setOverloadBit(args.isFlag());
            config.setSuppressInterlevel(args.getInt(ARG_LEVEL) == INTERLEVEL_ID);
            config.setSuppressExternal(args.getInt(ARG_TARGET) == EXTERNAL_ID);
            // ARG_COUNT is 0 when no count was set, 1 for wait-for-bgp, or a seconds count from 5
            // to 86400. A count of 0 becomes mode 2, wait-for-bgp stores 1 and 300 stores 300, and
            // the range minimum of 5 keeps counts from colliding with modes 1 and 2.
            if (args.getInt(ARG_COUNT) == 0) {
                config.setStartupMode(2);
            }
            else
                config.setStartupMode(args.getInt(ARG_COUNT));
            break;
        default:
            break;
        }
        return null; // nothing to return
    }

    /**
     * Define the options used for configuration.
     */
    private void defineOptions() {
        resetToEmpty(ROOT_ID);

        // the ISIS stuff
        addRange(PRC_ROOT_ID, ROOT_ID, ROOT_ID, ARG_DELAY, 1, 120000, ""); //$NON-NLS-1
        // The prc-interval chain is added from its last argument back to its keyword: first the
        // long and short waits of 1 to 120000, then the initial wait of 1 to 120.
        addRange(PRC_GROUP_ID, PRC_ROOT_ID, ROOT_ID, ARG_SUB, 1, 120000, ""); //$NON-NLS-1$
        addRange(PRC_TIMER_ID, PRC_GROUP_ID, -1, ARG_TIMER, 1, 120, ""); //$NON-NLS-1$
        addLiteralRange(PRC_INTERVAL_ID, PRC_TIMER_ID, -1, ARG_OPTION, MODE_FOUR, PRC_INTERVAL, ""); //$NON-NLS-1$

        addLiteralRange(EXTERNAL_ID, ROOT_ID, ROOT_ID, ARG_TARGET, EXTERNAL_ID, "external", ""); //$NON-NLS-1$
        addLiteralRange(INTERLEVEL_ID, EXTERNAL_ID, EXTERNAL_ID, ARG_LEVEL, INTERLEVEL_ID, "interlevel", ""); //$NON-NLS-1$
        addLiteralRange(SUPPRESS_ID, INTERLEVEL_ID, ROOT_ID, SUPPRESS_ARG, SUPPRESS_ID, "suppress", ""); //$NON-NLS-1$
        addRange(SUPPRESS_TIMER_ID, SUPPRESS_ID, -1, ARG_COUNT, 5, 86400, ""); //$NON-NLS-1$
        // wait-for-bgp writes the fixed value 1 into ARG_COUNT, the same slot the 5 to 86400 timer
        // fills, so execute tells the two apart by value.
        addLiteralRange(WAIT_FOR_BGP_ID, SUPPRESS_ID, SUPPRESS_TIMER_ID, ARG_COUNT, 1, "wait-for-bgp", ""); //$NON-NLS-1$
        addLiteralRange(ON_STARTUP_ID, WAIT_FOR_BGP_ID, SUPPRESS_ID, SUPPRESS_ARG, ON_STARTUP_ID, "on-startup", ""); //$NON-NLS-1$
        addLiteralRange(OVERLOAD_BIT_ID, ON_STARTUP_ID, PRC_INTERVAL_ID, ARG_OPTION, MODE_TWO, SET_OVERLOAD_BIT, ""); //$NON-NLS-1$

        addRange(SPF_PARENT_ID, ROOT_ID, ROOT_ID, ARG_DELAY, 1, 120000, ""); //$NON-NLS-1$
        addRange(PRC_PARENT_ID, SPF_PARENT_ID, ROOT_ID, ARG_SUB, 1, 120000, ""); //$NON-NLS-1$
        addRange(LEVEL_2_PARENT_ID, PRC_PARENT_ID, -1, ARG_TIMER, 1, 120, ""); //$NON-NLS-1$
        // spf-interval repeats the prc-interval timer chain but places the level-1 or level-2
        // keyword between the command and its timers.
        addLiteralRange(LEVEL_2_ID, LEVEL_2_PARENT_ID, LEVEL_2_PARENT_ID, LEVEL_ARG, LEVEL_2_ID, "level-2", ""); //$NON-NLS-1$
        addLiteralRange(LEVEL_1_ID, LEVEL_2_PARENT_ID, LEVEL_2_ID, LEVEL_ARG, LEVEL_1_ID, "level-1", ""); //$NON-NLS-1$
        addLiteralRange(SPF_INTERVAL_ID, LEVEL_1_ID, OVERLOAD_BIT_ID, ARG_OPTION, MODE_THREE, SPF_INTERVAL, ""); //$NON-NLS-1$

       addLiteral(EXTERNAL_METRICS_ID, ROOT_ID, -1, "external-metrics", ""); //$NON-NLS-1$
       addLiteralRange(USE_ID, EXTERNAL_METRICS_ID, SPF_INTERVAL_ID, ARG_OPTION, MODE_NONE, USE, ""); //$NON-NLS-1$
    }
}
