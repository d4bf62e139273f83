package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.BgpNeighbor;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * Neighbor related options under ospf process governed by this particular router command.
 *
 */
public class OspfNeighborCommand extends StateMachine 
{
    private RouterCommands registry;

    static int counter = 0;
    public static final int neighborToken = counter++;
    public static final int ipAddressToken = counter++;
    public static final int interfaceToken = counter++;
    public static final int areaIdToken = counter++;
    public static final int rootToken = counter;

    /**
     * Construct new OSPF neighbor command handler.
     * @param registry the router command handler object.
     */
    public OspfNeighborCommand(RouterCommands registry) 
    {
		super();
		this.registry = registry;
		defineGrammar();
		registerNeighbor();
	}

	private void registerNeighbor() 
	{
		registry.addPrimaryListener("neighbor", this);
	}
	
	@Override
	public Object execute(CommandArgs argv) 
	{
		// The neighbor address is in object slot 0. The interface name is in string slot 1 and
		// stays null when the optional interface part is absent.
		IpAddress neighborIp = argv.getObject(0);
		String interfaceName = argv.getString(1);
		OspfProcess primaryObject = registry.getPrimary();
		int processId = primaryObject.getProcessId();
		// Neighbors are keyed by the address text, so repeating a line for the same address
		// updates the existing entry instead of adding one.
		BgpNeighbor bgpNeighbor = primaryObject.getArea(neighborIp.toString());
		if (bgpNeighbor == null) {
			bgpNeighbor = new BgpNeighbor(processId, neighborIp.toString());
			primaryObject.addArea(bgpNeighbor);
		}
		// Without an interface part, the previously set name is kept.
		if (interfaceName != null)
			bgpNeighbor.setInterfaceName(interfaceName);
		
		return null;
	}

    /**
     * Defines the command grammar for neighbor related commands
     */
    public void defineGrammar() {
        resetToEmpty(rootToken);
        // The interface part is optional: its alternative is rootToken, so the line may end after
        // the address.
        addNot(areaIdToken, rootToken, -1, 1, "area id");
        addLiteral(interfaceToken, areaIdToken, rootToken, "interface", "interface keyword");
        addChar(ipAddressToken, interfaceToken, -1, 0, "ip address");
        addLiteral(neighborToken, ipAddressToken, -1, "neighbor", "ospf neighbor for a point-to-point non-broadcast" +
                " interface");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * its handler adds the neighbor to the router command's OSPF process, as execute above does.
	 */
	public OspfNeighborCommand(final RouterCommand context) {
		new CommandTree() {
		    static int nextToken = 0;
		    public static final int NEIGHBOR_KEYWORD = nextToken++;
		    public static final int ADDRESS_ARG = nextToken++;
		    public static final int INTERFACE_KEYWORD = nextToken++;
		    public static final int INTERFACE_ARG = nextToken++;
		    public static final int NEIGHBOR_ROOT = nextToken;

		    public Object execute(TokenReader input) {
		        // The address is in value slot 0, the interface name in string slot 1 (null without
		        // the interface part).
		        IpAddress neighborIp = input.getValue(0);
		        String interfaceName = input.getString(1);
		        OspfProcess process = context.getOspfProcess();
		        BgpNeighbor neighbor = process.getArea(neighborIp.toString());
		        if (neighbor == null) {
		            neighbor = new BgpNeighbor(process.getProcessId(), neighborIp.toString());
		            process.addArea(neighbor);
		        }
		        if (interfaceName != null)
		            neighbor.setInterfaceName(interfaceName);
		        return null;
		    }

		    {
		        initRootNode(NEIGHBOR_ROOT);
		        // The interface part is optional: its alternative is the root.
		        addElseNode(INTERFACE_ARG, NEIGHBOR_ROOT, -1, 1, "interface name");
		        addHelpNode(INTERFACE_KEYWORD, INTERFACE_ARG, NEIGHBOR_ROOT, "interface",
		                "interface keyword");
		        addLongNode(ADDRESS_ARG, INTERFACE_KEYWORD, -1, 0, "ip address");
		        addHelpNode(NEIGHBOR_KEYWORD, ADDRESS_ARG, -1, "neighbor",
		                "ospf neighbor for a point-to-point non-broadcast interface");
		        context.addProcessEntry("neighbor", this);
		    }
		};
	}
}
