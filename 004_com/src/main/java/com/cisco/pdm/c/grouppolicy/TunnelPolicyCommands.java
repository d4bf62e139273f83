/*
 * Handles six client-attribute commands of a group policy: banner, intercept-dhcp, backup-servers,
 * split-tunnel-policy, split-tunnel-network-list and split-dns. All six keywords are registered on
 * GroupPolicyAttributes to this one tree, and each one leads to an action code in slot 1. execute
 * switches on that code and stores the argument text from slot 1 in the matching field of the
 * policy's client attributes.
 */
package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes;

import java.util.StringTokenizer;

public class TunnelPolicyCommands extends CommandTree {

  private GroupPolicyAttributes context;

  private static final int ARG_OPTIONAL = 1;
  private static final int ARG_ENUM = 1;
  private static final int ARG_STRING = 1;
  private static final int ARG_NUMBER = 1;
  private static final int ARG_RANGE = 1;
  private static final int ARG_FLAG = 1;
  private static final int ARG_QUOTED = 1;
  private static final int ARG_PAIR = 2;
  private static final int ARG_TOKEN = 1;
  private static final int ARG_LIST = 2;
  private static final int ARG_TRIPLE = 3;
  private static final int ARG_QUAD = 4;
  private static final int ARG_FIVE = 5;
  private static final int ARG_SIX = 6;
  
  private static int nextId = 0;

  /**
   * Ids run from 0 to 15 in textual order; ROOT takes nextId, 16, without incrementing it.
   */
  private static final int BANNER_KEYWORD = nextId++;
  private static final int BANNER_NONE = nextId++;
  private static final int BANNER_VALUE = nextId++;

  private static final int INTERCEPT_DHCP_KEYWORD = nextId++;
  private static final int INTERCEPT_DHCP_NODE = nextId++;

  private static final int BACKUP_SERVERS_KEYWORD = nextId++;
  private static final int BACKUP_SERVERS_NODE = nextId++;
  
  private static final int SPLIT_TUNNEL_POLICY_KEYWORD = nextId++;
  private static final int SPLIT_TUNNEL_POLICY_NODE = nextId++;

  private static final int SPLIT_TUNNEL_NETWORK_LIST_KEYWORD = nextId++;
  private static final int SPLIT_TUNNEL_NETWORK_LIST_NONE = nextId++;
  private static final int SPLIT_TUNNEL_NETWORK_LIST_VALUE = nextId++;
  private static final int SPLIT_TUNNEL_NETWORK_LIST_NODE = nextId++;

  private static final int SPLIT_DNS_KEYWORD = nextId++;
  private static final int SPLIT_DNS_NONE = nextId++;
  private static final int SPLIT_DNS_VALUE = nextId++;
  
  private static final int ROOT = nextId;

  /**
   * Constructor
   * @param context group policy attributes command
   */
  public TunnelPolicyCommands(GroupPolicyAttributes context) {
    this.context = context;
    buildGrammar();
    registerKeywords();
  }
  
  /**
   * Register keywords.
   */
  private void registerKeywords() {
    String[] keys = {
      "banner",
      "intercept-dhcp",
      "backup-servers",
      "split-tunnel-policy",
      "split-tunnel-network-list",
      "split-dns"
    };
    
    for (int i = 0; i < keys.length; i++) {
      context.registerChild(keys[i], this);
    }
  }

  /**
   * Execute.
   * @param tokens parsed command
   * @return null
   */
  public Object execute(TokenReader tokens) {
    ClientConfigAttributes ta = context.getPolicyRoot().getClientAttributes();
    // Codes set in buildGrammar are banner 1, backup-servers 2, intercept-dhcp 3,
    // split-tunnel-policy 4, split-tunnel-network-list 5 and split-dns 6; any other value changes
    // nothing and returns null.
    switch (tokens.getInt(1)) {
      case 1: // banner
        ta.getBanner().setBannerText(tokens.getString(1));
        break;
      case 2: // backup-servers
        ta.getBackupServers().setString(tokens.getString(1));
        break;
      case 3: // intercept-dhcp
        // optional first token, then enable or disable
        String value = tokens.getString(1);
        // Only the exact, case-sensitive word "enable" sets true; "inside enable" gives interface
        // "inside" and true, while "disable" alone gives a null interface and false.
        StringTokenizer st = new StringTokenizer(value);
        String interfaceName = null;
        boolean enable = false;
        if (st.countTokens() == 1) {
          enable = st.nextToken().equals("enable");
        } else if (st.countTokens() == 2) {
          interfaceName = st.nextToken();
          enable = st.nextToken().equals("enable");
        } else {
          // Zero words, or three or more, throw out of execute instead of returning an error
          // string.
          throw new IllegalArgumentException("syntax error with intercept-dhcp command");
        }
        ta.getInterceptDhcp().setInterceptDhcp(enable, interfaceName);
        break;
      case 4: // split-tunnel-policy
        ta.getSplitTunnelPolicy().setString(tokens.getString(1));
        break;
      case 5: // split-tunnel-network-list
        ta.getSplitTunnelNetworkList().setString(tokens.getString(1));
        break;
      case 6: // split-dns
        ta.getSplitDns().setString(tokens.getString(1));
        break;
    }
    return null;
  }

