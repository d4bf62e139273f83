/*
 * Parses "port-object eq <port>" and "port-object range <start> <end>" and adds the resulting
 * PortDefinition to the service group that the ServiceGroupCommand holds. The eq keyword records 0
 * and range records 1 in int slot 1. execute uses that value to choose between the single-port and
 * the two-ended constructor, reading port text from string slots 1 and 2.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;

public class PortObjectCommand extends CliCommand {

    private ServiceGroupCommand registry;
    
    /**
     * Tokens run from TOKEN_PORT_OBJECT 0 to TOKEN_ROOT 6 in declaration order.
     */
    static int tokenCounter = 0;

    private static final int TOKEN_PORT_OBJECT = tokenCounter++;
    private static final int TOKEN_EQ = tokenCounter++;
    private static final int TOKEN_RANGE = tokenCounter++;
    private static final int TOKEN_PORT_RANGE_ARG = tokenCounter++;
    private static final int TOKEN_PORT_RANGE = tokenCounter++;
    private static final int TOKEN_PORT_VALUE = tokenCounter++;
    private static final int TOKEN_ROOT = tokenCounter++;

    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;

    public PortObjectCommand(ServiceGroupCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        registry.addCommand("port-object", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        ServiceGroup group = registry.getServiceGroup();
        // The group's protocol type picks the protocol passed to the port parser: 32 gives 17, 16
        // gives 6, and any other value gives -6.
        int proto = group.getProtocolType() == 32 ? 17 : group.getProtocolType() == 16 ? 6 : -6;

        PortDefinition serviceDefinition;
        // INDEX_0 is used here as the value 0 that eq records, not as a slot. For "range 1000
        // 2000", slot 1 holds 1, so the else branch parses "1000" from string slot 1 and "2000"
        // from slot 2 and passes 5 with both ends.
        if(args.getInt(INDEX_1) == INDEX_0) 
            serviceDefinition = new PortDefinition(proto, PortDefinition.parsePort(proto, args.getString(INDEX_1)));
        else
            serviceDefinition = new PortDefinition(proto, 5, PortDefinition.parsePort(proto, args.getString(INDEX_1)), PortDefinition.parsePort(proto, args.getString(2)));

        group.addMember(serviceDefinition);
        return null;
    }

    public void defineSyntax() {
        initNodes(TOKEN_ROOT);

        // For eq, the single port is stored in string slot 1; for range, the start goes to slot 1
        // and the end to slot 2, matching the reads in execute.
        stringArg(TOKEN_PORT_VALUE, TOKEN_ROOT, -1, 1, "service group port value");

        stringArg(TOKEN_PORT_RANGE, TOKEN_ROOT, -1, 2, "service group port range");
        stringArg(TOKEN_PORT_RANGE_ARG, TOKEN_PORT_RANGE, -1, 1, "service group port range");

        keywordValue(TOKEN_RANGE, TOKEN_PORT_RANGE_ARG, -1, 1, 1, "range", "range keyword");

        keywordValue(TOKEN_EQ, TOKEN_PORT_VALUE, TOKEN_RANGE, 1, 0, "eq", "eq keyword");
        
        keyword(TOKEN_PORT_OBJECT, TOKEN_EQ, -1, "port-object", "port-object keyword");
    }
}
