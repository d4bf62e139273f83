/*
 * Binds the shared email-proxy handling to POP3: keywords register as POP3 listeners on the owner,
 * configuration comes from the owner's POP3 settings, and applying a setting sets the interface's
 * POP3S flag.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;

public class ParserAdapter extends EmailProxyCommand
{
    private MailProxyCommands owner;

    public ParserAdapter(MailProxyCommands mos) 
    {
        owner = mos;
        loadKeywords();
    }

    @Override
    void addKeyword(String key) 
    {
        owner.addPop3Listener(key, this);
    }

    @Override
    public EmailProxy getConfig() 
    {
        return owner.getPop3Config();
    }

    @Override
    void applyEmailProxy(FirewallInterface fos, boolean flg) 
    {
        fos.setPop3sEnabled(flg);
    }
}
