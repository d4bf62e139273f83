/*
 * Turns crypto map and dynamic-map lines into the IPsec model: a keyword tree sorts each line into
 * numbered int, string and object slots, and execute reads those slots back to update the
 * configuration. Int slot 1 tells map (0), dynamic-map (4) and interface binding (3) apart. For
 * map lines, slot 2 carries the sequence number and slot 3 the option, such as match, set pfs or
 * set peer. execute finds or creates the named map, adds the sequence entry and applies that one
 * option to it. The parent crypto command sends both keywords to this one instance, which it
 * registers in the constructor after the tree is built.
 */
package com.cisco.pdm.cli2;

import java.util.Vector;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.vpn.CryptoManager;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;
import com.cisco.pdm.pdmdata.vpn.EntryContainer;

public class CryptoMapCommand extends CommandTree {

  private CryptoCommand cryptoCommand;

  /**
   * Hands out node ids one after another as the static fields below are set up from top to bottom,
   * so MAP_NODE gets 0 and GROUP7_P1_NODE gets 53.
   */
  public static int ordinalCounter = 0;

  public final static int MAP_NODE = ordinalCounter++;

   public final static int DYNAMIC_MAP_NODE = ordinalCounter++;

  public final static int MAP_NAME_NODE = ordinalCounter++;

  public final static int INTERFACE_NODE = ordinalCounter++;

  public final static int INTERFACE_GROUP_NODE = ordinalCounter++;

  public final static int ISAKMP_ARG_NODE= ordinalCounter++;

  public final static int IPSEC_ISAKMP_NODE= ordinalCounter++;

  public final static int DYNAMIC_NODE= ordinalCounter++;

  public final static int DYNAMIC_GROUP_NODE= ordinalCounter++;

  public final static int MATCH_NODE= ordinalCounter++;

  public final static int MATCH_ADDRESS_NODE= ordinalCounter++;

  public final static int ADDRESS_GROUP_NODE= ordinalCounter++;

  public final static int SET_NODE = ordinalCounter++;

  public final static int PFS_NODE = ordinalCounter++;

  public final static int PHASE2_GROUP_SELECT_NODE = ordinalCounter++;

  public final static int GROUP1_P2_NODE = ordinalCounter++;

  public final static int GROUP2_P2_NODE = ordinalCounter++;

  public final static int GROUP5_P2_NODE = ordinalCounter++;

  public final static int GROUP7_P2_NODE = ordinalCounter++;

  public final static int PEER_NODE = ordinalCounter++;

  public final static int PEER_ARG_NODE = ordinalCounter++;

  public final static int PEER_SELECT_NODE = ordinalCounter++;

  public final static int PEER_GROUP_NODE = ordinalCounter++;

  public final static int TRANSFORM_SET_NODE = ordinalCounter++;

  public final static int TRANSFORM_GROUP_NODE = ordinalCounter++;

  public final static int TRANSFORM_SELECT_NODE = ordinalCounter++;

  public final static int SA_GROUP_NODE = ordinalCounter++;

  public final static int SECURITY_ASSOCIATION_NODE = ordinalCounter++;

  public final static int LIFETIME_NODE = ordinalCounter++;

  public final static int LIFETIME_SECONDS_NODE = ordinalCounter++;

  public final static int LIFETIME_SECONDS_RANGE_NODE = ordinalCounter++;

  public final static int LIFETIME_KILOBYTES_NODE = ordinalCounter++;

  public final static int LIFETIME_KB_RANGE_NODE = ordinalCounter++;

  public final static int NAT_T_DISABLE_NODE = ordinalCounter++;

  public final static int REVERSE_ROUTE_NODE = ordinalCounter++;

  public final static int CONNECTION_TYPE_NODE = ordinalCounter++;

  public final static int ANSWER_ONLY_NODE = ordinalCounter++;

  public final static int ORIGINATE_ONLY_NODE = ordinalCounter++;

