/*
 * Handles the dns command, which either adds a domain-lookup name to the DNS configuration or
 * opens a named server group. The constructor takes a snapshot node from the HandlerChain, builds
 * the grammar and registers itself under "dns". Selecting a server group stores the group as that
 * node's data and makes the node current on the chain. Handlers added through registerDnsHandler
 * can then fetch that group through getServerGroup while it is being configured.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.DnsConfig;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;

public class DnsCommand extends CommandTree {

    private HandlerChain chain;
    private CommandNode node;
    private static final int KIND_NAME = 1;
    private static final int KIND_LIST = 2;
    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    /**
     * Numbers the grammar nodes in the static block, from DNS_KEYWORD at 0 up to ROOT at 5.
     */
    private static int nextConstant = 0;
    private static final int DNS_KEYWORD;
    private static final int DOMAIN_LOOKUP_KEYWORD;
    private static final int DOMAIN_LOOKUP_ARG;
    private static final int SERVER_GROUP_KEYWORD;
    private static final int SERVER_GROUP_NAME;
    private static final int ROOT;

    void registerDnsHandler(String s, CommandHandler commandhandler) {
        node.registerHandler(s, commandhandler);
    }

    DnsServerGroup getServerGroup() {
        return (DnsServerGroup)node.getData();
    }

    private void registerDnsCommand() {
        chain.addHandler("dns", this);
    }

    public DnsCommand(HandlerChain handlerchain) {
        chain = handlerchain;
        node = chain.snapshot();
        buildGrammar();
        registerDnsCommand();
    }

    public Object execute(TokenReader tokenreader) {
        DnsConfig dnsconfig = tokenreader.getConfig().getReferences().getDnsConfig();
        // Slot 1 tells the branches apart: the domain-lookup keyword sets it to 1 and server-group
        // sets it to 2. Any other value returns an error message instead of null.
        switch(tokenreader.getInt(1)) {
        case 1:
            dnsconfig.getDomainLookup().add(tokenreader.getString(2));
            break;

        case 2:
            String s = tokenreader.getString(3);
            // A name already in the default-domain collection reuses that group, so repeating a
            // server-group line edits the existing group rather than adding a second one.
            DnsServerGroup dnsservergroup = (DnsServerGroup)dnsconfig.getDefaultDomain().get(s);
            if(dnsservergroup == null) {
                dnsservergroup = new DnsServerGroup(s);
                dnsconfig.getDefaultDomain().add(dnsservergroup);
            }
            // This must follow the lookup so the node carries the group that the following
            // sub-commands modify.
            node.setData(dnsservergroup);
            chain.setCurrent(node);
            break;

        default:
            return "Unknown command found in DNS";
        }
        return null;
    }

    public void buildGrammar() {
        initRootNode(ROOT);
        addElseNode(SERVER_GROUP_NAME, ROOT, -1, 3, "");
        addRangeHelpNode(SERVER_GROUP_KEYWORD, SERVER_GROUP_NAME, ROOT, 1, 2, "server-group", "");
        addElseNode(DOMAIN_LOOKUP_ARG, ROOT, -1, 2, "");
        addRangeHelpNode(DOMAIN_LOOKUP_KEYWORD, DOMAIN_LOOKUP_ARG, SERVER_GROUP_KEYWORD, 1, 1, "domain-lookup", "");
        addHelpNode(DNS_KEYWORD, DOMAIN_LOOKUP_KEYWORD, -1, "dns", "");
    }

    static  {
        DNS_KEYWORD = nextConstant++;
        DOMAIN_LOOKUP_KEYWORD = nextConstant++;
        DOMAIN_LOOKUP_ARG = nextConstant++;
        SERVER_GROUP_KEYWORD = nextConstant++;
        SERVER_GROUP_NAME = nextConstant++;
        ROOT = nextConstant++;
    }
}
