/*
 * Parses the interface-submode dhcp, pppoe and vpdn commands and writes the result into the
 * interface selected by the owning InterfaceCommand. One syntax tree serves all three registered
 * keywords. Its keyword and range nodes store numbers in fixed argument slots, and execute picks a
 * branch by comparing those slots with node ids. Slot 0 chooses between the PPPoE and DHCP
 * handlers, which read the remaining slots to update DDNS record settings, DHCP client route
 * settings or PPPoE track settings.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.config.DdnsInterfaceSettings;
import com.cisco.pdm.support.DeviceContext;

public class DhcpCommand extends StateMachine
{
    /**
     * Node ids run from 0 to 23 in declaration order, with rootId last. Many ids also serve as the
     * values stored in slots, so reordering these lines changes both the tree and what execute
     * compares against.
     */
    static int idCounter = 0;
    private static final int dhcpEntranceId = idCounter++;
    private static final int dhcpClientId = idCounter++;
    private static final int dhcpUpdateId = idCounter++;
    private static final int dhcpDnsId = idCounter++;
    private static final int dhcpServerId = idCounter++;
    private static final int dhcpBothId = idCounter++;
    private static final int dhcpNoneId = idCounter++;
    private static final int dhcpRouteId = idCounter++;
    private static final int dhcpDistanceId = idCounter++;
    private static final int dhcpTrackId = idCounter++;
    private static final int dhcpRouteMetricId = idCounter++;
    private static final int dhcpTrackValueId = idCounter++;
    private static final int pppoeId = idCounter++;
    private static final int pppoeClientId = idCounter++;
    private static final int pppoeRouteId = idCounter++;
    private static final int pppoeDistanceId = idCounter++;
    private static final int pppoeTrackId = idCounter++;
    private static final int routeMetricId = idCounter++;
    private static final int trackValueId = idCounter++;
    private static final int vpdnGroupId = idCounter++;
    private static final int vpdnGroupKeywordId = idCounter++;
    private static final int groupNameId = idCounter++;
    private static final int secondaryId = idCounter++;
    private static final int rootId = idCounter++;
    
    /**
     * Argument slot indexes: 0 holds the entry keyword, 1 the DHCP option, 2 and 3 the DDNS server
     * choices, 4 the distance-or-track keyword, 5 its number, 6 the PPPoE option and 7 the vpdn
     * group name.
     */
    private static final int ZERO_B = 0;
    private static final int ONE_B = 1;
    private static final int TWO_B = 2;
    private static final int THREE_B = 3;
    private static final int FOUR_B = 4;
    private static final int FIVE_B = 5;
    private static final int SIX_B = 6;
    private static final int SEVEN_B = 7;
    
    private InterfaceCommand parser;

    public DhcpCommand(InterfaceCommand parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommands();
    }

    private void registerCommands()
    {
        parser.addChildCommand("dhcp", this);
        parser.addChildCommand("pppoe", this);
        parser.addChildCommand("vpdn", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        FirewallInterface firewallInterface = (FirewallInterface) parser.getSystemConfig();
        if (firewallInterface == null) {
            // A non-null return carries the message for an unresolved interface, and nothing is
            // changed in that case.
            return "Interface is not known in submode.";
        }
        // The pppoe keyword node writes pppoeId into slot 0; dhcp writes dhcpEntranceId there,
        // which falls to the DHCP handler.
        if (args.getInt(0) == pppoeId) {
            configPppoeInterface(firewallInterface, args);
        } else {
            configDhcpInterface(firewallInterface, args);
        }
        return null;
    }

    private void configDhcpInterface(FirewallInterface firewallInterface, CommandArgs args)
    {
        // Update branch: "update dns" leaves dhcpDnsId in slot 2 and gives record type 2. "update
        // server both" gives 0 and "update server none" gives 1 through the slot 3 check.
        if (args.getInt(ONE_B) == dhcpUpdateId) {
            DdnsInterfaceSettings ddnsSettings = args.getConfig().getExtraSettings().getDdnsGlobalSettings()
                    .getOrCreateRecord(firewallInterface);
            if (args.getInt(TWO_B) == dhcpServerId) {
                ddnsSettings.setDnsRecordType(args.getInt(THREE_B) == dhcpBothId ? 0 : 1);
            } else {
                ddnsSettings.setDnsRecordType(2);
            }
        } else if (args.getInt(ONE_B) == dhcpRouteId) {
            // Route branch: slot 4 names the keyword that followed route, and slot 5 carries its
            // number, 1 to 255 for distance and 1 to 500 for track. Any other slot 4 value changes
            // nothing.
            DhcpClient dhcpClient = firewallInterface.getDhcpClient();
            if (args.getInt(FOUR_B) == dhcpDistanceId) {
                dhcpClient.setDistance(args.getInt(FIVE_B));
            } else if (args.getInt(FOUR_B) == dhcpTrackId) {
                dhcpClient.setTrackId(args.getInt(FIVE_B));
                dhcpClient.setTracked(true);
            }
        } else {
            // Any other slot 1 value is only logged, and no setting changes.
            DeviceContext.logError("Invalid interface dhcp option");
        }
    }

    private void configPppoeInterface(FirewallInterface firewallInterface, CommandArgs args)
    {
        TrackConfig trackConfig = firewallInterface.getPppoeSettings();
        // The route, vpdn group and secondary keyword nodes each write their own id into slot 6,
        // and that id picks the PPPoE option here.
        if (args.getInt(SIX_B) == pppoeRouteId) {
            if (args.getInt(FOUR_B) == pppoeDistanceId) {
                trackConfig.setMetric(args.getInt(FIVE_B));
            } else if (args.getInt(FOUR_B) == pppoeTrackId) {
                trackConfig.setTrackId(args.getInt(FIVE_B));
                trackConfig.setTracked(true);
            }
        } else if (args.getInt(SIX_B) == vpdnGroupId) {
            trackConfig.setGroupName(args.getString(SEVEN_B));
        } else if (args.getInt(SIX_B) == secondaryId) {
            // secondary links into the PPPoE track node, so its number arrives in slot 5 like the
            // route track value and becomes the second track id.
            trackConfig.setSecondaryTrack(true);
            trackConfig.setSecondTrackId(args.getInt(FIVE_B));
            trackConfig.setTracked(true);
        } else {
            DeviceContext.logError("Invalid  interface pppoe option");
        }
    }

    public void buildSyntaxTree()
    {
        reset(rootId);

        // Each add call passes the node id first, and the slot and value it stores come just
        // before the keyword text. secondary stores secondaryId in slot 6.
        addLiteralRange(secondaryId, pppoeTrackId, -1, SIX_B, secondaryId, "secondary", "secondary");
        
        addNot(groupNameId, rootId, -1, SEVEN_B, "group name");
        addLiteral(vpdnGroupKeywordId, groupNameId, -1, "Group", "Group");
        addLiteralRange(vpdnGroupId, vpdnGroupKeywordId, secondaryId, SIX_B, vpdnGroupId, "vpdn", "vpdn group");
        
        // Distance and track numbers share slot 5 but accept different ranges: 1 to 255 for a
        // metric and 1 to 500 for a track number.
        addRange(routeMetricId, rootId, -1, FIVE_B, 1, 255, "route metric");
        addLiteralRange(pppoeDistanceId, routeMetricId, -1, FOUR_B, pppoeDistanceId, "distance", "distance metric");
        
        addRange(trackValueId, rootId, -1, FIVE_B, 1, 500, "Track value");
        addLiteralRange(pppoeTrackId, trackValueId, pppoeDistanceId, FOUR_B, pppoeTrackId, "track", "track");
        
        addLiteralRange(pppoeRouteId, pppoeTrackId, vpdnGroupId, SIX_B, pppoeRouteId, "route", "route");
        
        addLiteral(pppoeClientId, pppoeRouteId, -1, "client", "client");
        addLiteralRange(pppoeId, pppoeClientId, -1, ZERO_B, pppoeId, "pppoe", "pppoe entrance");
        
        addRange(dhcpRouteMetricId, rootId, -1, FIVE_B, 1, 255, "route metric");
        addLiteralRange(dhcpDistanceId, dhcpRouteMetricId, -1, FOUR_B, dhcpDistanceId, "distance", "distance metric");
        
        addRange(dhcpTrackValueId, rootId, -1, FIVE_B, 1, 500, "Track value");

        addLiteralRange(dhcpTrackId, dhcpTrackValueId, dhcpDistanceId, FOUR_B, dhcpTrackId, "track", "track number");
        addLiteralRange(dhcpRouteId, dhcpTrackId, -1, ONE_B, dhcpRouteId, "route", "DHCP route information");
        
        // none and both each write slot 3. execute treats only dhcpBothId as record type 0, and
        // everything else under server becomes 1.
        addLiteralRange(dhcpNoneId, rootId, -1, THREE_B, dhcpNoneId, "none", "update none of the records");
        addLiteralRange(dhcpBothId, rootId, dhcpNoneId, THREE_B, dhcpBothId, "both", "update both records");
        
        addLiteralRange(dhcpServerId, dhcpBothId, rootId, TWO_B, dhcpServerId, "server", "server");
        
        addLiteralRange(dhcpDnsId, dhcpServerId, rootId, TWO_B, dhcpDnsId, "dns", "update information");
        
        // update and route both write slot 1, so each execute call updates either the DDNS
        // settings or the route settings.
        addLiteralRange(dhcpUpdateId, dhcpDnsId, dhcpRouteId, ONE_B, dhcpUpdateId, "update", "Dynamic dns update information");

        addLiteral(dhcpClientId, dhcpUpdateId, -1, "client", "dhcp client");
        
        addLiteralRange(dhcpEntranceId, dhcpClientId, pppoeId, ZERO_B, dhcpEntranceId, "dhcp", "dhcp entrance");
    }
}
