/*
 * Parses the IS-IS LSP commands and writes their values into the router's IsisLspSettings. These
 * commands are fast-flood, lsp-full suppress, lsp-gen-interval, lsp-mtu, lsp-refresh-interval,
 * max-lsp-lifetime and ignore-lsp-errors. The constructor builds the parse tree in defineOptions
 * before registering the keywords with the RouterIsisCommand, so the tree is complete by the time
 * the keywords are handed over. Each keyword node stores its own mode number in the ARG_ID
 * argument, and execute switches on that number to pick the setter that receives the remaining
 * arguments.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.IsisLspSettings;

/**
 * The Class LspConfig.
 * 
 * Manually builds the tree for the LSP options.
 * 
 * It registers its keywords with the router context.
 */
public class LspConfig extends StateMachine {

    public static final String FAST_FLOOD = "fast-flood"; //$NON-NLS-1$
    public static final String LSP_FULL = "lsp-full"; //$NON-NLS-1$
    public static final String LSP_GEN_INTERVAL = "lsp-gen-interval"; //$NON-NLS-1$
    public static final String LSP_MTU = "lsp-mtu"; //$NON-NLS-1$
    public static final String LSP_REFRESH_INTERVAL = "lsp-refresh-interval"; //$NON-NLS-1$
    public static final String MAX_LSP_LIFETIME = "max-lsp-lifetime"; //$NON-NLS-1$
    public static final String IGNORE_LSP_ERRORS = "ignore-lsp-errors"; //$NON-NLS-1$

    /** The class-wide counter for IDs. */
    private static int idCounter = 0;

    /**
     * Node ids come from idCounter in declaration order, from 0 for FAST_FLOOD_ID up to 19 for
     * NONE_ID; static initializers run top to bottom, so moving these lines renumbers the nodes.
     */
    private static final int FAST_FLOOD_ID = idCounter++;

    private static final int LSP_ROOT_ID = idCounter++;

    private static final int MAX_LIFETIME_ID = idCounter++;

    private static final int LIFETIME_ID = idCounter++;

    private static final int REFRESH_ID = idCounter++;

    private static final int REFRESH_PARENT_ID = idCounter++;

    private static final int GEN_INTERVAL_ID = idCounter++;

    private static final int LEVEL_1_ID = idCounter++;

    private static final int LEVEL_2_ID = idCounter++;

    private static final int GEN_PARENT_ID = idCounter++;

    private static final int MTU_ROOT_ID = idCounter++;

    private static final int MTU_PARENT_ID = idCounter++;

    private static final int ERRORS_ID = idCounter++;

    private static final int MTU_ID = idCounter++;

    private static final int MTU_OPTION_ID = idCounter++;

    private static final int FULL_ID = idCounter++;

    private static final int SUPPRESS_ID = idCounter++;

    private static final int EXTERNAL_ID = idCounter++;

    private static final int INTERLEVEL_ID = idCounter++;

    private static final int NONE_ID = idCounter++;

    /**
     * ROOT_ID reads the counter without incrementing it, giving 20, one past the last node id, so
     * the root shares no id with another node.
     */
    private static final int ROOT_ID = idCounter;

    /** The modes that select the setting to apply. */
    private static final int MODE_NONE = 0;

    /**
     * Each mode number must match the value a keyword node in defineOptions puts into ARG_ID:
     * fast-flood uses MODE_NONE, lsp-full MODE_ONE, lsp-gen-interval MODE_TWO, lsp-mtu MODE_THREE,
     * lsp-refresh-interval MODE_FOUR, max-lsp-lifetime MODE_FIVE and ignore-lsp-errors MODE_SIX.
     */
    private static final int MODE_ONE = 1;

    private static final int MODE_TWO = 2;

    private static final int MODE_THREE = 3;

    private static final int MODE_FOUR = 4;

    private static final int MODE_FIVE = 5;

    private static final int MODE_SIX = 6;

    /** The counter for argument IDs. */
    private static int typeCounter = 1;

    /** The argument IDs. */
    private static final int ARG_ID = typeCounter++;

    private static final int ARG_VALUE = typeCounter++;

    private static final int LEVEL_ARG = typeCounter++;

    private static final int ARG_PRIMARY = typeCounter++;

