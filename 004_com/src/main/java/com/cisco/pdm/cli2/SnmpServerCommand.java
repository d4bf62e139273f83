/*
 * Turns snmp-server lines into the shared SNMP settings: community, contact, location, listen
 * port, enabled traps and trap hosts. buildCommandTree builds a keyword tree whose top keywords
 * store a command kind in int slot 1 and their arguments in further slots. execute reads those
 * slots back, switches on the kind, and for every kind treats mode 0 as resetting that setting. It
 * returns null when it finishes normally. It returns a message string when a host line names an
 * unknown interface, gives a port that is not a number, or has mode 0.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SnmpConfig;

public class SnmpServerCommand extends CommandTree {

  private HandlerChain registry;

  /**
   * Node ids follow declaration order, from 0 for SNMP_SERVER_ROOT to 25 for PORT_NODE.
   * SNMP_CONFIG_ROOT takes the final count, 26, without incrementing.
   */
  static int ordinalCounter = 0;

  public final static int SNMP_SERVER_ROOT = ordinalCounter++;

  public final static int COMMUNITY_PASSWORD_NODE = ordinalCounter++;

  public final static int PASSWORD_ARG_NODE = ordinalCounter++;

  public final static int CONTACT_NODE = ordinalCounter++;

  public final static int LOCATION_NODE = ordinalCounter++;
  public final static int SYSTEM_INFO_NODE = ordinalCounter++;
  public final static int TEXT_ARG_NODE = ordinalCounter++;
  public final static int LISTEN_PORT_NODE = ordinalCounter++;
  public final static int LISTEN_PORT_ARG_NODE = ordinalCounter++;
  public final static int ENABLE_NODE = ordinalCounter++;
  public final static int TRAP_ENABLE_GROUP = ordinalCounter++;
  public final static int TRAPS_NODE = ordinalCounter++;
  public final static int FEATURE_NODE = ordinalCounter++;
  public final static int FEATURE_GROUP_NODE = ordinalCounter++;
  public final static int HOST_NODE = ordinalCounter++;
  public final static int HOST_ADDRESS_GROUP = ordinalCounter++;
  public final static int INTERFACE_NAME_NODE = ordinalCounter++;
  public final static int TRAP_IP_NODE = ordinalCounter++;
  public final static int TRAP_NODE = ordinalCounter++;
  public final static int POLL_NODE = ordinalCounter++;
  public final static int COMMUNITY_NODE = ordinalCounter++;
  public final static int VERSION_GROUP_NODE = ordinalCounter++;
  public final static int VERSION_NODE = ordinalCounter++;
  public final static int VERSION_SELECT_NODE = ordinalCounter++;
  public final static int UDP_PORT_NODE = ordinalCounter++;
  public final static int PORT_NODE = ordinalCounter++;

  public final static int SNMP_CONFIG_ROOT = ordinalCounter;

  public SnmpServerCommand(HandlerChain registry) {
    this.registry = registry;
    buildCommandTree();
    registerCommand();
  }

  private void registerCommand() {
    registry.addHandler("snmp-server", this);
  }

  // kinds of commands
  public final static int KIND_ZERO = 0; // community
  public final static int KIND_ONE = 1; // contact
  public final static int KIND_TWO = 2; // location
  public final static int KIND_THREE = 3; // port
  public final static int KIND_FOUR = 4; // enable traps
  public final static int KIND_FIVE = 5; // snmp server host <intfc> <ip>

  /**
   * In buildCommandTree the MODE constants act as slot indexes: MODE_ONE is slot 1 where the kind
   * goes, MODE_THREE the trap category slot and MODE_FIVE the version slot. MODE_ZERO is the reset
   * value that execute compares with slot 0.
   */
  public final static int MODE_ZERO = 0;

  /**
   * The index comes from int slot 5, which VERSION_SELECT_NODE fills: 0 gives version 1 and 1
   * gives 2c.
   */
  public final static String[] VERSION_NAMES =
    new String[] { "1", "2c" };

  public final static int MODE_ONE = 1;
  public final static int MODE_TWO = 2;
  public final static int MODE_THREE = 3;
  public final static int MODE_FOUR = 4;
  public final static int MODE_FIVE = 5;

  /**
   * set config values
   */
  public Object execute(TokenReader reader) {
    FirewallConfig config = reader.getConfig();

    int kind = reader.getInt(1);
    int mode = reader.getInt(0);

    SnmpConfig g = config.getReferences().getSnmp();

    switch (kind) {
    case KIND_ZERO:
      if (mode == MODE_ZERO) {
        // A reset stores the empty string; otherwise the text from string slot 0 is stored.
        // contact and location below follow the same pattern.
        g.setCommunity("");
      } else {
        String community = reader.getString(0);
        g.setCommunity(community);
      }
      break;

    case KIND_ONE:
      if (mode == 0) {
        g.setContact("");
      } else {
        String contact = reader.getString(0);
        g.setContact(contact);
      }
      break;

    case KIND_TWO: // this is the location command
      if (mode == 0) {
        g.setLocation("");
      } else {
        String sarg = reader.getString(0);
        g.setLocation(sarg);
      }
      break;

    case KIND_THREE:
      if (mode == 0) {
        // A reset restores 161; otherwise the port comes from int slot 2, which
        // LISTEN_PORT_ARG_NODE limits to 0..65535.
        g.setListenPort(161);
      } else {
        int v = reader.getInt(2);
        g.setListenPort(v);
      }
      break;

    case KIND_FOUR:
      if (mode == 0) {
        // A reset empties all four trap lists and turns syslog traps off, which covers all five
        // categories.
        g.getGeneralTraps().removeAllElements();
        g.setSyslogEnabled(false);
        g.getIpsecTraps().removeAllElements();
        g.getEntityTraps().removeAllElements();
        g.getRemoteAccessTraps().removeAllElements();
      } else {
        Vector list = null;
        // Int slot 3 picks the category from the TRAP_KEYWORDS array node: 1 general, 2 syslog, 3
        // ipsec, 4 entity, 5 remote access. Syslog only sets a flag and leaves list null, so the
        // keyword handling below is skipped for it.
        int catIndex = reader.getInt(3);
        switch (catIndex) {
        case 1:
          list = g.getGeneralTraps();
          break;
        case 2:
          g.setSyslogEnabled(true);
          break;
        case 3:
          list = g.getIpsecTraps();
          break;
        case 4:
          list = g.getEntityTraps();
          break;
        case 5:
          list = g.getRemoteAccessTraps();
          break;
        // Any other index loads the default keywords of all five categories and picks no list.
        default: {
          // load defaults
          g.addTrapKeywords(1);
          g.addTrapKeywords(2);
          g.addTrapKeywords(3);
          g.addTrapKeywords(4);
          g.addTrapKeywords(5);
          break;
        }

        }
        if (list != null) {
          String traps = reader.getString(0);
          // Keywords typed after the category are split on spaces and appended. For example, the
          // text "a b" under category 3 adds a and b to the ipsec list. With no text, the
          // category's default keywords are added instead.
          if (traps != null) {
            StringTokenizer toke = new StringTokenizer(reader.getString(0), " ");
            while (toke.hasMoreTokens()) {
              String t = toke.nextToken();
              list.addElement(t);
            }
          } else {
            g.addTrapKeywords(reader.getInt(3));
          }
        }
      }
      break;

    case KIND_FIVE:
      {
        // Host fields come from several slots: the interface name from string 0, the host address
        // from value 0, the community from string 1, the version index from int 5 and the trap or
        // poll choice from int 2.
        String interfaceName = reader.getString(0);
        IpAddress target = reader.getValue(0);
        String community = reader.getString(1);
        String version = VERSION_NAMES[reader.getInt(5)];
        int permit = reader.getInt(2); // 0,1,2
        boolean write = false;
        boolean read = false;
        int port = 162;

        // need to verify that an actual interface name is used ...
        if (config.findInterfaceByNameliteral(interfaceName) == null) {
          // The interface check runs before anything is stored, so an unknown interface leaves the
          // host list unchanged.
          return "Cannot find interface: " + interfaceName;
        }
        // trap stores 1 and poll stores 2 in slot 2, giving read only or write only. With neither
        // keyword, slot 2 is 0 and both flags are set.
        switch (permit) {
        case 0:
          read = true;
          write = true;
          break;
        case 1:
          read = true;
          break;
        case 2:
          write = true;
          break;
        }
        // udp-port stores 5 in int slot 6 and its text goes to string slot 2. Without udp-port,
        // port stays 162.
        if (reader.getInt(6) == 5) {
          // a port has been specified
          try {
            // A port that is not a number is refused with a message after the trace is printed.
            port = Integer.parseInt(reader.getString(2));
          } catch (NumberFormatException e) {
            e.printStackTrace();
            return "Invalid port: " + reader.getString(2);
          }
        }
        // Only mode 1 stores a host. Mode 0 returns a message, and any other mode stores nothing.
        if (mode == 1) {
          // add the host
          // The built host list's adder, as the 001 "snmp-server host" handler calls it: no
          // community encryption, poll (write) and trap (read) flags, no v3 user, a single host.
          config.getReferences().getSnmp().addTrapHostDetailed(interfaceName,
                                                     target.toString(),
                                                     community,
                                                     0,
                                                     version,
                                                     write,
                                                     read, 
                                                     port,
                                                     "",
                                                     false,
                                                     true);
        } else if (mode == 0) {
          return "Wrong command, where we tried to remove a snmp-server in config.";
        }
      }
      break;
    default:
      break;
    }

    return null;
  }

  /**
   * Nodes are added leaf first, each call naming earlier ids as its follower and alternative, or
   * -1 for none, so the order of the calls matters. The top-level alternatives after snmp-server
   * chain community, contact, location, listen-port, enable and host. Each stores its kind in slot
   * 1, because MODE_ONE is passed as the slot index.
   */
  private void buildCommandTree() {

    initRootNode(SNMP_CONFIG_ROOT);

    addElseNode(PORT_NODE, SNMP_CONFIG_ROOT, SNMP_CONFIG_ROOT, 2,
                "port");
    addRangeHelpNode(UDP_PORT_NODE, PORT_NODE, SNMP_CONFIG_ROOT, 6,
                     KIND_FIVE,
                     "udp-port",
                     "");
    addArrayNode(VERSION_SELECT_NODE, UDP_PORT_NODE, UDP_PORT_NODE,
                 MODE_FIVE,
                 VERSION_NAMES,
                 "which version");
    addRangeHelpNode(VERSION_NODE, VERSION_SELECT_NODE, UDP_PORT_NODE,
                     MODE_FOUR, KIND_FIVE,
                     "version", "");
    addElseNode(VERSION_GROUP_NODE, VERSION_NODE, VERSION_NODE,
                KIND_ONE, "");
    addRangeHelpNode(COMMUNITY_NODE, VERSION_GROUP_NODE, VERSION_NODE,
                     MODE_THREE, KIND_THREE,
                     "community", "specify the community string");
    // Host options chain in this order: trap or poll, then community with its string, then
    // version, then udp-port with its port text. Each node's alternative points past it, so an
    // option can be left out.
    addRangeHelpNode(POLL_NODE, COMMUNITY_NODE, COMMUNITY_NODE, MODE_TWO, KIND_TWO, "poll", "");
    addRangeHelpNode(TRAP_NODE, COMMUNITY_NODE, POLL_NODE, MODE_TWO, KIND_ONE, "trap", "");
    addLongNode(TRAP_IP_NODE, TRAP_NODE, -1, KIND_ZERO, "ip address of the host to which SNMP traps should be sent");
    // add the other form of the host command
    addElseNode(INTERFACE_NAME_NODE, TRAP_IP_NODE, TRAP_IP_NODE,
                KIND_ZERO,
                "interface name");
    addEndNode(HOST_ADDRESS_GROUP, INTERFACE_NAME_NODE, TRAP_IP_NODE);
    // host is top level
    addRangeHelpNode(HOST_NODE, HOST_ADDRESS_GROUP, -1, MODE_ONE, KIND_FIVE, "host",
                     "specify IP address of the SNMP management station");
    // node to skip the specifying a feature
    addIfHelpNode(FEATURE_GROUP_NODE, SNMP_CONFIG_ROOT, SNMP_CONFIG_ROOT, 0, "", 0, "");
    addArrayNode(FEATURE_NODE, FEATURE_GROUP_NODE,  SNMP_CONFIG_ROOT,
                 MODE_THREE,
                 com.cisco.pdm.pdmdata.config.
                 SnmpConfig.TRAP_KEYWORDS,
                 "which feature");
    addRangeHelpNode(TRAPS_NODE, FEATURE_NODE, -1, MODE_ONE, KIND_FOUR,
                     "traps", "");

    // node to skip entering the trap list
    addIfRangeNode(TRAP_ENABLE_GROUP, SNMP_CONFIG_ROOT, TRAPS_NODE, 0, 0);
    addHelpNode(ENABLE_NODE, TRAP_ENABLE_GROUP, HOST_NODE, "enable", "enable traps");


    // KIND_TWO is used here as a slot index, so the listen port lands in int slot 2, matching
    // getInt(2) in execute.
    addRangeNode(LISTEN_PORT_ARG_NODE, SNMP_CONFIG_ROOT, -1, KIND_TWO, 0, 65535, "");
    addRangeHelpNode(LISTEN_PORT_NODE, LISTEN_PORT_ARG_NODE, ENABLE_NODE, MODE_ONE,
                     KIND_THREE, "listen-port",
                     "specify the port number to listen");
    addIfHelpNode(TEXT_ARG_NODE, SNMP_CONFIG_ROOT, -1, 0, "?", 177, "the text");
    addIfRangeNode(SYSTEM_INFO_NODE, SNMP_CONFIG_ROOT, TEXT_ARG_NODE, 0, 0);
    addRangeHelpNode(LOCATION_NODE, SYSTEM_INFO_NODE, LISTEN_PORT_NODE,
                     MODE_ONE, KIND_TWO, "location",
                     "specify your firewall location");
    addRangeHelpNode(CONTACT_NODE, SYSTEM_INFO_NODE, LOCATION_NODE,
                     MODE_ONE, KIND_ONE, "contact",
                     "specify the name of sysadmin");
    addElseNode(PASSWORD_ARG_NODE, SNMP_CONFIG_ROOT, -1,  0, "the password");
    addRangeHelpNode(COMMUNITY_PASSWORD_NODE, PASSWORD_ARG_NODE,
                     CONTACT_NODE, MODE_ONE, KIND_ZERO, "community",
                     "specify the password key value in use");
    addHelpNode(SNMP_SERVER_ROOT, COMMUNITY_PASSWORD_NODE, -1,
                "snmp-server", "Provide SNMP event information");


  }

}
