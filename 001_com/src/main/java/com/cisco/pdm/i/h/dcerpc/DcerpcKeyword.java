/*
 * Parses the DCERPC "match [not] uuid <interface>" command and hands one DcerpcUuidMatch to either
 * a policy-map or a class-map. defineKeywords lays out the keyword graph, and each parse writes
 * the "not" flag and the chosen interface into numbered argument slots. execute reads those slots
 * back, builds the match object and routes it by the serverSide choice fixed in the constructor.
 */
package com.cisco.pdm.i.h.dcerpc;

import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcUuidMatch;

/**
 * This code implements the "match [not] uuid" commands
 * for DCERPC class-maps and inspect policy-maps
 */
public class DcerpcKeyword extends InspectionCommand {

    // DP tokens for the match commands
    private static int counter = 0;
    /**
     * Node ids are assigned in declaration order from 0. root takes the counter without
     * incrementing it, so it is 6, one past the last keyword.
     */
    private final static int matchKw                  = counter++;
    private final static int notKw                    = counter++;
    private final static int uuidKw                   = counter++;
    private final static int msRpcEpmKw               = counter++;
    private final static int msRpcIsystemActivatorKw  = counter++;
    private final static int msRpcOxidResolverKw        = counter++;
    private final static int root                     = counter;
    // flags for the keywords defined above
    private static int counterTwo = 1;
    /**
     * Argument slots start at 1: negateFlag is slot 1 and interfaceSelector is slot 2. The grammar
     * stores values into them and execute reads them back.
     */
    private final static int negateFlag               = counterTwo++;
    private final static int interfaceSelector        = counterTwo++;

    private final static int INTERFACE_EPM                 = 1;
    private final static int INTERFACE_ISYSTEMACTIVATOR    = 2;
    private final static int INTERFACE_OXIDRESOLVER          = 3;
    

	/**
	 * Stored in negateFlag by the "not" literal and compared in execute, so both sides depend on
	 * this one number.
	 */
	private final static int DEFAULT_VALUE = 1;

    /**
     * False when built for a policy-map, true when built for a class-map; execute uses it to
     * choose the parse method.
     */
    private boolean serverSide;
    
    /**
     * Create an inspection command for DCERPC keywords
     * @param policyMap
     */
    public DcerpcKeyword(PolicyMapHandler policyMap) {
    	super("dcerpc", policyMap);
        serverSide = false;
	}

    /**
     * Create an inspection command for DCERPC keywords
     * @param classMap
     */
    public DcerpcKeyword(ClassMapCommand classMap) {
    	super("dcerpc", classMap);
        serverSide = true;
	}

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
    	DcerpcUuidMatch uuidMatch = null;
        boolean negate = false;
        // Slot 1 holds 1 only when "not" was typed, and the match object receives the opposite. So
        // "match uuid ..." passes true and "match not uuid ..." passes false.
        if (args.getInt(negateFlag) == DEFAULT_VALUE) {
            negate = true;
        }
        
        // If the slot holds none of the three interface values, uuidMatch is passed on as null.
        switch (args.getInt(interfaceSelector)) {
        case INTERFACE_EPM:
            uuidMatch = new DcerpcUuidMatch("ms-rpc-epm", !negate);
            break;
            
        case INTERFACE_ISYSTEMACTIVATOR:
        	uuidMatch = new DcerpcUuidMatch("ms-rpc-isystemactivator", !negate);
            break;
            
        case INTERFACE_OXIDRESOLVER:
        	uuidMatch = new DcerpcUuidMatch("ms-rpc-oxidresolver", !negate);
            break;
        }
        
        if (!serverSide) {
            //  parse a policy-map command
            return parsePolicyMapKeyword(uuidMatch); 
        } else {
            //  parse a class-map command
            return parseClassMapKeyword(uuidMatch); 
        }
    }

    /**
     * Build the keywords of the commands
     */
	@Override
	public void defineKeywords() {
		// Nodes are added from the end of the command back to "match", so each call names only
		// nodes already added. The three interface literals are chained through their third
		// argument in the order epm, isystemactivator, oxidresolver. "not" names uuidKw both as
		// its next node and as its third argument, matching the optional [not].
		this.resetToEmpty(root);
        addLiteralRange(msRpcOxidResolverKw, root, -1, interfaceSelector, INTERFACE_OXIDRESOLVER, 
                "ms-rpc-oxidresolver", "keyword ms-rpc-oxidresolver");
        addLiteralRange(msRpcIsystemActivatorKw, root, msRpcOxidResolverKw, interfaceSelector, INTERFACE_ISYSTEMACTIVATOR, 
                "ms-rpc-isystemactivator", "keyword ms-rpc-isystemactivator");
        addLiteralRange(msRpcEpmKw, root, msRpcIsystemActivatorKw, interfaceSelector, INTERFACE_EPM, 
                "ms-rpc-epm", "keyword ms-rpc-epm");
		addLiteral(uuidKw, msRpcEpmKw, -1, "uuid", "keyword match");
        addLiteralRange(notKw, uuidKw, uuidKw, negateFlag, DEFAULT_VALUE, "not", "keyword not");
		addLiteral(matchKw, notKw, -1, "match", "keyword match");
	}

}
