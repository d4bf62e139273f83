/*
 * Parses the radius-accounting sub-commands (host, send response, enable gprs, validate-attribute
 * and timeout) and applies each completed line to the RadiusAccounting entry that the registry
 * currently holds. The constructor first builds the grammar with defineSyntax and then registers
 * this instance for those keywords. Later, execute reads the code that the matched keyword stored
 * at TYPE_ARG and dispatches on it. Token ids and argument slots come from static counters
 * assigned in declaration order, so inserting a field shifts every later value.
 */
package com.cisco.pdm.cli.policy.radius;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.radius.HostKey;
import com.cisco.pdm.pdmdata.radius.RadiusAccounting;

/**
 * Use the <code>RadiusAccountingCommand</code> to get the radius accounting parameters
 * CLI command configuration into radius action.
 */
public class RadiusAccountingCommand extends StateMachine {

    // CLI sub-command registration handler
    private ParametersCommand registry;

	/**
	 * Starts at the default 0, so HOST_KEYWORD is 0, TIMEOUT_VALUE is 13 and ROOT is 14.
	 */
	private static int tokenCounter;

	private static final int HOST_KEYWORD = tokenCounter++;
	private static final int HOST_ADDRESS = tokenCounter++;
	private static final int KEY_KEYWORD = tokenCounter++;
	private static final int ENCRYPTION_LEVEL = tokenCounter++;
	private static final int KEY_NAME = tokenCounter++;
	private static final int SEND_KEYWORD = tokenCounter++;
	private static final int RESPONSE_KEYWORD = tokenCounter++;
	private static final int ENABLE_KEYWORD = tokenCounter++;
	private static final int GPRS_KEYWORD = tokenCounter++;
	private static final int VALIDATE_ATTRIBUTE_KEYWORD = tokenCounter++;
	private static final int NUMERIC_VALUE = tokenCounter++;
	private static final int TIMEOUT_KEYWORD = tokenCounter++;
	private static final int USERS_KEYWORD = tokenCounter++;
	private static final int TIMEOUT_VALUE = tokenCounter++;

	private static final int ROOT = tokenCounter;

	private static final int DEFAULT_INDEX = 0;

	/**
	 * Integer slots start at 1, so TYPE_ARG through ENCRYPTION_ARG take 1 to 7, and slot 0 stays
	 * free for DEFAULT_INDEX.
	 */
	private static int tokenIndex = 1;

	private static final int TYPE_ARG = tokenIndex++;
	private static final int KEY_TYPE_ARG = tokenIndex++;
	private static final int TIMEOUT_VALUE_ARG = tokenIndex++;
	private static final int USERS_ARG = tokenIndex++;
	private static final int TIMEOUT_ARG = tokenIndex++;
	private static final int VALIDATE_ARG = tokenIndex++;
	private static final int ENCRYPTION_ARG = tokenIndex++;

	/**
	 * Equals 8 once the counter passes ENCRYPTION_ARG, and defineSyntax also uses it as the slot
	 * holding the optional encryption level.
	 */
	private static final int TOKEN_LIMIT = tokenIndex;

	// values stored in the type arguments by the keywords
	private static final int TYPE_RADIUS_ACCOUNTING_NONE = 0;
	private static final int TYPE_RADIUS_ACCOUNTING_HOST = 1;
	private static final int TYPE_RADIUS_ACCOUNTING_USERS = 1;
	private static final int TYPE_RADIUS_ACCOUNTING_RESPONSE = 2;
	private static final int TYPE_RADIUS_ACCOUNTING_ENABLE_GPRS = 3;
	private static final int TYPE_RADIUS_VALIDATE_ATTRIBUTE = 4;
	private static final int TYPE_RADIUS_ACCOUNTING_KEY = 5;
	private static final int TYPE_RADIUS_ACCOUNTING_TIMEOUT = 6;

    /**
     * Constructor
     *
     * @param registry
     *            CLI sub-command registration handler
     */
    public RadiusAccountingCommand(ParametersCommand registry) {
        this.registry = registry;
        // The grammar is built before registration, so the state machine is complete by the time
        // the registry holds it.
        defineSyntax();
        registerListeners();
    }

    /**
     * Register listeners for all commands available in radius parameters command
     */
    private void registerListeners() {
        // Only leading keywords are registered; key and users appear only after host or timeout in
        // the grammar.
        registry.configure("radius-accounting", "host", this);
        registry.configure("radius-accounting", "send", this);
        registry.configure("radius-accounting", "enable", this);
        registry.configure("radius-accounting", "validate-attribute", this);
        registry.configure("radius-accounting", "timeout", this);
    }

