/*
 * Applies map domain rule sub-commands to the MapDomainRule from the registry's service:
 * ipv4-prefix <address> <netmask>, ipv6-prefix <address/prefix>, share-ratio <1-65536> and
 * start-port <1-32768>. The constructor gets a store node from the MappingRuleCommand, builds the
 * tree and registers the four keywords to this object. createSession wraps the store in a new
 * CommandNode, and setValue registers handlers on the store. Each keyword stores an action code in
 * slot 1, and execute switches on it to read the matching value slots.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.ui.MapDomainRule;

public class PrefixCommand extends StateMachine
   {
   private MappingRuleCommand registry;
   private CommandNode store;

   public static String spareStringOne = null;
   public static String spareStringTwo = null;
   public static String spareStringThree = null;
   public static String spareStringFour = null;
   public static String spareStringFive = null;
   public static String spareStringSix = null;

   /**
    * Node codes run 0-8 in declaration order; prefixRoot takes 9 without incrementing.
    */
   private static int nextCode = 0;

   // keyword code
   private static final int shareRatioKeyword = nextCode++;
   private static final int shareRatioValueNode = nextCode++;
   private static final int startPortKeyword = nextCode++;
   private static final int startPortValueNode = nextCode++;
   private static final int ipv4PrefixKeyword = nextCode++;
   private static final int ipv6PrefixKeyword = nextCode++;
   private static final int ipAddressNode = nextCode++;
   private static final int netmaskNode = nextCode++;
   private static final int ipv6PrefixNode = nextCode++;
   private static final int prefixRoot = nextCode;

   // action code
   private static final int actionOne = 1;
   /**
    * Action values stored in slot 1 are 1 ipv4-prefix, 2 ipv6-prefix, 3 share-ratio and 4
    * start-port; actionOne is also the index of that slot.
    */
   private static final int actionTwo = 2;
   private static final int actionThree = 3;
   private static final int actionFour = 4;

   // pattern code
   private static int nextNodeCode = 2;
   /**
    * Value slots start at 2, so none of them is slot 1: share ratio 2, start port 3, IPv4 address
    * 4, netmask 5, IPv6 address 6, IPv6 prefix length 7.
    */
   private static final int shareRatioValueType = nextNodeCode++;
   private static final int startPortValueType = nextNodeCode++;
   private static final int ipAddressType = nextNodeCode++;
   private static final int netmaskType = nextNodeCode++;
   private static final int ipv6PrefixType = nextNodeCode++;
   private static final int ipv6PrefixValueType = nextNodeCode++;

   public PrefixCommand(MappingRuleCommand registry)
      {
      this.registry = registry;
      store = registry.createTable();
      defineNodes();
      registerKeywords();
      }

   public CommandNode createSession()
      {
      return new CommandNode(store);
      }

   public void setValue(String key1, CommandCallback action)
      {
      store.registerHandler(key1, action);
      }

   public void registerKeywords()
      {
      registry.addAction("ipv4-prefix", this);
      registry.addAction("ipv6-prefix", this);
      registry.addAction("share-ratio", this);
      registry.addAction("start-port", this);
      }

   @Override
   public Object execute(CommandArgs funcArgs) throws CodedException
      {
      MapDomainRule mdr = registry.getService().getMapDomain();
      switch(funcArgs.getInt(1))
         {
         case actionOne:
            IpAddress addr = funcArgs.getObject(ipAddressType);
            NetworkMask sNetMask = (NetworkMask)funcArgs.getObject(netmaskType);
            mdr.setIpv4PrefixAddress(addr + "");
            mdr.setIpv4PrefixLength(sNetMask.toString());
            break;
         case actionTwo:
            IpAddress ipAddress6 = funcArgs.getObject(ipv6PrefixType);
            NetworkMask sNetMask6 = (NetworkMask)funcArgs.getObject(ipv6PrefixValueType);
            mdr.setIpv6PrefixAddress(ipAddress6 + "");
            // The IPv6 prefix length is parsed from the mask's string, so Integer.parseInt throws
            // NumberFormatException if that string is not a plain decimal number.
            mdr.setIpv6PrefixLength(Integer.parseInt(sNetMask6.toString()));
            break;
         case actionThree:
            // Slots 2 and 3 are shareRatioValueType and startPortValueType, the slots the two
            // integer nodes fill.
            mdr.setShareRatio(funcArgs.getInt(2));
            break;
         case actionFour:
            mdr.setStartPort(funcArgs.getInt(3));
            break;
         default:
            break;
         }

      return null;
      }

   // define the command tree
   public void defineNodes()
      {
      // the root of this command
      resetToEmpty(prefixRoot);

      // ipv6 prefix configuration
      addIpv6PrefixState(ipv6PrefixNode, prefixRoot, -1, ipv6PrefixType, ipv6PrefixValueType, "ipv6 prefix <ipv6 address/prefix>" );
      // The alternatives are chained share-ratio, start-port, ipv4-prefix, ipv6-prefix. Each
      // writes slot 1 with its own action value; here ipv6-prefix stores 2, and the prefix node
      // before it fills slots 6 and 7.
      addLiteralRange(ipv6PrefixKeyword, ipv6PrefixNode, -1, actionOne, actionTwo, "ipv6-prefix", "ipv6 prefix");

      // netmask
      addNetmask(netmaskNode, prefixRoot, -1, netmaskType, "Netmask");

      // ip address
      addLetter(ipAddressNode, netmaskNode, -1, ipAddressType, "ip address");

      //ipv4 ipv4 prefix
      addLiteralRange(ipv4PrefixKeyword, ipAddressNode, ipv6PrefixKeyword, actionOne, actionOne,
         "ipv4-prefix", "ipv4 prefix");

      // start port value
      addIntegerState(startPortValueNode, prefixRoot, -1, startPortValueType, 1, 32768, "start port value");

      // start port
      addLiteralRange(startPortKeyword, startPortValueNode, ipv4PrefixKeyword, actionOne, actionFour,
            "start-port", "start port");

      // share ratio value
      addIntegerState(shareRatioValueNode, prefixRoot, -1, shareRatioValueType, 1, 65536, "Share ratio value");

      // share ratio
      addLiteralRange(shareRatioKeyword, shareRatioValueNode, startPortKeyword, actionOne, actionThree,
            "share-ratio", "share ratio");

      }
   }
