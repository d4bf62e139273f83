package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;

public class DhcpRelayCommand extends StateMachine
{
  private CommandStack registry;

  // Subcommands of dhcprelay

  public static final int dhcpRelayKeyword = 0;
  public static final int enableKeyword = 1;
  public static final int interfaceArgument = 2;
  public static final int serverKeyword = 3;
  public static final int ipAddressArgument = 4;
  public static final int relayInterfaceArgument = 5;
 
  public static final int timeoutKeyword = 6;
  public static final int secondsArgument = 7;

  public static final int setrouteKeyword = 8;
  public static final int setrouteInterfaceArgument = 9;
  public static final int informationKeyword = 10;
  public static final int trustAllKeyword = 11;

  public static final int rootToken = 12;

  /**
   * Constructor. Builds the syntax tree and registers the command.
   * 
   * @param registry Registry instance to hold the command handler in
   */
  public DhcpRelayCommand(CommandStack registry)
  {
    this.registry = registry;
    buildSyntax();
    registerKeyword();
  }

  /**
   * Associate the keyword 'dhcprelay' with this class.
   */
  private void registerKeyword()
  {
    registry.register("dhcprelay", this);
  }

  /**
   * Executes different dhcprelay commands based upon the arguments given.
   * 
   * @param args The arguments from the user
   * 
   * @return null top level marker
   */
  @Override
  public Object execute(CommandArgs args)
  {
    Firewall firewall = args.getConfig();
    // Slot 1 holds the subcommand number its keyword writes: 0 enable, 1 server, 2 timeout, 3
    // setroute, 4 information.
    int firstArgument = args.getInt(1);
    DhcpRelaySettings config = firewall.getExtraSettings().getDhcpRelaySettings();

    switch (firstArgument)
    {
      case 0: // enable
        // The interface is looked up by string slot 0, and relay is enabled unless int slot 0 is
        // 0.
        firewall.getInterface(args.getString(0)).setDhcpRelayEnable(args.getInt(0) == 0 ? false : true);
        break;
      case 1: // server
        com.cisco.pdm.pdmdata.acl.IpAddress ipAddress = new com.cisco.pdm.pdmdata.acl.IpAddress(args.getObject(0));
        // An address already registered with the firewall's address objects replaces the freshly
        // parsed one, so the server is added with the registered object.
        com.cisco.pdm.pdmdata.acl.IpAddress temp = firewall.getPrimaryBlocks().getRegisteredAddress(ipAddress);
        if(temp != null)
          ipAddress = temp;
        config.addEntry(ipAddress, args.getString(0));
        break;
      case 2: // timeout
        config.setIpv4Timeout(args.getInt(2));
        break;
      case 3: // setroute
        firewall.getInterface(args.getString(0)).setDhcpRelaySetRoute(args.getInt(0) == 0 ? false : true);                  
        break;
      case 4: // information trust-all
          // trust-all writes 1 into slot 2, so only information trust-all sets this to true.
          config.setTrustedOnAllInterfaces(args.getInt(2) == 1 ? true : false);
        break;        
      default:
        break;
    }

    return null;
  }

  /**
   * Builds the syntax tree
   */
  public void buildSyntax()
  {
    resetToEmpty(rootToken);
    addKeyword(trustAllKeyword, rootToken, -1, 2, 1, "trust-all", "dhcprelay information");
    
    addKeyword(informationKeyword, trustAllKeyword, -1, 1, 4, "information", "dhcprelay information");
    addNot(setrouteInterfaceArgument, rootToken, rootToken, 0, "interface");
    addKeyword(setrouteKeyword, setrouteInterfaceArgument, informationKeyword, 1, 3, "setroute", "");
    // Timeout seconds go to slot 2, in the range 0 to 3600.
    addRange(secondsArgument, rootToken, rootToken, 2, 0, 3600, "seconds");
    addKeyword(timeoutKeyword, secondsArgument, setrouteKeyword, 1, 2, "timeout", "");
    addNot(relayInterfaceArgument, rootToken, rootToken, 0, "interface");
    // The server address and its interface both use slot 0, one as address and one as string.
    addLetter(ipAddressArgument, relayInterfaceArgument, -1, 0, "ip address");
    addKeyword(serverKeyword, ipAddressArgument, timeoutKeyword, 1, 1, "server", "");
    addNot(interfaceArgument, rootToken, rootToken, 0, "interface");
    addKeyword(enableKeyword, interfaceArgument, serverKeyword, 1, 0, "enable", "");   
    // Keywords are linked through their alternatives in the order enable, server, timeout,
    // setroute, information, and trust-all follows information.
    addLiteral(dhcpRelayKeyword, enableKeyword, -1, "dhcprelay", "dhcp relay configuration");
    
  }

}
