/*
 * Parses "fxos <protocol> permit ..." and "fxos <protocol> port <n>" lines into the firewall's
 * HTTPS, SNMP and SSH port configurations. The constructor builds the token graph with the
 * StateMachine add calls and registers the handler under "fxos". execute then reads the int,
 * string and object slots that the tokens filled. The slot numbers passed in buildSyntax must
 * match the ones execute reads: 0 protocol, 1 permit marker, 2 and 3 address and mask, 4
 * interface, 7 port marker, 8 port number.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.HttpsPortConfig;
import com.cisco.pdm.pdmdata.SnmpPortConfig;
import com.cisco.pdm.pdmdata.SshPortConfig;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;

public class FxosCommand extends StateMachine
{
  private CommandStack registry;

  /**
   * Hands out the consecutive ids 0 to 8 as the static fields below initialise in declaration
   * order, so reordering the declarations renumbers every token.
   */
  private static int constantCounter = 0;

  public static final int fxosKeyword = constantCounter++;

  public static final int protocolArgument = constantCounter++;

  public static final int permitKeyword = constantCounter++;

  public static final int portKeyword = constantCounter++;

  public static final int interfaceNameArgument = constantCounter++;

  public static final int ipAddressKeyword = constantCounter++;

  public static final int addressMaskArgument = constantCounter++;

  public static final int ipv6AddressArgument = constantCounter++;

  public static final int portRangeArgument = constantCounter++;

  /**
   * One past the last token id, which is 9. buildSyntax uses it as the end token of both paths.
   */
  public static final int tokenCount = constantCounter;

  /**
   * Constructor. Builds the syntax tree and registers the command.
   * 
   * @param registry Registry instance to hold the command handler in
   */
  public FxosCommand(CommandStack registry)
  {
    this.registry = registry;
    buildSyntax();
    registerKeyword();
  }

  /**
   * Associate the keyword 'fxos' with the fxos command handler.
   */
  private void registerKeyword()
  {
    registry.register("fxos", this);
  }

  /**
   * executes a fxos command
   * 
   * @param args Arguments object containing command parse state
   * 
   * @return null top-level marker
   */
  @Override
  public Object execute(CommandArgs args)
  {
    Firewall firewall = args.getConfig();
    HttpsPortConfig httpsPortConfig = firewall.getHttpsPortConfig();
    SshPortConfig sshPortConfig = firewall.getSshPortConfig();
    SnmpPortConfig snmpPortConfig = firewall.getSnmpPortConfig();
    String protocolName = args.getString(0);

    // The permit keyword stores its own id (2) in int slot 1, so this test selects the access-rule
    // form.
    if (args.getInt(1) == permitKeyword)
    {
      FxosAccessRule rule = new FxosAccessRule(protocolName, args.getObject(2),
          new NetworkMask(args.getObject(3)), args.getString(4));

      // Protocol names are compared case-insensitively. A name other than https, snmp or ssh adds
      // no rule.
      if (protocolName.equalsIgnoreCase("https"))
      {
        httpsPortConfig.addItem(rule);
      }
      else if (protocolName.equalsIgnoreCase("snmp"))
      {
        snmpPortConfig.addItem(rule);
      }
      else if (protocolName.equalsIgnoreCase("ssh"))
      {
        sshPortConfig.addObject(rule);
      }
    }
    // The port keyword writes its own id (3) into int slot 7, and slot 8 holds the number, limited
    // to 1..65535 by the range token. Example: "fxos ssh port 22" sets only the SSH port, to 22.
    if (args.getInt(7) == portKeyword)
    {
      if (protocolName.equalsIgnoreCase("https"))
      {
        httpsPortConfig.setPort(args.getInt(8));
      }
      if (protocolName.equalsIgnoreCase("snmp"))
      {
        snmpPortConfig.setPort(args.getInt(8));
      }
      if (protocolName.equalsIgnoreCase("ssh"))
      {
        sshPortConfig.setPort(args.getInt(8));
      }
    }
    return null;
  }

  /**
   * Builds the syntax tree
   */
  private void buildSyntax()
  {
    resetToEmpty(tokenCount);
    addRange(portRangeArgument, tokenCount, -1, 8, 1, 65535, "port range");
    addKeyword(portKeyword, portRangeArgument, -1, 7, portKeyword, "port", "port");
    addNot(interfaceNameArgument, tokenCount, -1, 4, "Interface name");
    // The IPv6 prefix is the alternative to the IPv4 address and fills the same slots 2 and 3, so
    // execute builds the rule the same way for either.
    addIpv6PrefixState(ipv6AddressArgument, interfaceNameArgument, -1, 2, 3, "ipv6-address/prefix");
    addNetmask(addressMaskArgument, interfaceNameArgument, -1, 3, "address mask");
    addLetter(ipAddressKeyword, addressMaskArgument, ipv6AddressArgument, 2, "ip address");
    // Port is the alternative to permit, so each command takes only one of the two branches after
    // the protocol name.
    addKeyword(permitKeyword, ipAddressKeyword, portKeyword, 1, permitKeyword, "permit", "permit");
    addNot(protocolArgument, permitKeyword, -1, 0, "protocal Name");
    addLiteral(fxosKeyword, protocolArgument, -1, "fxos", "fxos");
  }
}
