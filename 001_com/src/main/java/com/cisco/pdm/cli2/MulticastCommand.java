/*
 * Handles "multicast boundary <acl>" with an optional "filter-autorp" for the interface the parent
 * InterfaceCommand holds. It writes the ACL name and the auto-RP flag into that interface's
 * boundary filter entry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.multicast.BoundaryFilter;

public class MulticastCommand extends StateMachine{
    private InterfaceCommand parser;
    static int tokenCounter = 0;
    public static final int MULTICAST_ID            = tokenCounter++;   //0
    public static final int BOUNDARY_ID             = tokenCounter++;   //1
    public static final int ACL_ID                  = tokenCounter++;   //2
    public static final int FILTER_AUTORP_ID        = tokenCounter++;    //3
    public static final int FILTERS_ID              = tokenCounter++;   //4

    private static final int DEFAULT_MIN_ARGS     = 1;
    private static final int DEFAULT_MAX_ARGS     = 1;

    public MulticastCommand(InterfaceCommand parser) {

        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }

    private void registerKeyword()
    {
        parser.addChildCommand("multicast", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {

        // An interface with no name skips the update and returns null. A named interface with no
        // boundary entry returns an error string instead.
        String interfaceName = parser.getDeviceConfig().getNameIf();
        if (interfaceName !=null) {
            BoundaryFilter entry = args.getConfig().getMulticastRouting().getNamedEntries().getEntry(interfaceName);
            if (null == entry) {
                return "Cannot find interface entry in multicasting Boundary in parser.";
            }
            // String slot 1 is filled by the ACL node (index 1), and int slot 1 is set to 1 by the
            // filter-autorp literal range.
            String boundary = args.getString(1);
            boolean autoRP = (args.getInt(1) == 1);
            entry.setBoundaryName(boundary);
            entry.setAutoRp(autoRP);
        }
        return null;
    }

    private void buildSyntax()
    {



        // FILTERS_ID serves as the end node here, and boundary, the ACL and filter-autorp each
        // name it as their third argument.
        resetToEmpty(FILTERS_ID);

        this.addLiteralRange(FILTER_AUTORP_ID, FILTERS_ID, FILTERS_ID, DEFAULT_MIN_ARGS, DEFAULT_MAX_ARGS, "filter-autorp", "filters");
        this.addNot(ACL_ID, FILTER_AUTORP_ID, FILTERS_ID,DEFAULT_MIN_ARGS, "acl id");

        this.addLiteral(BOUNDARY_ID, ACL_ID, FILTERS_ID, "boundary", "Keyword boundary");

        this.addLiteral(MULTICAST_ID, BOUNDARY_ID, -1, "multicast", " key-word multicast");
    }
}
