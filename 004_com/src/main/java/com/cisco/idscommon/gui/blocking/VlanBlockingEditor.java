/*
 * Drives the add/edit dialog for a VLAN blocking entry. populate lists the VLAN-type devices and
 * fills the form from an optional existing entry. pdmValidate then checks the VLAN id and both
 * VACL names and builds a pending VlanAccessEntry, which getPendingVlan and isModified report.
 * populate must come first, because it stores the device collection that getSelectedDevice
 * searches; pdmCancel and clearState clear it again. Validation stops at the first failure, shows
 * a message and focuses the field at fault.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.access.DeviceCollection;
import com.cisco.idscommon.data.access.DeviceConfig;
import com.cisco.idscommon.data.access.ServerPaths;
import com.cisco.idscommon.data.access.VlanAccessEntry;
import com.cisco.idscommon.data.access.VlanAccessList;

import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Validation code for the VLAN blocking dialog.
 */
public class VlanBlockingEditor implements Validatable
{
    //**************************************************************************
    // Constants
    //**************************************************************************

    public final static String MSG_VLAN_CAPACITY_EXCEEDED_PLACEHOLDER =
        "No more than {0} VLANs can be configured for blocking on {1}.";

    public final static String MSG_NO_VLAN_DEVICE =
        "A Cat 6K blocking device must first be configured.";

    public final static String LABEL_VLAN_ID =
        "VLAN ID";

    public final static String MSG_SAME_VACLS =
        "Pre-Block VACL and Post-Block VACL cannot be the same";

    public final static String MSG_VLAN_ALREADY_CONFIGURED =
        "VLAN ID already configured.";

    //**************************************************************************
    // Instance Data
    //**************************************************************************

    private VlanAccessEntry currentVlan;

    /**
     * pdmValidate builds this from the form, and populate and clearState reset it to null.
     */
    private VlanAccessEntry pendingVlan;

    /**
     * This is the collection given to populate and searched by getSelectedDevice.
     */
    private DeviceCollection devices;

    /**
     * The editor reads and writes this form's package-visible controls directly.
     */
    private Cat6KBlockingPanel panel;

    //**************************************************************************
    // Constructors
    //**************************************************************************

    public VlanBlockingEditor(Cat6KBlockingPanel panel)
    {
        this.panel = panel;
    }

    //**************************************************************************
    // Validatable Implementation
    //**************************************************************************

    public boolean pdmValidate()
    {
        // Get the input entries
        String vlanId = this.panel.vlanChoice.getText().trim();
        // Values are trimmed, so surrounding spaces never reach validation or the saved entry.
        String preAclName = this.panel.preBlockVacl.getText().trim();
        String postAclName = this.panel.postBlockVacl.getText().trim();

        // Get the pointer for the selected device
        DeviceConfig device = this.getSelectedDevice();
        // This is null when the device list is empty or the selected address is not in the
        // collection.
        if (device == null)
        {
            // No device exists
            MessageDialog.displayMessage(this.panel,
                VlanBlockingEditor.MSG_NO_VLAN_DEVICE,
                2);

            this.panel.deviceChoice.requestFocus();
            return false;
        }

        // Get the VLAN block
        VlanAccessList vlanCollection = device.getVlanBlock();
        // The block's summary object supplies the three field checks used below.
        ServerPaths paths = vlanCollection.getSummary();

        // If we're adding a new VLAN, enforce the limit
        int currentCount = vlanCollection.size2();
        // The limit applies only when adding. With 7 configured and 8 allowed, 7 + 1 > 8 is false
        // and validation goes on; with 8 configured, 9 > 8 rejects.
        int allowedCount = vlanCollection.getMaxVlans();
        if ((this.currentVlan == null) &&
            (currentCount + 1 > allowedCount))
        {
            // {0} is the allowed count as a string and {1} the device address.
            MessageDialog.displayMessage(this.panel,
                MessageFormat.format(VlanBlockingEditor.MSG_VLAN_CAPACITY_EXCEEDED_PLACEHOLDER,
                Integer.toString(allowedCount),
                device.getDeviceAddress()),
                2);

            this.panel.deviceChoice.requestFocus();
            return false;
        }

        // Validate the VLAN id
        String errorMsg = null;
        // The VLAN id, pre-block name and post-block name each go through a different method on
        // the summary. A non-null return is the message shown, and the field is selected for
        // retyping.
        if ((errorMsg = paths.validateUserPath(vlanId)) != null)
        {
            MessageDialog.displayMessage(this.panel, errorMsg, 2);
            this.panel.vlanChoice.selectAll();
            this.panel.vlanChoice.requestFocus();
            return false;
        }

        // Validate the pre-block access list
        if ((errorMsg = paths.validateHostPath(preAclName)) != null)
        {
            MessageDialog.displayMessage(this.panel, errorMsg, 2);
            this.panel.preBlockVacl.selectAll();
            this.panel.preBlockVacl.requestFocus();
            return false;
        }

        // Validate the post-block access list
        if ((errorMsg = paths.validateNetworkPath(postAclName)) != null)
        {
            MessageDialog.displayMessage(this.panel, errorMsg, 2);
            this.panel.postBlockVacl.selectAll();
            this.panel.postBlockVacl.requestFocus();
            return false;
        }

        // Ensure that they're not the same
        if ((preAclName.length() > 0) &&
            (preAclName.equals(postAclName)))
        {
            // The clash test needs a non-empty pre-block name, so two blank names pass.
            MessageDialog.displayMessage(this.panel,
                VlanBlockingEditor.MSG_SAME_VACLS, 2);
            this.panel.preBlockVacl.selectAll();
            this.panel.preBlockVacl.requestFocus();
            return false;
        }

        // Null out blank strings
        if (preAclName.length() == 0)
        {
            // Empty VACL names become null. The VLAN id is then parsed as an int, which happens
            // only after validateUserPath accepted it; Integer.parseInt throws on a non-numeric
            // string.
            preAclName = null;
        }
        if (postAclName.length() == 0)
        {
            postAclName = null;
        }

        // Construct the VLAN to be saved
        this.pendingVlan =
            new VlanAccessEntry(
                Integer.parseInt(vlanId),
                preAclName,
                postAclName);

        // Ensure the VLAN isn't a duplicate
        if ((this.currentVlan == null ||
            !this.currentVlan.getObjectKey().equals(
                this.pendingVlan.getObjectKey())) &&
            vlanCollection.containsKey(
                this.pendingVlan.getObjectKey()))
        {
            // A key clash is rejected when adding, or when an edit changed the key. An edit that
            // keeps its key would otherwise match its own stored entry.
            MessageDialog.displayMessage(this.panel,
                VlanBlockingEditor.MSG_VLAN_ALREADY_CONFIGURED,
                2);

            this.panel.vlanChoice.selectAll();
            this.panel.vlanChoice.requestFocus();
            return false;
        }

        // On success pendingVlan holds the entry to save.
        return true;
    }

