/*
 * Parses "cache-fs limit <value>" and stores the value as the cache file-system limit of the
 * context's webvpn config. The constructor builds the syntax graph first and then registers under
 * "cache-fs". execute reads argument 0, which the range node fills.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;

public class CacheFsHandler extends StateMachine
{

    private WebvpnCommand context;
    private static int tokenCounter = 0;
    /**
     * Node ids follow declaration order, 0, 1 and 2, and ROOT_NODE takes 3 without advancing the
     * counter.
     */
    private static final int CACHE_FS_NODE = tokenCounter++;
    private static final int LIMIT_NODE = tokenCounter++;
    private static final int LIMIT_VALUE_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter;
    private static final int SYNTAX_TYPE_0 = 0;

    public CacheFsHandler(WebvpnCommand context)
    {

        this.context = context;
        defineSyntax();
        register();
    }

    private void register()
    {
        context.registerHandler ("cache-fs", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        context.getConfig().setCacheFsLimit (args.getInt (0));
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        // Only 1 to 64 is accepted into argument 0, so "cache-fs limit 20" reaches execute with
        // getInt(0) equal to 20.
        addRange (LIMIT_VALUE_NODE, ROOT_NODE, -1, 0, 1, 64, "cache-fs limit <value>");
        addLiteral (LIMIT_NODE, LIMIT_VALUE_NODE, -1, "limit", "limit keyword");
        addLiteral (CACHE_FS_NODE, LIMIT_NODE, -1, "cache-fs", "cache-fs keyword");
    }
}
