/*
 * Handles "ssl-server-check deny-on-failure|warn-on-failure" under webvpn. The handler registers
 * with the context, and execute copies the chosen mode from argument 1 into the trust-pool config.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;
import com.cisco.pdm.pdmdata.CodedException;

public class SslServerCheckHandler extends StateMachine
{

    private WebvpnCommand context;
    private static int tokenCounter = 0;
    /**
     * Ids are 0, 1 and 2 in declaration order, and ROOT_NODE is 3.
     */
    private static final int SSL_SERVER_CHECK_NODE = tokenCounter++;
    private static final int DENY_ON_FAILURE_NODE = tokenCounter++;
    private static final int WARN_ON_FAILURE_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;

    public SslServerCheckHandler(WebvpnCommand context)
    {

        this.context = context;
        defineSyntax();
        register();

    }

    private void register()
    {
        context.registerHandler ("ssl-server-check", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        // deny-on-failure stores 1 and warn-on-failure stores 2 in argument 1. That number is
        // passed on unchanged.
        // The mode lives in the trustpool section (TrustPoolConfig.MODE_DENY_ON_FAILURE = 1,
        // MODE_WARN_ON_FAILURE = 2), which writes the "ssl-server-check" line back under webvpn.
        args.getConfig().getTrustPoolConfig().setMode (args.getInt (1));
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        addLiteralRange (WARN_ON_FAILURE_NODE, ROOT_NODE, -1, 1, 2, "warn-on-failure", "ssl-server-check warn-on-failure");
        // deny-on-failure is tried first and has warn-on-failure as its alternative.
        // warn-on-failure's -1 leaves no further alternative. Both keywords end at ROOT_NODE after
        // writing their mode.
        addLiteralRange (DENY_ON_FAILURE_NODE, ROOT_NODE, WARN_ON_FAILURE_NODE, 1, 1, "deny-on-failure", "ssl-server-check deny-on-failure");
        addLiteral (SSL_SERVER_CHECK_NODE, DENY_ON_FAILURE_NODE, -1, "ssl-server-check", "ssl-server-check");

    }
}
