/*
 * Parses http-proxy and https-proxy lines into host and optional port settings on the WebVpnConfig
 * held by a WebvpnCommand. The tree reads a keyword, a host string into string slot 0 and an
 * optional port into int slot 2. Each keyword stores its own code in int slot 1 so execute can
 * choose the HTTP or HTTPS setters.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class HttpProxyCommand extends CommandTree
{
    private WebvpnCommand context;

    private static int nextKeywordId = 0;

    private static final int httpProxyKeyword = nextKeywordId++;

    private static final int httpsProxyKeyword = nextKeywordId++;

    private static final int proxyIpKeyword = nextKeywordId++;

    private static final int proxyPortKeyword = nextKeywordId++;

    /**
     * Four ids come first, so the root gets 4.
     */
    private static final int rootKeyword = nextKeywordId;

    private static final int ARG_TYPE_ONE = 1;

    private static final int ARG_TYPE_TWO = 2;

    private static final int ARG_INDEX_ZERO = 0;

    private static final int ARG_INDEX_ONE = 1;

    private static final int ARG_INDEX_TWO = 2;

    public HttpProxyCommand(WebvpnCommand context)
    {
        this.context = context;
        defineKeywords();
        registerHandlers();
    }

    private void registerHandlers()
    {
        context.registerHandler("http-proxy", this);
        context.registerHandler("https-proxy", this);
    }

    public Object execute(TokenReader tokens)
    {
        WebVpnConfig config = context.getWebVpnConfig();
        int p;
        String s;
        // Code 1 comes from http-proxy and code 2 from https-proxy; any other value changes
        // nothing.
        switch (tokens.getInt(ARG_INDEX_ONE))
        {
            case ARG_TYPE_ONE:
                p = 0;
                s = "";
                s = tokens.getString(ARG_INDEX_ZERO);
                config.setHttpProxyHost(s);
                // The port node only accepts 1–65535, so a 0 here means no port was typed and the
                // stored port is left as it was.
                p = tokens.getInt(2);
                if (p != 0)
                {
                    config.setHttpProxyPort(p);
                }
                break;

            case ARG_TYPE_TWO:
                p = 0;
                s = "";
                s = tokens.getString(ARG_INDEX_ZERO);
                config.setHttpsProxyHost(s);
                p = tokens.getInt(2);
                if (p != 0)
                {
                    config.setHttpsProxyPort(p);
                }
                break;
        }

        return null;
    }

    /**
     * http-proxy and https-proxy are tried in that order. Both lead to the host node and then to
     * the port node, which links back to the root so the port can be left off.
     */
    public void defineKeywords()
    {
        initRootNode(rootKeyword);

        //begin proxy keywords

        addRangeNode(proxyPortKeyword, rootKeyword, rootKeyword, ARG_TYPE_TWO, 1, 65535,
                "proxy port");
        addElseNode(proxyIpKeyword, proxyPortKeyword, -1, 0, "proxy ip");
        addRangeHelpNode(httpsProxyKeyword, proxyIpKeyword, -1, 1, ARG_TYPE_TWO, "https-proxy",
                "keyword https-proxy");
        addRangeHelpNode(httpProxyKeyword, proxyIpKeyword, httpsProxyKeyword, 1, ARG_TYPE_ONE,
                "http-proxy", "keyword http-proxy");
    }

}
