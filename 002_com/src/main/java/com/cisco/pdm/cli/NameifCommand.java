/*
 * Handles "nameif <name>" inside an interface submode: it registers with the InterfaceCommand
 * session and sets the name on that session's current interface. A non-empty name on an interface
 * that is not excluded also goes into several places in the firewall data: the primary and
 * secondary interface lists, RIP, the interface references, the interface groups and the command
 * registry's name index. Which of these are updated depends on the interface's flags and on the
 * device state that AsdmMainWindow reports.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.NameIndexedEntry;
import com.cisco.pdm.pdmdata.group.NamedGroup;
import com.cisco.pdm.pdmdata.settings.ItemRef;
import com.cisco.pdm.ui.AsdmMainWindow;

public class NameifCommand extends CliCommandHandler {

    private InterfaceCommand session;
    
    /**
     * KEYWORD_TOKEN is 0, VALUE_TOKEN is 1 and ROOT_TOKEN is 2, and this counter is left at 3.
     */
    static int tokenCounter = 0;
    
    public static final int KEYWORD_TOKEN = tokenCounter++;
    public static final int VALUE_TOKEN = tokenCounter++;
    

    public static final int ROOT_TOKEN = tokenCounter++;
    
    /**
     * Creates a new instance of NameifCommand 
     */
    public NameifCommand(InterfaceCommand session) {
        this.session = session;
        defineSyntax();
        registerKeyword();
    }
    
    private void registerKeyword() {
        session.setProperty("nameif",this);
    }
    

    public String getHelpText() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {
        InterfaceBase intf = session.getCurrentInterface();
        String nif_name = args.getString(0);
        // The name is set even when it is null or empty; in that case only the follow-up updates
        // below are skipped.
        intf.setNameif(nif_name);
        com.cisco.pdm.pdmdata.Firewall fwData;
        
        if (nif_name != null && !nif_name.equals("")) {
        	fwData = args.getFirewall();
                    	
        	if (!intf.isExcluded()){
        	
        	// Both lists get the name for a data port while the device is in normal state, or for
        	// any interface while the device is in failover state.
        	if(intf.isDataPort() && AsdmMainWindow.getFirePowerDevice().isNormalState()){
                    	fwData.getSettings().getPrimaryInterfaceList().add(nif_name);
		    fwData.getSettings().getSecondaryInterfaceList().add(nif_name);
	    }else if(AsdmMainWindow.getFirePowerDevice().isFailoverState()){
	                	fwData.getSettings().getPrimaryInterfaceList().add(nif_name);
		    fwData.getSettings().getSecondaryInterfaceList().add(nif_name);	
	    }

	    if (!intf.isManagementOnly()){
	    	// On the second model group, bridge members get no RIP entry; on other devices every
	    	// interface that is not management-only gets one.
	    	if (AsdmMainWindow.getFirePowerDevice().isSecondModelGroup()) {
	    		if(!intf.isBridgeMember()) {
	    			fwData.getRipConfig().getInterfaceNames().add(nif_name);
	    			fwData.getSettings().getInterfaceTable().setEntry(0, intf.getIndex());
	    			fwData.getRipConfig().addInterface(nif_name);
	    		}
	    	} else {
	    			fwData.getRipConfig().getInterfaceNames().add(nif_name);
	    			fwData.getSettings().getInterfaceTable().setEntry(0, intf.getIndex());
	    			fwData.getRipConfig().addInterface(nif_name);
	    	}
    	          
	    }
	    if (!intf.isManagementOnly()) {
	    	if(!intf.isVirtual()) {
	    		// make sure the interface name only appears once in the 'Interface' table
	    		ItemRef noRef;
	    		// A reference is added only when none exists under this name, so renaming to an
	    		// existing name adds no second row.
	    		noRef = (ItemRef)fwData.getSettings().getInterfaceRefs().get(nif_name);
	    		if (noRef == null) {

	    			noRef = new ItemRef(nif_name);
	    			fwData.getSettings().getInterfaceRefs().addRef(noRef);	
	    		} 
	    	}
	    }     	                                                       
	    // The global group is created by the first named interface and reused afterwards; the
	    // group named after each interface is likewise created only once.
	    if (fwData.getSettings().getInterfaceGroups().get("Global (All Interfaces)") == null) {//Global
	 	    NamedGroup newGroup = new NamedGroup("Global (All Interfaces)"); 
	 	    fwData.getSettings().getInterfaceGroups().addGroup(newGroup);
	    }
	    if (fwData.getSettings().getInterfaceGroups().get(nif_name) == null) {//added interface name
	 	    NamedGroup newGroup = new NamedGroup(nif_name); 
	 	    fwData.getSettings().getInterfaceGroups().addGroup(newGroup);
	   	}
        NameIndexedEntry obj = new com.cisco.pdm.pdmdata.NameIndexedEntry(nif_name);
         	
        if (obj != null) {
        	fwData.getCommandRegistry().getNameIndex().add(obj);
        }
      }  
        }
     return null;   
    }
    
    private void defineSyntax() {
        initSyntax(ROOT_TOKEN);
        // Index 0 is the one execute reads for the interface name.
        addValueToken(VALUE_TOKEN, ROOT_TOKEN,
                ROOT_TOKEN, 0, "nameif  value");

        addKeyword(KEYWORD_TOKEN, VALUE_TOKEN,
                -1, "nameif", " key-word nameif ");
    }
}
