package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.access.IpNetmask;
import com.cisco.idscommon.data.access.NeverBlockCollection;

import java.text.MessageFormat;

/**
 * Manages input from the IpAddressMaskPanel dialog prompt for adding or editing never block
 * entries.
 * 
 */
public class NeverBlockEntryEditor implements Validatable {

    /**
     * Error messages for never blocking
     */
    public static final String invalidIpMessage = "IP Address is invalid.";

    public static final String invalidMaskMessage = "Mask is invalid.";

    public static final String maskInconsistentMessage = "Mask is inconsistent with IP Address.";

    public static final String duplicateEntryMessage = "IP Address and Mask already exist.";

    public static final String maxHostsMessage = "No more than {0} never block hosts can be configured.";

    public static final String maxNetworksMessage = "No more than {0} never block networks can be configured.";

    /**
     * Never block entry, if any, involved in this edit. null indicates a new entry is being added.
     */
    private IpNetmask originalEntry;

    /**
     * Temporary copy of edited values until validated.
     */
    private IpNetmask pendingEntry;

    /**
     * If validated, the container of the pending entry.
     */
    NeverBlockCollection blockingData;

    /**
     * The GUI front-end to this class.
     */
    private IpAddressMaskPanel form;

    /**
     * The value in the mask field if the dialog is blank.
     */
    private static final String DEFAULT_MASK = "255.255.255.255";

    /**
     * Constructor
     */
    public NeverBlockEntryEditor(IpAddressMaskPanel panel) {
        this.form = panel;
    }

    /**
     * loadEntry must set blockingData before this runs, or the duplicate and limit checks throw.
     */
    public boolean pdmValidate() {
        // fetch widget data
        String ipAddressText = form.ipAddressField.getText().trim();
        String maskText = form.maskField.getText().trim();

        // Validate the fields
        // The IP must be a valid address
        if (!DMCommonIPAddressType.isValidAddress(ipAddressText)) {
            MessageDialog.displayMessage(form, invalidIpMessage, 2);
            form.ipAddressField.selectAll();
            form.ipAddressField.requestFocus();
            return false;
        }

        // Check mask syntax
        if (!SubnetMask.isValidMaskText(maskText)) {
            MessageDialog.displayMessage(form, invalidMaskMessage, 2);
            form.maskField.getTextField().requestFocus();
            return false;
        }

        // Create pending entry. Construction should always succeed.
        DMCommonIPAddressType ipAddress = new DMCommonIPAddressType(ipAddressText);
        SubnetMask mask = new SubnetMask(maskText);

        // Check IP compatibility with mask
        if (!ipAddress.sameAddress(ipAddress.applyMask(mask))) {
            MessageDialog.displayMessage(form, maskInconsistentMessage, 2);
            form.maskField.getTextField().requestFocus();
            return false;
        }

        // Keep the pending entry for the caller
        pendingEntry = new IpNetmask(ipAddress, mask);

        // Do not add an entry with a duplicate never block key
        if ((originalEntry == null || !originalEntry.equals(pendingEntry))
            && blockingData.containsKey(pendingEntry.getObjectKey())) {
            MessageDialog.displayMessage(form, duplicateEntryMessage, 2);
            form.ipAddressField.selectAll();
            form.ipAddressField.requestFocus();
            return false;
        }

        // Enforce table limits if adding a record or changing host/network status
        SubnetMask oldMask = (originalEntry != null) ? originalEntry.getNetmask() : null;
        // An all-ones mask marks a host entry, and any other mask marks a network entry. Hosts and
        // networks have separate limits.
        boolean maskChanged = (oldMask != null)
                              && mask.isAllOnes() != oldMask.isAllOnes();
        // Counts change only when a new entry is added or an edit moves an entry between host and
        // network. A same-kind edit is not limited.
        if (originalEntry == null || maskChanged) {
            boolean adding;
            int count;
            // adding is true for host entries and selects which count, limit and message are used.
            if (adding = mask.isAllOnes()) {
                count = blockingData.countEnabledEntries();
            } else {
                count = blockingData.countDisabledEntries();
            }

            // Make sure there are available slots in this table
            int total = blockingData.getEntryTotal(adding);
            // With total 5 and count 5, one more would make 6, so the entry is refused.
            if (count + 1 > total) {
                String message = MessageFormat.format((adding) ? maxHostsMessage
                                                              : maxNetworksMessage,
                                                      Integer.toString(total));
                MessageDialog.displayMessage(form, message, 2);
                form.maskField.getTextField().requestFocus();
                return false;
            }
        }

        return true;
    }

    /*
     * Returns true.
     */
    public boolean pdmCancel() {
        this.reset();
        return true;
    }

    /**
     * Clears all internal state but does not change any user properties.
     */
    public void reset() {
        originalEntry = null;
        pendingEntry = null;
        blockingData = null;
    }

    public String pdmGetHelpURL() {
        return null;
    }

    /**
     * Initiate addition of an entry to the never block list or modification of an existing never
     * block entry; a null entry means a new one is added. The pending entry will be null until
     * modifications are successfully validated.
     * 
     * @param entry
     * @param neverBlockData
     */
    public void loadEntry(IpNetmask entry, NeverBlockCollection neverBlockData) {
        if (entry != null) {

            // Restore last known good ipAddress and mask settings
            form.ipAddressField.setText(entry.getIpAddress().toString());
            form.maskField.selectMask(entry.getNetmask().toString());
        } else {

            // Clear the widgets
            form.ipAddressField.setText(null);
            form.maskField.selectMask(DEFAULT_MASK);
        }
        // Activate the new/current entry state
        this.originalEntry = entry;
        this.blockingData = neverBlockData;
        this.pendingEntry = null;
        form.ipAddressField.requestFocus();
    }

    /**
     * Returns true if a modification has been made to the original object or if a new entry is
     * being added.
     * 
     * @return boolean
     */
    public boolean isModified() {
        return originalEntry == null || !originalEntry.equals(pendingEntry);
    }

    /**
     * Returns the last known validated never block entry or null if the editor has never been used
     * (or cancelled or reset).
     * 
     * @return IpNetmask
     */
    public IpNetmask getValidatedEntry() {
        return pendingEntry;
    }

}
