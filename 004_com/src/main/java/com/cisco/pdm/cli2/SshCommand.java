package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.SshConfig;
import com.cisco.pdm.pdmdata.config.SshScopy;

public class SshCommand extends CommandTree {
  private HandlerChain registry;

  public SshCommand(HandlerChain registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private void registerSelf() {
    registry.addHandler("ssh", this);
  }

  public Object execute(TokenReader reader) {

    FirewallConfig config = reader.getConfig();
    SshScopy scopy = reader.getContext().getReferences().getSshScopy();

    if (reader.getString(0) == null) {
      switch (reader.getInt(1)) {
        case ACTION_VERSION:
          // Int slot 2 is filled by the array node built over SshConfig.VERSIONS and is used as an
          // index into it.
          String ver = SshConfig.VERSIONS[reader.getInt(2)];
          config.getReferences().getSshConfig().setVersion(ver);
          break;
        case ACTION_SCOPY:
          // The scopy form only ever enables, on the object taken from the reader's context rather
          // than the configuration.
          scopy.setEnabled(true);
          break;
        case ACTION_TIMEOUT:
          // The timeout node accepts 1 to 60.
          config.getReferences().getSshConfig().setTimeout(reader.getInt(3));
          break;
      }
      return null;
    }
    // ssh <ip> <mask> <interface>
    String ifName = reader.getString(0);
    IpAddress ip = reader.getValue(0);
    SubnetMask mask = new SubnetMask(reader.getValue(1));
    // The lookup only rejects unknown names; the name string, not the Interface, is stored with
    // the host.
    Interface iface = config.findInterfaceByNameliteral(ifName);
    if (iface == null)
      return new StringBuffer().append("Cannot find interface: ").append(ifName).toString();
    config.getReferences().getSshConfig().addAllowedHost(ip, mask, ifName);
    return null;
  }

  static final int ACTION_VERSION = 10;
  static final int ACTION_SCOPY = 20;
  static final int ACTION_TIMEOUT = 30;


  static int nextToken = 0;
  public static final int TOKEN_ROOT = nextToken++;

  public static final int TOKEN_VERSION = nextToken++;
  public static final int TOKEN_VERSION_ARG = nextToken++;
  public static final int TOKEN_TIMEOUT = nextToken++;
  public static final int TOKEN_TIMEOUT_ARG = nextToken++;

  public static final int TOKEN_LOCAL_IP = nextToken++;
  public static final int TOKEN_MASK = nextToken++;
  public static final int TOKEN_IP_ARG = nextToken++;

  public static final int TOKEN_SCOPY = nextToken++;
  public static final int TOKEN_ENABLE = nextToken++;

  public static final int TOKEN_COUNT = nextToken;

  private void defineTokens() {
    // After "ssh" the choices chain version, timeout, scopy enable and finally the address form,
    // whose interface name is the only node writing string slot 0.
    initRootNode(TOKEN_COUNT);

    addElseNode(TOKEN_IP_ARG, TOKEN_COUNT, TOKEN_COUNT, 0, "");
    addIntNode(TOKEN_MASK, TOKEN_IP_ARG, TOKEN_IP_ARG, 1, "mask");
    addLongNode(TOKEN_LOCAL_IP, TOKEN_MASK, -1, 0, "local ip");

    addHelpNode(TOKEN_ENABLE, TOKEN_COUNT, -1, "enable", "");
    addRangeHelpNode(TOKEN_SCOPY, TOKEN_ENABLE, TOKEN_LOCAL_IP, 1, ACTION_SCOPY, "scopy", "");

    addRangeNode(TOKEN_TIMEOUT_ARG, TOKEN_COUNT, -1, 3, 1, 60, "");
    addRangeHelpNode(TOKEN_TIMEOUT, TOKEN_TIMEOUT_ARG, TOKEN_SCOPY, 1, ACTION_TIMEOUT, "timeout", "");

    addArrayNode(TOKEN_VERSION_ARG, TOKEN_COUNT, -1, 2, SshConfig.VERSIONS, "");
    addRangeHelpNode(TOKEN_VERSION, TOKEN_VERSION_ARG, TOKEN_TIMEOUT, 1, ACTION_VERSION, "version", "");


    addHelpNode(TOKEN_ROOT, TOKEN_VERSION, -1, "ssh", "");
  }

}
