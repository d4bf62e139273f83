/*
 * Handles port-object lines inside a service group, adding either one port or a port range to the
 * owner's current ServiceGroup. A keyword node stores EQ_MODE or RANGE_MODE in int slot 1. The
 * port strings go to string slots 1 and 2, and execute reads both kinds of slot back.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ServiceGroup;

/** Handles the port-object statement within a service object group.
 * 
 */

public class PortObjectCommand extends CommandTree
{
    /**
     * The owning command supplies the group that is currently being filled.
     */
    private ServiceGroupCommand owner;
    
    public PortObjectCommand(ServiceGroupCommand o) {
        owner = o;
        defineTokens();
        registerCommand();
    }

    /** 
     * Register the command with the config statement's command list.
     */ 
    private void registerCommand()
    {
        owner.addSubCommand("port-object",this);
    }

    public Object execute(TokenReader reader) {
        ServiceGroup   currentObjectGroup = owner.getServiceGroup();

        // Int slot 1 holds 0 for "eq" and 1 for "range". Any other value adds nothing.
        int param = reader.getInt(1);
        switch(param) {
            case EQ_MODE:
                // For "port-object eq www", string slot 1 holds "www".
                currentObjectGroup.addPort(reader.getString(1));
                break;
            case RANGE_MODE:
                // For "port-object range 100 200", RANGE_PORT stores "100" in string slot 1 and
                // PORT_RANGE stores "200" in string slot 2.
                currentObjectGroup.addPortRange(reader.getString(1),reader.getString(2));
                break;
        }
        
        return null;
    }

    /**
     * Token definitions.
     */
    static int tokenCounter = 0;
    private static final int PORT_OBJECT = tokenCounter++;
    private static final int EQ = tokenCounter++;
    private static final int PORT_ARG = tokenCounter++;
    private static final int RANGE = tokenCounter++;
    private static final int RANGE_PORT = tokenCounter++;
    private static final int PORT_RANGE = tokenCounter++;
    private static final int PORT_VALUE = tokenCounter++;
    /**
     * The static counter gives PORT_OBJECT = 0 through ROOT = 7.
     */
    private static final int ROOT = tokenCounter++;

    private static final int EQ_MODE = 0;
    private static final int RANGE_MODE = 1;
    
    public void defineTokens() 
    {
        initRootNode(ROOT);

        addElseNode(PORT_VALUE,
                ROOT,
                -1,
                1,
                "service group port value");

        addElseNode(PORT_RANGE,
                ROOT,
                -1,
                2,
                "service group port range");

        addElseNode(RANGE_PORT,
                PORT_RANGE,
                -1,
                1,
                "service group port range");

        // RANGE leads to RANGE_PORT, then PORT_RANGE, then ROOT, so a range takes exactly two
        // values.
        addRangeHelpNode(RANGE,
                RANGE_PORT,
                -1,
                1,
                RANGE_MODE,
                "range",
                "range keyword");

        // RANGE is passed as EQ's alternative, so either keyword may follow "port-object".
        addRangeHelpNode(EQ,
                PORT_VALUE,
                RANGE,
                1,
                EQ_MODE,
                "eq",
                "eq keyword");

        addHelpNode(PORT_OBJECT,
                EQ,
                -1,
                "port-object",
                "port-object keyword");
    }
}
