/*
 * Parses "max-area-addresses <n>" and stores n as the area-address limit in the router context's
 * IS-IS config. It registers only with the router context.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.MaxAreaAddresses;

public class MaxAreaAddressesCommand extends StateMachine
{
    private RouterIsisCommand context;

    private static final String maxAreaAddressesKeyword = "max-area-addresses";
    /**
     * IDs from this counter, in order: keyword 0, value 1, root 2.
     */
    private static int argIdCounter = 0;
    private static final int maxAreaAddressesKeywordId = argIdCounter++;
    private static final int maxAreaAddressesValueId = argIdCounter++;
    private static final int rootId = argIdCounter++;

    //indices
    private static final int valueIndex = 1;


    public MaxAreaAddressesCommand( RouterIsisCommand context )
    {
        this.context = context;
        defineCommands();
        registerHandlers();
    }

    @Override
    public Object execute( CommandArgs args ) throws CodedException
    {
        int maxAreaAddresses = args.getInt( valueIndex );
        context.getIsisConfig().getMaxAreaAddresses().setAreaAddresses(maxAreaAddresses);
        return null;
    }

    private void registerHandlers()
    {
        context.addKeyword( maxAreaAddressesKeyword, this );
    }

    private void defineCommands()
    {
        resetToEmpty( rootId );
        // The accepted range comes from MaxAreaAddresses.AreaAddressLimit MIN and MAX, so changing
        // those limits changes what the parser allows. The value goes to valueIndex, which execute
        // reads.
        addRange( maxAreaAddressesValueId, rootId, -1, valueIndex, MaxAreaAddresses.AreaAddressLimit.MIN.getValue(), MaxAreaAddresses.AreaAddressLimit.MAX.getValue(),"" );
        addLiteral( maxAreaAddressesKeywordId, maxAreaAddressesValueId, -1, maxAreaAddressesKeyword, "max-area-addresses keyword");
    }
}
