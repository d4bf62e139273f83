/*
 * Parses the IS-IS "redistribute" command and adds a Redistribution entry to the IS-IS level
 * object of the current device. The grammar from defineCommands has the protocol keyword store a
 * protocol code, and each optional clause (metric, match, route-map, metric-type, level) store a
 * marker code in its own slot. execute fills a new Redistribution from the protocol code, then
 * from each clause whose marker matches, and appends it with addArea. The same instance is
 * registered under "redistribute" with both the router context and the address-family registry.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.isis.Redistribution;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.IsisLevel2;
import com.cisco.pdm.ui.MainFrameController;

public class RedistributeCommand extends StateMachine {
    private RouterIsisCommand context;

    private AddressFamilyCommand registry;

    /**
     * Grammar node IDs, numbered in declaration order from 0 (redistributeId) to 27 (rootId).
     */
    private static int commandIdCounter = 0;

    private static final int redistributeId=commandIdCounter++; //keyword

    private static final int ripId = commandIdCounter++;
    private static final int eigrpId = commandIdCounter++;
    private static final int eigrpProcessId = commandIdCounter++;
    private static final int connectedId = commandIdCounter++;
    private static final int staticId = commandIdCounter++;
    private static final int bgpId = commandIdCounter++;
    private static final int bgpAsId = commandIdCounter++;
    private static final int ospfId = commandIdCounter++;
    private static final int ospfProcessId = commandIdCounter++;

    private static final int matchId = commandIdCounter++;
    private static final int internalId = commandIdCounter++;
    private static final int external1Id = commandIdCounter++;
    private static final int externalValue2Id = commandIdCounter++;

    private static final int external1ValueId = commandIdCounter++;
    private static final int external2Id = commandIdCounter++;
    private static final int nssaExternalId = commandIdCounter++;
    private static final int nssaExternal2Id = commandIdCounter++;
    private static final int external1AltId = commandIdCounter++;
    private static final int external2AltId = commandIdCounter++;

    private static final int metricId = commandIdCounter++;
    private static final int metricValueId = commandIdCounter++;
    private static final int metricTypeId = commandIdCounter++;
    private static final int metricTypeHelpId = commandIdCounter++;
    private static final int routeMapId = commandIdCounter++;
    private static final int routeMapValueId = commandIdCounter++;
    private static final int levelId = commandIdCounter++;
    private static final int rootId = commandIdCounter++;

    /**
     * Argument slots, numbered from 0 (protocolArgIndex) to 16 (ospfCodeArgIndex); several of them
     * hold marker codes that execute compares with the code constants below.
     */
    private static int argIdCounter = 0;

    //protocol argument: rip, eigrp, connected, static, bgp or ospf
    private static final int protocolArgIndex = argIdCounter++;

    private static final int metricArgIndex = argIdCounter++;
    private static final int metricValueArgIndex = argIdCounter++; //returns long value
    private static final int tagArgIndex = argIdCounter++;
    private static final int stringArgIndex = argIdCounter++; //stored as string
    private static final int routeMapArgIndex = argIdCounter++;
    private static final int processArgIndex = argIdCounter++;
    private static final int matchArgIndex = argIdCounter++;
    private static final int externalArgIndex = argIdCounter++;

    private static final int externalTypeArgIndex = argIdCounter++;
    private static final int nssaArgIndex = argIdCounter++;
    private static final int externalValueArgIndex = argIdCounter++;

    private static final int ospfTypeArgIndex = argIdCounter++;
    private static final int ospfArgIndex = argIdCounter++;
    private static final int ospfArgIndex2 = argIdCounter++;
    private static final int bgpArgIndex = argIdCounter++;
    private static final int ospfCodeArgIndex = argIdCounter++;


    /**
     * A separate counter, starting again at 0, numbers the text slots: route map 0, level 1, BGP
     * AS number 2.
     */
    private static int valueIdCounter = 0;

    private static final int routeMapStringIndex = valueIdCounter++; //value representing route map
    private static final int levelStringIndex = valueIdCounter++;
    private static final int bgpAsStringIndex = valueIdCounter++;

    /**
     * Codes stored by the literals in defineCommands; execute checks each slot against the code
     * its literal stores, so a code and its literal must change together.
     */
    private static final int ripCode = 1;
    private static final int eigrpCode = 2;
    private static final int connectedCode = 3;
    private static final int staticCode = 4;
    private static final int bgpCode = 5;
    private static final int ospfCode = 6;
    private static final int metricCode = 7;
    private static final int matchCode = 8;
    private static final int routeMapCode = 9;

    private static final int internalCode = 10;
    private static final int externalCode = 11;
    private static final int nssaCode = 12;
    private static final int externalValueCode = 13;
    private static final int externalTypeCode = 14;
    private static final int ospfInternalCode = 15;
    private static final int ospfExternalCode = 16;
    private static final int ospfNssaCode = 17;

    private static final int bgpRouteCode = 18;
    private static final int ospfSummaryCode = 19;

    public RedistributeCommand( RouterIsisCommand context, AddressFamilyCommand registry ) {
        this.context = context;
        this.registry = registry;
        defineCommands();
        registerHandlers();
    }

    private void registerHandlers() {
        context.addKeyword( "redistribute", this );
        registry.addKeyword( "redistribute", this );
    }

    @Override
    public Object execute( CommandArgs args )throws CodedException
    {
        // The level object comes from the main frame controller's current device and is picked by
        // whether context reports address-family mode as active.
        IsisLevel2 isisLevel2 =
                MainFrameController.currentDevice().getRouterIsis().getLevel(
                        context.isAddressFamilyActive() );

        Redistribution redistribution = new Redistribution();

        int select = args.getInt( protocolArgIndex );

        // Protocol index values are fixed per protocol: BGP 0, connected 1, EIGRP 2, OSPF 3, RIP
        // 4, static 5. A code outside the six cases sets no protocol, and the entry is still built
        // from the optional clauses and added.
        switch( select ) {
            case ripCode:
                redistribution.setProtocolIndex( 4 );
                redistribution.setInstance( "RIP" );
                break;
            case eigrpCode:
                redistribution.setProtocolIndex( 2 );
                redistribution.setInstance( "EIGRP" );
                // The EIGRP process number is parsed as an int in 1..65535 and stored as decimal
                // text.
                redistribution.setEigrpAsn( Integer.toString( args.getInt( processArgIndex ) ) );
                break;
            case connectedCode:
                redistribution.setProtocolIndex( 1 );
                redistribution.setInstance( "Connected" );
                break;
            case staticCode:
                redistribution.setProtocolIndex( 5 );
                redistribution.setInstance( "Static" );
                break;
            case bgpCode:
                redistribution.setProtocolIndex( 0 );
                redistribution.setInstance( "BGP" );
                // The BGP AS number is kept as the raw text from its slot; the grammar parses it
                // with addNot, not a numeric range.
                String bgpAs  = args.getString( bgpAsStringIndex );
                redistribution.setBgpAsn( bgpAs );
                break;
            case ospfCode:
                redistribution.setProtocolIndex( 3 );
                redistribution.setInstance( "OSPF" );
                // The OSPF process number is parsed as 0..Integer.MAX_VALUE and stored as decimal
                // text.
                redistribution.setProcessId( Integer.toString( args.getInt( processArgIndex ) ) );

                // Each match type is read from its own slot. "internal" uses ospfCodeArgIndex; the
                // "1" and "2" after "external" use ospfTypeArgIndex and ospfArgIndex; the "1" and
                // "2" after "nssa-external" use ospfArgIndex2 and bgpArgIndex. For example, "match
                // external 2" stores externalTypeCode 14 in slot 13, ospfArgIndex, so setExternal2
                // receives true.
                redistribution.setInternal(args.getInt( ospfCodeArgIndex )==internalCode);
                redistribution.setExternal1( args.getInt( ospfTypeArgIndex )==externalValueCode);
                redistribution.setExternal2( args.getInt( ospfArgIndex )==externalTypeCode );
                redistribution.setNssaExternal1( args.getInt( ospfArgIndex2 )==ospfNssaCode );
                redistribution.setNssaExternal2( args.getInt( bgpArgIndex )==bgpRouteCode );

                break;
        }

        // The metric clause is marked by metricCode in metricArgIndex. Its value can reach
        // 4294967295, beyond int, so it is read as a long and stored as decimal text, e.g.
        // "4294967295".
        if(args.getInt( metricArgIndex )==metricCode)
        {
            long metricValue = args.getLong(metricValueArgIndex);
            redistribution.setMetric(Long.toString(metricValue));
        }
        // The metric-type clause is recognised by ospfSummaryCode in tagArgIndex, the code the
        // "metric-type" literal stores, and its text is taken from stringArgIndex.
        if(args.getInt( tagArgIndex )==ospfSummaryCode) {
            String metricType = args.getString(stringArgIndex);
            redistribution.setMetricType(metricType);
        }
        // The route-map clause is recognised by routeMapCode in routeMapArgIndex, and the map name
        // is taken from the route-map text slot.
        if(args.getInt( routeMapArgIndex )== routeMapCode)
        {
            String routeMap = args.getString(routeMapStringIndex);
            redistribution.setRouteMap(routeMap);
        }
        // Level text becomes the filter only when it is non-null and non-empty; otherwise the
        // filter keeps whatever the new object holds.
        String level = args.getString(levelStringIndex);
        if(level!=null && !level.isEmpty())
            redistribution.setFilter(level);

        // Each run builds a fresh Redistribution and passes it to addArea.
        isisLevel2.addArea( redistribution );
        return( null );
    }

    public void defineCommands() {
        // The grammar is written from its end back: level text, metric-type, route-map, the OSPF
        // match types, match, metric, then the protocol keywords, each naming only IDs defined
        // above it. The protocol literals are linked through their third argument as rip,
        // connected, static, ospf, bgp, eigrp. Rip, connected and static take metricId next, while
        // eigrp, bgp and ospf first take a process number or AS text.
        resetToEmpty( rootId );
        addNot( levelId, rootId, rootId, levelStringIndex, "level values goes here");

        addNot( metricTypeHelpId, levelId, -1, stringArgIndex, "metric-type help" );
        addLiteralRange( metricTypeId, metricTypeHelpId, levelId, tagArgIndex, ospfSummaryCode, "metric-type", "metric help" );

        addNot( routeMapValueId, metricTypeId, -1, routeMapStringIndex, "Route Map Value goes here");
        addLiteralRange( routeMapId, routeMapValueId, metricTypeId, routeMapArgIndex, routeMapCode, "route-map", "rtyert" );

        // The two "nssa-external" literals store codes in nssaArgIndex and externalValueArgIndex,
        // and the two "external" literals in externalArgIndex and externalTypeArgIndex. The "1"
        // and "2" literals after them store the codes execute compares for the external and NSSA
        // flags.
        addLiteralRange( external2AltId, routeMapId, -1, bgpArgIndex, bgpRouteCode, "2", "external_value_2" );
        addLiteralRange( nssaExternal2Id, external2AltId, routeMapId, externalValueArgIndex, ospfExternalCode, "nssa-external", "external 2" );
        addLiteralRange( external1AltId, nssaExternal2Id, external2AltId, ospfArgIndex2, ospfNssaCode, "1", "value1_help" );
        addLiteralRange( nssaExternalId, external1AltId, nssaExternal2Id, nssaArgIndex, ospfInternalCode, "nssa-external", "nssa-external_help" );

        addLiteralRange( external2Id, nssaExternalId, -1, ospfArgIndex, externalTypeCode, "2", "external_value_2" );
        addLiteralRange( externalValue2Id, external2Id, nssaExternalId, externalTypeArgIndex, nssaCode, "external", "external 2" );
        addLiteralRange( external1ValueId, externalValue2Id, external2Id, ospfTypeArgIndex, externalValueCode, "1", "value1_help" );
        addLiteralRange( external1Id, external1ValueId, nssaExternalId, externalArgIndex, externalCode, "external", "external 1" );
        addLiteralRange( internalId, external1Id, external1Id, ospfCodeArgIndex, internalCode, "internal", "internal_help" );

        addLiteralRange( matchId, internalId, routeMapId, matchArgIndex, matchCode, "match", "match_help" );

        // The metric value is a long range, 0..0xffffffffL, because its upper bound exceeds int.
        addLongRange( metricValueId, matchId, -1, metricValueArgIndex, 0, 0xffffffffL,"metric value help" );
        addLiteralRange( metricId, metricValueId, matchId, metricArgIndex, metricCode, "metric", "metric help" );

        addRange( eigrpProcessId, metricId, -1, processArgIndex, 1, 65535, "Eigrp Process id" );
        addLiteralRange( eigrpId, eigrpProcessId, -1, protocolArgIndex , eigrpCode, "eigrp", "eigrp" );

        addNot( bgpAsId, metricId, -1, bgpAsStringIndex, "bgp as Number" );
        addLiteralRange( bgpId, bgpAsId, eigrpId, protocolArgIndex, bgpCode, "bgp", "bgp_help" );

        addRange( ospfProcessId, metricId, -1, processArgIndex, 0, Integer.MAX_VALUE, "ospf Process id" );
        addLiteralRange( ospfId, ospfProcessId, bgpId, protocolArgIndex, ospfCode, "ospf", "ospf_help" );

        addLiteralRange( staticId, metricId, ospfId, protocolArgIndex, staticCode, "static", "static_help" );
        addLiteralRange( connectedId, metricId, staticId, protocolArgIndex, connectedCode, "connected", "connected_help" );
        addLiteralRange( ripId, metricId, connectedId, protocolArgIndex, ripCode, "rip", "rip_help" );

        addLiteral( redistributeId, ripId, -1, "redistribute", "" );

    }
}
