/*
 * Turns location lines into configuration objects through two separate registration paths. The
 * constructor taking AsdmCommand builds a small state machine. When that machine executes, it adds
 * a network object made of the parsed address and mask to the primary blocks, using the slot 0
 * text as the description. The constructor taking AsdmCommandSet instead creates an anonymous
 * CommandTree that registers itself under location and, on execute, adds a route to the named
 * interface.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;

public class LocationCommand extends StateMachine
{
    private AsdmCommand parser;

    static int idCounter = 0;
    /**
     * Ids run from 0 to 4 in declaration order, with rootId 5.
     */
    public static final int locationId = idCounter++;
    public static final int locationKeywordId = idCounter++;
    public static final int locationNameId = idCounter++;
    public static final int locationValueId = idCounter++;
    public static final int locationGroupId = idCounter++;
    public static final int rootId = idCounter++;

    /** The 004 copy's slot constant that 004's ArpInspectionCommand half compares with. */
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
        // Slot 1 must hold a NetworkMask, or the cast throws ClassCastException. Slot 0 supplies
        // both the address object and the description string.
        args.getConfig().getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(new IpAddress(args.getObject(0)), new Netmask((NetworkMask) args.getObject(1))))
                .setDescription(args.getString(0));
        return null;
    }

    private void buildSyntaxTree()
    {
        reset(rootId);

        addNot(locationGroupId, rootId, -1, 0, "");
        addOptionalSpace(locationValueId, locationGroupId, -1, 0, 1, "");
        addLetter(locationNameId, locationGroupId, -1, 1, "");
        addChar(locationKeywordId, locationNameId, locationValueId, 0, "");
        addLiteral(locationId, locationKeywordId, -1, "location", "");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public LocationCommand(final AsdmCommandSet registry) {
		// The tree object is not stored in a field; it stays reachable only through
		// registry.addCommand. This LocationCommand instance gets no parser and no tree of its
		// own.
		new CommandTree() {
		
			
			public static final int noneValue = 0;
			public static final int oneValue = 1;
			public static final int twoValue = 2;
			public static final int threeValue = 3;
			public static final int fourValue = 4;
			
			private void registerLocation() {
				registry.addCommand("location",this);
			}
		    public Object execute(TokenReader s) {
		    	FirewallConfig config = s.getConfig();
		    	
		    	String interfaceName = s.getString(noneValue);
		        com.cisco.pdm.pdmdata.IpAddress ipAddr = s.getValue(noneValue);
		        SubnetMask netmask = (SubnetMask)s.getValue(oneValue);
		    	
		        Interface iface;
		        // An unknown interface name returns the message and leaves the configuration
		        // unmodified.
		        iface = config.findInterfaceByNameliteral(interfaceName);
		        if(iface == null)
		        {
		        	return "Cannot find interface: " + interfaceName; 
		        }
		        // The route node gets an empty name, and markModified is called only after commit.
		        iface.addRoute(new NetworkObjectNode("", iface, ipAddr, netmask)).commit();
		        config.markModified();
		        return null;
		    }
		    
			private void buildKeywords() {
			    initRootNode(fourValue);
			    
			    addElseNode(threeValue,fourValue,-1,noneValue,"");
			    addIntNode(twoValue,threeValue,-1,oneValue,"");
			    addLongNode(oneValue,twoValue,-1,noneValue,"");
			    addHelpNode(noneValue,oneValue,-1,"location",""); 
		    }

			{
		        // Keywords are built before registration, so the tree is complete by the time the
		        // registry holds it.
		        buildKeywords();
		        registerLocation();
			}
		};
	}
}
