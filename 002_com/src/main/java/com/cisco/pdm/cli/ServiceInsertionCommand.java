package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.service.ServiceInsertion;

public class ServiceInsertionCommand extends CliCommand {

    private CommandRegistry registry;
    private CommandConfig serviceConfig;

    private static int keywordCounter = 0;
    public static final int SERVICE_INSERTION_KEYWORD = keywordCounter++;
    public static final int SERVICE_KEYWORD    = keywordCounter++;
    public static final int KEYWORD_COUNT     = keywordCounter;
    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    /**
     * Handles the "service-insertion" command.
     * @param session the command registry
     */
    public ServiceInsertionCommand(CommandRegistry session) {
        this.registry = session;
        // Each command owns its own config, created from the registry it registers with.
        serviceConfig = session.createConfig();
        defineGrammar();
        registerCommand();
    }

    private void registerCommand() {
    	registry.register("service-insertion", this);
	}

    public void setEntry(String gt, CommandAction action) {
        serviceConfig.setEntry(gt, action);
    }

    /**
     * Returns the top level config object
     * @return Object the top level config object
     */
    public Object getConfig() {
        return serviceConfig.getObject();
    }

    /**
     * Returns a copy of the config.
     * @return the copied config
     */
    CommandConfig copyConfig() {
        // The copy goes through the CommandConfig copy constructor and leaves serviceConfig itself
        // in place.
        return new CommandConfig(serviceConfig);
    }

    /**
     * Returns the registry.
     * @return the registry
     */
    CommandRegistry getRegistry() {
        return registry;
    }

    /**
     * Retrieves the current working object.
     * @return current working object.
     */
    public ServiceInsertion getServiceConfig() {
        // The cast assumes the config object is a ServiceInsertion; any other type throws
        // ClassCastException.
        return (ServiceInsertion) serviceConfig.getObject();
    }

    @Override
    public Object execute(CommandArgs args) {
    	// With no firewall, the config keeps its previous object but is still committed below.
    	if (args.getFirewall() != null) {
    		
    	    ServiceInsertion service = args.getFirewall().getServiceInsertion();

	        serviceConfig.setObject(service);
    	}
        // Commit runs on every execution, whatever the arguments.
        registry.commit(serviceConfig);
        return null;
    }

    // ------------------------------------------------------------------------
    // Internal methods
    // ------------------------------------------------------------------------

    private void defineGrammar() {
        setNodeCount(KEYWORD_COUNT);
        // One string argument in slot 0 follows the service-insertion keyword.
        addStringArg(SERVICE_KEYWORD, KEYWORD_COUNT, -1, 0, "service");
        addKeyword(SERVICE_INSERTION_KEYWORD, SERVICE_KEYWORD, -1, "service-insertion", "service-insertion");
    }
}
