package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/** Class to ouput monitor-interface command statements.
 * <p>
 * The output format is:
 * <pre>
 * monitor-interface (interface name)
 * </pre>
 * <p>
 */
public class MonitorInterfaceCommand extends CommandTree
{
    private HandlerChain registry;

    public MonitorInterfaceCommand(HandlerChain registry)
    {
            this.registry = registry;
            defineTokens();
            registerCommand();
    }


    /** 
    * Register the command with the top level config statment's command list.
    */ 
    public void registerCommand()
    {
        registry.addHandler("monitor-interface",this);
    }

    public Object  execute(TokenReader reader) {

            // The interface is looked up in FirewallConfig.getInstance(), not in
            // reader.getConfig().
            String interfaceName = reader.getString(0);
            FirewallConfig.getCurrentFirewall().findInterfaceByNameliteral(interfaceName)
                    .setMonitored(reader.getInt(0) != 0);

            return null;
    }

    // Enumeration of tokens

    private int tokenCounter = 0;

    private final int MONITOR_INTERFACE = tokenCounter++;
    private final int NAME_ARG = tokenCounter++;

    private final int ROOT = tokenCounter++;

    public void defineTokens() 
    {
        initRootNode(ROOT);

        // The interface name is stored in string slot 0, which execute reads.
        addElseNode(NAME_ARG,
                ROOT,
                -1,
                0,
                "name of interface");

        addHelpNode(MONITOR_INTERFACE,
                NAME_ARG,
                ROOT,
                "monitor-interface",
                "monitor-interface");
    }
}
