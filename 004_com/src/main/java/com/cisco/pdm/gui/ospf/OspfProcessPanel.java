/*
 * Runs a two-slot OSPF process editor on an OspfProcessesPanel, where each slot has an enable
 * checkbox, an ID field and an Advanced button. A slot's tracked ID, firstProcessId or
 * secondProcessId with -1 for none, ties it to a process in the device's OspfManager. prepare
 * fills the slots from the manager's IDs, checkbox events add or remove processes after
 * confirmation, and text events keep each Advanced button usable only while its field has text. An
 * Advanced click validates with isBusy, commits both slots through reset, then edits a clone of
 * the process in a shared dialog and copies accepted changes back; most edits also enable the
 * inherited primary button.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.SingleTicketLock;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Panel to configure OSPF Processes.
 */
public final class OspfProcessPanel extends ChangeApplier
    implements ActionListener, ItemListener, TextListener {
    public OspfProcessesPanel panel;
    /**
     * Process ID linked to slot 2, or -1 when the slot tracks none; removeProcess uses it to find
     * what to delete.
     */
    private int secondProcessId;
    private int firstProcessId;
    /**
     * Created on the first Advanced click together with advancedSettings and reused for both slots
     * afterwards.
     */
    private OspfProcessAdvancedController advancedDialog;
    private AdvancedSettings  advancedSettings =null;
    private static final int PROCESS_COUNT = 2;
    /**
     * Guards enable checkbox handling; a ticket of zero or less from tryAcquire means the handler
     * does nothing.
     */
    private SingleTicketLock eventGuard = new SingleTicketLock();

    public OspfProcessPanel(BasePanel2 base) {
    	super(base);
    	
        advancedDialog = null;
        panel = new OspfProcessesPanel();
        registerListeners();
    }

    protected void registerListeners(){
        // Both slots start untracked, so prepare fills them from the manager's list.
        firstProcessId = -1;
        secondProcessId = -1;

        panel.process1Advanced.addActionListener(this);
        panel.process2Advanced.addActionListener(this);

        panel.process1Enable.addItemListener(this);
        panel.process2Enable.addItemListener(this);

        panel.process1IdField.addTextListener(this);
        panel.process2IdField.addTextListener(this);
    }
    
    public Panel getView(){
        return panel;
    }

    /**
     * Keeps a slot checked only if its tracked ID is still in the manager, then fills unchecked
     * slots in list order. Example: with nothing tracked and IDs {"10","20"}, slot 1 takes 10 and
     * slot 2 takes 20. With slot 2 tracking 20 and IDs {"20"}, slot 1 stays blank, because
     * procs[0] goes to slot 1 only when slot 2 is unchecked or there are exactly two IDs.
     */
    public void prepare() {
        OspfManager mgr  = AppContext.getDevice().getReferences().getOspfManager();
        String[] procs = mgr.getAllProcessIds();
        setFirstProcessEnabled(this.containsProcessId(
            firstProcessId, procs));
        setSecondProcessEnabled(this.containsProcessId(
            secondProcessId, procs));

        if(!panel.process1Enable.getState()) {
            firstProcessId = -1;
            panel.process1IdField.setText("");
            if(procs.length > 0 && !panel.process2Enable.getState()) {
                panel.process1IdField.setText(procs[0]);
                firstProcessId = Integer.parseInt(procs[0]);
                setFirstProcessEnabled(true);         
                panel.process1IdField.setEditable(false);   
            } else if(procs.length == 2) { 
                // show the value no matter what if two entries
                panel.process1IdField.setText(procs[0]);
                firstProcessId = Integer.parseInt(procs[0]);
                setFirstProcessEnabled(true);
                panel.process1IdField.setEditable(false);
            }
        }

        if(!panel.process2Enable.getState())
        {
            panel.process2IdField.setText("");
            secondProcessId = -1;
            if(procs.length > 1) {
                panel.process2IdField.setText(procs[1]);
                secondProcessId = Integer.parseInt(procs[1]);
                setSecondProcessEnabled(true);         
                panel.process2IdField.setEditable(false);        
            }
        }
        // Whatever the branches set, both ID fields end read-only, overriding the
        // setEditable(true) done by the enable helpers.
        panel.process1IdField.setEditable(false);
        panel.process2IdField.setEditable(false);
    } 

    /**
     * Every entry is parsed with Integer.parseInt, so a non-numeric ID from the manager throws
     * NumberFormatException here.
     */
    private boolean containsProcessId(int pid, String[] procs) {
        for(int i= 0, len = procs.length; i < len; i++) {  
            if(pid == Integer.parseInt(procs[i]))
                return true;
        }  
       
        return false;
    }

    /**
     * Syncs slot 1's label, field and Advanced button with the checkbox; Advanced ends enabled
     * only when the slot is enabled and its ID field is non-empty.
     */
    private void setFirstProcessEnabled(boolean enabled) {
        panel.process1Enable.setState(enabled);
        panel.process1IdLabel.setEnabled(enabled);
        panel.process1IdField.setEditable(enabled);

        if(enabled) {
            panel.process1Advanced.setEnabled(panel.process1IdField.getText().length() > 0);
        } else {
            panel.process1Advanced.setEnabled(enabled);
        }
    } 

    private void setSecondProcessEnabled(boolean enabled) {
        panel.process2Enable.setState(enabled);
        panel.process2IdLabel.setEnabled(enabled);
        panel.process2IdField.setEditable(enabled);

        panel.process2Advanced.setEnabled(enabled);  

        if(enabled) {
            panel.process2Advanced.setEnabled(panel.process2IdField.getText().length() > 0);
        } else {
            panel.process2Advanced.setEnabled(enabled);
        }
    } 

    /**
     * processId is the slot number, 1 or 2, not the OSPF ID; any other value returns false and
     * leaves the model alone. The slot's trimmed text must parse as an int, or Integer.parseInt
     * throws.
     */
    public boolean saveProcess(int processId) {
        int id;
        OspfProcess process = null;
        OspfManager mgr;

        if(processId != 1 && processId != 2) {
            return false;
        }

        // try to save it into model
        mgr = AppContext.getDevice().getReferences().getOspfManager();

        if(processId ==1)
        {
            id = Integer.parseInt(panel.process1IdField.getText().trim());
            firstProcessId = id;
        }
        else
        {
            id = Integer.parseInt(panel.process2IdField.getText().trim());
            secondProcessId = id;
        }

        // A new process with adjacency-change logging on and detail off is handed to the manager,
        // and the slot records its ID.
        process = new OspfProcess(id);
        process.setLogAdjChanges(true, false);
        mgr.addProcess(process);
     
        return true;
    }

    /**
     * The tracked ID is cleared before the lookup, so the slot ends untracked even when the
     * manager has no such process and false is returned.
     */
    public boolean removeProcess(int processId) {
        int id = -1;
        OspfManager mgr;

        if(processId != 1 && processId != 2) {
            return false;
        }

        OspfProcess process = null;
      
        mgr = AppContext.getDevice().getReferences().getOspfManager();

        if(processId ==1)
        {
            id = firstProcessId;
            firstProcessId = -1;
        }
        else
        {
            id = secondProcessId;
            secondProcessId = -1;
        }

        if((process = mgr.getProcessById(id)) != null) {
            mgr.removeObject(process);

            return true;
        } else {
        	return false;
        }
    }

    public void actionPerformed(ActionEvent event) {

        // The RIP check comes first, so while RIP is active an Advanced click neither validates,
        // commits nor opens a dialog.
        if (OspfTabPanel.isRipActive()){

            OspfTabPanel.showRipConflict(panel);
            return;
        }

        Object obj = event.getSource();

        if(obj != panel.process1Advanced && obj != panel.process2Advanced) {
            return;
        }

        // isBusy returns false only after showing its error message, so an invalid form stops
        // here.
        if(!this.isBusy()) {  // validate entries first
            return;
        }
 
        // Committing both slots first puts a newly entered ID into the manager, so the dialog's
        // lookup and the later copy-back find the process.
        reset();

        if(obj == panel.process1Advanced || obj == panel.process2Advanced) {
            editFromEvent(event);
        }
    }

    /**
     * The ID comes from the field beside the clicked button; id stays 0 only for other sources,
     * which actionPerformed already filters out.
     */
    private void editFromEvent(ActionEvent event) {
        int id = 0;
        Object source;

        source = event.getSource();

        if( source == panel.process1Advanced) {
            id = Integer.parseInt(panel.process1IdField.getText().trim());
        } else if( source == panel.process2Advanced) {
            id = Integer.parseInt(panel.process2IdField.getText().trim());
        }

        this.openAdvancedDialog(id);
    }
         
    // Advanced Dialog stuff
    private void openAdvancedDialog(int id) {
        OspfManager mgr  = AppContext.getDevice().getReferences().getOspfManager();
        OspfProcess proc = mgr.getProcessById(id);

        // A missing process gets a stand-alone instance that is never added to the manager, so the
        // dialog still opens but copyAdvancedToProcess finds nothing to update.
        if(proc == null)
            proc = new OspfProcess(id);

		if (advancedDialog == null){
		    advancedSettings = new AdvancedSettings();
			advancedDialog = new OspfProcessAdvancedController(advancedSettings);
		}
		// The dialog edits a clone, so Cancel or an unchanged dialog leaves the managed process
		// untouched.
		OspfProcess advanced = (OspfProcess)proc.clone();

		advancedDialog.showProcess(advanced);
		int result = FrameDialog.showDefaultDialogNoParentNoHelp(
            "Edit OSPF Process Advanced Properties", advancedSettings, advancedDialog);

		// Only OK with changes reported copies the clone back and enables the primary button.
		if (result == FrameDialog.RESULT_OK && advancedDialog.isChanged()) {
			copyAdvancedToProcess();
			getPrimaryButton().setEnabled(true);
		}
    }   

    /**
	 * Copies the values from the advanced dialog in the local data.
	 */
	private void copyAdvancedToProcess() {
        // Finds the managed process by the edited copy's ID and updates it field by field rather
        // than replacing it; when that ID is not in the manager, nothing is copied.
        OspfManager mgr  = AppContext.getDevice().getReferences().getOspfManager();
        OspfProcess data = advancedDialog.takeProcess();
        OspfProcess proc = mgr.getProcessById(data.getProcessId());
        

        if(proc != null) {
            proc.setRouterId(data.getRouterId());
            proc.setRfc1583Compatible(data.isRfc1583Compatible());
            proc.setIgnoreMospf(data.isIgnoreMospf());
            proc.setLogAdjChanges(data.isLogAdjChanges(), data.isLogAdjDetail());
            proc.setInterAreaDistance(data.getInterAreaDistance());
            proc.setIntraAreaDistance(data.getIntraAreaDistance());
            proc.setExternalDistance(data.getExternalDistance());
            proc.setSpfDelay(data.getSpfDelay());
            proc.setSpfHoldTime(data.getSpfHoldTime());
            proc.setLsaGroupPacing(data.getLsaGroupPacing());
            // Default-information settings are copied into the process's existing
            // DefaultInformation object instead of swapping in the dialog's object.
            DefaultInformation dnew = data.getRouterConfig();
            DefaultInformation dold = proc.getRouterConfig(); 
            dold.setEnabled(dnew.isEnabled());
            dold.setMetric(dnew.getMetric());
            dold.setMetricType(dnew.getMetricType());
            dold.setRouteMap(dnew.getRouteMap());
            dold.setAlways(dnew.isAlways());
        }
	}

    private boolean confirmRemove(int pid) {
        StringBuffer sb = new StringBuffer("You are going to remove the OSPF ");

        sb.append("Process ").append(pid).append(" and all ");
        sb.append(" the properties associated with OSPF Process ").append(pid);
        sb.append(" , like areas, area networks etc by disabling this checkbox. \n");
        sb.append("Are you sure?");
    
        int j= 1;

        j = FrameDialog.showLevelMessageWithButtons(
            CliContext.getFrame(), "Delete OSPF Process", sb.toString(), 1,"Yes", "No", null, null, null);

        // Only a dialog result of 1 counts as confirmation; any other value keeps the process.
        if (j== 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void itemStateChanged(ItemEvent event) {
        // The branches for process1Enable and process2Enable release the ticket on each of their
        // exits.
        int ticket = eventGuard.tryAcquire();
        if (ticket <= 0)
            return;

        Object source = event.getSource();

        if (source == panel.process1Enable) {
            // Unchecking a tracked slot asks first, and declining re-checks the box; confirming
            // removes the process from the manager at once and blanks the ID field.
            if(!panel.process1Enable.getState() && firstProcessId != -1) {
                // query user to ensure they want to proceed
                if (!confirmRemove(firstProcessId)) {
                    panel.process1Enable.setState(true);
                    eventGuard.release(ticket);
                    return;
                }
                this.removeProcess(1);
                panel.process1IdField.setText("");
                
            } else {                
                // Reached on checking the box or unchecking an untracked slot; with RIP active the
                // box is forced unchecked and the conflict is shown.
                if (OspfTabPanel.isRipActive()){
                    panel.process1Enable.setState(false);
                    OspfTabPanel.showRipConflict(panel);
                    eventGuard.release(ticket);
                    return;
                }

            }

            // Syncs slot 1's widgets with the final checkbox state and enables the primary button.
            this.setFirstProcessEnabled(panel.process1Enable.getState());
            getPrimaryButton().setEnabled(true);
            eventGuard.release(ticket);

        } else if (source == panel.process2Enable) {
            // Same confirmation, removal and RIP rules as slot 1, applied to slot 2.
            if(!panel.process2Enable.getState() && secondProcessId != -1) {
                 // query user to ensure they want to proceed
                if (!confirmRemove(secondProcessId)) {
                    panel.process2Enable.setState(true);
                    eventGuard.release(ticket);
                    return;
                }
                this.removeProcess(2);
                panel.process2IdField.setText("");
            } else {                
                if (OspfTabPanel.isRipActive()){
                    panel.process2Enable.setState(false);
                    OspfTabPanel.showRipConflict(panel);
                    eventGuard.release(ticket);
                    return;
                }          
            }  

            this.setSecondProcessEnabled(panel.process2Enable.getState());
            getPrimaryButton().setEnabled(true);
            eventGuard.release(ticket);
        }
    }

    /**
     * Each Advanced button is enabled exactly when its ID field holds text, tracking typed changes
     * directly rather than through the enable helpers.
     */
    public void textValueChanged(TextEvent evt) {
        Object source;

        source = evt.getSource();

        if( source == panel.process1IdField)  {
            String id = panel.process1IdField.getText();

            if( (id == null) || id.length()==0 ) {
                panel.process1Advanced.setEnabled(false);
            } else {                
                panel.process1Advanced.setEnabled(true);
            }
        } else if(source == panel.process2IdField) {
            String id = panel.process2IdField.getText();

            if( (id == null) || id.length()==0 ) {
                panel.process2Advanced.setEnabled(false);                
            } else {                
                panel.process2Advanced.setEnabled(true);
            }
        }
    }

    /**
     * Returns an empty string for a valid ID, otherwise a newline-terminated message so isBusy can
     * concatenate several; any nonzero result from OspfProcess.parseProcessId gets the range
     * message.
     */
    private String validateId(String id, int procNum) {
        String s ="";
        if (id.length() < 1) {
            s ="The ID for OSPF process " + procNum
                + " is blank.  Please enter a value"
                + " for OSPF Process " + procNum + "\n";
        } else if( 0 != OspfProcess.parseProcessId(id)) {
            s ="The OSPF Process ID must be between 1 and 65535. "
                + "Please enter a valid ID for OSPF Process " + procNum + "\n";
        }
        return s;
    }

    /**
     * Writes checkbox states to the model: a checked slot is saved from its field, an unchecked
     * slot still tracking an ID is removed. Example: slot 1 checked with "10" and slot 2 unchecked
     * tracking 20 adds process 10 and removes process 20.
     */
    public void reset() {
        // save the settings to the model

        if(panel.process1Enable.getState()) 
            this.saveProcess(1);
        else if(firstProcessId != -1)
        {
            this.removeProcess(1);
        }

        if(panel.process2Enable.getState())
            this.saveProcess(2);  
        else if( secondProcessId != -1)  
            this.removeProcess(2); 

    }

    /**
     * Returns true when valid, otherwise false after one message listing every error. Only checked
     * slots are validated, and the uniqueness test compares trimmed text, so "10" and " 10" in two
     * checked slots clash, while an unchecked slot keeps an empty id and never clashes.
     */
    public boolean isBusy() {
        String errors = "";
        String id1= "", id2="";
        int nid1= 0, nid2 =0;

        if(panel.process1Enable.getState()) {
            id1 = panel.process1IdField.getText().trim();
            errors += this.validateId(id1, 1); 
            nid1 = 1;
        }

        if(panel.process2Enable.getState()) {
            id2 = panel.process2IdField.getText().trim();
            errors += this.validateId(id2,  2); 
            nid2 = 1;
        }

        if((id1.length() > 0) && (id2.length() > 0) && id1.equals(id2)) {
            errors += "The OSPF Process IDs should be unique.  "
                + "Please give a unique Ids for OSPF Process.\n";
        }            
    
        if(errors.length() > 0) {
            PromptDialog.displayMessage(panel, errors, 2);
            return false;
        } 

        return true;  // no conflict
    }

	public boolean canGoBack() {
		return false;
	}

	/**
	 * When the inherited check passes, both ID fields become read-only so the accepted IDs can't
	 * be edited.
	 */
	public boolean isValid() {
		boolean ret = super.isValid();
		if (ret) {
            panel.process1IdField.setEditable(false);
            panel.process2IdField.setEditable(false);
        }
		return ret;        
	}
}
