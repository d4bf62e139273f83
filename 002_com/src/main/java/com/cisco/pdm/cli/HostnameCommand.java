/*
 * Handles "hostname NAME" and "hostname secondary NAME", setting the primary or the failover
 * secondary host name. The name goes to the context from args when one is present, and to the
 * firewall's device configuration otherwise. The secondary keyword stores 1 in int slot 0, and
 * execute requires that flag before it reads string slot 1.
 */
package com.cisco.pdm.cli;

public class HostnameCommand extends CliCommand {

    private CommandRegistry registry;

    public static final int HOSTNAME_KEYWORD = 0;
    public static final int HOST_NAME_ARG = 1;
    public static final int SECONDARY_KEYWORD = 2;
    public static final int SECONDARY_HOST_NAME_ARG = 3;
    public static final int KEYWORD_COUNT = 4;

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    /**
     * Handles the "hostname" command.
     * @param session the command registry
     */
    public HostnameCommand(CommandRegistry session) {
        this.registry = session;
        defineGrammar();
        registerCommand();
    }
    
	private void registerCommand() {
		registry.register("hostname", this);
	}

    /**
     * Execute the command.
     * @param args the command arguments
     * @return always null
     */
    @Override
    public Object execute(CommandArgs args) {
        // When a context is present, the firewall device configuration is never touched.
        if (args.getContext() != null) {
            // "hostname secondary X" does not fill string slot 0, so this check is what skips the
            // primary name in that form.
            if (args.getString(0) != null) {
                args.getContext().setHostName(args.getString(0));
            }
            // Both conditions are needed: the flag shows that the secondary form was parsed, and
            // the null check guards against a missing name.
            if ((args.getInt(0) == 1) &&
                (args.getString(1) != null)) {
                args.getContext().setSecondaryHostName(args.getString(1));
            }
        } else {
            if (args.getString(0) != null) {
                args.getFirewall().getDeviceConfig().setHostName(args.getString(0));
            }
            if ((args.getInt(0) == 1) &&
                (args.getString(1) != null)) {
                args.getFirewall().getDeviceConfig().setSecondaryHostName(args.getString(1));
            }
        }
        return null;
    }


    // ------------------------------------------------------------------------
    // Internal methods
    // ------------------------------------------------------------------------

    private void defineGrammar() {
        setNodeCount(KEYWORD_COUNT);

        addStringArg(SECONDARY_HOST_NAME_ARG, KEYWORD_COUNT, -1, 1, "secondary host name");
        addStringArg(HOST_NAME_ARG, KEYWORD_COUNT, -1, 0, "host name");
        // After "hostname" the parser tries "secondary" first and falls back to a plain host name
        // argument, so the two forms are alternatives.
        addActionKeyword(SECONDARY_KEYWORD, SECONDARY_HOST_NAME_ARG, HOST_NAME_ARG,
                0, 1, "secondary", "secondary hostname on failover");
        addKeyword(HOSTNAME_KEYWORD, SECONDARY_KEYWORD, -1, "hostname", "specify hostname");

    }
}
