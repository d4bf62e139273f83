/*
 * Applies interface sub-mode commands that start with dhcp or pppoe to the current
 * FirewallInterface. One object is registered under "dhcp", "pppoe" and "vpdn", and defineNodes
 * builds a single tree whose parse fills numbered argument slots. execute reads slot 0 to pick the
 * pppoe or the dhcp handler. The dhcp handler writes DNS-update record types to the interface's
 * DdnsInterfaceSettings, or route distance and tracking to its DhcpClient. The pppoe handler
 * writes route, VPDN group and secondary-track settings to its TrackConfig.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.config.DdnsInterfaceSettings;

public class DhcpPppoeCommand extends StateMachine
   {

   /**
    * Node codes run from 0 to 23 in declaration order. Each literal added with addLiteralRange
    * also stores its own code as the slot value, which is why execute compares slot contents with
    * these constants.
    */
   static int nextCode = 0;
   private static final int dhcpKeyword = nextCode++;
   private static final int dhcpClientKeyword = nextCode++;
   private static final int dhcpUpdateKeyword = nextCode++;
   private static final int dhcpDnsKeyword = nextCode++;
   private static final int dhcpServerKeyword = nextCode++;
   private static final int dhcpBothKeyword = nextCode++;
   private static final int dhcpNoneKeyword = nextCode++;
   private static final int dhcpRouteKeyword = nextCode++;
   private static final int dhcpDistanceKeyword = nextCode++;
   private static final int dhcpTrackKeyword = nextCode++;
   private static final int dhcpRouteMetricKeyword = nextCode++;
   private static final int dhcpTrackValueKeyword = nextCode++;
   private static final int pppoeKeyword = nextCode++;
   private static final int pppoeClientKeyword = nextCode++;
   private static final int pppoeRouteKeyword = nextCode++;
   private static final int pppoeDistanceKeyword = nextCode++;
   private static final int pppoeTrackKeyword = nextCode++;
   private static final int pppoeRouteMetricKeyword = nextCode++;
   private static final int pppoeTrackValueKeyword = nextCode++;
   private static final int vpdnKeyword = nextCode++;
   private static final int vpdnGroupKeyword = nextCode++;
   private static final int vpdnGroupNameKeyword = nextCode++;
   private static final int vpdnSecondaryKeyword = nextCode++;
   private static final int interfaceModeNode = nextCode++;

   /**
    * Argument-slot indexes shared by the tree and execute: 0 entry keyword, 1 dhcp update or
    * route, 2 dns or server, 3 both or none, 4 distance or track, 5 numeric value, 6 pppoe route,
    * vpdn or secondary, 7 VPDN group name.
    */
   private static final int codeZero = 0;
   private static final int codeOne = 1;
   private static final int codeTwo = 2;
   private static final int codeThree = 3;
   private static final int codeFour = 4;
   private static final int codeFive = 5;
   private static final int codeSix = 6;
   private static final int codeSeven = 7;

   private InterfaceCommand host;

   public DhcpPppoeCommand(InterfaceCommand host)
      {
      this.host = host;
      defineNodes();
      registerKeywords();
      }

   private void registerKeywords()
      {
      host.addChildCommand("dhcp", this);
      host.addChildCommand("pppoe", this);
      host.addChildCommand("vpdn", this);
      }

   @Override
   public Object execute(CommandArgs funcArgs) throws CodedException
      {
      // A missing interface yields a message string instead of null, and nothing is changed.
      FirewallInterface iface = (FirewallInterface)host.getSystemConfig();
      if (iface == null)
         return "Interface is not known in submode.";

      // Anything other than the pppoe code in slot 0, including the dhcp code, goes to the dhcp
      // handler.
      if (funcArgs.getInt(0) == pppoeKeyword)
         applyPppoeInterface(iface, funcArgs);
      else
         applyDhcpInterface(iface, funcArgs);

      return null;
      }

   private void applyDhcpInterface(FirewallInterface iface, CommandArgs funcArgs)
      {
      // Slot 1 holds the keyword chosen after "dhcp client"; any other value only logs a warning.
      if (funcArgs.getInt(codeOne) == dhcpUpdateKeyword)
         {
         DdnsTable ddnsTable = funcArgs.getContext().getExtraSettings().getDdnsTable();
         DdnsInterfaceSettings dis = ddnsTable.getDdnsSettings(iface);
         // Both dns and server write slot 2, and server comes second, so slot 2 ends as server
         // when "dns server" was typed. Example: "dhcp client update dns server both" gives record
         // type 0, "... server none" gives 1, and "... update dns" alone gives 2.
         if (funcArgs.getInt(codeTwo) == dhcpServerKeyword)
            {
            dis.setDnsRecordType(funcArgs.getInt(codeThree) == dhcpBothKeyword ? 0 : 1);
            }
         else
            {
            dis.setDnsRecordType(2);
            }
         }
      else if (funcArgs.getInt(codeOne) == dhcpRouteKeyword)
         {
         DhcpClient dcr = iface.getZoneDelta();

         // Slot 4 picks distance or track and slot 5 holds the number. For example, "dhcp client
         // route track 7" sets track id 7 and marks the client as tracked, while a distance of
         // 1-255 only sets the distance.
         if (funcArgs.getInt(codeFour) == dhcpDistanceKeyword)
            {
            dcr.setDistance(funcArgs.getInt(codeFive));
            }
         else if (funcArgs.getInt(codeFour) == dhcpTrackKeyword)
            {
            dcr.setTrackId(funcArgs.getInt(codeFive));
            dcr.setTracked(true);
            }
         }
      else
         Log.warn("Invalid interface dhcp option");
      }

   private void applyPppoeInterface(FirewallInterface iface, CommandArgs funcArgs)
      {
      TrackConfig pcg = iface.getPppoeSettings();

      // For pppoe, slot 6 holds route, vpdn or secondary; slots 4 and 5 are the same ones the dhcp
      // route branch uses.
      if (funcArgs.getInt(codeSix) == pppoeRouteKeyword)
         {
         if (funcArgs.getInt(codeFour) == pppoeDistanceKeyword)
            {
            pcg.setDistance(funcArgs.getInt(codeFive));
            }
         else if (funcArgs.getInt(codeFour) == pppoeTrackKeyword)
            {
            pcg.setTrackNumber(funcArgs.getInt(codeFive));
            pcg.setTrackEnabled(true);
            }
         }
      else if (funcArgs.getInt(codeSix) == vpdnKeyword)
         {
         // Slot 7 is filled by the free-text node that follows "vpdn Group".
         pcg.setVpdnGroupName(funcArgs.getString(codeSeven));
         }
      else if (funcArgs.getInt(codeSix) == vpdnSecondaryKeyword)
         {
         // The boolean overload turns the secondary flag on, then the int overload stores the
         // slot-5 number. "secondary" leads into the pppoe track and distance nodes, so the value
         // typed after either one becomes the secondary track.
         pcg.setSecondaryTrack(true);
         pcg.setSecondaryTrack(funcArgs.getInt(codeFive));
         pcg.setTrackEnabled(true);
         }
      else
         Log.warn("Invalid  interface pppoe option");
      }

   /**
    * Nodes are added from the last token back to the entry keyword, and the third argument names
    * the node offered in its place. This gives chains such as dhcp, client, update, dns, server,
    * then both or none, and pppoe, client, then route, vpdn or secondary.
    */
   public void defineNodes()
      {
      // the root of this command tree
      resetToEmpty(interfaceModeNode);

      addLiteralRange(vpdnSecondaryKeyword, pppoeTrackKeyword, -1, codeSix, vpdnSecondaryKeyword, "secondary",
         "secondary");

      // The group name is any text stored in slot 7, after which the command returns to the root.
      addNot(vpdnGroupNameKeyword, interfaceModeNode, -1, codeSeven, "group name");

      addLiteral(vpdnGroupKeyword, vpdnGroupNameKeyword, -1, "Group", "Group");

      addLiteralRange(vpdnKeyword, vpdnGroupKeyword, vpdnSecondaryKeyword, codeSix, vpdnKeyword, "vpdn",
         "vpdn group");

      // Route metrics accept 1-255 and track values 1-500; both go to slot 5.
      addIntegerState(pppoeRouteMetricKeyword, interfaceModeNode, -1, codeFive, 1, 255, "route metric");

      addLiteralRange(pppoeDistanceKeyword, pppoeRouteMetricKeyword, -1, codeFour, pppoeDistanceKeyword,
         "distance", "distance metric");

      // track value
      addIntegerState(pppoeTrackValueKeyword, interfaceModeNode, -1, codeFive, 1, 500, "Track value");

      addLiteralRange(pppoeTrackKeyword, pppoeTrackValueKeyword, pppoeDistanceKeyword, codeFour, pppoeTrackKeyword,
         "track", "track");

      addLiteralRange(pppoeRouteKeyword, pppoeTrackKeyword, vpdnKeyword, codeSix, pppoeRouteKeyword, "route",
         "route");

      addLiteral(pppoeClientKeyword, pppoeRouteKeyword, -1, "client", "client");

      addLiteralRange(pppoeKeyword, pppoeClientKeyword, -1, codeZero, pppoeKeyword, "pppoe", "pppoe entrance");

      // route metric
      addIntegerState(dhcpRouteMetricKeyword, interfaceModeNode, -1, codeFive, 1, 255, "route metric");

      addLiteralRange(dhcpDistanceKeyword, dhcpRouteMetricKeyword, -1, codeFour, dhcpDistanceKeyword, "distance",
         "distance metric");

      // track value
      addIntegerState(dhcpTrackValueKeyword, interfaceModeNode, -1, codeFive, 1, 500, "Track value");

      addLiteralRange(dhcpTrackKeyword, dhcpTrackValueKeyword, dhcpDistanceKeyword, codeFour, dhcpTrackKeyword,
            "track", "track number");

      addLiteralRange(dhcpRouteKeyword, dhcpTrackKeyword, -1, codeOne, dhcpRouteKeyword, "route",
            "DHCP route information");

      addLiteralRange(dhcpNoneKeyword, interfaceModeNode, -1, codeThree, dhcpNoneKeyword, "none",
            "update none of the records");

      addLiteralRange(dhcpBothKeyword, interfaceModeNode, dhcpNoneKeyword, codeThree, dhcpBothKeyword, "both",
            "update both records");

      addLiteralRange(dhcpServerKeyword, dhcpBothKeyword, interfaceModeNode, codeTwo, dhcpServerKeyword, "server",
            "server");

      addLiteralRange(dhcpDnsKeyword, dhcpServerKeyword, interfaceModeNode, codeTwo, dhcpDnsKeyword, "dns",
            "update information");

      addLiteralRange(dhcpUpdateKeyword, dhcpDnsKeyword, dhcpRouteKeyword, codeOne, dhcpUpdateKeyword, "update",
            "Dynamic dns update information");

      addLiteral(dhcpClientKeyword, dhcpUpdateKeyword, -1, "client", "dhcp client");

      addLiteralRange(dhcpKeyword, dhcpClientKeyword, pppoeKeyword, codeZero, dhcpKeyword, "dhcp", "dhcp entrance");

      }
   }
