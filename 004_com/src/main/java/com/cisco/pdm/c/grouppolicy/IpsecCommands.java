package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.IpsecAttributes;

import java.text.MessageFormat;

/**
 * Handles the IPsec subcommands of a group policy and writes the results into the policy's
 * IpsecAttributes.
 */
public class IpsecCommands extends CommandTree {

  private GroupPolicyAttributes context;

  /**
   * These action numbers must equal the values the grammar stores in slot 1 for each keyword,
   * because execute switches on them.
   */
  private static final int ACTION_RE_XAUTH = 0;
  private static final int ACTION_PFS = 1;
  private static final int ACTION_IP_COMP = 2;
  private static final int ACTION_IPSEC_UDP = 3;
  private static final int ACTION_IPSEC_UDP_PORT = 4;
  private static final int ACTION_CLIENT_ACCESS_RULE = 5;

  // command argument slots
  private static final int ARG_SLOT_1 = 1;
  private static final int ARG_SLOT_2 = 2;
  private static final int ARG_SLOT_3 = 3;
  private static final int ARG_SLOT_4 = 4;
  
  private static int nextId = 0;
  // command tree node IDs
  private static final int RE_XAUTH_KEYWORD = nextId++;
  private static final int RE_XAUTH_ENABLE_NODE = nextId++;

  private static final int PFS_KEYWORD = nextId++;
  private static final int PFS_ENABLE_NODE = nextId++;

  private static final int IP_COMP_KEYWORD = nextId++;
  private static final int IP_COMP_ENABLE_NODE = nextId++;

  private static final int IPSEC_UDP_KEYWORD = nextId++;
  private static final int IPSEC_UDP_ENABLE_NODE = nextId++;
  
  private static final int IPSEC_UDP_PORT_KEYWORD = nextId++;
  private static final int IPSEC_UDP_PORT_NUMBER_NODE = nextId++;

  private static final int CLIENT_ACCESS_RULE_PARENT = nextId++;
  private static final int CLIENT_ACCESS_RULE_KEYWORD = nextId++;
  
  private static final int ROOT = nextId++;

  /**
   * Constructor
   * @param context group policy attributes command
   */
  public IpsecCommands(GroupPolicyAttributes context) {
    this.context = context;
    buildGrammar();
    registerKeywords();
  }
  
  /**
   * Register keywords.
   */
  private void registerKeywords() {
    String[] keys = {
      "re-xauth",
      "pfs",
      "ip-comp",
      "ipsec-udp",
      "ipsec-udp-port",
      "client-access-rule"
    };
    
    for (int i = 0; i < keys.length; i++) {
      context.registerChild(keys[i], this);
    }
  }

  /**
   * Execute.
   * @param tokens parsed command
   * @return null, or an error message
   */
  public Object execute(TokenReader tokens) {
    IpsecAttributes ia = context.getPolicyRoot().getSessionAttributes();
    // This is computed for every action, but only the four enable/disable actions use it. The
    // match ignores case, and any other word means disabled.
    boolean enabled = "enable".equalsIgnoreCase(tokens.getString(3));
    switch (tokens.getInt(1)) {
      case ACTION_RE_XAUTH:
        ia.getReXauth().setEnabled(enabled);
        break;
      case ACTION_PFS:
        ia.getPfs().setBoolean(enabled);
        break;
      case ACTION_IP_COMP:
        ia.getIpComp().setBoolean(enabled);
        break;
      case ACTION_IPSEC_UDP:
        ia.getIpsecUdp().setBoolean(enabled);
        break;
      case ACTION_IPSEC_UDP_PORT:
         // The grammar limits the port to the range 0 through Integer.MAX_VALUE.
         ia.getIpsecUdpPort().setInt(tokens.getInt(2));
         break;
      case ACTION_CLIENT_ACCESS_RULE:
        Object[] args = parseRuleArgs(tokens.getString(4));
        // A single element only comes from the fallback in parseRuleArgs. A successful parse of
        // the pattern always yields four elements.
        if (args.length == 1) {
          // the "none" argument, which clears all rules
          ia.getTunnelSettings().initRuleTable();
        } else if (args.length == 4) {
          /* normal args */
          int priority = ((Long)args[0]).intValue();
          boolean permit = "permit".equalsIgnoreCase((String) args[1]);
          String networkAddr = stripQuotes((String) args[2]);
          String networkMask = stripQuotes((String) args[3]);
          ClientAccessRule rule = new ClientAccessRule(priority, permit, networkAddr, networkMask);
          ia.getTunnelSettings().addRule(rule);
        } else {
          // A returned string is the error message. A return of null means the command was
          // applied.
          return "fails to parse client-access-rule";
        }
        break;
    }
    return null;
  }

