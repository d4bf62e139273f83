/*
 * Parses the DCERPC parameter commands "timeout pinhole <value>" and "endpoint-mapper
 * [epm-service-only] [lookup-operation] [timeout <value>]". It writes the result into the
 * DcerpcInspectParams entry that the ParametersCommand currently holds. The constructor builds the
 * keyword graph and then registers this parser with the registry under the two leading keywords.
 * execute chooses its branch from the value that the first keyword stored in slot 1.
 */
package com.cisco.pdm.i.h.dcerpc;

import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcInspectParams;

/**
 * This code implements the "parameters" level 
 * 
 */
public class DcerpcTimeoutParser extends StateMachine {

    // DP tokens for "parameter" level commands
    private static int counter = 0;
    private final static int pinholeTimeoutKw         = counter++;
    private final static int pinholeKw                = counter++;
    private final static int pinholeTimeoutValueKw    = counter++;
    private final static int endpointMapperKw         = counter++;
    private final static int epmServiceOnlyKw         = counter++;
    private final static int lookupOperationKw        = counter++;
    private final static int timeoutKw                = counter++;
    private final static int epmLookupTimeoutKw       = counter++;
    /**
     * root is 8, one past the last keyword id. The argument slots below start at 1, so
     * endpointMapperValue is slot 1 and counterThree is slot 10.
     */
    private final static int root                     = counter;
    // arguments for the keywords defined above
    private static int counterTwo = 1;
    private final static int endpointMapperValue      = counterTwo++;
    private final static int endpointPort             = counterTwo++;
    private final static int endpointProtocol         = counterTwo++;
    private final static int endpointUuidValue        = counterTwo++;
    private final static int epmServiceOnlyValue      = counterTwo++;
    private final static int lookupOperationFlag      = counterTwo++;
    private final static int timeoutFlag              = counterTwo++;
    private final static int timeoutValue             = counterTwo++;
    private final static int timeoutAux               = counterTwo++;
    private final static int counterThree             = counterTwo++;

    private final static int ZERO_FLAG = 0;
    private final static int ONE_FLAG = 1;
	private final static int DEFAULT_FLAG = 1;

    private final static int DEFAULT_TYPE = 1;
	private final static int DEFAULT_MODE = 1;

    /**
     * Parameters command that supplies the entry being configured
     */
	private ParametersCommand registry;
    
    /**
     * Create a new DCERPC parameters parser
     * @param registry
     */
    public DcerpcTimeoutParser (ParametersCommand registry) {
		this.registry = registry;
		this.defineParameterKeywords();
        this.registerEndpoints();
	} 
	
	/**
	 * Register this object to listen to the args invocations
	 */
	private void registerEndpoints() {
        registry.configure("dcerpc", "timeout", this);
        registry.configure("dcerpc", "endpoint-mapper", this);
	}
	
    @Override
    public Object execute (CommandArgs args) throws ConfigException {
    	// The cast requires the registry's current entry to be a DcerpcInspectParams; any other
    	// entry type throws ClassCastException.
    	DcerpcInspectParams params = (DcerpcInspectParams) 
                     registry.getCurrentEntry();
    	
        // Slot 1 is written by the leading keyword: the first "timeout" stores 0 and
        // "endpoint-mapper" stores 1.
        int keyword = args.getInt(endpointMapperValue);
        switch (keyword) {
            case 0:
                // The pinhole value, parsed into slot 2, is combined with slots 3 and 4 into one
                // TimeoutDuration.
                params.setPinholeTimeout(new TimeoutDuration(args.getInt(endpointPort), args.getInt(endpointProtocol), 
                        args.getInt(endpointUuidValue)));
                break;

            case 1:
                // Each option is applied only when its keyword stored 1. An omitted option leaves
                // the existing setting untouched, because nothing here sets false.
                if (args.getInt(epmServiceOnlyValue) == 1) {
                    params.setEnforceEpmService(true);
                }
                if (args.getInt(lookupOperationFlag) == 1) {
                    params.setEnableEpmServiceLookup(true);
                }
                if (args.getInt(timeoutFlag) == 1) {
                    // The lookup timeout is built from slots 8, 9 and 10; slot 8 receives the
                    // token that follows the second "timeout".
                    params.setEpmServiceLookupTimeout(new TimeoutDuration(args.getInt(timeoutValue), args.getInt(timeoutAux), 
                            args.getInt(counterThree)));
                }
                break;

            default:
                // For an unknown slot value this returns a message, for example
                // "DcerpcParamParser: Keyword 5 not found." for 5, instead of null, which is the
                // success result.
                return "DcerpcParamParser: Keyword " + keyword + " not found.";
        }
		return null;
	}	
    
	public void defineParameterKeywords() {
		// Nodes are added from the end back. "epm-service-only" names lookupOperationKw as both
		// next node and third argument, while "lookup-operation" and "timeout" name root as their
		// third argument, which matches the optional options. The first "timeout" names
		// endpointMapperKw as its third argument, so a command can start with either word.
		this.resetToEmpty(root);
        addToken(epmLookupTimeoutKw, root, -1, timeoutValue, "EPM lookup timeout");
        addLiteralRange(timeoutKw, epmLookupTimeoutKw, root, timeoutFlag, ONE_FLAG, "timeout", "keyword timeout");
        addLiteralRange(lookupOperationKw, timeoutKw, root, lookupOperationFlag, ONE_FLAG, "lookup-operation", 
                "keyword lookup-operation");
        addLiteralRange(epmServiceOnlyKw, lookupOperationKw, lookupOperationKw, epmServiceOnlyValue, ONE_FLAG, "epm-service-only", 
        		"keyword epm-service-only");
        addLiteralRange(endpointMapperKw, epmServiceOnlyKw, -1, endpointMapperValue, ONE_FLAG, "endpoint-mapper", 
        		"keyword endpoint-mapper");
        addToken(pinholeTimeoutValueKw, root, -1, endpointPort, "pinhole timeout value");
		addLiteral(pinholeKw, pinholeTimeoutValueKw, -1, "pinhole", "keyword pinhole");
		addLiteralRange(pinholeTimeoutKw, pinholeKw, endpointMapperKw, endpointMapperValue, ZERO_FLAG, "timeout", "keyword timeout");
	}
}
