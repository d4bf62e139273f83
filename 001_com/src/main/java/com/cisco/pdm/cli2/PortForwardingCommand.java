/*
 * Enables port forwarding on an interface from "port-forwarding interface <name> protocol <name>
 * module <id>". The constructor builds the tree and registers the keyword on the root
 * CommandStack. execute looks the interface up by the name in string slot 0.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

public class PortForwardingCommand extends StateMachine {

    private CommandStack registry;

    private static int nextId = 0;

    public static final int PORT_FORWARDING_KEYWORD_NODE = nextId++;
    public static final int INTERFACE_KEYWORD_NODE   = nextId++;
    public static final int INTERFACE_NAME_NODE      = nextId++;
    public static final int PROTOCOL_KEYWORD_NODE    = nextId++;
    public static final int PROTOCOL_NAME_NODE       = nextId++;
    public static final int MODULE_KEYWORD_NODE      = nextId++;
    public static final int MODULE_ID_NODE           = nextId++;

    public static final int ROOT_NODE                = nextId;


    /**
     * Constructor sets up the parser and registers keywords that we are
     * interested in
     *
     */
    public PortForwardingCommand(CommandStack rootRegistry) {
        registry = rootRegistry;

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.register("port-forwarding", this);
    }

    public String getDescription() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {

        Firewall config = args.getConfig();

        // Nothing changes when no configuration is attached or findInterface returns null; the
        // result is null either way.
        if(config != null) {
        	FirewallInterface iface = config.findInterface(args.getString(0));
        	if(iface != null) {
        		iface.setPortForwarding(true);
        	}
        }
        return null;
    }

    private void buildSyntaxTree() {

        resetToEmpty(ROOT_NODE);
        // Built from the end: the module id in int slot 0 (range 0 to 1), module, the protocol
        // name in string slot 1, protocol, the interface name in string slot 0, interface, then
        // the leading keyword. Example: "port-forwarding interface inside protocol tcp module 1"
        // puts "inside" in slot 0, the only value execute uses.
        addRange(MODULE_ID_NODE, ROOT_NODE, -1, 0,0,1, "Module id");
        addLiteral(MODULE_KEYWORD_NODE, MODULE_ID_NODE, -1, "module", "Module");
        addNot(PROTOCOL_NAME_NODE, MODULE_KEYWORD_NODE, -1, 1, "Protocol name");
        addLiteral(PROTOCOL_KEYWORD_NODE, PROTOCOL_NAME_NODE, -1, "protocol", "Protocol");
        addNot(INTERFACE_NAME_NODE, PROTOCOL_KEYWORD_NODE, -1, 0, "Interface name");
        addLiteral(INTERFACE_KEYWORD_NODE, INTERFACE_NAME_NODE, -1, "interface", "Interface");
        addLiteral(PORT_FORWARDING_KEYWORD_NODE, INTERFACE_KEYWORD_NODE, -1, "port-forwarding", "Port forwording");

    }
}
