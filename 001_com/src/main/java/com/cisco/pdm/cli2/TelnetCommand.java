package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

/**
  Handles the telnet command: the session timeout and telnet access entries.
*/
public class TelnetCommand extends StateMachine
{
  private CommandStack stack;

  public static final int TELNET_KEYWORD_ID = 0;
  public static final int TIMEOUT_KEYWORD_ID = 1;
  public static final int TIMEOUT_VALUE_ID = 2;
  public static final int HOST_VALUE_ID = 3;
  public static final int NETMASK_VALUE_ID = 4;
  public static final int INTERFACE_NAME_ID = 5;
  public static final int IPV6_ADDRESS_VALUE_ID = 6;
  
  public static final int ROOT_ID = 7;

  public TelnetCommand( CommandStack stack)
  {
    this.stack = stack;
    defineSyntax();
    registerSelf();
  }
  private void registerSelf()
  {
    stack.register("telnet", this);
  }

  @Override
  public Object execute( CommandArgs args)
  {
    Firewall config = args.getConfig();
    // With no interface name, the timeout form matched: "telnet timeout 5" sets 5 from int slot 1.
    if (args.getString(0) == null) {
      config.setTelnetTimeout( args.getInt(1));
      return null;
    }

    String interfaceName = args.getString(0);
    // Host and mask come from object slots 0 and 1; the IPv6 form fills the same two slots.
    IpAddress address = args.getObject(0);
	
    NetworkMask mask = new NetworkMask( args.getObject(1));
    // An unknown interface returns this message and adds no rule.
    if (config.lookupInterface(interfaceName) == null) {
      return "Cannot find interface: " + interfaceName;
    }
    config.getExtraSettings()
    .getManagementAccessConfig()
    .addRule( "telnet", address, mask, interfaceName);
    return null;
  }

  private void defineSyntax()
  {
  	// Built last to first: after "telnet" comes either "timeout <minutes>", with minutes of at
  	// least 1, or an address, a mask and an interface name.
  	resetToEmpty(ROOT_ID);
  	addNot(INTERFACE_NAME_ID, ROOT_ID, ROOT_ID, 0, "interface name");
  	addOptionalSpace(IPV6_ADDRESS_VALUE_ID, INTERFACE_NAME_ID, -1, 0, 1, "ipv6 address for telnet access");
  	addLetter(NETMASK_VALUE_ID, INTERFACE_NAME_ID, INTERFACE_NAME_ID, 1, "netmask");
  	addChar(HOST_VALUE_ID, NETMASK_VALUE_ID, IPV6_ADDRESS_VALUE_ID, 0, "ip address of a host which can access PIX via telnet");
  	addRange(TIMEOUT_VALUE_ID, ROOT_ID, -1, 1, 1, Integer.MAX_VALUE, "in minutes");
  	addLiteral(TIMEOUT_KEYWORD_ID, TIMEOUT_VALUE_ID, HOST_VALUE_ID, "timeout", "time that a telnet session can be idle");
  	addLiteral(TELNET_KEYWORD_ID, TIMEOUT_KEYWORD_ID, -1, "telnet", "console access via telnet");
  }
}
