package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandAction;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandConfig;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.webvpn.CacheSettings;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

/**
 * Enters the cache submode, working on the cache settings of the current WebVpnConfig.
 */
public class CacheHandler extends CliCommand
{

    private CommandRegistry registry;
    private CommandContext context;
    private CommandConfig cacheConfig;
    static int tokenCounter = 0;

    private static final int CACHE_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;

    public CacheHandler(CommandContext context)
    {
        this.context = context;
        registry = context.getRegistry();
        cacheConfig = context.createModeConfig();
        defineSyntax();
        register();
    }

    private void register()
    {
        context.addCommand ("cache", this);
    }

    public void setCacheValue(String name, CommandAction action)
    {
        cacheConfig.putCommand (name, action);
    }

    /**
     * The cast holds because execute is the only place in this class that sets this data, and it
     * always stores a CacheSettings.
     */
    public CacheSettings getCacheConfig()
    {
        return (CacheSettings) cacheConfig.getData();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        WebVpnConfig snap = context.getWebVpnConfig();
        CacheSettings cacheFs = snap.getCacheFsConfig();
        // The data is set before pushMode so commands added through setCacheValue act on these
        // settings once the mode is active.
        cacheConfig.setData (cacheFs);
        registry.pushMode (cacheConfig);
        return null;
    }

    public void defineSyntax()
    {
        setRootNode (ROOT_NODE);
        addKeywordNode (CACHE_NODE, ROOT_NODE, -1, "cache", "cache sub mode");
    }
}
