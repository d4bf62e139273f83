/*
 * Parses login-message, logout-message, username-prompt and password-prompt lines and stores the
 * text on the context's WebVpnConfig. Each keyword writes its text into its own string slot, 0 to
 * 3, and execute sets whichever slot is filled.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class LoginMessageCommand extends CommandTree
{
    private WebvpnCommand context;

    private static int nextKeywordId = 0;

    private static final int loginMessageKeyword = nextKeywordId++;

    private static final int logoutMessageKeyword = nextKeywordId++;

    private static final int usernamePromptKeyword = nextKeywordId++;

    private static final int passwordPromptKeyword = nextKeywordId++;

    private static final int rootKeyword = nextKeywordId;

    private static final int ARG_INDEX_ZERO = 0;

    private static final int ARG_INDEX_ONE = 1;

    private static final int ARG_INDEX_TWO = 2;

    private static final int ARG_INDEX_THREE = 3;

    public LoginMessageCommand(WebvpnCommand context)
    {
        this.context = context;
        defineKeywords();
        registerHandlers();
    }

    private void registerHandlers()
    {
        context.registerHandler("login-message", this);
        context.registerHandler("logout-message", this);
        context.registerHandler("username-prompt", this);
        context.registerHandler("password-prompt", this);
    }

    public Object execute(TokenReader tokens)
    {
        WebVpnConfig config = context.getWebVpnConfig();

        // Slots are tested from 0 upward and only the first non-null one is applied. For example,
        // a username-prompt line fills slot 2, slots 0 and 1 are null, and setUsernamePrompt is
        // called. A line that fills no slot changes nothing.
        if (tokens.getString(ARG_INDEX_ZERO) != null)
        {
            config.setLoginMessage(tokens.getString(ARG_INDEX_ZERO));
        }
        else if (tokens.getString(ARG_INDEX_ONE) != null)
        {
            config.setLogoutMessage(tokens.getString(ARG_INDEX_ONE));
        }
        else if (tokens.getString(ARG_INDEX_TWO) != null)
        {
            config.setUsernamePrompt(tokens.getString(ARG_INDEX_TWO));
        }
        else if (tokens.getString(ARG_INDEX_THREE) != null)
        {
            config.setPasswordPrompt(tokens.getString(ARG_INDEX_THREE));
        }
        return null;
    }

    public void defineKeywords()
    {
        initRootNode(rootKeyword);
        // The number after each keyword name is the string slot execute reads back: login 0,
        // logout 1, username 2, password 3. The nodes are chained so the four keywords are tried
        // as alternatives.
        addStringRangeNode(passwordPromptKeyword, rootKeyword, -1, "password-prompt", 3, 16,
                "keyword password-prompt");
        addStringRangeNode(usernamePromptKeyword, rootKeyword, passwordPromptKeyword,
                "username-prompt", 2, 16, "keyword username-prompt");
        addStringRangeNode(logoutMessageKeyword, rootKeyword, usernamePromptKeyword,
                "logout-message", 1, 255, "keyword logout-message");
        addStringRangeNode(loginMessageKeyword, rootKeyword, logoutMessageKeyword, "login-message", 0,
                255, "keyword login-message");
    }

}
