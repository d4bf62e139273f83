package com.cisco.pdm.cli.commands.ipoptions;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.policy.inspect.ipoptions.IpOptionSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class provides functionalities to manage ip options rules configuration.
 * 
 * 
 */
public class IpOptionsFilter extends StateMachine {

    /** Building tree structure. */

    private static int idCounter = 0;
    /**
     * ipOptionsId is 0 and ipOptionsType is 1. The text parameter hangs off ipOptionsType, which
     * is also the root.
     */
    private static int ipOptionsId = idCounter++; 
    private static int ipOptionsType = idCounter++; 

    /**
     * Flag value for the ip-options text parameter.
     */
    private final int ipOptionsFlag = 1;
 
    /** Contain ip-options command registry
     */
    private  CommandStack ipOptionsStore;


    public IpOptionsFilter(CommandStack store) {
        this.ipOptionsStore = store;
        // The grammar is defined before this command is registered under each option word.
        defineParameter();
        registerOptionNames();
    }
    
    
    /**
     * Registers all ip- options parameters to command registry.
     * 
     */
    private void registerOptionNames() {
        this.ipOptionsStore.registerCommand("ip-options", "eool", this);
        this.ipOptionsStore.registerCommand("ip-options", "nop", this);
        this.ipOptionsStore.registerCommand("ip-options", "router-alert", this);
        this.ipOptionsStore.registerCommand("ip-options", "basic-security", this);
        this.ipOptionsStore.registerCommand("ip-options", "timestamp", this);
        this.ipOptionsStore.registerCommand("ip-options", "extended-security", this);
        this.ipOptionsStore.registerCommand("ip-options", "commercial-security", this);
        this.ipOptionsStore.registerCommand("ip-options", "record-route", this);
        this.ipOptionsStore.registerCommand("ip-options", "exp-measurement", this);
        this.ipOptionsStore.registerCommand("ip-options", "exp-flow-control", this);
        this.ipOptionsStore.registerCommand("ip-options", "imi-traffic-descriptor", this);
        this.ipOptionsStore.registerCommand("ip-options", "quick-start", this);
        this.ipOptionsStore.registerCommand("ip-options", "default", this);
        // Every number 0..255 that is not in KNOWN_OPTION_NUMBERS is also registered, so known
        // option numbers are never registered as numeric words.
        List<String> knownIpOptions = new ArrayList<String>();
        knownIpOptions.addAll(Arrays.asList(IpOptions.KNOWN_OPTION_NUMBERS));
        for (int i = 0; i <= 255; i++) {
            if (!knownIpOptions.contains(String.valueOf(i))) {
                this.ipOptionsStore.registerCommand("ip-options", String.valueOf(i), this);
            }
        }
    }

    /**
     * Gets ip options name from user and change its status to drop / allow / clear 
     * based on user input.
     * 
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException {

        final IpOptions ipOptionsPolicy = (IpOptions) this.ipOptionsStore.snapshot();
        // Slot 1 is ipOptionsFlag. The text is split on single spaces: the first word is the
        // option name and the third is the mode, as in "nop <word> allow". Fewer than three words
        // throws ArrayIndexOutOfBoundsException, and repeated spaces produce empty words.
        final String[] ipOptionsCommands = args.getString(1).split(" "); 
        String ipOptionsName = ipOptionsCommands[0];
        String ipOptionsMode = ipOptionsCommands[2];
        
        // Matching is case-sensitive. Any mode other than allow or clear, including drop, is
        // stored as DROP.
        String optionMode = "DROP";
        if (ipOptionsMode.equals("allow")) {
            optionMode = "ALLOW";
        } else if (ipOptionsMode.equals("clear")) {
            optionMode = "CLEAR";
        }
        
        ipOptionsPolicy.updateOption(new IpOptionSetting(ipOptionsName, optionMode));
        
        // A null return means the option was updated.
        return null;
    }
  
    
    /**
     * Command structure for ip-options inspection policy.
     *  Grammers -->
     *  ip-options < eool / nop / ..... / choose from ip options /> mode<drop / allow / clear>
     * */

    public void defineParameter() {
        this.setRoot(ipOptionsType);
        // The whole option text, up to 80 characters, lands in one text parameter.
        this.addTextParam(ipOptionsId,                //text parameter id.
                ipOptionsType,                        //root param.
                ipOptionsType,
                ipOptionsFlag,
                "",
                80,                                   //maximum lenght of IP Options names + white space.
                "IP Option Parameter Name");          //help text
    }
}
