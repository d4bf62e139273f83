/*
 * Parses "port-forwarding interface <name> protocol <name> module <0-1>" and enables the firewall
 * interface given by the interface name. The constructor builds the tree before registering under
 * "port-forwarding".
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

/** Class for CLI port-forward commands
 */
public class PortForwardingCommand extends CliCommand {

    private CommandRegistry registry;
    private static int tokenCounter = 0;
    public static final int portForwardingToken = tokenCounter++;   // port-forwarding
    public static final int interfaceToken = tokenCounter++;        // interface
    public static final int interfaceNameToken = tokenCounter++;    // Interface name 
    public static final int protocolToken = tokenCounter++;         // protocol
    public static final int protocolNameToken = tokenCounter++;     // Protocol name  
    public static final int moduleToken = tokenCounter++;           // module
    public static final int moduleIdToken = tokenCounter++;         // Module paramer 0-1

    public static final int rootToken = tokenCounter;

    /** Registers command under name "port-forwarding". Initializes command tokens. */
    public PortForwardingCommand(CommandRegistry registry) {
        this.registry = registry;
        defineCommands();
        registerPortForwarding();
    }

    private void registerPortForwarding() {
        registry.register("port-forwarding", this);
    }

    public String getHelpText() {
        return null;
    }

    /** Enable the firewall interface named by the first argument, if it exists.
     */
    @Override
    public Object execute(CommandArgs args) {

        // With no firewall on the arguments, or no interface matching string slot 0, execute
        // returns without changing anything.
        Firewall firewall = args.getFirewall();
        if (firewall != null) {
            FirewallInterface firewallInterface = firewall.findPort(args.getString(0));
            if (firewallInterface != null) {
                firewallInterface.setEnabled(true);
            }
        }
        return null;
    }

    /** Initialize command tokens. */
    private void defineCommands() {

        // Built from the module value back to the port-forwarding keyword; each call names the
        // token that follows it.
        addRoot(rootToken);
        // The module id is accepted only as 0 or 1 and written to slot 0.
        addRangeOption(moduleIdToken, rootToken, -1, 0, 0, 1, "Module id");
        addKeyword(moduleToken, moduleIdToken, -1, "module", "Module");
        // The protocol name goes to string slot 1 and the interface name to string slot 0, which
        // execute uses to find the port.
        addFreeArgument(protocolNameToken, moduleToken, -1, 1, "Protocol name");
        addKeyword(protocolToken, protocolNameToken, -1, "protocol", "Protocol");
        addFreeArgument(interfaceNameToken, protocolToken, -1, 0, "Interface name");
        addKeyword(interfaceToken, interfaceNameToken, -1, "interface", "Interface");
        addKeyword(portForwardingToken, interfaceToken, -1, "port-forwarding", "Port forwording");

    }
}
