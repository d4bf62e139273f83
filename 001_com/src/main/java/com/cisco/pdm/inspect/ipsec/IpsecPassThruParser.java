/*
 * Parses the esp and ah settings of an IPsec pass-through parameter block and writes them onto the
 * IpsecPassThruPolicy that the registry reports as current. The constructor builds the keyword
 * graph, then registers this parser for both keywords under "ipsec-pass-thru". execute enables the
 * chosen protocol, then applies an optional per-client-max and an optional timeout to that same
 * protocol. It returns null on success or a message string on failure.
 */
package com.cisco.pdm.inspect.ipsec;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.k.c.ipsec.IpsecPassThruPolicy;

public class IpsecPassThruParser extends StateMachine {
    private ParametersCommand registry;
    
    /**
     * Node ids 0 to 5 are assigned in declaration order, so rootId becomes 6.
     */
    private static int keywordCounter = 0;    
    private static final int espId = keywordCounter++;
    private static final int ahId = keywordCounter++;
    private static final int perClientMaxId = keywordCounter++;
    private static final int perClientMaxValueId = keywordCounter++;
    private static final int timeoutId = keywordCounter++;
    private static final int timeoutValueId = keywordCounter++;
    
    private static final int rootId = keywordCounter;
    
    /**
     * Integer argument indexes start at 1. The last one, timeoutPartThreeArgId, takes 7 without
     * incrementing further.
     */
    private static int argCounter = 1;
    
    private static final int typeArgId = argCounter++;
    private static final int perClientMaxArgId = argCounter++;
    private static final int perClientMaxValueArgId = argCounter++;
    private static final int timeoutArgId = argCounter++;
    private static final int timeoutPartOneArgId = argCounter++;
    private static final int timeoutPartTwoArgId = argCounter++;
    private static final int timeoutPartThreeArgId = argCounter;
    
    private static final int ipsecOneValue = 1;
    private static final int ipsecTwoValue = 2;
    private static final int ipsecOneValueB = 1;
    private static final int ipsecOneValueC = 1;
    
    public IpsecPassThruParser(ParametersCommand registry) {
        this.registry = registry;
        initKeywords();
        
        registerPassThru();
    }
    
    private void registerPassThru() {
        registry.configure("ipsec-pass-thru", "esp", this);
        registry.configure("ipsec-pass-thru", "ah", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
        IpsecPassThruPolicy policy = (IpsecPassThruPolicy) registry.getCurrentEntry();
        int type = args.getInt(typeArgId);
        
        // typeArgId is 1 after esp and 2 after ah. Any other value enables nothing, and the call
        // returns null unless per-client-max or timeout is present.
        if (type == ipsecOneValue)
            policy.setEspEnabled(true);
        else if (type == ipsecTwoValue)
            policy.setAhEnabled(true);
        
        // per-client-max stores 1 at perClientMaxArgId, and its value goes to whichever protocol
        // was enabled.
        if (args.getInt(perClientMaxArgId) == ipsecOneValueB) {
            if (type == ipsecOneValue)
                policy.setEspPerClientMax(args.getInt(perClientMaxValueArgId));
            else if (type == ipsecTwoValue)
                policy.setAhPerClientMax(args.getInt(perClientMaxValueArgId));
            else
                return "Invalid type encountered.";
        }
        
        if (args.getInt(timeoutArgId) == ipsecOneValueC) {
            int timeoutPartOne = args.getInt(timeoutPartOneArgId);
            int timeoutPartTwo = args.getInt(timeoutPartTwoArgId);
            int timeoutPartThree = args.getInt(timeoutPartThreeArgId);
            
            TimeoutDuration timeout;
            // An all-zero timeout uses the TimeoutDuration.ZERO constant rather than a new
            // instance; for example, parts 0, 30, 0 build new TimeoutDuration(0, 30, 0).
            if (timeoutPartOne == 0 && timeoutPartTwo == 0 && timeoutPartThree == 0)
                timeout = TimeoutDuration.ZERO;
            else
                timeout = new TimeoutDuration(timeoutPartOne, timeoutPartTwo, timeoutPartThree);
            
            if (type == ipsecOneValue)
                policy.setEspTimeout(timeout);
            else if (type == ipsecTwoValue)
                policy.setAhTimeout(timeout);
            else
                return "Invalid type encountered.";
        }
        
        return null;
    }

    public void initKeywords() {
        resetToEmpty(rootId);

        // The timeout value is a token stored from timeoutPartOneArgId; execute reads it back as
        // integers at indexes 5, 6 and 7.
        addToken(timeoutValueId, rootId, -1, timeoutPartOneArgId, "timeout value");
        addLiteralRange(timeoutId, timeoutValueId, rootId, timeoutArgId, ipsecOneValueC, "timeout", "keyword timeout");
        
        // per-client-max accepts 1 to 65535 and is followed by the optional timeout.
        addRange(perClientMaxValueId, timeoutId, -1, perClientMaxValueArgId, ipsecOneValueB, 65535, "per-client-max value");
        addLiteralRange(perClientMaxId, perClientMaxValueId, timeoutId, perClientMaxArgId, ipsecOneValueB, "per-client-max", "keyword per-client-max");    
        
        addLiteralRange(ahId, perClientMaxId, -1, typeArgId, ipsecTwoValue, "ah", "keyword ah");
        // esp and ah store 1 and 2 at typeArgId, and both lead on to per-client-max.
        addLiteralRange(espId, perClientMaxId, ahId, typeArgId, ipsecOneValue, "esp", "keyword esp");
    }
}
