/*
 * Handles the auto-update command. The constructor builds a keyword tree and registers this
 * instance with the HandlerChain under "auto-update". execute then turns the slot values the tree
 * wrote into AutoUpdateConfig settings. Int slot 1 picks one of four actions, and the other slots
 * carry that action's arguments, so slot numbers in defineCommands and the reads in execute must
 * change together. Node numbers 0 to 19 all differ from the root value 20.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;

/**
 * Command handler for the 'auto-update' command.
 */
public class AutoUpdateCommand extends CommandTree {
    private HandlerChain registry;

    // Keyword Token/Value constants
    public static final int AUTO_UPDATE_KEYWORD        = 0;
    public static final int SERVER_KEYWORD             = 1;
    public static final int URL_VALUE                  = 2;
    public static final int VERIFY_CERTIFICATE_KEYWORD = 3;
    public static final int TIMEOUT_KEYWORD            = 4;
    public static final int TIMEOUT_PERIOD_VALUE       = 5;
    public static final int POLL_PERIOD_KEYWORD        = 6;
    public static final int POLL_PERIOD_VALUE          = 7;
    public static final int RETRY_COUNT_VALUE          = 8;
    public static final int RETRY_PERIOD_VALUE         = 9;
    public static final int DEVICE_ID_KEYWORD          = 10;
    public static final int HARDWARE_SERIAL_VALUE      = 11;
    public static final int HOSTNAME_VALUE             = 12;
    public static final int IP_ADDRESS_VALUE           = 13;
    public static final int MAC_ADDRESS_VALUE          = 14;
    public static final int INTERFACE_NAME_VALUE       = 15;
    public static final int STRING_VALUE               = 16;
    public static final int USER_INPUT_VALUE           = 17;
    public static final int SOURCE_KEYWORD             = 18;
    public static final int SOURCE_INTERFACE_NAME_VALUE= 19;
    public static final int ROOT_TOKEN                 = 20;


    // Sub-command values stored in slot 1.
    public static final int ACTION_SET_SERVER_URL     = 1;
    public static final int ACTION_SET_TIMEOUT        = 2;
    public static final int ACTION_SET_POLL_PERIOD    = 3;
    public static final int ACTION_SET_DEVICE_ID      = 4;

    // Device id kinds stored in slot 5.
    public static final int ID_KIND_SERIAL            = 1;
    public static final int ID_KIND_HOSTNAME          = 2;
    public static final int ID_KIND_IP                = 3;
    public static final int ID_KIND_MAC               = 4;
    public static final int ID_KIND_STRING            = 5;

    /**
     * defineCommands runs before registerCommand, so the tree is complete before the handler is
     * added to the chain.
     */
    public AutoUpdateCommand(HandlerChain registry) {
        this.registry = registry;

        defineCommands();

        registerCommand();

    }


    private void registerCommand()
    {
        registry.addHandler("auto-update", this);
    }



    public Object execute(TokenReader args) {
// Get the AutoUpdateConfig object from the FirewallConfig
        AutoUpdateConfig pc = args.getConfig().getReferences().getAutoUpdateConfig();
        String id = "";
        // Every call clears the enabled flag first, whatever action follows, including an
        // unsupported one.
        pc.setEnabled(false);
        // Slot 1 holds the action value written by the chosen keyword node: 1 server, 2 timeout, 3
        // poll-period, 4 device-id.
        switch (args.getInt(1))
        {
        case ACTION_SET_SERVER_URL:
// Set the server url (if given)
            if (args.getInt(0) == 1)
            {
                pc.setUrl(args.getString(0));
// Adds the verify values if we need to.
                if (args.getInt(2) == 1)
                    pc.setVerifyCertificate(true);
                else
                    pc.setVerifyCertificate(false);
            }
            // The source interface is taken from string slot 1 whenever present, even when int
            // slot 0 does not hold 1 and no URL is stored.
            if ((args.getString(1)) != null)
                pc.setSource(args.getString(1));
            break;
        case ACTION_SET_TIMEOUT:
            // For example, 'auto-update timeout 30' leaves 2 in slot 1 and 30 in slot 2, so the
            // timeout becomes 30.
            pc.setTimeout(args.getInt(2));
            break;
        case ACTION_SET_POLL_PERIOD:
            pc.setPollPeriod(args.getInt(2));
            // The retry count comes from slot 3 through RetryCount.valueOf. A zero in slot 4
            // leaves the retry period as it was.
            pc.setRetryCount(RetryCount.valueOf(args.getInt(3)));
            if (args.getInt(4) != 0)
                pc.setRetryPeriod(args.getInt(4));
            break;
        case ACTION_SET_DEVICE_ID:
            // Only the ip, mac and string kinds take text from string slot 1. Hostname and serial
            // keep the empty id, so setDeviceId gets the kind with an empty string.
            if ((args.getInt(5)) == ID_KIND_IP || 
                    (args.getInt(5)) == ID_KIND_MAC ||
                    (args.getInt(5)) == ID_KIND_STRING)
                id = args.getString(1);
            pc.setDeviceId(args.getInt(5), id);
            break;
        default:
            // Success returns null. Any other slot 1 value yields this message instead.
            return "unsupported command";
        }
        return null;
    }




