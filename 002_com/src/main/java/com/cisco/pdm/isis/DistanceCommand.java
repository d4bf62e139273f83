/*
 * Parses the IS-IS "distance" command and adds an administrative-distance rule to the IS-IS level
 * object of the owning router context. The constructor builds the grammar with defineCommands and
 * then registers the same instance under "distance" with both the router context and the
 * address-family registry. execute reads the parsed slots through the index constants and builds
 * one of two rules: an "any" rule, or a rule bound to a source address, a mask and an optional
 * access list.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.Distance;
import com.cisco.pdm.pdmdata.isis.IsisLevel2;

public class DistanceCommand extends StateMachine {
    private RouterIsisCommand context;
    private AddressFamilyCommand registry;
    /**
     * IDs come from this static counter in declaration order, so distanceKeywordId is 0 and
     * distanceRootId, declared last, is 6. Inserting a field in between renumbers every later ID.
     */
    private static int argIdCounter = 0;
    private static final int distanceKeywordId = argIdCounter++;
    private static final int distanceValueId = argIdCounter++;
    private static final int ipDistanceId = argIdCounter++;
    private static final int ipAddressId = argIdCounter++;
    private static final int netMaskId = argIdCounter++;
    private static final int standardAclId = argIdCounter++;
    private static final int distanceRootId = argIdCounter++;

    //Object array indices
    private static final int distanceValueIndex = 1;
    private static final int sourceIndex = 2;
    private static final int maskIndex =3;
    private static final int typeIndex = 4;
    private static final int valueTypeIndex =5;
    private static final int nameIndex = 6;

    public DistanceCommand( RouterIsisCommand context, AddressFamilyCommand registry ) {
        this.context = context;
        this.registry = registry;
        defineCommands();
        registerHandlers();
    }

    private void registerHandlers() {
        context.addKeyword( "distance", this );
        registry.addKeyword( "distance", this );
    }

    @Override
    public Object execute( CommandArgs args ) throws CodedException
    {
        // The level object is picked by whether context reports address-family mode as active, so
        // the same command lands in a different level object inside an address family.
        IsisLevel2 isisLevel2 =
                context.getIsisConfig().getLevel(
                        context.isAddressFamilyActive() );

        int distance          = args.getInt( distanceValueIndex );

        String name           = null;
        String mask           = null;
        String cliAccessList  = null;
        boolean isAny         = false;

        // The typeIndex slot is compared with valueTypeIndex, the value the "ip" literal is
        // registered with in defineCommands. On a match the rule is an "any" rule and the address,
        // mask and list slots are not read.
        if( args.getInt( typeIndex )==valueTypeIndex ) {
            isAny = true;
        } else {
            name = args.getObject( sourceIndex ).getText();
            mask = args.getObject( maskIndex ).getText();
            cliAccessList = args.getString(nameIndex);
            // A missing access list is stored as the display text "-- None --" rather than as
            // null.
            if(cliAccessList==null)
                cliAccessList="-- None --";
        }

        Distance newRule = null;
        if( isAny ) {
            newRule = new Distance( distance, true );
        } else {
            newRule = new Distance( distance, name, mask,cliAccessList );
        }

        isisLevel2.addRoute( newRule );

        return( null );
    }


    public void defineCommands() {
        // Each call names only IDs from an earlier call or the root just reset. The grammar is
        // therefore written from the trailing access list back to the opening keyword, and the
        // distance value is limited to 1..255.
        resetToEmpty( distanceRootId );
        addNot( standardAclId, distanceRootId, distanceRootId, nameIndex, "Standard Access List");
        addLetter( netMaskId, standardAclId, -1, maskIndex, "Net Mask" );
        addChar( ipAddressId, netMaskId, -1, sourceIndex, "Ip Address" );
        addLiteralRange( ipDistanceId, distanceRootId, ipAddressId, typeIndex, valueTypeIndex, "ip", "ip keyword" );
        addRange( distanceValueId, ipDistanceId, -1, distanceValueIndex, 1, 255, "Administrative distance value" );
        addLiteral( distanceKeywordId, distanceValueId, -1, "distance", "distance keyword" );
    }

}
