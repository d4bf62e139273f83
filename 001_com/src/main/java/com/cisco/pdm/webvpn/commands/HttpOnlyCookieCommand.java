/*
 * Handles the bare "http-only-cookie" keyword in the webvpn submode by setting the HttpOnly cookie
 * flag on the webvpn config. Only the presence of the line matters, and execute never sets the
 * flag to false.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public class HttpOnlyCookieCommand extends StateMachine
    {
    private final WebvpnCommand webvpn;
    /**
     * The counter here is package-private rather than private; the IDs are keywordId 0 and rootId
     * 1.
     */
    static int counter = 0;
    private static final int keywordId = counter++;
    private static final int rootId = counter++;

    /**
     * The constructor takes a parent of the current state machine
     */
    public HttpOnlyCookieCommand(WebvpnCommand webvpn)
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }

    private void register()
        {
        this.webvpn.registerHandler("http-only-cookie", this);
        }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
        {
        // The command has no arguments, so args is not read; every accepted line sets the flag to
        // true.
        webvpn.getConfig().setHttpOnlyCookie(true);
        return null;
        }

    private void defineSyntax()
        {
        this.resetToEmpty(rootId);

        this.addLiteral(keywordId, rootId, -1, "http-only-cookie", " Enable HTTPOnly flag for WebVPN session cookie. " +
            "Some non-browser-based applications will not work if the flag is set" +
            "USE ONLY IF ADVISED BY EXAMPLECORP");
        }
    }
