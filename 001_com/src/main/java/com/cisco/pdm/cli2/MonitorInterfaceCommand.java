package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FailoverData;

/**
 * Handles "monitor-interface <name>" and "monitor-interface service-module".
 */
public class MonitorInterfaceCommand extends StateMachine {
    private CommandStack commandRegistry;
    /**
     * tokenCounter is an instance field. Instance initializers run in order, so every instance
     * numbers its tokens from 0.
     */
    private int tokenCounter = 0;
    private final int MONITOR_INTERFACE_KEYWORD = tokenCounter++;
    private final int SERVICE_MODULE_TOKEN = tokenCounter++;
    private final int INTERFACE_NAME_TOKEN = tokenCounter++;
    private final int ROOT_TOKEN = tokenCounter++;
    private static final int ENABLE_VALUE = 1;

    public MonitorInterfaceCommand(CommandStack commandstack) {
        commandRegistry = commandstack;
        defineKeywords();
        register();
    }

    public void register() {
        commandRegistry.register("monitor-interface", this);
    }

    @Override
    public Object execute(CommandArgs commandargs) {
        FailoverData failoverdata = commandargs.getConfig().getRouteConfig();
        // Slot 1 holds 1 only for service-module, so the interface lookup runs only when a name
        // was given.
        if (commandargs.getInt(1) != 1) {
            String s = commandargs.getString(0);
            // The interface is looked up through Firewall.getInstance(), not the config
            // passed in commandargs. Any nonzero value in slot 0 marks it monitored.
            Firewall.getInstance().getInterface(s).setMonitored(commandargs.getInt(0) != 0);
        } else {
            // service-module: slot 0 holds 1, or 0 after "no".
            failoverdata.setServiceModuleMonitored(commandargs.getInt(0) != 0);
        }
        return null;
    }

    public void defineKeywords() {
        resetToEmpty(ROOT_TOKEN);
        addNot(INTERFACE_NAME_TOKEN, ROOT_TOKEN, -1, 0, "name of interface");
        addLiteralRange(SERVICE_MODULE_TOKEN, ROOT_TOKEN, INTERFACE_NAME_TOKEN, 1, 1, "service-module", "Enable service-card monitoring");
        addLiteral(MONITOR_INTERFACE_KEYWORD, SERVICE_MODULE_TOKEN, -1, "monitor-interface", "monitor-interface");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public MonitorInterfaceCommand(final HandlerChain registry) {
		new CommandTree() {
		
		
		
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
		                    .setDhcpEnabled(reader.getInt(0) != 0);
		
		            return null;
		    }
		
		    // Enumeration of tokens
		
		    private int tokenCounter = 0;
		
		    private final int MONITOR_INTERFACE = tokenCounter++;
		    private final int NAME_ARG = tokenCounter++;
		
		    private final int ROOT = tokenCounter++;

			{
		            defineTokens();
		            registerCommand();
			}
		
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
		};
	}
}
