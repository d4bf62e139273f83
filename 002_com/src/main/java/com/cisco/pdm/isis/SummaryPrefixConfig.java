package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.IsisLevel2;
import com.cisco.pdm.pdmdata.isis.SummaryPrefix;
import com.cisco.pdm.ui.MainFrameController;

/**
 * 
 * Config class which uses manual defining to configure the summary prefix option.
 * 
 */
public class SummaryPrefixConfig extends StateMachine {

    /** The counter for IDs. */
    private static int idCounter         = 0;

    /** The counter for indexes. */
    private static int indexCounter         = 0;

    /** The Summary prefix command. */
    private static final String SUMMARY_PREFIX_NAME = "summary-prefix"; //$NON-NLS-1$

    /** The ids for the options. */
    private static final int PREFIX_ITEM_ID               = idCounter++;
    /**
     * Static initializers run in textual order, so these IDs follow declaration order:
     * PREFIX_ITEM_ID 0, VALUE_ITEM_ID 1, LEVEL_PARENT_ID 2, ROOT_ID 3. Reordering the lines
     * renumbers them.
     */
    private static final int VALUE_ITEM_ID                   = idCounter++;
    private static final int LEVEL_PARENT_ID  = idCounter++;
    private static final int ROOT_ID                 = idCounter++;

    /** The order of the options. */
    private static final int FLAG_INDEX         = indexCounter++;
    /**
     * Argument slots in declaration order: FLAG_INDEX 0, VALUE_INDEX 1, LEVEL_INDEX 2. apply reads
     * the prefix from slot 1 and the level tag from slot 2.
     */
    private static final int VALUE_INDEX                = indexCounter++;
    private static final int LEVEL_INDEX = indexCounter++;

    /** The value stored for the keyword. */
    private static final int NO_VALUE        = 0;

    /** The context for this instance. */
    private RouterIsisCommand context;
    
    /** The back reference to the object that registered us. */
    private AddressFamilyCommand registry;

    /**
     * Instantiates a new summary prefix config.
     *
     * @param context the context
     * @param registry the registry
     */
    public SummaryPrefixConfig(RouterIsisCommand context, AddressFamilyCommand registry) {
        this.context = context;
        this.registry = registry;
        // The option tree is built before this object is handed to the registry.
        defineOptions();
        register();
    }

    /**
     * Register this option with the context.
     */
    private void register() {
        // register with the registry
        registry.addKeyword(SUMMARY_PREFIX_NAME, this);
    }

    /**
     * Apply the options to the firewall.
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // The level object is chosen by whether the address family is currently active.
        IsisLevel2 level = MainFrameController.currentDevice().getRouterIsis().getLevel(context.isAddressFamilyActive());
        SummaryPrefix prefix = new SummaryPrefix();
        prefix.setPrefix(args.getString(VALUE_INDEX));
        String tag = args.getString(LEVEL_INDEX);
        // Only the three exact level strings are copied. A missing or unrecognized level leaves
        // the tag unset.
        if (tag != null) {
            if (tag.equals("level-1")) { //$NON-NLS-1$
                prefix.setTag("level-1"); //$NON-NLS-1$
            } else if (tag.equals("level-1-2")) { //$NON-NLS-1$
                prefix.setTag("level-1-2"); //$NON-NLS-1$
            } else if (tag.equals("level-2")) { //$NON-NLS-1$
                prefix.setTag("level-2"); //$NON-NLS-1$
            }
        }
        level.setOverload(prefix);
        return null;
    }

    /**
     * Define the options used for configuration.
     */
    public void defineOptions() {
        // the root item
        resetToEmpty(ROOT_ID);
        
        //the level value
        addNot(LEVEL_PARENT_ID, ROOT_ID, ROOT_ID, LEVEL_INDEX, "summary-prefix level"); //$NON-NLS-1$
        
        //the summary prefix value
        addNot(VALUE_ITEM_ID, LEVEL_PARENT_ID, -1, VALUE_INDEX, "summary-prefix value"); //$NON-NLS-1$
        
        //the summary-prefix keyword
        addLiteralRange(PREFIX_ITEM_ID, VALUE_ITEM_ID, -1, FLAG_INDEX, NO_VALUE, SUMMARY_PREFIX_NAME, "summary-prefix"); //$NON-NLS-1$
    }
}
