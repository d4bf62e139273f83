/*
 * Backs the add and edit dialog for an EIGRP summary address, through the EditableItem callbacks.
 * The dialog code calls initialize to fill an EigrpNeighborForm from an existing entry or from the
 * device's process list, then isActive to check the input, then reset to build the new
 * SummaryAddress. After that, getEditedValue hands the new entry back and isModified3 compares it
 * with the one it started from. The mode value 2 means edit; in that mode the fields that make up
 * the entry's identity are disabled.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.NetworkCollection;
import com.cisco.pdm.pdmdata.eigrp.SummaryAddress;

import java.awt.Component;
import java.util.Iterator;

/**
 * Presents a dialog for editing an EIGRP route summary.
 *
 */
public final class EigrpSummaryAddressDialog implements EditableItem
{
    private EigrpNeighborForm form = new EigrpNeighborForm();
    /**
     * The entry passed to initialize; it is null when a new entry is being added.
     */
    private SummaryAddress originalEntry;
    /**
     * Built only by reset from the current field values, so it is null until reset has run.
     */
    private SummaryAddress entry;
    private int mode;

    @Override
    public String getTitle() { return mode == 2 ? "Edit EIGRP Summary Address Entry" :
        "Add EIGRP Summary Address Entry"; }

    /**
     * Compares the rebuilt entry with the original through SummaryAddress.equals; in add mode the
     * original is null.
     */
    @Override
    public boolean isModified3() { 
    	return(!entry.equals(originalEntry)); 
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption()
    {
        return "rtg_eigrp_summary_addr_ae";
    }
    
    /**
     * Validates the form input, reporting the first invalid field.
     */
    @Override
    public boolean isActive() {
        // The process combo text is parsed only after parseProcessId has accepted it, so a null
        // or non-numeric selection shows a message instead.
        String processIdString = (String) form.asComboBox.getSelectedItem();
        int processId;
        String netmaskString = form.netmaskField.getText().trim();
        String ipString = form.ipAddressField.getText().trim();
        // The network collection is fetched up front but used only for the duplicate check in add
        // mode.
        NetworkCollection nc = MainFrameController.currentDevice().getExtraSettings().getNetworkCollection();
        
        String interfaceString = (String) form.interfaceComboBox.getSelectedItem();        
        String distanceString = form.adminDistanceField.getText().trim();
       
        Component comp;

        // Checks run in this order: interface, process, distance, address, mask, duplicate. The
        // first failure shows its message, focuses that field and returns false, so at most one
        // error is shown per call.
        if (interfaceString == null || interfaceString.length() == 0) {
        	comp = form.interfaceComboBox;
        	MessageDialogs.showErrorAndFocus(this, comp, "You must select an interface." );
        	return false;
        }
        
        if (processIdString == null || EigrpProcess.parseProcessId(processIdString) != 0) {
            comp = form.asComboBox;
            MessageDialogs.showErrorAndFocus(this, comp, "You need an EIGRP process." );
            return false;
        }
        // Safe to parse here only because parseProcessId has just returned 0 for the same text.
        processId = Integer.parseInt(processIdString);

        // Check Administrative Distance
        if (EigrpProcess.parseMetricWeight(distanceString) != 0) {
            comp = form.adminDistanceField;
            MessageDialogs.showErrorAndFocus(form, comp, "Distance must be in the range from 1 to 255.");
            return false;
        }

        if (!IpAddress.isValidAddress(ipString)) {
            comp = form.ipAddressField;
            MessageDialogs.showErrorAndFocus(this, comp, "The IP address is invalid.");
            return false;
        }

        if (!NetworkMask.isValidMaskString(netmaskString)) {
            comp = form.netmaskField;
            MessageDialogs.showErrorAndFocus(this, comp, "The netmask is invalid.");
            return false;
        }
        
        // mode 2 is editing an existing entry
        if (mode != 2) {
            IpAddress address = new IpAddress(ipString);
            NetworkMask netmask = new NetworkMask(netmaskString);
            SummaryAddress na = new SummaryAddress(address, netmask, interfaceString, processId);
            // The candidate is built just to get its object key; a match in the network collection
            // means this address is already configured, and focus goes to the process combo.
            if (nc.get3(na.getObjectKey()) != null) {
                comp = form.asComboBox;
                MessageDialogs.showErrorAndFocus(this,comp,"IP Address " +ipString+ " already exists in EIGRP process " +processIdString+ ".");
                return false;
                }
        }        

        return true;
    }

    /** Initializes the dialog.
     * @param aMode the dialog mode; 2 means edit
     * @param anEntry the entry to edit, or null to add one
     * @param anAddress not used
     */
    @Override
    public void initialize(int aMode, Object anEntry, Object anAddress) {
        mode = aMode;
        originalEntry = (SummaryAddress) anEntry;

        // Interface names are added to whatever the combo already holds; the combo is not cleared
        // first.
        for (Iterator i = MainFrameController.currentDevice().getInterfaceNames().iterator(); i.hasNext();) {
            form.interfaceComboBox.addItem(i.next());
        }
         
        if (originalEntry != null) {
            // The process combo is narrowed to the entry's own AS number, so the edited entry
            // keeps its process.
            form.asComboBox.removeAllItems();
            form.asComboBox.addItem("" + originalEntry.getAsNumber());
            form.asComboBox.setEnabled(mode != 2);
            
            String mask = originalEntry.getMask().toString();
            // The mask is removed and then added back so it appears once in the list before it is
            // selected.
            form.netmaskField.removeItem(mask);
            form.netmaskField.addEntry(mask);
            form.netmaskField.setSelectedItem(mask);
            
            form.interfaceComboBox.setSelectedItem(originalEntry.getInterfaceName());
            form.interfaceComboBox.setEnabled(mode != 2);

            form.ipAddressField.setText(originalEntry.getAddress().toString());
            // Netmask and distance stay editable in both modes; only the process, interface and
            // address follow the mode.
            form.adminDistanceField.setText(""+originalEntry.getAdministrativeDistance());
            form.ipAddressField.setEnabled(mode != 2);
        }
        else {
            form.asComboBox.setEnabled(true);
            // With no entry to copy, the process combo lists every process on the device, and the
            // mask list is reset to its defaults.
            loadProcessIds();
            form.asComboBox.setEnabled(true);
            form.netmaskField.resetMasks();
            form.netmaskField.setEnabled(true);
            form.ipAddressField.setText("");
            form.ipAddressField.setEnabled(true);
        }
    }

    @Override
    public void reset() {
        // Builds entry from the current fields and assumes isActive has passed, since parseInt and
        // the address constructors get the text unchecked.
        int processId = Integer.parseInt((String)form.asComboBox.getSelectedItem());
        String ipString = form.ipAddressField.getText().trim();
        String netmaskString = form.netmaskField.getText().trim();
        String interfaceString = (String) form.interfaceComboBox.getSelectedItem();        
        // An empty distance field leaves distance at 0, and the check at the end then keeps the
        // SummaryAddress default; for example "90" sets 90, while "" sets nothing.
        int distance = 0;
        String distanceString = form.adminDistanceField.getText().trim();
        if (distanceString.length() > 0) {
            distance = Integer.parseInt(distanceString);
        }
        
        IpAddress address = new IpAddress(ipString);
        NetworkMask netmask = new NetworkMask(netmaskString);
        entry = new SummaryAddress(address, netmask, interfaceString,  processId);
        if (distance > 0)
            entry.setAdministrativeDistance(distance);
    }

    @Override
    public Component getComponent2() {
        // The form itself is the component the dialog shows.
        return this.form;
    }

    @Override
    public Object getEditedValue() {
        return this.entry;
    }

    /**
     * Fills the combo in the order the manager returns the ids; an empty array leaves it with no
     * selection, which isActive then rejects.
     */
    private void loadProcessIds() {
        form.asComboBox.removeAllItems();
        String[] processStrings = MainFrameController.currentDevice()
                .getEigrpManager().getProcessIds();
        for (int i = 0; i < processStrings.length; i++) {
            this.form.asComboBox.addItem(processStrings[i]);
        }
    }
}

