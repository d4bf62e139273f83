package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

/**
 * Represents request-queue command and arguments.
 * gtp-map map-name
 *   request-queue size
 *
 */

class RequestQueueCommand extends StateMachine {
    
    private GtpMapCommand registry;

    static int idCounter = 0;
    private static final int requestQueueId = idCounter++;
    private static final int requestQueueSizeId = idCounter++;
    /**
     * rootId is 2, one past the last node id.
     */
    private static final int rootId             = idCounter;

    static final int defaultSize = 1;
    static final int maxSize = 9999999;

    public RequestQueueCommand(GtpMapCommand registry) {
	this.registry = registry;
	defineParameters();
	registerSelf();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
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
		     * @param registry gtp map command which will hold this object
		     */
		
		    /**
		     * Registers the request-queue command with GtpMapCommand
		     */
		    private void register() {
		        registry.putHandler("request-queue", this);
		    }
		
		    /**
		     * executes the request-queue command to set the request-queue value of com.cisco.pdm.pdmdata.gtpmap.GtpMap
		     */
		    public Object execute(TokenReader input) throws CommandException {
		        FirewallConfig cfg = input.getConfig();
		        com.cisco.pdm.pdmdata.gtpmap.GtpMap gtpMap = registry.getGtpMap();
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

			{
		        buildTree();
		        register();
			}
		};
	}
    
    private void registerSelf() {
	// Just register root "request-queue".
	registry.registerMap("request-queue", this);
    }
    
    @Override
    public Object execute(CommandArgs cargs) throws ConfigException {
	final GtpMap gtpMap = registry.currentMap();
	// Without a current map the command is accepted and changes nothing.
	if (gtpMap != null)
	    gtpMap.setRequestQueue(cargs.getInt(requestQueueSizeId));
	return null;
    }
    
    public void defineParameters() {
        resetToEmpty(rootId);
	// Accepts sizes from 1 to 9999999.
	addRange(requestQueueSizeId, rootId, -1, 1, defaultSize, maxSize, "req queue size value");
	addLiteral(requestQueueId, requestQueueSizeId, -1, "request-queue", "request-queue keyword");
    }

}
