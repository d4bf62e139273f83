package com.cisco.pdm.cli2;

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
