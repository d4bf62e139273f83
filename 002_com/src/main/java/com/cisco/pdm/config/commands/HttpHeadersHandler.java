package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CommandAction;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandConfig;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

/**
 * Enters the http-headers submode. Commands registered through setHeader run there against the
 * WebVpnConfig that execute hands over.
 */
public class HttpHeadersHandler extends CliCommand
{

    private CommandRegistry registry;
    private CommandContext context;
    private CommandConfig headerSet;
    private static int tokenCounter = 0;
    public static final int UNSET = -1;

    private static final int HTTP_HEADERS_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;

    public HttpHeadersHandler(CommandContext context)
    {

        this.context = context;
        registry = context.getRegistry();
        headerSet = context.createModeConfig();
        defineSyntax();
        register();
    }

    private void register()
    {
        context.addCommand ("http-headers", this);
    }

    public void setHeader(String name, CommandAction action)
    {
        headerSet.putCommand (name, action);
    }

    public WebVpnConfig getConfig()
    {
        return (WebVpnConfig) headerSet.getData();
    }

    public void defineSyntax()
    {
        setRootNode (ROOT_NODE);
        addKeywordNode (HTTP_HEADERS_NODE, ROOT_NODE, -1, "http-headers", "http-headers");
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        // The data is set before pushMode so the submode's commands can reach the current
        // WebVpnConfig through getConfig as soon as the mode is active.
        WebVpnConfig snap = context.getWebVpnConfig();
        headerSet.setData (snap);
        registry.pushMode (headerSet);
        return null;
    }

    /**
     * Builds a new CommandConfig on each call, so each caller gets its own mode config to fill.
     */
    public CommandConfig copyHeaders()
    {
        return new CommandConfig (headerSet);
    }

    public CommandRegistry getRegistry()
    {
        return registry;
    }
}