  public final static int BIDIRECTIONAL_NODE = ordinalCounter++;

  public final static int INHERITANCE_NODE = ordinalCounter++;

  public final static int DATA_NODE = ordinalCounter++;

  public final static int RULE_NODE = ordinalCounter++;

  public final static int TRUSTPOINT_NODE = ordinalCounter++;

  public final static int TRUSTPOINT_GROUP_NODE = ordinalCounter++;

  public final static int CHAIN_ARG_NODE = ordinalCounter++;

  public final static int CHAIN_NODE = ordinalCounter++;

  public final static int PHASE1_MODE_NODE = ordinalCounter++;

  public final static int MAIN_NODE = ordinalCounter++;

  public final static int AGGRESSIVE_NODE = ordinalCounter++;

  public final static int PHASE1_GROUP_SELECT_NODE = ordinalCounter++;

  public final static int GROUP1_P1_NODE = ordinalCounter++;

  public final static int GROUP2_P1_NODE = ordinalCounter++;

  public final static int GROUP5_P1_NODE = ordinalCounter++;

  public final static int GROUP7_P1_NODE = ordinalCounter++;

  /**
   * Reads the counter without incrementing it, so the root id is 54. That is one past the last
   * node id and cannot clash with any of them.
   */
  public final static int ROOT_NODE = ordinalCounter;

  /**
   * Builds the node tree first, then registers this same instance under both the map and the
   * dynamic-map keyword of the parent crypto command.
   */
  public CryptoMapCommand(CryptoCommand cryptoCommand) {
    this.cryptoCommand = cryptoCommand;
    buildCommandTree();
    registerCommands();
  }

  private void registerCommands() {
    cryptoCommand.addHandler("map", this);
    cryptoCommand.addHandler("dynamic-map",
        this);
  }

