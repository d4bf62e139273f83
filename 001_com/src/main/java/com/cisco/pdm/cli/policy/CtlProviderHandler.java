/*
 * Handles the top-level ctl-provider name line. execute creates a CtlProvider with that name and
 * adds it to the firewall's ctl provider collection. It then stores the provider as the value of a
 * node taken from the CommandStack snapshot and restores that node. Attribute handlers added
 * through setAttribute attach to that node and reach the provider through getProviderConfig.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.CtlProvider;
import com.cisco.pdm.pdmdata.policy.EntryCollection;

public class CtlProviderHandler extends StateMachine

{
    
    private CommandStack registry;
    private CommandNode handler;
    
    /**
     * These token numbers are fixed literals rather than counter values, so a new token needs its
     * own distinct number.
     */
    public static final int CTL_PROVIDER_TOKEN = 0;
    public static final int NAME_TOKEN = 1;
    public static final int ROOT_TOKEN = 2;
    
    
    public CtlProviderHandler(CommandStack registry)
    {
        this.registry = registry;
        handler = registry.snapshot();
        defineKeywords();
        registerSelf();
    }
    
    public void registerSelf()
    {
        registry.register("ctl-provider", this);
    }
    
    public void setAttribute(String attr, CommandCallback handler)
    {
        this.handler.registerHandler(attr, handler);
    }
    
    public CtlProvider getProviderConfig()
    {
        return (CtlProvider)handler.getValue();
    }
    
    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        // Needs a Firewall on args; unlike TlsProxyHandler, there is no session fallback.
        EntryCollection config = args.getConfig().getPolicyData().getCtlProviders();
        // A new provider is added on every call; no existing entry with the same name is looked
        // up.
        CtlProvider provider = new CtlProvider();
        provider.setProviderName(args.getString(0));
        config.addEntry(provider);
        handler.setValue(provider);
        registry.restore(handler);
        return null;
    }
    
    public void defineKeywords()
    {
        // "ctl-provider name"
        resetToEmpty(ROOT_TOKEN);
        addNot(NAME_TOKEN, ROOT_TOKEN, -1, 0, "name");
        addLiteral(CTL_PROVIDER_TOKEN, NAME_TOKEN, -1, "ctl-provider", "ctl provider main  mode");
    }
}
