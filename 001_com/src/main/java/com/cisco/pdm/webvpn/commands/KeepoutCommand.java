/*
 * Parses "keepout <identifier>" in the webvpn submode and sets the value of the webvpn config's
 * keepout object. Unlike its siblings, the constructor registers with the parent before defining
 * the syntax.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public class KeepoutCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int counter = 0;
    /**
     * IDs are keywordId 0, argId 1 and rootId 2; argIndex is static but not final, and it is slot
     * 1.
     */
    private static final int keywordId = counter++;
    private static final int argId = counter++;
    private static final int rootId = counter++;
    private static int argIndex = 1;

    public KeepoutCommand(WebvpnCommand webvpn)
        {
        this.webvpn = webvpn;
        webvpn.registerHandler("keepout", this);
        defineSyntax();
        }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
        {
        // Each keepout line overwrites the value, so only the last one applied remains.
        webvpn.getConfig().getKeepout().setValue(args.getString(argIndex));
        return null;
        }


    private void defineSyntax()
        {
        this.resetToEmpty(rootId);

        // This uses an identifier node rather than addNot, so the argument must pass the
        // identifier rule.
        this.addIdentifier(argId, rootId, -1, argIndex, null);
        this.addLiteral(keywordId, argId, -1, "keepout", null);
        }
    }