  /**
   * set config values
   */
  public Object execute(TokenReader reader) throws CommandException {
    FirewallConfig config = reader.getConfig();
    String name = reader.getString(0);
    // The map and dynamic-map keyword nodes store 0 and 4 in int slot 1, and only 4 makes the
    // looked-up map dynamic.
    boolean dynamic = reader.getInt(1) == 4;
    CryptoManager manager = config.getDeviceConfig().getIpsecConfig();
    EntryContainer entryContainer = config.getDeviceConfig().getNatConfig();
    // The map is found or created before the switch, so an interface binding line also creates a
    // map of that name when none exists yet.
    CryptoMap map = manager.findOrCreateMap(name, dynamic);
    switch (reader.getInt(1)) {
      case 0 : // map
      case 4 : // dynamic-map
        {
          // Int slot 2 is the sequence number, which ISAKMP_ARG_NODE limits to 1..65535. Int slot
          // 3 is the option number stored by the keyword that follows it, for example 3 for match
          // or 11 for phase1-mode.
          int seq = reader.getInt(2);
          int mode = reader.getInt(3);
          CryptoMapEntry entry = map.addEntry(seq);
          switch (mode) {
            // The dynamic map's name comes from string slot 1, and nothing is attached when it is
            // null. A map not yet known is created as dynamic, so a later dynamic-map line with
            // that name finds the same object.
            case 1 : // ipsec-isakmp dynamic
              String mapName = reader.getString(1);
              if (mapName != null) {
                CryptoMap m = manager.findOrCreateMap(mapName, true);
                entry.attachDynamicMap(m);
              }
              break;

            case 2 : // nat-t-disable

              entry.setNatTDisable(true);
              break;

            case 3 : // match address name
              mapName = reader.getString(1);
              AccessControlList acl;
              // The ACL named after match address is looked up among the global pools and created
              // with argument 2 when absent. In every case it is then bound to the entry and
              // marked deployed.
              acl = config.getGlobalPoolByName(mapName);
              if (acl == null) {
                // auto create an ACL
                acl = config.addGlobalPoolNoPrefix(mapName, 2);
              } else if (acl.getIface() != null) {
                // is already associated
              }
              entry.setMapAcl(acl);
              acl.markDeployed();
              break;

            case 4 : // pfs
              // Int slot 4 holds the group number that the group1, group2, group5 and group7
              // keywords store (1, 2, 5 or 7). PHASE2_GROUP_SELECT_NODE is declared with slot 4
              // and value 2.
              int group = reader.getInt(4);
              entry.setPfsGroup(group);
              break;
          
            case 5 : // peer list
              {
                // The peers arrive as a Vector in object slot 0 and are merged into the entry's
                // existing peer collection through FirewallUtils.addAllRules.
                Vector peers = (Vector) reader.getObject(0);
                FirewallUtils.addAllRules(entry.getPeers(), peers, false);
              }
              break;

            case 6 : // transform set list
              {
                Vector transforms = (Vector) reader.getObject(0);
                // Each transform-set name is resolved through the container, which creates it when
                // unknown, and is appended to the entry in the order the names were typed.
                for (int i = 0; i < transforms.size(); i++) {
                  entry.addTransformSet(entryContainer.getOrCreateEntry((String) transforms.elementAt(i)));
                }
              }
              break;

            case 7 : // security association lifetime
              // Slot 4 is 1 after seconds and 2 after kilobytes, and slot 5 carries the amount.
              // The range nodes accept 120 or 10 up to Integer.MAX_VALUE. An amount of 0 resets
              // the value instead: seconds with 0 calls resetSaLifetimeSeconds, while seconds with
              // 28800 stores 28800.
              boolean seconds = reader.getInt(4) == 1 ? true : false;
              if (seconds) {
                int secLife = reader.getInt(5);
                if (secLife == 0) {
                  entry.resetSaLifetimeSeconds();
                } else {
                  entry.setSaLifetimeSeconds(secLife);
                }
              } else {
                int kbLife = reader.getInt(5);
                if (kbLife == 0) {
                  entry.resetSaLifetimeKilobytes();
                } else {
                  entry.setSaLifetimeKilobytes(kbLife);
                }
              }
              break;

            case 9 : // reverse-route
              entry.setReverseRoute(false);
              break;

            case 10 : // trustpoint
              String chain = reader.getString(1);
              // The chain keyword stores 2 in slot 4 and its skip node stores 1, so the flag is
              // true only when chain follows the trustpoint name.
              boolean aik = reader.getInt(4) == 2;
              entry.setTrustpoint(chain, aik);
              break;

            // main and aggressive store 1 and 2 in slot 4. The group keywords store 1, 2, 5 or 7
            // in slot 5, and that slot's skip node is declared with value 2.
            case 11 : // phase-one mode
              // 1st int is mode, 2nd is group
              entry.setPhase1Mode(reader.getInt(4), reader.getInt(5));
              break;

            case 12 : // inheritance data/rule
              // The data keyword stores 1 in slot 4 and the rule keyword stores 2.
              entry.setInheritance(reader.getInt(4));
              break;

            case 13 : // connection-type
              // answer-only, originate-only and bidirectional store 1, 2 and 3 in slot 4.
              entry.setConnectionType(reader.getInt(4));
          }
          return null;
        }
      case 3 :  // interface

        // Binds the map named in string slot 0 to the interface whose literal name is in string
        // slot 1; no sequence entry is involved.
        manager.insertMap(map, config.findInterfaceByNameliteral(reader.getString(1)));
        break;
    }
    return null;
  }

