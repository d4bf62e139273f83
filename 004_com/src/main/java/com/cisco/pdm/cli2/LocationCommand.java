/*
 * Adds a route on a named interface from a location line. The keyword tree stores the address in
 * value slot 0, the mask in value slot 1 and the interface name in string slot 0, and execute
 * turns them into a route entry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

public class LocationCommand extends CommandTree {
	private AsdmCommandSet registry;
	
	public static final int noneValue = 0;
	public static final int oneValue = 1;
	public static final int twoValue = 2;
	public static final int threeValue = 3;
	public static final int fourValue = 4;
	
	
	public LocationCommand(AsdmCommandSet registry) {
		this.registry=registry;
        buildKeywords();
        registerLocation();
	}
	
	private void registerLocation() {
		registry.addCommand("location",this);
	}
    public Object execute(TokenReader s) {
    	FirewallConfig config = s.getConfig();
    	
    	String interfaceName = s.getString(noneValue);
        IpAddress ipAddr = s.getValue(noneValue);
        SubnetMask netmask = (SubnetMask)s.getValue(oneValue);
    	
        Interface iface;
        iface = config.findInterfaceByNameliteral(interfaceName);
        if(iface == null)
        {
        	// A non-null String return reports the error; the configuration is left unchanged and
        	// is not marked modified.
        	return "Cannot find interface: " + interfaceName; 
        }
        iface.addRoute(new NetworkObjectNode("", iface, ipAddr, netmask)).commit();
        config.markModified();
        return null;
    }
    
	private void buildKeywords() {
	    // The constants double as node ids and slot numbers, and nodes are added from the root
	    // back to the location keyword.
	    initRootNode(fourValue);
	    
	    addElseNode(threeValue,fourValue,-1,noneValue,"");
	    addIntNode(twoValue,threeValue,-1,oneValue,"");
	    addLongNode(oneValue,twoValue,-1,noneValue,"");
	    addHelpNode(noneValue,oneValue,-1,"location",""); 
    }
}
