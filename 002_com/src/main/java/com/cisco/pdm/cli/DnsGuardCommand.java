/*
 * Registers a one-keyword grammar for dns-guard and, on execute, sets the DNS guard flag of the
 * firewall in the arguments to whether int slot 0 equals 1.
 */
package com.cisco.pdm.cli;

public class DnsGuardCommand extends CliCommand
{
    private CommandRegistry parser;

    static int counter = 0;

    public static final int dnsGuardId = counter++;
    /**
     * Takes the counter without incrementing, so root is 1, right after dnsGuardId 0.
     */
    public static final int rootId = counter;

    public DnsGuardCommand(CommandRegistry parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.register("dns-guard", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        args.getFirewall().getSettings().getDnsSettings().setDnsGuard(
            (args.getInt(0) == 1));
        return null;
    }

    private void defineKeywords()
    {
        defineRoot(rootId);
        addKeyword(dnsGuardId, rootId, -1, "dns-guard", "dns-guard ");
    }
}
