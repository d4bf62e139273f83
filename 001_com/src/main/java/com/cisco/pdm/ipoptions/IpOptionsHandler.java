/*
 * Applies ip-options parameter commands to the IpOptions entry that the registry holds. The
 * constructor builds a one-token grammar. It then registers this handler for thirteen named
 * options and for every number from 0 to 255 that is not in IpOptions.RESERVED_OPTION_NUMBERS.
 * execute splits the stored command text and records one option name with its DROP, ALLOW or CLEAR
 * action.
 */
package com.cisco.pdm.ipoptions;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.pdmdata.k.c.ipoptions.ParameterAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IpOptionsHandler extends StateMachine {

    private final int version = 1;
    private ParametersCommand registry;

    
    private static int counter = 0;
    
    /**
     * Token ids 0 and 1 come from counter in declaration order. valueKeyId is passed to
     * resetToEmpty and is used as both links of nameKeyId.
     */
    private static int nameKeyId = counter++;
    private static int valueKeyId = counter++;
    

    /**
     * Create a IpOptionsHandler
     * 
     */
    public IpOptionsHandler(ParametersCommand registry) {
        super();
        this.registry = registry;
        defineParameter();
        registerOptionKeywords();
    }

    /**
     * Gather the options keywords and register them
     * that belong to the ip-options section
     */
    private void registerOptionKeywords() {
        registry.configure("ip-options", "eool", this);
        registry.configure("ip-options", "nop", this);
        registry.configure("ip-options", "router-alert", this);
        registry.configure("ip-options", "basic-security", this);
        registry.configure("ip-options", "timestamp", this);
        registry.configure("ip-options", "extended-security", this);
        registry.configure("ip-options", "commercial-security", this);
        registry.configure("ip-options", "record-route", this);
        registry.configure("ip-options", "exp-measurement", this);
        registry.configure("ip-options", "exp-flow-control", this);
        registry.configure("ip-options", "imi-traffic-descriptor", this);
        registry.configure("ip-options", "quick-start", this);
        registry.configure("ip-options", "default", this);
        // A number is registered only if its decimal text from String.valueOf is absent from the
        // reserved list, so only entries spelled exactly that way exclude a number.
        List options = new ArrayList();
        options.addAll(Arrays.asList(IpOptions.RESERVED_OPTION_NUMBERS));
        for (int i=0; i<=255; i++){
            if(!options.contains(String.valueOf(i))){
                registry.configure("ip-options", String.valueOf(i), this);
            }
        }
    }

    
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        IpOptions io = (IpOptions) registry.getCurrentEntry();
        String opt = args.getString(1);
        // The text is split on single spaces, and fewer than three words throws
        // ArrayIndexOutOfBoundsException. Word 0 is the option name and word 2 the action: "allow"
        // gives ALLOW, "clear" gives CLEAR and any other word gives DROP, so "nop action allow"
        // updates nop to ALLOW.
        String[] split = opt.split(" ");
        String parameterName = split[0];
        String sAction = split[2];
        String action = "DROP";
        if(sAction.equals("allow")){
            action = "ALLOW";
        }else if(sAction.equals("clear")){
            action = "CLEAR";
        }
        io.updateOption(new ParameterAction(parameterName, action));
        return null;
    }

    /**
     * Match the option parameter keywords.
     * 
     */
    public void defineParameter() {
        resetToEmpty(valueKeyId);
        // Stores the option text in string slot 1, the slot that execute reads.
        addLookahead(nameKeyId, valueKeyId, valueKeyId,
                1, "", 80, "IP Option Parameter Name");
    }

}