    private void defineCommands()
    {
        // Nodes are added from the tail back to the auto-update keyword. The third argument links
        // alternatives, so server, timeout, poll-period and device-id chain to one another.
        int i = ROOT_TOKEN;
        initRootNode(i);

        addElseNode(USER_INPUT_VALUE,ROOT_TOKEN,-1,1,"user input");
        addRangeHelpNode(STRING_VALUE,USER_INPUT_VALUE,-1,5,ID_KIND_STRING,"string","device id is set to string");
        addElseNode(INTERFACE_NAME_VALUE,ROOT_TOKEN,-1,1,"interface name");
        addRangeHelpNode(MAC_ADDRESS_VALUE,INTERFACE_NAME_VALUE,STRING_VALUE,5,ID_KIND_MAC,"mac-address",
        "device id is set to macaddress");
        addRangeHelpNode(IP_ADDRESS_VALUE,INTERFACE_NAME_VALUE,MAC_ADDRESS_VALUE,5,ID_KIND_IP,"ipaddress",
        "device id is set to ip address");
        addRangeHelpNode(HOSTNAME_VALUE,ROOT_TOKEN,IP_ADDRESS_VALUE,5,ID_KIND_HOSTNAME,"hostname","device id is set to hostname");
        addRangeHelpNode(HARDWARE_SERIAL_VALUE,ROOT_TOKEN,HOSTNAME_VALUE,5,ID_KIND_SERIAL,"hardware-serial",
        "device id is set to hardware-serial #");
        // The pair after the link is a slot and a value: device-id writes 4 into slot 1, and the
        // kind nodes above write 1 to 5 into slot 5.
        addRangeHelpNode(DEVICE_ID_KEYWORD,HARDWARE_SERIAL_VALUE,-1,1,ACTION_SET_DEVICE_ID,"device-id","set the auto-update device id");
        addRangeNode(RETRY_PERIOD_VALUE,ROOT_TOKEN,
          -1,4,1,Integer.MAX_VALUE,
         "retry period");
        // Retry period, retry count and poll period write slots 4, 3 and 2, matching the reads in
        // the ACTION_SET_POLL_PERIOD case.
        addRangeNode(RETRY_COUNT_VALUE,RETRY_PERIOD_VALUE,ROOT_TOKEN,3,1,-1,
         "retry count");
        addRangeNode(POLL_PERIOD_VALUE,RETRY_COUNT_VALUE,ROOT_TOKEN,2,1,Integer.MAX_VALUE,
         "poll period");
        addRangeHelpNode(POLL_PERIOD_KEYWORD,POLL_PERIOD_VALUE,DEVICE_ID_KEYWORD,1,3,"poll-period","set the auto-update poll period");
        addRangeNode(TIMEOUT_PERIOD_VALUE,ROOT_TOKEN,-1,2,1,Integer.MAX_VALUE,
                "timeout period");
        // ACTION_SET_SERVER_URL acts here only as the number 1, the action slot, with value 2 for
        // the timeout action.
        addRangeHelpNode(TIMEOUT_KEYWORD,TIMEOUT_PERIOD_VALUE,POLL_PERIOD_KEYWORD,ACTION_SET_SERVER_URL,2,"timeout","set the auto update timeout");
        addRangeHelpNode(VERIFY_CERTIFICATE_KEYWORD,ROOT_TOKEN,ROOT_TOKEN,2,1,"verify-certificate","verify the cetificate");
	addElseNode(SOURCE_INTERFACE_NAME_VALUE,VERIFY_CERTIFICATE_KEYWORD,-1,1,"source interface name");
        addHelpNode(SOURCE_KEYWORD,SOURCE_INTERFACE_NAME_VALUE,VERIFY_CERTIFICATE_KEYWORD,"source","source interface name");

        // The URL goes to string slot 0, the optional source interface name to string slot 1, and
        // verify-certificate writes 1 into int slot 2.
        addElseNode(URL_VALUE,SOURCE_KEYWORD,-1,0,"url of auto-update server");
        addRangeHelpNode(SERVER_KEYWORD,URL_VALUE,TIMEOUT_KEYWORD,ACTION_SET_SERVER_URL,ACTION_SET_SERVER_URL,"server","set the auto-update server");
        addHelpNode(AUTO_UPDATE_KEYWORD,SERVER_KEYWORD,-1,"auto-update","set auto-update");
    }

}
