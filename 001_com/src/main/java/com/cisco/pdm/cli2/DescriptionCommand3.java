/*
 * Handles the description command inside a GTP map. The constructor builds a two-node syntax tree
 * and registers this object with the owning GtpMapCommand under "description"; execute then copies
 * the parsed text onto whichever map that parser reports as current.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

class DescriptionCommand3 extends StateMachine
{
    private GtpMapCommand parser;

    static int idCounter = 0;
    /**
     * Ids follow declaration order, 0 then 1, and rootId takes the final count, 2, without
     * incrementing, so it differs from both node ids.
     */
    private static final int descriptionId = idCounter++;
    private static final int descriptionValueId = idCounter++;
    private static final int rootId = idCounter;

    public DescriptionCommand3(GtpMapCommand parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
        parser.registerMap("description", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        GtpMap gtpMap = parser.currentMap();
        // With no current map the text is dropped, and null is still returned.
        if (gtpMap != null) {
        	gtpMap.setDescription(args.getString(0));
        }	
        return null;
    }

    public void buildSyntaxTree()
    {
        reset(rootId);
        addLookahead(descriptionValueId, rootId, -1, 0, "?", 200, "description value");
        addLiteral(descriptionId, descriptionValueId, -1, "description", "description key");
    }
}
