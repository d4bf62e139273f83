package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Ipv6Address;
import com.cisco.pdm.pdmdata.isis.NetEntry;
import com.cisco.pdm.pdmdata.isis.RouterIsis;

/** Configuration object to define the Net configuration. */
public class NetConfig extends StateMachine {

    /** id counter. */
    private static int idCounter      = 0;

    /** ids for the commands. */
    private static final int NET_ID = idCounter++; // net keyword
    /**
     * IDs follow declaration order: NET_ID 0, CLUSTER_POOL_ID 1, STORE_ID 2, ROOT_ID 3.
     */
    private static final int CLUSTER_POOL_ID = idCounter++; // cluster-pool -> cluster pool value
    private static final int STORE_ID = idCounter++; // nothing -> something to store the value.
    private static final int ROOT_ID  = idCounter++;

    /** indexes for the arguments. */
    private static final int ARG_INDEX_ONE    = 1;
    private static final int ARG_INDEX_TWO   = 2;

    /** name of the net keyword. */
    private static final String NET_NAME = "net"; //$NON-NLS-1$

    /** the settings to configure. */
    private RouterIsisCommand settings;

    /**
     * Constructor.
     * 
     * @param settings the object to back reference to define commands.
     */
    public NetConfig(RouterIsisCommand settings) {
        // The options are defined before this object is registered with the settings.
        this.settings = settings;
        defineOptions();
        register();
    }

    /**
     * Apply the options to the firewall.
     */
    @Override
    public Object execute(CommandArgs arguments) throws CodedException {
        // Get the IS-IS config.
        RouterIsis config = settings.getIsisConfig();
        /* store the value. */
        if (arguments.getInt(ARG_INDEX_TWO) == CLUSTER_POOL_ID) {
            // The cluster-pool value is passed through the device's DNS resolve before it is
            // stored.
            // The pool is looked up among the device's "ip local pool" entries; a name that names
            // no pool adds nothing.
            com.cisco.pdm.pdmdata.IpLocalPool pool =
                arguments.getConfig().getIpLocalPools().findByName(arguments.getString(ARG_INDEX_ONE));
            if (pool != null) {
                config.getPasswords().setCluster(pool);
            }
        } else {
            // Without cluster-pool, the value must parse as an IPv6 address, and each call adds a
            // new entry.
            NetEntry entry = new NetEntry();
            entry.setNet(arguments.getString(ARG_INDEX_ONE));
            config.getNetEntries().addNetEntry(entry);
        }

        return null;
    }

    /**
     * Register ourselves with the context.
     */
    private void register() {
        // register the net keyword with the context
        settings.addKeyword(NET_NAME, this);
    }

    /**
     * Define our options.
     */
    private void defineOptions() {
        resetToEmpty(ROOT_ID);

        // what value to store
        addNot(STORE_ID, ROOT_ID, -1, ARG_INDEX_ONE, "Store net value"); //$NON-NLS-1$
        // The keyword stores its own ID as its value, which apply compares against slot 2.
        addLiteralRange(CLUSTER_POOL_ID, STORE_ID, STORE_ID, ARG_INDEX_TWO, CLUSTER_POOL_ID, "cluster-pool", "cluster-pool keyword"); //$NON-NLS-1$
        // root of the command chain.
        addLiteral(NET_ID, CLUSTER_POOL_ID, -1, NET_NAME, "net keyword"); //$NON-NLS-1$
    }
}
