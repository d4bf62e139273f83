package com.cisco.pdm.cli.policy.rtsp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.rtsp.inspect.RtspInspectPolicy;

/**
 * Use the <code>RtspSettingsCommand</code> to get rtsp inspect policy
 * CLI command configuration into the class
 */
public class RtspSettingsCommand extends StateMachine {

    // token id counter
    private static int tokenCounter = 0;

    // token id for reserve-port-protect keyword
    private static final int RESERVE_PORT_PROTECT_KEYWORD = tokenCounter++;

    // token id for url-length-limit keyword
    private static final int URL_LENGTH_LIMIT_KEYWORD = tokenCounter++;

    // token id for url length value
    private static final int URL_LENGTH_VALUE = tokenCounter++;

    // token id for root
    private static final int ROOT = tokenCounter;

    // reserve-port-protect:
    public static final int ARG_RESERVE_PORT_PROTECT = 0;
    // url-length-limit:
    public static final int ARG_URL_LENGTH = ARG_RESERVE_PORT_PROTECT + 1;
    

    // default type for switch command
    private static final int DEFAULT_TYPE = 0;

    // reference to the policy map parameters registry
    private ParametersCommand registry;

    /**
     * Constructor
     * @param registry reference to the policy map parameters registry
     */
    public RtspSettingsCommand(ParametersCommand registry) {
        this.registry = registry;
        // Syntax is built before registration, so the instance is complete when the registry first
        // receives it.
        defineSyntax();
        registerListeners();
    }

    /**
     * Registers the listeners
     */
    private void registerListeners() {
    	registry.configure("rtsp", "reserve-port-protect", this);
    	registry.configure("rtsp", "url-length-limit", this);
    }

    /**
     * State machine architecture
     * Picks the type of command by reading the stored arguments.
     * @param args the list of arguments
     * @return error message if failed, null if succeed
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
    	// The registry's current entry must be an RtspInspectPolicy, or this cast fails.
    	RtspInspectPolicy rtspMatch =
    		(RtspInspectPolicy)registry.getCurrentEntry();
    	
    	// Slot 0 holds the value stored by the matched keyword: 0 for reserve-port-protect, 1 for
    	// url-length-limit. There is no default branch, so any other value changes nothing and
    	// still returns null.
    	switch (args.getInt(DEFAULT_TYPE)) {
			case ARG_RESERVE_PORT_PROTECT:
				rtspMatch.setReservePortProtect(true); 
				break;
			case ARG_URL_LENGTH:
				rtspMatch.setUrlLengthLimit(args.getLong(DEFAULT_TYPE));
				break;
    	}

    	return null;
    }

    /**
     * Defines the syntax of the rtsp parameters commands.
     */
    public void defineSyntax() {    	
    	resetToEmpty(ROOT);
        // The URL length limit is accepted from 0 to 6000.
        addLongRange(URL_LENGTH_VALUE, ROOT, -1, DEFAULT_TYPE, 0L, 6000L, "url lengthvalue");
        addLiteralRange(URL_LENGTH_LIMIT_KEYWORD, URL_LENGTH_VALUE,
        		-1, DEFAULT_TYPE, ARG_URL_LENGTH, "url-length-limit", "keyword url-length-limit");
        // reserve-port-protect takes no value and ends at ROOT; url-length-limit is its
        // alternative.
        addLiteralRange(RESERVE_PORT_PROTECT_KEYWORD, ROOT,
        		URL_LENGTH_LIMIT_KEYWORD, DEFAULT_TYPE, ARG_RESERVE_PORT_PROTECT, "reserve-port-protect", "Keyword reserve-port-protect");
    }
}