    private static final int ARG_SECONDARY = typeCounter++;

    private static final int ARG_TERTIARY = typeCounter++;

    private static final int ARG_TYPE = typeCounter++;

    /**
     * ARG_LEVEL_ID takes the counter without incrementing it, so it is 8, one above ARG_TYPE's 7;
     * the argument slots run from ARG_ID at 1 with no overlap.
     */
    private static final int ARG_LEVEL_ID = typeCounter;

    /** The context we register with. */
    private RouterIsisCommand settings;

    /**
     * Instantiates a new lsp config.
     * 
     * @param settings the settings
     */
    public LspConfig(RouterIsisCommand settings) {
        this.settings = settings;
        defineOptions();
        register();
    }

    /**
     * Registers the keywords that are associated with this command with the
     * context.
     */
    private void register() {
        // register all the keywords
        settings.addKeyword(FAST_FLOOD, this);
        settings.addKeyword(LSP_FULL, this);
        settings.addKeyword(LSP_GEN_INTERVAL, this);
        settings.addKeyword(LSP_MTU, this);
        settings.addKeyword(LSP_REFRESH_INTERVAL, this);
        settings.addKeyword(MAX_LSP_LIFETIME, this);
        settings.addKeyword(IGNORE_LSP_ERRORS, this);
    }

