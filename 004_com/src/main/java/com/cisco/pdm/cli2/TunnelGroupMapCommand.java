/*
 * Applies tunnel-group-map commands to the TunnelGroupMap in the device configuration. Keyword
 * nodes store an action code in int slot 1, and execute switches on it. Code 1 sets the default
 * group from string slot 0, and code 2 sets a certificate map entry from the index in int slot 2
 * and the name in string slot 0. Codes 3 to 6 pass the flag from int slot 0 to the ou, ike-id,
 * peer-ip and rules switches; an action without a case changes nothing.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.vpn.TunnelGroupMap;

/**
 * This implements command
 * <p>
 * <br><b>tunnel-group-map enable</b> { rules | ou | ike-id | peer-ip }
 * <br><b>tunnel-group-map default-group</b> TunnelGroupName
 * <br><b>tunnel-group-map</b> with a cert map index and a cert map group name
 *
 */
public class TunnelGroupMapCommand extends CommandTree {
  public TunnelGroupMapCommand(HandlerChain registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private HandlerChain registry;

  private void registerSelf() {
    registry.addHandler("tunnel-group-map", this);
  }

  public Object execute(TokenReader reader) {
    TunnelGroupMap tunelgroupMap = reader.getConfig().getDeviceConfig().getTunnelGroupMap();
    int action = reader.getInt(1);
    int value = reader.getInt(0);
    boolean enable = (value == 1);
    switch (action) {

      case ACTION_SET_NAME: {
        tunelgroupMap.setDefaultGroup(reader.getString(0));
        break;
      }
      case ACTION_SET_CERT_MAP_ENTRY: {
        tunelgroupMap.getPolicyTable().setEntry(reader.getInt(2), reader.getString(0));
        break;
      }
      case ACTION_SET_BOOLEAN_3: {
        tunelgroupMap.setOuEnabled(enable);
        break;
      }
      case ACTION_SET_BOOLEAN_4: {
        tunelgroupMap.setIkeIdEnabled(enable);
        break;
      }
      case ACTION_SET_BOOLEAN_5: {
        tunelgroupMap.setPeerIpEnabled(enable);
        break;
      }
      case ACTION_SET_BOOLEAN_6: {
        tunelgroupMap.setRulesEnabled(enable);
        break;
      }
    }

    return null;
  }

  /**
   * Numbered 0 to 11 in declaration order; TOKEN_GROUP_BASE, the highest, is the node count and is
   * passed where nothing follows.
   */
  private static int nextToken = 0;
  public static final int TOKEN_ROOT = nextToken++;
  public static final int TOKEN_ENABLE = nextToken++;
  public static final int TOKEN_OU = nextToken++;
  public static final int TOKEN_IKE_ID = nextToken++;
  public static final int TOKEN_PEER_IP = nextToken++;
  public static final int TOKEN_RULES = nextToken++;
  public static final int TOKEN_DEFAULT_GROUP = nextToken++;
  public static final int TOKEN_GROUP_NAME = nextToken++;
  public static final int TOKEN_CERT_MAP_TYPE = nextToken++;
  public static final int TOKEN_CERT_MAP_IDX = nextToken++;
  public static final int TOKEN_CERT_MAP_NAME = nextToken++;
  public static final int TOKEN_GROUP_BASE = nextToken++;


  /**
   * Action codes stored by the keyword nodes; codes 3 to 6 belong to ou, ike-id, peer-ip and rules
   * in that order.
   */
  public static final int ACTION_SET_NAME = 1;
  public static final int ACTION_SET_CERT_MAP_ENTRY = 2;

  public static final int ACTION_SET_BOOLEAN_3 = 3;
  public static final int ACTION_SET_BOOLEAN_4 = 4;
  public static final int ACTION_SET_BOOLEAN_5 = 5;
  public static final int ACTION_SET_BOOLEAN_6 = 6;

  private void defineTokens() {
    // After "tunnel-group-map" comes "enable", whose alternative "default-group" in turn leads on
    // to the skip node for the certificate map form.
    initRootNode(TOKEN_GROUP_BASE);
    addElseNode(TOKEN_CERT_MAP_NAME, TOKEN_GROUP_BASE, -1, 0, "cert map group name");
    addRangeNode(TOKEN_CERT_MAP_IDX, TOKEN_CERT_MAP_NAME, -1, 2, 1, 65535, "cert map idx");
    // Passes slot 1 and value 2, matching ACTION_SET_CERT_MAP_ENTRY, before the index (1 to 65535)
    // and the group name.
    addSkipNode(TOKEN_CERT_MAP_TYPE, TOKEN_CERT_MAP_IDX, 1, 2);

    addElseNode(TOKEN_GROUP_NAME, TOKEN_GROUP_BASE, -1, 0, "tunnel group name");
    addRangeHelpNode(TOKEN_DEFAULT_GROUP, TOKEN_GROUP_NAME, TOKEN_CERT_MAP_TYPE, 1, 1, "default-group", "default group");
    addRangeHelpNode(TOKEN_PEER_IP, TOKEN_GROUP_BASE, -1, 1, ACTION_SET_BOOLEAN_5, "peer-ip", "peer-ip");
    addRangeHelpNode(TOKEN_IKE_ID, TOKEN_GROUP_BASE, TOKEN_PEER_IP, 1, ACTION_SET_BOOLEAN_4, "ike-id", "ike-id");
    addRangeHelpNode(TOKEN_OU, TOKEN_GROUP_BASE, TOKEN_IKE_ID, 1, ACTION_SET_BOOLEAN_3, "ou", "ou");
    addRangeHelpNode(TOKEN_RULES, TOKEN_GROUP_BASE, TOKEN_OU, 1, ACTION_SET_BOOLEAN_6, "rules", "rules");
    // The four enable choices are chained rules, ou, ike-id and peer-ip, each with its own action
    // code.
    addHelpNode(TOKEN_ENABLE, TOKEN_RULES, TOKEN_DEFAULT_GROUP, "enable", "enable");

    addHelpNode(TOKEN_ROOT, TOKEN_ENABLE, -1, "tunnel-group-map", "tunel group");

  }
}
