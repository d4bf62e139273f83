/*
 * Parses the "arp-inspection IF_NAME enable [flood | no-flood]" line into an ARP inspection entry
 * for one interface. The CommandStack constructor builds the state graph with defineSyntax and
 * then registers the command under "arp-inspection". The parser later calls execute with the
 * filled argument slots. execute looks up the entry by interface name, creating it if needed,
 * enables it and sets its flood flag. The HandlerChain constructor does the same work through an
 * anonymous CommandTree with its own node ids and entry group.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ArpInspectionConfig;
import com.cisco.pdm.pdmdata.config.ConfigEntryGroup;

import com.cisco.pdm.pdmdata.config.ArpInspection;
import com.cisco.pdm.pdmdata.config.SnmpUserManager;

public class ArpInspectionCommand extends StateMachine
{
    private CommandStack registry;
    // parser state ids, numbered in declaration order; ROOT is the final state
    static int nextId = 0;

    public static final int ARP_INSPECTION_KEYWORD = nextId++;
    public static final int INTERFACE_NAME = nextId++;
    public static final int ENABLE_KEYWORD = nextId++;
    public static final int FLOOD_KEYWORD = nextId++;
    public static final int NO_FLOOD_KEYWORD = nextId++;
    /**
     * ROOT takes the counter without incrementing it, so the ids run from 0 to 4 and ROOT is 5,
     * one past NO_FLOOD_KEYWORD.
     */
    public static final int ROOT = nextId;

    /**
     * These serve both as slot indexes and as compared values: getInt(1) == FLAG_ONE tests the
     * enable value, and FLAG_ONE_COPY reads the interface name from string slot 1.
     */
    final int FLAG_ONE = 1;
    final int FLAG_ONE_COPY = 1;
    final int FLAG_TWO = 2;

    public ArpInspectionCommand(CommandStack registry)
    {
        this.registry = registry;
        // defineSyntax runs before registerCommand, so the states exist by the time the command is
        // handed to the registry.
        defineSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
         registry.register("arp-inspection", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        SnmpUserManager arpConfig = args.getConfig().getExtraSettings().getSnmpUserManager();

        // Nothing is changed unless int slot 1 equals FLAG_ONE, the value the enable state passes;
        // otherwise execute just returns null.
        if(args.getInt(1) == FLAG_ONE)
        {
            String name = args.getString(FLAG_ONE_COPY);
            // Int slot 2 holds the flood choice: flood passes FLAG_ONE and no-flood passes
            // FLAG_TWO. Any other value leaves the flood setting as it was, but the entry is still
            // enabled.
            int flag = args.getInt(2);

            ArpInspection arpInterface = (ArpInspection)arpConfig.getEntry(name);
            // An interface has no entry before its first arp-inspection line, so it is made here.
            if(arpInterface == null)
            {
                arpInterface = arpConfig.createUser(name);
            }

            arpInterface.setEnabled(true);
            if(flag == FLAG_ONE)
            {
                arpInterface.setFlood(true);
            }
            else if(flag == FLAG_TWO)
            {
                arpInterface.setFlood(false);
            }
        }

        return null;
    }

    public void defineSyntax()
    {
        // States are added from the end of the line backward, each naming the state that follows
        // it and an alternative (-1 for none). For example, flood leads to ROOT with no-flood as
        // its alternative, and no-flood names ROOT for both.
        initStates(ROOT);
        addKeywordState(NO_FLOOD_KEYWORD, ROOT, ROOT, FLAG_TWO, FLAG_TWO, "no-flood", "no-flood keyword");
        addKeywordState(FLOOD_KEYWORD, ROOT, NO_FLOOD_KEYWORD, FLAG_TWO, FLAG_ONE, "flood", "flood keyword");
        addKeywordState(ENABLE_KEYWORD, FLOOD_KEYWORD, -1, FLAG_ONE, FLAG_ONE, "enable", "enable keyword");
        addNameState(INTERFACE_NAME, ENABLE_KEYWORD, -1, FLAG_ONE, "interface name");
        addKeyword(ARP_INSPECTION_KEYWORD, INTERFACE_NAME, -1,
            "arp-inspection", "arp-inspection keyword");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public ArpInspectionCommand(final HandlerChain registry) {
		// The instance initializer runs when the anonymous tree is created, building its nodes and
		// registering it on the HandlerChain; the constructor keeps no reference to it.
		new CommandTree() {
			{
		        buildKeywords();
		        registerArpInspection();
			}
		
			
		//    arp-inspection IF_NAME enable [flood | no-flood]
			
			
			static int constantCounter;
				public static final int arpInspectionId = constantCounter++;
				public static final int interfaceId = constantCounter++;
				public static final int enableId = constantCounter++;
				public static final int floodId = constantCounter++;
				public static final int noFloodId = constantCounter++;
				public static final int rootId = constantCounter;
			
		    // These finals are compile-time constants, so their values are inlined and usable in
		    // buildKeywords even though the initializer block above comes first in text order.
		    final int oneValue = 1;
		    final int oneValue2 = 1;
		    final int twoValue = 2;
			
			private void registerArpInspection() {
				registry.addHandler("arp-inspection",this);
			
			}
			
		    public Object execute(TokenReader s) {
		    	FirewallConfig config = s.getConfig();
		    	
		    	ConfigEntryGroup g = config.getReferences().getEntryGroup();
		    	
		
		        // The entry is touched only when int slot 1 equals LocationCommand.oneValue. The
		        // interface name then comes from string slot 1 and the flood choice from int slot
		        // 2, as in the outer execute.
		        if(s.getInt(oneValue)==LocationCommand.oneValue) {
		        	String ifname= s.getString(oneValue); 
				    int flood=s.getInt(twoValue);
			        ArpInspectionConfig aic = (ArpInspectionConfig) g.get(ifname);
			        // A missing interface entry is created and added to the group by
			        // createAndAddOption before it is enabled.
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
		};
	}
}
