package com.cisco.pdm.cli;

/*
 * allow-ssc-mgmt command
 * marks the current interface as allowing ssc management
 */

public class AllowSscMgmtCommand extends CliCommand {


    /**
     * interface command the command is registered with
     */

    private InterfaceCommand context;

    /**
     * This counter belongs to this class only, so ALLOW_SSC_MGMT_TOKEN is 0 and ROOT_TOKEN is 1.
     */
    static int counter = 0;

    /**
     * token for allow-ssc-mgmt-token
     */
    public static final int ALLOW_SSC_MGMT_TOKEN;

    /**
     * root node token
     */
    public static final int ROOT_TOKEN;

    static {
        ALLOW_SSC_MGMT_TOKEN = counter++;
        ROOT_TOKEN  = counter++;
    }

    public AllowSscMgmtCommand(InterfaceCommand context) {
        this.context = context;
        defineGrammar();
        registerWithContext();
    }

    private void registerWithContext() {
        // Registers under the "allow-ssc-mgmt" property of the interface command that created it.
        context.setProperty("allow-ssc-mgmt", this);
    }

    public String getDescription() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {
        // The command takes no arguments and only ever sets the flag to true on the current
        // interface.
        context.getCurrentInterface().setAllowSscMgmt(true);
        return null;
    }

    private void defineGrammar() {
        defineRoot(ROOT_TOKEN);
        defineLiteral(ALLOW_SSC_MGMT_TOKEN, ROOT_TOKEN, -1,
                      "allow-ssc-mgmt", " key-word allow-ssc-mgmt");

    }
}
