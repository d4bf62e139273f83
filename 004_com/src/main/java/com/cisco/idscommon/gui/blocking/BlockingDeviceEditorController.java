/*
 * Drives a blocking-device edit dialog. load fills the view's choices and fields from an existing
 * device, or from defaults for a new one, and keeps the profile, type and device collections it
 * was given. pdmValidate reads the view back, checks addresses, duplicates and per-type and
 * interface limits, and builds editedDevice, which callers read through getEditedDevice and
 * hasChanges. As the item listener on the type choice, it enables the response checkboxes to match
 * the chosen type. load must run before pdmValidate or any type-change event, because both look up
 * deviceTypeMap and deviceRegistry, which reset and pdmCancel set back to null.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

public class BlockingDeviceEditorController implements Validatable, ItemListener {

    public static final String invalidIpMessage = "IP Address is invalid.";
    public static final String invalidNatMessage = "Sensor's NAT Address is invalid.";
    public static final String duplicateIpMessage = "IP Address already exists.";
    public static final String clearInterfacesMessage = "Clear Blocking Interfaces for this Device.";
    public static final String clearInterfacesWarning = "Changing the type of the blocking device will clear " + "all of its blocking interfaces.";
    public static final String maxDevicesMessage = "No more than {0} {1} blocking devices can be configured.";
    public static final String maxInterfacesMessage = "No more than {0} combined PIX/ASA blocking devices, " + "router blocking device interfaces, " + "and Cat 6K blocking device interfaces can be configured, " + "as restricted by the maximum interfaces value.";
    /**
     * Device passed to load; null means a new device is being added, which turns on the duplicate
     * and limit checks in pdmValidate.
     */
    private com.cisco.idscommon.data.access.DeviceConfig originalDevice;
    /**
     * Assigned by pdmValidate once the address and option-count checks pass, so it can be non-null
     * even when a later check rejects the input; load and reset clear it.
     */
    private com.cisco.idscommon.data.access.DeviceConfig editedDevice;
    private com.cisco.idscommon.data.access.UserProfileCollection deviceTable;
    private com.cisco.idscommon.data.access.DeviceCollection deviceRegistry;
    /**
     * Interfaces already in use across blocking devices, as passed to load; pdmValidate compares
     * it with maxInterfaces.
     */
    private int usedInterfaces;
    private int maxInterfaces;
    private com.cisco.idscommon.data.access.DeviceTypeMap deviceTypeMap;
    private BlockingDeviceView view;

    /**
     * Registering on the type choice is what routes selection changes to itemStateChanged.
     */
    public BlockingDeviceEditorController(BlockingDeviceView view) {
        this.view = view;
        view.deviceTypeChoice.addItemListener(this);
    }

    /**
     * Runs its checks in a fixed order: device address, NAT address, option count, duplicate
     * address, per-type limit, interface limit, then confirmation of clearing interfaces. At the
     * first failure it shows a message, focuses the field at fault and returns false.
     */
    public boolean pdmValidate() {
        String deviceAddress = view.ipField.getText().trim();
        String natAddress = view.natField.getText().trim();
        String profileName = view.loginProfileChoice.getSelectedItem().trim();
        // The device address is required, so an empty field fails here.
        if(!DMCommonIPAddressType.isValidAddress(deviceAddress)) {
            MessageDialog.displayMessage(view, "IP Address is invalid.", 2);
            view.ipField.getTextField().selectAll();
            view.ipField.requestFocus();
            return false;
        }
        // The NAT address is optional: an empty field skips this check and is passed to
        // DeviceConfig as null.
        if(natAddress.length() != 0 && !DMCommonIPAddressType.isValidAddress(natAddress)) {
            MessageDialog.displayMessage(view, "Sensor's NAT Address is invalid.", 2);
            view.natField.selectAll();
            view.natField.requestFocus();
            return false;
        }
        DMCommonIPAddressType dev = new DMCommonIPAddressType(deviceAddress);
        DMCommonIPAddressType nat = null;
        if(natAddress.length() != 0) {
            nat = new DMCommonIPAddressType(natAddress);
        }
        String deviceType = view.deviceTypeChoice.getSelectedItem();
        // deviceTypeMap turns the display name shown in the choice into its Integer type code; a
        // name with no entry gives null, and the unboxing throws NullPointerException.
        int type = ((Integer)deviceTypeMap.get(deviceType)).intValue();
        // When the type is configurable, the block and rate-limit states are validated here and
        // stored on the edited device below; otherwise neither is stored.
        boolean configurable = deviceRegistry.getDeviceList(type).isConfigured();
        if(configurable) {
            String message = deviceRegistry.getDeviceList(type).validateOptionCount(view.blockCheckbox.getState(), view.rateLimitCheckbox.getState());
            if(message != null) {
                MessageDialog.displayMessage(view, message, 2);
                view.blockCheckbox.requestFocus();
                return false;
            }
        }
        String communityName = view.communicationChoice.getSelectedItem();
        // The choice lists community names, but the device stores the key mapped to that name in
        // the TYPE_INTERFACES response map; load maps the key back to a name.
        String communityKey = (String)deviceRegistry.getDeviceList(com.cisco.idscommon.data.access.DeviceConfig.TYPE_INTERFACES).getResponseMap().get(communityName);
        editedDevice = new com.cisco.idscommon.data.access.DeviceConfig(dev, nat, profileName, type, communityKey);
        editedDevice.setHasResponseCapabilities(configurable);
        if(configurable) {
            editedDevice.setBlockCapability(view.blockCheckbox.getState());
            editedDevice.setRateLimitCapability(view.rateLimitCheckbox.getState());
        }
        // When an existing device keeps its type, a clone of its interface or VLAN block is copied
        // over so its blocking entries survive the edit; after a type change the new config starts
        // without them, which the confirmation below warns about.
        if(originalDevice != null && originalDevice.getType() == type) {
            if(type == com.cisco.idscommon.data.access.DeviceConfig.TYPE_INTERFACES) {
                com.cisco.idscommon.data.access.HostCollection devInterfaces = (com.cisco.idscommon.data.access.HostCollection)originalDevice.getInterfaceBlock().clone();
                editedDevice.setInterfaceBlock(devInterfaces);
            } else
            if(type == com.cisco.idscommon.data.access.DeviceConfig.TYPE_VLANS) {
                com.cisco.idscommon.data.access.VlanAccessList vlanInterfaces = (com.cisco.idscommon.data.access.VlanAccessList)originalDevice.getVlanBlock().clone();
                editedDevice.setVlanBlock(vlanInterfaces);
            }
        }
        boolean is_new_device = originalDevice == null;
        boolean type_change = originalDevice != null ? type != originalDevice.getType() : false;
        // Only new devices are checked for duplicates, because load disables the IP field when
        // editing, so an edited device keeps its address and key.
        if(is_new_device && deviceRegistry.containsKey(editedDevice.getObjectKey())) {
            MessageDialog.displayMessage(view, "IP Address already exists.", 2);
            view.ipField.getTextField().selectAll();
            view.ipField.requestFocus();
            return false;
        }
        // Limits apply only when a device joins a type's count, either as a new device or by
        // moving to another type. Example: countByType gives 3 and the limit is 3, so 3 + 1 > 3
        // and the device is rejected.
        if(is_new_device || type_change) {
            int numTypes = deviceRegistry.countByType(type);
            int limitTypes = deviceRegistry.getTypeIndex(type);
            if(numTypes + 1 > limitTypes) {
                MessageDialog.displayMessage(view, MessageFormat.format("No more than {0} {1} blocking devices can be configured.", new Object[] {
                    Integer.toString(limitTypes), deviceType
                }), 2);
                view.deviceTypeChoice.requestFocus();
                return false;
            }
            if(type == com.cisco.idscommon.data.access.DeviceConfig.TYPE_MAX) {
                // Interfaces of the device being retyped no longer count against the limit
                int usedNow = 0;
                if(originalDevice != null) {
                    if(originalDevice.getType() == com.cisco.idscommon.data.access.DeviceConfig.TYPE_INTERFACES) {
                        usedNow = originalDevice.getInterfaceBlock().size2();
                    } else {
                        usedNow = originalDevice.getVlanBlock().size2();
                    }
                }
                // Example: usedInterfaces 10, the original device held 2 and maxInterfaces is 10,
                // so (10 - 2) + 1 = 9 is within the limit and the check passes.
                if((usedInterfaces - usedNow) + 1 > maxInterfaces) {
                    MessageDialog.displayMessage(view, MessageFormat.format("No more than {0} combined PIX/ASA blocking devices, " + "router blocking device interfaces, " + "and Cat 6K blocking device interfaces can be configured, " + "as restricted by the maximum interfaces value.", new Object[] {
                        Integer.toString(maxInterfaces)
                    }), 2);
                    view.deviceTypeChoice.requestFocus();
                    return false;
                }
            }
        }
        if(type_change) {
            // The user is asked only when the old type held a non-empty interface or VLAN block; a
            // dialog result of 0 makes validation return false with focus on the type choice.
            if((originalDevice.getType() == com.cisco.idscommon.data.access.DeviceConfig.TYPE_INTERFACES && originalDevice.getInterfaceBlock().size2() != 0 || originalDevice.getType() == com.cisco.idscommon.data.access.DeviceConfig.TYPE_VLANS && originalDevice.getVlanBlock().size2() != 0) && ConfirmDialog.showLevelMessage(view, "Clear Blocking Interfaces for this Device.", "Changing the type of the blocking device will clear " + "all of its blocking interfaces.", 1) == 0) {
                view.deviceTypeChoice.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the loaded state and returns true so the dialog may close.
     */
    public boolean pdmCancel() {
        reset();
        return true;
    }

    /**
     * Only references are cleared; the view's contents and the interface counts stay as they were.
     */
    public void reset() {
        originalDevice = null;
        editedDevice = null;
        deviceTable = null;
        deviceRegistry = null;
        deviceTypeMap = null;
    }

    public String pdmGetHelpURL() {
        return null;
    }

    /**
     * The view is filled first and the arguments are stored afterwards, so the choices and fields
     * are populated before the controller holds the new state.
     */
    public void load(com.cisco.idscommon.data.access.DeviceConfig device, com.cisco.idscommon.data.access.UserProfileCollection profiles, com.cisco.idscommon.data.access.DeviceTypeMap typeTable, com.cisco.idscommon.data.access.DeviceCollection devRegistry, int usedInterfaces, int maxInterfaces) {
        view.loginProfileChoice.removeAll();
        Enumeration names = profiles.keys();
        int index = 0;
        for(; names.hasMoreElements(); index++) {
            com.cisco.idscommon.data.access.UserProfile profile = (com.cisco.idscommon.data.access.UserProfile)profiles.get2((String)names.nextElement());
            view.loginProfileChoice.add(profile.getProfileName());
        }

        view.deviceTypeChoice.removeAll();
        // The type to select comes from the device, or from the map's default for a new device,
        // and its name is selected while the names are being added.
        int selectedType = device == null ? typeTable.getDefaultType() : device.getType();
        for(java.util.Iterator entries = typeTable.entrySet().iterator(); entries.hasNext();) {
            Map.Entry e = (Map.Entry)entries.next();
            String name = (String)e.getKey();
            Integer type = (Integer)e.getValue();
            view.deviceTypeChoice.add(name);
            if(type.intValue() == selectedType) {
                view.deviceTypeChoice.select(name);
            }
        }

        // isTypeEnabled(-1) decides whether the response checkboxes are shown at all; they are
        // enabled only if the selected type is also enabled. A new device takes its checkbox
        // states from that type's ResponseActions, an existing one from the device.
        boolean optionsConfigurable = devRegistry.isTypeEnabled(-1);
        view.setResponseCapabilitiesVisible(optionsConfigurable);
        if(optionsConfigurable && devRegistry.isTypeEnabled(selectedType)) {
            view.setResponseCapabilitiesEnabled(true);
            if(device == null) {
                com.cisco.idscommon.data.access.ResponseActions capabilities = devRegistry.getDeviceList(selectedType);
                view.blockCheckbox.setState(capabilities.isBlockEnabled());
                view.rateLimitCheckbox.setState(capabilities.isRateLimitEnabled());
            } else {
                view.blockCheckbox.setState(device.isBlockCapability());
                view.rateLimitCheckbox.setState(device.isRateLimitCapability());
            }
        } else {
            view.setResponseCapabilitiesEnabled(false);
            view.blockCheckbox.setState(false);
            view.rateLimitCheckbox.setState(false);
        }
        // selectedCommunity is a key, not a name: the loop below adds every name and selects the
        // one whose mapped key equals it.
        String selectedCommunity = device != null ? device.getCommunication() : devRegistry.getDeviceList(com.cisco.idscommon.data.access.DeviceConfig.TYPE_INTERFACES).getResponseKey();
        view.communicationChoice.removeAll();
        TreeMap communityNames = devRegistry.getDeviceList(com.cisco.idscommon.data.access.DeviceConfig.TYPE_INTERFACES).getResponseMap();
        for(java.util.Iterator communities = communityNames.keySet().iterator(); communities.hasNext();) {
            String communityName = communities.next().toString();
            view.communicationChoice.add(communityName);
            if(((String)communityNames.get(communityName)).equals(selectedCommunity)) {
                view.communicationChoice.select(communityName);
            }
        }

        // For an existing device the IP field is disabled so its address cannot change. For a new
        // device select(0) needs at least one login profile, since AWT Choice rejects an
        // out-of-range index.
        if(device != null) {
            view.ipField.setText(device.getDeviceAddress().toString());
            view.ipField.setEnabled(false);
            if(device.getNatAddress() != null) {
                view.natField.setText(device.getNatAddress().toString());
            } else {
                view.natField.setText(null);
            }
            view.loginProfileChoice.select(device.getProfileName());
        } else {
            view.ipField.setText(null);
            view.ipField.setEnabled(true);
            view.natField.setText(null);
            view.loginProfileChoice.select(0);
        }
        originalDevice = device;
        deviceTable = profiles;
        deviceRegistry = devRegistry;
        deviceTypeMap = typeTable;
        this.usedInterfaces = usedInterfaces;
        this.maxInterfaces = maxInterfaces;
        // Clearing editedDevice stops getEditedDevice from returning the result of an earlier
        // edit.
        editedDevice = null;
        // The NAT field gets focus when editing, because the IP field has just been disabled.
        if(device != null) {
            view.natField.requestFocus();
        } else {
            view.ipField.getTextField().requestFocus();
        }
    }

    /**
     * A new device always counts as changed; an existing one is compared with editedDevice, which
     * stays null until pdmValidate builds it.
     */
    public boolean hasChanges() {
        return originalDevice == null || !originalDevice.equals(editedDevice);
    }

    public com.cisco.idscommon.data.access.DeviceConfig getEditedDevice() {
        return editedDevice;
    }

    /**
     * Only the enabled state of the checkboxes follows the type; their checked states are left as
     * they were. Relies on the maps stored by load.
     */
    public void itemStateChanged(ItemEvent event) {
        if(event.getSource() == view.deviceTypeChoice) {
            String deviceType = view.deviceTypeChoice.getSelectedItem();
            int type = ((Integer)deviceTypeMap.get(deviceType)).intValue();
            view.setResponseCapabilitiesEnabled(deviceRegistry.getDeviceList(type).isConfigured());
        }
    }

}
