/*
 * Parses mroute lines and adds one multicast route entry per command to the configuration's mroute
 * table. The constructor builds the tree and registers with the CommandStack. execute reads
 * objects, strings and an int from slots 1 to 3 and copies them into a new MrouteEntry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.MrouteEntry;

public class MrouteCommand extends StateMachine
{
    private CommandStack parser;
    
    static int idCounter = 0;
    /**
     * Ids run from 0 to 11 in declaration order, and rootId is 11.
     */
    private static final int mrouteId = idCounter++;
    private static final int srcIpId = idCounter++;
    private static final int srcMaskId = idCounter++;
    private static final int rpfId = idCounter++;
    private static final int srcNameId = idCounter++;
    private static final int srcInterfaceId = idCounter++;
    private static final int denseId = idCounter++;
    private static final int dstInterfaceId = idCounter++;
    private static final int dstInterfaceNameId = idCounter++;
    private static final int rpfIpId = idCounter++;
    private static final int ipValueId = idCounter++;
    private static final int rootId = idCounter++;
    
    /**
     * Object, string and int reads share these slot indexes. Slot 1 carries the source address,
     * the source interface name and the 0 to 255 value used as the metric. Slot 2 carries the
     * mask-position object and the destination interface name, and slot 3 the RPF address.
     */
    private static final int ONE_E = 1;
    private static final int TWO_E = 2;
    private static final int THREE_E = 3;
    
    private static final int ONE_F = 1;
    private static final int TWO_F = 2;
    
    private static final int ONE_G = 1;

    public MrouteCommand(CommandStack parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommand();
    }

    public void registerCommand()
    {
        parser.register("mroute", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall firewallConfig = args.getConfig();
        IpAddress source = args.getObject(ONE_E);
        // The group passed to MrouteEntry is the slot 2 object, which the node labelled src
        // address mask fills.
        IpAddress group = args.getObject(TWO_E);
        IpAddress rpfAddress = args.getObject(THREE_E);
        
        // Missing strings become empty text, so neither the flags nor the dense label receives
        // null.
        String interfaceName = args.getString(ONE_E) == null ? "" : args.getString(ONE_E);
        String denseLabel = args.getString(2) == null ? "" : args.getString(2);
        int metric = args.getInt(ONE_E);
        
        MrouteEntry entry = new MrouteEntry(source, group);
        // The input interface name stands where toCommand writes the flags (after the RPF address).
        entry.setFlags(interfaceName);
        entry.setDenseLabel(denseLabel);
        entry.setRpAddressOfEntry(rpfAddress);
        entry.setMetric(metric);
        firewallConfig.getMulticastRouting().getMroutes().addRouteEntry(entry);
        return null;
    }

    public void buildSyntaxTree()
    {
        reset(rootId);
        
        addChar(rpfId, rpfIpId, -1, 3, "rpf ip address");
        
        // The metric range accepts 0 to 255 and writes slot 1.
        addRange(ipValueId, rootId, rootId, 1, 0, 255, "");
        addOptional(rpfIpId, ipValueId, 1, -1);
        
        addNot(dstInterfaceNameId, rpfIpId, -1, 2, "dst interface name");
        addEnd(dstInterfaceId, dstInterfaceNameId, -1);
        
        addLiteral(denseId, dstInterfaceId, rpfIpId, "dense", "");
        
        addNot(srcInterfaceId, denseId, -1, ONE_G, "src interface name");
        addEnd(srcNameId, srcInterfaceId, rpfId);
        
        addLetter(srcMaskId, srcNameId, -1, 2, "src address mask");
        
        addChar(srcIpId, srcMaskId, -1, ONE_F, "src ip address");
        
        addLiteral(mrouteId, srcIpId, -1, "mroute", "mroute keyword");
    }
}
