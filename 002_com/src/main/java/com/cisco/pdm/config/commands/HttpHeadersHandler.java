/*
 * Enters the "http-headers" sub-mode. execute attaches the current webvpn config to a holder node
 * and passes the holder to the context's command stack with restore. Handlers for the sub-mode's
 * commands register on the holder through setHeader. SecurityHeadersHandler reads the config, the
 * registry and new holder nodes back through getConfig, getRegistry and copyHeaders.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;
import com.cisco.pdm.pdmdata.CodedException;

public class HttpHeadersHandler extends StateMachine
{

    private CommandStack registry;
    private WebvpnCommand context;
    private CommandNode headerSet;
    private static int tokenCounter = 0;
    public static final int UNSET = -1;

    private static final int HTTP_HEADERS_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;

    public HttpHeadersHandler(WebvpnCommand context)
    {

        this.context = context;
        registry = context.getSink();
        // Created once here and shared by every setHeader registration.
        headerSet = context.createHolder();
        defineSyntax();
        register();
    }

    private void register()
    {
        context.registerHandler ("http-headers", this);
    }

    public void setHeader(String name, CommandCallback action)
    {
        headerSet.registerHandler (name, action);
    }

    public WebvpnConfig getConfig()
    {
        return (WebvpnConfig) headerSet.getValue();
    }

    public void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        addLiteral (HTTP_HEADERS_NODE, ROOT_NODE, -1, "http-headers", "http-headers");
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        WebvpnConfig snap = context.getConfig();
        headerSet.setData (snap);
        registry.restore (headerSet);
        return null;
    }

    public CommandNode copyHeaders()
    {
        // Each call builds a new CommandNode from the holder, so two calls give two distinct
        // nodes. SecurityHeadersHandler takes one for hsts-server and one for hsts-client.
        return new CommandNode (headerSet);
    }

    public CommandStack getRegistry()
    {
        return registry;
    }
}
