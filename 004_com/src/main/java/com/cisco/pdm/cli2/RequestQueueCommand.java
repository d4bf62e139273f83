package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

/**
 * This class specifies the request-queue command of the gtp-map class.
 */
class RequestQueueCommand extends CommandTree {

    private GtpMapCommand host;

    static int nextToken = 0;
    private static final int REQUEST_QUEUE_KEYWORD = nextToken++;
    private static final int REQUEST_QUEUE_SIZE_ARG = nextToken++;
    private static final int REQUEST_QUEUE_ROOT = nextToken;

    /**
     * Minimum value allowed for the size of the request queue
     */
    static final int QUEUE_ARG_MIN_VALUE = 1;

    /**
     * Maximum value allowed for the size of the request queue
     */
    static final int DEFAULT_QUEUE_SIZE = 9999999;

    /**
     * constructs new request-queue command
     *
     * @param host gtp map command which will hold this object
     */
    public RequestQueueCommand(GtpMapCommand host) {
        this.host = host;
        buildTree();
        register();
    }

    /**
     * Registers the request-queue command with GtpMapCommand
     */
    private void register() {
        host.putHandler("request-queue", this);
    }

    /**
     * executes the request-queue command to set the request-queue value of GtpMap
     */
    public Object execute(TokenReader input) throws CommandException {
        FirewallConfig cfg = input.getConfig();
        GtpMap gtpMap = host.getGtpMap();
        // When there is no current gtp-map, the size is dropped without an error.
        if (gtpMap != null) {
            // The size node writes to int slot 1. Reading the slot through REQUEST_QUEUE_SIZE_ARG
            // works only while that token id is 1.
            gtpMap.setRequestQueue(input.getInt(REQUEST_QUEUE_SIZE_ARG));
        }
        return null;
    }

    /**
     * create the command tree for the command
     */
    public void buildTree() {
        initRootNode(REQUEST_QUEUE_ROOT);
        // Accepts sizes from 1 to 9999999. Other values do not match this node.
        addRangeNode(REQUEST_QUEUE_SIZE_ARG, REQUEST_QUEUE_ROOT,
                -1,
                1,
                QUEUE_ARG_MIN_VALUE,
                DEFAULT_QUEUE_SIZE,
                "req queue size value");

        addHelpNode(REQUEST_QUEUE_KEYWORD, REQUEST_QUEUE_SIZE_ARG,
                -1,
                "request-queue",
                "request-queue keyword");
    }
}
