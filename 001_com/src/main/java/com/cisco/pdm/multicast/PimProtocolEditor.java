/*
 * Edits the PIM settings of one interface through a PimSettingsPanel. initialize accepts only mode
 * 2; it copies the DR priority, hello and join-prune intervals, interface name and enabled flag
 * into the panel and locks the interface field. isActive parses and range-checks the three numbers
 * and asks for confirmation when PIM is enabled on a management-only interface. Only after that
 * does it write every value back into the same PimInterface object, which getEditedValue returns
 * and whose own flag isModified3 reports.
 */
package com.cisco.pdm.multicast;

import java.awt.Component;
import java.text.MessageFormat;

import com.cisco.pdm.pdmdata.multicast.PimInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

class PimProtocolEditor implements EditableItem {
    
    private PimSettingsPanel panel;
    /**
     * Set only by initialize, which must run before isModified3 or isActive, since both
     * dereference it.
     */
    private PimInterface pimConfig;
    
    public PimProtocolEditor() {
        panel = new PimSettingsPanel();
        pimConfig = null;
    }
    
    @Override
    public Component getComponent2() {
        return panel;
    }
    
    @Override
    public Object getEditedValue() {
        return pimConfig;
    }
    
    @Override
    public String getTitle() {
        return "Edit PIM Protocol";
    }
    
    @Override
    public void reset() {
    }
    
    @Override
    public boolean isModified3() {
        return pimConfig.isModified();
    }
    
    @Override
    public void initialize(int mode, Object entry, Object originalEntry) {
        if (mode == 2) {
            this.pimConfig = (PimInterface)entry;
            
            // A negative DR priority shows as an empty field; for example, -1 leaves the box
            // blank.
            if(pimConfig.getDrPriority() >= 0) {
                panel.drPriorityField.setText(Long.toString(pimConfig.getDrPriority()));
            }
            else {
                panel.drPriorityField.setText("");
            }
            panel.helloIntervalField.setText(Integer.toString(pimConfig.getHelloInterval()));
            panel.joinPruneIntervalField.setText(Integer.toString(pimConfig.getJoinPruneInterval()));
            panel.interfaceField.setText(pimConfig.getInterfaceInfo().getNameIf());
            panel.enablePimCheckBox.setSelected(pimConfig.isEnabled());
            panel.interfaceField.setEnabled(false);
        }        
        else {
            throw new IllegalArgumentException("Only editing allowed!");
        }
    }
    
    @Override
    public boolean isActive() {
        // Each value starts at -1, so text that fails to parse stays out of range and is rejected
        // by the validity checks below.
        long drPriority = -1;
	    int helloInterval = -1;
	    int joinPruneInterval = -1;
        // DR priority
        try {
            // Parsed as a long because the message allows values up to 4294967295, which is beyond
            // int's maximum of 2147483647.
            drPriority = Long.parseLong(panel.drPriorityField.getText().trim());
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if ( !PimInterface.isValidDrPriority(drPriority) ) {
            StandardDialog2.showMessage(this, "DR Priority must be between 0 and 4294967295. \n" +
                    "The default value is 1.",
                    3);
            panel.drPriorityField.selectAll();
            panel.drPriorityField.requestFocus();
            return false;
        }
        
        // Hello interval
        try {
            helloInterval = Integer.parseInt(panel.helloIntervalField.getText().trim());
        }
        catch (NumberFormatException e) {
            helloInterval = -1;
        }
        if ( !PimInterface.isValidHelloInterval(helloInterval) ) {
	        StandardDialog2.showMessage(this, "Hello Interval must be between 1 and 3600",
	                3);
	        panel.helloIntervalField.selectAll();
	        panel.helloIntervalField.requestFocus();
	        return false;
        }
        // Join-Prune interval
        try {
            joinPruneInterval = Integer.parseInt(panel.joinPruneIntervalField.getText().trim());
        }
        catch (NumberFormatException e) {
            joinPruneInterval = -1;
        }
        if ( !PimInterface.isValidJoinPruneInterval(joinPruneInterval) ) {
	        StandardDialog2.showMessage(this, "Join-Prune Interval must be between 10 and 600",
	                3);
	        panel.joinPruneIntervalField.selectAll();
	        panel.joinPruneIntervalField.requestFocus();
	        return false;
        }
        // Warn when PIM is enabled on a management interface
        if ((pimConfig.getInterfaceInfo().isManagementOnly() == true)
        &&  (panel.enablePimCheckBox.isSelected() == true))
        {
            String msg = MessageFormat.format(
           		"Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n" +
           		" Nevertheless, this configuration can be saved. Do you want to continue?", 
           		new String[] {pimConfig.getInterfaceInfo().getNameIf()});

           int choice = FrameDialog.showOptionDialog( 
        	   DeviceContext.sessionLabel(), 
        	   "Warning", 
        	   msg, 
        	   0, 
        	   "Yes", 
        	   "No", 
        	   null,
        	   null,
        	   null);

           if ( choice != FrameDialog.RESULT_OK )
       	      return false;
        }
        
        // Values are written back only after every check and the warning have passed, so a
        // rejected dialog leaves pimConfig as it was.
        pimConfig.setEnabled(panel.enablePimCheckBox.isSelected());
        pimConfig.setDrPriority(drPriority);
        pimConfig.setHelloInterval(helloInterval);
        pimConfig.setJoinPruneInterval(joinPruneInterval);        
        return true;
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
 
    @Override
    public String getCaption() {
        return "edit_pim_protocol";
    }
}



