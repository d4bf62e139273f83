package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;

/**
 * Parses "location" and sets the location text on the entry for an address and mask.
 */
public class LocationCommand extends StateMachine
{
    private AsdmCommand parser;

    static int idCounter = 0;
    public static final int locationId = idCounter++;
    public static final int locationKeywordId = idCounter++;
    public static final int locationNameId = idCounter++;
    public static final int locationValueId = idCounter++;
    public static final int locationGroupId = idCounter++;
    public static final int rootId = idCounter++;

    /** The 004 copy's slot constant that 004's ArpInspectionCommand half compares with (decision 10). */
    public static final int oneValue = 1;

    public LocationCommand(AsdmCommand parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
        parser.addCommand("location", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Slot 0 must hold an address object and slot 1 a NetworkMask, or the cast fails. The
        // entry returned is used without a null check.
        args.getConfig().getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(new IpAddress(args.getObject(0)), new Netmask((NetworkMask) args.getObject(1))))
                .setDescription(args.getString(0));
        return null;
    }

    private void buildSyntaxTree()
    {
        // Built leaf first: the literal "location" leads to the char, letter and optional-space
        // nodes beneath it.
        reset(rootId);

        addNot(locationGroupId, rootId, -1, 0, "");
        addOptionalSpace(locationValueId, locationGroupId, -1, 0, 1, "");
        addLetter(locationNameId, locationGroupId, -1, 1, "");
        addChar(locationKeywordId, locationNameId, locationValueId, 0, "");
        addLiteral(locationId, locationKeywordId, -1, "location", "");
    }
}
