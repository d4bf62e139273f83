/*
 * Parses one proxy-bypass line and appends a ProxyBypass entry to the context's WebVpnConfig. The
 * tree expects an interface name, then either a port or a path mask, then a target URL and rewrite
 * options. Each piece is stored in its own int or string slot, and execute gathers them into a new
 * ProxyBypass.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypass;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class ProxyBypassCommand extends CommandTree
{
    private WebvpnCommand context;

    private static int nextKeywordId = 0;

    private static final int proxyBypassKeyword = nextKeywordId++;

    private static final int interfaceKeyword = nextKeywordId++;

    private static final int interfaceNameKeyword = nextKeywordId++;

    private static final int bypassPortKeyword = nextKeywordId++;

    private static final int bypassProxyPortKeyword = nextKeywordId++;

    private static final int pathMaskKeyword = nextKeywordId++;

    private static final int uriPathMaskKeyword = nextKeywordId++;

    private static final int targetKeyword = nextKeywordId++;

    private static final int targetUrlKeyword = nextKeywordId++;

    private static final int rewriteKeyword = nextKeywordId++;

    private static final int rewriteOptionsKeyword = nextKeywordId++;

    /**
     * Eleven ids come first, so the root gets 11.
     */
    private static final int rootKeyword = nextKeywordId++;

    private static final int ARG_TYPE_ONE = 1;

    private static final int ARG_TYPE_ONE_ALT = ARG_TYPE_ONE;

    private static final int ARG_TYPE_THREE = 3;

    private static final int ARG_TYPE_TWO = 2;

    private static final int ARG_TYPE_THREE_ALT = ARG_TYPE_THREE;

    private static final int ARG_VALUE_ONE = 1;

    private static final int ARG_VALUE_TWO = 2;

    private static final int ARG_VALUE_FOUR = 4;

    public ProxyBypassCommand(WebvpnCommand context)
    {
        this.context = context;
        defineKeywords();
        registerHandler();//register with parent
    }

    public Object execute(TokenReader tokens)
    {

        WebVpnConfig config = context.getWebVpnConfig();
        int targetPort = 0;
        String rewriteMask = "";
        String uriPathMask = "";
        String targetUrl = "";
        String rewriteOptions = "";
        // The interface name sits in string slot 4.
        String interfaceName = tokens.getString(ARG_VALUE_FOUR);
        // Int slot 1 records which branch matched: 1 for port, 2 for path-mask. Only the fields of
        // that branch are read, and the other keeps its default of 0 or "".
        switch (tokens.getInt(ARG_TYPE_ONE))
        {
            case ARG_VALUE_ONE:
                // The port comes from int slot 3, which the tree limits to 20000–20100.
                targetPort = tokens.getInt(ARG_TYPE_THREE);
                break;
            case ARG_VALUE_TWO:
                // A null path mask is replaced by the empty default, so the entry never holds null
                // here.
                if (tokens.getString(ARG_TYPE_THREE) != null)
                {
                    uriPathMask = tokens.getString(ARG_TYPE_THREE);
                }
                break;
        }
        // String slots are separate from int slots, so the URL in string slot 1 does not collide
        // with the branch code in int slot 1.
        targetUrl = tokens.getString(ARG_TYPE_ONE);
        rewriteOptions = tokens.getString(ARG_TYPE_TWO);
        ProxyBypass bypass = new ProxyBypass(interfaceName, targetPort, uriPathMask, targetUrl,
                rewriteOptions);
        // Each call appends a new entry, so repeating the same line adds a second, equal entry.
        config.getProxyBypassList().add(bypass);
        return null;
    }

    private void registerHandler()
    {
        context.registerHandler("proxy-bypass", this);
    }

    /**
     * The nodes link so a line reads proxy-bypass, interface, name, then port with a value or
     * path-mask with a mask. Both branches continue with target, the URL, rewrite and the options,
     * and the options node links back to the root.
     */
    public void defineKeywords()
    {
        initRootNode(rootKeyword);

        //begin proxy-bypass keywords
        addElseNode(rewriteOptionsKeyword, rootKeyword, rootKeyword, ARG_TYPE_TWO,
                "rewrite options");
        addHelpNode(rewriteKeyword, rewriteOptionsKeyword, -1, "rewrite", "keyword rewrite");
        addElseNode(targetUrlKeyword, rewriteKeyword, -1, ARG_TYPE_ONE, "targer url");
        addHelpNode(targetKeyword, targetUrlKeyword, -1, "target", "keyword target");
        addElseNode(uriPathMaskKeyword, targetKeyword, -1, ARG_TYPE_THREE, "uri path mask string");
        addRangeHelpNode(pathMaskKeyword, uriPathMaskKeyword, -1, 1, ARG_VALUE_TWO, "path-mask",
                "proxy bypass uri pathmask");
        addRangeNode(bypassProxyPortKeyword, targetKeyword, -1, ARG_TYPE_THREE, 20000, 20100,
                "proxy port");
        addRangeHelpNode(bypassPortKeyword, bypassProxyPortKeyword, pathMaskKeyword, 1, ARG_VALUE_ONE,
                "port", "proxy bypass port");
        addElseNode(interfaceNameKeyword, bypassPortKeyword, -1, ARG_VALUE_FOUR, "interface name");
        addHelpNode(interfaceKeyword, interfaceNameKeyword, -1, "interface", "proxy bypass interface");
        addHelpNode(proxyBypassKeyword, interfaceKeyword, -1, "proxy-bypass",
                "keyword proxy-bypass");

    }

}
