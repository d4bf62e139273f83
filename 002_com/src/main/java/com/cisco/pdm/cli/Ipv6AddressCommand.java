/*
 * Parses the address subcommand of IPv6 mode: an IPv6 prefix, followed by either a standby prefix
 * or a cluster-pool name. It adds the address to the IPv6 interface configuration of the firewall
 * carried in the arguments. The constructor builds the grammar and then dispatches the command
 * under the key address.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.SubnetMask;

public class Ipv6AddressCommand extends CliCommand {
  
  private static int counter = 0;
  
  public Ipv6AddressCommand(Ipv6ModeCommand ipv6Command) {
    
    defineGrammar();
    
    ipv6Command.dispatch("address", this);

  }
  
  private static final int ADDRESS_TOKEN = counter++;
  private static final int IPV6_PREFIX_TOKEN = counter++;
  private static final int STANDBY_TOKEN = counter++;
  private static final int STANDBY_IPV6_PREFIX_TOKEN = counter++;
  private static final int CLUSTER_POOL_TOKEN = counter++;
  private static final int CLUSTER_POOL_NAME_TOKEN = counter++;
  private static final int ROOT_TOKEN = counter;
  
  private static final int ARG_INDEX_0 = 0;
  private static final int ARG_INDEX_1 = 1;
  private static final int ARG_INDEX_2 = 2;

  @Override
  public Object execute(CommandArgs args) throws CodedException {
  // Ip slot 0 holds the prefix address, ip slot 1 is cast to SubnetMask and so must hold a
  // SubnetMask or null, and ip slot 2 holds the standby prefix. String slot 1 holds the
  // cluster-pool name, which is set on the entry that addIpv6Address returns.
  args.getFirewall().getIpv6InterfaceConfig().addIpv6Address(args.getIpAddress(ARG_INDEX_0),
            (SubnetMask) args.getIpAddress(ARG_INDEX_1),args.getIpAddress(ARG_INDEX_2))
      .setPoolName(args.getString(ARG_INDEX_1));
  return null;
  }
  
  private void defineGrammar() {

    // root node
    defineRoot(ROOT_TOKEN);

    // "cluster-pool"  
    defineString(CLUSTER_POOL_NAME_TOKEN, ROOT_TOKEN,  ROOT_TOKEN, ARG_INDEX_1, 
        "ipv6 address <IP> cluster-pool <pool-name>");
    defineLiteral(CLUSTER_POOL_TOKEN,  CLUSTER_POOL_NAME_TOKEN, -1,
        "cluster-pool", "ipv6 address <IP> cluster-pool");

     // "standby <ipv6-prefix>"
    defineIpv6Arg(STANDBY_IPV6_PREFIX_TOKEN, ROOT_TOKEN, ROOT_TOKEN, ARG_INDEX_2, "Standby IPv6 prefix");
    defineLiteral(STANDBY_TOKEN, STANDBY_IPV6_PREFIX_TOKEN, CLUSTER_POOL_TOKEN, "standby", "Configure standby IPv6 prefix");

    defineIpv6Prefix(IPV6_PREFIX_TOKEN, STANDBY_TOKEN, -1, ARG_INDEX_0, 
        1, "IPv6 prefix");
    defineLiteral(ADDRESS_TOKEN, IPV6_PREFIX_TOKEN, -1, "address", "Configure IPv6 address");
  }

}
