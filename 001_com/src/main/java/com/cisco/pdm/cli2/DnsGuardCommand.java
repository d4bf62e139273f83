package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * Handles the command: <code>dns-guard</code>
 */
public class DnsGuardCommand extends StateMachine 
{
    /**
     * Reference to the stack this command snaps onto
     */
    private CommandStack registry;
    
    /** Unique local commands for this state machine */
    static int counter = 0;
    public static final int dnsGuardKeyword = counter++;
    /**
     * There is a single state (0), and tokenCount = 1 serves as the end-of-command target.
     */
    public static final int tokenCount = counter;//1
    
    /**
     * Constructs a new DnsGuardCommand entry
     * @param registry the current active registry of command classes
     */
    public DnsGuardCommand(CommandStack registry)
    {
        this.registry = registry;
        buildTree();
        registerCommand();
    }
    
    /**
     * Registers the "dns-guard" command on the appropriate stack
     */
    private void registerCommand()
    {
        registry.register("dns-guard", this);
    }
    
    /**
     * Executes a DnsGuard command
     * @param args The arguments
     */
    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        int action = args.getInt(0);

        // The guard is enabled only when int slot 0 equals 1. Any other value, including 0,
        // disables it.
        config.getExtraSettings().getDnsSettings().setDnsGuardEnabled(action == 1);

        return null;
    }
    
    /**
     * Builds the command parse tree
     */
    private void buildTree()
    {
        resetToEmpty(tokenCount);
        // After the keyword the command ends immediately.
        addLiteral(dnsGuardKeyword, tokenCount, -1, "dns-guard", "dns-guard ");
    }
}