    /**
     * Applies a completed command line to the current radius accounting entry.
     *
     * @param args the list of arguments
     * @return error message if failed, null if succeed
     */
    @Override
    public Object execute(CommandArgs args) {
    	RadiusAccounting accounting = (RadiusAccounting) registry.getCurrentEntry();    	
    	switch (args.getInt(TYPE_ARG)) {
    		case TYPE_RADIUS_ACCOUNTING_HOST:
	            // The address and the key name share slot 0 but are read as an object and as a
	            // string respectively.
	            IpAddress hostAddress = args.getObject(DEFAULT_INDEX);
	            String key = null;
	            int encryptionType = 0;
	            // The key and the encryption type stay null and 0 unless the key keyword stored
	            // TYPE_RADIUS_ACCOUNTING_KEY (5) in KEY_TYPE_ARG.
	            if (args.getInt(KEY_TYPE_ARG) == TYPE_RADIUS_ACCOUNTING_KEY) {
	            	key = args.getString(DEFAULT_INDEX);
	            	encryptionType = args.getInt(TOKEN_LIMIT);
	            }
	    		
	    		// Each host line appends a new HostKey without checking for an existing entry with
	    		// the same address.
	    		accounting.getUsers().addEntry(new HostKey(hostAddress, key, encryptionType));
    			break;    			

    		case TYPE_RADIUS_ACCOUNTING_RESPONSE:
        		// The setter is only ever called with true here, so no command line in this class
        		// clears the flag.
        		accounting.setSendResponse(true);
    			break;

    		case TYPE_RADIUS_ACCOUNTING_ENABLE_GPRS:
        		accounting.setEnableGprs(true);
    			break;

    		case TYPE_RADIUS_VALIDATE_ATTRIBUTE:
    			// Reads the 1 to 191 value that defineSyntax stores in TIMEOUT_VALUE_ARG for
    			// validate-attribute.
    			accounting.addAttribute(args.getInt(TIMEOUT_VALUE_ARG));
    			break;
    			
    		case TYPE_RADIUS_ACCOUNTING_TIMEOUT:
        		int hours = args.getInt(TIMEOUT_ARG);
        		int minutes = args.getInt(VALIDATE_ARG);
        		int seconds = args.getInt(ENCRYPTION_ARG);
        		TimeoutDuration timeout = TimeoutDuration.ZERO;
        		// All-zero parts map to the shared TimeoutDuration.ZERO, while any nonzero part,
        		// for example 1, 0, 30, builds a new duration.
        		if (!(hours == 0 && minutes == 0 && seconds == 0))
        			timeout = new TimeoutDuration(hours, minutes, seconds);
        		accounting.setTimeout(timeout);
    			break;
    		default:
    			// Returning a string reports an error, whereas the null returned below signals
    			// success.
    			return "Not a registered RADIUS Accouting parameter type";
    	}
        return null;
    }

    /**
     * Defines the syntax of the radius accounting commands.
     */
    public void defineSyntax() {
        resetToEmpty(ROOT);
        
		// Keywords are defined after the states they lead to; each keyword's third argument names
		// the state listed as its alternative.
		addToken(TIMEOUT_VALUE, ROOT, -1, TIMEOUT_ARG, "timeout value");
        addLiteralRange(USERS_KEYWORD, TIMEOUT_VALUE, ROOT, USERS_ARG, TYPE_RADIUS_ACCOUNTING_USERS, "users", "keyword users");
        addLiteralRange(TIMEOUT_KEYWORD, USERS_KEYWORD, ROOT, TYPE_ARG, TYPE_RADIUS_ACCOUNTING_TIMEOUT, "timeout", "keyword timeout");
        addRange(NUMERIC_VALUE, ROOT, -1, TIMEOUT_VALUE_ARG, 1, 191, "Numeric value");
        addLiteralRange(VALIDATE_ATTRIBUTE_KEYWORD, NUMERIC_VALUE, TIMEOUT_KEYWORD, TYPE_ARG, TYPE_RADIUS_VALIDATE_ATTRIBUTE, "validate-attribute", "keyword validate-attribute");
        addLiteral(GPRS_KEYWORD, ROOT, -1, "gprs", "keyword gprs");
        addLiteralRange(ENABLE_KEYWORD, GPRS_KEYWORD, VALIDATE_ATTRIBUTE_KEYWORD, TYPE_ARG, TYPE_RADIUS_ACCOUNTING_ENABLE_GPRS, "enable", "keyword enable");
        addLiteral(RESPONSE_KEYWORD, ROOT, -1, "response", "keyword response");
        // The alternatives chain host, send, enable, validate-attribute and timeout, ending at
        // ROOT.
        addLiteralRange(SEND_KEYWORD, RESPONSE_KEYWORD, ENABLE_KEYWORD, TYPE_ARG, TYPE_RADIUS_ACCOUNTING_RESPONSE, "send", "keyword send");
        addNot(KEY_NAME, ROOT, -1, DEFAULT_INDEX, "key name");
        // The range 8 to 8 accepts only the level 8, and KEY_NAME is given as its alternative, so
        // the level may be omitted.
        addRange(ENCRYPTION_LEVEL, KEY_NAME, KEY_NAME, TOKEN_LIMIT, 8, 8, "optional encryption level");
        // ROOT is given as the alternative, so the key clause after a host address may be omitted.
        addLiteralRange(KEY_KEYWORD, ENCRYPTION_LEVEL, ROOT, KEY_TYPE_ARG, TYPE_RADIUS_ACCOUNTING_KEY, "key", "keyword key");
        addChar(HOST_ADDRESS, KEY_KEYWORD, ROOT, DEFAULT_INDEX, "host ipaddress");
        addLiteralRange(HOST_KEYWORD, HOST_ADDRESS, SEND_KEYWORD, TYPE_ARG, TYPE_RADIUS_ACCOUNTING_HOST, "host", "keyword host");
    }
}
