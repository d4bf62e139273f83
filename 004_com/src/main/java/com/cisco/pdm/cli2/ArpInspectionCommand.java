/*
 * Applies an arp-inspection line to the firewall configuration by enabling the ARP-inspection
 * entry of the named interface and optionally setting its flood option. The constructor builds the
 * keyword tree and then registers the object under "arp-inspection". The tree's nodes fill
 * TokenReader slots, and execute reads them back.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ArpInspectionConfig;
import com.cisco.pdm.pdmdata.config.ConfigEntryGroup;

public class ArpInspectionCommand extends CommandTree {
	
//    arp-inspection IF_NAME enable [flood | no-flood]
	
	private HandlerChain registry;
	
	/**
	 * Ids come from this counter in declaration order, 0 to 4, and rootId takes the next value, 5,
	 * without advancing it.
	 */
	static int constantCounter;
		public static final int arpInspectionId = constantCounter++;
		public static final int interfaceId = constantCounter++;
		public static final int enableId = constantCounter++;
		public static final int floodId = constantCounter++;
		public static final int noFloodId = constantCounter++;
		public static final int rootId = constantCounter;
	
    final int oneValue = 1;
    final int oneValue2 = 1;
    final int twoValue = 2;

	public ArpInspectionCommand (HandlerChain registry) {
        this.registry=registry;
        buildKeywords();
        registerArpInspection();
	}
	
	private void registerArpInspection() {
		registry.addHandler("arp-inspection",this);
	
	}
	
    public Object execute(TokenReader s) {
    	FirewallConfig config = s.getConfig();
    	
    	ConfigEntryGroup g = config.getReferences().getArpInspections();
    	

        // Int slot 1 is 1 only when the enable keyword matched, since a new TokenReader starts
        // every slot at 0.
        if(s.getInt(oneValue)==LocationCommand.oneValue) {
        	String ifname= s.getString(oneValue); 
		    // 1 means flood and 2 means no-flood; 0, when neither keyword was given, leaves the
		    // stored flood setting unchanged.
		    int flood=s.getInt(twoValue);
	        ArpInspectionConfig aic = (ArpInspectionConfig) g.getEntry(ifname);
	        if(aic == null) {
	        	aic = g.createAndAddOption(ifname);
	        }
	        aic.setEnabled(true); 

	        if(flood==oneValue) {
	    	  aic.setFlood(true);
	        } else if(flood==twoValue) {
		      aic.setFlood(false);
	        }
        }
       
        return null;
    }
    
    public void buildKeywords () {
        initRootNode(rootId);
        
        addRangeHelpNode(noFloodId, rootId, rootId, twoValue, twoValue, "no-flood", "no-flood keyword");
        addRangeHelpNode(floodId, rootId, noFloodId, twoValue, oneValue, "flood", "flood keyword");
        addRangeHelpNode(enableId, floodId, -1, oneValue, oneValue, "enable", "enable keyword");
        
        addElseNode(interfaceId, enableId, -1, oneValue, "interface name");
        
        addHelpNode(arpInspectionId, interfaceId, -1, "arp-inspection", "arp-inspection keyword");
    }
}