  /**
   * Nodes are added leaf first: each call passes as its second and third arguments ids that
   * earlier calls already added, or -1 for none, so the order of the calls matters. Read from the
   * last call backwards, a line starts with map or dynamic-map, then the map name, then either
   * interface or a sequence number, then ipsec-isakmp, match or set. After set come pfs, peer,
   * transform-set, security-association, nat-t-disable, reverse-route, connection-type,
   * inheritance, trustpoint and phase1-mode as alternatives.
   */
  public void buildCommandTree() {

    initRootNode(ROOT_NODE);

    // The phase-one group keywords are chained as alternatives ending at the root, and each stores
    // its group number in slot 5.
    addRangeHelpNode(GROUP7_P1_NODE, ROOT_NODE, ROOT_NODE, 5, 7, "group7", "");
    addRangeHelpNode(GROUP5_P1_NODE, ROOT_NODE, GROUP7_P1_NODE, 5, 5, "group5", "");
    addRangeHelpNode(GROUP2_P1_NODE, ROOT_NODE, GROUP5_P1_NODE, 5, 2, "group2", "");
    addRangeHelpNode(GROUP1_P1_NODE, ROOT_NODE, GROUP2_P1_NODE, 5, 1, "group1", "");
    addSkipNode(PHASE1_GROUP_SELECT_NODE, GROUP1_P1_NODE, 5, 2);
    addRangeHelpNode(AGGRESSIVE_NODE, PHASE1_GROUP_SELECT_NODE, -1, 4, 2, "aggressive", "");
    addRangeHelpNode(MAIN_NODE, ROOT_NODE, AGGRESSIVE_NODE, 4, 1, "main", "");
    addRangeHelpNode(PHASE1_MODE_NODE, MAIN_NODE, ROOT_NODE, 3, 11, "phase1-mode", "");
    addRangeHelpNode(CHAIN_NODE, ROOT_NODE, ROOT_NODE, 4, 2, "chain", "");
    addSkipNode(CHAIN_ARG_NODE, CHAIN_NODE, 4, 1);
    addElseNode(TRUSTPOINT_GROUP_NODE, CHAIN_ARG_NODE, -1, 1, "");
    addRangeHelpNode(TRUSTPOINT_NODE, TRUSTPOINT_GROUP_NODE, PHASE1_MODE_NODE, 3, 10, "trustpoint", "");
    addRangeHelpNode(RULE_NODE, ROOT_NODE, -1, 4, 2, "rule", "");
    addRangeHelpNode(DATA_NODE, ROOT_NODE, RULE_NODE, 4, 1, "data", "");
    addRangeHelpNode(INHERITANCE_NODE, DATA_NODE, TRUSTPOINT_NODE, 3, 12, "inheritance", "");
    addRangeHelpNode(BIDIRECTIONAL_NODE, ROOT_NODE, ROOT_NODE, 4, 3, "bidirectional", "");
    addRangeHelpNode(ORIGINATE_ONLY_NODE, ROOT_NODE, BIDIRECTIONAL_NODE, 4, 2, "originate-only", "");
    addRangeHelpNode(ANSWER_ONLY_NODE, ROOT_NODE, ORIGINATE_ONLY_NODE, 4, 1, "answer-only", "");
    addRangeHelpNode(CONNECTION_TYPE_NODE, ANSWER_ONLY_NODE, INHERITANCE_NODE, 3, 13, "connection-type", "");
    addRangeHelpNode(REVERSE_ROUTE_NODE, ROOT_NODE, CONNECTION_TYPE_NODE, 3, 9, "reverse-route", "");
    addRangeHelpNode(NAT_T_DISABLE_NODE, ROOT_NODE, REVERSE_ROUTE_NODE, 3, 2, "nat-t-disable", "");
    addRangeNode(LIFETIME_KB_RANGE_NODE, ROOT_NODE, -1, 5, 10, Integer.MAX_VALUE, "");
    addRangeHelpNode(LIFETIME_KILOBYTES_NODE, LIFETIME_KB_RANGE_NODE, ROOT_NODE, 4, 2, "kilobytes", "");
    addRangeNode(LIFETIME_SECONDS_RANGE_NODE, LIFETIME_KILOBYTES_NODE, -1, 5, 120, Integer.MAX_VALUE, "");
    addRangeHelpNode(LIFETIME_SECONDS_NODE, LIFETIME_SECONDS_RANGE_NODE, LIFETIME_KILOBYTES_NODE, 4, 1, "seconds", "");
    addRangeHelpNode(LIFETIME_NODE, LIFETIME_SECONDS_NODE, -1, 3, 7, "lifetime", "");
    addHelpNode(SECURITY_ASSOCIATION_NODE, LIFETIME_NODE, NAT_T_DISABLE_NODE, "security-association", "");
    addNullNode(SA_GROUP_NODE,ROOT_NODE,  TRANSFORM_GROUP_NODE);
    addCountNode(TRANSFORM_SELECT_NODE, SA_GROUP_NODE, 1, 1, 0);
    addElseNode(TRANSFORM_GROUP_NODE, TRANSFORM_SELECT_NODE, -1, 1, "");
    addRangeHelpNode(TRANSFORM_SET_NODE, TRANSFORM_GROUP_NODE, SECURITY_ASSOCIATION_NODE, 3, 6, "transform-set", "");
    addNullNode(PEER_GROUP_NODE, ROOT_NODE, PEER_ARG_NODE);
    addCountNode(PEER_SELECT_NODE, PEER_GROUP_NODE, 2, 0, 0);
    addLongNode(PEER_ARG_NODE, PEER_SELECT_NODE, -1, 0, "");
    addRangeHelpNode(PEER_NODE, PEER_ARG_NODE, TRANSFORM_SET_NODE, 3, 5, "peer", "");
    addRangeHelpNode(GROUP7_P2_NODE, ROOT_NODE, ROOT_NODE, 4, 7, "group7", "");
    addRangeHelpNode(GROUP5_P2_NODE, ROOT_NODE, GROUP7_P2_NODE, 4, 5, "group5", "");
    addRangeHelpNode(GROUP2_P2_NODE, ROOT_NODE, GROUP5_P2_NODE, 4, 2, "group2", "");
    addRangeHelpNode(GROUP1_P2_NODE, ROOT_NODE, GROUP2_P2_NODE, 4, 1, "group1", "");
    addSkipNode(PHASE2_GROUP_SELECT_NODE, GROUP1_P2_NODE, 4, 2);
    addRangeHelpNode(PFS_NODE, PHASE2_GROUP_SELECT_NODE, PEER_NODE, 3, 4, "pfs", "");
    addHelpNode(SET_NODE, PFS_NODE, -1, "set", "");
    addElseNode(ADDRESS_GROUP_NODE, ROOT_NODE, -1, 1, "");
    addHelpNode(MATCH_ADDRESS_NODE, ADDRESS_GROUP_NODE, -1, "address", "");
    addRangeHelpNode(MATCH_NODE, MATCH_ADDRESS_NODE, SET_NODE, 3, 3 , "match", "");
    addElseNode(DYNAMIC_GROUP_NODE, ROOT_NODE, -1, 1, "");
    addHelpNode(DYNAMIC_NODE, DYNAMIC_GROUP_NODE, -1, "dynamic", "");
    addRangeHelpNode(IPSEC_ISAKMP_NODE, DYNAMIC_NODE, MATCH_NODE, 3, 1, "ipsec-isakmp", "");
    addRangeNode(ISAKMP_ARG_NODE, IPSEC_ISAKMP_NODE, -1, 2, 1, 65535, "");
    addElseNode(INTERFACE_GROUP_NODE, ROOT_NODE, -1, 1, "");
    addRangeHelpNode(INTERFACE_NODE, INTERFACE_GROUP_NODE, ISAKMP_ARG_NODE, 1, 3, "interface", "");
    // The map name goes into string slot 0, which execute reads as the map to find or create.
    addElseNode(MAP_NAME_NODE, INTERFACE_NODE, -1, 0, "map name");
    addRangeHelpNode(DYNAMIC_MAP_NODE, MAP_NAME_NODE, -1, 1, 4, "dynamic-map", "");
    addHelpNode(MAP_NODE, MAP_NAME_NODE, DYNAMIC_MAP_NODE, "map", "");

  }

}
