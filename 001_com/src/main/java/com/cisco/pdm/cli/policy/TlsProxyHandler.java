package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;

public class TlsProxyHandler extends StateMachine

{
    
    private CommandStack registry;
    private CommandNode handler;
    
    /**
     * ROOT_TOKEN is 4, one past the keyword tokens.
     */
    public static final int TLS_PROXY_TOKEN = 0;
    public static final int MAXIMUM_SESSION_TOKEN = 1;
    public static final int NAME_TOKEN = 2;
    public static final int MAX_SESSIONS_VALUE_TOKEN = 3;
    public static final int ROOT_TOKEN = 4;
    
    /**
     * Accepted range for the "maximum-session" count.
     */
    private static final int MIN_SESSIONS_LIMIT = 1;
    private static final int MAX_SESSIONS_LIMIT = 13000;
    
    public TlsProxyHandler(CommandStack registry)
    {
        this.registry = registry;
        handler = registry.snapshot();
        defineKeywords();
        registerSelf();
    }
    
    public void registerSelf()
    {
        registry.register("tls-proxy", this);
    }
    
    public void setAttribute(String attr, CommandCallback handler)
    {
        this.handler.registerHandler(attr, handler);
    }
    
    public TlsProxy getProxyConfig()
    {
        return (TlsProxy)handler.getValue();
    }
    
    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        // sets either the global max sessions limit or the TlsProxy for an instance
        TlsProxyLimits config = (args.getConfig() == null) ? args.getSession().getTlsProxyLimits() : 
            args.getConfig().getPolicyData().getTlsProxies();
        // With no Firewall, the limits come from the session. With no name in slot 0, this
        // is the maximum-session form and its count is in slot 1; it sets a limit and opens no
        // sub-mode.
        if(args.getString(0)==null)
        {	// setting the maximum sessions limit
            config.setMaxSessions(args.getInt(1));
            return null;
        }
        // Each named command creates a new TlsProxy. It becomes the node value that getProxyConfig
        // returns to the attribute handlers of the sub-mode.
        TlsProxy proxy = new TlsProxy();
        proxy.setProfileName(args.getString(0));
        config.addEntry(proxy);
        handler.setValue(proxy);
        registry.restore(handler);
        return null;
    }
    
    public void defineKeywords()
    {
        // "tls-proxy name" | "maximum-session maximum-session-count"
        resetToEmpty(ROOT_TOKEN);
        // The name fills slot 0 and the count fills slot 1, which is how execute tells the two
        // forms apart.
        addNot(NAME_TOKEN, ROOT_TOKEN, -1, 0, "name");
        addRange(MAX_SESSIONS_VALUE_TOKEN, ROOT_TOKEN, -1, 1, MIN_SESSIONS_LIMIT, MAX_SESSIONS_LIMIT, "");
        addLiteral(MAXIMUM_SESSION_TOKEN, MAX_SESSIONS_VALUE_TOKEN, NAME_TOKEN, "maximum-session", "tls proxy maximum session");
        addLiteral(TLS_PROXY_TOKEN, MAXIMUM_SESSION_TOKEN, -1, "tls-proxy", "tls proxy mode");
    }
}
