/*
 * Parses one content-rewrite line into a RewriteRule and appends it to the context's WebVpnConfig.
 * The tree reads an order number into int slot 7, enable or disable as a code in int slot 1, a
 * resource-mask URI into string slot 1 and an optional rule name into string slot 2. execute
 * builds the rule from those slots.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class RewriteCommand extends CommandTree
{
    private WebvpnCommand context;

    private static int nextKeywordId = 0;

    private static final int rewriteKeyword        = nextKeywordId++;

    private static final int enableKeyword         = nextKeywordId++;

    private static final int disableKeyword        = nextKeywordId++;

    private static final int resourceMaskKeyword   = nextKeywordId++;

    private static final int uriValueKeyword       = nextKeywordId++;

    private static final int orderKeyword          = nextKeywordId++;

    private static final int orderValueKeyword     = nextKeywordId++;

    private static final int nameKeyword           = nextKeywordId++;

    private static final int ruleNameValueKeyword  = nextKeywordId++;

    /**
     * Nine ids come first, so the root gets 9.
     */
    private static final int rewriteRootKeyword    = nextKeywordId++;

    private static final int ARG_TYPE_ONE          = 1;

    private static final int ARG_TYPE_TWO          = 2;

    private static final int ARG_TYPE_THREE        = 3;

    private static final int ARG_TYPE_FOUR         = 4;

    private static final int ARG_TYPE_FIVE         = 5;

    private static final int ARG_TYPE_SIX          = 6;

    private static final int ARG_TYPE_SEVEN        = 7;

    private static final int ARG_VALUE_ONE         = 1;

    private static final int ARG_VALUE_TWO         = 2;

    public RewriteCommand(WebvpnCommand context)
    {
        this.context = context;
        defineKeywords();
        registerHandler();
    }

    public Object execute(TokenReader tokens)
    {

        WebVpnConfig config = context.getWebVpnConfig();
        // The order value, bounded by the tree to 1–65535, becomes the rule id.
        int ruleId = tokens.getInt(ARG_TYPE_SEVEN);
        // enable stores 2 and disable stores 3 (ARG_VALUE_ONE + ARG_VALUE_TWO) in int slot 1. The
        // rule is enabled only when the slot holds 2, so disable, or no code at all, gives a
        // disabled rule.
        boolean enabled = tokens.getInt(ARG_TYPE_ONE) == ARG_VALUE_TWO;
        String resourceMask = "";
        String ruleName = "";
        // String slot 1 holds the resource-mask URI typed after resource-mask.
        String extVal = tokens.getString(ARG_TYPE_ONE);
        // The name is optional, so when string slot 2 is null the rule keeps the empty name
        // instead.
        if (tokens.getString(ARG_TYPE_TWO) != null)
        {
            ruleName = tokens.getString(ARG_TYPE_TWO);
        }

        RewriteRule rule = new RewriteRule(ruleId, enabled, extVal, ruleName);

        // Rules are appended, so two lines with the same order value produce two entries.
        config.getRewriteRules().add(rule);

        return null;
    }

    private void registerHandler()
    {
        context.registerHandler("rewrite", this);
    }

    /**
     * A line reads rewrite, order, the number, enable or disable, resource-mask, the URI, and an
     * optional name with its value. The name keyword links to the root as its alternative, so the
     * line may end after the URI.
     */
    public void defineKeywords()
    {

        initRootNode(rewriteRootKeyword);

        //begin rewrite keywords
        addElseNode(ruleNameValueKeyword, rewriteRootKeyword, rewriteRootKeyword, ARG_TYPE_TWO,
                "rule name value");
        addHelpNode(nameKeyword, ruleNameValueKeyword, rewriteRootKeyword, "name",
                "content rewrite name");
        addElseNode(uriValueKeyword, nameKeyword, -1, ARG_TYPE_ONE, "uri value");
        addHelpNode(resourceMaskKeyword, uriValueKeyword, -1, "resource-mask",
                "content rewrite uri");
        addRangeHelpNode(disableKeyword, resourceMaskKeyword, -1, 1, ARG_VALUE_ONE + ARG_VALUE_TWO,
                "disable", "proxy bypass disable");
        addRangeHelpNode(enableKeyword, resourceMaskKeyword, disableKeyword, 1, ARG_VALUE_TWO,
                "enable", "proxy bypass enable");
        addRangeNode(orderValueKeyword, enableKeyword, -1, ARG_TYPE_SEVEN, 1, 65535,
                "order value");
        addHelpNode(orderKeyword, orderValueKeyword, -1, "order", "content rewrite order");
        addHelpNode(rewriteKeyword, orderKeyword, -1, "rewrite", "keyword rewrite");

    }

}
