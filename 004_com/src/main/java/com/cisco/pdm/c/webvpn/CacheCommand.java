/*
 * Parses cache settings (disable, object size limits, cache-compressed, lmfactor, expiry-time) and
 * writes them into the CacheConfig supplied by a CacheAttributes. The constructor builds the
 * keyword tree and then registers the six leading words with that CacheAttributes so they are
 * routed here. execute reads the action code from int slot 1 and the number from slot 2, or slot 3
 * for lmfactor, then calls the matching CacheConfig setter.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.CacheConfig;

/**
 * This is the configuration command for vpn configuration
 * 
 * 
 */
public class CacheCommand extends CommandTree
{
    private CacheAttributes cacheAttributes;

    /**
     * Ids are handed out in declaration order from 0, so cacheRootKeyword, the last, gets 11.
     */
    static int nextKeywordId = 0;

    private static final int disableKeyword = nextKeywordId++;

    private static final int minObjectSizeKeyword = nextKeywordId++;

    private static final int maxObjectSizeKeyword = nextKeywordId++;

    private static final int cacheCompressedKeyword = nextKeywordId++;

    private static final int enableKeyword = nextKeywordId++;

    private static final int lmFactorKeyword = nextKeywordId++;

    private static final int expiryTimeKeyword = nextKeywordId++;

    private static final int sizeValueKeyword = nextKeywordId++;

    private static final int maxSizeValueKeyword = nextKeywordId++;

    private static final int lmFactorValueKeyword = nextKeywordId++;

    private static final int expiryValueKeyword = nextKeywordId++;

    private static final int cacheRootKeyword = nextKeywordId++;

//------------------------------------------------------------------------
// Keyword argument defines

    private static final int ARG_TYPE_ONE = 1;

    private static final int ARG_TYPE_TWO = 2;

    private static final int ARG_TYPE_THREE = 3;

    private static final int ARG_TYPE_FOUR = 4;

    private static final int ARG_TYPE_FIVE = 5;

    private static final int ARG_TYPE_SIX = 6;

    private static final int ARG_TYPE_SEVEN = 7;

    private static final int ARG_TYPE_EIGHT = 8;

    private static final int ARG_VALUE_TWO = 2;

    private static final int ARG_VALUE_THREE = 3;

    private static final int ARG_VALUE_FOUR = 4;

    /**
     * Constructor registers the root node and passes
     * in a reference to its parent
     * @param cacheAttributes
     */
    public CacheCommand(CacheAttributes cacheAttributes)
    {
        this.cacheAttributes = cacheAttributes;
        defineKeywords();
        registerHandlers();
    }

    /**
     * With a null CacheAttributes nothing is registered, so the keywords never reach this handler.
     */
    private void registerHandlers()
    {
        String[] tags = { "disable", "max-object-size", "min-object-size",
                "cache-compressed", "lmfactor", "expiry-time" };
        for (int i = 0; i < tags.length; i++)
        {
            if (cacheAttributes != null)
            cacheAttributes.putCacheEntry(tags[i], this);
        }
    }

    /**
     * Execute method to process command line and add/update 
     * the model
     * @param tokens the tokens from the command line
     */
    public Object execute(TokenReader tokens)
    {
        CacheConfig cacheConfig;
        // The CacheConfig is fetched on every call, so edits go to whatever store CacheAttributes
        // holds at that moment.
        cacheConfig = cacheAttributes.getCacheStore();
        int action = tokens.getInt(ARG_TYPE_ONE);
        int value = tokens.getInt(ARG_TYPE_TWO);
        // Int slot 0 is read as a flag: any non-zero value means true. Only the cache-compressed
        // case uses it.
        boolean opt = tokens.getInt(0) != 0;
        switch (action)
        {
            // Example: "max-object-size 1000" stores action 2 in slot 1 and 1000 in slot 2, giving
            // setMaxObjectSize(1000). min-object-size stores 3 instead and takes its value from
            // the same slot.
            case ARG_TYPE_TWO:
            {
                cacheConfig.setMaxObjectSize(value);
                break;
            }
            case ARG_TYPE_THREE:
            {
                cacheConfig.setMinObjectSize(value);
                break;
            }
            // Both the enable and cache-compressed nodes store action 4, so either path reaches
            // this case.
            case ARG_TYPE_FOUR:
            {
                cacheConfig.setCacheCompressed(opt);
                break;
            }
            case ARG_TYPE_SIX:
            {
                // lmfactor's value has its own range node writing slot 3 (0–120), so slot 2 is not
                // used here.
                value = tokens.getInt(ARG_TYPE_THREE);
                cacheConfig.setLmFactor(value);
                break;
            }
            case ARG_TYPE_SEVEN:
            {
                cacheConfig.setExpiryTime(value);
                break;
            }
        // Action 5, or any code not listed, leaves the config unchanged and returns null.
        case ARG_TYPE_EIGHT:
        {
            cacheConfig.setDisabled(true);
            break;
        }
        }

        return null;
    }

    /**
     * Method to define all child nodes to create our Command Tree
     *
     */
    public void defineKeywords()
    {
        // The leading keywords are chained as alternatives: disable, max-object-size,
        // min-object-size, lmfactor, expiry-time, then cache-compressed. The three size-style
        // keywords share one value node bounded to 0–Integer.MAX_VALUE.
        initRootNode(cacheRootKeyword);

        // begin cache keywords
        addRangeNode(lmFactorValueKeyword, cacheRootKeyword, cacheRootKeyword, ARG_TYPE_THREE,
                0, 120, "lmfactor value");
        addRangeNode(sizeValueKeyword, cacheRootKeyword, cacheRootKeyword, ARG_TYPE_TWO, 0,
                Integer.MAX_VALUE, "value");
        addRangeHelpNode(enableKeyword, cacheRootKeyword, -1, 1, ARG_VALUE_FOUR, "enable",
                "cache-compressed or chunked enable");
        addRangeHelpNode(cacheCompressedKeyword, enableKeyword, -1, 1, ARG_VALUE_FOUR,
                "cache-compressed", "cache compressed");
        addRangeHelpNode(expiryTimeKeyword, sizeValueKeyword, cacheCompressedKeyword, 1, 7,
                "expiry-time", "expiration time");
        addRangeHelpNode(lmFactorKeyword, lmFactorValueKeyword, expiryTimeKeyword, 1, 6, "lmfactor",
                "lm factor");
        addRangeHelpNode(minObjectSizeKeyword, sizeValueKeyword, lmFactorKeyword, 1, 3,
                "min-object-size", "min object size");
        addRangeHelpNode(maxObjectSizeKeyword, sizeValueKeyword, minObjectSizeKeyword, 1, 2,
                "max-object-size", "max object size");
        addRangeHelpNode(disableKeyword, cacheRootKeyword, maxObjectSizeKeyword, 1, ARG_TYPE_EIGHT,
                "disable", "turn off cache");
        
    }

 
}
