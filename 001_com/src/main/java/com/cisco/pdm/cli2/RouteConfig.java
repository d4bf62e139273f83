package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;

public class RouteConfig extends StateMachine {
   private CommandStack registry;

   /**
    * Several names here differ from the token each node parses: routeRootNode is the route
    * keyword, trackNumberLimitNode is the root passed to resetToEmpty, gatewayIpNode holds the hop
    * count and hopsNode is the track keyword.
    */
   public static final int routeRootNode = 0;

   public static final int routeNode = 1;

   public static final int trackNode = 2;

   public static final int interfaceNameNode = 3;

   public static final int ipAddressNode = 4;

   public static final int netmaskNode = 5;

   public static final int gatewayIpNode = 6;

   public static final int tunneledNode = 7;

   public static final int hopsNode = 8;

   public static final int trackNumberNode = 9;

   public static final int trackNumberLimitNode = 10;

   public RouteConfig(CommandStack registry) {
      this.registry = registry;
      defineCommands();
      registerCallbacks();
   }

   private void registerCallbacks() {
      registry.register("route", this);
   }

   @Override
   public Object execute(CommandArgs args) {
      Firewall config = args.getConfig();
      NatPolicy nat = config.getPrimaryBlocks();
      RspEntryList routeList = config.dnsConfig2;

      // -1 marks an untracked route; the grammar accepts track numbers from 0 to 500, so this
      // marker never equals a real one.
      int trackId = -1;
      boolean tunnelled = false;

      // Slot 2 holds 1 after tunneled and 2 after track, and the grammar allows only one of them;
      // a tracked route reads its number from slot 3.
      if (args.getInt(2) == 1) {
         tunnelled = true;
      }
      else if (args.getInt(2) == 2) {
         trackId = args.getInt(3);
      }

      int hops = args.getInt(1);
      String interfaceName = args.getString(0);

      IpAddress ipAddress = new IpAddress(args.getObject(0));
      Netmask netmask = new Netmask((NetworkMask)args.getObject(1));

      IpAddress gateway;

      // For Null0 the gateway is built from an empty string and the NAT lookup is skipped.
      if (interfaceName.equals("Null0")) {
         gateway = new IpAddress("");
      }
      else {
         gateway = new IpAddress(args.getObject(2));
         
         // When the NAT policy holds a registered address for the gateway, that address replaces
         // the typed one.
         IpAddress registeredGateway = nat.getRegisteredAddress(gateway);
         if (registeredGateway != null) {
            gateway = registeredGateway;
         }
      }

      // Only when both the address and the mask are any does the route use ANY_IPV4 and the
      // any-route create methods; otherwise the NAT policy fetches or creates a network object for
      // the pair.
      boolean any = ipAddress.isAnyAddress() && netmask.isAny();

      NetworkObject networkObject = (any) ? NetworkObject.ANY_IPV4 : nat
            .getOrCreateNetworkObjectWithMask(ipAddress, netmask);

      // With args.ready set, nothing is created: the existing entry found by lookupEntry is
      // attached to the configuration and null is returned.
      if (args.ready) {
         config.setAttachment(routeList.lookupEntry(networkObject, interfaceName,
               gateway, hops));
         return null;
      }

      StaticRoute newEntry = null;

      // Four create methods cover an any or specific destination crossed with an untracked or
      // tracked route; the tunneled flag is passed only to the untracked any route.
      if (any) {
         if (trackId == -1)
            newEntry = routeList.createRspEntryFlag(interfaceName,
                  gateway, hops, tunnelled);
         else
            newEntry = routeList.createRspEntry(interfaceName,
                  gateway, hops, trackId);
      }
      else {
         if (trackId == -1)
            newEntry = routeList.createEntry(networkObject, interfaceName, gateway, hops);
         else
            newEntry = routeList.createEntryWithSubindex(networkObject, interfaceName,
                  gateway, hops, trackId);
      }
      // A created entry is marked tracked exactly when a track number was read.
      if (newEntry != null)
         newEntry.setTracked(trackId != -1);
      if (newEntry != null)
      {
        return null;
      }
      else
      {
        // When the create method returns null, the caller gets this message with the network
        // object, gateway and hop count appended.
        return "Route not added " + networkObject + " " + gateway + " " + hops;
      }
   }

