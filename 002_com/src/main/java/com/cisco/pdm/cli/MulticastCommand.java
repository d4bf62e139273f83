/*
 * Handles multicast boundary lines inside interface mode. It finds the boundary table entry for
 * the interface that InterfaceCommand currently holds, then stores the ACL name and the auto-RP
 * filter flag on that entry.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.multicast.BoundaryEntry;

public class MulticastCommand extends CliCommand
{
    private InterfaceCommand parser;

    static int counter = 0;

    public static final int multicastId = counter++;
    public static final int boundaryId = counter++;
    public static final int aclId = counter++;
    public static final int filterId = counter++;
    public static final int rootId = counter++;

    private final static int argCountMin = 1;
    private final static int argCountMax = 1;

    public MulticastCommand(InterfaceCommand parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.addInterfaceHandler("multicast", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        String eth_name = parser.getCurrentEthernet().getName();
        // Without an interface name nothing is changed and null is returned.
        if (eth_name != null)
        {
            BoundaryEntry entry = args.getFirewall().getMulticast()
                    .getBoundaryTable().findInterface(eth_name);
            if (null == entry)
            {
                // A missing entry is reported by returning this message instead of null, and the
                // boundary table is left unchanged.
                return "Cannot find interface entry in multicasting Boundary in parser.";
            }
            String aclName = args.getString(1);
            // Slot 1 holds the ACL name on the string side and, separately, the int 1 that
            // filter-autorp stores, so both are read from the same index.
            boolean is_auto = args.getInt(1) == 1;
            entry.setAcl(aclName);
            entry.setFilterAutorp(is_auto);
        }
        return null;
    }

    private void defineKeywords()
    {
        defineRoot(rootId);

        // filter-autorp writes argCountMax, which is 1, into int slot 1; the ACL string and
        // boundary keyword also link to root as their third id.
        addValueKeyword(filterId, rootId, rootId, 1, argCountMax, "filter-autorp",
                "filters");
        addStringArgument(aclId, filterId, rootId, 1, "acl id");
        addKeyword(boundaryId, aclId, rootId, "boundary", "Keyword boundary");
        addKeyword(multicastId, boundaryId, -1, "multicast",
                " key-word multicast");
    }
}
