package com.cisco.pdm.cli;

public class CxscCommand extends CliCommand {

    private CommandRegistry registry;

    public static final int CXSC_KEYWORD = 0;
    public static final int AUTH_PROXY_KEYWORD = 1;
    public static final int PORT_KEYWORD = 2;
    public static final int PORT_NUMBER_ARG = 3;
    public static final int KEYWORD_COUNT = 4;

    public static final int CXSC_ROOT = 0;
    
    /**
     * One index is shared by the grammar and execute. As an instance initializer it is set before
     * the constructor calls defineGrammar.
     */
    int portIndex = 1;

    /**
     * Handles the "cxsc auth-proxy port" command.
     *
     * @param session the command registry
     */
    public CxscCommand(CommandRegistry session) {
        this.registry = session;
        defineGrammar();
        registerCommand();
    }

	private void registerCommand() {
		registry.register("cxsc", this);
	}

	/**
     * Execute the cxsc command
     * @param args the command arguments
     * @return always null
     */
    @Override
    public Object execute(CommandArgs args) {
        // The port, limited to 0 to 65535 by the grammar, is stored as its decimal string, so 885
        // becomes "885".
        args.getFirewall().getDeviceConfig().getCxsc().setAuthProxyPort(Integer.toString(args.getInt(portIndex)));

        return null;
    }

    /**
     * Define the grammar for the cxsc command
     */
    private void defineGrammar() {
        // Nodes are added leaf first: cxsc, auth-proxy, port, then the number.
        setNodeCount(KEYWORD_COUNT);
        addIntArg( PORT_KEYWORD, KEYWORD_COUNT, -1, portIndex, 0, 65535, "port number");
        
        addKeyword(PORT_NUMBER_ARG, PORT_KEYWORD, -1, "port", "port reserved keyword");

        addKeyword(AUTH_PROXY_KEYWORD, PORT_NUMBER_ARG, -1, "auth-proxy", "auth-proxy reserved keyword");
        addKeyword(CXSC_KEYWORD, AUTH_PROXY_KEYWORD, -1, "cxsc", "cxsc reserved keyword");
    }
}
