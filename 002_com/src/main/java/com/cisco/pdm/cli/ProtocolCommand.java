package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.nat.ServiceGroup;

/**
 * Process commands for named group.
 * <p/>
 * Command structure is defined and handler methods are used to process
 * commands.
 */
public class ProtocolCommand extends CliCommand implements IcmpTypeAccessor {

    private IcmpRegistry context;
    private CommandRegistry registry;
    private CommandConfig configTree;


    /**
     * Ids run 0, 1, 2 in declaration order, so rootNodeId is 2.
     */
    static int nodeIdCounter = 0;
    private static final int protocolNodeId = nodeIdCounter++;
    private static final int protocolGroupNodeId = nodeIdCounter++;
    private static final int rootNodeId = nodeIdCounter++;


    /**
     * Constructor for command handler - defines command tree and registers
     * handler for a set of commands.
     *
     * @param context reference to the command registry that will be used for
     *                registering this handler. Supports group names
     */
    public ProtocolCommand(IcmpRegistry context) {
        this.context = context;
        registry = context.getRegistry();
        configTree = registry.getConfig();

        defineCommandTree();
        registerProtocolHandler();
    }


    /**
     * Register method to handle commands defined in this class.
     */
    private void registerProtocolHandler
            () {
        // Registered through the ICMP registry rather than directly on the command registry.
        context.register("protocol", this);

    }


    /**
     * Register properties of this node
     */
    @Override
    public void setProperty(
            String property,
            CommandAction a) {
        // Sub-command words go to the config tree, so they act on whichever group the last
        // protocol line made current.
        configTree.register(property, a);
    }


    /**
     * Get properties of this node
     */
    public ServiceGroup getProtocol
            () {
        return (ServiceGroup) configTree.getCurrent();
    }


    /**
     * Get ICMP/Protocol defined in this class.
     */
    @Override
    public ServiceGroup getProtocolNode() {
        // Returns the same node as getProtocol. The cast throws if the current node is not a
        // ServiceGroup.
        return (ServiceGroup) configTree.getCurrent();
    }


    /**
     * Main method to handle events for commands supported by this class.
     */
    @Override
    public Object execute(
            CommandArgs args) {
        ServiceGroup protocol;

        // The group name is the free text at argument 1. Whatever addObject returns is what
        // becomes current.
        protocol = (ServiceGroup)
                args.getFirewall().getObjectTable().addObject(
                        new ServiceGroup(
                                256,
                                args.getString(1)));

        configTree.setCurrent(protocol);
        registry.commit(configTree);

        return null;
    }


    /**
     * Define the command structure for command tree.
     */
    public void defineCommandTree() {
        setRootNode(rootNodeId);

        // group name
        defineFreeText(protocolGroupNodeId,
                rootNodeId,
                -1,
                1,
                "protocol group name");


        // protocol
        defineAction(protocolNodeId,
                protocolGroupNodeId,
                -1,
                "protocol",
                "protocol keyword");
    }
}
