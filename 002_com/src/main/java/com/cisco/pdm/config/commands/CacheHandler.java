/*
 * Enters the "cache" sub-mode of webvpn. execute takes the cache settings from the current webvpn
 * config, places them on a holder node and passes that node to the context's command stack through
 * restore. Sub-mode commands attach to the same holder through setCacheValue, and getCacheConfig
 * gives them back the settings that execute stored.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;
import com.cisco.pdm.pdmdata.webvpn.CacheSettings;

public class CacheHandler extends StateMachine
{

    private CommandStack registry;
    private WebvpnCommand context;
    private CommandNode cacheConfig;
    static int tokenCounter = 0;

    private static final int CACHE_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;

    public CacheHandler(WebvpnCommand context)
    {
        this.context = context;
        registry = context.getSink();
        // The holder comes from the context and is kept for the life of this handler; every
        // setCacheValue registration lands on it.
        cacheConfig = context.createHolder();
        defineSyntax();
        register();
    }

    private void register()
    {
        context.registerHandler ("cache", this);
    }

    public void setCacheValue(String name, CommandCallback action)
    {
        cacheConfig.registerHandler (name, action);
    }

    public CacheSettings getCacheConfig()
    {
        // Casts whatever the holder currently holds. After execute, that is the CacheSettings
        // returned by getHostEntries.
        return (CacheSettings) cacheConfig.getValue();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        WebvpnConfig snap = context.getConfig();
        CacheSettings cacheFs = snap.getHostEntries();
        cacheConfig.setValue (cacheFs);
        registry.restore (cacheConfig);
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        addLiteral (CACHE_NODE, ROOT_NODE, -1, "cache", "cache sub mode");
    }
}
