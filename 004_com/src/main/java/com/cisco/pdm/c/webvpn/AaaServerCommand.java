/*
 * Binds AaaCommand to a MailSecureCommand: keywords become that context's IMAP4S handlers, and
 * execute edits its IMAP4S AaaServer.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

public class AaaServerCommand extends AaaCommand
{
    private MailSecureCommand context;

    public AaaServerCommand(MailSecureCommand config)
    {
        this.context = config;
        // Must come after the context assignment, because registerKeyword calls into context.
        registerKeywordNames();
    }

    void registerKeyword(String tag)
    {
        context.registerImap4sHandler(tag, this);
    }

    public AaaServer getAaaConfig()
    {
        return context.getImap4sConfig();
    }

    void applyEmailProxy(Interface interface1, boolean resetFlag)
    {
        interface1.setResetFlag(resetFlag);
    }
}