    /**
     * Apply the command.
     * 
     * @param args the args
     * 
     * @return the object
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // get the context objects
        IsisLspSettings config = Firewall.getInstance().getRouterIsis().getAuthentication();
        // apply based on the mode
        switch (args.getInt(ARG_ID)) {
        case MODE_NONE:
            int zeroes = args.getInt(ARG_VALUE);
            // The 1 to 15 range in defineOptions never yields 0, so a fast-flood value of 0 is
            // taken as no count given and replaced by 5; a count of 10 is stored as 10.
            if (zeroes == 0) zeroes = 5;
            config.setFastFlood(zeroes);
            break;
        case MODE_ONE:
            int type = args.getInt(ARG_TYPE);
            int level = args.getInt(ARG_LEVEL_ID);
            // The suppress choice maps to a code: "none" stores 3, any type other than interlevel
            // stores 0, and interlevel together with "external" stores 2; interlevel without
            // external leaves the stored value as it was.
            if (type == NONE_ID) {
                config.setLspFullSuppress(3);
            } else if (type != INTERLEVEL_ID) {
                config.setLspFullSuppress(0);
            } else  if (level == EXTERNAL_ID){
                config.setLspFullSuppress(2);
            }
            break;
        case MODE_THREE:
            config.setLspMtu(args.getInt(ARG_VALUE));
            break;
        case MODE_TWO:
            int interval = args.getInt(ARG_PRIMARY);
            int initialWait = args.getInt(ARG_SECONDARY);
            int maxWait = args.getInt(ARG_TERTIARY);
            int ourLevel = 0;
            // The level-1 keyword selects level 1 and level-2 selects level 2; with neither, the
            // interval applies to level 0.
            if (args.getInt(LEVEL_ARG) == LEVEL_1_ID) {
                ourLevel = 1;
            } else if (args.getInt(LEVEL_ARG) == LEVEL_2_ID) {
                ourLevel = 2;
            }
            config.setLevelGenInterval(interval, ourLevel);
            // The interval is always written, but both waits are optional and 0 means not given,
            // so existing waits are kept. For example, interval 5, initial wait 50 and max wait 0
            // set the interval and the initial wait for the level and leave the maximum wait
            // unchanged.
            if (initialWait != 0) {
                config.setLevelGenInitialWait(initialWait, ourLevel);
            }
            if (maxWait != 0) {
                config.setLevelGenMaxWait(maxWait, ourLevel);
            }
            break;
        case MODE_FOUR:
            config.setLspRefreshInterval(args.getInt(ARG_VALUE));
            break;
        case MODE_FIVE:
            config.setMaxLspLifetime(args.getInt(ARG_VALUE));
            break;
        case MODE_SIX:
            config.setIgnoreLspErrors(args.isFlag());
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * Define this options for this command.
     */
    private void defineOptions() {
        // the root item
        resetToEmpty(ROOT_ID);
        // Each call names as its second argument either the root or a node added by an earlier
        // call, so each command is defined from its last token back to its keyword; keep that
        // order when adding options.
        addLiteralRange(NONE_ID, ROOT_ID, ROOT_ID, ARG_TYPE, NONE_ID, "none", ""); //$NON-NLS-1$
        addLiteralRange(EXTERNAL_ID, ROOT_ID, NONE_ID, ARG_LEVEL_ID, EXTERNAL_ID, "external", ""); //$NON-NLS-1$
        addLiteralRange(INTERLEVEL_ID, EXTERNAL_ID, EXTERNAL_ID, ARG_TYPE, INTERLEVEL_ID, "interlevel", ""); //$NON-NLS-1$
        addLiteral(SUPPRESS_ID, INTERLEVEL_ID, -1, "suppress", ""); //$NON-NLS-1$
        addLiteralRange(FULL_ID, SUPPRESS_ID, -1, ARG_ID, MODE_ONE, LSP_FULL, ""); //$NON-NLS-1$

        // lsp-mtu accepts 128 to 4352 into ARG_VALUE, and execute passes that value to setLspMtu
        // unchanged.
        addRange(MTU_OPTION_ID, ROOT_ID, -1, ARG_VALUE, 128, 4352, ""); //$NON-NLS-1$
        addLiteralRange(MTU_ID, MTU_OPTION_ID, FULL_ID, ARG_ID, MODE_THREE, LSP_MTU, ""); //$NON-NLS-1$

       addLiteralRange(ERRORS_ID, ROOT_ID, MTU_ID, ARG_ID, MODE_SIX, IGNORE_LSP_ERRORS, ""); //$NON-NLS-1$

       // MTU_PARENT_ID and MTU_ROOT_ID hold the tertiary and secondary lsp-gen-interval waits (1
       // to 120000), and GEN_PARENT_ID holds the primary interval (1 to 120); execute reads all
       // three in MODE_TWO.
       addRange(MTU_PARENT_ID, ROOT_ID, ROOT_ID, ARG_TERTIARY, 1, 120000, ""); //$NON-NLS-1$
        addRange(MTU_ROOT_ID, MTU_PARENT_ID, ROOT_ID, ARG_SECONDARY, 1, 120000, ""); //$NON-NLS-1$
        addRange(GEN_PARENT_ID, MTU_ROOT_ID, -1, ARG_PRIMARY, 1, 120, ""); //$NON-NLS-1$
        addLiteralRange(LEVEL_2_ID, GEN_PARENT_ID, GEN_PARENT_ID, LEVEL_ARG, LEVEL_2_ID, "level-2", ""); //$NON-NLS-1$
        addLiteralRange(LEVEL_1_ID, GEN_PARENT_ID, LEVEL_2_ID, LEVEL_ARG, LEVEL_1_ID, "level-1", ""); //$NON-NLS-1$
        addLiteralRange(GEN_INTERVAL_ID, LEVEL_1_ID, ERRORS_ID, ARG_ID, MODE_TWO, LSP_GEN_INTERVAL, ""); //$NON-NLS-1$

        addRange(REFRESH_PARENT_ID, ROOT_ID, -1, ARG_VALUE, 1, 65535, "");
        addLiteralRange(REFRESH_ID, REFRESH_PARENT_ID, GEN_INTERVAL_ID, ARG_ID, MODE_FOUR, LSP_REFRESH_INTERVAL, ""); //$NON-NLS-1$
        addRange(LIFETIME_ID, ROOT_ID, -1, ARG_VALUE, 1, 65535, ""); //$NON-NLS-1$
        addLiteralRange(MAX_LIFETIME_ID, LIFETIME_ID, REFRESH_ID, ARG_ID, MODE_FIVE, MAX_LSP_LIFETIME, ""); //$NON-NLS-1$
        addRange(LSP_ROOT_ID, ROOT_ID, ROOT_ID, ARG_VALUE, 1, 15, ""); //$NON-NLS-1$
        addLiteralRange(FAST_FLOOD_ID, LSP_ROOT_ID, MAX_LIFETIME_ID, ARG_ID, MODE_NONE, FAST_FLOOD, ""); //$NON-NLS-1$
    }
}
