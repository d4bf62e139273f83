/*
 * Drives the add/edit dialog for a router blocking interface. populate fills the form's device and
 * direction lists and its text fields from a DeviceCollection and an optional existing entry.
 * pdmValidate then checks the typed values and builds a pending InterfaceAccessEntry, which
 * callers read through getPendingInterface and isModified. populate must run before pdmValidate or
 * getSelectedDevice, because it stores the collection used for the device lookup; pdmCancel and
 * clearState drop that state again. Each check that fails shows a message, focuses the control at
 * fault and returns false.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.access.DeviceCollection;
import com.cisco.idscommon.data.access.DeviceConfig;
import com.cisco.idscommon.data.access.HostCollection;
import com.cisco.idscommon.data.access.InterfaceAccessEntry;
import com.cisco.idscommon.data.access.InterfaceSettings;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Validation code for the Router Blocking interface dialog.
 */
public class RouterBlockingEditor implements Validatable
{
    //**************************************************************************
    // Constants
    //**************************************************************************

    public final static String MSG_TOO_MANY_INTERFACES =
        "More than {0} interfaces can be configured for blocking on {1}.";

    public final static String MSG_NO_ROUTER_DEVICE =
        "A router blocking device must first be configured.";

    public final static String LABEL_BLOCKING_INTERFACE =
        "Blocking Interface";

    public final static String LABEL_PRE_BLOCK_ACL =
        "Pre-Block ACL";

    public final static String LABEL_POST_BLOCK_ACL =
        "Post-Block ACL";

    public final static String MSG_TOO_LONG =
        "{0} must contain no more than {1} characters.  Your " +
        "input exceeded the limit by {2} characters.";

    public final static String MSG_SAME_ACLS =
        "Pre-Block ACL and Post-Block ACL cannot be the same.";

    public final static String MSG_ALREADY_CONFIGURED =
        "Blocking Interface already configured.";

    //**************************************************************************
    // Instance Data
    //**************************************************************************

    private InterfaceAccessEntry currentInterface;

    /**
     * pdmValidate builds this from the form. populate and clearState reset it to null.
     */
    private InterfaceAccessEntry pendingInterface;

    /**
     * This is the collection given to populate, and getSelectedDevice looks devices up in it.
     */
    private DeviceCollection devices;

    /**
     * The editor reads and writes this form's package-visible controls directly.
     */
    private InterfaceFormData panel;

    //**************************************************************************
    // Constructors
    //**************************************************************************

    public RouterBlockingEditor(InterfaceFormData panel)
    {
        this.panel = panel;
    }

    //**************************************************************************
    // Validatable Implementation
    //**************************************************************************

