/*
 * Applies the url-cache command to the URL filter settings. It parses a caching mode and a cache
 * size, then either enables caching with them or disables it. The constructor builds the grammar
 * and registers under "url-cache" with the HandlerChain.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import java.util.StringTokenizer;

public class UrlCacheConfig extends CommandTree {

    private HandlerChain chain;
    /**
     * Node ids, used as literal numbers in buildGrammar. MODE_DST and MODE_SRC_DST equal the
     * values that the dst and src_dst keywords store.
     */
    public static final int URL_CACHE_KEYWORD = 0;
    public static final int DST_KEYWORD = 1;
    public static final int SRC_DST_KEYWORD = 2;
    public static final int SIZE_VALUE = 3;
    public static final int ROOT = 4;
    public static final int MODE_DST = 0;
    public static final int MODE_SRC_DST = 1;

    private void registerUrlCache() {
        chain.addHandler("url-cache", this);
    }

    public UrlCacheConfig(HandlerChain handlerchain) {
        chain = handlerchain;
        buildGrammar();
        registerUrlCache();
    }

    public Object execute(TokenReader tokenreader) {
        FirewallConfig firewallconfig = tokenreader.getConfig();
        // Slot 0 selects the action: 1 enables caching with the mode from slot 1 and the size from
        // slot 2, and 0 only disables it. Any other value returns this object in place of null.
        int i = tokenreader.getInt(0);
        int j = tokenreader.getInt(1);
        UrlFilterConfig urlfilterconfig = firewallconfig.getReferences().getUrlFilter();
        String s = tokenreader.getString(2);
        int k = 0;
        // the size may carry a "k"/"K" suffix
        StringTokenizer stringtokenizer = new StringTokenizer(s, "kK ");
        // For a size of 64K, the digits 64 become the cache target. A size made only of k, K or
        // spaces leaves the target at 0, and any other non-digit characters make parseInt throw
        // NumberFormatException.
        if(stringtokenizer.hasMoreTokens())
            k = Integer.parseInt(stringtokenizer.nextToken(), 10);
        if(i == 1) {
            urlfilterconfig.setCacheEnabled(true);
            urlfilterconfig.setCacheMode(j);
            urlfilterconfig.setCacheTarget(k);
        } else
        if(i == 0)
            urlfilterconfig.setCacheEnabled(false);
        else
            return this;
        return null;
    }

    private void buildGrammar() {
        initRootNode(4);
        // The dst keyword sets int slot 1 to 0 and src_dst sets it to 1. The size text that
        // follows either keyword goes to string slot 2.
        addElseNode(3, 4, -1, 2, "cache size, within range 1 to 128KB");
        addRangeHelpNode(2, 3, -1, 1, 1, "src_dst", "cache entries based on both source and destination");
        addRangeHelpNode(1, 3, 2, 1, 0, "dst", "cache entries based on dstination");
        addHelpNode(0, 1, -1, "url-cache", "cache URL filtering response from WebSENSE server");
    }
}
