package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.classmatch.RtpConformanceRule;

/**
 *This class implements the 'rtp-conformance' configlet. 
 *Output example:
 * policy-map type inspect sip sip_no_snat
 * parameters
 *   rtp-conformance enforce-payloadtype
 * 
 */
public class RtpConformanceCommand extends StateMachine {

    //the parameters handler object that is the 'target' for this configlet
    private ParametersCommand registry;

    public RtpConformanceCommand (ParametersCommand reg) {
        registry = reg;
        buildTokenTree();
    }

    /**
     * Applies the parsed rtp-conformance command to the parameters
     * handler's current entry.
     */
    @Override
    public Object execute(CommandArgs args) {        

        // The current entry must be an RtpConformanceRule, or the cast throws ClassCastException.
        RtpConformanceRule entry = ((RtpConformanceRule) registry.getCurrentEntry());
        
        // enforce-payloadtype writes ENFORCE_VALUE_INDEX (1) into slot 1. Any other slot value
        // leaves payload enforcement off.
        boolean value = (args.getInt(1) == 1);
        
        // The bare command still enables conformance.
        entry.setRtpConformanceEnabled(true);
        entry.setEnforcePayloadType(value);
        
        return null;
    }// processCommand

    ///////////////////////////////////////////////////////////////////
    // TOKEN TREE STUFF

    private static int counter = 0;
    private static final int RTP_CONFORMANCE_TOKEN = counter++;
    private static final int ENFORCE_PAYLOADTYPE_TOKEN = counter++;
    private static final int ROOT_END_TOKEN = counter;

    private static final int ENFORCE_ARG_INDEX = 1;
    /**
     * Must stay 1 to match the comparison in processCommand.
     */
    private static final int ENFORCE_VALUE_INDEX = 1;

    public void buildTokenTree() {
        resetToEmpty(ROOT_END_TOKEN);

        // The keyword is optional, since its alternative is the end.
        addLiteralRange(ENFORCE_PAYLOADTYPE_TOKEN, ROOT_END_TOKEN, ROOT_END_TOKEN,
                        ENFORCE_ARG_INDEX, ENFORCE_VALUE_INDEX, 
                        "enforce-payloadtype", "keyword enforce-payloadtype");
    
        addLiteral(RTP_CONFORMANCE_TOKEN, ENFORCE_PAYLOADTYPE_TOKEN, -1, 
                   "rtp-conformance", "keyword rtp-conformance");
    }// buildTokenTree

}