    public boolean pdmValidate()
    {
        // Get the input entries
        String interfaceName = this.panel.interfaceField.getText().trim();
        // This holds the label shown in the list for now and is replaced by its mapped value
        // further down.
        String direction = this.panel.directionChoice.getSelectedItem();
        String preAclName = this.panel.preBlockField.getText().trim();
        String postAclName = this.panel.postBlockField.getText().trim();

        // Get the pointer for the selected device
        DeviceConfig device = this.getSelectedDevice();
        // getSelectedDevice returns null when the router list is empty or the selected address is
        // not found in the collection.
        if (device == null)
        {
            // No device exists
            MessageDialog.displayMessage(this.panel,
                RouterBlockingEditor.MSG_NO_ROUTER_DEVICE,
                2);

            this.panel.routerChoice.requestFocus();
            return false;
        }

        // Get the interface block
        HostCollection interfaceCollection = device.getInterfaceBlock();
        InterfaceSettings interfaceSettings = interfaceCollection.getHostList();

        // If we're adding a new interface, enforce the limit
        int currentCount = interfaceCollection.size2();
        // The limit applies only when adding, which is when currentInterface is null. With 3
        // configured and 4 allowed, 3 + 1 > 4 is false and validation goes on; with 4 configured,
        // 5 > 4 rejects. Editing does not change the count, so it is not checked.
        int allowedCount = interfaceCollection.getIndexCount();
        if ((this.currentInterface == null) &&
            (currentCount + 1 > allowedCount))
        {
            // {0} gets the allowed count as a string and {1} the device address, both filled in by
            // MessageFormat.
            MessageDialog.displayMessage(this.panel,
                MessageFormat.format(RouterBlockingEditor.MSG_TOO_MANY_INTERFACES,
                Integer.toString(allowedCount),
                device.getDeviceAddress()),
                2);

            this.panel.routerChoice.requestFocus();
            return false;
        }

        // Map the selected interface label to its value
        TreeMap directions = device.getInterfaceBlock().getHostList().getInterfaces();
        // The list shows labels, and this map turns the chosen label into the stored direction.
        // With no map the label itself is kept, and a label missing from the map becomes null
        // through TreeMap.get.
        if (directions != null)
        {
            direction = (String) directions.get(direction);
        }

        // Validate the interface name
        String errorMsg = null;
        // Name, pre-block and post-block are each checked by a different method on the interface
        // settings. A non-null result is the message to show, and the field is selected so the
        // user can retype it.
        if ((errorMsg = interfaceSettings.validateName(interfaceName)) != null)
        {
            MessageDialog.displayMessage(this.panel,
                errorMsg, 2);

            this.panel.interfaceField.selectAll();
            this.panel.interfaceField.requestFocus();
            return false;
        }

        // Validate the pre-block access list
        if ((errorMsg = interfaceSettings.validateValue(preAclName)) != null)
        {
            MessageDialog.displayMessage(this.panel,
                errorMsg, 2);

            this.panel.preBlockField.selectAll();
            this.panel.preBlockField.requestFocus();
            return false;
        }

        // Validate the post-block access list
        if ((errorMsg = interfaceSettings.validateType(postAclName)) != null)
        {
            MessageDialog.displayMessage(this.panel,
                errorMsg, 2);

            this.panel.postBlockField.selectAll();
            this.panel.postBlockField.requestFocus();
            return false;
        }

        // Ensure that they're not the same
        if ((preAclName.length() > 0) &&
            (preAclName.equals(postAclName)))
        {
            // The clash test needs a non-empty pre-block name, so two blank names pass. The
            // comparison is exact and case-sensitive, made after trimming.
            MessageDialog.displayMessage(this.panel,
                RouterBlockingEditor.MSG_SAME_ACLS,
                2);
            this.panel.preBlockField.selectAll();
            this.panel.preBlockField.requestFocus();
            return false;
        }

        // Null out blank strings
        if (preAclName.length() == 0)
        {
            // Empty names become null before the entry is built, so a blank field is saved as no
            // ACL rather than as an empty string.
            preAclName = null;
        }
        if (postAclName.length() == 0)
        {
            postAclName = null;
        }

        // Construct the interface to be saved
        this.pendingInterface =
            new InterfaceAccessEntry(
            interfaceName, direction, preAclName, postAclName);

        // Ensure the interface isn't a duplicate
        if ((this.currentInterface == null ||
            !this.currentInterface.getObjectKey().equals(
            this.pendingInterface.getObjectKey())) &&
            interfaceCollection.containsKey(
            this.pendingInterface.getObjectKey()))
        {
            // A key clash is rejected when adding, or when an edit changed the key. An edit that
            // keeps its key would otherwise match its own stored entry.
            MessageDialog.displayMessage(this.panel,
                RouterBlockingEditor.MSG_ALREADY_CONFIGURED,
                2);
            this.panel.interfaceField.selectAll();
            this.panel.interfaceField.requestFocus();
            return false;
        }

        // On success pendingInterface holds the entry to save, and getPendingInterface returns it.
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
     * Resets all three state fields to null, so populate must be called again before validating or
     * looking up a device.
     */
    public void clearState()
    {
        this.currentInterface = null;
        this.pendingInterface = null;
        this.devices = null;
    }

    //**************************************************************************
    // Functionality
    //**************************************************************************

    public void populate(InterfaceAccessEntry interfaceAccess,
                         DeviceCollection devices)
    {
        // Populate the device list with interface-type devices
        DeviceConfig config = null;
        // The device list is rebuilt from scratch in the collection's key order and keeps only
        // interface-type devices.
        this.panel.routerChoice.removeAll();
        for (Enumeration deviceKeys = devices.keys(); deviceKeys.hasMoreElements(); )
        {
            String key = (String) deviceKeys.nextElement();

            DeviceConfig device = (DeviceConfig) devices.get2(key);
            if (device.getType() == DeviceConfig.TYPE_INTERFACES)
            {
                this.panel.routerChoice.add(device.getDeviceAddress().toString());
                // config is overwritten on every match, so it ends as the last interface-type
                // device in enumeration order. The direction list below is taken from that device.
                config = device;
            }
        }

        // Populate the interface list for the last interface-type device found
        this.panel.directionChoice.removeAll();
        // With no interface-type device, the direction list stays empty.
        if (config != null)
        {
            // Get the list of interfaces for this device
            InterfaceSettings interfaceSettings =
                config.getInterfaceBlock().getHostList();

            // Determine which interface to preselect
            String defaultInterface = null;
            // When editing, the entry's own direction is preselected; when adding, the settings'
            // default is.
            if (interfaceAccess != null)
            {
                defaultInterface = interfaceAccess.getDirection();
            }
            else
            {
                defaultInterface = interfaceSettings.getDefaultInterface();
            }

            // Populate the combo box, and preselect if we have a default.
            for (Iterator i = interfaceSettings.getInterfaces().entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry) i.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                this.panel.directionChoice.add(key);
                // Map keys are the labels shown and values are the stored directions, so the test
                // matches on the value but selects by key. If no value matches, no explicit
                // selection is made.
                if (value.equals(defaultInterface))
                {
                    this.panel.directionChoice.select(key);
                }
            }
        }

        // If editing an existing interface, initialize the form controls here
        if (interfaceAccess != null)
        {
            // The entry's grandparent is its device. That device is selected and the list
            // disabled, so an edit stays on the same router.
            DeviceConfig selectedDevice = (DeviceConfig)
                interfaceAccess.getParent2().getParent2();

            // Disable the device combo-box if editing
            this.panel.routerChoice.setEnabled(false);
            this.panel.routerChoice.select(
                selectedDevice.getDeviceAddress().toString());

            // Populate the edit boxes
            this.panel.interfaceField.setText(
                interfaceAccess.getInterfaceName());
            this.panel.preBlockField.setText(interfaceAccess.getPreAclName());
            this.panel.postBlockField.setText(interfaceAccess.getPostAclName());
        }
        else
        {
            // Enable the device combo-box, clear the other fields
            this.panel.routerChoice.setEnabled(true);
            // Adding starts with empty text fields and an enabled device list.
            this.panel.interfaceField.setText(null);
            this.panel.preBlockField.setText(null);
            this.panel.postBlockField.setText(null);
        }

        // State is stored after the controls are filled. pendingInterface is reset so a result
        // from an earlier use of the dialog is not returned.
        this.currentInterface = interfaceAccess;
        this.devices = devices;
        this.pendingInterface = null;

        // Put the focus in the appropriate place
        if (interfaceAccess != null)
        {
            // Editing focuses the interface name because the device is fixed. Adding starts at the
            // device list.
            this.panel.interfaceField.requestFocus();
        }
        else
        {
            this.panel.routerChoice.requestFocus();
        }
    }

    /**
     * Adding always counts as modified. Editing counts as modified unless the original equals the
     * pending entry, which stays null until pdmValidate builds it.
     */
    public boolean isModified()
    {
        return (this.currentInterface == null ||
            !this.currentInterface.equals(this.pendingInterface));
    }

    public InterfaceAccessEntry getPendingInterface()
    {
        return this.pendingInterface;
    }

    /**
     * Resolves the selected address to the matching DeviceConfig in the stored collection. It
     * builds a throw-away DeviceConfig that carries only that address, then looks up the object
     * key it produces.
     */
    public DeviceConfig getSelectedDevice()
    {
        String deviceName = this.panel.routerChoice.getSelectedItem();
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
