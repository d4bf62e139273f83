/*
 * Adds a name for an IP address to the configuration's name table for the name command. The
 * "names" keyword is accepted too but changes nothing. "names" stores mode 0 and "name" stores
 * mode 1 in int slot 1, and execute acts only on mode 1, returning a message for a name or address
 * already in the table.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;

/**
 * This implements command
 * <p>
 * <br><b>name</b> <ip>  <name> [ description <description> ]
 * <br><b>names</b>
 */

public class NameCommand extends CommandTree {
  /**
   * Creates the command and registers itself in the command processor.
   */
  public NameCommand(HandlerChain registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private HandlerChain registry;

  public void registerSelf() {
    registry.addHandler("name", this);
    registry.addHandler("names", this);
  }

  /**
   * This is called after the command is parsed out as matching.
   */
  public Object execute(TokenReader reader) {
    int mode = reader.getInt(1);
    if (mode == MODE_NONE) return null;

    FirewallConfig config = reader.getConfig();

    String name = reader.getString(0);
    IpAddress ip = reader.getValue(0);
    String desc = reader.getString(1);

    // Both checks run before add, so a duplicate name or address leaves the table unchanged; the
    // name is tested first.
    if (config.routeTableSupport.hasName(name))
      return new StringBuffer().append("Name ").append(name).append(" has already been used.").toString();
    if (config.routeTableSupport.hasObject(ip))
      return new StringBuffer().append("IP address ").append(ip).append(" has already been named.").toString();

    config.routeTableSupport.add(name, ip, true);

    // The description is optional; a null or empty one sets nothing.
    if (desc != null && desc.length() != 0)
      config.routeTableSupport.setDescription(name, desc);

    return null;
  }

  // Action codes
  public final static int MODE_NONE = 0;
  public final static int MODE_ADD = 1;

  public static final int TOKEN_ROOT = 0;
  public static final int TOKEN_NAME = 1;
  public static final int TOKEN_IP_ADDRESS = 2;
  public static final int TOKEN_NAME_ARG = 3;
  public static final int TOKEN_DESCRIPTION = 4;
  public static final int TOKEN_DESCRIPTION_VALUE = 5;
  public static final int TOKEN_COUNT = 6;

  public void defineTokens() {
    initRootNode(TOKEN_COUNT);

    // The description value goes to string slot 1 and the name to string slot 0, the slots execute
    // reads.
    addIfHelpNode(TOKEN_DESCRIPTION_VALUE, TOKEN_COUNT, -1, 1, "", 240, "description  value");
    addHelpNode(TOKEN_DESCRIPTION, TOKEN_DESCRIPTION_VALUE, TOKEN_COUNT, "description", " key-word description ");
    addElseNode(TOKEN_NAME_ARG, TOKEN_DESCRIPTION, -1, 0, "the name");
    addLongNode(TOKEN_IP_ADDRESS, TOKEN_NAME_ARG, -1, 0, "ip address");
    addRangeHelpNode(TOKEN_NAME, TOKEN_IP_ADDRESS, -1, 1, 1, "name", "");
    addRangeHelpNode(TOKEN_ROOT, TOKEN_COUNT, 1, 1, 0, "names", "associate a name with an IP");
  }
}
