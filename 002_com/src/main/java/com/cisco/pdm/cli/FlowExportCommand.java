/*
 * Parses the flow-export command family and applies each parsed line to the firewall's NetFlow
 * settings. Whichever first keyword matches puts an action code into integer slot 0, and the names
 * or numbers after it go into further slots. execute switches on that code and reads only the
 * slots that belong to the chosen action. The constructor builds the tree before registering under
 * "flow-export".
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.settings.NetflowSettings;

/** Class for CLI flow-export commands
 * 
 */
public class FlowExportCommand extends CliCommand {

    private CommandRegistry registry;
    private static int tokenCounter = 0;
    private static final int flowExportToken = tokenCounter++;                       // flow-export 
    private static final int enableToken = tokenCounter++;                           // enable
    private static final int destinationToken = tokenCounter++;                      // destination configuration mode
    private static final int destinationInterfaceToken = tokenCounter++;             // destination interfce name
    private static final int destinationHostToken = tokenCounter++;                  // destination host (host name or IP address)
    private static final int destinationPortToken = tokenCounter++;                  // destination port
    private static final int templateToken = tokenCounter++;                         // keyword template
    private static final int timeoutRateToken = tokenCounter++;                      // keyword timeout-rate
    private static final int templateTimeoutRateValueToken = tokenCounter++;         // template timeout rate value value > 0
    private static final int activeToken = tokenCounter++;                           // keyword active
    private static final int refreshIntervalToken = tokenCounter++;                  // keyword refresh-interval
    private static final int refreshIntervalValueToken = tokenCounter++;             // refresh-inteval value > 0
    private static final int delayToken = tokenCounter++;                            // keyword delay
    private static final int flowCreateToken = tokenCounter++;                       // keyword flow-create
    private static final int flowCreateDelayValueToken = tokenCounter++;             // flow-create delay value
    private static final int rootToken = tokenCounter;

    /**
     * Besides choosing the branch in execute, these codes are passed as the slot index to
     * addRangeOption, so actionSetInterval 1, actionAddTemplate 2, actionSetTimeout 3 and
     * actionSetRefresh 4 also decide where each number is stored; renumbering them moves those
     * slots too.
     */
    private static final int actionEnable = 0;                                               // enable flow export
    private static final int actionSetInterval = 1;                                          // set flow-create delay value
    private static final int actionAddTemplate = 2;                                          // add destination and template delay value
    private static final int actionSetTimeout = 3;                                           //set timeout-rate value
    private static final int actionSetRefresh = 4;                                           // set refresh-interval value

    /**
     * Slot index used by the options, which store their action code in slot 0, and by the
     * interface name argument.
     */
    private static final int keywordZero = 0;                                                // preceding keyword 0
    private static final int keywordOne = 1;                                                 // preceding keyword 1

    /**
     * argOne, argTwo and argFour match the indexes that the range options for flow-create delay,
     * template timeout rate and refresh interval write to.
     */
    private static final int argZero = 0;                                                   // argument 0
    private static final int argOne = 1;                                                    // argument 1
    private static final int argTwo = 2;                                                    // argument 2
    private static final int argThree = 3;                                                   // argument 3
    private static final int argFour = 4;                                                   // argument 4

    /** Registers command under name "flow-export". Initializes command tokens. */
    public FlowExportCommand(CommandRegistry registry) {
        this.registry = registry;
        defineCommands();
        registerFlowExport();
    }

    public void registerFlowExport() {
        registry.register("flow-export", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        NetflowSettings netflow = args.getFirewall().getAttributes().getNetflowSettings();

        // A code outside 0 to 4 matches no case and the settings stay as they were.
        switch (args.getInt(0)) {
            case actionEnable:
                netflow.setFlowExportEnabled(true);
                break;

            case actionSetInterval:
                // For "flow-export delay flow-create 30" slot 0 holds actionSetInterval and slot 1
                // holds 30, so the delay becomes 30.
                netflow.setFlowCreateDelay(args.getInt(argOne));
                break;

            // The interface and host come from string slots 0 and 1 and the port from integer slot
            // 3, the slot its range option writes to.
            case actionAddTemplate:
            // flow-export destination if-name host port
                netflow.addCollector(new NetflowSettings.CollectorDestination(netflow, args.getString(0), args.getString(1), args.getInt(3)));
                break;

            case actionSetTimeout:
            // flow-export template timeout-rate value
                netflow.setTemplateTimeoutRate(args.getInt(argTwo));
                break;

            case actionSetRefresh:
                // The refresh interval sits in slot 4 because its range option is given
                // actionSetRefresh, which is 4.
                netflow.setFlowUpdateInterval(args.getInt(argFour));
                break;
        }
        return null;
    }

    /** Initialize command tokens. */
    public void defineCommands() {

        // Definitions run from the last value back to the flow-export keyword, each naming the
        // token that comes after it, and the third argument links the first keywords enable,
        // destination, template, delay and active into one chain.
        addRoot(rootToken);

        // Accepted ranges: refresh interval 1 to 60, flow-create delay 1 to 180, template timeout
        // rate 1 to 3600 and port 1 to 65535.
        addRangeOption(refreshIntervalValueToken, rootToken, -1, actionSetRefresh, 1, 60, "refresh-interval active value");
        addKeyword(refreshIntervalToken, refreshIntervalValueToken, -1, "refresh-interval", "refresh-interval keyword");
        addOption(activeToken, refreshIntervalToken, -1, keywordZero, actionSetRefresh, "active", "refresh-interval");
        addRangeOption(flowCreateDelayValueToken, rootToken, -1, actionSetInterval, 1, 180, "flow-create delay value");
        addKeyword(flowCreateToken, flowCreateDelayValueToken, -1, "flow-create", "flow-create keyword");
        addOption(delayToken, flowCreateToken, activeToken, keywordZero, actionSetInterval, "delay", "keyword delay");
        addRangeOption(templateTimeoutRateValueToken, rootToken, -1, actionAddTemplate, 1, 3600, "template timeout rate value");
        addKeyword(timeoutRateToken, templateTimeoutRateValueToken, -1, "timeout-rate", "timeout-rate keyword");
        addOption(templateToken, timeoutRateToken, delayToken, keywordZero, actionSetTimeout, "template", "keyword template");
        // The port range is given actionSetTimeout, whose value 3 is the slot execute reads the
        // port from for a destination line.
        addRangeOption(destinationPortToken, rootToken, -1, actionSetTimeout, 1, 65535, "destination UDP port");
        addFreeArgument(destinationHostToken, destinationPortToken, -1, argOne, "destination host (IP address or hostname) value");
        addFreeArgument(destinationInterfaceToken, destinationHostToken, -1, keywordZero, "destination interface value");
        addOption(destinationToken, destinationInterfaceToken, templateToken, keywordZero, actionAddTemplate, "destination", "keyword destination");
        addOption(enableToken, rootToken, destinationToken, keywordZero, actionEnable, "enable", "keyword enable");
        addKeyword(flowExportToken, enableToken, -1, "flow-export", "keyword flow-export");
    }
}
