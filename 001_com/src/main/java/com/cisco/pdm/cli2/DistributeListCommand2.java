/*
 * Parses distribute-list lines under a routing process and records each one as an entry in that
 * process's settings. The constructor builds the keyword tree and registers this object as a
 * primary listener of RouterCommands. execute turns the slots filled during parsing into the
 * process id, ACL name, interface name, direction text and protocol text that it passes to
 * addEntry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.DistributeList;
import com.cisco.pdm.pdmdata.ospf.EntryManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class DistributeListCommand2 extends StateMachine
{
    private RouterCommands parser;
    
    static int idCounter = 0;
    /**
     * Ids run from 0 to 14 in declaration order, and rootId equals the count, 15.
     */
    private static final int distributeListId = idCounter++;
    private static final int inNameId = idCounter++;
    private static final int inId = idCounter++;
    private static final int outId = idCounter++;
    private static final int interfaceKeywordId = idCounter++;
    private static final int interfaceNameId = idCounter++;
    private static final int connectedId = idCounter++;
    private static final int eigrpId = idCounter++;
    private static final int eigrpAsId = idCounter++;
    private static final int ospfId = idCounter++;
    private static final int ospfPidId = idCounter++;
    private static final int bgpId = idCounter++;
    private static final int bgpPidId = idCounter++;
    private static final int ripId = idCounter++;
    private static final int staticId = idCounter++;
    private static final int rootId = idCounter;
    
    /**
     * Slot indexes read by execute: slot 0 holds the ACL name, slot 1 both the direction number
     * and the interface name, slot 2 the protocol number and slot 3 the process or AS number.
     */
    private static final int ONE_C = 1;
    private static final int TWO_C = 2;
    
    /**
     * These are the values compared against slots 1 and 2. They match the numbers the keyword
     * nodes write, for example 1 for in or connected and 4 for ospf.
     */
    private static final int ONE_D = 1;
    private static final int TWO_D = 2;
    private static final int THREE_D = 3;
    private static final int FOUR_D = 4;
    private static final int FIVE_D = 5;
    private static final int SIX_D = 6;
    private static final int SEVEN_D = 7;

    public DistributeListCommand2(RouterCommands parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
        parser.addPrimaryListener("distribute-list", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        OspfProcess ospfProcess = parser.getPrimary();
        int processId = ospfProcess.getProcessId();
        EntryManager entryManager = ospfProcess.getSettings();
        
        int direction = args.getInt(ONE_C);
        
        String aclName = args.getString(0);
        String interfaceName = args.getString(ONE_C);
        String directionName = "";
        String protocolSpec = "";
        
        int protocolType = args.getInt(TWO_C);
        // This is read every time but only matters for eigrp, ospf and bgp, the protocols whose
        // keyword is followed by a number in slot 3.
        int protocolId = args.getInt(THREE_D);
        
        // Only out looks at the protocol. For example, "distribute-list ACL out ospf 5" leaves 2
        // in slot 1, 4 in slot 2 and 5 in slot 3, which produces the OSPF keyword followed by "
        // 5". For in, or for a protocol value with no case here (such as 2 from the interface
        // keyword), protocolSpec stays empty.
        switch (direction) {
            case ONE_D:
                directionName = "in";
                break;
            case TWO_D:
                directionName = "out";
                switch (protocolType) {
                    case ONE_D:
                        protocolSpec = DistributeList.RouteProtocol.CONNECTED.getKeyword();
                        break;
                    case THREE_D:
                        String protocol = DistributeList.RouteProtocol.EIGRP.getKeyword();
                        protocolSpec = protocol + " " + protocolId;
                        break;
                    case FOUR_D:
                        protocol = DistributeList.RouteProtocol.OSPF.getKeyword();
                        protocolSpec = protocol + " " + protocolId;
                        break;
                    case FIVE_D:
                        protocolSpec = DistributeList.RouteProtocol.RIP.getKeyword();
                        break;
                    case SIX_D:
                        protocolSpec = DistributeList.RouteProtocol.STATIC.getKeyword();
                        break;
                    case SEVEN_D:
                        protocol = DistributeList.RouteProtocol.BGP.getKeyword();
                        protocolSpec = protocol + " " + protocolId;
                        break;
                }
                break;
        }
        entryManager.addEntry(processId, interfaceName, directionName, aclName, protocolSpec);
        return null;
    }

    public void buildSyntaxTree()
    {
        reset(rootId);
        
        // Each protocol keyword writes its number into slot 2: connected 1, interface 2, eigrp 3,
        // ospf 4, rip 5, static 6 and bgp 7.
        addLiteralRange(staticId, rootId, interfaceKeywordId, TWO_C, 6, "static", "static keyword");
        
        addLiteralRange(ripId, rootId, staticId, TWO_C, 5, "rip", "rip keyword");
        
        // The process or AS number accepts 1 up to Integer.MAX_VALUE and lands in slot 3.
        addRange(bgpPidId, rootId, -1, 3, 1, Integer.MAX_VALUE, "pid");
        addLiteralRange(bgpId, bgpPidId, ripId, TWO_C, 7, "bgp", "bgp keyword");
        
        addRange(ospfPidId, rootId, -1, 3, 1, Integer.MAX_VALUE, "pid");
        addLiteralRange(ospfId, ospfPidId, bgpId, TWO_C, 4, "ospf", "ospf keyword");
        
        addRange(eigrpAsId, rootId, -1, 3, 1, Integer.MAX_VALUE, "as");
        addLiteralRange(eigrpId, eigrpAsId, ospfId, TWO_C, 3, "eigrp", "eigrp keyword");
        
        addLiteralRange(connectedId, rootId, eigrpId, TWO_C, ONE_C, "connected", "connected keyword");
        
        addLiteralRange(outId, connectedId, -1, ONE_C, 2, "out", "out keyword");
        
        addNot(interfaceNameId, rootId, -1, ONE_C, "name");
        // interface writes 2 into slot 2 and is followed by a free-form name stored as the slot 1
        // string.
        addLiteralRange(interfaceKeywordId, interfaceNameId, rootId, TWO_C, 2, "interface", "interface keyword");
        
        addLiteralRange(inId, interfaceKeywordId, outId, ONE_C, ONE_C, "in", "in keyword");
        
        // The ACL name is any token after the keyword and is stored as the slot 0 string.
        addNot(inNameId, inId, -1, 0, "name");
        addLiteral(distributeListId, inNameId, -1, "distribute-list", "distribute-list keyword");
    }
}