  /**
   * Build grammar.
   */
  public void buildGrammar() {
    // Keywords chain in the order re-xauth, pfs, ip-comp, ipsec-udp, ipsec-udp-port,
    // client-access-rule, which ends at -1. Each node is added before any node that names it.
    initRootNode(ROOT);
    
    // client-acccess-rule <arguments>  
    addSkipNode(CLIENT_ACCESS_RULE_PARENT, ROOT, ARG_SLOT_1, ACTION_CLIENT_ACCESS_RULE);
    addStringRangeNode(CLIENT_ACCESS_RULE_KEYWORD, CLIENT_ACCESS_RULE_PARENT, -1, "client-access-rule", ARG_SLOT_4, 500, "");
    
    // ipsec-udp-port <port-number><value>
    addRangeNode(IPSEC_UDP_PORT_NUMBER_NODE, ROOT, -1, 2, 0, Integer.MAX_VALUE, "port number");
    addRangeHelpNode(IPSEC_UDP_PORT_KEYWORD, IPSEC_UDP_PORT_NUMBER_NODE, CLIENT_ACCESS_RULE_KEYWORD, ARG_SLOT_1, ACTION_IPSEC_UDP_PORT, "ipsec-udp-port", "udp port to use");
    
    // ipsec-udp <enable|disable>
    addElseNode(IPSEC_UDP_ENABLE_NODE, ROOT, -1, ARG_SLOT_3, "enable or disable");
    addRangeHelpNode(IPSEC_UDP_KEYWORD, IPSEC_UDP_ENABLE_NODE, IPSEC_UDP_PORT_KEYWORD, ARG_SLOT_1, ACTION_IPSEC_UDP, "ipsec-udp", "IPSec over UDP");
    
    // ip-comp <enable|disable>
    addElseNode(IP_COMP_ENABLE_NODE, ROOT, -1, ARG_SLOT_3, "enable or disable");
    addRangeHelpNode(IP_COMP_KEYWORD, IP_COMP_ENABLE_NODE, IPSEC_UDP_KEYWORD, ARG_SLOT_1, ACTION_IP_COMP, "ip-comp", "IP compression");

    // pfs <enable|disable>
    addElseNode(PFS_ENABLE_NODE, ROOT, -1, ARG_SLOT_3, "enable or disable");
    addRangeHelpNode(PFS_KEYWORD, PFS_ENABLE_NODE, IP_COMP_KEYWORD, ARG_SLOT_1, ACTION_PFS, "pfs", "perfect forward secerecy");
 
    // re-xauth <enable|disable>
    addElseNode(RE_XAUTH_ENABLE_NODE, ROOT, -1, ARG_SLOT_3, "enable or disable");
    addRangeHelpNode(RE_XAUTH_KEYWORD, RE_XAUTH_ENABLE_NODE, PFS_KEYWORD, ARG_SLOT_1, ACTION_RE_XAUTH, "re-xauth", "re-key IKE on reauthentication");
  }
  
  /**
   * Parse client-access-rule arguments.
   * @param args arguments
   * @return token array, a single "none" entry for "none", or an empty array if parsing fails
   */
  private Object[] parseRuleArgs(String args) {
    // For example, "5 deny type any version any" parses to {5L, "deny", "any", "any"}. Field {1}
    // runs up to " type ", and field {2} runs up to " version ".
    MessageFormat mf = new MessageFormat("{0,number} {1} type {2} version {3}");
    try {
      Object[] parsed = mf.parse(args);
      return parsed;
    } catch (Exception nfe) {
      // Text that does not match the pattern, such as "none", makes MessageFormat.parse throw. Only
      // "none" yields this single entry, and execute then clears all rules. Other text yields an
      // empty array, which execute reports as a parse failure.
      if (args != null && "none".equalsIgnoreCase(args.trim())) {
        return new String[]{"none"};
      }
      return new Object[0];
    }
  }

  /**
   * Strip quotes.
   * @param text string
   * @return text without quotes, or null if text is null
   */
  private String stripQuotes(String text) {
    if (text == null)
      return text;
    String ret = text;
    // Only text that starts with a quote is changed. Every quote in that text becomes a space and
    // the ends are trimmed. For example, "\"x\"y\"" becomes "x y".
    if (text.indexOf('"') == 0) {
      ret = text.replace('\"', ' ');
      ret = ret.trim();
    }
    return ret;
  }
}
