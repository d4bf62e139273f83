/*
 * Applies "url-block block <n>", "url-block url-mempool <n>" and "url-block url-size <n>" to the
 * firewall's URL filter settings. The keyword stores an action in int slot 1 and the number goes
 * to slot 2; execute switches on the action. The CommandStack constructor registers this state
 * machine on the root stack. The HandlerChain constructor registers an anonymous CommandTree with
 * the same grammar that writes into the configuration's referenced URL filter.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;

public class UrlBlockCommand extends StateMachine {

    private CommandStack registry;

    /**
     * execute also uses node ids 0 to 2 as slot indexes: URL_BLOCK_KEYWORD_NODE for int slot 0,
     * BLOCK_KEYWORD_NODE for slot 1 and BLOCK_SIZE_NODE for slot 2. Renumbering them changes which
     * slots are read.
     */
    public static final int URL_BLOCK_KEYWORD_NODE              = 0;
    public static final int BLOCK_KEYWORD_NODE                  = 1;
    public static final int BLOCK_SIZE_NODE                     = 2;
    public static final int URL_MEMPOOL_KEYWORD_NODE            = 3;
    public static final int MEMPOOL_SIZE_NODE                   = 4;
    public static final int URL_SIZE_KEYWORD_NODE               = 5;
    public static final int URL_SIZE_VALUE_NODE                 = 6;

    // Root node
    public static final int ROOT_NODE                           = 7;

    /**
     * block stores ACTION_BLOCK, url-mempool stores ACTION_SIZE and url-size stores
     * ACTION_MEMPOOL. execute maps these to block mode, memory pool size and URL size
     * respectively.
     */
    public static final int ACTION_BLOCK = 1;
    public static final int ACTION_SIZE = 2;
    public static final int ACTION_MEMPOOL = 3;

    /**
     * Constructor sets up the parser and registers keywords that we are interested
     * in
     *
     */
    public UrlBlockCommand(CommandStack rootRegistry) {
        registry = rootRegistry;

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    /**
     * Registers the url-block word in the command tree Used for register a new
     * keyword
     *
     */
    private void registerKeyword() {
        registry.register("url-block", this);
    }


    @Override
    public Object execute(CommandArgs args){
        String result = null;
        Firewall config = args.getConfig();

        int action = args.getInt(BLOCK_KEYWORD_NODE);
        UrlFilterConfig urlConfig = config.getExtraSettings().getUrlFilterConfig();
        switch(action){
            case ACTION_BLOCK:
                // Slot 0 decides: 1 sets the block mode from slot 2 and enables blocking, 0
                // disables blocking and keeps the mode, and any other value changes nothing.
                // Example: "url-block block 64" with slot 0 = 1 gives block mode 64, enabled.
                if(args.getInt(URL_BLOCK_KEYWORD_NODE) == 1){
                    urlConfig.setBlockMode(args.getInt(BLOCK_SIZE_NODE));
                    urlConfig.setBlockEnabled(true);
                }
                else if(args.getInt(URL_BLOCK_KEYWORD_NODE) == 0) {
                    urlConfig.setBlockEnabled(false);
                }
                break;
            case ACTION_SIZE:
                // ACTION_SIZE comes from url-mempool, so this sets and enables the memory pool.
                urlConfig.setMempoolSize(args.getInt(BLOCK_SIZE_NODE));
                urlConfig.setMempoolEnabled(true);
                break;
            case ACTION_MEMPOOL:
                // ACTION_MEMPOOL comes from url-size; only the URL size changes.
                urlConfig.setUrlSize(args.getInt(BLOCK_SIZE_NODE));
                break;
            default:
                // Only an action outside 1 to 3 returns this message; every other path returns
                // null.
                result = "unsupported command";
        }

        return result;
    }

    private void buildSyntaxTree() {

        // create the root node ( resetToEmpty sets root to a specified value )
        resetToEmpty(ROOT_NODE);
        // Three branches share ROOT_NODE. url-size and url-mempool accept 1 to Integer.MAX_VALUE
        // in slot 2, block only 1 to 128. The keywords chain block to url-mempool to url-size as
        // fallbacks.
        addRange(URL_SIZE_VALUE_NODE, ROOT_NODE, -1, 2, 1, Integer.MAX_VALUE, "block size, with range 1 to 128");
        addLiteralRange(URL_SIZE_KEYWORD_NODE, URL_SIZE_VALUE_NODE, -1, 1, ACTION_MEMPOOL, "url-size", "set the URL block memory pool size");
        addRange(MEMPOOL_SIZE_NODE, ROOT_NODE, -1, 2, 1, Integer.MAX_VALUE, "block size, with range 1 to 128");
        addLiteralRange(URL_MEMPOOL_KEYWORD_NODE, MEMPOOL_SIZE_NODE, URL_SIZE_KEYWORD_NODE, 1, ACTION_SIZE, "url-mempool", "set the URL block memory pool size");
        addRange(BLOCK_SIZE_NODE, ROOT_NODE, -1, 2, 1, 128, "block size, with range 1 to 128");
        addLiteralRange(BLOCK_KEYWORD_NODE, BLOCK_SIZE_NODE, URL_MEMPOOL_KEYWORD_NODE, 1, ACTION_BLOCK, "block", "set the URL block buffer size");
        addLiteral(URL_BLOCK_KEYWORD_NODE, BLOCK_KEYWORD_NODE, -1, "url-block", "set the URL block");
    }

    /**
     * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
     * its handler writes the same url-block settings into that generation's configuration.
     */
    public UrlBlockCommand(final HandlerChain handlerChain) {
        // Builds and registers a separate handler; this UrlBlockCommand's own tree stays unbuilt
        // on this path.
        new CommandTree() {
            public Object execute(TokenReader r) {
                String result = null;
                // The URL filter is reached through the configuration's references rather than its
                // extra settings.
                UrlFilterConfig urlConfig = r.getConfig().getReferences().getUrlFilter();
                // Slot 1 holds the action and slot 2 the number, as in the execute above.
                switch (r.getInt(BLOCK_KEYWORD_NODE)) {
                    case ACTION_BLOCK:
                        // Same slot 0 rule as the primary execute: 1 enables blocking with the
                        // mode from slot 2, and 0 disables it.
                        if (r.getInt(URL_BLOCK_KEYWORD_NODE) == 1) {
                            urlConfig.setBlockMode(r.getInt(BLOCK_SIZE_NODE));
                            urlConfig.setBlockEnabled(true);
                        }
                        else if (r.getInt(URL_BLOCK_KEYWORD_NODE) == 0) {
                            urlConfig.setBlockEnabled(false);
                        }
                        break;
                    case ACTION_SIZE:
                        urlConfig.setMempoolSize(r.getInt(BLOCK_SIZE_NODE));
                        urlConfig.setMempoolEnabled(true);
                        break;
                    case ACTION_MEMPOOL:
                        urlConfig.setUrlSize(r.getInt(BLOCK_SIZE_NODE));
                        break;
                    default:
                        result = "unsupported command";
                }
                return result;
            }

            {
                // The tree is built before handlerChain.addHandler, so the handler is complete
                // when registered. It reuses the outer class's node and action constants.
                initRootNode(ROOT_NODE);
                addRangeNode(URL_SIZE_VALUE_NODE, ROOT_NODE, -1, 2, 1, Integer.MAX_VALUE, "block size, with range 1 to 128");
                addRangeHelpNode(URL_SIZE_KEYWORD_NODE, URL_SIZE_VALUE_NODE, -1, 1, ACTION_MEMPOOL, "url-size", "set the URL block memory pool size");
                addRangeNode(MEMPOOL_SIZE_NODE, ROOT_NODE, -1, 2, 1, Integer.MAX_VALUE, "block size, with range 1 to 128");
                addRangeHelpNode(URL_MEMPOOL_KEYWORD_NODE, MEMPOOL_SIZE_NODE, URL_SIZE_KEYWORD_NODE, 1, ACTION_SIZE, "url-mempool", "set the URL block memory pool size");
                addRangeNode(BLOCK_SIZE_NODE, ROOT_NODE, -1, 2, 1, 128, "block size, with range 1 to 128");
                addRangeHelpNode(BLOCK_KEYWORD_NODE, BLOCK_SIZE_NODE, URL_MEMPOOL_KEYWORD_NODE, 1, ACTION_BLOCK, "block", "set the URL block buffer size");
                addHelpNode(URL_BLOCK_KEYWORD_NODE, BLOCK_KEYWORD_NODE, -1, "url-block", "set the URL block");
                handlerChain.addHandler("url-block", this);
            }
        };
    }
}
