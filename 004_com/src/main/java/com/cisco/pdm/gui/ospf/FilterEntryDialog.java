package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.AreaFilterList;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.pdmdata.ospf.PrefixListTable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Validates and stores one prefix-list entry of an OSPF area filter. A null entry means add mode.
 * Otherwise process, area and direction come from entry.first and are locked, and entry.second is
 * the prefix-list entry being edited.
 */
public class FilterEntryDialog implements Labelled, ItemListener{

    private OspfFilterPanel2 form = new OspfFilterPanel2(); 
    private OspfProcessPair entry = null; 

    FilterEntryDialog(OspfProcessPair entry){
        super(); 
        this.entry = entry; 
        this.populateForm(); 
        // add the item listener to the process choice
        form.processChoice.addItemListener(this); 
    }

    // Labelled
    public boolean pdmValidate() {
        
        String error = ""; 
        String network = form.filteredNetworkField.getText();
        String trafficDir = form.trafficDirectionChoice.getSelectedItem(); 
        String sequence = form.sequenceField.getText().trim(); 
        String action = form.actionChoice.getSelectedItem(); 
        String geLength = form.lowerRangeField.getText(); 
        String leLength = form.upperRangeField.getText(); 

        // An empty field becomes -1, meaning no bound. Non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        int ge = (geLength.length() == 0) ? -1 : Integer.parseInt(geLength);
        int le = (leLength.length() == 0) ? -1 : Integer.parseInt(leLength);

        // validate Network and lengths 
        switch(PrefixListEntry.validateRange(network, ge, le)){
            // Codes 1001 and 1002 share the format message and 1003 gets the ordering message. Any
            // other result adds nothing.
            case 1001:
            case 1002:
                {
                    error += 
                    "Filtered Network should have the format xxx.xxx.xxx.xxx/mask_length where " +
                    " mask_length is an integer between 0 and 32.\n";
                }
                break; 
            case 1003:
                {
                    error += "You must make sure that network mask length < Lower Range <= Upper Range.\n";
                }
                break; 
        }
        // validate sequence
        if(sequence.length() == 0){
            // only if enabled
            if(form.sequenceField.isEnabled()){
                error += MessageStrings.sequenceNumberRangeMessage + "\n";   
            }
        }else{
            long seq = Long.parseLong(sequence); 
            // check for sequence number range
            if(PrefixListEntry.checkSequence(seq) != 0){
                error += MessageStrings.sequenceNumberRangeMessage + ".\n"; 
            }
             // if we are in edit mode and we already have an entry 
             // make sure that no other entry uses the same sequence number
            else if(entry!= null){
                PrefixListEntry tempEntry = 
                (entry.second.getOwner().findEntryBySequence(seq)); 
                // the sequence is accepted if it belongs to this entry or to no entry
                if(tempEntry != entry.second && tempEntry != null){
                    error += "Sequence number has been used. Enter another value for sequence number.\n"; 
                }
            }
            else{                 
                // In add mode the duplicate check looks at the list the area already uses for this
                // direction. With no filter list yet, nothing can collide, because saveFilterEntry
                // will create a new list.
                int processId = Integer.parseInt(form.processChoice.getSelectedItem()); 
                String areaId = form.areaIdChoice.getSelectedItem(); 
                                      
                // Index 0 is inbound and any other index is outbound, matching the
                // "Inbound"/"Outbound" items that populateForm selects.
                boolean outbound = form.trafficDirectionChoice.getSelectedIndex() != 0;
                                     
                                        
                OspfManager mgr = 
                    AppContext.getDevice().getReferences().getOspfManager();  
                
                    AreaFilterList filterList = 
                    mgr.getProcessById(processId).getInterface(areaId).getFilterList(outbound ? AreaFilterList.FilterDirection.OUT : AreaFilterList.FilterDirection.IN);
                        
                if(filterList != null)
                    {
                            
                        PrefixList2 prefixListCurrent = 
                            AppContext.getDevice().getReferences().
                            getPrefixListTable().getPrefixList(filterList.getFilterPrefix());     
                        if((prefixListCurrent != null)&& 
                            (prefixListCurrent.findEntryBySequence(seq)) != null){
                           error += "Sequence number has been used. Enter another value for sequence number.\n";
                        }
                            
                }
            }
                
           
        }
            
        //validate Lower range
        if(PrefixListEntry.validatePrefixLength((ge)) != 0){
            error += "Lower Range must be a value between 1 and 32.\n";
        }
        //validate Upper range
        if(PrefixListEntry.validatePrefixLength((le)) != 0){
            error += " Upper Range must be a value between 1 and 32.\n"; 
        }
        //if there are no errors, check if rule with same attributes already exists
        if(entry != null && error.length() == 0){
            // check if we already have a list
            boolean permit = action.equals("permit"); 
            PrefixList2 prefixList = 
            entry.second.getOwner(); 
            // see if matches an entry other than us 
            PrefixListEntry match = prefixList.findMatchingEntry(permit, network, ge == -1 ? null : Integer.valueOf(ge), le == -1 ? null : Integer.valueOf(le));
            if(match != null && match != entry.second)
                error += "Entry already exists in the filter-list.\n"; 
        }
          //display validation error messages here
        if(error.length() > 0){
            // display the error message
            PromptDialog.displayMessage(form, error, 2);
            return false; 
        }
        //store the entry
        saveFilterEntry();
        return true;
    }
    public boolean pdmCancel(){
        return true; 
    } 
     public String pdmGetHelpURL() {
        return "ae_filtering_entry";
    }

