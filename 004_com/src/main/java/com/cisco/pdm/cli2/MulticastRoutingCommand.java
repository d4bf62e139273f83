package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * Provides the handler for the 'multicast-routing' command.
 * This command enables multicast routing on the device.
 */
public class MulticastRoutingCommand extends CommandTree {
    private HandlerChain registry;

    public static final int MULTICAST_ROUTING_KEYWORD = 0;
    public static final int MULTICAST_ROOT = 1;

    public MulticastRoutingCommand(HandlerChain registry) {
        this.registry = registry;

        defineCommands();

         registerCommand();

    }
    /** Registers the 'multicast-routing' command.
      */
    public void registerCommand()
    {
          registry.addHandler("multicast-routing",this);
    }

    /**
     * Reads no arguments. Any matched input turns multicast routing on, and nothing here turns it
     * off.
     */
    public Object execute(TokenReader args) {
    	   FirewallConfig fwc = args.getConfig();
	   fwc.getPoolConfig().setMulticastRouting(true);
           return null;
    }

    /** Defines the command tree */
    public void defineCommands()
    {
        // The root id 1 is one past the only token id.
        int i = MULTICAST_ROOT;
        initRootNode(i);
        addHelpNode(MULTICAST_ROUTING_KEYWORD,MULTICAST_ROOT,-1,"multicast-routing","multicast keyword for enabling or disabling an interface");
    }

}