  /**
   * Build grammar.
   * 
   */
  public void buildGrammar() {
    // Built leaf-first, with the keyword nodes forming one chain of alternatives from banner to
    // intercept-dhcp, backup-servers, split-tunnel-policy and split-tunnel-network-list, ending at
    // split-dns with -1. This way each keyword exists before the one that names it.
    initRootNode(ROOT);

    // split-dns
    addStringRangeNode(SPLIT_DNS_VALUE, ROOT, -1, "value", 1, 500, "split-dns value");
    // The word "none" writes 1 into slot 2, and the value node is its alternative; execute reads
    // only slot 1.
    addRangeHelpNode(SPLIT_DNS_NONE, ROOT, SPLIT_DNS_VALUE, 2, 1, "none", "split-dns none");
    addRangeHelpNode(SPLIT_DNS_KEYWORD, SPLIT_DNS_NONE, -1, 1, 6, "split-dns", "");

    // split-tunnel-network-list
    addElseNode(SPLIT_TUNNEL_NETWORK_LIST_NODE, ROOT, -1, 1, "");
    addHelpNode(SPLIT_TUNNEL_NETWORK_LIST_VALUE, SPLIT_TUNNEL_NETWORK_LIST_NODE, -1, "value", "");
    addRangeHelpNode(SPLIT_TUNNEL_NETWORK_LIST_NONE, ROOT, SPLIT_TUNNEL_NETWORK_LIST_VALUE, 2, 1, "none", "split-tunnel-network-list none");
    addRangeHelpNode(SPLIT_TUNNEL_NETWORK_LIST_KEYWORD, SPLIT_TUNNEL_NETWORK_LIST_NONE, SPLIT_DNS_KEYWORD, 1, 5, "split-tunnel-network-list", "");

    // split-tunnel-policy
    addElseNode(SPLIT_TUNNEL_POLICY_NODE, ROOT, -1, 1, "");
    addRangeHelpNode(SPLIT_TUNNEL_POLICY_KEYWORD, SPLIT_TUNNEL_POLICY_NODE, SPLIT_TUNNEL_NETWORK_LIST_KEYWORD, 1, 4, "split-tunnel-policy", "");

    // backup-servers
    addSkipNode(BACKUP_SERVERS_NODE, ROOT, 1, 2);
    // backup-servers and intercept-dhcp carry their codes, 2 and 3, on a skip node under the
    // keyword rather than on the keyword node itself.
    addStringRangeNode(BACKUP_SERVERS_KEYWORD, BACKUP_SERVERS_NODE, SPLIT_TUNNEL_POLICY_KEYWORD, "backup-servers", 1, 500, "");

    // intercept-dhcp
    addSkipNode(INTERCEPT_DHCP_NODE, ROOT, 1, 3);
    addStringRangeNode(INTERCEPT_DHCP_KEYWORD, INTERCEPT_DHCP_NODE, BACKUP_SERVERS_KEYWORD, "intercept-dhcp", 1, 500, "");

    // banner
    addStringRangeNode(BANNER_VALUE, ROOT, -1, "value", 1, 500, "banner value");
    addRangeHelpNode(BANNER_NONE, ROOT, BANNER_VALUE, 2, 1, "none", "banner none");
    addRangeHelpNode(BANNER_KEYWORD, BANNER_NONE, INTERCEPT_DHCP_KEYWORD, 1, 1, "banner", "banner");
  }
}