     OspfProcessPair getEntry(){
        return entry; 
     }

     OspfFilterPanel2 getForm(){
        return form; 
     }

     private void populateForm(){
         
        if(entry != null){
            // display the entry passed to us
            form.processChoice.addItem(entry.first.getOwnerNumber() + "");
            form.processChoice.setEnabled(false); 
            form.areaIdChoice.addItem(entry.first.getOwnerProcessId());
            form.areaIdChoice.setEnabled(false); 
            String trafficDir = entry.first.getDirection() != AreaFilterList.FilterDirection.OUT ? "Inbound" : "Outbound";
            form.trafficDirectionChoice.select(trafficDir); 
            form.trafficDirectionChoice.setEnabled(false); 
            form.filteredNetworkField.setText(entry.second.getPrefixWithLength());
            form.actionChoice.select(entry.second.getAction());
            // A sequence of 0 means the entry has none. The field stays blank and disabled, which
            // also skips the empty-sequence error in pdmValidate.
            if(entry.second.getSequence() != 0){
                form.sequenceField.setText(entry.second.getSequence() + "");
            } // leave the sequence field blank 
            else{
                form.sequenceField.setEnabled(false); 
                form.sequenceLabel.setEnabled(false); 
            }
            if(entry.second.getGeLength() != -1)
                form.lowerRangeField.setText(entry.second.getGeLength() + "");
            if(entry.second.getLeLength() != -1)
                form.upperRangeField.setText(entry.second.getLeLength() + "");
            
        }// no entry yet: fill the choices
        else{

            
            loadProcesses(); 
            loadAccessLists(); 

        }
     }

