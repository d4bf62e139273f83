/*
 * Parses "rewrite order <n> enable|disable resource-mask <uri> [name <rule>]" and appends a
 * RewriteRule built from it to the general settings of the context's webvpn config. The enable or
 * disable keyword writes 2 or 3 into argument 1. The order is captured in argument 7, the uri in
 * argument 1 and the optional rule name in argument 2. execute gathers these values into the rule.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;

public class RewriteHandler extends StateMachine
{

    private WebvpnCommand context;
    private static int tokenCounter = 0;
    private static final int REWRITE_NODE = tokenCounter++;
    private static final int ENABLE_NODE = tokenCounter++;
    private static final int DISABLE_NODE = tokenCounter++;
    private static final int RESOURCE_MASK_NODE = tokenCounter++;
    private static final int URI_NODE = tokenCounter++;
    private static final int ORDER_NODE = tokenCounter++;
    private static final int ORDER_VALUE_NODE = tokenCounter++;
    private static final int NAME_NODE = tokenCounter++;
    private static final int RULE_NAME_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;
    private static final int SYNTAX_TYPE_1 = 1;
    private static final int SYNTAX_TYPE_2 = 2;
    private static final int SYNTAX_TYPE_3 = 3;
    private static final int SYNTAX_TYPE_4 = 4;
    private static final int SYNTAX_TYPE_5 = 5;
    private static final int SYNTAX_TYPE_6 = 6;
    private static final int SYNTAX_TYPE_7 = 7;
    private static final int SYNTAX_FLAG_1 = 1;
    private static final int SYNTAX_FLAG_2 = 2;

    public RewriteHandler(WebvpnCommand context)
    {

        this.context = context;
        defineSyntax();
        register();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        WebvpnConfig snap = context.getConfig();
        String order = args.getString (7);
        boolean enabled;

        // "enable" writes SYNTAX_TYPE_2, which equals SYNTAX_FLAG_2, so only "enable" yields true;
        // "disable" writes 3.
        if (args.getInt (1) == SYNTAX_FLAG_2)
        {
            enabled = true;
        }
        else
        {
            enabled = false;
        }

        String match = "";
        String rewrite = "";
        String order1 = args.getString (1);
        // The name part is optional, so without it rewrite stays "" rather than null.
        if (args.getString (2) != null)
        {
            rewrite = args.getString (2);
        }

        // Example: "rewrite order 5 enable resource-mask /app* name r1" builds RewriteRule(5,
        // true, "/app*", "r1"). An order that is not a decimal int makes Integer.parseInt throw
        // NumberFormatException.
        RewriteRule nrule = new RewriteRule (Integer.parseInt (order), enabled, order1, rewrite);
        snap.getGeneralSettings().addRule (nrule);
        return null;
    }

    private void register()
    {
        // This handler is added through addCommand, while the sibling handlers use
        // registerHandler.
        context.addCommand ("rewrite", this);
    }

    public void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        // The "name" keyword and its value both fall back to ROOT_NODE, which makes "name <rule>"
        // optional.
        addNot (RULE_NAME_NODE, ROOT_NODE, ROOT_NODE, SYNTAX_TYPE_2, "rule name value");
        addLiteral (NAME_NODE, RULE_NAME_NODE, ROOT_NODE, "name", "content rewrite name");
        addNot (URI_NODE, NAME_NODE, -1, SYNTAX_TYPE_1, "uri value");
        addLiteral (RESOURCE_MASK_NODE, URI_NODE, -1, "resource-mask", "content rewrite uri");
        addLiteralRange (DISABLE_NODE, RESOURCE_MASK_NODE, -1, 1, SYNTAX_TYPE_3, "disable", "proxy bypass disable");
        addLiteralRange (ENABLE_NODE, RESOURCE_MASK_NODE, DISABLE_NODE, 1, SYNTAX_TYPE_2, "enable", "proxy bypass enable");
        addNot (ORDER_VALUE_NODE, ENABLE_NODE, -1, SYNTAX_TYPE_7, "order value");
        addLiteral (ORDER_NODE, ORDER_VALUE_NODE, -1, "order", "content rewrite order");
        addLiteral (REWRITE_NODE, ORDER_NODE, -1, "rewrite", "keyword rewrite");
    }
}
