package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.AccessListEntry;
import com.cisco.idscommon.data.config.NetworkAccessList;

/**
 * This is the object model for the editing interface to allow the editing
 * of an address and net mask.  When new values have been provided and
 * there is no data integrity issue, this class will create a new
 * AccessListEntry object containing the new values.
 *
 */
public class AddressMaskEditor 
implements Validatable
{
    
    //PRIVATE VARIABLES
    
    private AccessListEntry originalEntry;
    /**
     * Null until pdmValidate builds an entry; loadEntry and clear reset it to null.
     */
    private AccessListEntry newEntry;
    private NetworkAccessList entryTable;
    private NetworkAddressPanel dialog;
    
    //PUBLIC CONSTANTS
    
    public static final String INVALID_IP_MESSAGE = 
        "IP Address is not valid.";
    public static final String INVALID_MASK_MESSAGE = 
        "Network Mask is not valid.";
    public static final String MASK_MISMATCH_MESSAGE =
        "Network Mask is inconsistent with the IP Address.";
    public static final String DUPLICATE_ENTRY_MESSAGE = 
        "IP Address and Mask values for this host already exist.";
    private static final String DEFAULT_MASK = "255.255.255.255";
    
    /**
     * Construct and initialize the class.
     * @param dialog The dialog that this class is acting on.
     */
    public AddressMaskEditor(NetworkAddressPanel dialog)
    {
        this.dialog = dialog;
    }
    
    /**
     * Validation method.  Check the values from the dialog to see if
     * they form a valid entry.  If it is valid, store the values
     * into a new AccessListEnbtry object.
     */
    public boolean pdmValidate()
    {
        
        // Both fields are trimmed, so surrounding spaces never fail validation.
        String ip = dialog.ipAddressField.getTrimmedText();
        String mask = dialog.netmaskField.getText().trim();
        
        // The checks run in a fixed order: address, mask, mask consistency, then duplicates. The
        // first failure shows its message, selects and focuses the field to correct, and returns
        // false.
        if (!DMCommonIPAddressType.isValidAddress(ip))
        {
            MessageDialog.displayMessage(dialog, INVALID_IP_MESSAGE, 2);
            dialog.ipAddressField.selectAll();
            dialog.ipAddressField.requestFocus();
            return false;
        }
        
        if (!SubnetMask.isValidMaskText(mask))
        {
            MessageDialog.displayMessage(dialog, INVALID_MASK_MESSAGE, 2);
            dialog.netmaskField.getTextField().selectAll();
            dialog.netmaskField.getTextField().requestFocus();
            return false;
        }
        
        
        // Parsing happens only after both text checks pass, so the constructors only see text
        // already accepted.
        DMCommonIPAddressType address = new DMCommonIPAddressType(ip);
        SubnetMask subnetMask = new SubnetMask(mask);
        
        if (!address.sameAddress(address.applyMask(subnetMask)))
        {
            MessageDialog.displayMessage(dialog, MASK_MISMATCH_MESSAGE, 2);
            dialog.netmaskField.getTextField().selectAll();
            dialog.netmaskField.getTextField().requestFocus();
            return false;
        }
        
        
        newEntry = new AccessListEntry(address, subnetMask);
        
        // A new entry, or an edited entry whose key changed, is checked against the table. This needs
        // entryTable from loadEntry, because clear sets it to null.
        if (originalEntry == null
            || !originalEntry.getObjectKey().equals(newEntry.getObjectKey()))
        {
            if (entryTable.containsKey(newEntry.getObjectKey()))
            {
                MessageDialog.displayMessage(dialog, DUPLICATE_ENTRY_MESSAGE, 2);
                dialog.ipAddressField.selectAll();
                dialog.ipAddressField.requestFocus();
                return false;
            }
        }
        
        //we're good!
        return true;
    }
    
    /**
     * Cancel method.  Simply clear the private variables.
     */
    public boolean pdmCancel()
    {
        clear();
        return true;
    }
    
    /**
     * Clear the private variables.
     */
    public void clear()
    {
        // After this call, loadEntry must run again before pdmValidate.
        originalEntry = null;
        newEntry = null;
        entryTable = null;
    }
    
    /**
     * This dialog has no help.
     */
    public String pdmGetHelpURL()
    {
        return null;
    }
    
    /**
     * Load the specified Access List Entry values into the controls.
     * If the specified entry is null, assume this class has been
     * called to add a new entry, and fill the dialog fields with
     * appropriate default values.
     */
    public void loadEntry(AccessListEntry originalEntry, 
                          NetworkAccessList entryTable)
    {
        if (originalEntry != null)
        {
            dialog.ipAddressField.setText(originalEntry.getAddress().toString());
            dialog.netmaskField.selectMask(originalEntry.getProtocol().toString());
        }
        else
        {
            // A new entry starts with an empty address and the single-host mask.
            dialog.ipAddressField.setText(null);
            dialog.netmaskField.selectMask(DEFAULT_MASK);
        }
        
        // The entry and table are stored after the fields are filled. newEntry is reset so a
        // previous result cannot be returned.
        this.originalEntry = originalEntry;
        this.entryTable = entryTable;
        this.newEntry = null;
        
        dialog.ipAddressField.requestFocus();
    }
    
    /**
     * Return true if there is a difference between the current
     * controls and the original entry this class was initialized with.
     * If there are differences, it means something has changed and the
     * config will have to be saved.
     */
    public boolean isModified()
    {
        // Adding always counts as a change. When editing, newEntry is null until a successful
        // pdmValidate, so before that the entry reports modified.
        return ((originalEntry == null) || (!originalEntry.equals(newEntry)));
    }
    
    /**
     * Returns the new entry.  The entry will be null unless
     * the pdmValidate method has been called and executed successfully.
     */
    public AccessListEntry getNewEntry()
    {
        return newEntry;
    }
    
}
