package com.cisco.pdm.cli.policy.lisp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.lisp.LispMatch;

/**
 * Use the <code>LispCommand</code> to create/edit a LispMatch
 */
public class LispCommand extends StateMachine {

    // CLI sub-command registration handler
    private ParametersCommand registry;

    private static final int TYPE_VALIDATE_KEY = 0;
	private static final int TYPE_ALLOWED_EID = 1;
	
    /**
     * The counter starts at 2, giving ENCRYPTION_LEVEL 2 through VALUE_ARG 7 and ROOT 8. Id 0 is
     * used directly for the validate-key literal.
     */
    private static int tokenCounter = 2;

    private static final int ENCRYPTION_LEVEL = tokenCounter++;
    private static final int KEY_NAME = tokenCounter++;
    private static final int ALLOWED_EID_KEYWORD = tokenCounter++;
    private static final int ALLOWED_EID_VALUE = tokenCounter++;
    private static final int TYPE_SELECTOR = tokenCounter++;
    private static final int VALUE_ARG = tokenCounter++;
    
    private static final int ROOT = tokenCounter;

    /**
     * Constructor
     *
     * @param registry
     *            CLI sub-command registration handler
     */
    public LispCommand(ParametersCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }

    /**
     * Register listeners for all commands available in modes
     */
    private void registerListeners() {
        registry.configure("lisp", "allowed-eid", this);
        registry.configure("lisp", "validate-key", this);
    }

    /**
     * Applies a completed command line to the current lisp match.
     *
     * @param args the list of arguments
     * @return always null
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
    	LispMatch lispMatch = (LispMatch) registry.getCurrentEntry();

	    // TYPE_SELECTOR holds 0 for validate-key and 1 for allowed-eid; any other value leaves the
	    // match unchanged.
	    switch (args.getInt(TYPE_SELECTOR)) {
    		case TYPE_VALIDATE_KEY:
				// Key and EID share VALUE_ARG; each command line sets only one of them.
				lispMatch.setKey(args.getString(VALUE_ARG));
				break;
			case TYPE_ALLOWED_EID:
				lispMatch.setEid(args.getString(VALUE_ARG));
				break;
    	}

    	return null;
    }

    /**
     * Defines the syntax of the lisp commands.
     */
    public void defineSyntax() {
    	resetToEmpty(ROOT);
    	
        addNot(ALLOWED_EID_VALUE, ROOT, -1, VALUE_ARG, "");
        addLiteralRange(ALLOWED_EID_KEYWORD, ALLOWED_EID_VALUE, -1,
        		TYPE_SELECTOR, TYPE_ALLOWED_EID, "allowed-eid", "");
        addNot(KEY_NAME, ROOT, -1, VALUE_ARG, "");
        // The encryption level runs from 0 to 8. Successor and alternative are both KEY_NAME, so
        // the level may be omitted. ENCRYPTION_LEVEL also serves as its own argument slot.
        addRange(ENCRYPTION_LEVEL, KEY_NAME, KEY_NAME, ENCRYPTION_LEVEL, 0, 8, "");
        // validate-key is the first keyword tried, and allowed-eid is its alternative.
        addLiteralRange(0, ENCRYPTION_LEVEL, ALLOWED_EID_KEYWORD,
        		TYPE_SELECTOR, TYPE_VALIDATE_KEY, "validate-key", "");
    }
}
