/*
 * Parses the client network-policy commands of a group policy and stores each parsed value into
 * the ClientConfigAttributes of the session's configuration. These cover banner, DHCP
 * interception, backup servers, split tunneling and split DNS, the msie-proxy options, IPv4 and
 * IPv6 address pools, VLAN and SCEP forwarding. The constructor builds the parse graph in
 * defineCommands from integer node ids, then registers the top-level keywords with the shared
 * GroupPolicyHandler. When a command matches, execute gets a CommandArgs whose slot 1 int selects
 * the attribute and whose other slots carry captured text, flags or numbers. Graph and execute are
 * tied only by these slot numbers and result codes, so changing one side needs the same change on
 * the other.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class GroupPolicyNetworkCommands extends StateMachine {

   private GroupPolicyHandler session;

   /**
    * Slot numbers handed to the graph builders: most are 1 because each command writes its main
    * argument into slot 1. vlanOptionCode and pacUrlOptionCode are 2, the slot their none literals
    * mark with 1.
    */
   private static final int bannerOptionCode = 1;
   private static final int interceptDhcpOptionCode = 1;
   private static final int backupServersOptionCode = 1;
   private static final int splitTunnelOptionCode = 1;
   private static final int splitDnsOptionCode = 1;
   private static final int msieProxyOptionCode = 1;
   private static final int addressPoolsOptionCode = 1;
   private static final int ipv6AddressPoolsOptionCode = 1;
   private static final int vlanOptionCode = 2;
   private static final int vlanNoneOptionCode = 1;
   private static final int pacUrlOptionCode = 2;
   private static final int localBypassOptionCode = 1;
   private static final int lockdownOptionCode = 2;
   private static final int scepForwardingOptionCode = 1;
   private static final int tunnelDnsOptionCode = 1;
   private static final int splitTunnelAllDnsOptionCode = 1;
   private static final int ipv6SplitTunnelOptionCode = 1;
   private static final int splitTunnelNetworkListOptionCode = 1;
   private static final int methodOptionCode = 1;

   private static final int serverOptionCode = 1;
   private static final int exceptListOptionCode = 2;
   private static final int useServerOptionCode = 3;
   private static final int usePacOptionCode = 4;
   private static final int noProxyOptionCode = 5;
   private static final int noModifyOptionCode = 6;
   private static final int autoDetectOptionCode = 7;

   /**
    * execute switches on literal numbers rather than these names. The number for each command is
    * the result code passed in defineCommands, for example 15 to the scep-forwarding-url literal
    * and 2 through addOptional for backup-servers, so look there before adding a case.
    */
   private static final int bannerValueCode = 1;
   private static final int interceptDhcpValueCode = 2;
   private static final int backupServersValueCode = 3;
   private static final int splitTunnelValueCode = 4;
   private static final int splitDnsValueCode = 5;
   private static final int msieProxyValueCode = 6;
   private static final int addressPoolsValueCode = 7;
   private static final int ipv6AddressPoolsValueCode = 8;
   private static final int pacUrlValueCode = 9;
   private static final int localBypassValueCode = 10;
   private static final int lockdownValueCode = 11;
   private static final int scepValueCode = 12;
   private static final int tunnelDnsValueCode = 13;
   private static final int splitTunnelAllDnsValueCode = 14;
   private static final int vlanValueCode = 15;
   private static final int vlanIdValueCode = 16;
   private static final int ipPhoneValueCode = 17;
   private static final int ipv6SplitPolicyValueCode = 18;

   /**
    * Read only during class initialization, so the node ids below run 0 through 60 in declaration
    * order and never collide.
    */
   private static int idCounter = 0;

   private static final int bannerCommand = idCounter++;
   private static final int bannerNoneOption = idCounter++;
   private static final int bannerValue = idCounter++;

   private static final int interceptDhcpCommand = idCounter++;
   private static final int interceptDhcpKeyword = idCounter++;

   private static final int backupServersCommand = idCounter++;
   private static final int backupServersKeyword = idCounter++;

   private static final int splitTunnelPolicyCommand = idCounter++;
   private static final int splitTunnelPolicyKeyword = idCounter++;

   private static final int ipv6SplitTunnelPolicyCommand = idCounter++;
   private static final int ipv6SplitTunnelPolicyKeyword = idCounter++;

   private static final int splitTunnelNetworkListCommand = idCounter++;
   private static final int splitTunnelNetworkListNone = idCounter++;
   private static final int splitTunnelNetworkListValue = idCounter++;
   private static final int splitTunnelNetworkListNode = idCounter++;

   private static final int splitDnsCommand = idCounter++;
   private static final int splitDnsNone = idCounter++;
   private static final int splitDnsValue = idCounter++;

   private static final int msieProxyNode = idCounter++;
   private static final int msieProxyMethod = idCounter++;
   private static final int msieProxyNoModify = idCounter++;
   private static final int msieProxyNoProxy = idCounter++;
   private static final int msieProxyAutoDetect = idCounter++;
   private static final int msieProxyUseServer = idCounter++;
   private static final int msieProxyUsePac = idCounter++;
   private static final int msieProxyServer = idCounter++;
   private static final int msieProxyServerNone = idCounter++;
   private static final int msieProxyServerKeyword = idCounter++;
   private static final int msieProxyServerValue = idCounter++;
   private static final int msieProxyExceptList = idCounter++;
   private static final int msieProxyExceptListValue = idCounter++;
   private static final int msieProxyExceptListNone = idCounter++;

   private static final int localBypassKeyword = idCounter++;
   private static final int localBypassCommand = idCounter++;

   private static final int pacUrlCommand = idCounter++;
   private static final int pacUrlNone = idCounter++;
   private static final int pacUrlValue = idCounter++;
   private static final int pacUrlKeyword = idCounter++;

   private static final int addressPoolsCommand = idCounter++;
   private static final int addressPoolsNone = idCounter++;
   private static final int addressPoolsValue = idCounter++;
   private static final int addressPoolsKeyword = idCounter++;
   private static final int addressPoolsCount = idCounter++;
   private static final int addressPoolsGroup = idCounter++;

   private static final int vlanCommand = idCounter++;
   private static final int vlanIdNode = idCounter++;
   private static final int vlanNoneNode = idCounter++;

   private static final int ipv6AddressPoolsCommand = idCounter++;
   private static final int ipv6AddressPoolsNone = idCounter++;
   private static final int ipv6AddressPoolsValue = idCounter++;
   private static final int ipv6AddressPoolsKeyword = idCounter++;
   private static final int ipv6AddressPoolsCount = idCounter++;
   private static final int ipv6AddressPoolsGroup = idCounter++;

   private static final int scepForwardingCommand = idCounter++;
   private static final int scepForwardingNone = idCounter++;
   private static final int scepForwardingValue = idCounter++;
   private static final int scepForwardingNode = idCounter++;

   private static final int lockdownCommand = idCounter++;
   private static final int lockdownKeyword = idCounter++;

   private static final int splitTunnelAllDnsCommand = idCounter++;

   private static final int tunnelDnsRoot = idCounter++;
   /**
    * Reads the counter without incrementing it, so rootNode is 61, one above tunnelDnsRoot (60),
    * and distinct from every other node id.
    */
   private static final int rootNode = idCounter;

   public GroupPolicyNetworkCommands(GroupPolicyHandler session) {
      this.session = session;
      // The graph is built before registration, so it already exists when the handler can first
      // dispatch to this instance.
      defineCommands();
      registerKeywords();
   }

   private void registerKeywords() {
      // Only these top-level words are registered. local-bypass, pac-url and lockdown are absent
      // and are reached in defineCommands through the chain that continues after msie-proxy's
      // server and except-list options.
      String[] keywords = {"banner", "intercept-dhcp", "backup-servers", "split-tunnel-policy",
                           "ipv6-split-tunnel-policy", "split-tunnel-network-list", "split-dns",
                           "msie-proxy", "address-pools", "ipv6-address-pools", "vlan",
                           "scep-forwarding-url", "split-tunnel-all-dns"};

      for (int i = 0; i < keywords.length; i++) {
         session.registerHandler(keywords[i], this);
      }
   }

   @Override
   public Object execute(CommandArgs args) {

      Object result = null;
      ClientConfigAttributes cfg = session.getConfig().getClientAttributes();

      // Slot 1 serves twice: its int is the result code chosen by the matched command, and its
      // string is that command's captured argument, which most cases below read.
      int code = args.getInt(1);

      switch (code) {

      case 1:
         cfg.getBanner().setBannerText(args.getString(1)); // each "banner value" line appends a line
         break;

      case 2:
         cfg.getBackupServers().setString(args.getString(1));
         break;

      case 3:
         // either "enable|disable" alone or preceded by one extra token
         StringTokenizer tokenizer = new StringTokenizer(args.getString(1));
         // For example, "enable" gives option null and true, while "x disable" gives option "x"
         // and false.
         String option = null;
         boolean interceptEnabled;
         if (tokenizer.countTokens() == 1) {
            interceptEnabled = tokenizer.nextToken().equals("enable");
         } else {
            // Zero tokens, an empty string included, or more than two tokens throws
            // IllegalArgumentException.
            if (tokenizer.countTokens() != 2) {
               throw new IllegalArgumentException("syntax error with intercept-dhcp command");
            }
            option = tokenizer.nextToken();
            interceptEnabled = tokenizer.nextToken().equals("enable");
         }
         cfg.getInterceptDhcp().setInterceptDhcp(interceptEnabled, option);
         break;

      case 4:
         cfg.getSplitTunnelPolicy().setString(args.getString(1));
         break;

      case 5:
         cfg.getSplitTunnelNetworkList().setString(args.getString(1));
         break;

      case 6:
         cfg.getSplitDns().setString(args.getString(1));
         break;

      case 7:
         // no-modify wins over no-proxy, and either one excludes the other three, which may
         // combine. With flags 4 and 6 set and 2 and 3 unset, the set is {auto-detect, use-pac};
         // with no flags set it is empty.
         Set methodList = new HashSet();
         if (args.getInt(2) == 1) {
            methodList.add("no-modify");
         } else if (args.getInt(3) == 1) {
            methodList.add("no-proxy");
         } else {
            if (args.getInt(4) == 1) {
               methodList.add("auto-detect");
            }
            if (args.getInt(5) == 1) {
               methodList.add("use-server");
            }
            if (args.getInt(6) == 1) {
               methodList.add("use-pac");
            }
         }
         cfg.getMsieProxyMethod().setSet(methodList);
         break;

      case 8:
         cfg.getMsieProxyServer().setString(args.getString(1));
         break;

      case 9:
         cfg.getMsieProxyExceptList().setString(args.getString(1));
         break;

      case 10:
         // Only the exact string "enable" turns local bypass on; any other word turns it off.
         cfg.getMsieProxyLocalBypass().setBoolean(args.getString(1).equals("enable"));
         break;

      case 11:
         cfg.getMsieProxyPacUrl().setString(args.getString(1));
         break;

      case 12:
         // LinkedHashSet keeps the pools in captured order and drops repeats, so [a, b, a] becomes
         // {a, b}. A null vector stores an empty set, and elements are stored without type checks.
         Set addressPoolSet = new LinkedHashSet();
         Vector addressPools = (Vector) args.getAny(1);
         for(int i=0; addressPools != null && i < addressPools.size(); i++)
            addressPoolSet.add(addressPools.elementAt(i));
         cfg.getAddressPools().setSet(addressPoolSet);
         break;

      case 13:
         // Slot 2 is set to 1 only by the vlan none literal (option code 2, value 1). Otherwise
         // slot 7 holds the ID written by the range node, which defineCommands bounds to 1 through
         // 4094.
         if (args.getInt(2) == 1) {
            cfg.getVlan().setNone();
         } else {
            cfg.getVlan().setInt(args.getInt(7));
         }
         break;

      case 14:
          Set ipv6PoolSet = new LinkedHashSet();
          Vector ipv6Pools = (Vector) args.getAny(1);
          for(int i=0; ipv6Pools != null && i < ipv6Pools.size(); i++)
            ipv6PoolSet.add((String) ipv6Pools.elementAt(i));
          cfg.getIpv6AddressPools().setSet(ipv6PoolSet);
          break;

      case 15:
         cfg.getScepForwardingUrl().setString(args.getString(1));
         break;

      case 16:
          String check = args.getString(1);
          cfg.getMsieProxyLockdown().setBoolean(check.equals("enable"));
          break;

      case 17:
         boolean value = false;
         String enable =  args.getString(1);
         System.out.println("TunnelDNS "+enable);
         // A missing argument counts as disabled, so a null slot 1 string stores false.
         if(enable != null) {
          value = enable.equals("enable") ? true : false;
         }
         cfg.getSplitTunnelAllDns().setBoolean(value);
         break;

      case 18:
          cfg.getIpv6SplitTunnelPolicy().setString(args.getString(1));
          break;
      }

      return result;
   }

   public void defineCommands() {

      // Nodes are defined from the innermost and last options upward, so each call names only
      // nodes already created. A top-level command's third argument is the command defined before
      // it, which gives the chain banner, scep-forwarding-url, intercept-dhcp, backup-servers,
      // split-tunnel-policy, ipv6-split-tunnel-policy, split-tunnel-network-list, split-dns,
      // msie-proxy, ipv6-address-pools, address-pools, vlan and split-tunnel-all-dns, ending at
      // rootNode.
      resetToEmpty(rootNode);

      // split-tunnel-all-dns takes its enable/disable word through tunnelDnsRoot into slot 1 and
      // result code 17, which case 17 reads.
      addNot(tunnelDnsRoot, rootNode, -1, tunnelDnsOptionCode, null);

      addLiteralRange(splitTunnelAllDnsCommand, tunnelDnsRoot, rootNode,
         splitTunnelAllDnsOptionCode, 17,
         "split-tunnel-all-dns", "split-tunnel-all-dns");

      addLiteralRange(vlanNoneNode, rootNode, -1,
         vlanOptionCode, vlanNoneOptionCode,
         "none", "vlan none");

      // The vlan ID range writes slot 7, the slot case 13 reads. It names vlanNoneNode as its
      // third argument, which ties it to the none form.
      addRange(vlanIdNode, rootNode, vlanNoneNode, 7,
         1, 4094, "vlan ID");

      addLiteralRange(vlanCommand, vlanIdNode, splitTunnelAllDnsCommand,
         1, 13,
         "vlan", "vlan id keyword");

      // The address-pools argument is built from group, count choice, keyword and value nodes. The
      // none literal names addressPoolsValue as its third argument, and the command literal
      // records result code 12 for execute.
      addEmpty(addressPoolsGroup, rootNode, addressPoolsKeyword);
      addChoice(addressPoolsCount, addressPoolsGroup, 1, 1, 1);
      addNot(addressPoolsKeyword, addressPoolsCount, -1, addressPoolsOptionCode, "");
      addLiteral(addressPoolsValue, addressPoolsKeyword, -1, "value", "");

      addLiteral(addressPoolsNone, rootNode, addressPoolsValue, "none", "");

      addLiteralRange(addressPoolsCommand, addressPoolsNone, vlanCommand,
         addressPoolsOptionCode, 12, "address-pools", "");

      addEmpty(ipv6AddressPoolsGroup, rootNode, ipv6AddressPoolsKeyword);
      addChoice(ipv6AddressPoolsCount, ipv6AddressPoolsGroup, 1, 1, 1);
      addNot(ipv6AddressPoolsKeyword, ipv6AddressPoolsCount, -1, ipv6AddressPoolsOptionCode, "");
      addLiteral(ipv6AddressPoolsValue, ipv6AddressPoolsKeyword, -1, "value", "");

      addLiteral(ipv6AddressPoolsNone, rootNode, ipv6AddressPoolsValue, "none", "");

      addLiteralRange(ipv6AddressPoolsCommand, ipv6AddressPoolsNone, addressPoolsCommand,
         ipv6AddressPoolsOptionCode, 14, "ipv6-address-pools", "");

      // lockdown, pac-url and local-bypass form a chain that ends at lockdownCommand with -1.
      // Because local-bypass follows except-list, all three are msie-proxy sub-options with result
      // codes 16, 11 and 10.
      addNot(lockdownKeyword, rootNode, -1, 1, null);

      addLiteralRange(lockdownCommand, lockdownKeyword, -1,
         1, 16,
         "lockdown", null);

      addNot(pacUrlKeyword, rootNode, -1, 1, "");
      addLiteral(pacUrlValue, pacUrlKeyword, -1, "value", "");

      addLiteralRange(pacUrlNone, rootNode, pacUrlValue, pacUrlOptionCode, 1,
        "none", "pac-url is none");

      addLiteralRange(pacUrlCommand, pacUrlNone, lockdownCommand,
         1, 11, "pac-url", "keyword pac url");

      addNot(localBypassKeyword, rootNode, -1, localBypassOptionCode, "enable or disable");

      addLiteralRange(localBypassCommand, localBypassKeyword, pacUrlCommand,
         localBypassOptionCode, localBypassValueCode, "local-bypass", "local-bypass");

      // except-list accepts either a captured value or none, both under result code 9. server,
      // below, follows the same pattern with code 8.
      addCapture(msieProxyExceptListValue, rootNode, -1, "value", 1, 500, "server exceptionlist");

      addLiteralRange(msieProxyExceptListNone, rootNode, msieProxyExceptListValue, 2, 1,
        "none", "msie-proxy except-list");

      addLiteralRange(msieProxyExceptList, msieProxyExceptListNone, localBypassCommand,
         1, 9, "except-list", "");

      addNot(msieProxyServerKeyword, rootNode, -1, msieProxyOptionCode, "");
      addLiteral(msieProxyServerValue, msieProxyServerKeyword, -1, "value", "");

      addLiteralRange(msieProxyServerNone, rootNode, msieProxyServerValue, 2, 1,
        "none", "msie-proxy server none");

      addLiteralRange(msieProxyServer, msieProxyServerNone, msieProxyExceptList,
        1, 8, "server", " ");

      // The combinable method flags are chained auto-detect, use-server, use-pac, each literal
      // writing 1 into its own slot 4, 5 or 6. no-proxy (slot 3) and no-modify (slot 2) are
      // defined ahead of them.
      addLiteralRange(msieProxyAutoDetect, rootNode, rootNode,
         4, 1, "auto-detect", "");

      addLiteralRange(msieProxyUseServer, msieProxyAutoDetect, msieProxyAutoDetect,
         5, 1, "use-server", "");

      addLiteralRange(msieProxyUsePac, msieProxyUseServer, msieProxyUseServer,
         6, 1, "use-pac", "");

      addLiteralRange(msieProxyNoProxy, rootNode, msieProxyUsePac,
        3, 1, "no-proxy", "");

      addLiteralRange(msieProxyNoModify, rootNode, msieProxyNoProxy,
         2, 1, "no-modify", "no-modify");

      // method records result code 7 and names msieProxyServer as its third argument, continuing
      // the chain of msie-proxy sub-options.
      addLiteralRange(msieProxyMethod, msieProxyNoModify, msieProxyServer,
         1, 7, "method", "");

      addLiteral(msieProxyNode, msieProxyMethod, ipv6AddressPoolsCommand,
         "msie-proxy", "");

      addCapture(splitDnsValue, rootNode, msieProxyNode, "value", 1, 500, "split-dns value");

      addLiteralRange(splitDnsNone, rootNode, splitDnsValue, 2, 1,
        "none", "split-dns none");

      addLiteralRange(splitDnsCommand, splitDnsNone, msieProxyNode,
         1, 6, "split-dns", "");

      addNot(splitTunnelNetworkListNode, rootNode, -1, splitTunnelNetworkListOptionCode, "");
      addLiteral(splitTunnelNetworkListValue, splitTunnelNetworkListNode, -1, "value", "");
      addLiteralRange(splitTunnelNetworkListNone, rootNode, splitTunnelNetworkListValue, 2, 1,
        "none", "split-tunnel-network-list none");
      addLiteralRange(splitTunnelNetworkListCommand, splitTunnelNetworkListNone, splitDnsCommand,
         1, 5,
         "split-tunnel-network-list", "");

      addNot(ipv6SplitTunnelPolicyKeyword, rootNode, -1, ipv6SplitTunnelOptionCode, "");
      addLiteralRange(ipv6SplitTunnelPolicyCommand, ipv6SplitTunnelPolicyKeyword, splitTunnelNetworkListCommand,
        ipv6SplitTunnelOptionCode, ipv6SplitPolicyValueCode, "ipv6-split-tunnel-policy", "");

      addNot(splitTunnelPolicyKeyword, rootNode, -1, splitTunnelOptionCode, "");
      addLiteralRange(splitTunnelPolicyCommand, splitTunnelPolicyKeyword, ipv6SplitTunnelPolicyCommand,
         splitTunnelOptionCode, splitTunnelValueCode, "split-tunnel-policy", "");

      // backup-servers and intercept-dhcp set result codes 2 and 3 through addOptional and capture
      // their argument text into slot 1. Case 3 then splits that text into one or two tokens.
      addOptional(backupServersKeyword, rootNode, backupServersOptionCode, 2);
      addCapture(backupServersCommand, backupServersKeyword, splitTunnelPolicyCommand,
            "backup-servers",  backupServersOptionCode, 500, "");

      addOptional(interceptDhcpKeyword, rootNode, interceptDhcpOptionCode, 3);
      addCapture(interceptDhcpCommand, interceptDhcpKeyword, backupServersCommand,
            "intercept-dhcp",  interceptDhcpOptionCode, 500, "");

      addNot(scepForwardingNode, rootNode, -1, scepForwardingOptionCode, "");
      addLiteral(scepForwardingValue, scepForwardingNode, -1, "value", "");
      addLiteral(scepForwardingNone, rootNode, scepForwardingValue, "none", "");
      addLiteralRange(scepForwardingCommand, scepForwardingNone, interceptDhcpCommand,
         scepForwardingOptionCode, 15,
         "scep-forwarding-url", "");

      // banner value captures its text into slot 1, and the banner literal's result code 1 sends
      // it to case 1.
      addCapture(bannerValue, rootNode, -1, "value", bannerOptionCode, 500, "banner value");

      addLiteralRange(bannerNoneOption, rootNode, bannerValue, 2, 1,
        "none", "banner none");

      addLiteralRange(bannerCommand, bannerNoneOption, scepForwardingCommand,
         bannerOptionCode, bannerValueCode, "banner", "banner");
   }
}
