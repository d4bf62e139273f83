package com.cisco.pdm.eigrp;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.eigrp.AreaNetwork;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

/**
 * A class that allows the user to create a new EIGRP network command.
 */
public class EigrpNetworkEditor implements EditableItem, KeyListener {
    
    private EigrpNetworkPanel form = new EigrpNetworkPanel();
    
    // The original item we are presented with.
    private AreaNetwork originalNetwork;
    
    // The edited result.
    private AreaNetwork resultNetwork;
    
    /**
     * 2 means editing, the same value as EDIT_MODE in the other editors.
     */
    private int mode;
    
    /**
     * Default constructor that creates the GUI.
     */
    public EigrpNetworkEditor() {
        form.ipAddressField.addKeyListener(this);
    }
    
    
    /**
     * The GUI to show.
     * 
     * @return The form.
     */
    @Override
    public Component getComponent2() {
        return form;
    }
    
    
    /**
     * Get the EIGRP command that the user built.
     * 
     * @return The EIGRP command.
     */
    @Override
    public Object getEditedValue() {
        return resultNetwork;
    }
    
    
    /**
     * Whether the edited value was actually changed.
     * 
     * @return True if the result differs from the original, false otherwise.
     */
    @Override
    public boolean isModified3() {
        // resultNetwork is set by initialize in both branches, so it is not null here after
        // initialize.
        return !resultNetwork.equals(originalNetwork);
    }
    
    
    /**
     * The title of the editor.
     * 
     * @return The correct title based on whether we are adding or editing.
     */
    @Override
    public String getTitle() {
        return mode == 2 ? "Edit EIGRP Network" : "Add EIGRP Network";
    }
    
    
    /**
     * Initialize the editor for use.
     * 
     * @param mode Whether we are adding or editing.
     * @param obj The network if we are editing, null otherwise.
     * @param startTab Unused.
     */
    @Override
    public void initialize(int mode, Object obj, Object startTab) {
        
        this.mode = mode;
        originalNetwork = (AreaNetwork)obj;
        
        // The combo is refilled with the process ids on every call to initialize.
        populateAsNumbers();
        
        if (null == originalNetwork) {
            // Adding a new network.
            form.asComboBox.setEnabled(true);
            form.ipAddressField.setText("");
            form.netmaskField.setSelectedItem("");
            resultNetwork = new AreaNetwork("", "", 0);
        }
        else {
            // The AS number can't be changed while editing.
            form.asComboBox.setEnabled(mode != 2);
            // The combo holds process ids as strings, so the AS is selected by its string form.
            form.asComboBox.setSelectedItem(Integer.toString(originalNetwork.getProcessId()));
            form.ipAddressField.setText(originalNetwork.getAddress());
            form.netmaskField.setSelectedItem(originalNetwork.getNetmask());
            resultNetwork = (AreaNetwork)originalNetwork.clone();
        }
        
    }
    
    
    /**
     * Build the result from the values on the form.
     */
    @Override
    public void reset() {
        // Requires a selected AS. Integer.parseInt throws NumberFormatException on a null or empty
        // value. Arguments follow the constructor order: address, netmask, AS.
        int asNumber = Integer.parseInt((String)form.asComboBox.getSelectedItem());
        String ipAddress = form.ipAddressField.getText().trim();
        String netmask = form.netmaskField.getText().trim();        
        resultNetwork = new AreaNetwork(ipAddress, netmask, asNumber);
    }
    

    private void populateAsNumbers()
    {
        String[] processIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
        form.asComboBox.removeAllItems();
        
        for (int i = 0; i < processIds.length; i++) {
            form.asComboBox.addItem(processIds[i]);
        }
    }
    
    
    /**
     * Ensure that the user entered stuff correctly.
     * 
     * @return True if the data is correct, false otherwise.
     */
    @Override
    public boolean isActive() {
        
        String as = (String)form.asComboBox.getSelectedItem();
        // Rejects an empty AS before the parse below, which would otherwise throw.
        if (null == as || as.length() < 1) {
            MessageDialogs.showErrorAndFocus(this, form.asComboBox, "Incorrect EIGRP AS. Valid EIGRP AS value can be from 1 to 65535.");
            return false;
        }
        int asNumber = Integer.parseInt((String)form.asComboBox.getSelectedItem());
        
        String ipAddress = form.ipAddressField.getText().trim();
        if (false == IpAddress.isValidAddress(ipAddress)) {
            MessageDialogs.showErrorAndFocus(this, form.ipAddressField, "Enter a valid IP address.");
            return false;
        }
        
        String netmask = form.netmaskField.getText().trim();
        if (false == NetworkMask.isValidMaskString(netmask)) {
            MessageDialogs.showErrorAndFocus(this, form.netmaskField, "Enter a valid netmask.");
            return false;
        }
        
        // Make sure that this thing doesn't already exist.
        if (mode != 2) {
            Enumeration i = MainFrameController.currentDevice().
                getEigrpManager().getValueEnumeration();
            EigrpProcess temp;
            while (i.hasMoreElements()) {
                temp = (EigrpProcess) i.nextElement();
                
                if (temp.getDistributeListSet().containsRedistribution(ipAddress, netmask, asNumber)) {
                    MessageDialogs.showErrorAndFocus(this, form.ipAddressField, "This network already exists.");
                    return false;
                }
            }
        }
        
        return true;

    }
    
    
    /**
     * Whether the form can be edited.
     * 
     * @return True always.
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    
    /**
     * The help ID.
     * 
     * @return The help ID.
     */
    @Override
    public String getCaption() {
        return "rtg_eigrp_setup_networks";
    }


    @Override
    public void keyTyped(KeyEvent e) { }
    
    @Override
    public void keyPressed(KeyEvent e) { }

    @Override
    public void keyReleased(KeyEvent e) { }

}