   private void defineCommands() {
      // The grammar is built from its last node back to "route"; after the gateway the hop count
      // may be given, followed by tunneled, by track with a number from 0 to 500, or by nothing.
      resetToEmpty(trackNumberLimitNode);
      addRange(trackNumberNode, trackNumberLimitNode, -1, 3, 0, 500,"track number between 0 and 500");
      addLiteralRange(hopsNode, trackNumberNode, trackNumberLimitNode, 2, 2,
            "track", "track number for this route");
      addLiteralRange(tunneledNode, trackNumberLimitNode, hopsNode, 2, 1,
            "tunneled", "Tunneled or not");
      addRange(gatewayIpNode, hopsNode, tunneledNode, 1, 0, Integer.MAX_VALUE,
            "number of hops to gateway");
      addOptional(netmaskNode, gatewayIpNode, 1, 1);
      addChar(ipAddressNode, netmaskNode, netmaskNode, 2, "gateway ip address");
      addLetter(interfaceNameNode, ipAddressNode, -1, 1, "netmask");
      addChar(trackNode, interfaceNameNode, -1, 0, "ip address");
      addNot(routeNode, trackNode, -1, 0, "interface name");
      addLiteral(routeRootNode, routeNode, -1, "route",
            "enter static or default route");
   }

   /**
    * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
    * its handler adds the route to that generation's routing table the way its static route dialog
    * does.
    */
   public RouteConfig(final HandlerChain handlerChain) {
      // The anonymous CommandTree's initializer builds its grammar and registers the tree on
      // handlerChain, which is the only holder of the tree.
      new CommandTree() {
         static final int ROUTE_KEYWORD = 0;
         static final int INTERFACE_NAME = 1;
         static final int IP_ADDRESS = 2;
         static final int NETMASK = 3;
         static final int GATEWAY = 4;
         static final int METRIC = 5;
         static final int TUNNELED_KEYWORD = 6;
         static final int ROOT = 7;

         public Object execute(TokenReader r) {
            com.cisco.pdm.pdmdata.FirewallConfig config = r.getConfig();
            // String slot 0 holds the interface name; value slots 0, 1 and 2 the address, mask and
            // gateway; int slot 1 the metric and int slot 2 is 1 after "tunneled".
            String interfaceName = r.getString(0);
            // An unknown interface name returns this message before anything is added.
            com.cisco.pdm.pdmdata.Interface intf = config.findInterfaceByNameliteral(interfaceName);
            if (intf == null) {
               return "Cannot find interface: " + interfaceName;
            }
            com.cisco.pdm.pdmdata.IpAddress gateway = r.getValue(2);
            // The source network is added to the interface before the routing rule is created, so
            // it stays on the interface even when the rule is not added.
            com.cisco.pdm.pdmdata.NetworkObjectNode source = intf.addRoute(
                  new com.cisco.pdm.pdmdata.NetworkObjectNode("", intf, r.getValue(0),
                        (com.cisco.pdm.pdmdata.SubnetMask)r.getValue(1)));
            com.cisco.pdm.pdmdata.Route route;
            // tunneled uses addRuleWithFlag with a fixed metric of 255 and the flag set to true,
            // and ignores any metric given; other lines use the metric from int slot 1.
            if (r.getInt(2) == 1) {
               route = config.routingTable.addRuleWithFlag(source, gateway, 255, true);
            } else {
               route = config.routingTable.addRule(source, gateway, r.getInt(1));
            }
            if (route == null) {
               return "Route not added " + source + " " + gateway + " " + r.getInt(1);
            }
            return null;
         }

         {
            initRootNode(ROOT);
            // METRIC and TUNNELED_KEYWORD each list the following node as their alternative, so
            // the metric and the tunneled keyword may each be left out.
            addRangeHelpNode(TUNNELED_KEYWORD, ROOT, ROOT, 2, 1, "tunneled", "Tunneled or not");
            addRangeNode(METRIC, TUNNELED_KEYWORD, TUNNELED_KEYWORD, 1, 0, Integer.MAX_VALUE,
                  "number of hops to gateway");
            addLongNode(GATEWAY, METRIC, -1, 2, "gateway ip address");
            addIntNode(NETMASK, GATEWAY, -1, 1, "netmask");
            addLongNode(IP_ADDRESS, NETMASK, -1, 0, "ip address");
            addElseNode(INTERFACE_NAME, IP_ADDRESS, -1, 0, "interface name");
            addHelpNode(ROUTE_KEYWORD, INTERFACE_NAME, -1, "route", "enter static or default route");
            handlerChain.addHandler("route", this);
         }
      };
   }
}
