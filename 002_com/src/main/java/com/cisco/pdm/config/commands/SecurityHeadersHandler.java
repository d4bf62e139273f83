/*
 * Handles the commands of the http-headers sub-mode: x-content-type-options, x-xss-protection with
 * an optional block, hsts-server, hsts-client, content-security-policy with an optional
 * default-src, frame-ancestors, base-uri and block-all-mixed-content. Each keyword node writes its
 * own syntax type into argument 1, and execute switches on that type to set fields of the webvpn
 * config taken from HttpHeadersHandler. hsts-server and hsts-client instead open deeper sub-modes
 * on two holder nodes of their own, where other handlers register through setPrimaryHeader and
 * setSecondaryHeader.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.ui.MainFrameController;

public class SecurityHeadersHandler extends StateMachine
{

    private CommandStack registry;
    private HttpHeadersHandler httpHandler;
    private CommandNode primaryHeaders;
    private CommandNode secondaryHeaders;
    public static final int UNSET = -1;
    /**
     * Starting at 21 gives the three text nodes ids 21, 22 and 23 and ROOT_NODE the id 24. This
     * keeps them apart from ids 0 to 9, which the keyword nodes use.
     */
    private static int tokenCounter = 21;
    private static int DEFAULT_SRC_NODE = tokenCounter++;
    private static int FRAME_ANCESTORS_NODE = tokenCounter++;
    private static int BASE_URI_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;
    private static final int SYNTAX_TYPE_0 = 0;
    private static final int SYNTAX_TYPE_1 = 1;
    private static final int SYNTAX_TYPE_2 = 2;
    private static final int SYNTAX_TYPE_3 = 3;
    private static final int SYNTAX_TYPE_4 = 4;
    private static final int SYNTAX_TYPE_5 = 5;
    private static final int SYNTAX_TYPE_6 = 6;
    private static final int SYNTAX_TYPE_7 = 7;
    private static final int SYNTAX_TYPE_8 = 8;
    private static final int SYNTAX_TYPE_9 = 9;

    public SecurityHeadersHandler(HttpHeadersHandler httpHandler)
    {

        this.httpHandler = httpHandler;
        // The two holders are separate nodes built from the http-headers holder, so the
        // hsts-server and hsts-client sub-modes each collect their own handlers.
        registry = httpHandler.getRegistry();
        primaryHeaders = httpHandler.copyHeaders();
        secondaryHeaders = httpHandler.copyHeaders();
        defineSyntax();
        register();

    }

    private void register()
    {
        // All ten keywords route to this one handler. execute tells them apart by the syntax type
        // in argument 1, not by the word itself.
        httpHandler.setHeader ("x-xss-protection", this);
        httpHandler.setHeader ("x-content-type-options", this);
        httpHandler.setHeader ("block", this);
        httpHandler.setHeader ("hsts-server", this);
        httpHandler.setHeader ("hsts-client", this);
        httpHandler.setHeader ("content-security-policy", this);
        httpHandler.setHeader ("default-src", this);
        httpHandler.setHeader ("frame-ancestors", this);
        httpHandler.setHeader ("base-uri", this);
        httpHandler.setHeader ("block-all-mixed-content", this);
    }

    public void setPrimaryHeader(String name, CommandCallback action)
    {
        primaryHeaders.registerHandler (name, action);
    }

    public void setSecondaryHeader(String name, CommandCallback action)
    {
        secondaryHeaders.registerHandler (name, action);
    }

    public WebvpnConfig getPrimaryHeaders()
    {
        return (WebvpnConfig) primaryHeaders.getValue();
    }

    public WebvpnConfig getSecondaryHeaders()
    {
        return (WebvpnConfig) secondaryHeaders.getValue();
    }

    public void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        // Each keyword node uses its syntax type both as its node id and as the value it writes
        // into argument 1. The third argument links the top-level alternatives in this order:
        // x-content-type-options, x-xss-protection, hsts-server, hsts-client,
        // content-security-policy, frame-ancestors, base-uri, block-all-mixed-content.
        addLiteralRange (SYNTAX_TYPE_9, ROOT_NODE, ROOT_NODE, 1, SYNTAX_TYPE_9, "block-all-mixed-content", "block-all-mixed-content");
        addTextNode (BASE_URI_NODE, ROOT_NODE, -1, SYNTAX_TYPE_2, "", 512, "base uri value");
        addLiteralRange (SYNTAX_TYPE_8, BASE_URI_NODE, SYNTAX_TYPE_9, 1, SYNTAX_TYPE_8, "base-uri", "base-uri");
        addTextNode (FRAME_ANCESTORS_NODE, ROOT_NODE, -1, SYNTAX_TYPE_3, "", 512, "frame-ancestors value");
        addLiteralRange (SYNTAX_TYPE_7, FRAME_ANCESTORS_NODE, SYNTAX_TYPE_8, 1, SYNTAX_TYPE_7, "frame-ancestors", "frame-ancestors");
        addTextNode (DEFAULT_SRC_NODE, ROOT_NODE, -1, SYNTAX_TYPE_2, "", 512, "defualt-src value");
        addLiteralRange (SYNTAX_TYPE_6, DEFAULT_SRC_NODE, ROOT_NODE, 1, SYNTAX_TYPE_6, "default-src", "default-src");
        // default-src falls back to ROOT_NODE. A bare "content-security-policy" therefore ends
        // with type 5, while adding "default-src <text>" overwrites it with 6.
        addLiteralRange (SYNTAX_TYPE_5, SYNTAX_TYPE_6, SYNTAX_TYPE_7, 1, SYNTAX_TYPE_5, "content-security-policy", "content-security-policy");
        addLiteralRange (SYNTAX_TYPE_4, ROOT_NODE, SYNTAX_TYPE_5, 1, SYNTAX_TYPE_4, "hsts-client", "hsts-client submode");
        addLiteralRange (SYNTAX_TYPE_3, ROOT_NODE, SYNTAX_TYPE_4, 1, SYNTAX_TYPE_3, "hsts-server", "hsts-server submode");
        addLiteralRange (SYNTAX_TYPE_2, ROOT_NODE, ROOT_NODE, 1, SYNTAX_TYPE_2, "block", "block");
        // A following "block" overwrites type 1 with 2, which turns on both protection and block.
        addLiteralRange (SYNTAX_TYPE_1, SYNTAX_TYPE_2, SYNTAX_TYPE_3, 1, SYNTAX_TYPE_1, "x-xss-protection", "x-xss-protection");
        addLiteralRange (SYNTAX_TYPE_0, ROOT_NODE, SYNTAX_TYPE_1, 1, SYNTAX_TYPE_0, "x-content-type-options", "x-content-type-options");
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        WebvpnConfig snap = httpHandler.getConfig();
        CommandNode unused = null;

        switch (args.getInt (1))
        {
        case SYNTAX_TYPE_0:
            snap.setContentTypeOptions (args.isFlag());
            break;
        case SYNTAX_TYPE_1:
            snap.setXssProtection (args.isFlag());
            break;
        case SYNTAX_TYPE_2:
            snap.setXssProtection (true);
            snap.setXssBlock (true);
            break;
        case SYNTAX_TYPE_3:

            // The config rides on the holder so that sub-mode handlers can read it back through
            // getPrimaryHeaders, and restore hands the holder to the command stack.
            primaryHeaders.setValue (snap);
            unused = primaryHeaders;
            registry.restore (primaryHeaders);
            break;
        case SYNTAX_TYPE_4:

            secondaryHeaders.setValue (snap);
            unused = secondaryHeaders;
            registry.restore (secondaryHeaders);
            break;
        case SYNTAX_TYPE_5:
            // The base-uri and mixed-content defaults are set only when the current device reports
            // this feature. The frame-ancestors and default-src defaults are set in every case.
            if (MainFrameController.currentDevice().supportsFeature (0x1ff))
            {
                snap.setBlockAllMixedContent (true);
                snap.setBaseUri ("'self'");
            }

            snap.setFrameAncestors ("'self'");
            snap.setDefaultSrc ("'self' 'unsafe-inline' 'unsafe-eval' data: blob:");
            break;
        case SYNTAX_TYPE_6:

            String arg = args.getString (2);
            // Example: "'self'; frame-ancestors 'none'; base-uri 'self'" splits into three parts.
            // Because trim runs before the keyword is removed, frame-ancestors becomes " 'none'"
            // with a leading space. Three parts clear block-all-mixed-content.
            String[] args1 = arg.split (";");

            if (args1.length == 1)
            {
                snap.setDefaultSrc (args1[0].trim());
            }
            else if (args1.length == 2)
            {
                snap.setDefaultSrc (args1[0].trim());
                snap.setFrameAncestors (args1[1].trim().replaceAll ("frame-ancestors", ""));
            }
            else if (args1.length == 3)
            {
                snap.setDefaultSrc (args1[0].trim());
                snap.setFrameAncestors (args1[1].trim().replaceAll ("frame-ancestors", ""));
                snap.setBaseUri (args1[2].trim().replaceAll ("base-uri", ""));
                snap.setBlockAllMixedContent (false);
            }
            else if (args1.length == 4)
            {
                // With four parts, the fourth part's text is never read; its presence alone turns
                // block-all-mixed-content on. Five or more parts leave the config untouched.
                snap.setDefaultSrc (args1[0].trim());
                snap.setFrameAncestors (args1[1].trim().replaceAll ("frame-ancestors", ""));
                snap.setBaseUri (args1[2].trim().replaceAll ("base-uri", ""));
                snap.setBlockAllMixedContent (true);
            }

            break;
        case SYNTAX_TYPE_7:
            // The frame-ancestors text is captured in argument 3, while default-src and base-uri
            // use argument 2.
            snap.setFrameAncestors (args.getString (3));
            break;
        case SYNTAX_TYPE_8:
            snap.setBaseUri (args.getString (2));
            break;
        case SYNTAX_TYPE_9:
            snap.setBlockAllMixedContent (args.isFlag());
            break;
        default:
            return null;
        }

        return null;
    }
}