     private void saveFilterEntry(){
        // parse the values 
        int processId  =  Integer.parseInt(form.processChoice.getSelectedItem()); 
        String areaId = form.areaIdChoice.getSelectedItem(); 
        String network = form.filteredNetworkField.getText();
        boolean  outbound =  
        form.trafficDirectionChoice.getSelectedIndex() != 0; 
        boolean  permit = form.actionChoice.getSelectedIndex() == 0; 
        String s_seq = form.sequenceField.getText().trim();
        long sequence = (s_seq.length() == 0) ? 0 : Long.parseLong(s_seq);

        
        
        String s_ge = form.lowerRangeField.getTrimmedText(); 
        String s_le = form.upperRangeField.getTrimmedText(); 
        
        int ge = (s_ge.length() == 0) ? -1 : Integer.parseInt(s_ge);
        int le = (s_le.length() == 0) ? -1 : Integer.parseInt(s_le);
    
        // get the manager and get the area 
        AreaConfig area =
        AppContext.getDevice().getReferences().getOspfManager().getProcessById(processId).getInterface(areaId);

        // get the table
        PrefixListTable prefixListTable = 
        AppContext.getDevice().getReferences().getPrefixListTable(); 
        // get the filter list of the area for this direction;
        // if there is none, create a prefix list and associate a new filter list with it
        AreaFilterList filterList = area.getFilterList(outbound ? AreaFilterList.FilterDirection.OUT : AreaFilterList.FilterDirection.IN);         
        PrefixList2 prefixList = null; 
        // A missing filter list for this direction is valid only in add mode. In edit mode the
        // edited entry must already belong to a list, so IllegalAccessError is thrown. In add mode
        // a new prefix list is created and a filter list naming it is registered on the area.
        if(filterList == null){
        // we should be in add mode 
            if(entry != null){
               
                throw new IllegalAccessError(); 
            }
            // create a new Prefixlist
            prefixList = prefixListTable.createPrefixList(); 
            
                filterList = new AreaFilterList(prefixList.getName(), (outbound ? AreaFilterList.FilterDirection.OUT : AreaFilterList.FilterDirection.IN));
            
            // add the filter list to the area
            area.addFilterList(filterList);  
        }else{
            // get the prefix list 
            prefixList = prefixListTable.getPrefixList(filterList.getFilterPrefix());
                                
        }
          
        
        
        PrefixListEntry newEntry  = new PrefixListEntry(sequence);
        newEntry.setPermit(permit);
        newEntry.setPrefixWithLength(network);
        newEntry.setGeLength(ge);
        newEntry.setLeLength(le);
       // if we are in edit mode replace the object from  
        // the entry with the new object
        // if the key has changed we need to remove and add the new object 
        // and if it has not then we need to set the values in the old object
        if(entry != null){
            String newKey    = newEntry.getObjectKey();   
            String oldKey    = entry.second.getObjectKey(); 
            if(!newKey.equals(oldKey)){
                // we need to remove it from its original owner 
                prefixList.childRemoved(entry.second); 
                 
                entry.second = newEntry;               
            }
            else if(!newEntry.equals(entry.second)){
                // set the values in the entry
                    entry.second.setPermit(permit); 
                    entry.second.setPrefixWithLength(network); 
                    entry.second.setGeLength(ge); 
                    entry.second.setLeLength(le); 
            }
        }
        // add the entry to the prefix list
        if(prefixList.findEntryBySequence(newEntry.getSequence()) == null)
            // we have a new key. add the entry to the list
                prefixList.insertEntry(newEntry); 
             
        // In add mode the new pair is stored so that getEntry() returns what was created.
        if(entry == null){
            // create a new entry
            entry = new OspfProcessPair(filterList, newEntry); 
        }

     }

     /**
      * Only processes with at least one area are offered. If none qualifies, the choice stays
      * empty, and loadAccessLists then fails parsing the null selection.
      */
     private void loadProcesses(){

        // get the process 
        OspfManager mgr = 
        AppContext.getDevice().getReferences().getOspfManager(); 
        OspfProcess[] processes = mgr.getProcesses();
         
        for(int i=0; i<processes.length; i++){
            // ignore if the process has no area
            if(processes[i].getInterfaceCount() != 0)
                form.processChoice.addItem(processes[i].getProcessId()+ ""); 
        }
     }

     /**
      * Cleared first so that switching the process replaces the area list instead of appending to
      * it.
      */
     private void loadAccessLists(){   
       
         form.areaIdChoice.removeAll();
        int processId = Integer.parseInt(form.processChoice.getSelectedItem());         
        AreaConfig[]  areas = 
        AppContext.getDevice().getReferences().
        getOspfManager().getProcessById(processId).getInterfaces();

        if(areas.length == 0)
            form.areaIdChoice.setEnabled(false);
        else{
            form.areaIdChoice.setEnabled(true); 
            for(int i=0; i<areas.length;i++){
                form.areaIdChoice.addItem(areas[i].getAreaId()); 
            }
        }

        
     }

    /**
     * Fires when the user picks another process, so the area choice always belongs to the selected
     * process.
     */
    public void itemStateChanged(ItemEvent ie){
        // reload the areas of the selected process
        loadAccessLists(); 
    }

}
