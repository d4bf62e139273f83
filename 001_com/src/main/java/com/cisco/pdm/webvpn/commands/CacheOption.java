/*
 * Acts as an email-proxy option whose keywords are registered as IMAP4 listeners on the shared
 * MailProxyCommands, reading its EmailProxy from the IMAP4 config there.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;

public class CacheOption extends EmailProxyCommand
    {
    private MailProxyCommands options;
    
    public CacheOption(MailProxyCommands options)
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
        options.addImap4Listener(keyword, this);
        }
    
    @Override
    public EmailProxy getConfig()
        {
        return options.getImap4Config();
        }

    @Override
    void applyEmailProxy(FirewallInterface iface,boolean newState)
        {
               // Only the IMAP4S enabled flag is touched on the interface.
               iface.setImap4sEnabled(newState);
        }
    }
