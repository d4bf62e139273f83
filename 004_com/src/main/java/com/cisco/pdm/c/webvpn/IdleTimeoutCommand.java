/*
 * Parses "default-idle-timeout <seconds>" and stores the number, bounded by the tree to 60–86400,
 * as the idle timeout of the context's WebVpnConfig.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class IdleTimeoutCommand extends CommandTree
{
    private WebvpnCommand context;

    private static int nextKeywordId = 0;

    private static final int idleTimeoutKeyword = nextKeywordId++;

    private static final int idleTimeoutValueKeyword = nextKeywordId++;

    private static final int rootKeyword = nextKeywordId;

    private static final int ARG_TYPE_ONE = 1;

    public IdleTimeoutCommand(WebvpnCommand context)
    {
        this.context = context;
        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        context.registerHandler("default-idle-timeout", this);
    }

    public Object execute(TokenReader tokens)
    {
        WebVpnConfig config = context.getWebVpnConfig();

        // The range node writes the timeout into int slot 1, the only slot this command reads.
        config.setIdleTimeout(tokens.getInt(ARG_TYPE_ONE));

        return null;
    }

    public void defineKeywords()
    {
        initRootNode(rootKeyword);

        addRangeNode(idleTimeoutValueKeyword, rootKeyword, -1, ARG_TYPE_ONE, 60, 86400,
                "default idle value");

        addHelpNode(idleTimeoutKeyword, idleTimeoutValueKeyword, -1, "default-idle-timeout",
                "keyword default-idle-timeout");
    }

}