    /**
     * Cancelling always succeeds and forgets the edited entry, the pending entry and the device
     * collection.
     */
    public boolean pdmCancel()
    {
        this.clearState();
        return true;
    }

    /**
     * No help page is offered.
     */
    public String pdmGetHelpURL()    { return null; }
    /**
     * Resets all three state fields to null, so populate must be called again before validating.
     */
    public void clearState()
    {
        this.currentVlan = null;
        this.pendingVlan = null;
        this.devices = null;
    }

    //**************************************************************************
    // Functionality
    //**************************************************************************

    public void populate(
        VlanAccessEntry element,
        DeviceCollection devices)
    {
        // Build the device list with devices configured for blocking VLANs
        this.panel.deviceChoice.removeAll();
        // Only VLAN-type devices are listed, in the collection's key order. Unlike the router
        // editor, no direction list depends on a device here.
        for (Enumeration deviceKeys = devices.keys(); deviceKeys.hasMoreElements(); )
        {
            String key = (String) deviceKeys.nextElement();

            DeviceConfig device = (DeviceConfig) devices.get2(key);
            if (device.getType() == DeviceConfig.TYPE_VLANS)
            {
                this.panel.deviceChoice.add(device.getDeviceAddress().toString());
            }
        }

        // If editing an existing VLAN, pre-populate the form controls
        if (element != null)
        {
            // The entry's grandparent is its device. That device is selected and the list
            // disabled, so an edit stays on the same device.
            DeviceConfig selectedDevice = (DeviceConfig)
                element.getParent2().getParent2();

            // Disable the device combo-box if editing
            this.panel.deviceChoice.setEnabled(false);
            this.panel.deviceChoice.select(
                selectedDevice.getDeviceAddress().toString());

            // Populate the edit boxes
            this.panel.vlanChoice.setText(String.valueOf(element.getVlanId()));
            // The VLAN id field above is filled from the int id as text, and these fields are
            // filled with the stored VACL names.
            this.panel.preBlockVacl.setText(element.getPreVaclName());
            this.panel.postBlockVacl.setText(element.getPostVaclName());
        }
        else
        {
            // Enable the device combo-box
            this.panel.deviceChoice.setEnabled(true);
            // Adding starts with empty text fields and an enabled device list.
            this.panel.vlanChoice.setText(null);
            this.panel.preBlockVacl.setText(null);
            this.panel.postBlockVacl.setText(null);
        }

        // State is stored after the controls are filled, and pendingVlan is reset.
        this.currentVlan = element;
        this.devices = devices;
        this.pendingVlan = null;

        // Put the focus in the appropriate place
        if (element != null)
        {
            // Editing focuses the VLAN id because the device is fixed. Adding starts at the device
            // list.
            this.panel.vlanChoice.requestFocus();
        }
        else
        {
            this.panel.deviceChoice.requestFocus();
        }
    }

    /**
     * Adding always counts as modified. Editing counts as modified unless the original equals the
     * pending entry, which stays null until pdmValidate builds it.
     */
    public boolean isModified()
    {
        return (this.currentVlan == null ||
            !this.currentVlan.equals(this.pendingVlan));
    }

    public VlanAccessEntry getPendingVlan()
    {
        return this.pendingVlan;
    }

    /**
     * Resolves the selected address to the matching DeviceConfig in the stored collection by
     * building a throw-away DeviceConfig with only that address and looking up its object key.
     */
    public DeviceConfig getSelectedDevice()
    {
        String deviceName = this.panel.deviceChoice.getSelectedItem();
        // Choice.getSelectedItem returns null when the list has no items.
        if (deviceName == null)
        {
            return null;
        }

        // Construct a lookup key for this device
        DMCommonIPAddressType deviceAddress =
            new DMCommonIPAddressType(deviceName);
        DeviceConfig fakeConfig = new DeviceConfig(null);
        fakeConfig.setDeviceAddress(deviceAddress);

        // Get a pointer to the device entry
        return (DeviceConfig) this.devices.get2(fakeConfig.getObjectKey());
    }
}
