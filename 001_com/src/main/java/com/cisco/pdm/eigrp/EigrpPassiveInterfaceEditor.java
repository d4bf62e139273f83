/*
 * Runs the add and edit dialog for EIGRP passive interfaces on the current device. initialize
 * refills the AS and interface combos from the device, then either starts a blank entry or clones
 * the given one, so originalEntry stays untouched for isModified3. isActive checks that the AS
 * text parses and looks in every EIGRP process for a matching entry before the dialog accepts.
 * reset rebuilds entry from the current selections. Mode 2 gives the edit title, locks both combos
 * and skips the duplicate check; any other mode is handled as an add.
 */
package com.cisco.pdm.eigrp;

import java.awt.Component;
import java.util.Enumeration;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.PassiveInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

public class EigrpPassiveInterfaceEditor implements EditableItem {
    
    private EigrpPassiveInterfacePanel panel = new EigrpPassiveInterfacePanel();
	  private PassiveInterface originalEntry;
	  private PassiveInterface entry;
	  private int  mode;
	  
    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public Object getEditedValue() {
        return entry;
    }

    @Override
    public boolean isModified3() {
        // For a new entry originalEntry is null, so under the usual equals contract this reports
        // the entry as modified.
        return !entry.equals(originalEntry);
    }

    @Override
    public String getTitle() {
    	if (mode != 2)
        {
    		return "Add EIGRP Passive Interface";
        } else {
        	return "Edit EIGRP Passive Interface";
        }
    }

	  @Override
	  public void initialize(int mode_, Object entry_, Object reserved ) {
		  mode = mode_;
		  originalEntry = (PassiveInterface)entry_;
	      // The combos are refilled before the original's values are selected, so the selections
	      // below can find matching items.
	      populateChoices();
	      if (originalEntry == null ) {
	          entry = new PassiveInterface("", 0);
	      }
	      else {
	          panel.asCombo.setEnabled( mode != 2 );
	          panel.interfaceCombo.setEnabled( mode != 2 );
	          // The process ID is selected as a decimal string because the AS combo holds the
	          // string IDs from getProcessIds; an ID not in the list leaves the selection
	          // unchanged.
	          panel.asCombo.setSelectedItem(Integer.toString(originalEntry.getProcessId()));
	          panel.interfaceCombo.setSelectedItem(originalEntry.getName());
	          
	          entry = (PassiveInterface)originalEntry.clone(); //edited copy
	      }
	}

    @Override
    public void reset() {
    	
        // Integer.parseInt throws NumberFormatException when the AS combo has no selection (null)
        // or holds non-numeric text.
        int processId = Integer.parseInt(( String ) panel.asCombo.getSelectedItem());
        if( mode != 2 ) {
        	entry.setProcessId(processId);
        }
    	
        String interfaceName = (String)panel.interfaceCombo.getSelectedItem();
        EigrpProcess process = MainFrameController.currentDevice().getEigrpManager().getByProcessId(processId);
        // The new entry's passive flag is the inverse of the selected process's passive-interface
        // default: a default of true gives false.
        boolean passiveDefault = process.isPassiveInterfaceDefault();
        entry = new PassiveInterface(interfaceName, processId);  
        entry.setPassive( !passiveDefault);
    }
    
    private void populateChoices() {
        panel.asCombo.removeAllItems();
        String[] ids = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
        for (int i = 0; i < ids.length; i++) 
            panel.asCombo.addItem(ids[i]);
            
        panel.interfaceCombo.removeAllItems();
        FirewallInterface[] ifaces = MainFrameController.currentDevice().getInterfaces();
        for (int i = 0; i < ifaces.length; i++) {
            panel.interfaceCombo.addItem(ifaces[i].getNameIf());
        }
        // setSelectedIndex(0) throws IllegalArgumentException when the device reports no
        // interfaces, because an empty combo has no index 0.
        panel.interfaceCombo.setSelectedIndex(0);
    }
    
    @Override
    public boolean isActive() {
        
        String as = (String) panel.asCombo.getSelectedItem();
        if (as == null || as.length() < 1) {
            MessageDialogs.showErrorAndFocus(this, panel.asCombo, "Incorrect EIGRP AS. Valid EIGRP AS value can be from 1 to 65535.");
            return false;
        }
        int asNumber = 0;
        try
        {
           // Text such as "abc" lands in the catch, shows the AS error and keeps the dialog open.
           asNumber = Integer.parseInt(as);
        } catch (Exception ee) {
           MessageDialogs.showErrorAndFocus(this, panel.asCombo, "Incorrect EIGRP AS. Valid EIGRP AS value can be from 1 to 65535.");
           return false;
        }
        
        // Check if the same interface exists
        
        String iface = ((String)panel.interfaceCombo.getSelectedItem()).trim();
        Enumeration ii = MainFrameController.currentDevice().getEigrpManager().getValueEnumeration();
        while (ii.hasMoreElements() ) {
            EigrpProcess pp = (EigrpProcess) ii.nextElement();
            pp.getSummarySet();
            // The duplicate check runs only outside edit mode, where the AS and interface combos
            // are not locked to the original's values.
            if ( mode != 2 ) {
                if(pp.getSummarySet().containsStubRoute(iface, asNumber) ) {
                    MessageDialogs.showErrorAndFocus(this, panel.asCombo, "This entry already exists.");
                    return false;
                }
            } 
        }
        
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "rtg_eigrp_setup_passive_ifcs";
    }
    
}



