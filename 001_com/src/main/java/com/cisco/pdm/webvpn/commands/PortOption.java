/*
 * Acts as an email-proxy option whose keywords are registered as SMTP listeners on the shared
 * MailProxyCommands; its EmailProxy is the SMTP config there.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;

public class PortOption extends EmailProxyCommand
    {
    private MailProxyCommands options;
    
    public PortOption(MailProxyCommands options)
        {
        // This field is assigned before the keywords load because addKeyword and getConfig both
        // use it.
        this.options = options;
        //register all my listeners
        loadKeywords();
        }

    @Override
    void addKeyword(String keyword)
        {
        options.addSmtpListener(keyword, this);
        }
    
    @Override
    public EmailProxy getConfig()
        {
        return options.getSmtpConfig();
        }

    @Override
    void applyEmailProxy(FirewallInterface iface,boolean newState)
        {
        // Only the SMTPS enabled flag is touched on the interface.
        iface.setSmtpsEnabled(newState);
        }
    }
